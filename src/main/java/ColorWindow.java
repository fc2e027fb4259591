/**
 * The Polygon Properties window: colours the selected polygons, applies the random toner
 * and turns polygons over.
 */
class ColorWindow {
	/**
	 * The window is null while it is closed, which is what isCreated tests.
	 */
	JCWindow window;

	// The random toner's range for each channel
	public int RED_START = 0;
	public int RED_END = 255;
	public int GREEN_START = 0;
	public int GREEN_END = 255;
	public int BLUE_START = 0;
	public int BLUE_END = 255;
	/**
	 * With both alpha bounds at 255, the toner gives opaque colours unless the range is changed.
	 */
	public int ALPHA_START = 255;
	public int ALPHA_END = 255;

	/**
	 * These are parallel arrays indexed by channel 0 to 3, in the same order as the switches in
	 * rangeStart and rangeEnd. The box and button names built from them are the strings that
	 * processInputBox matches.
	 */
	static final String[] channels = {"R", "G", "B", "A"};
	static final String[] channelNames = {"Red", "Green", "Blue", "Alpha"};
	static final String[] pads = {"RED_PAD", "GREEN_PAD", "BLUE_PAD", "ALPHA_PAD"};
	static final String[] ranges = {"RED", "GREEN", "BLUE", "ALPHA"};

	public ColorWindow() {
		create();
	}

	public boolean isCreated() {
		return (window != null);
	}

	public void toggleCreated() {
		if (isCreated()) {
			destroy();
		} else {
			create();
		}
	}

	public void create() {
		drawWindow();
		restorePosition();
	}

	/**
	 * The position is saved so that the next create puts the window back where it was.
	 */
	public void destroy() {
		if (window != null) {
			savedX = window.xPosition;
			savedY = window.yPosition;
			window.destroy();
			window = null;
		}
	}

	/**
	 * -1 means no position has been saved yet, and the window then keeps its default of 25, 25.
	 */
	private int savedX = -1;
	private int savedY = -1;

	private void restorePosition() {
		if (savedX != -1) {
			window.xPosition = savedX;
		}
		if (savedY != -1) {
			window.yPosition = savedY;
		}
	}

	public void updateWindow() {
		if (isCreated()) {
			drawWindow();
		}
	}

	public void drawWindow() {
		//preserve existing position, if redrawing
		int x = 25;
		int y = 25;
		// A redraw destroys the window and rebuilds it in the same place.
		if (window != null) {
			x = window.xPosition;
			y = window.yPosition;
			window.destroy();
		}
		window = Reference.gui.addWindow("COL", 3, "Polygon Properties", x, y, 250, 143, true);

		window.addTextElement("", "Color", 72, 10, JCColor.lightYellow);
		window.addTextElement("", "Random toner range", 150, 10, JCColor.lightYellow);
		for (int i = 0; i < 4; i++) {
			// Rows are 16 pixels apart from y = 14, so channels 0 to 3 sit at 14, 30, 46 and 62,
			// with their labels 9 pixels lower.
			int rowY = 14 + i * 16;
			window.addTextElement("", channelNames[i], 3, rowY + 9, JCColor.lightYellow);
			window.addInputBox("COL_" + channels[i], 38, rowY, 30, "");
			window.addButton("COL_" + channels[i] + "_MINUS", 70, rowY, 13, 12, "-", 0, 0);
			window.addButton("COL_" + channels[i] + "_PLUS", 84, rowY, 13, 12, "+", 0, 0);
			window.addButton(pads[i], 99, rowY, 25, 12, "Pad", 0, 1);
			// The range boxes show the current field values, so a redraw keeps what was entered.
			window.addInputBox(ranges[i] + "_START", 150, rowY, 30, "" + rangeStart(i));
			window.addInputBox(ranges[i] + "_END", 190, rowY, 30, "" + rangeEnd(i));
		}
		window.addButton("APPLY_RANDOM_TONER", 3, 82, 150, 13, "Apply random toner", 0, 0);
		window.addButton("FLIP_POLYGONS", 3, 97, 150, 13, "Flip polygons", 0, 0);
		window.addButton("AWAY_LOCATOR", 3, 112, 150, 13, "Face away from locator", 0, 0);

		// Close calls destroy by reflection, so that method's name must not change.
		new JCPopupMenu(window, "colWindowPopup")
				.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null,
							 null, null,
							 this, JCReflect.getMethod(this, "destroy"), null);

