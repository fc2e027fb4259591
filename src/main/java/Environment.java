import java.util.Date;

/**
 * Static global state shared by the rendering cycle, input handling and view updates. It holds no
 * per-instance data.
 */
class Environment
{
  // **************************************
  // global environment information
  // **************************************

  /** The ID number of the screen-refresh (or
      "rendering process") cycle. This variable is incremented at the beginning
      of each rendering process cycle. */
  static long cycleID = 0;

  /** Indicates the length of time in milliseconds
    * that the last rendering process cycle lasted. */
  static long lastFramePeriod = 0;

  /** Indicates whether the screen has changed since the last
    * rendering process cycle. This will be true if some information which
    * has has changed that needs to be redrawn onto the screen.
    * This allows the rendering process cycle to be skipped if nothing
    * needs to be updated. */
  static boolean screenHasChanged = true;

  static int furtherRendering = 0;

  /** Indicates whether the shift key is currently pressed. */
  static boolean shiftKeyPressed = false;

  /** Indicates whether the ctrl key is currently pressed. */
  static boolean ctrlKeyPressed = false;

  /** Indicates whether the alt key is currently pressed. */
  static boolean altKeyPressed = false;

  /** Indicates the last input box selected by a user. */
  static JCInputBox inputBoxSelected = null;

  // static functions

  /** Returns current time since Jan. 1 1970 in milliseconds. */
  static long currentTime()
  {
    // Wall-clock time in milliseconds, used to time held keys and scrollbar repeats.
    return new Date().getTime();
  }

  // **************************************
  // mouse button clicks etc.
  // **************************************

  /** Stores the time when the mouse was last clicked. */
  static long timeWhenMouseLastClicked = 0;

  /** Stores the x-position of the mouse when it was last clicked. */
  static int mouseXLastClicked = Global.screenResolutionX/2;

  /** Stores the y-position of the mouse when it was last clicked. */
  static int mouseYLastClicked = Global.screenResolutionY/2;

  /** Stores which button was last pressed */
  static int lastMouseButtonPressed;

  /** Code for left mouse button */
  final static int MOUSE_LEFT = 0;

  /** Code for middle mouse button */
  final static int MOUSE_MIDDLE = 1;

  /** Code for right mouse button */
  final static int MOUSE_RIGHT = 2;

  /** Indicates the button last pressed */
  static JCButton buttonLastPressed = null;

  /** Indicates the button last moved the mouse over */
  static JCButton buttonLastMovedOver = null;

  /** Stores the x-position of the mouse */
  static int mouseX;

  /** Stores the y-position of the mouse */
  static int mouseY;

  // **************************************
  // windowing gui information
  // **************************************

  /** Stores the currently active pulldown menu. This allows any pulldown menu
      to be de-activated if the user clicks somewhere else on the screen.
      Otherwise, moving the mouse over the pulldown menu would de-activate it
      without the desired effect actually occuring (since the pulldown menu
      de-activation would occur first). */
  static JCPulldown activePulldownMenu = null;

  // **************************************
  // data related to which views should be updated
  // next cycle
  // **************************************

  /** Indicated whether the user has requested that the xy-view
      be updated the next cycle. */
  static boolean xyViewRequestedForUpdate = false;

  /** Indicated whether the user has requested that the xz-view
      be updated the next cycle. */
  static boolean xzViewRequestedForUpdate = false;

  /** Indicated whether the user has requested that the yz-view
      be updated the next cycle. */
  static boolean yzViewRequestedForUpdate = false;

  /** Indicated whether the user has requested that the
      perspective-view be updated the next cycle. */
  static boolean perspectiveViewRequestedForUpdate = false;

  // **************************************
  // System > projective view flip
  // **************************************

  /** Multiplier which flips x-coordinates of when they are used on screen
      by projective XY view. Value of 1 is normal. Value of -1 results in
      view flip. */
  static int xAxisFlippedXYView = 1;

  /** Multiplier which flips y-coordinates of when they are used on screen
      by projective XY view. Value of 1 is normal. Value of -1 results in
      view flip. */
  static int yAxisFlippedXYView = -1;

