import java.util.Vector;

//
// A simple menu manager for gui windows
// A menu has several members, which are pulled down buttons.
//
// Naming the buttons: MENU_BUTTON(menuName)[num]
//
class JCMenu {

    public Vector popupMenus; // <JCPopupMenu>
    public JCWindow window; // Window for menu

    // Menu is active (open) or innactive (closed)
    public int mode;
    public static int INNACTIVE = 0;
    public static int ACTIVE = 1;

    public String name; // name of the menu

    // Values at which the build() method starts building the menu
    private int buildX;
    private int buildY;

    /**
     * Builds nothing yet; build() must be called after the popup menus are added, because the
     * window width and buttons come from popupMenus at that moment.
     */
    public JCMenu (String name) {
        this.name = name;
        popupMenus = new Vector();
        mode = INNACTIVE;

        // Default position at which the menu is built
        buildX = 15;
        // Reads Reference.virtualScreen at construction, so the virtual screen must already exist
        // when a menu is created.
        buildY = Reference.virtualScreen.topInset + 10;
    }

    public void addMenu (JCPopupMenu menu) {
        // Order matters: the position in popupMenus is the [num] in the button name, and it
        // decides left-to-right placement.
        popupMenus.add(menu);
    }

    /**
       It is possible to set the position at which this menu
       begins building. The default values are (15, topInset + 10) in world coordinates.
    */
    public void setBuildPosition (int buildX, int buildY) {
        this.buildX = buildX;
        this.buildY = buildY;
    }

    /**
       This function creates a new window, and places several buttons in
       it in order to create the menu.
       This function has default values which provide the size for the
       buttons, padding, type of font, spacing, etc.
    */
    public void build () {
        build(buildX, buildY,       // Coordinates of the window created to place the menu in
              15, Reference.virtualScreen.serif8_font,  // Height of buttons and font
              7, 1,       // horizontal padding around text and spacing
              0, 0);      // horizontal and vertical margins
    }

    /**
       This function creates a new window, and places several buttons in
       it in order to create the menu.
       This seems like an easy function, but it actually requires a little
       more trickery that you might think. The width of the window is
       extended so that the button tags will fit within a particular specified
       font.
       The parameters:
         (x,y)                       Location on the screen place JCWindow that contains this menu
         (buttonHeight)              Height of the buttons, and also of the window
         (font)                      Font to render text within the buttons
         (horizontalTextPadding)     Padding for text on the left and right sides, inside the buttons
         (horizontalButtonSpacing)   Padding between the buttons on the left and right
         (leftMargin, topMargin)     Padding between the edge of the window, and the place the buttons are placed
     */
    public void build (int x, int y,
                       int buttonHeight, JCFont font, // Height of buttons and font
                       int horizontalTextPadding, int horizontalButtonSpacing,

                       // horizontal and vertical margins
                       int leftMargin, int topMargin) {
        // Compute the width of the window
        int w = 0 + leftMargin;
        for (int i = 0; i < popupMenus.size(); i++) {
            JCPopupMenu popupMenu = (JCPopupMenu)popupMenus.elementAt(i);
            w = w + horizontalTextPadding + JCFontTools.textLengthInPixels(popupMenu.menuTitle, font) +
                horizontalTextPadding;
            // Spacing goes only between buttons, so n titles get n - 1 gaps. For example, titles
            // of 30 and 40 px with padding 7, spacing 1 and margin 0 give w = 7+30+7 + 1 + 7+40+7
            // = 99.
            if (i < (popupMenus.size() - 1)) {
                w = w + horizontalButtonSpacing;
            }
        }
        // Create the window in which this menu will be built
        window = Reference.gui.addWindow(name, 3, "",
                                         x, y,
                                         w + leftMargin + 1, // Right Margins and an extra for the window border
                                         buttonHeight + (topMargin * 2) + 1, // Top and bottom margins
                                         true);
        window.titleVisible     = false;
        // The static handlers below find a menu only through this back link on its window, matched
        // by menu name.
        window.menuManager      = this;
        window.changeBackgroundColor(new JCColor(200, 200, 255, 150));
        // Create all the buttons
        int positionOfLeftSideOfNextButton = 0 + leftMargin;
        for (int j = 0; j < popupMenus.size(); j++) {
            JCPopupMenu popupMenu = (JCPopupMenu)popupMenus.elementAt(j);
            int thisButtonWidth =
                (2 * horizontalTextPadding) +
                JCFontTools.textLengthInPixels(popupMenu.menuTitle, font);
            // This name is parsed back in menuTitlePressed and mouseMovedOverButton, and rebuilt
            // in getMenuButtonFromPopupMenu, so all four places must keep the same
            // MENU_BUTTON(name)[index] format.
            JCButton button = window.addButton("MENU_BUTTON(" + this.name + ")[" + j + "]",
                                               positionOfLeftSideOfNextButton,
                                               topMargin,
                                               thisButtonWidth,
                                               buttonHeight,
                                               popupMenu.menuTitle, 9, 1);
            button.textColor                           =  new JCColor(0, 0, 100, 255);
            button.bgColor                             =  new JCColor(255, 255, 255, 255);
            button.secondaryBackgroundColor            =  new JCColor(180, 180, 180, 255);
            button.bgColorHighlighted                  =  new JCColor(10, 10, 10, 255);
            button.secondaryBackgroundColorHighlighted =  new JCColor(100, 100, 255, 255);
            button.fillStyle                           = 1;

            // Advances by the same width plus spacing as the width loop above, so the last button
            // ends exactly at w.
            positionOfLeftSideOfNextButton = positionOfLeftSideOfNextButton + thisButtonWidth + horizontalButtonSpacing;
        }
    }

