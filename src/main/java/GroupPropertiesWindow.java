import java.util.Vector;

/**
 * Shows reflection settings of the active polygon groups; every change rebuilds the whole window.
 */
class GroupPropertiesWindow {
	JCWindow window;
	PolygonGroup polygonGroup;

	/**
	 * The window appears as soon as this object is constructed.
	 */
	public GroupPropertiesWindow() {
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
		this.drawWindow();
		this.restorePosition();
	}

	/**
	 * The position is saved so the next create() reopens at the same place.
	 */
	public void destroy() {
		if (window != null) {
			// Save last position
			savedX = window.xPosition;
			savedY = window.yPosition;

			// Destroy the window
			window.destroy();
			window = null;
		}
	}

	public void update() {
		if (isCreated()) {
			this.drawWindow();
		}
	}

	/**
	 * -1 marks no saved position, leaving the 25,25 default; a real position of -1 is treated the
	 * same way.
	 */
	private int savedX = -1;
	private int savedY = -1;

	// This method sets the position of the window to the last saved position
	private void restorePosition() {
		if (savedX != -1) {
			window.xPosition = savedX;
		}
		if (savedY != -1) {
			window.yPosition = savedY;
		}
	}

	/**
	 * Destroys any existing window and rebuilds it at its current position; the first build uses
	 * 25,25.
	 */
	public void drawWindow() {
		// Save the current layout
		int xInsert = 25;
		int yInsert = 25;
		if (window != null) {
			xInsert = window.xPosition;
			yInsert = window.yPosition;

			// Close the window if it already exists
			window.destroy();
		}

		// Configure the input window
		window = Reference.gui.addWindow("GRO", 3, "Group Properties", xInsert, yInsert, 250, 86, true);
		JCFont textFont = Reference.virtualScreen.serif8_font;

		Vector polygonGroups = PolygonGroup.getActivePolygonGroups();
		// These stay "--" unless exactly one group is active. With several groups the pads still
		// change all of them.
		String reflection = "--";
		String reflectDispersed = "--";
		String reflectReflected = "--";
		// With no active groups only the hint is shown, with no pads.
		if (polygonGroups.size() == 0) {
			// No polygon groups to work with
			window.addTextBlock("", "Select polygon group(s) via the Object Browser", 7, 33, textFont, new JCColor(255, 255, 255, 255), 378);
		} else {
			// There is at least one polygon group
			if (polygonGroups.size() == 1) {
				// Only one PolygonGroup is active
				PolygonGroup polygonGroup = (PolygonGroup) polygonGroups.elementAt(0);

				// Draw PolygonGroup name
				window.addTextBlock("", "Selected polygon group: " + StringTools.shortenString(polygonGroup.name, 25), 7, 33, textFont, new JCColor(255, 255, 255, 255), 378);

				// Reflection / dispersion ratio
				reflection = polygonGroup.reflection + "/" + (100 - polygonGroup.reflection);

				// Dispersed Shininess
				reflectDispersed = polygonGroup.dispersedLightDirectionSensitivity + "%";

				// Reflected Shininess
				reflectReflected = polygonGroup.reflectedLightDirectionSensitivity + "%";
			} else {
				// Multiple PolygonGroups are active
				window.addTextBlock("", "Selected polygon group: [Multiple]", 7, 33, textFont, new JCColor(255, 255, 255, 255), 378);
			}

			// Reflectivity
			int yInsertRefl = 51;
			window.addTextBlock("", "Reflection / Dispersion", 7, yInsertRefl, textFont, new JCColor(255, 255, 255, 255), 378);
			// Pad buttons sit 23 px above their text rows' y values, so keep both offsets together
			// when moving a row.
			window.addButton("REFLECTION_PAD", 170, yInsertRefl - 23, 25, 13, "Pad", 0, 1);
			window.addTextBlock("", reflection, 203, yInsertRefl, textFont, new JCColor(255, 255, 255, 255), 378);

			// Dispersed Shininess
			int yInsertDispersedShininess = 69;
			window.addTextBlock("", "Dispersed light direction sensitivity", 7, yInsertDispersedShininess, textFont, new JCColor(255, 255, 255, 255), 378);
			window.addButton("DISPERSED_SHININESS_PAD", 170, yInsertDispersedShininess - 23, 25, 13, "Pad", 0, 1);
			window.addTextBlock("", reflectDispersed, 203, yInsertDispersedShininess, textFont, new JCColor(255, 255, 255, 255), 378);

			// Reflected Shininess
			int yInsertReflectedShininess = 87;
			window.addTextBlock("", "Reflected light direction sensitivity", 7, yInsertReflectedShininess, textFont, new JCColor(255, 255, 255, 255), 378);
			window.addButton("REFLECTED_SHININESS_PAD", 170, yInsertReflectedShininess - 23, 25, 13, "Pad", 0, 1);
			window.addTextBlock("", reflectReflected, 203, yInsertReflectedShininess, textFont, new JCColor(255, 255, 255, 255), 378);
		}

		// Create the popup menu
		JCPopupMenu popupMenu = new JCPopupMenu(window, "groWindowPopup");
		// Close calls destroy() by name through reflection, so renaming destroy() breaks this
		// item.
		popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);
	}

	// The click-drag pad for adjusting dispersed light direction sensitivity
	public void updateDispersedShininess(int yTotalMovement) {
		// Method executes when shininess element is clicked and dragged
		if (yTotalMovement == 0)
			return;
		// Adds the drag distance to each active group, clamped to 0..100, and redraws only if some
		// value moved. 95 dragged by +10 becomes 100; a further +10 changes nothing and skips the
		// redraw. Zero movement returns first.
		boolean changeMade = false;
		Vector polygonGroups = PolygonGroup.getActivePolygonGroups();
		PolygonGroup polygonGroup;
		int lastDispersedLightDirectionSensitivity;
		for (int c = 0; c < polygonGroups.size(); c++) {
			polygonGroup = (PolygonGroup) polygonGroups.elementAt(c);

			// Change dispersed light direction sensitivity
			lastDispersedLightDirectionSensitivity = polygonGroup.dispersedLightDirectionSensitivity;
			polygonGroup.dispersedLightDirectionSensitivity += yTotalMovement;
			if (polygonGroup.dispersedLightDirectionSensitivity > 100)
				polygonGroup.dispersedLightDirectionSensitivity = 100;
			if (polygonGroup.dispersedLightDirectionSensitivity < 0)
				polygonGroup.dispersedLightDirectionSensitivity = 0;

			if (lastDispersedLightDirectionSensitivity != polygonGroup.dispersedLightDirectionSensitivity) {
				changeMade = true;
			}
		}

		// Update faces if need be
		if (changeMade) {
			// Views are redrawn next cycle, and this window is rebuilt to show the new value.
			Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
			this.update();
		}
	}

	// The click-drag pad for adjusting reflected light direction sensitivity
	public void updateReflectedShininess(int yTotalMovement) {
		// Method executes when shininess element is clicked and dragged
		if (yTotalMovement == 0)
			return;
		// Same clamped 0..100 update as the dispersed pad, applied to reflected sensitivity.
		boolean changeMade = false;
		Vector polygonGroups = PolygonGroup.getActivePolygonGroups();
		PolygonGroup polygonGroup;
		int lastReflectedLightDirectionSensitivity;
		for (int c = 0; c < polygonGroups.size(); c++) {
			polygonGroup = (PolygonGroup) polygonGroups.elementAt(c);

			// Change reflected light direction sensitivity
			lastReflectedLightDirectionSensitivity = polygonGroup.reflectedLightDirectionSensitivity;
			polygonGroup.reflectedLightDirectionSensitivity += yTotalMovement;
			if (polygonGroup.reflectedLightDirectionSensitivity > 100)
				polygonGroup.reflectedLightDirectionSensitivity = 100;
			if (polygonGroup.reflectedLightDirectionSensitivity < 0)
				polygonGroup.reflectedLightDirectionSensitivity = 0;

			if (lastReflectedLightDirectionSensitivity != polygonGroup.reflectedLightDirectionSensitivity) {
				changeMade = true;
			}
		}

		// Update faces if need be
		if (changeMade) {
			Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
			this.update();
		}
	}

	// The click-drag pad for adjusting reflectivity for active PolygonGroups
	public void updateReflection(int yTotalMovement) {
		// Method executes when reflection element is clicked and dragged
		if (yTotalMovement == 0)
			return;
		// Reflection is clamped to 0..100; dispersion is shown as 100 minus it, e.g. 30 shows
		// "30/70".
		boolean changeMade = false;
		Vector polygonGroups = PolygonGroup.getActivePolygonGroups();
		PolygonGroup polygonGroup;
		int lastReflection;
		for (int c = 0; c < polygonGroups.size(); c++) {
			polygonGroup = (PolygonGroup) polygonGroups.elementAt(c);

			// Change reflection level
			lastReflection = polygonGroup.reflection;
			polygonGroup.reflection += yTotalMovement;
			if (polygonGroup.reflection > 100)
				polygonGroup.reflection = 100;
			if (polygonGroup.reflection < 0)
				polygonGroup.reflection = 0;

			if (lastReflection != polygonGroup.reflection) {
				changeMade = true;
			}
		}

		// Update faces if need be
		if (changeMade) {
			Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
			this.update();
		}
	}
}
