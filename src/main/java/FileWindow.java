/*
 * Lists the saved screen environments (rows of the "spaceobject" table whose EDITOR is 0) in a
 * small window, and lets the user save, open or delete them. Saving reads state from the renderer,
 * camera, locator, colour, lighting and several checkbox windows, joins it into one
 * space-separated KEY=value string, and inserts or updates the row matching the name. The database
 * object then records the screen environment under that row's ID. Before saving, each window on a
 * fixed list that is not open is created hidden so its state can be read, and afterwards only
 * those are destroyed, with the static flags tracking which is which. Opening a row restores
 * camera, screen environment and checkbox states, then closes this window.
 */
import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

class FileWindow
{
  /**
   * Null means the window is not open; isCreated, destroy and drawWindow all test this.
   */
  public JCWindow window;      //---External link to window
  /**
   * Set from the row count in drawWindow and used to size the window and lay out one line per row.
   */
  public int numberOfFiles;    //---Number of session environment files
  /**
   * Prefills the name box when the window is drawn; save() and open(int) update it.
   */
  public String activeFileName;   //---Currently active session environment

  public static final String defaultFilename = "config1";
  public static int maximumNumberOfFiles = 30;
  /**
   * Static, so all instances share one selection; the constructor resets it to 1, and
   * saveSelectedEnvironment builds the name "config" plus this number.
   */
  public static int selectedConfigurationNumber;

  /**
   * Field initializers run before this body, so savedX and savedY are already -1 when create()
   * runs and the window keeps drawWindow's default position of 25,25.
   */
  public FileWindow()
  {
    activeFileName = defaultFilename;
    selectedConfigurationNumber = 1;
    create();
  }

  public boolean isCreated()
  {
    return (window != null);
  }

  public void toggleCreated()
  {
    if (isCreated())
      destroy();
    else
      create();
  }

  /**
   * drawWindow places a new window at 25,25, then restorePosition moves it to where it was when
   * last destroyed, if it has been destroyed before.
   */
  public void create()
  {
    drawWindow();
    restorePosition();
  }

  /**
   * The position is copied out before the window is released so the next create() can reopen it in
   * the same place.
   */
  public void destroy()
  {
    if (window != null)
    {
      savedX = window.xPosition;
      savedY = window.yPosition;
      window.destroy();
      window = null;
    }
  }

  /**
   * -1 marks that no position has been recorded yet; restorePosition checks each coordinate
   * separately.
   */
  private int savedX = -1;
  private int savedY = -1;

  /**
   * Each flag is true when its window was already open at the start of
   * temporarilyCreateDestroyedWindows; destroyTemporarilyCreatedWindows destroys only those whose
   * flag is false.
   */
  public static boolean geometryWindowCreated;
  public static boolean colorWindowCreated;
  public static boolean toolboxWindowCreated;
  public static boolean transformWindowCreated;
  public static boolean vertexWindowCreated;
  public static boolean cameraWindowCreated;
  public static boolean importExportWindowCreated;
  public static boolean locatorWindowCreated;
  public static boolean lightWindowCreated;
  public static boolean displayWindowCreated;
  public static boolean OX_orthographicWindowCreated;
  public static boolean OY_orthographicWindowCreated;
  public static boolean OZ_orthographicWindowCreated;
  public static boolean perspectiveWindowCreated;
  public static boolean fileWindowCreated;
  public static boolean objectBrowserCreated;
  public static boolean helpBrowserCreated;
  public static boolean representationEditorCreated;
  public static boolean terminalInputWindowCreated;
  public static boolean terminalOutputWindowCreated;
  public static boolean mathsModelerWindowCreated;
  public static boolean groupPropertiesWindowCreated;

  private void restorePosition()
  {
    if (savedX != -1)
      window.xPosition = savedX;
    if (savedY != -1)
      window.yPosition = savedY;
  }

