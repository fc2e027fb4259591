import java.lang.reflect.Method;
import java.util.Vector;

class JCPulldown 
{
    JCWindow parent;
    public String name;
    /**
     * Non-null exactly while status is OPEN.
     */
    JCWindow overlay;        // null, if the pulldown is collapsed.
    int x, y;                // upper left of the pulldown bar in the UI work area.
    int width, height;       // width and height of pulldown display box.
    int status;              // OPEN or CLOSED
    /**
     * Instance fields, not static, so compare status against these values on the pulldown itself.
     */
    public int CLOSED = 0;
    public int OPEN = 1;
    /**
     * Starts at 0, so options must be non-empty before draw(), selectedValue() or selectedKey()
     * are called.
     */
    int selectedOption;      // index into options for the option currently selected.
    Vector options;          // a Vector of StringPair values. Name in the pair identifies each string. These are the availble options.
    Method optionalMethodToExecuteWhenNewValueSelected;
    Object objectHavingOptionalMethodToExecuteWhenNewValueSelected;
    Object objectContainingPulldownChangedMethod;   

    public Object generalPurposeObject;

    public JCPulldown(JCWindow parent,
        String name, Vector options, int x, int y, int width, int height) {
        this.parent = parent;
        this.name = name;
        overlay = null;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.options = options;
        status = CLOSED;
        selectedOption = 0;
    }

    public String selectedValue() {
        return ((StringPair)options.elementAt(selectedOption)).value;
    }

    public String selectedKey() {
        return ((StringPair)options.elementAt(selectedOption)).name;
    }

    static JCColor boxColor = new JCColor(255, 255, 220, 255);
    static JCColor textColor = new JCColor(0,0,0,255);

    public void draw() {                 // writes directly on the window buffered image
        VirtualScreen v = parent.v;
        JCFont serif8_font = v.serif8_font;
        int upperLeftX = parent.borderWidth + x;
        // Offsets by the border and title bar, because drawing goes straight into the parent
        // window's image.
        int upperLeftY = parent.borderWidth + parent.titleHeight + y;
        
        v.setColor(textColor);
        
        v.JCDrawRectangle(parent.window, upperLeftX, upperLeftY, width, height);
        v.JCDrawFilledRectangle(parent.window, upperLeftX + 1, upperLeftY + 1, width - 2, height - 2, boxColor);
        String name = ((StringPair)options.elementAt(selectedOption)).name;
        StringTools st = new StringTools();
        // Newlines are removed so the option name renders on one line in the box.
        name = st.stringReplaceCaseInsensitive(name, "\n", "");

        JCFontTools.renderText(parent.window, name, upperLeftX + 4, upperLeftY + height/2 + 6, serif8_font,
            textColor, 999);
        // Draw arrow
        int A = 255;
        // A 9x9 grid of RGB triples; A is 255.
        int [][][] arrow = { { {A,A,A}, {A,A,A}, {A,A,A}, {A,A,A},  {A,A,A}, {A,A,A}, {A,A,A}, {A,A,A}, {85,85,85} },
                              { {A,A,A}, {A,A,A}, {A,A,A}, {A,A,A},  {A,A,A}, {A,A,A}, {A,A,A}, {153,153,153}, {85,85,85} },
                              { {A,A,A}, {A,A,A}, {215,215,215}, {215,215,215},  {125,125,125}, {215,215,215}, {215,215,215}, {153,153,153}, {85,85,85} },
                              { {A,A,A}, {A,A,A}, {215,215,215}, {125,125,125},  {0,0,0}, {125,125,125}, {215,215,215}, {153,153,153}, {85,85,85} },
                              { {A,A,A}, {A,A,A}, {125,125,125}, {0,0,0},  {0,0,0}, {0,0,0}, {125,125,125}, {153,153,153}, {85,85,85} },
                              { {A,A,A}, {125,125,125}, {55,55,55}, {55,55,55},  {55,55,55}, {55,55,55}, {55,55,55}, {123,123,123}, {85,85,85} },
                              { {A,A,A}, {225,225,225}, {225,225,225}, {225,225,225},  {225,225,225}, {225,225,225}, {225,225,225}, {153,153,153}, {85,85,85} },
                              { {A,A,A}, {173,173,173}, {173,173,173}, {173,173,173},  {173,173,173}, {173,173,173}, {173,173,173}, {133,133,133}, {85,85,85} },
                              { {85,85,85}, {85,85,85}, {85,85,85}, {85,85,85},  {85,85,85}, {85,85,85}, {85,85,85}, {85,85,85}, {85,85,85} }
                              };
        for (int R = 0; R < 9; R++) {
            for (int C = 0; C < 9; C++) {
                v.setColor(arrow[R][C][0], arrow[R][C][1], arrow[R][C][2], 255);
                // Column C lands at x + width - 11 + C, so the grid spans width - 11 to width - 3
                // inside the box. Row R is drawn upward from height/2 + 3; with height 20 the rows
                // go from y + 13 up to y + 5.
                v.JCDrawPixel(parent.window, upperLeftX + C + width - 11, upperLeftY + height/2 - R + 3);
            }
        }

    }

