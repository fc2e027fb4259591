/**
 * Holds the locator's x, y and z coordinates and shows them in a small "Locator and Guidelines"
 * window with three input boxes and three new-guideline buttons. moveLocator parses a typed
 * coordinate, moves the lights locked to the locator through the light window, and repaints the
 * projective views. locatorAxisThatMouseIsOver maps the locator into an orthographic view window's
 * pixels to test whether the mouse hovers over it, and the static helpers copy the position to and
 * from the renderer camera. destroy remembers the window position and create restores it.
 */
class LocatorWindow
	{
	float x, y, z;
	
	JCWindow window;
	
	public LocatorWindow(int x, int y, int z)
		{
		// The coordinates are stored before create because drawWindow's call to update fills the
		// boxes from x, y and z.
		this.x = x;
		this.y = y;
		this.z = z;
		create();
		}
		
	public boolean isCreated()
		{
		return window != null;
		}
	
	//Create or destroy this window depending on whether it is currently
	//displayed:
	public void toggleCreated()
		{
		if (isCreated()) destroy();
		else create();
		}
		
	//Create the window:
	public void create()
		{
		drawWindow();
		restorePosition();
		// After every creation the window is raised above the others.
		window.moveToTop();
		}
	
	public void createAndFetch()
		{
		create();
		// Runs after create, so the click position overrides the restored one.
		Reference.gui.changeWindowPosition("LOC", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
		}
	
	//Destroy this window:
	public void destroy()
		{
		if (window != null)
			{
			savedX = window.xPosition;
			savedY = window.yPosition;
			window.destroy();
			window = null;
			}
		}
	
	private int savedX = -1, savedY = -1;
	private void restorePosition()
		{
		//If this window had been created previously, make the window
		//appear at the same position that it had last time:
		if (savedX != -1) window.xPosition = savedX;
		if (savedY != -1) window.yPosition = savedY;
		}

	public void drawWindow()
		{
		int x = 20, y = 20;
		
		if (window != null)
			{
			x = window.xPosition;
			y = window.yPosition;
			Reference.gui.destroyWindow("LOC");
			}
				
		this.x = this.x;
		this.y = this.y;
		this.z = this.z;
					
		window = Reference.gui.addWindow("LOC", 3, "Locator and Guidelines", x, y, 197, 50, true);
		
		window.addTextElement("", "X", 3, 18, JCColor.lightYellow);
		window.addTextElement("", "Y", 3, 31, JCColor.lightYellow);
		window.addTextElement("", "Z", 3, 44, JCColor.lightYellow);
		// The boxes start empty; update() below fills them with the current coordinates.
		window.addInputBox("LOC_X", 12, 8, 83, "");
		window.addInputBox("LOC_Y", 12, 21, 83, "");
		window.addInputBox("LOC_Z", 12, 34, 83, "");
		
		window.addButton("X_GUIDELINE", 97, 8, 97, 12, "New X Guideline", 0, 0);
		window.addButton("Y_GUIDELINE", 97, 21, 97, 12, "New Y Guideline", 0, 0);
		window.addButton("Z_GUIDELINE", 97, 34, 97, 12, "New Z Guideline", 0, 0);
		
		// update needs the window field set, so it runs only after addWindow.
		update();
		
		JCPopupMenu temp = new JCPopupMenu(window, "locWindowPopup");
		temp.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);
		Environment.windowColors.restoreWindowColor("LOC");
		}
	
	public void showLocator(boolean temp)
		{
		Reference.displayWindow.showLocator(temp);
		}
	
	/**
	 * Writes each coordinate in Java's float text form, so 3 shows as "3.0", and then clears
	 * window.updated.
	 */
	public void update()
		{
		if (isCreated())
			{
			JCInputBox locX = window.getInputBox("LOC_X"), locY = window.getInputBox("LOC_Y"), locZ = window.getInputBox("LOC_Z");
			locX.text = "" + x;
			locY.text = "" + y;
			locZ.text = "" + z;
			window.updated = false;
			}
		}
	
	//Create a new guideline that starts at the locator position:
	public void createGuidelineFromLocator(int type)
		{
		// type 0, 1 or 2 selects x, y or z as the guideline coordinate; any other type keeps 0.
		float coordinate = 0f;
		
		// Hidden guidelines are switched on first, so the new guideline can be seen.
		if (!Reference.displayWindow.getShowGuidelines())
			Reference.objectEditor.setGuidelineVisibility(true);
		
		//Determine where the Guideline will be located based on the type of Guideline it will be:
		switch (type)
			{
			case 0: coordinate = x; break;
			case 1: coordinate = y; break;
			case 2: coordinate = z; break;
			}
		
		Reference.objectEditor.addGuideline(type, coordinate);
		
		Reference.terminalWindow.println("Guideline created.");
		}
		
	public void moveLocator(String valueString, int coordinateID)
		{
		float value;
		try
			{
			value = Float.parseFloat(valueString);
			}
		catch (Exception e)
			{
			// On a bad number an alert is queued and the method returns before anything moves.
			Reference.alertManager.messageQueued("Invalid number '" + valueString + "'. The locator will not be moved.");
			return;
			}
		// coordinateID 0, 1 and 2 select x, y and z; any other ID changes no coordinate but still
		// runs the follow-up calls.
		switch (coordinateID)
			{
			case 0: x = value; break;
			case 1: y = value; break;
			case 2: z = value; break;
			}
		// Locked lights follow the new position before the views are repainted.
		Reference.lightWindow.setPositionOfLightsLockedToLocator();
		Reference.terminalWindow.println("Locator repositioned.");
		Reference.renderer.updateAllProjectiveViewWindows();
		}
		
	public static int[] locatorAxisThatMouseIsOver(JCWindow w, int mouseX, int mouseY)
		{
		// Returns null while the locator is hidden; otherwise it returns a two-slot array in which
		// -1 means no hit, slot 0 holds the horizontal axis and slot 1 the vertical one, as 0 = x,
		// 1 = y and 2 = z.
		if (!Reference.displayWindow.getShowLocator()) return null;
		
		float x = Reference.locatorWindow.x, y = Reference.locatorWindow.y, z = Reference.locatorWindow.z;
		int antiAliasedLevel = w.antiAliasedLevel;
		// The window size is scaled by the anti-alias level, and the screen positions are divided
		// back by it below.
		int width = w.w * antiAliasedLevel, height = w.h * antiAliasedLevel;
	
		int centreFrameX = width / 2, centreFrameY = height / 2;
		int axis = Reference.objectEditor.getAxisID(w.nameID);
		float scale = Renderer.scale[axis];
		float xOff = Renderer.offsetX[axis], yOff = Renderer.offsetY[axis];
		float xPos = 0, yPos = 0;
		// Example for the x-y view with antiAliasedLevel 2, a window 200 pixels wide (centreFrameX
		// 200), scale 10, offsetX 0 and flip 1: x = 3 gives xPos = (200 + 0 + 30) / 2 = 115 pixels
		// from the window's left edge.
		int centreX = (int) (xOff * scale), centreY = (int) (yOff * scale);
		
		//Check if the mouse is over each axis:
		int mouseXCoordinate = mouseX - w.xPosition, mouseYCoordinate = mouseY - w.yPosition;
		float xDiff, yDiff;
		int[] axisHit = new int[2];
		axisHit[0] = -1; axisHit[1] = -1;
		switch (axis)
			{
			//x-y view:
			case 2:
				xPos = (centreFrameX + (centreX + Environment.xAxisFlippedXYView * (int) (scale * x))) / antiAliasedLevel;
				yPos = (centreFrameY + (centreY + Environment.yAxisFlippedXYView * (int) (scale * y))) / antiAliasedLevel;
				xDiff = Math.abs(xPos - mouseXCoordinate);
				yDiff = Math.abs(yPos - mouseYCoordinate);
				// The mouse counts as over a guide line when it is within 2 pixels of it.
				if (xDiff <= 2) axisHit[0] = 0;
				if (yDiff <= 2) axisHit[1] = 1;
				break;
			
			//x-z view:
			case 1:
				xPos = (centreFrameX + (centreX + Environment.xAxisFlippedXZView * (int) (scale * x))) / antiAliasedLevel;
				yPos = (centreFrameY + (centreY + Environment.zAxisFlippedXZView * (int) (scale * z))) / antiAliasedLevel;
				xDiff = Math.abs(xPos - mouseXCoordinate);
				yDiff = Math.abs(yPos - mouseYCoordinate);
				if (xDiff <= 2) axisHit[0] = 0;
				if (yDiff <= 2) axisHit[1] = 2;
				break;
				
			//y-z view:
			case 0:
				xPos = (centreFrameX + (centreX + Environment.yAxisFlippedYZView * (int) (scale * y))) / antiAliasedLevel;
				yPos = (centreFrameY + (centreY + Environment.zAxisFlippedYZView * (int) (scale * z))) / antiAliasedLevel;
				xDiff = Math.abs(xPos - mouseXCoordinate);
				yDiff = Math.abs(yPos - mouseYCoordinate);
				if (xDiff <= 2) axisHit[0] = 1;
				if (yDiff <= 2) axisHit[1] = 2;
				break;
			}
		
		return axisHit;
		}
		
	//Set the camera position to the locator position:
	public static void setCameraPositionToLocatorPosition()
		{
		Reference.renderer.changeCameraX(Reference.locatorWindow.x);
		Reference.renderer.changeCameraY(Reference.locatorWindow.y);
		Reference.renderer.changeCameraZ(Reference.locatorWindow.z);
		}
		
	//Set the locator position to the camera position:
	public static void setLocatorPositionToCameraPosition()
		{
		// The camera coordinates are narrowed to float when they are stored in the locator.
		Reference.locatorWindow.x = (float) Reference.renderer.getCameraX();
		Reference.locatorWindow.y = (float) Reference.renderer.getCameraY();
		Reference.locatorWindow.z = (float) Reference.renderer.getCameraZ();
		}
	}