    private static long cycleInWhichMenuActivated;

    public static void mouseClicked() {
        // A click in the same cycle that opened a popup is the click that opened it; handling it
        // here would close the menu at once.
        if (JCPopupMenu.cycleInWhichPopupOpened == Environment.cycleID) {
            return;
        }
        // Every active menu in every window is closed, not just the one under the mouse.
        for (int w = 0; w < Reference.gui.numberOfWindows (); w++) {
            JCWindow window = Reference.gui.getWindow (w);
            if ((window.menuManager != null) && (window.menuManager.mode == ACTIVE)) {
                window.menuManager.mode = INNACTIVE;
                window.menuManager.destroyAllOpenPopupMenus ();
                cycleInWhichMenuActivated = Environment.cycleID;
            }
        }
    }

    /**
       This function is called when the button in the title of the menu is pressed.
    */
    public static void menuTitlePressed (String name) {
        // Same-cycle guard as in mouseClicked, so one press cannot open and then toggle the menu
        // again.
        if (Environment.cycleID == JCPopupMenu.cycleInWhichPopupOpened) {
            // We just popped up from this, so don't execute this method
            return;
        }
        String menuName      = (String)StringTools.messagesBetweenCharacters (name, '(', ')').elementAt (0);
        // parseInt throws NumberFormatException if the bracket text is not a number, so only
        // buttons named by build() should reach here.
        int indexOfMenuItem  = Integer.parseInt((String)StringTools.messagesBetweenCharacters (name, '[', ']').elementAt (0));

        // Find the menu this button is from
        JCWindow z = null;
        for (int i = 0; i < Reference.gui.numberOfWindows(); i++) {
            z = Reference.gui.getWindow(i);
            if ((z.menuManager != null) && (z.menuManager.name.equals(menuName))) {
                break;
            }
            // Reset on each non-match so z is null after the loop when no window owns this menu
            // name; the first matching window wins.
            z = null;
        }
        if (z == null) {
            Reference.alertManager.messageQueued ("A button was pressed with name '" + name + "' but no " +
                                                  "menu was found for this window.");
            return;
        }

        JCMenu menuManager = z.menuManager;
        // Open popups are always closed first, so at most one popup of this menu is open. Pressing
        // a title while active just closes the menu.
        menuManager.destroyAllOpenPopupMenus ();
        if (menuManager.mode == ACTIVE) {
            menuManager.mode = INNACTIVE;
        }
        else {
            menuManager.mode = ACTIVE;
            // User is popping up the popupMenus
            ((JCPopupMenu)menuManager.popupMenus.elementAt (indexOfMenuItem)).popup ();
            // Stamps the cycle so the mouseClicked handlers running in this same cycle leave the
            // new popup open.
            JCPopupMenu.cycleInWhichPopupOpened = Environment.cycleID;
        }
    }

    public void destroyAllOpenPopupMenus () {
        for (int i = 0; i < popupMenus.size(); i++) {
            // Close any occurunce of this popupMenu opened
            JCPopupMenu popupMenu = (JCPopupMenu)popupMenus.elementAt(i);
            if (popupMenu.isPoppedUp ()) {
                popupMenu.destroy ();
            }
        }
    }

    /**
       Actually remove this from the screen.
       It can be brought back via the <i>build ()</i> method call
    */
    public void destroy () {
        // Safe to call repeatedly; after window is null the second call does nothing, and build()
        // creates a fresh window.
        if (window != null) {
            destroyAllOpenPopupMenus ();
            window.destroy ();
            window = null;
        }
    }

    /**
     * Returns null when the menu is not built or the popup is not one of this menu's members.
     */
    public JCButton getMenuButtonFromPopupMenu (JCPopupMenu targetPopupMenu) {
        if (window == null) {
            return null;
        }
        for (int j = 0; j < popupMenus.size (); j++) {
            JCPopupMenu z = (JCPopupMenu)popupMenus.elementAt(j);
            if (targetPopupMenu == z) {
                return (JCButton)window.getButton ("MENU_BUTTON(" + name + ")[" + j + "]");
            }
        }
        return null;
    }

    /**
       MENU_BUTTON(menuName)[num]
       The cursor passes over a button
    */
    public static void mouseMovedOverButton (JCButton b) {
        String name          = b.name;
        // If this button is a menu button, and the menu is engaged, then moving over another button will immediately
        // cause the menu to pop up that button
        if ((name.length() > "MENU_BUTTON".length()) &&
            name.substring (0, "MENU_BUTTON".length()).equals ("MENU_BUTTON")) {

            // Only MENU_BUTTON names reach here; the prefix test needs the name to be longer than
            // the prefix itself.
            String menuName      = (String)StringTools.messagesBetweenCharacters (name, '(', ')').elementAt (0);
            int indexOfMenuItem  = Integer.parseInt((String)StringTools.messagesBetweenCharacters (name, '[', ']').elementAt (0));

            JCWindow z = null;
            for (int i = 0; i < Reference.gui.numberOfWindows(); i++) {
                z = Reference.gui.getWindow(i);
                if ((z.menuManager != null) && (z.menuManager.name.equals(menuName))) {
                    break;
                }
                z = null;
            }
            if (z == null || z.menuManager == null) {
                return;
            }
            JCMenu menuManager = z.menuManager;
            // Hovering switches popups only while a menu is already open from a click; an inactive
            // menu ignores the mouse passing over it.
            if (menuManager.mode == ACTIVE) {
                menuManager.destroyAllOpenPopupMenus ();
                ((JCPopupMenu)menuManager.popupMenus.elementAt (indexOfMenuItem)).popup ();
                return;
            }
        }
    }

}
