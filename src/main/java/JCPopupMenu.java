import java.lang.reflect.Method;
import java.util.Vector;

//
// Placements of MenuBar menus, and buttons 
//
class JCPopupMenu {

    public JCWindow window;         // Window for this popup menu
    public String menuTitle;        // Text shown for the button
    public JCMenu parentMenu;       // Menu of which this PopupMenu is a member

    /**
     * Pixels between the bottom of the menu bar window and the top of a connected popup.
     */
    public static int verticalOffsetFromMenu = 5;

    // A vector of JCPopupMenuItem
    public Vector popupMenuItems;

    private int type;                      // Is this a popup menu connected to a JCMenu, or is it a popup placed on the screen when the
                                           // user right clicks on the background

    public static int RIGHT_CLICK_MENU = 0;
    public static int CONNECTED_MENU = 1;

    /**
     * Only one no-argument popup is tracked; making a new one destroys the previous one if it is
     * still open.
     */
    private static JCPopupMenu rightClickMenu;  // The last popup menu created with the no-argument constructor

    /**
     * Cycle in which any popup last opened; the mouseClicked handlers skip that cycle.
     */
    public static long cycleInWhichPopupOpened;

    public JCPopupMenu () {
        this.type = RIGHT_CLICK_MENU;
        popupMenuItems = new Vector ();

        if ((rightClickMenu != null) && (rightClickMenu.isPoppedUp ())) {
            rightClickMenu.destroy ();
        }
        rightClickMenu = this;
    }

    /**
       This version of the constructor is to be used only when creating
       a popup link to a JCMenu
    */
    public JCPopupMenu (JCMenu parentMenu, String menuTitle) {
        this.type = CONNECTED_MENU;
        popupMenuItems      = new Vector ();
        this.menuTitle = menuTitle;
        this.parentMenu = parentMenu;
    }

    /**
       If this is being used to popup a right-click popup menu on
       a window, then specify the window for this popup menu
       with this constructor
    */
    public JCPopupMenu (JCWindow window, String menuTitle) {
        this.type = RIGHT_CLICK_MENU;
        popupMenuItems = new Vector ();
        this.menuTitle = menuTitle;
        // Registers on the window so JCPopupMenu.mouseClicked can close it on the next click.
        window.rightClickPopupMenu = this;
    }

    /**
       If this is being used to popup a right-click popup menu on
       a window collection, then specify the window collection
       with this constructor
    */
    public JCPopupMenu (JCWindowCollection windowCollection, String menuTitle) {
        this.type = RIGHT_CLICK_MENU;
        popupMenuItems = new Vector ();
        this.menuTitle = menuTitle;
        windowCollection.rightClickPopupMenu = this;
    }

    /**
       Is there a parent for this popup?
       In other words, this menu contains a JCMenu
     */
    public int getType () {
        return type;
    }

    public JCPopupMenuItem addMenuItem () {
        // Adds a separator. Its shortcutText is null, and the width loop in popup still measures
        // it together with the text.
        return addMenuItem (JCPopupMenuItem.SEPARATOR, "", "", null, false);
    }

    /**
       This form of addMenuItem () will accept constant boolean parameters for
       buisetting. However, if the value of the bullet needs to be determined
       from a method call, then the following mthod is more appropriate.
    */
    public JCPopupMenuItem addMenuItem (int type, String code, String text, String shortcutText, boolean bulletStatus) {
        JCPopupMenuItem item = new JCPopupMenuItem (type, code, text, shortcutText, bulletStatus, null, null);
        popupMenuItems.add (item);
        return item;
    }

    /**
       This form of addMenuItem ()allows itself to have its bullet status
       determined by executing a method of the object.
       The 'bulletStatusDeterminedByMethod' must:
         1) return a Boolean value of the bullet's status
         2) not have any parameters in the method
    */
    public JCPopupMenuItem addMenuItem (int type, String code, String text, String shortcutText,
                                        Object objectThatMethodInvokedFrom,
                                        Method bulletStatusDeterminedByMethod) {
        // The false bullet flag is ignored once a method is given, because bulletStatus() asks the
        // method instead.
        JCPopupMenuItem item = new JCPopupMenuItem (type, code, text, shortcutText,
                                                    false,
                                                    objectThatMethodInvokedFrom, bulletStatusDeterminedByMethod);
        popupMenuItems.add (item);
        return item;
    }

