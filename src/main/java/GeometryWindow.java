//**************************************************************************************************
class GeometryWindow {

    /**
     * Handle to the open window, or null while it is closed. isCreated, toggleCreated, destroy and
     * drawWindow all branch on this null check, and every control-adding call in drawWindow and
     * drawLowerMenu writes into whatever window this holds.
     */
    JCWindow window;
    /**
     * Bound for the loops over menuItemName. It must equal the length of menuItemName and of
     * lowerMenuHeight, which is 11 for both, or those loops and lookups go out of step with the
     * arrays.
     */
    final int numberOfGeometryMenuItems =
                  11;
    /**
     * Labels of the type checkboxes, in the order of the index constants below. Each string is
     * also the checkbox's name, so processCheckBox finds the clicked type by matching a box name
     * against this array. Prefixed with "GEO_CREATE_", the same string names that type's Create
     * button.
     */
    final String menuItemName[] = {
        "n-Vertex polyhedra",
        "Pyramid",
        "Circle and ellipse",
        "Cylinder",
        "Cone",
        "Superellipsoid",
        "Supertoroid",
        "Block",
        "Platonic solids",
        "Spring",
        "Tear-drop"
    };
    /**
     * Positions in menuItemName and lowerMenuHeight, and the values held by menuItemSelected.
     * drawLowerMenu gives each Create button an intProperty equal to its type's constant, and
     * processCreateButton switches on those numbers as literals, so reordering these values means
     * changing both places.
     */
    final int N_VERTEX_POLYHEDRA = 0,
              PYRAMID = 1,
              ELLIPSE = 2,
              CYLINDER = 3,
              CONE = 4,
              SUPERELLIPSOID = 5,
              SUPERTOROID = 6,
              BLOCK = 7,
              PLATONIC_SOLIDS = 8,
              SPRING = 9,
              TEAR_DROP = 10;
    /**
     * Extra window height needed by each type's parameter panel, indexed like menuItemName.
     * drawWindow adds it to upperMenuHeight, so Block (index 7) gives 132 + 96 = 228 and
     * Superellipsoid (index 5) gives 132 + 138 = 270, before the title bar.
     */
    final int lowerMenuHeight[] = {
                                      68, 82, 110, 138, 124,
                                      138, 124, 96, 124, 138, 96
                                  };
    final int windowWidth =
                  197;
    /**
     * Height of the part holding the type checkboxes. It is not reassigned anywhere in this class.
     */
    int upperMenuHeight =
            132;
    /**
     * Index of the chosen geometry type. It decides which type checkbox is drawn checked, which
     * parameter panel drawLowerMenu builds, and which lowerMenuHeight entry sizes the window.
     */
    int menuItemSelected =
            N_VERTEX_POLYHEDRA;

    /**
     * Shared by all types: when true, processCreateButton calls applyRandomToner after building.
     * The checkbox made by addTonerCheckbox flips it, and each rebuild redraws that checkbox from
     * this field.
     */
    boolean USE_RANDOM_TONER =
            true;

    /**
     * Each parameter field below holds the last accepted value for its type and is named exactly
     * like the input box or checkbox that edits it. processInputBox and processCheckBox match
     * incoming box names against these strings, so renaming a field means renaming its control in
     * drawLowerMenu and its test there too.
     */
    int N_VERTEX_POLYHEDRA_vertexes =
            30;
    float N_VERTEX_POLYHEDRA_radius =
              10.0f;

    float BLOCK_x_length =
              10.0f;
    float BLOCK_y_length =
              10.0f;
    float BLOCK_z_length =
              10.0f;
    int BLOCK_complexity =
            2;

    float PYRAMID_x_length =
              10.0f;
    float PYRAMID_y_length =
              10.0f;
    float PYRAMID_height =
              10.0f;

    float ELLIPSE_x_radius =
              10.0f;
    float ELLIPSE_y_radius =
              10.0f;
    int ELLIPSE_radius_divisions =
            5;
    int ELLIPSE_segments =
            10;
    boolean ELLIPSE_interlaced =
             true;
    float CONE_x_radius =
              5.0f;
    float CONE_y_radius =
              5.0f;
    int CONE_radius_divisions =
            3;
    int CONE_segments =
            10;
    float CONE_height =
              10.0f;
    int CONE_height_divisions =
            5;

    float CYLINDER_x_radius =
              5.0f;
    float CYLINDER_y_radius =
              5.0f;
    int CYLINDER_radius_divisions =
            3;
    int CYLINDER_segments =
            10;
    float CYLINDER_length =
              10.0f;
    int CYLINDER_length_divisions =
            5;
    boolean CYLINDER_interlaced_edges =
             false;

    /**
     * Shape index 0 to 4, in the order tetrahedron, octahedron, hexahedron, icosahedron,
     * dodechedron. processCheckBox sets it and drawLowerMenu turns it back into the one checked
     * box. It is passed unchanged to createPlatonicSolid.
     */
    int PLATONIC_SOLIDS_shape =
            0;
    float PLATONIC_SOLIDS_radius =
              5.0f;

    float SUPERTOROID_radius =
              10.0f;
    float SUPERTOROID_thickness =
              2.5f;
    float SUPERTOROID_n1 =
              1.0f;
    float SUPERTOROID_n2 =
              0.2f;
    int SUPERTOROID_segments =
            20;
    int SUPERTOROID_parimeter_divisions =
            20;

    float SUPERELLIPSOID_x_radius =
              10.0f;
    float SUPERELLIPSOID_y_radius =
              10.0f;
    float SUPERELLIPSOID_z_radius =
              10.0f;
    float SUPERELLIPSOID_n1 =
              0.2f;
    float SUPERELLIPSOID_n2 =
              1.0f;
    int SUPERELLIPSOID_segments =
            20;
    int SUPERELLIPSOID_divisions =
            20;

    float TEAR_DROP_radius =
              10.0f;
    float TEAR_DROP_height =
              10.0f;
    int TEAR_DROP_segments =
            20;
    int TEAR_DROP_divisions =
            20;

