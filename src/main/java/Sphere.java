import java.util.Arrays;

/**
 * Scatters numberOfPoints points at random over a sphere, spreads them by mutual repulsion and
 * then tries to stitch them into triangles; the outcome is left in the static status field.
 */
public class Sphere {    
    public PointOnSphere points[]; // has this been filled up yet?
    public int numberOfPoints;
    public float radius;
    
    public static final boolean PASSED = true;
    public static final boolean FAILED = false;
    public static boolean status;    

    TriangleOnSphere triangles[]; // has this been filled up yet?
    int numberOfTriangles;
    FreeSide freeSides[];
    int numberOfFreeSides;
    
    public static void main( String args[] ) {
        Reference.virtualScreen = new VirtualScreen();
        Reference.terminalWindow = new TerminalWindow();
        Sphere w = new Sphere( 30, 1.0f );        
    }
    
    // will create a set of points evenly distributed over the surface of the sphere
    public Sphere( int totalNumberOfPoints , float radius )
    {
        Reference.virtualScreen.cancelOption = true;
        points = new PointOnSphere[totalNumberOfPoints];
        numberOfPoints = totalNumberOfPoints;
        this.radius = radius;
        createRandomSpherePoints();        


        Reference.terminalWindow.printEnforce( "Distributing vertexes and triangulating." );
        // distributePointsEvenly returns false only when escape is pressed; a run that never
        // triangulates still returns true, and status tells the two apart.
        if ( !distributePointsEvenly( 50000 ) ) { // cancelled by the user?
            status = FAILED;
            return;
        }

        if ( !status )
            Reference.terminalWindow.printlnEnforce( "Cannot complete a sphere of this size." );
        else
            Reference.terminalWindow.printlnEnforce( "Done." );
    }

    /**
     * Each point starts at (radius, 0, 0) and is turned by three independent random angles in [0,
     * 2π) about axes 0, 1 and 2.
     */
    private void createRandomSpherePoints()
    {
        for ( int i = 0; i < numberOfPoints; i++ ) {
            PointOnSphere p = new PointOnSphere( radius, 0.0, 0.0 );

            float q0 = (float) Math.random() * 2.0f * (float) Math.PI;
            float q1 = (float) Math.random() * 2.0f * (float) Math.PI;
            float q2 = (float) Math.random() * 2.0f * (float) Math.PI;
            p.rotateVectorFromOriginAboutAxis(0,q0);
            p.rotateVectorFromOriginAboutAxis(1,q1);
            p.rotateVectorFromOriginAboutAxis(2,q2);

            points[ i ] = p;
        }
    }

    /**
     * Runs up to maxNumberOfIterations repulsion sweeps. A triangulation check happens only on
     * iterations 1099, 1199, 1299 and so on, which is 490 checks for 50000 iterations, each making
     * up to five attempts. The first success sets status to PASSED and stops the loop.
     */
    private boolean distributePointsEvenly( int maxNumberOfIterations )
    {
        status = FAILED;
        for ( int i = 0; i < maxNumberOfIterations; i++ ) {
            if ( Environment.escapeKeyPressed() ) {
                Reference.terminalWindow.println( " Process cancelled." );
                return FAILED;
            }

            double totalMovementRequired = 0.0;

            double s = 0.0;

            for ( int j = 0; j < numberOfPoints; j++ ) {
                totalMovementRequired += repelPoint( j );
            }

            // s is 0.0, so one extra random point is repelled whenever any point moved at all in
            // this sweep.
            if ( totalMovementRequired > s )
                repelPoint( (int) ( Math.random() * numberOfPoints ) );

            double lastOne = totalMovementRequired;

            // Reset every iteration, so only an iteration that ran the check can break out.
            boolean success = false;

            if ( i % 100 == 99 ) {
                Reference.terminalWindow.printEnforce( "." );

                if ( i > 1000 ) { // have the dots to the point where they can be triangulated
                    // so lets check.  if they can be triangulated then we have our solution.                    
                    for ( int j = 0; j < 5; j++ ) { // give it 5 tries
                        if ( !success )
                            success = triangulate();
                    }
                }
            }

            if ( success ) {
                status = PASSED;
                break;
            }
        }
        
        return true;
    }

