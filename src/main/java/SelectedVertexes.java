import java.util.Vector;

/**
 * Keeps a list of the selected vertexes, in the same way as
 * SelectedPolygons does for polygons.
 *
 * <p>A vertex is considered "selected" only if it is explicitly
 * selected.</p>
 */

class SelectedVertexes
{
  private Vector vertexes;

  //----------------//
  // Constructor    //
  //----------------//
  
  public SelectedVertexes()
  {
    vertexes = new Vector(numberOfVertexes());
  }

  //----------------//
  // Public methods //
  //----------------//

  public int numberOfVertexes()
  {
    // Counts three per polygon, so a vertex shared between polygons is counted once for each
    // polygon.
    if (Reference.model3DMatrix == null)
      return 0;

    //  Iterates the whole model, so it can be expensive if called often.
    //
    return new PolygonIterator(Reference.model3DMatrix,
                               PolygonIterator.ALL_POLYGON_GROUPS).numberOfPolygons() * 3;
  }

  public final Vertex elementAt(int i)
  {
    return ((Vertex)(vertexes.elementAt(i)));
  }

  /** Marks the vertex selected and adds it to the list of selected
      vertexes. Other vertexes with matching coordinates are not
      looked for.  */
  
  public final void add(Vertex v)
  {
    v.selected = true;
    // There is no duplicate check. remove takes out only the first occurrence but still clears the
    // selected flag.
    vertexes.add(v);
  }

  public final void remove(Vertex v)
  {
    v.selected = false;
    vertexes.remove(v);
  }

  public final int size()
  {
    return vertexes.size();
  }

  public final boolean contains(Vertex v)
  {
    return vertexes.contains(v);
  }

  public final void deselect()
  {
    for (int i=0; i<vertexes.size(); i++)
      ((Vertex)(vertexes.elementAt(i))).selected = false;
    // Recomputing the capacity iterates the whole model on every deselect.
    vertexes = new Vector(numberOfVertexes());
  }
}