    /**
     * The spring fields are checked against each other in processInputBox. Coil radius must stay
     * at or above r1, period length at or above r2, and turns × segments × divisions at or below
     * 99 × 99 = 9801. So the defaults 5, 5, 2, 2, 2, 20, 20 give 2 × 20 × 20 = 800.
     */
    float SPRING_coil_radius =
              5.0f;
    float SPRING_period_length =
              5.0f;
    int SPRING_number_of_turns =
            2;
    float SPRING_r1 =
              2.0f;
    float SPRING_r2 =
              2.0f;
    int SPRING_segments =
            20;
    int SPRING_divisions =
            20;


    //---------------------------------------------------------------------------------
    public GeometryWindow() {
        // The window is built as soon as the object exists. With no saved position yet,
        // restorePosition changes nothing and the window opens at (25, 25), moved up if it would
        // cross the bottom of the screen.
        create();
    }

    //---------------------------------------------------------------------------------
    public boolean isCreated() {
        // Open means a window object is held; destroy is the only method here that sets it back to
        // null.
        return window!=null;
    }

    //---------------------------------------------------------------------------------
    public void toggleCreated() {
        // Closing goes through destroy, so the position is saved. Reopening goes through create,
        // so that saved position is restored.
        if (isCreated())
            destroy(); else
            create();
    }

    //---------------------------------------------------------------------------------
    public void create() {
        // drawWindow must run first, because restorePosition writes into the window it creates.
        // restorePosition then overrides both the default (25, 25) and the bottom-edge clamp in
        // drawWindow, whenever destroy has saved a position.
        drawWindow();
        restorePosition();
    }

    //---------------------------------------------------------------------------------
    public void createAndFetch() {
        create();
        // After the normal build, the GUI is asked to move the window registered as "GEO" to the
        // last clicked mouse point. This replaces any restored position for that opening.
        Reference.gui.changeWindowPosition("GEO", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
    }

    //---------------------------------------------------------------------------------
    public void destroy() {
        // Calling this on a closed window does nothing. Otherwise the position is copied out
        // before the window is destroyed, because the coordinates can no longer be read once the
        // reference is cleared.
        if (window!=null) {
            savedX = window.xPosition;
            savedY = window.yPosition;
            window.destroy();
            // Clearing the reference makes isCreated return false. It also makes the next
            // drawWindow start from the default coordinates rather than try to remove a window
            // that is already gone.
            window = null;
        }
    }

    /**
     * -1 means no position has been saved yet. Both coordinates are set together by destroy.
     */
    private int savedX = -1;
    private int savedY = -1;

    //---------------------------------------------------------------------------------
    private void restorePosition() {
        // Each axis is restored on its own, and only when a saved value exists. Otherwise the
        // position chosen by drawWindow stays.
        if (savedX!=-1) {
            window.xPosition = savedX;
        }
        if (savedY!=-1) {
            window.yPosition = savedY;
        }
    }

    //---------------------------------------------------------------------------------
    public void drawWindow() {
        // Default top-left corner, used only when no window is currently open.
        int x = 25;
        int y = 25;
        // When rebuilding an open window, its current position is kept. The old GUI window is
        // removed first, because the new one is added under the same "GEO" name.
        if (window!=null) {
            x = window.xPosition;
            y = window.yPosition;
            Reference.gui.destroyWindow("GEO");
        }

        // With n-Vertex polyhedra selected this is 132 + 68 = 200; with Spring it is 132 + 138 =
        // 270.
        final int windowHeight =
                  upperMenuHeight + lowerMenuHeight[menuItemSelected];
        window = Reference.gui.addWindow("GEO", 3, "Geometry Builder", x, y,
                                         windowWidth, windowHeight, true);

        // keep the window inside the bottom of the screen
        final int h = windowHeight + window.titleHeight;
        // Adds the title bar to the body height and compares the bottom edge with the screen
        // height. For example, on a 768-pixel-high screen, a 200-pixel body with a 15-pixel title
        // placed at y = 600 gives 600 + 215 ≥ 768, so y becomes 768 − 15 − 200 = 553 and the
        // bottom edge lands on the screen's bottom line.
        if (window.yPosition+h >= Global.screenResolutionY) {
            window.yPosition = Global.screenResolutionY - window.titleHeight - (windowHeight);
        }

        (new JCPopupMenu(window, "geoWindowPopup")).addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null,
                this, JCReflect.getMethod(this, "destroy"), null);

        // The window is a new object after every rebuild, so the stored color for "GEO" has to be
        // applied again each time.
        Environment.windowColors.restoreWindowColor("GEO");

        // One checkbox per type, stacked 12 pixels apart from y = 6 for the first to y = 126 for
        // the eleventh. Only the box whose index equals menuItemSelected is drawn checked. Each
        // label sits 7 pixels lower than its box, at 13 + i × 12, and 15 pixels right of the box.
        for (int i=0; i<numberOfGeometryMenuItems; i++) {
            final int yy = 6+i*12;
            window.addCheckBox(menuItemName[i], 3, yy, i==menuItemSelected);
            window.addTextElement("", menuItemName[i], 15, 6+7+i*12, JCColor.lightYellow);
        }
        // Separator at y = 140, just under the last type label at 133. The lower panel's heading
        // starts at 154.
        window.addTextElement("", "_________________________________", 0, 140, JCColor.lightYellow);

        // The parameter panel is added after the type list and reads menuItemSelected. So callers
        // that change the selection must do so before calling drawWindow, as processCheckBox does.
        drawLowerMenu();
    }

