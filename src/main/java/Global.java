import java.awt.DisplayMode;
import java.awt.Window;

/**
 * initialize() must run before the screen resolution or view window limits are read; they are 0
 * until then.
 */
abstract class Global {
	// Identifiers for the applications that can run on this platform
	static final int JCAD = 0;
	/**
	 * Each identifier is the index of its argument in applicationArguments, so both must stay in
	 * the same order.
	 */
	static final int WASL = 1;
	static final int SURVEY_TOOL = 2;
	static final int DZONE = 3;
	static final int SOLAR_SYSTEM = 4;

	// The first argument of Wasl that picks each application, by its identifier
	static final String[] applicationArguments = {"3dmatrix", "wasl", "survey", "dzone", "solarsystem"};

	// What app is running
	static int application = JCAD;

	// Is this the pro version (only applies to 3DMatrix)
	static final boolean jcadPro = false;

	// Version number
	static final String versionNumber = "1.6";

	// Name of the application
	static final String applicationName = "3DMatrix " + versionNumber;

	// Screen resolution, set by initialize()
	static int screenResolutionX;
	static int screenResolutionY;

	static final int viewWindowsAntiAliasSetting = 2;

	// Sub frames are used to retrieve additional FSAA data for view windows. Each sub frame
	// needs as much memory as one screen buffer.
	static int subFrames = 2;

	// If true window positions and interactive settings will not persist across stage
	// loads.
	static final boolean noWindowPositionLoad = false;

	// If true windows can only be moved by dragging their title area
	static final boolean windowsCanOnlyBeMovedByClickingTitleArea = true;

	// If true window title bars will take up less space on the screen
	static final boolean shortWindowTitleBars = true;

	// Background color of program when facets not selected, etc.
	static int environmentBackgroundColor = (new JCColor(25, 25, 25)).color;

	// App allows for this number of windows
	static final int maximumNumberOfWindows = 40;

	// The maximum amount of time in ms between two left up clicks for double click to be assigned
	static final long maximumDoubleClickTime = 500;

	// Width of selectable regions on the guideline
	static int guidelineSelectRegionWidth = 8;

	// Darkness of the selectable regions on the guideline
	static final int guidelineSelectRegionDarkness = 120;

	// Maximum number of guidelines allowed
	static final int maximumNumberOfGuidelines = 100;

	// When display windows are configured, they cannot exceed these size limits
	static int viewWindowMaxWidth;
	static int viewWindowMaxHeight;

	// Compute some global settings based on screen resolution and available memory
	public static void initialize(Window parentWindow) {
		DisplayMode displayMode = null;

		// Fall back to the default display mode
		if (displayMode == null) {
			// displayMode is null at this point on every run, so the default display mode is
			// always used.
			displayMode = JCGraphics.defaultDisplayMode();
		}

		// Set the environment-level resolution variables
		screenResolutionX = displayMode.getWidth();
		screenResolutionY = displayMode.getHeight();

		// Reduce the screen resolution until view windows of a usable size fit into memory
		while (true) {
			// This is the target free memory after allocating area for the desktop
			final int targetFreeMemory = 15 * 1024 * 1024;

			// Maximum JVM memory less a 64 MB reserve
			final long reportedCurrentFreeMemory = Runtime.getRuntime().maxMemory() - (64 * 1024 * 1024);

			// Compute the amount of memory one desktop takes up
			int areaRequiredForOneDesktop = screenResolutionX * screenResolutionY * 4 * (2 + subFrames);

			// The maximum view window length given the remaining memory
			int maxViewWindowLength = (int) Math.sqrt((reportedCurrentFreeMemory - targetFreeMemory - areaRequiredForOneDesktop) / 4) / 4 / 2;

			// Do not allow these to exceed screen resolution (to prevent waste).
			if ((maxViewWindowLength * 10 / 9) > screenResolutionX) {
				// Width limit is 10/9 of the computed length and height 9/10, each capped at the
				// screen size.
				viewWindowMaxWidth = screenResolutionX;
			} else {
				viewWindowMaxWidth = (maxViewWindowLength * 10 / 9);
			}
			if ((maxViewWindowLength * 9 / 10) > screenResolutionY) {
				viewWindowMaxHeight = screenResolutionY;
			} else {
				viewWindowMaxHeight = (maxViewWindowLength * 9 / 10);
			}

			// Worked case, 1920x1080, subFrames 2, 256 MB max memory: desktop needs 1920*1080*4*4
			// = 33,177,600 bytes. 201,326,592 less 15 MB and the desktop leaves 152,420,352, /4 =
			// 38,105,088 pixels, sqrt 6172, /4/2 = 771, so limits become 856 by 693.
			System.err.println("Maximum memory available to JVM assumed to be " + (reportedCurrentFreeMemory / 1024 / 1024) + " MB");
			System.err.println("Desktop requires " + (areaRequiredForOneDesktop / 1024 / 1024) + " MB");
			System.err.println("Using resolution " + screenResolutionX + ", " + screenResolutionY + ".");
			System.err.println("Maximum length of view windows set to " + maxViewWindowLength + " pixels.");
			System.err.println("-------------------------------------------------------------------------------");

			// A negative remainder gives a NaN square root, which casts to 0 and lands here too.
			if (maxViewWindowLength < 150) {
				System.err.println("View window size too small - reducing screen resolution and trying again:");
				// Each retry shrinks both dimensions by 10%, e.g. 1920 to 1728. Below 640 wide the
				// program exits with status 0.
				screenResolutionX = (int) (screenResolutionX * .9f);
				screenResolutionY = (int) (screenResolutionY * .9f);
				if (screenResolutionX < 640) {
					String errmsg = "There is not enough memory to run 3DMatrix. Please allocate more memory to the JVM. Contact helpdesk@vendor.example for support.";
					System.err.println(errmsg);
					System.out.println(errmsg);

					// There is not enough memory for the app to run so exit here
					System.exit(0);
				}
			} else {
				break;
			}
		}
	}
}
