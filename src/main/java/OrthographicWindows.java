/**
 * Manages three orthographic view windows, one per axis, each with the same lifecycle: create
 * opens the window through drawWindow, destroy records its position and size and discards it, and
 * toggle picks one of the two based on whether the window field is null. A non-null field is the
 * only state that marks a window as open, and drawWindow returns early when it is set, so repeated
 * creates never stack windows. Geometry saved on destroy is passed back to addWindow on the next
 * create, so a reopened window comes back where it was closed.
 */
class OrthographicWindows {

    /**
     * Each field is null while its window is closed; the X window shows the Y/Z plane, Y shows X/Z
     * and Z shows X/Y, matching the titles given in drawWindow.
     */
    JCWindow  OX_window;
    JCWindow  OY_window;
    JCWindow  OZ_window;

    /**
     * Field initializers run before this body in Java, so the saved geometry fields below already
     * hold -1 when these first creates pass them to addWindow.
     */
    public OrthographicWindows() {

        OX_create();
        OY_create();
        OZ_create();
    }

    public boolean OX_isCreated()  { return (OX_window != null);  }
    public boolean OY_isCreated()  { return (OY_window != null);  }
    public boolean OZ_isCreated()  { return (OZ_window != null);  }

    /**
     * Toggling depends only on the null check, so it stays correct even when the window was closed
     * through its popup menu's Close item, which calls destroy directly.
     */
    public void OX_toggleCreated() {  if (OX_isCreated())   OX_destroy();  else   OX_create();  }
    public void OY_toggleCreated() {  if (OY_isCreated())   OY_destroy();  else   OY_create();  }
    public void OZ_toggleCreated() {  if (OZ_isCreated())   OZ_destroy();  else   OZ_create();  }

    public void OX_create()  {  OX_drawWindow();  }
    public void OY_create()  {  OY_drawWindow();  }
    public void OZ_create()  {  OZ_drawWindow();  }

    /**
     * Geometry must be read before destroy() and the field cleared after it; clearing the field is
     * what lets the next drawWindow build a new window instead of returning early. Calling this on
     * a closed window does nothing and keeps the last saved geometry.
     */
    public void OX_destroy()  {
         if (OX_window != null) {
             OX_savedX=OX_window.xPosition;
             OX_savedY=OX_window.yPosition;
             OX_savedW=OX_window.w;
             OX_savedH=OX_window.h;
             OX_window.destroy();
             OX_window=null;
         }
    }
    public void OY_destroy()  {
         if (OY_window != null) {
             OY_savedX=OY_window.xPosition;
             OY_savedY=OY_window.yPosition;
             OY_savedW=OY_window.w;
             OY_savedH=OY_window.h;
             OY_window.destroy();
             OY_window=null;
         }
    }
    public void OZ_destroy()  {
         if (OZ_window != null) {
             OZ_savedX=OZ_window.xPosition;
             OZ_savedY=OZ_window.yPosition;
             OZ_savedW=OZ_window.w;
             OZ_savedH=OZ_window.h;
             OZ_window.destroy();
             OZ_window=null;
         }
    }

    /**
     * Last known position and size of each window, -1 until that window is first destroyed; they
     * are handed unchanged to addWindow, so its handling of -1 decides the first placement.
     */
    private int OX_savedX = -1;
    private int OX_savedY = -1;
    private int OX_savedW = -1;
    private int OX_savedH = -1;
    private int OY_savedX = -1;
    private int OY_savedY = -1;
    private int OY_savedW = -1;
    private int OY_savedH = -1;
    private int OZ_savedX = -1;
    private int OZ_savedY = -1;
    private int OZ_savedW = -1;
    private int OZ_savedH = -1;

