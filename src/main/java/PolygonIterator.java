import java.util.Vector;

/**
 * Walks folders depth-first, then groups, polygons and vertexes. All next* methods share one
 * cursor, so mixing them moves the same position.
 */
class PolygonIterator {

    public Model3DMatrix model3DMatrix;

    /**
     * The folder list is captured once at construction, so folders added later are not visited.
     * Groups and polygons are read live on each call.
     */
    private Vector modelFolders;
    private int modelFolderIterator;
    private int polygonGroupIterator;
    private int polygonIterator;
    private int vertexIterator;
    private boolean finished;

    private ModelFolder lastFetchedModelFolder;
    private PolygonGroup lastFetchedPolygonGroup;
    private Polygon lastFetchedPolygon;
    private Vertex lastFetchedVertex;

    private int selectionCriteria;
    /**
     * Counted once at construction over matching groups only; not updated if polygons change
     * during iteration.
     */
    private int numberOfPolygons;

    /**
     * Compared with ==, so the values must stay distinct. ALL applies no filter.
     */
    public static int ALL_POLYGON_GROUPS = 0;
    public static int ACTIVE_POLYGON_GROUPS = 1;
    public static int VISIBLE_POLYGON_GROUPS = 2;

    public PolygonIterator(Model3DMatrix model3DMatrix, int selectionCriteria) {
        this.model3DMatrix = model3DMatrix;
        this.selectionCriteria = selectionCriteria;
        prepareLinearList();
    }

    private void prepareLinearList() {
        modelFolders = new Vector();
        numberOfPolygons = 0;
        addModelFoldersFromParentFolder(model3DMatrix.rootFolder);
        modelFolderIterator = 0;
        polygonGroupIterator = 0;
        polygonIterator = 0;
        vertexIterator = 0;
        finished = false;
        if (modelFolders.size()==0) finished = true;
    }

    /**
     * ACTIVE tests only the direct representation's flag. VISIBLE uses the group's effective
     * visibility, including parent folders.
     */
    private boolean polygonGroupMatchesCriteria(PolygonGroup polygonGroup) {
        if (selectionCriteria==ACTIVE_POLYGON_GROUPS) {
            if (!polygonGroup.directRepresentation.active) return false;
        } else if (selectionCriteria==VISIBLE_POLYGON_GROUPS) {
            if (!polygonGroup.visible()) return false;
        }
        return true;
    }

    /**
     * Relies on lastFetchedModelFolder being the folder at modelFolderIterator, which every caller
     * sets first.
     */
    private void advancePolygonGroup() {
        polygonIterator = 0;
        vertexIterator = 0;
        polygonGroupIterator++;
        if (polygonGroupIterator>lastFetchedModelFolder.polygonGroups.size()-1){
            polygonGroupIterator = 0;
            modelFolderIterator++;
            if (modelFolderIterator>modelFolders.size()-1) {
                finished = true;
            }
        }
    }

    private void addModelFoldersFromParentFolder(ModelFolder parentFolder) {
        for (int i=0;i<parentFolder.polygonGroups.size();i++) {
            PolygonGroup polygonGroup = (PolygonGroup) parentFolder.polygonGroups.elementAt(i);
            if (polygonGroupMatchesCriteria(polygonGroup)) {
                numberOfPolygons += polygonGroup.polygons.size();
            }
        }
        // The parent is added before its children, giving pre-order; the root is always in the
        // list.
        modelFolders.add(parentFolder);
        for (int i=0;i<parentFolder.modelFolders.size();i++) {
            addModelFoldersFromParentFolder((ModelFolder) parentFolder.modelFolders.elementAt(i));
        }
    }