    /**
     * Pushes one point away from all others by the sum of unit vectors, then puts it back on the
     * sphere. Returns the squared distance it moved.
     */
    private final double repelPoint( int point )
    {
        double xAcceleration = 0.0;
        double yAcceleration = 0.0;
        double zAcceleration = 0.0;

        double px = points[point].x;
        double py = points[point].y;
        double pz = points[point].z;

        for ( int i = 0; i < numberOfPoints; i++ )
            if ( i != point ) { // make sure we don't try and compare a point with itself!!

                double qx = points[i].x;
                double qy = points[i].y;
                double qz = points[i].z;
                
                double xd = px - qx;
                double yd = py - qy;
                double zd = pz - qz;

                double inverseSquareDistance = 1.0 / ( xd * xd + yd * yd + zd * zd );
                // This is 1/d, not 1/d²: for d = 2, 0.25 / 0.5 = 0.5, so each neighbour adds a
                // unit-length push whatever its distance.
                double inverseDistance = inverseSquareDistance / Math.sqrt( inverseSquareDistance );

                xAcceleration += ( xd * inverseDistance );
                yAcceleration += ( yd * inverseDistance );
                zAcceleration += ( zd * inverseDistance );

            } // next i

        double timeInterval = 1.0;

        double nx = px + xAcceleration * timeInterval;
        double ny = py + yAcceleration * timeInterval;
        double nz = pz + zAcceleration * timeInterval;

        // constrain this guy back to the surface of a spherical object
        double magnitudeOfNewPoint[] = new double[1];
        magnitudeOfNewPoint[0] = nx * nx + ny * ny + nz * nz;
        // Scales the moved point back to length radius. For example, a point at length 2 with
        // radius 1 gets k = 0.5.
        double k = radius / Math.sqrt( magnitudeOfNewPoint[0] );
        nx *= k;
        ny *= k;
        nz *= k;

        double d = Math.pow( points[point].x - nx, 2.0 ) + Math.pow( points[point].y - ny, 2.0 ) + Math.pow( points[point].z - nz, 2.0 );

        // now move the point

        points[point].x = nx;
        points[point].y = ny;
        points[point].z = nz;

        return d;
    }

    /**
     * Uses squared distances to each point's nearest neighbour, with -1.0 meaning "not yet set".
     * Needs at least two points so that t[1] exists.
     */
    public void printStatistics(){
        double total = 0.0;
        double smallestDistance = -1.0;
        double largestDistance = -1.0;
        for ( int i = 0; i < numberOfPoints; i++ ) {
            PointOnSphere t[] = sortByNearestToPoint( points[i] );
            double d = Math.pow( points[i].x - t[1].x, 2.0 ) + Math.pow( points[i].y - t[1].y, 2.0 ) + Math.pow( points[i].z - t[1].z, 2.0 );            
            total += d;
            if ( d < smallestDistance || smallestDistance == -1.0 )
                smallestDistance = d;
            if ( d > largestDistance || largestDistance == -1.0 )
                largestDistance = d;
        }
        double average = total / (double) numberOfPoints;
    }

    /**
     * Returns every point, not just three, ordered by PointOnSphere's natural ordering after
     * comparisonPoint is set to p. Because comparisonPoint is static, each call replaces the
     * reference used by the previous one. The copy leaves the order of points untouched.
     */
    private PointOnSphere[] sortByNearestToPoint( PointOnSphere p )
    {
        // returns all points sorted by distance to p

        // [0] will be p
        // [1] will be p's nearest neighbor
        // [2] will be p's second nearest neighbor

        PointOnSphere d[] = new PointOnSphere[3];

        PointOnSphere.comparisonPoint = p;
        PointOnSphere sorted[] = new PointOnSphere[numberOfPoints];
        for ( int i = 0; i < numberOfPoints; i++ )
            sorted[i] = points[i];
        Arrays.sort( sorted );
        return sorted;
    }

