// Identification constants for the applet, colors, windows, axes and views.

abstract class JCadID
{
    // Constant related to the use of applet.

    static final int APPLET = 0;

    // RGBA color component indices.

    static final int RED = 0;
    /**
     * Indices in RGBA order, 0 to 3.
     */
    static final int GREEN = 1;
    static final int BLUE = 2;
    static final int ALPHA = 3;

    // Constants used as window identification codes and serve no purpose other
    // than to allow switch statements to differentiate between windows.

    static final int X_WINDOW = 0;
    /**
     * Codes only need to differ for switch statements, so a new window needs an unused value.
     */
    static final int Y_WINDOW = 1;
    static final int Z_WINDOW = 2;
    static final int PERSPECTIVE_WINDOW = 3;
    static final int HELP_WINDOW = 4;
    static final int COMMAND_WINDOW = 5;
    static final int CONTROL_WINDOW = 6;
    static final int POLYGON_WINDOW = 7;
    static final int COMPONENT_WINDOW = 8;
    static final int TRANSFORM_WINDOW = 9;
    static final int OBJECT_WINDOW = 10;
    static final int CAMERA_WINDOW = 11;
    static final int COLOR_WINDOW = 12;
    static final int LOCKGROUP_WINDOW = 13;
    static final int INFO_WINDOW = 14;


    // Constants representing axes.

    static final int X_AXIS = 0;
    /**
     * Axis numbers match the view that looks along that axis: X_AXIS and YZ_VIEW are both 0.
     */
    static final int Y_AXIS = 1;
    static final int Z_AXIS = 2;

    // Constants representing views.

    static final int YZ_VIEW = 0;
    /**
     * The 0 to 2 views are also the Renderer scale and offset indices used when restoring the
     * camera.
     */
    static final int XZ_VIEW = 1;
    static final int XY_VIEW = 2;
    static final int PERSPECTIVE_VIEW = 3;
    /**
     * Grouped views follow the single views. PERSPECTIVE_VIEW is 3.
     */
    static final int PROJECTIVE_VIEWS = 4;
    static final int ALL_VIEWS = 5;
}
