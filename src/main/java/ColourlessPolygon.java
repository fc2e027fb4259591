/**
 * A triangle of three vertexes with no colour, used by the collision test.
 */
class ColourlessPolygon {
	public Vertex v1;
	public Vertex v2;
	public Vertex v3;

	public ColourlessPolygon(Vertex v1, Vertex v2, Vertex v3) {
		this.v1 = v1;
		this.v2 = v2;
		this.v3 = v3;
	}
}
