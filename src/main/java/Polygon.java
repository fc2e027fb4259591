/**
 * A triangle of three vertexes with a color and a selection flag; the copy constructor gives the
 * copy its own vertexes but shares the color object, so moving a copy's vertexes leaves the source
 * untouched.
 */
class Polygon {

    public Vertex v1;
    public Vertex v2;
    public Vertex v3;
    
    public JCColor color;
    
    public boolean selected;
    
    public static int byteSize = 20;

    public Polygon(Vertex v1, Vertex v2, Vertex v3, JCColor color) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.color = color;
        selected = false;
    }
    
    public Polygon(Polygon p) {
        //uses deep-copy vertexes
        this.v1 = new Vertex(p.v1);
        this.v2 = new Vertex(p.v2);
        this.v3 = new Vertex(p.v3);
        this.color = p.color;
        this.selected = p.selected;
    }

}
