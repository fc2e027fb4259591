//  ToolTips class -------------------------------------------------------------
class ToolTips {
  /**
   * Holds the current tip form so that a new popup can cancel the previous one first.
   */
  FormWindow toolTipForm;

  public ToolTips() {
    // A tip is shown on construction only when the tipsOnStartup setting is true.
    popupIfToolTipsOnStartup();
  }

  public void popupIfToolTipsOnStartup() {
    boolean open = tipsOnStartup();
    if (open)
      popup(open);
  }

  /**
   * Opens a tip on request whatever the setting, with the checkbox showing the current setting.
   */
  public void popup() {
    popup(tipsOnStartup());
  }

  public boolean tipsOnStartup() {
    // A new JCHashtable on config.txt is made on each call, so this object keeps no copy of the
    // value between calls.
    return StringTools.stringToBoolean(new JCHashtable("config.txt")
        .get("tipsOnStartup"));
  }

  private void popup(boolean checked) {
    // Cancelling any open form first means at most one tip form is open at a time.
    if (toolTipForm != null)
      toolTipForm.cancel();
    toolTipForm = new FormWindow("Random Tip");
    toolTipForm.addImage("tip.jpg", new JCColor(255, 255, 255, 255));
    toolTipForm.addText(getRandomToolTip());
    // This label is also the key toolTipFormSubmitted uses to read the answer back, so the two
    // strings must match.
    toolTipForm.addCheckBox("Tips on Startup", checked);
    toolTipForm.setSubmitLabel("Close");
    // toolTipFormSubmitted is looked up by name and registered as the response method, taking the
    // form itself as its argument.
    toolTipForm.setResponseMethods(this, JCReflect.getMethod(this,
        "toolTipFormSubmitted", toolTipForm), null, null);
    toolTipForm.centerWindow();
    toolTipForm.setWindowColor(new JCColor(255, 255, 255, 190),
                               new JCColor(255, 255, 255, 255));
    toolTipForm.setTextColor(new JCColor(0, 0, 0, 255));
    toolTipForm.popup();
  }

  public void toolTipFormSubmitted(FormWindow form) {
    // The checkbox value is stored as the text "true" or "false", which tipsOnStartup turns back
    // into a boolean next time.
    boolean tipsOnStartup = form.get("Tips on Startup").booleanValue();
    new JCHashtable("config.txt").put("tipsOnStartup", tipsOnStartup + "");
  }

  public String getRandomToolTip() {
    // Each entry is one complete tip; entries can be added or removed without other changes,
    // because the random index is derived from the array length.
    String[] tips = {
        "You can alter the color and the level of transparency of the main windows by editing the text file colors.cfg.",
        "3DMatrix differs from other modelling applications in that mirrored copies of Polygon Groups can involve any matrix transformation.",
        "You can create mirrored representations of polygon groups by right-clicking a polygon group in the Object Browser window and selecting 'New Representation'. ",
        "A Representation is a mirrored copy of a polygon group and can represent the scaling of an individual axis or skewing in addition to more common rotations and translations. The information for any number of these transformations applied in sequence can be held within a single matrix and this matrix can be edited using the Representation Editor (short-cut 'r').",
        "Models are saved as XML files which can be loaded by a web-browser with the information laid out with a similar structure to the Object Browser. The data has been organized in a very simple way so that you can import the data into your own application.",
        "The amount of memory available to 3DMatrix is determined by the Java environment rather than your machine's specification. For assistance with making more memory available to 3DMatrix please contact support@vendor.example.",
        "The screen environment, including the positions of all windows, can be saved using the Save Environment window (short-cut 'e'). The environment titled 'Default' is loaded automatically when 3DMatrix starts.",
        "You can undo any action by typing CTRL-Z and re-do actions using CTRL-Y.",
        "Most windows can be closed by double-clicking their title bar.",
        "You can right-click the 3DMatrix desktop to open and close any window.",
        "Polygons can be selected directly from the Perspective View window by clicking the polygons and holding SHIFT to select multiple. Holding ALT and SHIFT will deselect polygons from a selected group.",
        "If you need to select the vertexes of a polygon that has vertexes very close to another polygon, you can select a single polygon by clicking it in the Perspective window. Vertexes can be deselected by holding the ALT key while clicking over a Orthographic View window and dragging the selection box around the vertexes you wish to deselect.",
        "You can navigate around the Orthographic windows with minimal mouse movement by holding the mouse button over the top-left 'P' button and then moving the mouse.",
        "The main windows can be opened by right-clicking 3DMatrix desktop and selecting a window from the menu. The short-cut keys to open and close each window are shown within this menu and getting to know some of these keys can speed your working pace.",
        "Most graphics engines require that polygons are single-sided so that they only appear if they are facing towards the camera. You can use the Light window (short-cut 'l') to choose how polygons facing the wrong direction are treated.",
        "You can make polygons within a closed object, such as a box, automatically face the correct direction. Drag the yellow Locator inside the object, click the Direct Representation in the Object Browser to select all polygons and then click the 'Face Polyons Against Locator' button within the Polygon Properties window.",
        "The background image for the 3DMatrix desktop can be changed by copying a JPG file titled background.jpg to the directory where 3DMatrix is installed." };
    // Math.random() returns a value in [0, 1), so the index runs from 0 to length - 1; with 17
    // tips, a draw of 0.5 gives 8.5, which is truncated to 8, the ninth tip. The chosen tip is
    // followed by a blank line and an invitation to send in tips.
    return tips[(int) (Math.random() * tips.length)]
        + "\n\n"
        + "If you have any 3DMatrix tips to tell others, please "
        + "send them in to support@vendor.example, we'd love to hear from you.";
  }
}
