/**
 * Builds and rebuilds the "VER" vertex editor window through Reference.gui. The window holds
 * offset buttons, a movement box, a grid-sync checkbox and X/Y/Z boxes showing the first selected
 * vertex. The window exists only while the window field is non-null. destroy remembers the
 * window's position, and create redraws the window and then puts it back there. Each setting
 * change rebuilds the whole window with drawWindow rather than editing one element, so the boxes
 * reflect the current fields and selection.
 */
class VertexWindow {
	JCWindow window;
	private boolean syncToGrid;
	private float movement;

	public VertexWindow() {
		create();
	}

	public boolean isCreated() {
		if (window != null) {
			return true;
		} else {
			return false;
		}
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

	public void destroy() {
		if (window != null) {
			// Saved before the window is discarded so a later create can reopen it where the user
			// left it.
			savedX = window.xPosition;
			savedY = window.yPosition;
			window.destroy();
			window = null;
		}
	}

	/**
	 * -1 marks that no position has been saved yet, so the first create keeps drawWindow's default
	 * of 25,25.
	 */
	private int savedX = -1;
	private int savedY = -1;

	/**
	 * Runs after drawWindow, which put the new window at 25,25 because window was null; a window
	 * closed at 300,120 reopens at 300,120.
	 */
	private void restorePosition() {
		if (savedX != -1) {
			window.xPosition = savedX;
		}
		if (savedY != -1) {
			window.yPosition = savedY;
		}
	}

	public void update() {
		if (isCreated()) {
			drawWindow();
		}
	}

	public void drawWindow() {
		int x;
		int y;

		//preserve existing position, if redrawing
		x = 25;
		y = 25;
		// A redraw keeps the old window's position and removes the old "VER" window first, so two
		// windows with that code do not exist at once.
		if (window != null) {
			x = window.xPosition;
			y = window.yPosition;

			Reference.gui.destroyWindow("VER");
		}
		window = Reference.gui.addWindow("VER", 3,
										 "Vertex Editor", x, y, 183, 93, true);

		//Default strings
		String xText = "";
		String yText = "";
		String zText = "";

		window.addButton("OBJ_Y_MINUS", 30, 8, 19, 13, "y-", 0, 0);
		window.addButton("OBJ_Y_PLUS", 51, 8, 19, 13, "y+", 0, 0);
		window.addButton("OBJ_X_MINUS", 30, 22, 19, 13, "x-", 0, 0);
		window.addButton("OBJ_X_PLUS", 51, 22, 19, 13, "x+", 0, 0);
		window.addButton("OBJ_Z_MINUS", 30, 36, 19, 13, "z-", 0, 0);
		window.addButton("OBJ_Z_PLUS", 51, 36, 19, 13, "z+", 0, 0);

		window.addTextElement("",
							  "Movement",
							  117, 24, JCColor.lightYellow);
		window.addInputBox("MOVEMENT", 105, 28, 75, "" + movement);

		window.addTextElement("", "Synchronize to grid", 15, 63, JCColor.lightYellow);
		window.addCheckBox("SyncGrid", 3, 56, syncToGrid);
		window.addTextElement("", "X", 26, 76, JCColor.lightYellow);
		window.addTextElement("", "Y", 86, 76, JCColor.lightYellow);
		window.addTextElement("", "Z", 146, 76, JCColor.lightYellow);

		// Only the first vertex in selectedVertexes is shown, and the boxes stay empty when
		// singleVertexOrGroupSelected is false.
		if (Reference.objectEditor.singleVertexOrGroupSelected()) {
			Vertex v = Reference.objectEditor.selectedVertexes.elementAt(0);
			xText = "" + v.x;
			yText = "" + v.y;
			zText = "" + v.z;
			// Each value is cut to 8 characters; for example a value printed as "1.2345678"
			// becomes "1.234567".
			if (xText.length() > 8) {
				xText = xText.substring(0, 8);
			}
			if (yText.length() > 8) {
				yText = yText.substring(0, 8);
			}
			if (zText.length() > 8) {
				zText = zText.substring(0, 8);
			}
		}
		window.addInputBox("VER_X", 2, 78, 58, xText);
		window.addInputBox("VER_Y", 62, 78, 58, yText);
		window.addInputBox("VER_Z", 122, 78, 58, zText);

		// The Close item calls destroy by reflection, so closing from the menu also saves the
		// position.
		new JCPopupMenu(window, "colWindowPopup")
				.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null,
							 null, null,
							 this, JCReflect.getMethod(this, "destroy"), null);

		// Applied last because addWindow made a fresh window that does not yet carry the stored
		// color.
		Environment.windowColors.restoreWindowColor("VER");
	}

	public void syncToGrid(boolean syncToGrid) {
		this.syncToGrid = syncToGrid;
		if (isCreated()) {
			drawWindow();
		}
	}

	public boolean getSyncToGrid() {
		return syncToGrid;
	}

	/**
	 * Goes through the string form so both setters share one parse, redraw and refresh path.
	 */
	public void setMovement(float value) {
		setMovement("" + value);
	}

	public void setMovement(String gsm) {
		float f;
		try {
			// On a parse failure an alert is queued and movement keeps its old value; nothing is
			// redrawn and no views are refreshed.
			f = Float.parseFloat(gsm);
		} catch (Exception e) {
			Reference.alertManager.messageQueued(
					"Invalid number '" + gsm + "'. This grid spacing value will be ignored.");
			return;
		}

		movement = f;
		drawWindow();

		//Refresh if appropriate
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}

	public float getMovement() {
		return movement;
	}

}
