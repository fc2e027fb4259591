/*
 * Builds and rebuilds a "Light Editor" window that lists every inbuilt light found in the model
 * folders of the 3D matrix. Each light gets an on/off check box, X/Y/Z and red/green/blue input
 * boxes, and a lock-to-locator check box, followed by ambient light boxes and three rendering-mode
 * radio buttons. Each light widget stores its light in generalPurposeObject and names this object
 * as its callback target, so checkBoxChanged and inputBoxReturnTyped dispatch on the widget name
 * and write straight to that light. drawWindow rebuilds the window from scratch at its old
 * position, and destroy remembers the position so the next create reopens it there.
 */
import java.util.Vector;

class LightWindow
	{
	//Window used to edit the positions and colors of light sources in the Model3DMatrix:
	JCWindow window;
	
	/**
	 * The constructor draws the window at once, so a new instance is shown on creation.
	 */
	public LightWindow()
		{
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
		// restorePosition runs after drawWindow because it writes into the new window object; on
		// the first creation both saved values are still -1 and the default 25,25 position is
		// kept.
		restorePosition();
		}
	
	//Create the window at the position that the mouse last clicked:
	public void createAndFetch()
		{
		create();
		// Runs after create, so the click position overrides any position restored from a previous
		// session of the window.
		Reference.gui.changeWindowPosition("LIG", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
		window.moveToTop();
		}
		
	//Destroy this window:
	public void destroy()
		{
		if (window != null)
			{
			// The position is captured before destroying so that restorePosition can reopen the
			// window where it was.
			savedX = window.xPosition;
			savedY = window.yPosition;
			window.destroy();
			window = null;
			}
		}
	
	/**
	 * -1 means no position has been saved yet, because the window has not been destroyed before.
	 */
	private int savedX = -1, savedY = -1;
	private void restorePosition()
		{
		//If this window had been created previously, make the window
		//appear at the same position that it had last time:
		if (savedX != -1) window.xPosition = savedX;
		if (savedY != -1) window.yPosition = savedY;
		}
		
	public void update()
		{
		// Redraws only while shown, so updating a closed window does not reopen it.
		if (isCreated()) drawWindow();
		}
		
	public void drawWindow()
		{
		int x = 25, y = 25;
		int verticalSeparation = 13;
		Vector allLights = getAllInbuiltLights(Reference.model3DMatrix);
		int initialY = 30;
		// Height grows by 13 pixels per light; with 3 lights it is 30 + 51 + 3 * 13 = 120 pixels.
		int totalHeight = initialY + 51 + allLights.size() * verticalSeparation;
		int totalWidth = 446;
		int i;
		
		// On a redraw the old "LIG" window is destroyed and its position reused, so the rebuilt
		// window appears where the user left it.
		if (window != null)
			{
			x = window.xPosition;
			y = window.yPosition;
			Reference.gui.destroyWindow("LIG");
			}
			
		window = Reference.gui.addWindow("LIG", 3, "Light Editor", x, y,
				totalWidth, totalHeight, true);
		
		int currentY = initialY;
		// Column headers sit above the first light row, hence the negative offsets from initialY.
		window.addTextElement("", "On", 125, currentY - 9, JCColor.lightYellow);
		window.addTextElement("", "X", 163, currentY - 9, JCColor.lightYellow);
		window.addTextElement("", "Y", 205, currentY - 9, JCColor.lightYellow);
		window.addTextElement("", "Z", 247, currentY - 9, JCColor.lightYellow);
		window.addTextElement("", "Light levels", 300, currentY - 16, JCColor.lightYellow);
		window.addTextElement("", "Red", 286, currentY - 7, JCColor.lightYellow);
		window.addTextElement("", "Green", 321, currentY - 7, JCColor.lightYellow);
		window.addTextElement("", "Blue", 366, currentY - 7, JCColor.lightYellow);
		window.addTextElement("", "Lock to", 400, currentY - 16, JCColor.lightYellow);
		window.addTextElement("", "locator", 400, currentY - 6, JCColor.lightYellow);
		
		JCInputBox inputBox;
		JCCheckBox checkBox;
		InbuiltLight light, light2;
		light = light2 = null;
		// One row per light, each 13 pixels below the last; widget x offsets line up with the
		// header columns drawn above.
		for (i = 0; i < allLights.size(); i++)
			{
			light = (InbuiltLight) allLights.elementAt(i);
			window.addTextBlock("", light.name, 7,
				currentY + 7 + window.borderWidth + window.titleHeight, Reference.virtualScreen.serif8_font,
				JCColor.lightYellow, 9999);
			checkBox = window.addCheckBox("LIGHT_ON_AND_OFF", 127, currentY - 2, light.on());
			// These two assignments let checkBoxChanged find both the handler and the light the
			// box belongs to; the same pairing is repeated for every widget in the row.
			checkBox.objectContainingCheckBoxChangedMethod = this;
			checkBox.generalPurposeObject = light;
			inputBox = window.addInputBox("POSITION_X", 144, currentY - 4, 41,
				StringTools.shortenedFloat(light.x(), 5));
			inputBox.objectContainingInputBoxReturnTypedMethod = this;
			inputBox.generalPurposeObject = light;
			inputBox = window.addInputBox("POSITION_Y", 186, currentY - 4, 41,
				StringTools.shortenedFloat(light.y(), 5));
			inputBox.objectContainingInputBoxReturnTypedMethod = this;
			inputBox.generalPurposeObject = light;
			inputBox = window.addInputBox("POSITION_Z", 228, currentY - 4, 41,
				StringTools.shortenedFloat(light.z(), 5));
			inputBox.objectContainingInputBoxReturnTypedMethod = this;
			inputBox.generalPurposeObject = light;
			
			inputBox = window.addInputBox("RED", 274, currentY - 4, 41,
				StringTools.shortenedFloat(light.red(), 5));
			inputBox.objectContainingInputBoxReturnTypedMethod = this;
			inputBox.generalPurposeObject = light;
			inputBox = window.addInputBox("GREEN", 316, currentY - 4, 41,
				StringTools.shortenedFloat(light.green(), 5));
			inputBox.objectContainingInputBoxReturnTypedMethod = this;
			inputBox.generalPurposeObject = light;
			inputBox = window.addInputBox("BLUE", 358, currentY - 4, 41,
				StringTools.shortenedFloat(light.blue(), 5));
			inputBox.objectContainingInputBoxReturnTypedMethod = this;
			inputBox.generalPurposeObject = light;
			
			checkBox = window.addCheckBox("LOCKED_TO_LOCATOR", 417, currentY - 4, light.positionLockedToLocator);
			checkBox.objectContainingCheckBoxChangedMethod = this;
			checkBox.generalPurposeObject = light;
			
			currentY += verticalSeparation;
			}
		
		//Include "ambient light":
		window.addTextBlock("", "Ambient light", 7,
			currentY + 7 + window.borderWidth + window.titleHeight, Reference.virtualScreen.serif8_font,
			JCColor.lightYellow, 9999);
		// Ambient boxes get no light and no callback object here; AMBIENT_RED, AMBIENT_GREEN and
		// AMBIENT_BLUE are the names that processInputBox checks.
		inputBox = window.addInputBox("AMBIENT_RED", 274, currentY - 4, 41,
			StringTools.shortenedFloat(Reference.scene.lightManager.ambientRed, 5));
		inputBox = window.addInputBox("AMBIENT_GREEN", 316, currentY - 4, 41,
			StringTools.shortenedFloat(Reference.scene.lightManager.ambientGreen, 5));
		inputBox = window.addInputBox("AMBIENT_BLUE", 358, currentY - 4, 41,
			StringTools.shortenedFloat(Reference.scene.lightManager.ambientBlue, 5));
		currentY += verticalSeparation;
		
		JCCheckBox radioButton;
		currentY += 7;
		
		//For double-sided polygons:
		window.addTextElement("", "Use double-sided polygons", 125, currentY, JCColor.lightYellow);
		// The three radio buttons share the final argument 1, and the one whose mode (0, 1 or 2)
		// matches the renderer's current mode starts selected.
		radioButton = window.addRadioButton("DOUBLE_SIDED_POLYGONS", 113, currentY - 7,
			Reference.renderer.renderingMode() == 0, 1);
		radioButton.objectContainingCheckBoxChangedMethod = this;
		currentY += verticalSeparation;
		
		//For back-face culling:
		window.addTextElement("", "Use backface culling", 125, currentY, JCColor.lightYellow);
		radioButton = window.addRadioButton("BACKFACE_CULLING", 113, currentY - 7,
			Reference.renderer.renderingMode() == 1, 1);
		radioButton.objectContainingCheckBoxChangedMethod = this;
		currentY += verticalSeparation;
		
		//For highlighting the reverse sides of polygons:
		window.addTextElement("", "Highlight reverse side of polygons", 125, currentY,
			JCColor.lightYellow);
		radioButton = window.addRadioButton("HILIGHT_REVERSE_SIDE", 113, currentY - 7,
			Reference.renderer.renderingMode() == 2, 1);
		radioButton.objectContainingCheckBoxChangedMethod = this;
		
		// All widgets are added before the window is drawn; the popup's Close item calls destroy
		// through reflection, so closing this way also saves the position.
		window.drawWindow();
		JCPopupMenu temp2 = new JCPopupMenu(window, "ligWindowPopup");
		temp2.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this,
			JCReflect.getMethod(this, "destroy"), null);
		Environment.windowColors.restoreWindowColor("LIG");
		}
	
	/**
	 * Sets the renderer mode and, if the window exists, selects the matching radio button by name;
	 * a mode outside 0 to 2 changes the renderer but selects no button.
	 */
	public void setRenderingMode(int mode)
		{
		Reference.renderer.renderingMode(mode);
		if (window != null)
			{
			if (mode == 0)
				{
				JCCheckBox temp = (JCCheckBox) window.getCheckBox("DOUBLE_SIDED_POLYGONS");
				temp.selected(true);
				}
			else if (mode == 1)
				{
				JCCheckBox temp = (JCCheckBox) window.getCheckBox("BACKFACE_CULLING");
				temp.selected(true);
				}
			else if (mode == 2)
				{
				JCCheckBox temp = (JCCheckBox) window.getCheckBox("HILIGHT_REVERSE_SIDE");
				temp.selected(true);
				}
			}
		}
	
	/**
	 * Radio button names map to rendering modes 0, 1 and 2; the light check boxes take their light
	 * from generalPurposeObject, which drawWindow set.
	 */
	public void checkBoxChanged(JCCheckBox box)
		{
		String name = box.name;
	
		//Determine what kind of rendering to use:
		if (name.equals("DOUBLE_SIDED_POLYGONS"))
			Reference.renderer.renderingMode(0);
		else if (name.equals("BACKFACE_CULLING"))
			Reference.renderer.renderingMode(1);
		else if (name.equals("HILIGHT_REVERSE_SIDE"))
			Reference.renderer.renderingMode(2);
		//See if this check box is for switching to locking/unlocking position to locator:
		else if (name.equals("LOCKED_TO_LOCATOR"))
			{
			((InbuiltLight) box.generalPurposeObject).positionLockedToLocator = box.selected();
			// The object browser is refreshed after the lock setting changes.
			Reference.objectBrowser.update();
			}
		//or turn on and off a light:
		else if (name.equals("LIGHT_ON_AND_OFF"))
			{
			((InbuiltLight) box.generalPurposeObject).on(box.selected());
			}
		else
			{
			// An unrecognised box name is reported through the alert queue, and nothing else
			// changes.
			Reference.alertManager.messageQueued("Error with LightWindow.checkBoxChanged(..): "
				+ "Invalid name '" + name + "'.");
			}
		}
	
	/**
	 * Parses the typed text into the field named by the box; on a parse failure getFloat has
	 * already queued an alert and the light is left as it was. Unlike the ambient values, these
	 * values get no range check.
	 */
	public void inputBoxReturnTyped(JCInputBox box)
		{
		InbuiltLight light = (InbuiltLight) box.generalPurposeObject;
		float value;
		String name = box.name;
		
		if (name.equals("POSITION_X"))
			{
			value = getFloat(box.text);
			if (value != FLOAT_PARSE_ERROR_CODE)
				{
				light.x(value);
				}
			}
		else if (name.equals("POSITION_Y"))
			{
			value = getFloat(box.text);
			if (value != FLOAT_PARSE_ERROR_CODE)
				{
				light.y(value);
				}
			}
		else if (name.equals("POSITION_Z"))
			{
			value = getFloat(box.text);
			if (value != FLOAT_PARSE_ERROR_CODE)
				{
				light.z(value);
				}
			}
		else if (name.equals("RED"))
			{
			value = getFloat(box.text);
			if (value != FLOAT_PARSE_ERROR_CODE)
				{
				light.red(value);
				}
			}
		else if (name.equals("GREEN"))
			{
			value = getFloat(box.text);
			if (value != FLOAT_PARSE_ERROR_CODE)
				{
				light.green(value);
				}
			}
		else if (name.equals("BLUE"))
			{
			value = getFloat(box.text);
			if (value != FLOAT_PARSE_ERROR_CODE)
				{
				light.blue(value);
				}
			}
		else
			{
			Reference.alertManager.messageQueued("Error with LightWindow.inputBoxChanged(..): "
				+ "Invalid name '" + name + "'.");
			}
		}
						
	/**
	 * Returned by getFloat when parsing fails; callers compare against it with != and skip the
	 * update on a match.
	 */
	static final float FLOAT_PARSE_ERROR_CODE = -1.13524e-12f;
	private float getFloat(String temp)
		{
		float t;
		
		try
			{
			// Float.parseFloat throws on malformed text and on null, and both cases are caught
			// below.
			t = Float.parseFloat(temp);
			}
		catch (Exception e)
			{
			Reference.alertManager.messageQueued("Please enter a valid floating-point number. For example '10', '3.14159265', '1.423e-5'.");
			return FLOAT_PARSE_ERROR_CODE;
			}
		
		return t;
		}
	
	/**
	 * Handles the ambient boxes: a parsed value is stored only if it lies between 0 and 99999
	 * inclusive, so 2.5 goes into ambientRed while -1 or 100000 queues an alert. The window is
	 * then rebuilt and the perspective views are repainted, whichever box name arrived.
	 */
	public void processInputBox(JCInputBox box)
		{
		String name = box.name, temp = box.text;
		float value;
		if (name.equals("AMBIENT_RED"))
			{
			value = getFloat(temp);
			if (value != FLOAT_PARSE_ERROR_CODE)
				{
				if (value > 99999f || value < 0f)
					{
					Reference.alertManager.messageQueued("The ambient red light must have a value between 0 and 99999.");
					}
				else Reference.scene.lightManager.ambientRed = value;
				}
			}
		if (name.equals("AMBIENT_GREEN"))
			{
			value = getFloat(temp);
			if (value != FLOAT_PARSE_ERROR_CODE)
				{
				if (value > 99999f || value < 0f)
					{
					Reference.alertManager.messageQueued("The ambient green light must have a value between 0 and 99999.");
					}
				else Reference.scene.lightManager.ambientGreen = value;
				}
			}
		if (name.equals("AMBIENT_BLUE"))
			{
			value = getFloat(temp);
			if (value != FLOAT_PARSE_ERROR_CODE)
				{
				if (value > 99999f || value < 0f)
					{
					Reference.alertManager.messageQueued("The ambient blue light must have a value between 0 and 99999.");
					}
				else Reference.scene.lightManager.ambientBlue = value;
				}
			}
			
		// Rebuilding refills every box from the stored values, so a rejected entry shows the
		// previous number again.
		drawWindow();
	
		//Repaint windows onscreen that would show the lighting effect:
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
		}
	
	//Set the position of the lights locked to the locator to the locator's position:
	public void setPositionOfLightsLockedToLocator()
		{
		// Moves every light whose positionLockedToLocator is set to the locator's current x, y and
		// z.
		Vector allLights = getAllInbuiltLights(Reference.model3DMatrix);
		InbuiltLight light;
		int i;
		boolean atLeastOne = false;
		
		for (i = 0; i < allLights.size(); i++)
			{
			light = (InbuiltLight) allLights.elementAt(i);
			if (light.positionLockedToLocator)
				{
				atLeastOne = true;
				// x and y go through the _noWindowUpdate setters, and only z uses the plain
				// setter.
				light.x_noWindowUpdate(Reference.locatorWindow.x);
				light.y_noWindowUpdate(Reference.locatorWindow.y);
				light.z(Reference.locatorWindow.z);
				}
			}
		
		// View windows are requested for repaint only when at least one light was moved.
		if (atLeastOne)
		Environment.viewWindowsRequestedForUpdateNextCycle();
		}
	
	/**
	 * Walks the model folders with PolygonIterator over ALL_POLYGON_GROUPS and appends each
	 * folder's inbuiltLights in iteration order; a matrix with no lights yields an empty Vector.
	 */
	public static Vector getAllInbuiltLights(Model3DMatrix matrix)
		{
		Vector lights = new Vector();
		PolygonIterator iterator;
		ModelFolder folder;
		int i;
		
		iterator = new PolygonIterator(matrix, PolygonIterator.ALL_POLYGON_GROUPS);
		while (true)
			{
			folder = iterator.nextModelFolder();
			
			// A null folder ends the walk and returns the lights collected so far.
			if (folder == null) return lights;
			
			else
				{
				for (i = 0; i < folder.inbuiltLights.size(); i++)
					{
					lights.add((InbuiltLight) folder.inbuiltLights.elementAt(i));
					}
				}
			}
		}
	}