    /**
     * Grows a triangle mesh from a seed triangle by closing open edges, which are kept in
     * freeSides. Returns false if the triangle count reaches 2N. A closed sphere mesh with N
     * vertices has 2N - 4 triangles, so 30 points give 56, under the cap of 60.
     */
    private boolean triangulate()
    {
        numberOfTriangles = 0;
        numberOfFreeSides = 0;



        triangles = new TriangleOnSphere[numberOfPoints * 2];
        freeSides = new FreeSide[numberOfPoints * 2 * 3];

        // ok we have to construct a seed triangle
        // we'll start with 3 points

        PointOnSphere p1 = points[ random( numberOfPoints ) ];
        PointOnSphere t[] = sortByNearestToPoint( p1 );
        PointOnSphere p2 = t[1];
        PointOnSphere mid = new PointOnSphere( ( p1.x + p2.x ) / 2.0, ( p1.y + p2.y ) / 2.0, ( p1.z + p2.z ) / 2.0 );
        PointOnSphere p3 = null;

        // now find a point that is the midpoint's nearest neighbor, but is not p1 or p2
        int n = 1;
        // Index 0 is skipped and p1, p2 are passed over, so this needs at least three points or it
        // runs off the array.
        while ( p3 == p1 || p3 == p2 || p3 == null ) {
            p3 = sortByNearestToPoint( mid )[n++];
        }

        TriangleOnSphere newTriangle = addTriangle( p1, p2, p3 );
        addFreeSide( p1, p2, newTriangle );
        addFreeSide( p2, p3, newTriangle );
        addFreeSide( p3, p1, newTriangle );

        while ( numberOfFreeSides > 0 ) {
            if ( numberOfTriangles >= numberOfPoints * 2 )
                return false; // too many triangles?  no.

            // now let's grab a free side at random and remove it from the list
            int chosen = random( numberOfFreeSides );
            FreeSide fs = freeSides[ chosen ];
            for ( int j = chosen; j < numberOfFreeSides - 1; j++ ) {
                freeSides[j] = freeSides[j + 1];
            }
            numberOfFreeSides--;

            // we have a free side now, we need to find a point to combine it with
            // first, we will extend this side and see if we come back into any points.

            TriangleOnSphere parentTriangle = fs.parentTriangle;

            PointOnSphere r1 = parentTriangle.p1;
            PointOnSphere r2 = parentTriangle.p2;
            PointOnSphere r3 = parentTriangle.p3;

            // m1 is the parent triangle's centroid and m2 the edge midpoint. With factor 1, p =
            // 2·m2 - m1 mirrors the centroid across the edge, projected onto the sphere. The point
            // nearest p becomes the apex of the new triangle.
            PointOnSphere m1 = new PointOnSphere( ( r1.x + r2.x + r3.x ) / 3.0, ( r1.y + r2.y + r3.y ) / 3.0, ( r1.z + r2.z + r3.z ) / 3.0 );
            PointOnSphere m2 = new PointOnSphere( ( fs.s1.x + fs.s2.x ) / 2.0, ( fs.s1.y + fs.s2.y ) / 2.0, ( fs.s1.z + fs.s2.z ) / 2.0 );

            // extend this by a factor of 'factor'

            double factor = 1.0;

            PointOnSphere p = new PointOnSphere( m2.x + factor * (m2.x - m1.x) , m2.y + factor * (m2.y - m1.y) , m2.z + factor * (m2.z - m1.z) );

            double k = radius / Math.sqrt( p.x * p.x + p.y * p.y + p.z * p.z );
            p.x = k * p.x;
            p.y = k * p.y;
            p.z = k * p.z;


            // ok now we need to find P's closest neighbour

            PointOnSphere q = null;
            int i = 0;
            while ( q == r1 || q == r2 || q == r3 || q == null ) {
                q = sortByNearestToPoint( p )[i++];
            }


            // The chosen edge was already removed. Each of the two new edges either cancels a
            // matching open edge or becomes open itself.
            TriangleOnSphere t2 = addTriangle( q , fs.s1 , fs.s2 );
            checkIfSideIsAgainstAFreeSide( q , fs.s1 , t2 );
            checkIfSideIsAgainstAFreeSide( q , fs.s2 , t2 );

        }

        // tada!
        return true;
    }

    /**
     * Returns 0 to x - 1. When x is 0 it returns 0.
     */
    private int random( int x )
    {
        return (int) ( Math.random() * x );
    }

    private TriangleOnSphere addTriangle( PointOnSphere a, PointOnSphere b, PointOnSphere c )
    {
        TriangleOnSphere t = new TriangleOnSphere( a, b, c );
        triangles[ numberOfTriangles++ ] = t;
        return t;
    }

    private void addFreeSide( PointOnSphere a, PointOnSphere b, TriangleOnSphere parentTriangle )
    {
        FreeSide f = new FreeSide( a, b, parentTriangle );
        // Each loop removes one open edge and adds at most two. With at most 2N loops, the count
        // stays under the 6N capacity.
        freeSides[ numberOfFreeSides++ ] = f;
    }

    /**
     * Matches an edge in either direction and removes only the first match. Otherwise it records
     * the edge as open, owned by newTriangle.
     */
    private void checkIfSideIsAgainstAFreeSide( PointOnSphere r1, PointOnSphere r2, TriangleOnSphere newTriangle )
    {
        for ( int i = 0; i < numberOfFreeSides; i++ ) {
            if ( freeSides[ i ].s1 == r1 && freeSides[ i ].s2 == r2 || freeSides[ i ].s1 == r2 && freeSides[ i ].s2 == r1 ) {

                // side i can be killed because there is already
                // another triangle on the other side of this

                // remove free side i
                for ( int k = i; k < numberOfFreeSides - 1; k++ ) {
                    freeSides[k] = freeSides[k + 1];
                }
                numberOfFreeSides--;
                return;
            }
        }
        addFreeSide( r1, r2, newTriangle );
        return;
    }
}
