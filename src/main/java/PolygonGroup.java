/*
 * Holds a named set of polygons inside a model folder, together with lighting parameters, a
 * visibility flag and its representations. The constructor always builds a direct representation
 * with an identity matrix and starts with an empty list of transposed ones. Visibility is layered:
 * visible() also requires the parent folder to be visible, while isVisible and isHidden read only
 * the group's own flag. The static helper collects the groups whose direct representation is
 * active by walking the whole model with a polygon iterator.
 */
import java.util.Vector;

class PolygonGroup {
    public String name;
    public long id;
    public boolean expanded;
    private boolean visibility;
    public Vector polygons;
    public int reflection;
    public int reflectedLightDirectionSensitivity;
    public int dispersedLightDirectionSensitivity;
    public PolygonGroupRepresentation directRepresentation;
    public Vector transposedRepresentations;
    private ModelFolder parentFolder;

    public static final int defaultReflection = 5;
    public static final int defaultReflectedLightDirectionSensitivity = 30;
    public static final int defaultDispersedLightDirectionSensitivity = 10;

    /**
     * Assigns a random id; a new group starts expanded and with no polygons.
     */
    public PolygonGroup(String name, ModelFolder parentFolder, boolean visibility, String directRepresentationName, boolean directRepresentationVisibility, int reflection, int reflectedLightDirectionSensitivity, int dispersedLightDirectionSensitivity) {
        this.id = NumberTools.randomLong();
        this.name = name;
        this.parentFolder = parentFolder;
        this.visibility = visibility;
        this.expanded = true;
      // create polygons vector
        this.polygons = new Vector();
      // create transposedRepresentations vector
        this.transposedRepresentations = new Vector();
      // create directRepresentation
        this.directRepresentation = new PolygonGroupRepresentation(
                                          this,
                                          directRepresentationName,
                                          directRepresentationVisibility,
                                          1.0f,0.0f,0.0f,0.0f,
                                          0.0f,1.0f,0.0f,0.0f,
                                          0.0f,0.0f,1.0f,0.0f,
                                          0.0f,0.0f,0.0f,1.0f
                                          );
        this.reflection = reflection;
        this.dispersedLightDirectionSensitivity = dispersedLightDirectionSensitivity;
        this.reflectedLightDirectionSensitivity = reflectedLightDirectionSensitivity;
    }

    /**
     * Fills in the class defaults: reflection 5, reflected-light sensitivity 30 and
     * dispersed-light sensitivity 10.
     */
    public PolygonGroup(String name, ModelFolder parentFolder, boolean visibility, String directRepresentationName, boolean directRepresentationVisibility) {
        this(
                name,
                parentFolder,
                visibility,
                directRepresentationName,
                directRepresentationVisibility,
                defaultReflection,
                defaultReflectedLightDirectionSensitivity,
                defaultDispersedLightDirectionSensitivity);
    }

    /**
     * Requires a non-null parent folder; a hidden folder hides the group whatever its own flag
     * says.
     */
    public boolean visible() {
        if (!parentFolder.visible()) return false;
        return visibility;
    }

    public boolean isVisible() {
        return this.visibility;
    }

    public boolean isHidden() {
        return !this.visibility;
    }

    /**
     * The browser check allows calls before the object browser exists; both projective and
     * perspective windows are queued for redraw.
     */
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

    public ModelFolder parentFolder() {
        return parentFolder;
    }

    /**
     * Appends without checking for duplicates.
     */
    public void addPolygon(Polygon poly) {
        polygons.add(poly);
    }
    
    /**
     * Folders are visited parent first, then their child folders depth-first, with the groups of
     * each folder in order; an empty vector comes back when no group is active.
     */
    public static Vector getActivePolygonGroups() {
      PolygonIterator pi = new PolygonIterator(Reference.model3DMatrix,PolygonIterator.ACTIVE_POLYGON_GROUPS);
      PolygonGroup pg = null;
      Vector v = new Vector();
      while (true) {
        pg = pi.nextPolygonGroup();
        if (pg==null) break;
        v.add(pg);
      }
      return v;
    }

}