  /** Multiplier which flips z-coordinates of when they are used on screen
      by projective XY view. Value of 1 is normal. Value of -1 results in
      view flip. */
  static int zAxisFlippedXYView = -1;

  /** Multiplier which flips x-coordinates of when they are used on screen
      by projective YZ view. Value of 1 is normal. Value of -1 results in
      view flip. */
  static int xAxisFlippedYZView = 1;

  /** Multiplier which flips y-coordinates of when they are used on screen
      by projective YZ view. Value of 1 is normal. Value of -1 results in
      view flip. */
  static int yAxisFlippedYZView = 1;

  /** Multiplier which flips z-coordinates of when they are used on screen
      by projective YZ view. Value of 1 is normal. Value of -1 results in
      view flip. */
  static int zAxisFlippedYZView = -1;

  /** Multiplier which flips x-coordinates of when they are used on screen
      by projective XZ view. Value of 1 is normal. Value of -1 results in
      view flip. */
  static int xAxisFlippedXZView = 1;

  /** Multiplier which flips y-coordinates of when they are used on screen
      by projective XZ view. Value of 1 is normal. Value of -1 results in
      view flip. */
  static int yAxisFlippedXZView = -1;

  /** Multiplier which flips z-coordinates of when they are used on screen
      by projective XZ view. Value of 1 is normal. Value of -1 results in
      view flip. */
  static int zAxisFlippedXZView = -1;

  // **************************************
  // perspective view > perspective view mouse controls
  // **************************************

  /** x multiplier for perspective view affected by user. Intended to
      flip x axis as if using a mirror. */
  static int perspectiveViewFlipX = 1;

  /** y multiplier for perspective view affected by user. Intended to
      flip y axis as if using a mirror. */
  static int perspectiveViewFlipY = 1;

  // **************************************
  // escape key
  // **************************************

  /** Indicates whether the escape key has been pressed during this cycle. */
  static boolean ESCKeyPressedDuringThisCycle = false;

  // **************************************
  // key controls which are active while key is held down
  // **************************************

  /** Indicates whether the key which moves the camera forwards is
      currently being pressed */
  static boolean moveCameraForwards = false;

  /** Indicates whether the key which moves the camera backwards is
      currently being pressed */
  static boolean moveCameraBackwards = false;

  /** Indicates whether the key which moves the camera up is
      currently being pressed */
  static boolean moveCameraUp = false;

  /** Indicates whether the key which moves the camera down is
      currently being pressed */
  static boolean moveCameraDown = false;

  /** Indicates whether the key which moves the camera left is
      currently being pressed */
  static boolean moveCameraLeft = false;

  /** Indicates whether the key which moves the camera right is
      currently being pressed */
  static boolean moveCameraRight = false;

  /** Indicates whether the key which rotates the camera left is
      currently being pressed */
  static boolean moveCameraLeftPivot = false;

  /** Indicates whether the key which rotates the camera right is
      currently being pressed */
  static boolean moveCameraRightPivot = false;

  // **************************************
  // window colors
  // **************************************

  /** Contains the color schemes for the windows */
  static WindowColors windowColors = new WindowColors();

  // **************************************
  // scrollbars
  // **************************************

  /** Indicates whether the key for scrolling a scrollable
      window up is currently being pressed. */
  static boolean windowScrollUp = false;

  /** Indicates whether the key for scrolling a scrollable
      window down is currently being pressed. */
  static boolean windowScrollDown = false;

  /** Indicates whether the key for scrolling a scrollable
      window page-up is currently being pressed. */
  static boolean windowPageUp = false;

  /** Indicates whether the key for scrolling a scrollable
      window page-down is currently being pressed. */
  static boolean windowPageDown = false;

  /** Stores the scrollbar that is currently being held down. */
  static JCScrollbar scrollbarHeld = null;

  /** Stores the time at which a scrollbar click occurred
      when the button was pressed down the first time. */
  static long timeOnInitialPress = 0;

  // **************************************
  // methods
  // **************************************

  public Environment()
  {
    // Runs the polygon-limit check on construction. The result is discarded, but the alert still
    // appears when the limit is exceeded.
    applicationExpired();
  }