    //---------------------------------------------------------------------------------
    public void processCheckBox(JCCheckBox box, boolean selected) {
        // All checkbox clicks arrive here, both type boxes and option boxes. The name alone
        // decides which branch applies.
        final String name = box.name;


        // Geometry selection.......................................
        int itemIndex;
        // Linear search over the type labels. The loop stops at numberOfGeometryMenuItems (11)
        // when the name is not a type label, for example "USE_RANDOM_TONER". That case skips the
        // selection block and falls through to the option tests.
        for (itemIndex=0; itemIndex<numberOfGeometryMenuItems && !name.equals(menuItemName[itemIndex]); itemIndex++) ;

        if (itemIndex<numberOfGeometryMenuItems) {

            // Keep the current item checked and exit.
            if (!selected) {
                // Unchecking the selected type is undone: the box is checked again and the
                // window's updated flag cleared. The method returns without rebuilding, so one
                // type stays selected at all times.
                box.selected(true);
                window.updated = false;
                return;
            }

            // Deselect the currently selected item.
            final String selectedName = menuItemName[menuItemSelected];
            // The old type's box is found by its label and unchecked before menuItemSelected is
            // overwritten, because afterwards the field no longer names it. Clicking a different
            // type therefore goes through this path once and then rebuilds below.
            JCCheckBox oldItem =
                       window.getCheckBox(selectedName);
            oldItem.selected(false);

            // The rebuild at the end of the method picks up this index and resizes the window to
            // the new panel's height.
            menuItemSelected = itemIndex;
         }

        // Option checkboxes........................................
        if (name.equals("USE_RANDOM_TONER")) {
            // Option flags are flipped rather than copied from the selected argument. They stay in
            // step with the boxes because every rebuild draws each box from its field.
            USE_RANDOM_TONER = !USE_RANDOM_TONER;
        }
        if (name.equals("CYLINDER_interlaced_edges")) {
            CYLINDER_interlaced_edges = !CYLINDER_interlaced_edges;
        }
        if (name.equals("ELLIPSE_interlaced")) {
            ELLIPSE_interlaced = !ELLIPSE_interlaced;
        }
        // The five shape boxes behave like radio buttons. A click on any of them sets the index
        // whether it checks or unchecks the box, and the rebuild then draws only that box checked.
        // So clicking the already checked shape leaves it checked.
        if (name.equals("PLATONIC_SOLIDS_tetrahedron")) {
            PLATONIC_SOLIDS_shape = 0;
        }
        if (name.equals("PLATONIC_SOLIDS_octahedron")) {
            PLATONIC_SOLIDS_shape = 1;
        }
        if (name.equals("PLATONIC_SOLIDS_hexahedron")) {
            PLATONIC_SOLIDS_shape = 2;
        }
        if (name.equals("PLATONIC_SOLIDS_icosahedron")) {
            PLATONIC_SOLIDS_shape = 3;
        }
        if (name.equals("PLATONIC_SOLIDS_dodechedron")) {
            PLATONIC_SOLIDS_shape = 4;
        }

        // Every path except the early return above rebuilds the whole window, discarding and
        // re-adding all controls. The current position is kept because drawWindow reads it from
        // the old window.
        drawWindow();
    }

    /**
     * Returned by getInt when parsing fails. Any input that parses to exactly this value is also
     * treated as a failure by the callers and leaves the field unchanged.
     */
    static final int INT_PARSE_ERROR_CODE =
                   -1352463574;          // random integer unlikely to be a number that this input can hold
    /**
     * Returned by getFloat on any failure. getFloat only returns values strictly between 0 and
     * 1000000, so this negative value never collides with an accepted number.
     */
    static final float FLOAT_PARSE_ERROR_CODE =
                     (float)-1.13524e-12; // random double unlikely to be a number that this input can hold

    //---------------------------------------------------------------------------------
    private int getInt(String text) {
        try {
            // Any parse failure, for example "", "3.5", "1e3" or a number beyond int range, queues
            // the alert and falls through to return the error code. Range checks are left to each
            // caller in processInputBox.
            return Integer.parseInt(text);
        } catch (Exception e) {
            Reference.alertManager.messageQueued("Please enter a valid integer.");
        }
        return INT_PARSE_ERROR_CODE;
    }

    //---------------------------------------------------------------------------------
    private float getFloat(String text) {
        float n;
        try {
            n = Float.parseFloat(text);
            // Accepted values lie strictly between 0 and 1000000. So "0", "-2", "1e6" and "NaN"
            // all parse but queue "Value out of range", while "1.423e-5" is accepted. Either alert
            // path ends at the error-code return.
            if (n>0 && n<1000000) {
                return n;
            } else {
                Reference.alertManager.messageQueued("Value out of range.");
            }
        } catch (Exception e) {
            Reference.alertManager.messageQueued("Please enter a valid floating-point number. For example '10', '3.14159265', '1.423e-5'.");
        }
        return FLOAT_PARSE_ERROR_CODE;
    }

