import java.util.Vector;

/**
 * Keeps a list of the selected polygons, so that they can be iterated
 * without going through every polygon of the model and checking
 * polygon.selected.
 */

class SelectedPolygons
{
  private Vector polygons;
  
  //----------------//
  // Constructor    //
  //----------------//
  
  public SelectedPolygons()
  {
    // The capacity is the polygon count over all groups, so even selecting every polygon does not
    // grow the Vector.
    polygons = new Vector(numberOfPolygons());
  }

  //----------------//
  // Public methods //
  //----------------//
  
  public int numberOfPolygons()
  {
    if (Reference.model3DMatrix == null)
      return 0;

    return
      new PolygonIterator(Reference.model3DMatrix,
                          PolygonIterator.ALL_POLYGON_GROUPS).numberOfPolygons();
  }

  public final Polygon elementAt(int i)
  {
    return ((Polygon)(polygons.elementAt(i)));
  }

  public final void updateSelection()
  {
    // Clearing first drops polygons whose group is no longer active or whose vertexes are no
    // longer all selected.
    deselect();

    PolygonIterator i = new PolygonIterator(Reference.model3DMatrix,
                                            PolygonIterator.ACTIVE_POLYGON_GROUPS);
    PolygonGroup polygonGroup;

    while ((polygonGroup = i.nextPolygonGroup()) != null)
    {
      for (int j=0; j<polygonGroup.polygons.size(); j++)
      {
        Polygon polygon = ((Polygon)(polygonGroup.polygons.elementAt(j)));

        //  A polygon counts as selected only when all three of its
        //  vertexes are selected.
        //
        if (polygon.v1.selected && polygon.v2.selected && polygon.v3.selected)
        {
          polygons.add(polygon);
          polygon.selected = true;
        }
      }
    }
  }

  public final int size()
  {
    return polygons.size();
  }

  public final boolean contains(Polygon polygon)
  {
    return polygons.contains(polygon);
  }

  /** Adds a polygon and marks it selected, without selecting its
      vertexes.  */
  
  public final void addWithoutNecessarilySelectingVertexes(Polygon polygon)
  {
    // There is no duplicate check, so adding the same polygon twice lists it twice.
    polygons.add(polygon);
    polygon.selected = true;
  }

  public final void deselect()
  {
    for (int i=0; i<polygons.size(); i++)
      ((Polygon)(polygons.elementAt(i))).selected = false;
    // A new Vector sized to the current model replaces the old one, so each deselect iterates the
    // whole model.
    polygons = new Vector(numberOfPolygons());
  }
}