    public JCPopupMenuItem addMenuItem (int type, String code, String text, String shortcutText,
                                        Object objectThatMethodInvokedFrom,
                                        Method bulletStatusDeterminedByMethod,
                                        Object objectToInvokeExecuteMethodFrom,
                                        Method executeMethodUponSelection, 
                                        Object[] parametersForExecuteMethod) {
        JCPopupMenuItem item = new JCPopupMenuItem (type, code, text, shortcutText,
                                                    false,
                                                    objectThatMethodInvokedFrom, bulletStatusDeterminedByMethod);
        // The execute method and its arguments are copied onto the button when popup() builds it,
        // so changes after popup() don't reach an open menu.
        item.objectToInvokeExecuteMethodFrom = objectToInvokeExecuteMethodFrom;
        item.executeMethodUponSelection = executeMethodUponSelection;
        item.parametersForExecuteMethod = parametersForExecuteMethod;
        popupMenuItems.add (item);
        return item;
    }
    
    public void popup () {
        // Popping up an open menu does nothing, so it is never moved or rebuilt while it is
        // visible.
        if (isPoppedUp ()) {
            return;
        }
        int w = 0;
        int h = 0;
        if (type == CONNECTED_MENU) {
            if (parentMenu != null && parentMenu.window != null) {
                // Posiiton this popupMenu below the parentMenu's button
                JCButton button = parentMenu.getMenuButtonFromPopupMenu (this);
                if (button != null) {
                    // Left edge of the owning title button in screen coordinates, with the top
                    // just below the menu bar plus verticalOffsetFromMenu. If the button is not
                    // found, the popup opens at (0, 0).
                    w = (button.x + parentMenu.window.xPosition);
                    h = (parentMenu.window.h + verticalOffsetFromMenu + parentMenu.window.yPosition);                
                }
            }
        }
        else {
            // Right-click menus open at the mouse position.
            w = Environment.mouseX;
            h = Environment.mouseY;
        }
        // This is the generic popup
        popup (w, h,
               16, Reference.virtualScreen.serif8_font, // Height of buttons and font
               40,                  // Extra width added to the buttons
               5,                   // Padding for text on the left and right sides, inside the buttons
               1,                   // Spacing between the buttons
               0, 0,                // horizontal and vertical margins
               2);                  // Thickness of border lines for the window containing the menu as well as the separators for menus
        cycleInWhichPopupOpened = Environment.cycleID;
    }

    /**
     * Separator lines run from x = 0 to the full window width.
     */
    private static int separatorMargin = 0;