    //---------------------------------------------------------------------------------
    // be sure not to modify any
    // variables if there is an exception.
    public void processInputBox(JCInputBox box) {

        // The box name selects the one block below that applies. Names that match no block change
        // nothing, but the window is still rebuilt at the end.
        String name = box.name;
        String text = box.text;
        // n and r are only assigned inside a block whose name matched, and each is compared with
        // its error code before use.
        int n;
        float r;


        // N_VERTEX POLYHEDRON.............................................................................

        if (name.equals("N_VERTEX_POLYHEDRA_vertexes")) {
            // Each integer block follows the same pattern: parse, compare with the error code,
            // check the range, and only then assign. A rejected value queues one alert and leaves
            // the field as it was. For example, "900" passes getInt but fails the 4 to 800 range.
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=4 && n<=800) {
                    N_VERTEX_POLYHEDRA_vertexes = n;
                } else {
                    Reference.alertManager.messageQueued("The number of vertexes must be between 4 and 800.");
                }
            }
        }
        // Float fields with no extra test accept anything getFloat accepts, so this radius can be
        // any value in (0, 1000000).
        if (name.equals("N_VERTEX_POLYHEDRA_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                N_VERTEX_POLYHEDRA_radius = r;
            }
        }


        // BLOCK.............................................................................

        if (name.equals("BLOCK_x_length")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                BLOCK_x_length = r;
            }
        }
        if (name.equals("BLOCK_y_length")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                BLOCK_y_length = r;
            }
        }
        if (name.equals("BLOCK_z_length")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                BLOCK_z_length = r;
            }
        }
        // Complexity accepts 1 to 20 inclusive; "0" or "21" queue the alert and keep the old
        // value.
        if (name.equals("BLOCK_complexity")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=1 && n<=20) {
                    BLOCK_complexity = n;
                } else {
                    Reference.alertManager.messageQueued("Surface complexity must be between 1 and 20.");
                }
            }
        }


        // PYRAMID.............................................................................

        if (name.equals("PYRAMID_x_length")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                PYRAMID_x_length = r;
            }
        }
        if (name.equals("PYRAMID_y_length")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                PYRAMID_y_length = r;
            }
        }
        if (name.equals("PYRAMID_height")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                PYRAMID_height = r;
            }
        }


        // ELLIPSE.............................................................................

        if (name.equals("ELLIPSE_x_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                ELLIPSE_x_radius = r;
            }
        }
        if (name.equals("ELLIPSE_y_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                ELLIPSE_y_radius = r;
            }
        }
        // Radius divisions accept 1 to 20 and segments 1 to 200. The same limits are repeated for
        // the cone and cylinder below, each tested on its own field.
        if (name.equals("ELLIPSE_radius_divisions")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=1 && n<=20) {
                    ELLIPSE_radius_divisions = n;
                } else {
                    Reference.alertManager.messageQueued("The number of radius divisions must be between 1 and 20.");
                }
            }
        }
        if (name.equals("ELLIPSE_segments")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=1 && n<=200) {
                    ELLIPSE_segments = n;
                } else {
                    Reference.alertManager.messageQueued("The number of segments must be between 1 and 200.");
                }
            }
        }


        // CONE.............................................................................

        if (name.equals("CONE_x_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                CONE_x_radius = r;
            }
        }
        if (name.equals("CONE_y_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                CONE_y_radius = r;
            }
        }
        if (name.equals("CONE_radius_divisions")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=1 && n<=20) {
                    CONE_radius_divisions = n;
                } else {
                    Reference.alertManager.messageQueued("The number of radius divisions must be between 1 and 20.");
                }
            }
        }
        if (name.equals("CONE_segments")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=1 && n<=200) {
                    CONE_segments = n;
                } else {
                    Reference.alertManager.messageQueued("The number of segments must be between 1 and 200.");
                }
            }
        }
        if (name.equals("CONE_height")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                CONE_height = r;
            }
        }
        if (name.equals("CONE_height_divisions")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=1 && n<=20) {
                    CONE_height_divisions = n;
                } else {
                    Reference.alertManager.messageQueued("The number of height divisions must be between 1 and 20.");
                }
            }
        }


        // CYLINDER.............................................................................

        if (name.equals("CYLINDER_x_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                CYLINDER_x_radius = r;
            }
        }
        if (name.equals("CYLINDER_y_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                CYLINDER_y_radius = r;
            }
        }
        if (name.equals("CYLINDER_radius_divisions")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=1 && n<=20) {
                    CYLINDER_radius_divisions = n;
                } else {
                    Reference.alertManager.messageQueued("The number of radius divisions must be between 1 and 20.");
                }
            }
        }
        if (name.equals("CYLINDER_segments")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=1 && n<=200) {
                    CYLINDER_segments = n;
                } else {
                    Reference.alertManager.messageQueued("The number of segments must be between 1 and 200.");
                }
            }
        }
        if (name.equals("CYLINDER_length")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                CYLINDER_length = r;
            }
        }
        if (name.equals("CYLINDER_length_divisions")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=1 && n<=20) {
                    CYLINDER_length_divisions = n;
                } else {
                    Reference.alertManager.messageQueued("The number of height divisions must be between 1 and 20.");
                }
            }
        }


        // PLATONIC SOLIDS..................................................................................

        if (name.equals("PLATONIC_SOLIDS_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                PLATONIC_SOLIDS_radius = r;
            }
        }


        // SUPERTOROID..................................................................................

        if (name.equals("SUPERTOROID_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                SUPERTOROID_radius = r;
            }
        }
        if (name.equals("SUPERTOROID_thickness")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                SUPERTOROID_thickness = r;
            }
        }
        if (name.equals("SUPERTOROID_n1")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                SUPERTOROID_n1 = r;
            }
        }
        if (name.equals("SUPERTOROID_n2")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                SUPERTOROID_n2 = r;
            }
        }
        // Both supertoroid counts need at least 3 and at most 100.
        if (name.equals("SUPERTOROID_segments")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=3 && n<=100) {
                    SUPERTOROID_segments = n;
                } else {
                    Reference.alertManager.messageQueued("The number of segments must be between 3 and 100.");
                }
            }
        }
        if (name.equals("SUPERTOROID_parimeter_divisions")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=3 && n<=100) {
                    SUPERTOROID_parimeter_divisions = n;
                } else {
                    Reference.alertManager.messageQueued("The number of parimeter divisions must be between 3 and 100.");
                }
            }
        }


        // SUPERELLIPSOID..................................................................................

        if (name.equals("SUPERELLIPSOID_x_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                SUPERELLIPSOID_x_radius = r;
            }
        }
        if (name.equals("SUPERELLIPSOID_y_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                SUPERELLIPSOID_y_radius = r;
            }
        }
        if (name.equals("SUPERELLIPSOID_z_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                SUPERELLIPSOID_z_radius = r;
            }
        }
        if (name.equals("SUPERELLIPSOID_n1")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                SUPERELLIPSOID_n1 = r;
            }
        }
        if (name.equals("SUPERELLIPSOID_n2")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                SUPERELLIPSOID_n2 = r;
            }
        }
        if (name.equals("SUPERELLIPSOID_segments")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=3 && n<=100) {
                    SUPERELLIPSOID_segments = n;
                } else {
                    Reference.alertManager.messageQueued("The number of segments must be between 3 and 100.");
                }
            }
        }
        // Superellipsoid divisions accept 2 to 100, while its segments above need at least 3.
        if (name.equals("SUPERELLIPSOID_divisions")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=2 && n<=100) {
                    SUPERELLIPSOID_divisions = n;
                } else {
                    Reference.alertManager.messageQueued("The number of divisions must be between 2 and 100.");
                }
            }
        }


        // TEAR_DROP..................................................................................

        if (name.equals("TEAR_DROP_radius")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                TEAR_DROP_radius = r;
            }
        }
        if (name.equals("TEAR_DROP_height")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                TEAR_DROP_height = r;
            }
        }
        // Tear-drop divisions and segments both accept 2 to 100.
        if (name.equals("TEAR_DROP_divisions")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=2 && n<=100) {
                    TEAR_DROP_divisions = n;
                } else {
                    Reference.alertManager.messageQueued("The number of divisions must be between 2 and 100.");
                }
            }
        }
        if (name.equals("TEAR_DROP_segments")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n>=2 && n<=100) {
                    TEAR_DROP_segments = n;
                } else {
                    Reference.alertManager.messageQueued("The number of segments must be between 2 and 100.");
                }
            }
        }


        // SPRING.............................................................................

        if (name.equals("SPRING_coil_radius")) {
            // The coil radius is refused when below the current r1. Together with the r1 test
            // below, this keeps coil radius ≥ r1 whichever of the two is edited. With r1 = 2,
            // entering 1.5 is refused and 2 is accepted.
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                if (r<SPRING_r1) {
                    Reference.alertManager.messageQueued("The coil radius must be between 0 and r1.");
                } else {
                    SPRING_coil_radius = r;
                }
            }
        }
        // Same pairing as above, for period length and r2: with r2 = 2, a period length of 1 is
        // refused and 2 is accepted.
        if (name.equals("SPRING_period_length")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                if (r<SPRING_r2) {
                    Reference.alertManager.messageQueued("The period length must be between 0 and r2.");
                } else {
                    SPRING_period_length = r;
                }
            }
        }
        // The product test uses the stored divisions and segments. With both at 20, up to 24 turns
        // pass (24 × 400 = 9600) and 25 fails (10000 > 9801).
        if (name.equals("SPRING_number_of_turns")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n<1) {
                    Reference.alertManager.messageQueued("There must be at least 1 turn.");
                } else if (n*SPRING_divisions*SPRING_segments>99*99) {
                    Reference.alertManager.messageQueued("The combination of segments, divisions and number of turns cannot be that large.");
                } else {
                    SPRING_number_of_turns = n;
                }
            }
        }
        if (name.equals("SPRING_r1")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                // The upper bound is the current coil radius. With coil radius 5, r1 = 5 is
                // accepted and 5.1 is refused. Raise the coil radius first to allow a larger r1.
                if (r<0 || r>SPRING_coil_radius) {
                    Reference.alertManager.messageQueued("r1 must be between 0 and the coil radius.");
                } else {
                    SPRING_r1 = r;
                }
            }
        }
        if (name.equals("SPRING_r2")) {
            r = getFloat(text);
            if (r!=FLOAT_PARSE_ERROR_CODE) {
                // The upper bound is the current period length. With period length 5, r2 = 5 is
                // accepted and 5.5 is refused.
                if (r<0 || r>SPRING_period_length) {
                    Reference.alertManager.messageQueued("r2 must be between 0 and the period length.");
                } else {
                    SPRING_r2 = r;
                }
            }
        }
        // Divisions need at least 2 and obey the same product limit, using the stored segments and
        // turns. With segments 20 and 2 turns, 245 divisions pass (245 × 40 = 9800) and 246 fail
        // (9840).
        if (name.equals("SPRING_divisions")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n<2) {
                    Reference.alertManager.messageQueued("There must be at least 2 divisions.");
                } else if (n*SPRING_segments*SPRING_number_of_turns>99*99) {
                    Reference.alertManager.messageQueued("The combination of segments, divisions and number of turns cannot be that large.");
                } else {
                    SPRING_divisions = n;
                }
            }
        }
        // Segments need at least 2 under the same limit. With 20 divisions and 2 turns, 245
        // segments pass and 246 fail, mirroring the divisions test.
        if (name.equals("SPRING_segments")) {
            n = getInt(text);
            if (n!=INT_PARSE_ERROR_CODE) {
                if (n<2) {
                    Reference.alertManager.messageQueued("There must be at least 2 segments.");
                } else if (n*SPRING_divisions*SPRING_number_of_turns>99*99) {
                    Reference.alertManager.messageQueued("The combination of segments, divisions and number of turns cannot be that large.");
                } else {
                    SPRING_segments = n;
                }
            }
        }



        // The rebuild always runs, so after a rejected entry the input box shows the stored value
        // again, because drawLowerMenu fills each box from its field.
        drawWindow();
    }

    //---------------------------------------------------------------------------------
    private void drawLowerMenu() {

        // Used both as the panel heading and in the Create button's name "GEO_CREATE_" + label.
        final String itemName = menuItemName[menuItemSelected];

        // Each case puts a heading at y = 154 and a 44 × 13 Create button at x = 151, 10 pixels
        // higher. Rows of label and input box follow, 14 pixels apart from y = 168, each box drawn
        // 9 pixels above its label. The last row's y is handed to addTonerCheckbox.
        switch (menuItemSelected) {

            // n-VERTEX POLYHEDRA...................................................................................................
            case N_VERTEX_POLYHEDRA:
                window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                // intProperty 0 selects the createSphere call in processCreateButton. Every case
                // sets this to the same number as its type's index constant.
                window.getButton("GEO_CREATE_"+itemName).intProperty = 0;
                window.addTextElement("", "Number of vertexes", 4, 168, JCColor.lightYellow);
                // The field is turned into the box's initial text by string concatenation, so a
                // float shows as, for example, "10.0". The box name matches the test in
                // processInputBox.
                window.addInputBox("N_VERTEX_POLYHEDRA_vertexes", 130, 159, 65, ""+N_VERTEX_POLYHEDRA_vertexes);
                window.addTextElement("", "Radius", 4, 182, JCColor.lightYellow);
                window.addInputBox("N_VERTEX_POLYHEDRA_radius", 130, 173, 65, ""+N_VERTEX_POLYHEDRA_radius);
                // 182 is the radius row, so the toner checkbox lands one row lower, at 189.
                addTonerCheckbox(182);
            break;


            // BLOCK...................................................................................................
            case BLOCK:
                window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                window.getButton("GEO_CREATE_"+itemName).intProperty = 7;
                window.addTextElement("", "X length", 4, 168, JCColor.lightYellow);
                window.addInputBox("BLOCK_x_length", 130, 159, 65, ""+BLOCK_x_length);
                window.addTextElement("", "Y length", 4, 182, JCColor.lightYellow);
                window.addInputBox("BLOCK_y_length", 130, 173, 65, ""+BLOCK_y_length);
                window.addTextElement("", "Z length", 4, 196, JCColor.lightYellow);
                window.addInputBox("BLOCK_z_length", 130, 187, 65, ""+BLOCK_z_length);
                window.addTextElement("", "Complexity", 4, 210, JCColor.lightYellow);
                window.addInputBox("BLOCK_complexity", 130, 201, 65, ""+BLOCK_complexity);
                addTonerCheckbox(210);
            break;


            // PYRAMID...................................................................................................
            case PYRAMID:
                window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                window.getButton("GEO_CREATE_"+itemName).intProperty = 1;
                window.addTextElement("", "X length", 4, 168, JCColor.lightYellow);
                window.addInputBox("PYRAMID_x_length", 130, 159, 65, ""+PYRAMID_x_length);
                window.addTextElement("", "Y length", 4, 182, JCColor.lightYellow);
                window.addInputBox("PYRAMID_y_length", 130, 173, 65, ""+PYRAMID_y_length);
                window.addTextElement("", "Height", 4, 196, JCColor.lightYellow);
                window.addInputBox("PYRAMID_height", 130, 187, 65, ""+PYRAMID_height);
                addTonerCheckbox(196);
            break;


            // ELLIPSE...................................................................................................
            case ELLIPSE:
                window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                window.getButton("GEO_CREATE_"+itemName).intProperty = 2;
                window.addTextElement("", "X radius", 4, 168, JCColor.lightYellow);
                window.addInputBox("ELLIPSE_x_radius", 130, 159, 65, ""+ELLIPSE_x_radius);
                window.addTextElement("", "Y radius", 4, 182, JCColor.lightYellow);
                window.addInputBox("ELLIPSE_y_radius", 130, 173, 65, ""+ELLIPSE_y_radius);
                window.addTextElement("", "Radius divisions", 4, 196, JCColor.lightYellow);
                window.addInputBox("ELLIPSE_radius_divisions", 130, 187, 65, ""+ELLIPSE_radius_divisions);
                window.addTextElement("", "Segments", 4, 210, JCColor.lightYellow);
                window.addInputBox("ELLIPSE_segments", 130, 201, 65, ""+ELLIPSE_segments);
                window.addTextElement("", "Interlaced", 4+12, 224, JCColor.lightYellow);
                // Checkbox rows put the box at x = 4, 7 pixels above its label. The label is moved
                // 12 pixels right to leave room for the box.
                window.addCheckBox("ELLIPSE_interlaced", 4, 217, ELLIPSE_interlaced);
                addTonerCheckbox(224);
            break;


            // PLATONIC SOLIDS...................................................................................................
            case PLATONIC_SOLIDS:
                {
                    // These flags are set from PLATONIC_SOLIDS_shape so that exactly one box is
                    // checked when the index is 0 to 4. The braces keep them local to this case.
                    boolean tetrahedron = false;
                    boolean octahedron = false;
                    boolean hexahedron = false;
                    boolean icosahedron = false;
                    boolean dodechedron = false;
                    if (PLATONIC_SOLIDS_shape==0) tetrahedron = true;
                    if (PLATONIC_SOLIDS_shape==1) octahedron = true;
                    if (PLATONIC_SOLIDS_shape==2) hexahedron = true;
                    if (PLATONIC_SOLIDS_shape==3) icosahedron = true;
                    if (PLATONIC_SOLIDS_shape==4) dodechedron = true;
    
                    window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                    window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                    // intProperty 8 selects createPlatonicSolid, which receives the shape index
                    // and the size multiple.
                    window.getButton("GEO_CREATE_"+itemName).intProperty = 8;
                    window.addTextElement("", "Tetrahedron", 4+12, 168, JCColor.lightYellow);
                    window.addCheckBox("PLATONIC_SOLIDS_tetrahedron", 4, 162, tetrahedron);
                    window.addTextElement("", "Octahedron", 4+12, 182, JCColor.lightYellow);
                    window.addCheckBox("PLATONIC_SOLIDS_octahedron", 4, 176, octahedron);
                    window.addTextElement("", "Hexahedron", 4+12, 196, JCColor.lightYellow);
                    window.addCheckBox("PLATONIC_SOLIDS_hexahedron", 4, 189, hexahedron);
                    window.addTextElement("", "Icosahedron", 4+12, 210, JCColor.lightYellow);
                    window.addCheckBox("PLATONIC_SOLIDS_icosahedron", 4, 203, icosahedron);
                    window.addTextElement("", "Dodechedron", 4+12, 224, JCColor.lightYellow);
                    window.addCheckBox("PLATONIC_SOLIDS_dodechedron", 4, 217, dodechedron);
                    window.addTextElement("", "Size multiple", 4, 238, JCColor.lightYellow);
                    // Labelled "Size multiple" but stored in PLATONIC_SOLIDS_radius. It goes
                    // through the same float range as the other sizes.
                    window.addInputBox("PLATONIC_SOLIDS_radius", 130, 229, 65, ""+PLATONIC_SOLIDS_radius);
                    addTonerCheckbox(238);
                }
            break;


            // SUPERTOROID...................................................................................................
            case SUPERTOROID:
                window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                // intProperty 6 selects createSupertoroid. The six inputs below map one-to-one
                // onto its arguments in the same order.
                window.getButton("GEO_CREATE_"+itemName).intProperty = 6;
                window.addTextElement("", "Radius", 4, 168, JCColor.lightYellow);
                window.addInputBox("SUPERTOROID_radius", 130, 159, 65, ""+SUPERTOROID_radius);
                window.addTextElement("", "Thickness", 4, 182, JCColor.lightYellow);
                window.addInputBox("SUPERTOROID_thickness", 130, 173, 65, ""+SUPERTOROID_thickness);
                window.addTextElement("", "n1", 4, 196, JCColor.lightYellow);
                window.addInputBox("SUPERTOROID_n1", 130, 187, 65, ""+SUPERTOROID_n1);
                window.addTextElement("", "n2", 4, 210, JCColor.lightYellow);
                window.addInputBox("SUPERTOROID_n2", 130, 201, 65, ""+SUPERTOROID_n2);
                window.addTextElement("", "Segments", 4, 224, JCColor.lightYellow);
                window.addInputBox("SUPERTOROID_segments", 130, 215, 65, ""+SUPERTOROID_segments);
                window.addTextElement("", "Parimeter divisions", 4, 238, JCColor.lightYellow);
                window.addInputBox("SUPERTOROID_parimeter_divisions", 130, 229, 65, ""+SUPERTOROID_parimeter_divisions);
                addTonerCheckbox(238);
            break;


            // SUPERELLIPSOID...................................................................................................
            case SUPERELLIPSOID:
                window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                // intProperty 5 selects createSuperellipsoid. This is the tallest panel together
                // with cylinder and spring, so the toner row lands at 252, which lowerMenuHeight
                // 138 accommodates.
                window.getButton("GEO_CREATE_"+itemName).intProperty = 5;
                window.addTextElement("", "X radius", 4, 168, JCColor.lightYellow);
                window.addInputBox("SUPERELLIPSOID_x_radius", 130, 159, 65, ""+SUPERELLIPSOID_x_radius);
                window.addTextElement("", "Y radius", 4, 182, JCColor.lightYellow);
                window.addInputBox("SUPERELLIPSOID_y_radius", 130, 173, 65, ""+SUPERELLIPSOID_y_radius);
                window.addTextElement("", "Z radius", 4, 196, JCColor.lightYellow);
                window.addInputBox("SUPERELLIPSOID_z_radius", 130, 187, 65, ""+SUPERELLIPSOID_z_radius);
                window.addTextElement("", "n1", 4, 210, JCColor.lightYellow);
                window.addInputBox("SUPERELLIPSOID_n1", 130, 201, 65, ""+SUPERELLIPSOID_n1);
                window.addTextElement("", "n2", 4, 224, JCColor.lightYellow);
                window.addInputBox("SUPERELLIPSOID_n2", 130, 215, 65, ""+SUPERELLIPSOID_n2);
                window.addTextElement("", "Segments", 4, 238, JCColor.lightYellow);
                window.addInputBox("SUPERELLIPSOID_segments", 130, 229, 65, ""+SUPERELLIPSOID_segments);
                window.addTextElement("", "Divisions", 4, 252, JCColor.lightYellow);
                window.addInputBox("SUPERELLIPSOID_divisions", 130, 243, 65, ""+SUPERELLIPSOID_divisions);
                addTonerCheckbox(252);
            break;


            // CYLINDER...................................................................................................
            case CYLINDER:
                window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                window.getButton("GEO_CREATE_"+itemName).intProperty = 3;
                window.addTextElement("", "X radius", 4, 168, JCColor.lightYellow);
                window.addInputBox("CYLINDER_x_radius", 130, 159, 65, ""+CYLINDER_x_radius);
                window.addTextElement("", "Y radius", 4, 182, JCColor.lightYellow);
                window.addInputBox("CYLINDER_y_radius", 130, 173, 65, ""+CYLINDER_y_radius);
                window.addTextElement("", "Radius divisions", 4, 196, JCColor.lightYellow);
                window.addInputBox("CYLINDER_radius_divisions", 130, 187, 65, ""+CYLINDER_radius_divisions);
                window.addTextElement("", "Segments", 4, 210, JCColor.lightYellow);
                window.addInputBox("CYLINDER_segments", 130, 201, 65, ""+CYLINDER_segments);
                window.addTextElement("", "Length", 4, 224, JCColor.lightYellow);
                window.addInputBox("CYLINDER_length", 130, 215, 65, ""+CYLINDER_length);
                window.addTextElement("", "Length divisions", 4, 238, JCColor.lightYellow);
                window.addInputBox("CYLINDER_length_divisions", 130, 229, 65, ""+CYLINDER_length_divisions);
                window.addTextElement("", "Interlaced edges", 4+12, 252, JCColor.lightYellow);
                // The interlaced flag is the last row above the toner checkbox. processCheckBox
                // flips CYLINDER_interlaced_edges when it is clicked.
                window.addCheckBox("CYLINDER_interlaced_edges", 4, 245, CYLINDER_interlaced_edges);
                addTonerCheckbox(252);
            break;


            // CONE...................................................................................................
            case CONE:
                window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                window.getButton("GEO_CREATE_"+itemName).intProperty = 4;
                window.addTextElement("", "X radius", 4, 168, JCColor.lightYellow);
                window.addInputBox("CONE_x_radius", 130, 159, 65, ""+CONE_x_radius);
                window.addTextElement("", "Y radius", 4, 182, JCColor.lightYellow);
                window.addInputBox("CONE_y_radius", 130, 173, 65, ""+CONE_y_radius);
                window.addTextElement("", "Radius divisions", 4, 196, JCColor.lightYellow);
                window.addInputBox("CONE_radius_divisions", 130, 187, 65, ""+CONE_radius_divisions);
                window.addTextElement("", "Segments", 4, 210, JCColor.lightYellow);
                window.addInputBox("CONE_segments", 130, 201, 65, ""+CONE_segments);
                window.addTextElement("", "Height", 4, 224, JCColor.lightYellow);
                window.addInputBox("CONE_height", 130, 215, 65, ""+CONE_height);
                window.addTextElement("", "Height divisions", 4, 238, JCColor.lightYellow);
                window.addInputBox("CONE_height_divisions", 130, 229, 65, ""+CONE_height_divisions);
                addTonerCheckbox(238);
            break;


            // SPRING...................................................................................................
            case SPRING:
                window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                // intProperty 9 selects createSpring. The limits that tie these seven inputs
                // together are enforced in processInputBox, not here.
                window.getButton("GEO_CREATE_"+itemName).intProperty = 9;
                window.addTextElement("", "Coil radius", 4, 168, JCColor.lightYellow);
                window.addInputBox("SPRING_coil_radius", 130, 159, 65, ""+SPRING_coil_radius);
                window.addTextElement("", "Period length", 4, 182, JCColor.lightYellow);
                window.addInputBox("SPRING_period_length", 130, 173, 65, ""+SPRING_period_length);
                window.addTextElement("", "r1", 4, 196, JCColor.lightYellow);
                window.addInputBox("SPRING_r1", 130, 187, 65, ""+SPRING_r1);
                window.addTextElement("", "r2", 4, 210, JCColor.lightYellow);
                window.addInputBox("SPRING_r2", 130, 201, 65, ""+SPRING_r2);
                window.addTextElement("", "Number of turns", 4, 224, JCColor.lightYellow);
                window.addInputBox("SPRING_number_of_turns", 130, 215, 65, ""+SPRING_number_of_turns);
                window.addTextElement("", "Segments", 4, 238, JCColor.lightYellow);
                window.addInputBox("SPRING_segments", 130, 229, 65, ""+SPRING_segments);
                window.addTextElement("", "Divisions", 4, 252, JCColor.lightYellow);
                window.addInputBox("SPRING_divisions", 130, 243, 65, ""+SPRING_divisions);
                addTonerCheckbox(252);
            break;


            // TEAR_DROP...................................................................................................
            case TEAR_DROP:
                window.addTextElement("", itemName, 4, 154, JCColor.lightYellow);
                window.addButton("GEO_CREATE_"+itemName, 151, 154-10, 44, 13, "Create", 0, 0);
                // intProperty 10 selects createTearDrop, which takes radius, height, segments and
                // divisions in that order.
                window.getButton("GEO_CREATE_"+itemName).intProperty = 10;
                window.addTextElement("", "Radius", 4, 168, JCColor.lightYellow);
                window.addInputBox("TEAR_DROP_radius", 130, 159, 65, ""+TEAR_DROP_radius);
                window.addTextElement("", "Height", 4, 182, JCColor.lightYellow);
                window.addInputBox("TEAR_DROP_height", 130, 173, 65, ""+TEAR_DROP_height);
                window.addTextElement("", "Segments", 4, 196, JCColor.lightYellow);
                window.addInputBox("TEAR_DROP_segments", 130, 187, 65, ""+TEAR_DROP_segments);
                window.addTextElement("", "Divisions", 4, 210, JCColor.lightYellow);
                window.addInputBox("TEAR_DROP_divisions", 130, 201, 65, ""+TEAR_DROP_divisions);
                addTonerCheckbox(210);
            break;
        }
    }

    private void addTonerCheckbox(int y) {
            // The toner checkbox goes one row below the given row: box at y + 7, label at y + 14.
            // For Tear-drop, the last row is 210, giving the box at 217 and the label at 224.
            window.addCheckBox("USE_RANDOM_TONER", 4, y+7, USE_RANDOM_TONER);
            window.addTextElement("", "Use random toner", 4+12, y+14, JCColor.lightYellow);
    }

    //---------------------------------------------------------------------------------
    public void processCreateButton(JCButton button) {

        // first unselect all vertexes and polygons
        Reference.objectEditor.deselectAllPolygonsAndVertexes();

        // The case numbers must match the intProperty values set in drawLowerMenu. A button
        // carrying any other value builds nothing, though the toner step after the switch still
        // runs.
        switch (button.intProperty) {

            case 0:
                // The n-Vertex type is built by createSphere from the vertex count and radius.
                Reference.objectEditor.builder.createSphere(N_VERTEX_POLYHEDRA_vertexes,N_VERTEX_POLYHEDRA_radius);
            break;

            case 1:
                Reference.objectEditor.builder.createPyramid(PYRAMID_x_length,PYRAMID_y_length,PYRAMID_height);
            break;

            case 2:
                // The interlaced flag chooses between two builder methods that take identical
                // arguments, including the fixed 0 and false.
                if (ELLIPSE_interlaced) {
                    Reference.objectEditor.builder.createEllipseInterlaced(ELLIPSE_x_radius,ELLIPSE_y_radius,0,ELLIPSE_radius_divisions,ELLIPSE_segments,false);
                } else {
                    Reference.objectEditor.builder.createEllipse(ELLIPSE_x_radius,ELLIPSE_y_radius,0,ELLIPSE_radius_divisions,ELLIPSE_segments,false);
                }
            break;

            case 3:
                // The cylinder passes its interlaced flag as the last argument rather than
                // choosing a different method as the ellipse does.
                Reference.objectEditor.builder.createCylinder(CYLINDER_x_radius,CYLINDER_y_radius,CYLINDER_radius_divisions,CYLINDER_segments,CYLINDER_length,CYLINDER_length_divisions,CYLINDER_interlaced_edges);
            break;

            case 4:
                Reference.objectEditor.builder.createCone(CONE_x_radius,CONE_y_radius,CONE_radius_divisions,CONE_segments,CONE_height,CONE_height_divisions);
            break;

            case 5:
                Reference.objectEditor.builder.createSuperellipsoid(
                        SUPERELLIPSOID_x_radius,
                        SUPERELLIPSOID_y_radius,
                        SUPERELLIPSOID_z_radius,
                        SUPERELLIPSOID_n1,
                        SUPERELLIPSOID_n2,
                        SUPERELLIPSOID_segments,
                        SUPERELLIPSOID_divisions);
            break;

            case 6:
                Reference.objectEditor.builder.createSupertoroid(
                        SUPERTOROID_radius,
                        SUPERTOROID_thickness,
                        SUPERTOROID_n1,
                        SUPERTOROID_n2,
                        SUPERTOROID_segments,
                        SUPERTOROID_parimeter_divisions);
            break;

            case 7:
                Reference.objectEditor.builder.createBlock(BLOCK_x_length,BLOCK_y_length,BLOCK_z_length,BLOCK_complexity);
            break;

            case 8:
                Reference.objectEditor.builder.createPlatonicSolid(
                        PLATONIC_SOLIDS_shape,
                        PLATONIC_SOLIDS_radius);
            break;
            
            case 9:
                Reference.objectEditor.builder.createSpring(
                        SPRING_coil_radius,
                        SPRING_period_length,
                        SPRING_number_of_turns,
                        SPRING_r1,
                        SPRING_r2,
                        SPRING_segments,
                        SPRING_divisions);
            break;
            
            case 10:
                Reference.objectEditor.builder.createTearDrop(
                        TEAR_DROP_radius,
                        TEAR_DROP_height,
                        TEAR_DROP_segments,
                        TEAR_DROP_divisions);
            break;
        }

        // Runs after whichever builder call ran and only when the shared flag is set. The argument
        // false is passed straight through.
        if (USE_RANDOM_TONER) {
            Reference.colorWindow.applyRandomToner(false);
        }
    }

}
