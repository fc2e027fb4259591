/**
 *  A Vertex instance contains the position of a single point in R3.
 *  The selected flag indicates if the user is to move or manipulate
 *  this vertex.
 */
class Vertex {

    /**
     *  Indicate if this point has been selected for some kind of
     *  manipulation.
     */
    public boolean selected;


    /**
     *  The coordinate as measured along the x axis.
     */
    public float x;


    /**
     *  The coordinate as measured along the y axis.
     */
    public float y;


    /**
     *  The coordinate as measured along the z axis.
     */
    public float z;


    /**
     *  Indicates if this vertex has changed positions since the
     *  keyframe data associated with it was loaded.
     */
    public boolean positionChangedSinceKeyframeLoaded;


    /**
     *  Constructs a new Vertex instance with the given positional
     *  coordinates.  The selected flag is automatically set to false.
     */
    public Vertex(float x, float y, float z) {
	this.x = x;
	this.y = y;
	this.z = z;

	selected = false;
    }


    /**
     * Only the coordinates are copied. selected and positionChangedSinceKeyframeLoaded keep their
     * false defaults.
     */
    public Vertex(Vertex v) {
	this.x = v.x;
	this.y = v.y;
	this.z = v.z;
    }


    /**
     * Same row-vector convention as VectorInR3.transform. positionChangedSinceKeyframeLoaded is
     * not updated here.
     */
    public final void transform(Matrix4f m) {
	float x1;
	float y1;
	float z1;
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
     * Copies the coordinates only. The flags of this vertex are left unchanged.
     */
    public final void set(Vertex vertex) {
	this.x = vertex.x;
	this.y = vertex.y;
	this.z = vertex.z;
    }


    public void print() {
	System.out.println("\n" + x + " " + y + " " + z);
    }


    public float distanceTo(Vertex v) {
	float a = (float) (v.x - x);
	float b = (float) (v.y - y);
	float c = (float) (v.z - z);

	// Euclidean distance. For example, (0,0,0) to (3,4,0) gives 5.
	return (float) Math.sqrt((a*a + b*b + c*c));
    }
}