    public void OX_drawWindow() {
         // Keeps create idempotent; without this a second call would overwrite the field and lose
         // the reference to the window already open.
         if (OX_window != null)   return;
         OX_window=Reference.gui.addWindow(150, 25,  Global.viewWindowMaxWidth, Global.viewWindowMaxHeight,  "X", 1, "Orthographic View Y/Z", OX_savedX, OX_savedY, OX_savedW, OX_savedH, true);
         // Logs the width limits the GUI applied, which helps when a saved width falls outside
         // them.
         System.out.println("Orthogonal X window created with minWidth = "+OX_window.minWidth+", maxWidth = "+OX_window.maxWidth+", width = "+OX_window.w);
         OX_window.useAntiAliasedContentAreaWithInterfaceElements(2, 1);
         Environment.windowColors.restoreWindowColor("X");
         JCPopupMenu popupMenu = null;
         popupMenu = new JCPopupMenu(OX_window, "xWindowPopup");
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_CUT",   "Cut",             "Ctrl+x", false);
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_COPY",  "Copy",            "Ctrl+c", false);
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_PASTE", "Paste at Locator",               "Ctrl+v", false);
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_DELETE","Delete",          "Delete", false);
         popupMenu.addMenuItem();
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_SELECT_ALL","Select all",  "Ctrl+a", false);
         popupMenu.addMenuItem();
         // The Close item finds its handler by the method name string, so renaming OX_destroy
         // without changing this string breaks closing from the menu.
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "OX_destroy"), null);
         // Renders the new window at once, after the field is set, rather than waiting for a later
         // update cycle.
         OX_update();
    }

    public void OY_drawWindow() {
         if (OY_window != null)   return;
         OY_window=Reference.gui.addWindow(150, 25,  Global.viewWindowMaxWidth, Global.viewWindowMaxHeight,  "Y", 1, "Orthographic View X/Z", OY_savedX, OY_savedY, OY_savedW, OY_savedH, true);
         OY_window.useAntiAliasedContentAreaWithInterfaceElements(2, 1);
         Environment.windowColors.restoreWindowColor("Y");
         JCPopupMenu popupMenu = null;
         popupMenu = new JCPopupMenu(OY_window, "yWindowPopup");
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_CUT",   "Cut",             "Ctrl+x", false);
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_COPY",  "Copy",            "Ctrl+c", false);
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_PASTE", "Paste at Locator",               "Ctrl+v", false);
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_DELETE","Delete",          "Delete", false);
         popupMenu.addMenuItem();
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_SELECT_ALL","Select all",  "Ctrl+a", false);
         popupMenu.addMenuItem();
         // Same by-name lookup as the X window; keep this string in step with OY_destroy.
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "OY_destroy"), null);
         OY_update();
    }

    public void OZ_drawWindow() {
         if (OZ_window != null)   return;
         OZ_window=Reference.gui.addWindow(150, 25, Global.viewWindowMaxWidth, Global.viewWindowMaxHeight,  "Z", 1, "Orthographic View X/Y", OZ_savedX, OZ_savedY, OZ_savedW, OZ_savedH, true);
         OZ_window.useAntiAliasedContentAreaWithInterfaceElements(2, 1);
         Environment.windowColors.restoreWindowColor("Z");
         JCPopupMenu popupMenu = null;
         popupMenu = new JCPopupMenu(OZ_window, "zWindowPopup");
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_CUT",   "Cut",             "Ctrl+x", false);
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_COPY",  "Copy",            "Ctrl+c", false);
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_PASTE", "Paste at Locator",               "Ctrl+v", false);
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_DELETE","Delete",          "Delete", false);
         popupMenu.addMenuItem();
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "POLYGON_SELECT_ALL","Select all",  "Ctrl+a", false);
         popupMenu.addMenuItem();
         // Same by-name lookup; keep this string in step with OZ_destroy.
         popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "OZ_destroy"), null);
         OZ_update();
    }

    /**
     * Refreshes the window and its buttons, then redraws the projection; the argument 0, 1 or 2
     * selects the X, Y or Z view, matching OY_update and OZ_update. Each reads its window field
     * directly and is called from drawWindow once that field is set.
     */
    public void OX_update() {  Reference.renderer.updateViewWindowIncludingButtons(OX_window);  Reference.renderer.orthogonalProjection(0);  }
    public void OY_update() {  Reference.renderer.updateViewWindowIncludingButtons(OY_window);  Reference.renderer.orthogonalProjection(1);  }
    public void OZ_update() {  Reference.renderer.updateViewWindowIncludingButtons(OZ_window);  Reference.renderer.orthogonalProjection(2);  }

}