    /**
       This JCPopupMenu object appears as a standard looking
       popup menu
       This seems like an easy function, but it actually requires a little
       more trickery that you might think. The width of the window is
       extended so that the button tags will fit within a particular specified
       font.
       The parameters:
         (x,y)                       Location on the screen place JCWindow that contains this menu
         (buttonHeight)              Height of the buttons, and also of the window
         (font)                      Font to render text within the buttons
         (extraWidth)                Width added to the longest text to get the button width
         (horizontalTextPadding)     Padding for text on the left and right sides, inside the buttons
         (horizontalButtonSpacing)   Spacing between consecutive buttons
         (leftMargin, topMargin)     Padding between the edge of the window, and the place the buttons are placed
         (separatorSize)             Half of the height taken up by a separator
     */
    public void popup (int x, int y,
                       int buttonHeight, JCFont font, // Height of buttons and font
                       int extraWidth,
                       int horizontalTextPadding,
                       int horizontalButtonSpacing,
                       int leftMargin, 
                       int topMargin,
                       int separatorSize) {

        if (isPoppedUp ()) {
            return;
        }

        // Compute the width of every button in the window
        int longestButtonLength = 0;
        // Compute the height of the window
        int h = 0 + topMargin;
        for (int i = 0; i < popupMenuItems.size (); i++) {
            JCPopupMenuItem item = (JCPopupMenuItem)popupMenuItems.elementAt(i);
            int x1 = JCFontTools.textLengthInPixels(item.text + item.shortcutText, font);
            if (x1 > longestButtonLength) {
                longestButtonLength = x1;
            }
            if (item.type == JCPopupMenuItem.SEPARATOR) {
                // A separator takes 2 * separatorSize. For example, normal, separator, normal with
                // buttonHeight 16, separatorSize 2, spacing 1 and topMargin 0 gives h =
                // 16+1+4+1+16 = 38.
                h = h + separatorSize + separatorSize;
            }
            else {
                h = h + buttonHeight;
            }
            if (i < (popupMenuItems.size () - 1)) {
                h = h + horizontalButtonSpacing;
            }
        }
        int buttonWidth = longestButtonLength + extraWidth;
        int height = h + topMargin;
        // For example, longest text 60 px, extraWidth 40, padding 5 and margin 0 give buttonWidth
        // 100 and width 110; the window is made 111 wide.
        int width = 0 + (2 * leftMargin) + (2 * horizontalTextPadding) + buttonWidth;

        // Create the window in which this menu will be built
        // Add 1 to width and height so that the last pixel can be
        // drawn in
        String winName = "POPUP_" + ((int)(Math.random () * 10000.0));
        window = Reference.gui.addWindow(winName, 3, "",
                                         x, y, width + 1, height + 1, true);
        window.titleVisible = false;
        // Popups are transient, so the window is flagged to be skipped by environment save and
        // restore.
        window.ignoreWhenSavingAndRestoringEnvironment = true; 
        window.changeBackgroundColor(new JCColor(200, 200, 255, 150));
        // Despite the name, this is the running vertical position. It starts at topMargin to match
        // the height loop.
        int positionOfLeftSideOfNextButton = 0 + topMargin;
        // Create all the buttons
        for (int j = 0; j < popupMenuItems.size (); j++) {
            JCPopupMenuItem item = (JCPopupMenuItem)popupMenuItems.elementAt(j);
            if (item.type == JCPopupMenuItem.SEPARATOR) {
                // Three lines are drawn centred in the separator slot. With separatorSize 2 and
                // the slot starting at 20, they land on rows 21, 22 and 23.
                int centerOfSeparatorLine = positionOfLeftSideOfNextButton + separatorSize;
                window.addStoredLine (separatorMargin, centerOfSeparatorLine - 1, width - separatorMargin, centerOfSeparatorLine - 1, 30, 0, 0, 155);
                window.addStoredLine (separatorMargin, centerOfSeparatorLine, width - separatorMargin, centerOfSeparatorLine, 210, 210, 210, 255);
                window.addStoredLine (separatorMargin, centerOfSeparatorLine + 1, width - separatorMargin, centerOfSeparatorLine + 1, 0, 0, 30, 155);
                // Advances by the same amount the height loop counted for a separator.
                positionOfLeftSideOfNextButton += (separatorSize + separatorSize + horizontalButtonSpacing);
                continue;
            }
            String label = "";
            if (item.type == JCPopupMenuItem.BULLETED) {
                // Evaluated once at popup time, so the bullet shows the state when the menu
                // opened, not live changes.
                if (item.bulletStatus ()) {
                    label = "o";
                }
                else {
                    label = "";
                }
            }
                    
            // The button is named by item.code. The bullet mark is the label, and the item text
            // goes in secondText below.
            JCButton button  = window.addButton(item.code,
                                                leftMargin, positionOfLeftSideOfNextButton,
                                                buttonWidth + (2 * horizontalTextPadding), buttonHeight,
                                                label, 9, 1);
            button.generalPurposeObject = item.generalPurposeObject;
            button.secondText           = item.text;
            button.shortcutText         = item.shortcutText;
            button.secondTextHorizontalOffset = 10;
            button.textAlignment        = 0;
            button.textColor                           =  new JCColor(0, 0, 100, 255);
            button.bgColor                             =  new JCColor(255, 255, 255, 255);
            button.secondaryBackgroundColor            =  new JCColor(180, 180, 180, 255);
            button.bgColorHighlighted                  =  new JCColor(10, 10, 10, 255);
            button.secondaryBackgroundColorHighlighted =  new JCColor(100, 100, 255, 255);
            button.fillStyle                           = 1;

            // Pressing the button runs the item's execute method on the given object with the
            // stored arguments.
            button.onPressedMethod = item.executeMethodUponSelection;
            button.onPressedObject = item.objectToInvokeExecuteMethodFrom;
            button.onPressedParameters = item.parametersForExecuteMethod;

            positionOfLeftSideOfNextButton += (buttonHeight + horizontalButtonSpacing);
        }
    }

    /**
       Called when the mouse is clicked in the environment while a popup menu may/may not be open.
    */
    public static void mouseClicked () {
        // The popup opened in this cycle survives the click that opened it.
        if (Environment.cycleID == JCPopupMenu.cycleInWhichPopupOpened) {
            // Was just created - don't close it by this same mouse click
            return;
        }
        // Closes right-click popups of every window, the GUI-wide one, and the last no-argument
        // one. Menu-bar popups are closed by JCMenu.mouseClicked instead.
        for (int i = 0; i < Reference.gui.numberOfWindows (); i++) {
            JCWindow window = Reference.gui.getWindow (i);
            if (window.rightClickPopupMenu != null) {
                window.rightClickPopupMenu.destroy ();
            }
        }
        if (Reference.gui.rightClickPopupMenu != null) {
            Reference.gui.rightClickPopupMenu.destroy ();
        }
        if (rightClickMenu != null) {
            rightClickMenu.destroy ();
        }
    }

    public void destroy () {
        if (window != null) {
            window.destroy ();
            window = null;
        }
    }

    /**
     * A popup counts as open exactly while it owns a window; destroy() sets window to null.
     */
    public boolean isPoppedUp () {
        if (window == null) {
            return false;
        }
        return true;
    }

}
