import java.util.Vector;

/**
 * A node in the model's folder tree. It holds child folders, polygon groups, lights and special
 * points in untyped Vectors, so callers cast each element.
 */
class ModelFolder {

    public String name;

    private ModelFolder parentFolder;   
    long id;
    
    private boolean visible;
    public boolean expanded;

    public Vector modelFolders;
    public Vector polygonGroups;
    public Vector inbuiltLights;
    public Vector specialPoints;

  public ModelFolder(String name, ModelFolder parentFolder) {
    this.name = name;
    this.parentFolder = parentFolder;
    // The id is random and is never checked for uniqueness.
    id = NumberTools.randomLong();
    visible = true;
    expanded = true;

    modelFolders = new Vector();
    polygonGroups = new Vector();
    inbuiltLights = new Vector();
    specialPoints = new Vector();
  }

  /** visible() is an advanced function which takes into account the hidden property of all parent folders
   */
  public boolean visible() {
    // Walks up to the root, and returns false if any ancestor is hidden.
    if (parentFolder == null) {
      return visible;
    } else {
      if (parentFolder.visible() == false) {
        return false;
      } else {
        return visible;
      }
    }
  }
  
  /** isVisible() returns the visible setting of this model folder, without advanced functionality which takes into account the visibilities of the parent folders. */
  public boolean isVisible() {
    return visible;
  }
  
  /** isHidden() returns the hidden setting of this model folder, without advanced functionality which takes into account the visibilities of the parent folders. */
  public boolean isHidden() {
    return (!visible);
  }
  
  /**
   * This only sets the flag. Unlike setVisible() and setHidden(), it triggers no browser update
   * and no redraw request.
   */
  public void setVisible(boolean bool) {
    visible = bool;
  }

  public void setVisible() {
    visible = true;
    
    // The null check lets this run when no object browser has been set.
    if (Reference.objectBrowser != null) {
      Reference.objectBrowser.update();
    }
    Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
    Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
  }

  public void setHidden() {
    visible = false;
    
    if (Reference.objectBrowser != null) {
      Reference.objectBrowser.update();
    }
    Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
    Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
  }

  public ModelFolder parentFolder() {
    return parentFolder;
  }
}
