/**
 * Holds one light inside a model folder: an on flag, an x/y/z position and red/green/blue values.
 * Each plain setter stores its value and then calls one of three refresh helpers so the windows
 * showing the light redraw. The _skipWindowUpdates and _noWindowUpdate setters only store the
 * value, so any refresh is left to the caller. The id is drawn at random at construction and does
 * not depend on the name or the parent.
 */
class InbuiltLight {

	public ModelFolder parent;
	public String name;
	public long id;

	private boolean on;
	private float x;
	private float y;
	private float z;
	private float red;
	private float green;
	private float blue;

	public boolean positionLockedToLocator;

	public InbuiltLight (ModelFolder parent,String name,boolean on,float x,float y,float z,float red,float green,float blue) {
		this.parent = parent;
		this.name = name;
		// Random, so two lights with the same name in the same folder still get different ids;
		// nothing here checks that ids are unique.
		id = NumberTools.randomLong();
		this.on = on;
		this.x = x;
		this.y = y;
		this.z = z;
		this.red = red;
		this.green = green;
		this.blue = blue;
		positionLockedToLocator = false;
	}

	public boolean on () {
		return on;
	}

	public boolean isOn () {
		return on;
	}

	public boolean isOff () {
		return !on;
	}

	/**
	 * Changes the flag without touching the object browser, the light window or the perspective
	 * views; call updateWindowsShowingLightOnStatus afterwards if the display must follow.
	 */
	public void on_skipWindowUpdates (boolean on) {
		this.on = on;
	}

	public void on (boolean on) {
		this.on = on;
		updateWindowsShowingLightOnStatus();
	}

	public void x (float x) {
		this.x = x;
		updateWindowsShowingLightPosition();
	}

	/**
	 * The x, y and z variants without updates let several coordinates change before a single
	 * updateWindowsShowingLightPosition call.
	 */
	public void x_noWindowUpdate (float x) {
		this.x = x;
	}

	public float x () {
		return x;
	}

	public void y (float y) {
		this.y = y;
		updateWindowsShowingLightPosition();
	}

	public void y_noWindowUpdate (float y) {
		this.y = y;
	}

	public float y () {
		return y;
	}

	public void z (float z) {
		this.z = z;
		updateWindowsShowingLightPosition();
	}

	public void z_noWindowUpdate (float z) {
		this.z = z;
	}

	public float z () {
		return z;
	}

	public void red (float red) {
		this.red = red;
		updateWindowsShowingLightColor();
	}

	public float red () {
		return red;
	}

	public void green (float green) {
		this.green = green;
		updateWindowsShowingLightColor();
	}

	public float green () {
		return green;
	}

	public void blue (float blue) {
		this.blue = blue;
		updateWindowsShowingLightColor();
	}

	public float blue () {
		return blue;
	}

	//Functions

	public void updateWindowsShowingLightOnStatus () {
		// Only an on/off change refreshes the object browser; position and colour changes refresh
		// just the light window.
		if (Reference.objectBrowser != null) Reference.objectBrowser.update();
		// Perspective views are queued for redraw only when a light window exists, so with that
		// window closed a change here does not request a view update.
		if (Reference.lightWindow != null) {
			Reference.lightWindow.update();
			Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
		}
	}

	public void updateWindowsShowingLightPosition () {
		if (Reference.lightWindow != null) {
			Reference.lightWindow.update();
			Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
		}
	}

	public void updateWindowsShowingLightColor () {
		if (Reference.lightWindow != null) {
			Reference.lightWindow.update();
			Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
		}
	}

}