    public Vertex nextVertex() {
        if (finished) return null;

      // get currently focused ModelFolder
        lastFetchedModelFolder = (ModelFolder) modelFolders.elementAt(modelFolderIterator);

      // if this folder contains no polygongroups, move to the next folder.
        if (lastFetchedModelFolder.polygonGroups.size()==0) {
            // Called only to move past the empty folder; its return value is unused.
            nextModelFolder();
            return nextVertex();
        }

      // get currently focused polygon group
        lastFetchedPolygonGroup = (PolygonGroup) lastFetchedModelFolder.polygonGroups.elementAt(polygonGroupIterator);

      // if this polygon group doesn't match the selection criteria, move to the next polygon group
        if (!polygonGroupMatchesCriteria(lastFetchedPolygonGroup)) {
            // Each skipped folder or group adds one recursive call, so a long run of non-matching
            // groups deepens the stack.
            advancePolygonGroup();
            return nextVertex();
        }

      // if this polygon group contains no polygons, move to the next polygon group.
        if (lastFetchedPolygonGroup.polygons.size()==0) {
            // The current group has already matched, so nextPolygonGroup returns it and moves past
            // it in one step.
            nextPolygonGroup();
            return nextVertex();
        }

      // get currently focused polygon
        lastFetchedPolygon = (Polygon) lastFetchedPolygonGroup.polygons.elementAt(polygonIterator);

        // Vertexes come out in v1, v2, v3 order for each polygon.
        switch (vertexIterator) {
            case 0: lastFetchedVertex = lastFetchedPolygon.v1;
            break;
            case 1: lastFetchedVertex = lastFetchedPolygon.v2;
            break;
            case 2: lastFetchedVertex = lastFetchedPolygon.v3;
            break;
            default:
              Reference.alertManager.messageQueued("Invalid value for vertexIterator " + vertexIterator + " in PolygonIterator.nextVertex()");
              return null;
        }

      // iterate vertex
        vertexIterator++;

      // if all vertexes read for this polygon, move to the next polygon
        if (vertexIterator>2) {
            // After the third vertex the cursor rolls over polygon, group and folder in turn.
            // finished is set only when the last folder is passed.
            vertexIterator = 0;
            polygonIterator++;
            if (polygonIterator>lastFetchedPolygonGroup.polygons.size()-1) {
                polygonIterator = 0;
                polygonGroupIterator++;
                if (polygonGroupIterator>lastFetchedModelFolder.polygonGroups.size()-1){
                    polygonGroupIterator = 0;
                    modelFolderIterator++;
                    if (modelFolderIterator>modelFolders.size()-1) {
                        finished = true;
                    }
                }
            }
        }

        return lastFetchedVertex;
    }
    
    
    /**
     * Returns each polygon of matching groups once. It resets vertexIterator, so a following
     * nextVertex starts at v1 of the next polygon.
     */
    public Polygon nextPolygon() {
        if (finished) return null;

      // get currently focused ModelFolder
        lastFetchedModelFolder = (ModelFolder) modelFolders.elementAt(modelFolderIterator);

      // if this folder contains no polygongroups, move to the next folder.
        if (lastFetchedModelFolder.polygonGroups.size()==0) {
            nextModelFolder();
            return nextPolygon();
        }

      // get currently focused polygon group
        lastFetchedPolygonGroup = (PolygonGroup) lastFetchedModelFolder.polygonGroups.elementAt(polygonGroupIterator);

      // if this polygon group doesn't match the selection criteria, move to the next polygon group
        if (!polygonGroupMatchesCriteria(lastFetchedPolygonGroup)) {
            advancePolygonGroup();
            return nextPolygon();
        }

      // if this polygon group contains no polygons, move to the next polygon group.
        if (lastFetchedPolygonGroup.polygons.size()==0) {
            nextPolygonGroup();
            return nextPolygon();
        }

      // get currently focused polygon
        lastFetchedPolygon = (Polygon) lastFetchedPolygonGroup.polygons.elementAt(polygonIterator);

      // reset vertex iterator
        vertexIterator = 0;

      // move to the next polygon
            polygonIterator++;
            if (polygonIterator>lastFetchedPolygonGroup.polygons.size()-1) {
                polygonIterator = 0;
                polygonGroupIterator++;
                if (polygonGroupIterator>lastFetchedModelFolder.polygonGroups.size()-1){
                    polygonGroupIterator = 0;
                    modelFolderIterator++;
                    if (modelFolderIterator>modelFolders.size()-1) {
                        finished = true;
                    }
                }
            }

        return lastFetchedPolygon;
    }

    /**
     * Returns matching groups, including empty ones. The cursor moves past a group before it is
     * returned.
     */
    public PolygonGroup nextPolygonGroup() {
        if (finished) return null;

      // get currently focused ModelFolder
        lastFetchedModelFolder = (ModelFolder) modelFolders.elementAt(modelFolderIterator);

      // if this folder contains no polygongroups, move to the next folder.
        if (lastFetchedModelFolder.polygonGroups.size()==0) {
            nextModelFolder();
            return nextPolygonGroup();
        }

      // get currently focused polygon group
        lastFetchedPolygonGroup = (PolygonGroup) lastFetchedModelFolder.polygonGroups.elementAt(polygonGroupIterator);

      // record whether this one should be skipped because it doesn't match the selection criteria.
        boolean skip = false;
        if (!polygonGroupMatchesCriteria(lastFetchedPolygonGroup)) skip = true;

      // reset polygon and vertex iterators and move to next polygon group
        advancePolygonGroup();

      // proceed to next PolygonGroup if this one doesn't match the selection criteria
        if (skip) return nextPolygonGroup();

        return lastFetchedPolygonGroup;
    }

    /**
     * Returns the current folder and moves to the next, resetting the inner cursors. Folders are
     * not filtered.
     */
    public ModelFolder nextModelFolder() {
        if (finished) return null;

      // get currently focused ModelFolder
        lastFetchedModelFolder = (ModelFolder) modelFolders.elementAt(modelFolderIterator);

      // reset polygon group, polygon and vertex iterators
        polygonGroupIterator = 0;
        polygonIterator = 0;
        vertexIterator = 0;

      // move to next modelfolder
        modelFolderIterator++;
        if (modelFolderIterator>modelFolders.size()-1) {
            finished = true;
        }

        return lastFetchedModelFolder;
    }

    public ModelFolder lastFetchedModelFolder() {
        return lastFetchedModelFolder;
    }

    public PolygonGroup lastFetchedPolygonGroup() {
        return lastFetchedPolygonGroup;
    }

    public Polygon lastFetchedPolygon() {
        return lastFetchedPolygon;
    }

    public Vertex lastFetchedVertex() {
        return lastFetchedVertex;
    }

    public int numberOfPolygons() {
        return numberOfPolygons;
    }


}