  /**
   * Rebuilds the whole window from the current table contents, so it is called again after every
   * save and delete.
   */
  public void drawWindow()
  {
    // These locals shadow the fields of the same name: they keep the current on-screen position
    // across a redraw, falling back to 25,25 when no window exists.
    int savedX = 25;
    int savedY = 25;
    if (window != null)
    {
      savedX = window.xPosition;
      savedY = window.yPosition;
      Reference.gui.destroyWindow("FIL");
    }
    JCTable spaceobjectTable = new JCTable("spaceobject");
    // Only rows with EDITOR 0 are listed, which matches the EDITOR value save(String) writes.
    JCRow[] rows = spaceobjectTable.select("EDITOR", "=", 0);
    numberOfFiles = rows.length;
    // Initial height is 32 pixels plus 14 per row, e.g. 3 rows give 32 + 42 = 74.
    window = Reference.gui.addWindow("FIL", 3, "Save Screen Environment", savedX, savedY, 207, 32 + 14 * numberOfFiles, true);
    JCWindow w = Reference.gui.getWindow("FIL");
    w.addInputBox("FIL_NAME", 5, 9, 130, activeFileName);
    w.addButton("FIL_SAVE", 170, 9, 32, 12, "Save", 0, 0).respondsTo = 0;
    int i;
    // Row i puts its name text at y = 37 + 14i and its buttons at y = 28 + 14i; for i = 2 that is
    // 65 and 56. Both buttons carry the row ID in intProperty, which openFile and deleteFile read
    // back.
    for (i = 0; i < numberOfFiles; i++)
    {
      String fileName = rows[i].getString("NAME");
      int fileID = rows[i].getInt("ID");
      w.addTextElement("FIL_NAME" + i, fileName, 8, 37 + 14 * i, JCColor.lightYellow);
      JCButton b = w.addButton("FIL_OPEN" + i, 140, 28 + 14 * i, 33, 13, "Open", 0, 0);
      b.respondsTo = 0;
      b.intProperty = fileID;
      b = w.addButton("FIL_DEL" + i, 176, 28 + 14 * i, 26, 13, "Del", 0, 0);
      b.intProperty = fileID;
      b.respondsTo = 0;
    }
    // After the loop i equals numberOfFiles, so the height becomes 31 + 14n, e.g. 73 for three
    // rows.
    w.h = 31 + 14 * i;

    // If the bottom edge, including title bar and both borders, reaches the screen height, the
    // window is moved up by 14 pixels once; a larger overflow is not corrected further.
    if (w.yPosition + w.h + w.titleHeight + w.borderWidth*2 >= Global.screenResolutionY)
      w.yPosition -= 14;

    // The popup's Close item calls destroy() on this object by reflection, so the position is
    // saved as with any other close.
    new JCPopupMenu(window, "filWindowPopup").addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);
    Environment.windowColors.restoreWindowColor("FIL");
  }

  /**
   * Spaces in the typed name become '~' so the name stays one token in the space-separated string
   * built by save(String). The window is redrawn afterwards so a new entry appears in the list.
   */
  public void save()
  {
    String fileName = StringTools.characterReplace(Reference.gui.getWindow("FIL").getInputBox("FIL_NAME").text, ' ', '~');
    activeFileName = fileName;
    save(fileName);
    Reference.alertManager.messageQueued("Environment saved");
    drawWindow();
  }

  /**
   * The hidden windows must exist before the checkbox, vertex, locator and colour reads below, and
   * must be removed at the end. Both calls bracket the whole method.
   */
  public void save(String name)
  {
    temporarilyCreateDestroyedWindows();
    int editorID = 0;
    JCTable spaceObjectTable = new JCTable("spaceobject");
    // Matches an existing row by EDITOR and NAME; an empty result means a new row will be
    // inserted.
    JCRow[] rows = spaceObjectTable.select("EDITOR", "=", editorID + "", "AND", "NAME", "=", name);
    Matrix4f matrix = Reference.renderer.getCameraOrientation();
    // Each flag is written as "Y" or "N"; the flags without a checkbox test below are always
    // written as "N".
    String showGrid = "N";
    String showStars = "N";
    String syncGrid = "N";
    String showGuidelines = "N";
    String showLocator = "N";
    String showScale = "N";
    String selectVertexMode = "N";
    String deselectVertexMode = "N";
    String selectPolygonMode = "N";
    String deselectPolygonMode = "N";
    String selectVertexesFromPolygons = "N";
    String aboutCenter = "N";
    String aboutLocator = "N";
    String camLocator = "N";
    if (Reference.gui.getWindow("DIS").getCheckBox("ShowGrid").selected())
      showGrid = "Y";
    if (Reference.gui.getWindow("DIS").getCheckBox("ShowStars").selected())
      showStars = "Y";
    if (Reference.gui.getWindow("VER").getCheckBox("SyncGrid").selected())
      syncGrid = "Y";
    if (Reference.gui.getWindow("DIS").getCheckBox("ShowGuidelines").selected())
      showGuidelines = "Y";
    if (Reference.gui.getWindow("DIS").getCheckBox("ShowLocator").selected())
      showLocator = "Y";
    if (Reference.gui.getWindow("DIS").getCheckBox("ShowScale").selected())
      showScale = "Y";
    if (Reference.gui.getWindow("TRA").getCheckBox("ABOUT_CENTER").selected())
      aboutCenter = "Y";
    if (Reference.gui.getWindow("TRA").getCheckBox("ABOUT_LOCATOR").selected())
      aboutLocator = "Y";
    if (Reference.gui.getWindow("CAM").getCheckBox("CAM_LOCATOR").selected())
      camLocator = "Y";
    String program;
    // Renderer arrays are indexed per view: index 2 is written as XY, 1 as XZ and 0 as ZY. The 3x3
    // camera matrix is written row by row, so CAMERA_DIR1 to 3 come from row 0, 4 to 6 from row 1
    // and 7 to 9 from row 2.
    program = "EDITOR=" + editorID + " " + "PRIVATE=1 " + "NAME=" + name + " " + "GAME_CODE=DEFAULT" + " " + "XY_SCALE=" + Reference.renderer.scale[2] + " " + "XY_OFFSET_X=" + Reference.renderer.offsetX[2] + " " + "XY_OFFSET_Y=" + Reference.renderer.offsetY[2] + " " + "XZ_SCALE=" + Reference.renderer.scale[1] + " " + "XZ_OFFSET_X=" + Reference.renderer.offsetX[1] + " " + "XZ_OFFSET_Y=" + Reference.renderer.offsetY[1] + " " + "ZY_SCALE=" + Reference.renderer.scale[0] + " " + "ZY_OFFSET_X=" + Reference.renderer.offsetX[0] + " " + "ZY_OFFSET_Y=" + Reference.renderer.offsetY[0] + " " + "MOVEMENT=" + Reference.vertexWindow.getMovement() + " " + "CAMERA_X=" + Reference.renderer.getCameraX() + " " + "CAMERA_Y=" + Reference.renderer.getCameraY() + " " + "CAMERA_Z=" + Reference.renderer.getCameraZ() + " " + "CAMERA_DIR1=" + matrix.element[0][0] + " " + "CAMERA_DIR2=" + matrix.element[0][1] + " " + "CAMERA_DIR3=" + matrix.element[0][2] + " " + "CAMERA_DIR4=" + matrix.element[1][0] + " " + "CAMERA_DIR5=" + matrix.element[1][1] + " " + "CAMERA_DIR6=" + matrix.element[1][2] + " " + "CAMERA_DIR7=" + matrix.element[2][0] + " " + "CAMERA_DIR8=" + matrix.element[2][1] + " " + "CAMERA_DIR9=" + matrix.element[2][2] + " " + "LOCATOR_X=" + Reference.locatorWindow.x + " " + "LOCATOR_Y=" + Reference.locatorWindow.y + " " + "LOCATOR_Z=" + Reference.locatorWindow.z                      + " " +
               "RED_START=" + Reference.colorWindow.RED_START + " " +
               "RED_END=" + Reference.colorWindow.RED_END + " " +
               "GREEN_START=" + Reference.colorWindow.GREEN_START + " " +
               "GREEN_END=" + Reference.colorWindow.GREEN_END + " " +
               "BLUE_START=" + Reference.colorWindow.BLUE_START + " " +
               "BLUE_END=" + Reference.colorWindow.BLUE_END + " " +
               "ALPHA_START=" + Reference.colorWindow.ALPHA_START + " " +
               "ALPHA_END=" + Reference.colorWindow.ALPHA_END + " " +
               "AMBIENT_RED=" + Reference.scene.lightManager.ambientRed + " " +
               "AMBIENT_GREEN=" + Reference.scene.lightManager.ambientGreen + " " +
               "AMBIENT_BLUE=" + Reference.scene.lightManager.ambientBlue + " " +
               "RENDERING_MODE=" + Reference.renderer.renderingMode() + " " +
               "CHECKBOX_ShowGrid=" + showGrid + " " +
               "CHECKBOX_ShowGrid=" + showGrid + " " +
               "CHECKBOX_ShowStars=" + showStars + " " +
               "CHECKBOX_SyncGrid=" + syncGrid + " " +
               "CHECKBOX_ShowGuidelines=" + showGuidelines + " " +
               "CHECKBOX_ShowLocator=" + showLocator + " " +
               "CHECKBOX_ShowScale=" + showScale + " " +
               "CHECKBOX_selectVertexMode=" + selectVertexMode + " " +
               "CHECKBOX_deselectVertexMode=" + deselectVertexMode + " " +
               "CHECKBOX_selectPolygonMode=" + selectPolygonMode + " " +
               "CHECKBOX_deselectPolygonMode=" + deselectPolygonMode + " " +
               "CHECKBOX_selectVertexesFromPolygons=" + selectVertexesFromPolygons + " " +
               "CHECKBOX_ABOUT_CENTER=" + aboutCenter + " " +
               "CHECKBOX_ABOUT_LOCATOR=" + aboutLocator + " " +
               "CHECKBOX_CAM_LOCATOR=" + camLocator;

    //---Insert or update with program string
    if (rows.length == 0)
    {
      // A new row's ID comes from insert, so the screen environment is saved only after the row
      // exists.
      int ID = spaceObjectTable.insert(program);
      Reference.database.saveScreenEnvironment(ID);
    }
    else
    {
      // For an existing row the screen environment is saved under its ID before the row text is
      // replaced.
      int id = rows[0].getInt("ID");
      Reference.database.saveScreenEnvironment(id);
      spaceObjectTable.update(program, "ID", "=", id+"");
    }
    // Clears the user input buffer after the database work.
    Reference.wasl.userIOBuffer.clear();
    // Destroys only the windows opened at the start of this method; windows the user had open stay
    // open.
    destroyTemporarilyCreatedWindows();
  }

  /**
   * Each block first records whether the window is open, then creates it and hides it if not. The
   * object browser, help browser and terminal output window are hidden through their browser's
   * window. Calls must not nest: a second call would see the hidden windows as open, set their
   * flags to true, and they would then never be destroyed.
   */
  public static void temporarilyCreateDestroyedWindows()
  {
    geometryWindowCreated = Reference.geometryWindow.isCreated();
    if (!geometryWindowCreated)
    {
      Reference.geometryWindow.create();
      Reference.geometryWindow.window.setVisibility(false);
    }
    colorWindowCreated = Reference.colorWindow.isCreated();
    if (!colorWindowCreated)
    {
      Reference.colorWindow.create();
      Reference.colorWindow.window.setVisibility(false);
    }
    toolboxWindowCreated = Reference.toolboxWindow.isCreated();
    if (!toolboxWindowCreated)
    {
      Reference.toolboxWindow.create();
      Reference.toolboxWindow.window.setVisibility(false);
    }
    transformWindowCreated = Reference.transformWindow.isCreated();
    if (!transformWindowCreated)
    {
      Reference.transformWindow.create();
      Reference.transformWindow.window.setVisibility(false);
    }
    vertexWindowCreated = Reference.vertexWindow.isCreated();
    if (!vertexWindowCreated)
    {
      Reference.vertexWindow.create();
      Reference.vertexWindow.window.setVisibility(false);
    }
    cameraWindowCreated = Reference.cameraWindow.isCreated();
    if (!cameraWindowCreated)
    {
      Reference.cameraWindow.create();
      Reference.cameraWindow.window.setVisibility(false);
    }
    importExportWindowCreated = Reference.importExportWindow.isCreated();
    if (!importExportWindowCreated)
    {
      Reference.importExportWindow.create();
      Reference.importExportWindow.window.setVisibility(false);
    }
    locatorWindowCreated = Reference.locatorWindow.isCreated();
    if (!locatorWindowCreated)
    {
      Reference.locatorWindow.create();
      Reference.locatorWindow.window.setVisibility(false);
    }
    lightWindowCreated = Reference.lightWindow.isCreated();
    if (!lightWindowCreated)
    {
      Reference.lightWindow.create();
      Reference.lightWindow.window.setVisibility(false);
    }
    displayWindowCreated = Reference.displayWindow.isCreated();
    if (!displayWindowCreated)
    {
      Reference.displayWindow.create();
      Reference.displayWindow.window.setVisibility(false);
    }
    fileWindowCreated = Reference.fileWindow.isCreated();
    if (!fileWindowCreated)
    {
      Reference.fileWindow.create();
      Reference.fileWindow.window.setVisibility(false);
    }
    OX_orthographicWindowCreated = Reference.orthographicWindows.OX_isCreated();
    if (!OX_orthographicWindowCreated)
    {
      Reference.orthographicWindows.OX_create();
      Reference.orthographicWindows.OX_window.setVisibility(false);
    }
    OY_orthographicWindowCreated = Reference.orthographicWindows.OY_isCreated();
    if (!OY_orthographicWindowCreated)
    {
      Reference.orthographicWindows.OY_create();
      Reference.orthographicWindows.OY_window.setVisibility(false);
    }
    OZ_orthographicWindowCreated = Reference.orthographicWindows.OZ_isCreated();
    if (!OZ_orthographicWindowCreated)
    {
      Reference.orthographicWindows.OZ_create();
      Reference.orthographicWindows.OZ_window.setVisibility(false);
    }
    perspectiveWindowCreated = Reference.perspectiveWindow.isCreated();
    if (!perspectiveWindowCreated)
    {
      Reference.perspectiveWindow.create();
      Reference.perspectiveWindow.window.setVisibility(false);
    }
    objectBrowserCreated = Reference.objectBrowser.isCreated();
    if (!objectBrowserCreated)
    {
      Reference.objectBrowser.create();
      Reference.objectBrowser.browser.window.setVisibility(false);
    }
    helpBrowserCreated = Reference.helpBrowser.isCreated();
    if (!helpBrowserCreated)
    {
      Reference.helpBrowser.create();
      Reference.helpBrowser.browser.window.setVisibility(false);
    }
    representationEditorCreated = Reference.representationEditorWindow.isCreated();
    if (!representationEditorCreated)
    {
      Reference.representationEditorWindow.create();
      Reference.representationEditorWindow.window.setVisibility(false);
    }
    terminalInputWindowCreated = Reference.terminalInputWindow.isCreated();
    if (!terminalInputWindowCreated)
    {
      Reference.terminalInputWindow.create();
      Reference.terminalInputWindow.window.setVisibility(false);
    }
    terminalOutputWindowCreated = Reference.terminalOutputWindow.isCreated();
    if (!terminalOutputWindowCreated)
    {
      Reference.terminalOutputWindow.create();
      Reference.terminalOutputWindow.browser.window.setVisibility(false);
    }
    mathsModelerWindowCreated = Reference.mathsModelerWindow.isCreated();
    if (!mathsModelerWindowCreated)
    {
      Reference.mathsModelerWindow.create();
      Reference.mathsModelerWindow.window.setVisibility(false);
    }
    groupPropertiesWindowCreated = Reference.groupPropertiesWindow.isCreated();
    if (!groupPropertiesWindowCreated)
    {
      Reference.groupPropertiesWindow.create();
      Reference.groupPropertiesWindow.window.setVisibility(false);
    }
  }

  /**
   * Counterpart of temporarilyCreateDestroyedWindows; it relies on the flags set by the latest
   * call to that method.
   */
  public static void destroyTemporarilyCreatedWindows()
  {
    if (!geometryWindowCreated)
      Reference.geometryWindow.destroy();
    if (!colorWindowCreated)
      Reference.colorWindow.destroy();
    if (!toolboxWindowCreated)
      Reference.toolboxWindow.destroy();
    if (!transformWindowCreated)
      Reference.transformWindow.destroy();
    if (!vertexWindowCreated)
      Reference.vertexWindow.destroy();
    if (!cameraWindowCreated)
      Reference.cameraWindow.destroy();
    if (!importExportWindowCreated)
      Reference.importExportWindow.destroy();
    if (!locatorWindowCreated)
      Reference.locatorWindow.destroy();
    if (!lightWindowCreated)
      Reference.lightWindow.destroy();
    if (!displayWindowCreated)
      Reference.displayWindow.destroy();
    if (!OX_orthographicWindowCreated)
      Reference.orthographicWindows.OX_destroy();
    if (!OY_orthographicWindowCreated)
      Reference.orthographicWindows.OY_destroy();
    if (!OZ_orthographicWindowCreated)
      Reference.orthographicWindows.OZ_destroy();
    if (!perspectiveWindowCreated)
      Reference.perspectiveWindow.destroy();
    if (!fileWindowCreated)
      Reference.fileWindow.destroy();
    if (!objectBrowserCreated)
      Reference.objectBrowser.destroy();
    if (!helpBrowserCreated)
      Reference.helpBrowser.destroy();
    if (!representationEditorCreated)
      Reference.representationEditorWindow.destroy();
    if (!terminalInputWindowCreated)
      Reference.terminalInputWindow.destroy();
    if (!terminalOutputWindowCreated)
      Reference.terminalOutputWindow.destroy();
    if (!mathsModelerWindowCreated)
      Reference.mathsModelerWindow.destroy();
    if (!groupPropertiesWindowCreated)
      Reference.groupPropertiesWindow.destroy();
  }

  /**
   * The row ID comes from the Del button's intProperty, which drawWindow set.
   */
  public void deleteFile(JCButton button)
  {
    int ID = button.intProperty;
    JCTable spaceObjectTable = new JCTable("spaceobject");
    JCRow[] rows = spaceObjectTable.select("ID", "=", ID);
    // Only a row whose name equals the default is protected; when no row matches the ID, the
    // delete calls below still run.
    if (rows != null && rows.length > 0 && rows[0].getString("NAME").equals(defaultFilename))
    {
      Reference.alertManager.messageQueued("The default environment (" + defaultFilename + ") cannot be deleted.");
      return;
    }
    spaceObjectTable.delete("ID", "=", ID);
    // The list is redrawn right after the row is removed, so the deleted entry disappears before
    // the related window rows are cleared.
    drawWindow();
    //---Delete window table entries for this file environment
    JCTable windowTable = new JCTable("window");
    // Removes the stored window records that reference this environment's ID.
    windowTable.delete("FILE_ID", "=", ID);
    Reference.terminalWindow.println("Environment object deleted.");
    Reference.wasl.userIOBuffer.clear();
  }

  /**
   * A null name opens the default environment. The lookup is by NAME alone, the first match is
   * used, and no match does nothing.
   */
  public void open(String name)
  {
    if (name == null)
      name = defaultFilename;
    JCTable spaceObjectTable = new JCTable("spaceobject");
    JCRow[] rows = spaceObjectTable.select("NAME", "=", name);
    if (rows != null && rows.length > 0)
      open(rows[0].getInt("ID"));
  }

  /**
   * Uses the row ID stored on the Open button by drawWindow.
   */
  public void openFile(JCButton button)
  {
    open(button.intProperty);
  }

  /**
   * Camera and checkbox states are restored from the row itself, while the screen environment is
   * restored by ID. Only after that are all windows pulled back within the virtual screen. The
   * file window is then closed and every view redrawn.
   */
  public void open(int ID)
  {
    JCTable spaceObjectTable = new JCTable("spaceobject");
    JCRow rows[] = spaceObjectTable.select("ID", "=", ID);
    // A missing row is reported through Debug.error and nothing is changed, including
    // activeFileName.
    if (rows.length == 0)
    {
      Debug.error("Error: Cannot find file in openFile()");
      return;
    }
    activeFileName = rows[0].getString("NAME");
    Reference.database.restoreCamera(rows[0]);
    Reference.database.restoreScreenEnvironment(ID);
    Reference.database.restoreCheckBoxStates(rows[0]);

    //---Ensure that there are no windows that won't be visible on the screen
    Reference.gui.ensureAllWindowsWithinVirtualScreen();
    destroy();
    Reference.wasl.userIOBuffer.clear();
    Reference.renderer.updateAllViewWindows();
  }

  /**
   * Saves under the name of the current selection, e.g. selection 3 saves "config3". Unlike
   * save(), it does not redraw the file list.
   */
  public void saveSelectedEnvironment()
  {
    save("config" + selectedConfigurationNumber);
    Reference.alertManager.messageQueued("Configuration " + selectedConfigurationNumber + " saved");
  }

  /**
   * True only for selection 1; the methods below do the same for 2 to 10, so a selection above 10
   * makes none of them true.
   */
  public boolean configuration1Selected()
  {
    return selectedConfigurationNumber == 1;
  }

  public boolean configuration2Selected()
  {
    return selectedConfigurationNumber == 2;
  }

  public boolean configuration3Selected()
  {
    return selectedConfigurationNumber == 3;
  }

  public boolean configuration4Selected()
  {
    return selectedConfigurationNumber == 4;
  }

  public boolean configuration5Selected()
  {
    return selectedConfigurationNumber == 5;
  }

  public boolean configuration6Selected()
  {
    return selectedConfigurationNumber == 6;
  }

  public boolean configuration7Selected()
  {
    return selectedConfigurationNumber == 7;
  }

  public boolean configuration8Selected()
  {
    return selectedConfigurationNumber == 8;
  }

  public boolean configuration9Selected()
  {
    return selectedConfigurationNumber == 9;
  }

  public boolean configuration10Selected()
  {
    return selectedConfigurationNumber == 10;
  }

  /**
   * Unboxing a null argument throws NullPointerException. The selection changes even if no row
   * named "config" plus the number exists, in which case open(String) restores nothing.
   */
  public void setConfiguration(Integer configurationNumber)
  {
    selectedConfigurationNumber = configurationNumber.intValue();
    open("config" + selectedConfigurationNumber);
  }

}
