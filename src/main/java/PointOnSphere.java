/**
 * Orders points by squared distance from the shared comparisonPoint, nearest first, so sorting
 * puts the points closest to it at the front. comparisonPoint is static and must be set before any
 * comparison, and changing it mid-sort mixes two orderings.
 */
class PointOnSphere extends VectorInR3Double implements Comparable {

    public static PointOnSphere comparisonPoint;

    public PointOnSphere(double x, double y, double z) {
         super(x,y,z);
    }

    public int compareTo(Object o) {
         PointOnSphere testPoint = (PointOnSphere)o;

         //distances from comparisonPoint -- squared distances are compared, so no square root is needed
         double myDistance = (comparisonPoint.x-this.x)*(comparisonPoint.x-this.x) + (comparisonPoint.y-this.y)*(comparisonPoint.y-this.y) + (comparisonPoint.z-this.z)*(comparisonPoint.z-this.z);
         double hisDistance = (comparisonPoint.x-testPoint.x)*(comparisonPoint.x-testPoint.x) + (comparisonPoint.y-testPoint.y)*(comparisonPoint.y-testPoint.y) + (comparisonPoint.z-testPoint.z)*(comparisonPoint.z-testPoint.z);

         if (hisDistance > myDistance)      return -1;
         if (hisDistance < myDistance)      return 1;

         return 0;
    }

}