		Environment.windowColors.restoreWindowColor("COL");
		Reference.objectEditor.updateColorWindow();
	}

	private int rangeStart(int channel) {
		// default covers channel 3 and any other index.
		switch (channel) {
			case 0: return RED_START;
			case 1: return GREEN_START;
			case 2: return BLUE_START;
			default: return ALPHA_START;
		}
	}

	private int rangeEnd(int channel) {
		switch (channel) {
			case 0: return RED_END;
			case 1: return GREEN_END;
			case 2: return BLUE_END;
			default: return ALPHA_END;
		}
	}

	public void processInputBox(JCInputBox box) {
		// Colour boxes are matched first. Returning afterwards keeps their text from being parsed
		// as a range value.
		for (int i = 0; i < 4; i++) {
			if (box.name.equals("COL_" + channels[i])) {
				Reference.undo3DMatrix.createUndoSavedInstance("set " + channelNames[i].toLowerCase() + " value");
				Reference.objectEditor.setColorOfSelectedPolygons(i, box.text);
				Reference.objectEditor.updateColorWindow();
				return;
			}
		}
		// Any other box is treated as a range box. An unparsable or out-of-range value leaves
		// every field unchanged.
		int value;
		try {
			value = Integer.parseInt(box.text.trim());
		} catch (Exception e) {
			Reference.alertManager.messageQueued("Invalid number '" + box.text + "'. This range value will be ignored.");
			return;
		}
		if (value < 0 || value > 255) {
			Reference.alertManager.messageQueued("The range value is out of the range (0 to 255) and will be ignored.");
			return;
		}
		// A name that matches none of these is parsed but changes nothing.
		if (box.name.equals("RED_START")) RED_START = value;
		if (box.name.equals("RED_END")) RED_END = value;
		if (box.name.equals("GREEN_START")) GREEN_START = value;
		if (box.name.equals("GREEN_END")) GREEN_END = value;
		if (box.name.equals("BLUE_START")) BLUE_START = value;
		if (box.name.equals("BLUE_END")) BLUE_END = value;
		if (box.name.equals("ALPHA_START")) ALPHA_START = value;
		if (box.name.equals("ALPHA_END")) ALPHA_END = value;
	}

	private static int randomBetween(int a, int b) {
		// The order of start and end does not matter, and both ends are included. For example,
		// with 200 and 100, Math.random() < 1 gives 100 + 0..100.
		int low = Math.min(a, b);
		int high = Math.max(a, b);
		return low + (int) (Math.random() * (high - low + 1));
	}

	/**
	 * Gives each selected polygon a random colour within the toner's ranges: from the window's
	 * button, or after the Geometry Builder builds a shape (which records its own undo).
	 */
	public void applyRandomToner(boolean fromWindow) {
		SelectedPolygons selectedPolygons = Reference.objectEditor.selectedPolygons;
		// An empty selection is reported only when the call comes from the window.
		if (selectedPolygons.size() == 0) {
			if (fromWindow) {
				Reference.alertManager.messageQueued("Please select at least one polygon to apply the random toner to.");
			}
			return;
		}
		// Only a call from the window records its own undo instance.
		if (fromWindow) {
			Reference.undo3DMatrix.createUndoSavedInstance("apply random toner");
		}
		for (int i = 0; i < selectedPolygons.size(); i++) {
			Polygon p = selectedPolygons.elementAt(i);
			p.color = new JCColor(randomBetween(RED_START, RED_END), randomBetween(GREEN_START, GREEN_END),
								  randomBetween(BLUE_START, BLUE_END), randomBetween(ALPHA_START, ALPHA_END));
		}
		Reference.objectEditor.updateColorWindow();
		Environment.viewWindowsRequestedForUpdateNextCycle();
	}

	private static void flip(Polygon p) {
		// Swapping v2 and v3 reverses the winding, as Builder.flip does for its arrays.
		Vertex v = p.v2;
		p.v2 = p.v3;
		p.v3 = v;
	}

	/**
	 * Turns each selected polygon over.
	 */
	public void flipSelectedPolygons() {
		SelectedPolygons selectedPolygons = Reference.objectEditor.selectedPolygons;
		if (selectedPolygons.size() == 0) {
			Reference.alertManager.messageQueued("Please select at least one polygon to flip.");
			return;
		}
		Reference.undo3DMatrix.createUndoSavedInstance("flip polygons");
		for (int i = 0; i < selectedPolygons.size(); i++) {
			flip(selectedPolygons.elementAt(i));
		}
		Environment.viewWindowsRequestedForUpdateNextCycle();
	}

	/**
	 * Turns over those selected polygons whose front faces the locator.
	 */
	public void flipPolygonsToFaceAwayFromLocator(boolean recordUndo) {
		SelectedPolygons selectedPolygons = Reference.objectEditor.selectedPolygons;
		if (selectedPolygons.size() == 0) {
			Reference.alertManager.messageQueued("Please select at least one polygon to turn away from the locator.");
			return;
		}
		// With false, the caller is expected to have recorded the undo itself.
		if (recordUndo) {
			Reference.undo3DMatrix.createUndoSavedInstance("face polygons away from locator");
		}
		LocatorWindow locator = Reference.locatorWindow;
		for (int i = 0; i < selectedPolygons.size(); i++) {
			Polygon p = selectedPolygons.elementAt(i);
			// The normal is (v2 - v1) x (v3 - v1). A positive dot product with the vector from v1
			// to the locator means the locator is in front, so the polygon is flipped. For
			// example, a z = 0 polygon with normal +z and the locator at z = 5 is flipped. A
			// locator in the polygon's plane gives 0 and leaves it alone.
			float ax = p.v2.x - p.v1.x, ay = p.v2.y - p.v1.y, az = p.v2.z - p.v1.z;
			float bx = p.v3.x - p.v1.x, by = p.v3.y - p.v1.y, bz = p.v3.z - p.v1.z;
			float nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx;
			float dot = nx * (locator.x - p.v1.x) + ny * (locator.y - p.v1.y) + nz * (locator.z - p.v1.z);
			if (dot > 0) {
				flip(p);
			}
		}
		Environment.viewWindowsRequestedForUpdateNextCycle();
	}
}
