// Class to store info about the side of a TriangleOnSphere that is not shared with
// another TriangleOnSphere.
class FreeSide {
	// The triangle that owns this unshared side
	public TriangleOnSphere parentTriangle;

	// The two endpoints of the side
	public PointOnSphere s1;
	public PointOnSphere s2;

	// Constructor
	public FreeSide(PointOnSphere s1, PointOnSphere s2, TriangleOnSphere parentTriangle) {
		// References are stored as given; the order of s1 and s2 is kept and not checked.
		this.s1 = s1;
		this.s2 = s2;
		this.parentTriangle = parentTriangle;
	}
}