  /** Returns true if operation requires too much memory in Java, false
      otherwise. */
  public static boolean operationExceedsFreeMemory(long operationSize)
  {
    // Adds a 10% margin plus 10000 bytes. For example, 1,000,000 needs 1,110,000. Available memory
    // counts heap not yet claimed (max − total) plus free space inside the claimed heap.
    long memoryNeeded = operationSize * 11/10 + 10000;
    Runtime runtime = Runtime.getRuntime();
    if (memoryNeeded >= runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory())
    {
      Reference.alertManager.message("There is not enough memory available for this operation. The total memory available to the application is " + runtime.totalMemory()/1024 + " KB, the total free memory is " + runtime.freeMemory()/1024 + " KB and this operation requires " + memoryNeeded/1024 + " KB. You can increase the total memory available to the application by using the configuration tool (for Windows) or by adding the parameter -Xmx500m to java to expand the available memory to 500MB. Email me at service@vendor.example for help in making more memory available to this application.");
      return true;
    }
    else return false;
  }

  /** This method is called every cycle and is supposed to
      process all the buttons and keys that are being held down
      at the moment. This is in contrast to GUI events, like JCButton right
      button pressed, which are processed at a specific instant. */
  public static void processButtonsAndKeysThatAreHeld()
  {
    String s = "";
    // s stays empty when no button is held, so none of the name checks below match.
    if (buttonLastPressed != null) s = buttonLastPressed.name;
    if (buttonLastPressed != null)
    {
      // The parent window's nameID identifies which window the button belongs to.
      String nameID = (buttonLastPressed.parent).nameID;

      // constantly "press" buttons which are being held and control 3D Matrix
      if
      (
        s.equals("CAM_U") || s.equals("CAM_D") ||
        s.equals("CAM_L") || s.equals("CAM_R") ||
        s.equals("CAM_F") || s.equals("CAM_B") ||
        nameID.equals("DIR") ||
        (nameID.equals("SYS") && (s != "SYS_WORLD_INFO")) ||
        nameID.equals("X") || nameID.equals("Y") || nameID.equals("Z")
      )
      {
        // Runs every cycle while the button is held, so holding it repeats the action. Position
        // 0,0 is passed because no click position applies.
        Reference.interfaceProcesses.processButton(buttonLastPressed,0,0);
      }
    }

    // All four scroll keys share one initial-press time. They only auto-repeat after 500 ms, but
    // the screen is marked changed at once. scrollbarHeld must be set whenever a scroll flag is
    // true.
    long elapsedSinceInitialPress = currentTime() - timeOnInitialPress;

    if (windowScrollUp)
    {
      screenHasChanged = true;
      if (elapsedSinceInitialPress > 500)
        scrollbarHeld.moveUpSlowly();
    }
    if (windowScrollDown)
    {
      screenHasChanged = true;
      if (elapsedSinceInitialPress > 500)
        scrollbarHeld.moveDownSlowly();
    }
    if (windowPageUp)
    {
      screenHasChanged = true;
      if (elapsedSinceInitialPress > 500)
        scrollbarHeld.moveUpFast();
    }
    if (windowPageDown)
    {
      screenHasChanged = true;
      if (elapsedSinceInitialPress > 500)
        scrollbarHeld.moveDownFast();
    }

    // The camera moves one step per cycle, so its speed follows the frame rate.
    if (moveCameraForwards)
    {
      Reference.renderer.moveCamera(1,false);
    }
    if (moveCameraBackwards)
    {
      Reference.renderer.moveCamera(-1,false);
    }
    if (moveCameraUp)
    {
      Reference.renderer.changeCameraVert(1,false);
    }
    if (moveCameraDown)
    {
      Reference.renderer.changeCameraVert(-1,false);
    }
    if (moveCameraLeft)
    {
      // Left sends +1 and right sends −1.
      Reference.renderer.changeCameraHue(1,false);
    }
    if (moveCameraRight)
    {
      Reference.renderer.changeCameraHue(-1,false);
    }
    if (moveCameraLeftPivot)
    {
      Reference.renderer.moveCameraPivot(1,false);
    }
    if (moveCameraRightPivot)
    {
      Reference.renderer.moveCameraPivot(-1,false);
    }

    // view IDs: 0 = yz, 1 = xz, 2 = xy, 3 = perspective
    if (xyViewRequestedForUpdate)
    {
      Reference.renderer.updateViewWindowIncludingButtons(2);
      xyViewRequestedForUpdate = false;
    }

    if (xzViewRequestedForUpdate)
    {
      Reference.renderer.updateViewWindowIncludingButtons(1);
      xzViewRequestedForUpdate = false;
    }

    if (yzViewRequestedForUpdate)
    {
      Reference.renderer.updateViewWindowIncludingButtons(0);
      yzViewRequestedForUpdate = false;
    }

    if (perspectiveViewRequestedForUpdate)
    {
      // The perspective view redraws only the window, not its buttons.
      Reference.renderer.updateViewWindow(3);
      perspectiveViewRequestedForUpdate = false;
    }
  }