    public void mousePressedOverClosedSectionOrOverlayBorder() {
        // Pulldown 'name' was pressed.
        if ((Environment.activePulldownMenu != null) && (Environment.activePulldownMenu.parent != parent))
        {
            // Click in pulldown menu's zone, but not main window, closes other pulldown menus.
            Reference.gui.destroyWindow("overlay");
            // All pulldowns share the single window name "overlay", so only one can be open.
            // Another window's open pulldown is closed here first.
            Environment.activePulldownMenu = null;
        }
        if (status == CLOSED) {
            // status = OPEN, overlay = addWindow
            status = OPEN;
            Environment.activePulldownMenu = this;
            int topBorderWidth   = 1;
            int bottomBorderWidth = 2;
            int sideBorderWidth = 1;
            int ystart = parent.yPosition + y + height + 1;   // Just below menu button, allowing room for border width.
            // The menu options overlay will be placed at this position.
            // Build the window for the overlay.
            int overlayHeight = topBorderWidth + options.size() * (height - 1) + bottomBorderWidth;
            // Each option row is height - 1 tall, so rows share a border pixel. For example, 5
            // options of height 20 give 1 + 5*19 + 2 = 98.
            int visibleOptions = options.size();
            // Drop pulldown options that don't fit on screen
            if (overlayHeight > Global.screenResolutionY-25) {
                int amountToShrinkBy = overlayHeight - Global.screenResolutionY+25;       // Amoung of space to cut off in order to fit on screen
                // Eliminate enough buttons to make it fit on the screen
                int numberOfButtonsToEliminate = 1+(amountToShrinkBy/(height-1));
                for (int zz = 0; zz < numberOfButtonsToEliminate; zz++) {
                    visibleOptions--;
                }
                overlayHeight = topBorderWidth + visibleOptions * (height - 1) + bottomBorderWidth;
            }
            // If the overlay is hanging below the bottom of the screen, shift it up
            if (ystart + overlayHeight > Global.screenResolutionY-10) {
                // Shifts the overlay up to keep a 10-pixel gap above the bottom of the screen.
                ystart = Global.screenResolutionY-overlayHeight-10;
            }
            overlay = Reference.gui.addWindow("overlay", 3,
                "", parent.xPosition + x + parent.borderWidth / 2, ystart,
                width - parent.borderWidth,
                overlayHeight, true);
            overlay.titleVisible = false;

            overlay.changeBackgroundColor(new JCColor(255, 255, 255, 220));
            overlay.ignoreWhenSavingAndRestoringEnvironment = true;

            // Each button's intProperty holds its option index, and optionSelected reads it back.
            for (int k = 0; k < visibleOptions; k++) {
                String name = ((StringPair)options.elementAt(k)).name;
                StringTools st2 = new StringTools();
                name = st2.stringReplaceCaseInsensitive (name, "\n", "");
                // Build a button and record it's index.
                // String name, int x, int y, int w, int h, String tag, int activationType, int shape
                overlay.addButton("overlay_" + k, 
                                  topBorderWidth,
                                  sideBorderWidth + (height - 1) * k,
                                  width - 8,
                                  height - 1,
                                  name,
                                  10, 1);
                // Store the button's selection id in text.
                overlay.getButton("overlay_" + k).intProperty = k;
            }
        }
        else {
            // 'name' is closed
            Reference.gui.destroyWindow("overlay");
            status = CLOSED;
            Environment.activePulldownMenu = null;
        }
    }

    public void optionSelected(JCButton chosenOption) {
        // The index comes from the overlay button's intProperty, so it is always below
        // visibleOptions.
        selectedOption = chosenOption.intProperty;
        Reference.gui.destroyWindow("overlay");
        status = CLOSED;
        Environment.activePulldownMenu = null;
        parent.updated = false;
        // Somehow inform parent that selected option has changed.
        Object[] selectedArgs = {new Integer(selectedOption)};
        // Receives the new index as an Integer. A failure is only printed, and the pulldownChanged
        // callback below still runs.
        if (optionalMethodToExecuteWhenNewValueSelected != null) {
            try {
                optionalMethodToExecuteWhenNewValueSelected.invoke(objectHavingOptionalMethodToExecuteWhenNewValueSelected, 
                    selectedArgs);
            }
            catch (Exception ex) {
                System.out.println("Problem invoking method in JCPulldown.optionSelected(..)");
            }
        }

        // Execute the method
        if (objectContainingPulldownChangedMethod != null) {
            Class[] pulldownMethods = {this.getClass ()};
            Object[] parameters = {this};
            try {
                // getDeclaredMethod finds pulldownChanged(JCPulldown) only when it is declared on
                // the object's own class, not inherited. A missing method is caught and logged.
                Method method = objectContainingPulldownChangedMethod.getClass ().getDeclaredMethod ("pulldownChanged", pulldownMethods);
                method.invoke (objectContainingPulldownChangedMethod, parameters);
            }
            catch (Exception e) {
                System.err.println ("A problem occured in JCPulldown.optionSelected()for pulldown '" + name + "': " + e);
            }
        }

    }

}
