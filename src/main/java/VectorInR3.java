/**
 *  Representation of vectors in R3 including the most common vector
 *  operations.  This class is designed to allow easy access to its
 *  components by other classes avoiding overhead involved with accessor
 *  and modifier methods.
 */
public class VectorInR3 {

    /**
     *  The x component of this vector.
     */
    public float x;


    /**
     *  The y component of this vector.
     */
    public float y;


    /**
     *  The z component of this vector.
     */
    public float z;


    /**
     *  Constructs a vector from the specified x, y and z coordinates.
     */
    public VectorInR3(float x, float y, float z) {
	this.x = x;
	this.y = y;
	this.z = z;
    }


    /**
     *  Copy constructor.
     */
    public VectorInR3(VectorInR3 vector) {
	this.x = vector.x;
	this.y = vector.y;
	this.z = vector.z;
    }


    /**
     *  Adds this vector with the specified vector.
     */
    public void add(VectorInR3 vector) {
	this.x += vector.x;
	this.y += vector.y;
	this.z += vector.z;
    }


    /**
     *  Multiply this vector by the specifed scalar.
     */
    public void multiply(float scalar) {
	this.x = scalar * this.x;
	this.y = scalar * this.y;
	this.z = scalar * this.z;
    }


    /**
     *  Returns the length of this vector.
     */
    public float length() {
	// A zero vector gives 0. There is no guard, because nothing divides by the result.
	return (float) Math.sqrt(x*x + y*y + z*z);
    }


    /**
     *  Returns the dot product between this vector and the specifed
     *  vector.
     */
    public float dotProduct(VectorInR3 vector) {
	return ((x * vector.x) + (y * vector.y) + (z * vector.z));
    }


    /**
     *  Calculates the cross product between this vector and the specifed
     *  vector.  The results of this calculation are stored here.
     */
    public void crossProduct(VectorInR3 vector) {
	// The components are copied first so none of them is overwritten before all three results are
	// computed. For example, (1,0,0) x (0,1,0) = (0,0,1).
	float c[] = new float[3];

	float v0[] = new float[3];
	float v1[] = new float[3];

	v0[0] = this.x;   v0[1] = this.y;   v0[2] = this.z;
	v1[0] = vector.x; v1[1] = vector.y; v1[2] = vector.z;

	c[0] = v0[1]*v1[2] - v0[2]*v1[1];
	c[1] = v0[2]*v1[0] - v0[0]*v1[2];
	c[2] = v0[0]*v1[1] - v0[1]*v1[0];

	this.x = c[0];  this.y = c[1];  this.z = c[2];
    }


    /**
     *  Completes a rotation, as constrained by the specified axis
     *  enumeration value, of this vector presumed to lie at the
     *  origin of the rotation coordinate system, by a counter
     *  clockwise (according to right-hand-rule) rotation of the
     *  specified angle in radians.  The value of this instance
     *  is modified after this operation.
     */
    public void rotateVectorFromOriginAboutAxis(int axis, float angle) {
	// The angle is in radians. Cosine and sine are computed in double and narrowed to float.
	rotateVectorFromOriginAboutAxis(axis, (float) Math.cos(angle),
	                                      (float) Math.sin(angle));
    }


    /**
     *  Completes a rotation, as constrained by the specified axis
     *  enumeration value (0 = x, 1 = y, 2 = z), of this vector presumed
     *  to lie at the origin of the rotation coordinate system, by a
     *  counter clockwise (according to right-hand-rule) rotation, as
     *  specified by the cosine and sine of that rotation angle.  The
     *  value of this instance is modified after this operation.
     */
    public void rotateVectorFromOriginAboutAxis(int axis, float cos, float sin) {
	// The originals are kept because each new component needs both old values. An axis outside 0
	// to 2 leaves the vector unchanged. Rotating (1,0,0) about z with cos 0 and sin 1 gives
	// (0,1,0).
	float x0 = this.x;
	float y0 = this.y;
	float z0 = this.z;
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
     *  Transforms this vector by modifying its initialized coordinates
     *  by applying the specified matrix to them.
     */
    public void transform(Matrix4f m) {
	float x1;
	float y1;
	float z1;
	// Treats this as a row vector with w = 1. Row 3 holds the translation, and the fourth column
	// is ignored, so there is no perspective divide. A translation row of (5,0,0) moves (1,2,3) to
	// (6,2,3).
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
