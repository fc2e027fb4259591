/**
 *  Representation of vectors in R3 including the most common vector
 *  operations with double precision.  This class is designed to allow
 *  easy access to its data components by other classes thus avoiding
 *  the overhead of accessor and modifier methods.
 */
public class VectorInR3Double {

    /**
     *  The x component of this vector.
     */
    public double x;


    /**
     *  The y component of this vector.
     */
    public double y;


    /**
     *  The z component of this vector.
     */
    public double z;


    /**
     *  Constructs a vector from the specified x, y and z coordinates.
     */
    public VectorInR3Double(double x, double y, double z) {
	this.x = x;
	this.y = y;
	this.z = z;
    }


    /**
     *  Adds this vector with the specified vector.
     */
    public void add(VectorInR3 vector) {
	// The float components are widened to double before adding. Precision lost earlier in the
	// float vector is not recovered.
	this.x += (double) vector.x;
	this.y += (double) vector.y;
	this.z += (double) vector.z;
    }


    /**
     *  Multiply this vector by the specifed scalar.
     */
    public void multiply(double scalar) {
	this.x = scalar*this.x;
	this.y = scalar*this.y;
	this.z = scalar*this.z;
    }


    /**
     *  Returns the length of this vector.
     */
    public double length() {
	return Math.sqrt(x*x + y*y + z*z);
    }


    /**
     *  Returns the dot product between this vector and the specifed
     *  vector.
     */
    public double dotProduct(VectorInR3 vector) {
	// The argument is a float VectorInR3. Its components are widened so the products are computed
	// in double.
	return ((x * (double) vector.x) + (y * (double) vector.y) + (z * (double) vector.z));
    }


    /**
     *  Calculates the cross product between this vector and the specifed
     *  vector.  The results of this calculation are stored here.
     */
    public void crossProduct(VectorInR3 vector) {
	// Copied first so that no component of this is overwritten before all three results are
	// computed, as in VectorInR3.crossProduct.
	double c[] = new double[3];

	double v0[] = new double[3];
	double v1[] = new double[3];

	v0[0] = this.x;   v0[1] = this.y;   v0[2] = this.z;
	v1[0] = (double) vector.x; v1[1] = (double) vector.y; v1[2] = (double) vector.z;

	c[0] = v0[1]*v1[2] - v0[2]*v1[1];
	c[1] = v0[2]*v1[0] - v0[0]*v1[2];
	c[2] = v0[0]*v1[1] - v0[1]*v1[0];

	this.x = c[0];  this.y = c[1];  this.z = c[2];
    }


    /**
     *  Completes a rotation, as constrained by the specified axis
     *  enumeration value and presumed to pass through the origin,
     *  of this vector about the origin of the coordinate system
     *  by the counter clockwise rotation (according to right-hand-rule)
     *  of the specified angle in radians.
     */
    public void rotateVectorFromOriginAboutAxis(int axis, double angle) {
	rotateVectorFromOriginAboutAxis(axis, Math.cos(angle), Math.sin(angle));
    }

    /**
     *  Completes a rotation, as constrained by the specified axis
     *  enumeration value (0 = x, 1 = y, 2 = z) and presumed to pass
     *  through the origin, of this vector about the origin of the
     *  coordinate system on the basis of a counter clockwise rotation
     *  (according to right-hand-rule) of the angle whose cosine and
     *  sin values are those specified.
     */
    public void rotateVectorFromOriginAboutAxis(int axis, double cos, double sin) {
	// The originals are kept because each new component needs both old values. An axis outside 0
	// to 2 leaves the vector unchanged.
	double x0 = this.x;
	double y0 = this.y;
	double z0 = this.z;
	switch (axis) {
	    case 0:
		this.y = y0*cos - z0*sin;
		this.z = y0*sin + z0*cos;
		break;
	    case 1:
		this.x = x0*cos + z0*sin;
		this.z = -x0*sin + z0*cos;
		break;
	    case 2:
		this.x = x0*cos - y0*sin;
		this.y = x0*sin + y0*cos;
		break;
	}
    }


    /**
     *  Transforms this vector by modifying its values by
     *  applying the specified matrix to them.
     */
    public void transform(Matrix4f m) {
	double x1;
	double y1;
	double z1;
	// The matrix holds floats, but the products with the double components are computed in double.
	// The convention is the same as VectorInR3.transform: w = 1, and the fourth column is ignored.
	float mat[][] = m.element;

	// Multiply matrix by 'this' vector.
	x1 = mat[0][0]*x + mat[1][0]*y + mat[2][0]*z + mat[3][0];
	y1 = mat[0][1]*x + mat[1][1]*y + mat[2][1]*z + mat[3][1];
	z1 = mat[0][2]*x + mat[1][2]*y + mat[2][2]*z + mat[3][2];

	x = x1;
	y = y1;
	z = z1;
    }

    /**
     *  Prints the coordinates of this vector through Debug.println.
     */
    public void print() {
	Debug.println("[" + x + ", " + y + ", " + z + "]");
    }
}
