/*
 * Describes one placement of a polygon group through a 4x4 transformation matrix, with its own
 * visibility and active flags. The group's direct representation is the one the group built
 * itself; the others sit in its transposed list. Visibility chains upward, so a representation
 * shows only when its group and that group's folder are visible. Making a representation active
 * clears the others unless shift is held, and for a direct representation it also selects every
 * vertex of the group's polygons. The static helpers list all representations in the model and
 * test the active set.
 */
import java.util.Vector;

class PolygonGroupRepresentation {

    public PolygonGroup parentPolygonGroup;
    public String name;
    public long id;
    private boolean visibility;
    public Matrix4f transformationMatrix;
    public boolean active;

    public PolygonGroupRepresentation(PolygonGroup parentPolygonGroup, String name, boolean visibility, float m00,float m01,float m02,float m03,float m10,float m11,float m12,float m13,float m20,float m21,float m22,float m23,float m30,float m31,float m32, float m33) {
        this.parentPolygonGroup = parentPolygonGroup;
        this.id = NumberTools.randomLong();
        this.name = name;
        this.visibility = visibility;
        this.transformationMatrix = new Matrix4f(
            m00,m01,m02,m03,
            m10,m11,m12,m13,
            m20,m21,m22,m23,
            m30,m31,m32,m33
            );
        // New representations start inactive.
        this.active = false;
    }

    public boolean isDirectRepresentation() {
        // Compares identity, so this is true only for the very object the group stores as
        // directRepresentation.
        return parentPolygonGroup.directRepresentation==this;
    }

    public boolean visible() {
        if (!parentPolygonGroup.visible()) return false;
        return visibility;
    }

    public boolean isVisible() {
        return this.visibility;
    }

    public boolean isHidden() {
        return !this.visibility;
    }

    public boolean directVisibilitySettingAsRequiredByObjectBrowser() {
        // the user-set visibility, ignoring the visibility of the parent group.
        return visibility;
    }

    public void setVisible() {
        visibility = true;
        if (Reference.objectBrowser!=null) Reference.objectBrowser.update();
        Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    public void setHidden() {
        visibility = false;
        if (Reference.objectBrowser!=null) Reference.objectBrowser.update();
        Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    public void setActive() {
      // Deselect all other active representations.
        if (!Environment.shiftKeyPressed) {
          // Walks every group, whatever its visibility or activity.
          Vector polygonGroupRepresentations = PolygonGroupRepresentation.allPolygonGroupRepresentations(Reference.model3DMatrix);
          for (int i=0;i<polygonGroupRepresentations.size();i++) {
            ((PolygonGroupRepresentation) polygonGroupRepresentations.elementAt(i)).active = false;
          }
        }

      // ... and make this active.
        this.active = true;

        // The vertex selection is rebuilt from this representation alone, even when shift keeps
        // other representations active; a transposed representation leaves the selection empty.
        Reference.objectEditor.deselectAllPolygonsAndVertexes();
        if (this.isDirectRepresentation()) {
            Polygon p = null;
            for (int i=0;i<parentPolygonGroup.polygons.size();i++) {
                p = (Polygon) parentPolygonGroup.polygons.elementAt(i);
                Reference.objectEditor.selectedVertexes.add(p.v1);
                Reference.objectEditor.selectedVertexes.add(p.v2);
                Reference.objectEditor.selectedVertexes.add(p.v3);
            }
            // Runs once, after the loop has added every corner.
            Reference.objectEditor.selectedPolygons.updateSelection();
        }

        if (Reference.objectBrowser!=null) Reference.objectBrowser.update();
        // The null checks let this run before those windows are created.
        if (Reference.representationEditorWindow!=null) Reference.representationEditorWindow.update();
        if (Reference.groupPropertiesWindow!=null) Reference.groupPropertiesWindow.update();
        Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    /**
     * Clears only this representation; unlike setActive, it leaves the vertex selection and the
     * representation editor window untouched.
     */
    public void setInnactive() {
        this.active = false;
        if (Reference.objectBrowser!=null) Reference.objectBrowser.update();
        if (Reference.groupPropertiesWindow!=null) Reference.groupPropertiesWindow.update();
        Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    /**
     * For each group the direct representation comes first, then the transposed ones in order; j
     * starts at -1 to fit the direct one in, so a group with two transposed representations adds
     * three entries.
     */
    public static Vector allPolygonGroupRepresentations(Model3DMatrix model3DMatrix) {
      Vector v = new Vector();
      PolygonIterator polygonIterator = new PolygonIterator(model3DMatrix,PolygonIterator.ALL_POLYGON_GROUPS);
      PolygonGroup polygonGroup = null;
      PolygonGroupRepresentation representation = null;
      while (true) {
        polygonGroup = polygonIterator.nextPolygonGroup();
        if (polygonGroup==null) break;
        for (int j=-1;j<polygonGroup.transposedRepresentations.size();j++) {
          representation = null;
          if (j==-1) {
            representation = polygonGroup.directRepresentation;
          } else {
            representation = (PolygonGroupRepresentation) polygonGroup.transposedRepresentations.elementAt(j);
          }
          v.add(representation);
        }
      }
      return v;
    }

    /**
     * Stops at the first active direct representation; returns false when none is active or the
     * model has no groups.
     */
    public static boolean activeRepresentationsHaveAtLeastOneDirectRepresentation() {
      PolygonGroupRepresentation pgr = null;
      Vector v = PolygonGroupRepresentation.allPolygonGroupRepresentations(Reference.model3DMatrix);
      for (int i=0;i<v.size();i++) {
        pgr = (PolygonGroupRepresentation) v.elementAt(i);
        if (pgr.active && pgr.isDirectRepresentation()) return true;
      }
      return false;
    }

}