  /** Returns true if the escape key is being pressed */
  public static boolean escapeKeyPressed()
  {
    // Stays true for the whole cycle in which Escape was pressed.
    return ESCKeyPressedDuringThisCycle;
  }

  // ********************************************
  // screen update methods
  // ********************************************

  /** Request that perspective view be updated next cycle */
  public static void perspectiveViewWindowsRequestedForUpdateNextCycle()
  {
    perspectiveViewRequestedForUpdate = true;
    screenHasChanged = true;
  }

  /** Request that xy and xz and yz views be updated next cycle */
  public static void projectiveViewWindowsRequestedForUpdateNextCycle()
  {
    // Leaves the perspective view untouched.
    xyViewRequestedForUpdate = true;
    xzViewRequestedForUpdate = true;
    yzViewRequestedForUpdate = true;
    screenHasChanged         = true;
  }

  /** Request that all view windows be updated next cycle */
  public static void viewWindowsRequestedForUpdateNextCycle()
  {
    xyViewRequestedForUpdate = true;
    xzViewRequestedForUpdate = true;
    yzViewRequestedForUpdate = true;
    perspectiveViewRequestedForUpdate = true;
    screenHasChanged         = true;
  }

  /** Request that particular view window be updated next cycle.
      Should be passed in the relevant view window. */
  public static void oneProjectiveViewWindowRequestedForUpdateNextCycle(JCWindow window)
  {
    // The window's nameID is mapped to an axis ID by the object editor.
    oneProjectiveViewWindowRequestedForUpdateNextCycle(Reference.objectEditor.getAxisID(window.nameID));
  }

  /** Request that particular view window be updated next cycle.
      Should be passed the appropriate axis ID (0 = yz, 1 = xz, 2 = xy,
      3 = perspective). */
  public static void oneProjectiveViewWindowRequestedForUpdateNextCycle(int axisID)
  {
    // IDs outside 0–3 set no view flag, but the screen is still marked changed.
    switch (axisID)
    {
      case 0: yzViewRequestedForUpdate = true; break;
      case 1: xzViewRequestedForUpdate = true; break;
      case 2: xyViewRequestedForUpdate = true; break;
      case 3: perspectiveViewRequestedForUpdate = true; break;
    }
    screenHasChanged = true;
  }

  // ********************************************
  // expiry functions
  // ********************************************

  public static boolean applicationExpired()
  {
    long count = 0;
    // More than 8000 counts as expired, so exactly 8000 polygons is still allowed.
    if (Reference.model3DMatrix.numberOfPolygons() > 8000)
    {
	Reference.alertManager.message("The Lite Edition of 3D-Matrix does not allow more than 8,000 (non-mirrored) polygons. The software will need to be registered. Please visit www.vendor.example/3dmatrix.");
      return true;
    }
    else
      return false;
  }

  // ********************************************
  // other methods
  // ********************************************

  /** Advances the cycle ID, wrapping around at 100000. */
  public static void advanceCycle()
  {
    // For example, 99999 advances to 0, so code comparing cycle IDs must allow for the wrap.
    cycleID = (cycleID + 1)%100000;
  }
}
