/**
 * Manages the help-mode flag and the help browser window. The flag is read from the helpMode key
 * of config.txt at construction and put back under that key on every toggle. help shows an alert,
 * and while the flag is on it also points the browser at a related page and appends a note about
 * help mode. drawWindow builds a BrowserWindow with a popup menu when none is open and otherwise
 * only loads the current page; destroy remembers the window's position and size for the next
 * creation. The constructor's create must run before isCreated or destroy, since both read
 * browser.window.
 */
class HelpBrowser
{
	/**
	 * browser is assigned by drawWindow and kept after destroy, which only clears its window.
	 */
	private boolean help; public BrowserWindow browser; private String pageContent;

	public HelpBrowser()
	{
		restoreHelpModeStatus();
		create();
	}

		private void restoreHelpModeStatus()
		{
			JCHashtable hashtable = new JCHashtable ("config.txt");
			String line = hashtable.get ("helpMode");
			help = StringTools.stringToBoolean (line);
		}

		// HELP MODE

			public boolean isHelpEnabled()
			{
				return help;
			}

			public void toggleHelp()
			{
				// Messages are queued instead of shown at once.
				if (help) { help = false; Reference.alertManager.messageQueued ("Help mode is now disabled.\n\nYou can turn help on again by typing 'h'."); }
				else { help = true; Reference.alertManager.messageQueued ("Help mode is now enabled. To turn help off press 'h'."); }
				JCHashtable hashtable = new JCHashtable ("config.txt");
				// Uses the same file and key that restoreHelpModeStatus reads.
				hashtable.put ("helpMode", help + "");
			}

		// CREATED/DESTROYED

			public boolean isCreated()
			{
				return (browser.window != null);
			}

			public void toggleCreated()
			{
				if (isCreated()) destroy();
				else create();
			}

			public void create()
			{
				drawWindow();
			}

			public void createAndFetch()
			{
				create();
				// Moves the window to the last mouse click so it opens where the user was working.
				Reference.gui.changeWindowPosition ("HLP", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
			}

			public void update()
			{
				if (isCreated()) drawWindow(); // force update
			}

			public void destroy()
			{
				if (browser.window != null)
				{
					// Geometry is saved before destruction so drawWindow reopens the window at the
					// same place and size.
					savedX = browser.window.xPosition;
					savedY = browser.window.yPosition;
					savedW = browser.window.w;
					savedH = browser.window.h;

					browser.window.destroy();
					browser.window = null;
				}
			}

		/**
		 * First-window defaults; destroy overwrites them.
		 */
		private int savedX = 20, savedY = 20, savedW = 300, savedH = 100;

		/**
		 * Page that drawWindow shows or reloads; helpBrowser replaces it.
		 */
		private String message = "contents.html";
		private int inputMode = HTMLParser.HTML_FILE;

		public void drawWindow()
		{
			// A new window is built only when none exists; an open window just reloads the current
			// page.
			if (browser == null || browser.window == null)
			{
				browser = new BrowserWindow ("HLP", inputMode, message, "Help Browser", savedX, savedY, savedW, savedH);
				browser.window.minWidth = 300;

				JCPopupMenu popup = new JCPopupMenu (browser.window, "HELP_BROWSER_POPUP");

				popup.addMenuItem (JCPopupMenuItem.NORMAL, "HELP_BROWSER_REFRESH", "Refresh", null, false).generalPurposeObject = this;
				popup.addMenuItem();
				// The Close item calls destroy by reflection through its name, so renaming destroy
				// breaks this item.
				popup.addMenuItem (JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod (this, "destroy"), null);
			}
			else browser.loadPage (inputMode, message);
		}

		/**
		 * Same result as isHelpEnabled.
		 */
		public boolean helpMode() { return help; }

		/**
		 * With the window open, create reloads it with the new page rather than building another.
		 */
		public void helpBrowser (String m) { message = m; inputMode = HTMLParser.HTML_FILE; create(); }
		public void help (String m) { help (m, null, false); }
		public void help (String m, String url) { help (m, url, false); }

		/**
		 * While help mode is on, a non-null url opens in the browser and the alert gets a note on
		 * help mode; a null m shows no alert though the page may still change.
		 */
		public void help (String m, String url, boolean queue)
		{
			String message = m;

			if (help)
			{
				if (url != null) helpBrowser (url);

				message = message + "\n\nHelp mode is currently enabled and the Help Browser will often be updated with information related to your actions. To move in and out of help mode press 'h'.";
			}

			if (m != null) { if (queue) Reference.alertManager.messageQueued (message); else Reference.alertManager.message (message); }
		}

		public void windowIntroduction (int window)
		{
			// Picks help text by the window's nameID; IDs not listed print nothing.
			String windowID = Reference.gui.getWindow (window).nameID;

			if (windowID.equals ("LOC")) Reference.terminalWindow.printlnHelp ("The Locator is single point in 3D space that acts as a '3D cursor' for various applications. Its position is shown in each Orthogonal View window with a vertical and horizontal line and these lines can be dragged. The locator window can be used to create guideline planes in precise locations.");
			else if (windowID.equals ("CMD")) Reference.terminalWindow.printlnHelp ("The 3DMatrix window controls which other windows are shown. Windows can also be opened and closed by pressing the letters shown underlined in this window. Windows can also be closed conveniently by double-clicking their title-bar.");
			else if (windowID.equals ("VER")) Reference.terminalWindow.printlnHelp ("The Vertex Mover will move all selected vertexes by the distance given by 'Movement'. Holding CTRL while pressing the up, down, left, right, '<' and '>' keys may be used a short-cut. Another way to move vertexes is by dragging them directly within the Orthogonal View windows.");
			else if (windowID.equals ("POL")) Reference.terminalWindow.printlnHelp ("The polygon window allows you to add a new polygon or delete the selected polygons. Type 'a' as a short-cut to add polygons.");
			else if (windowID.equals ("COL")) Reference.terminalWindow.printlnHelp ("The color window allows all selected polygons to be colored. Enter red, green, blue and alpha values manually or press the mouse button over a 'Pad' button and move the mouse up (down) to increase (decrease) values.");
			else if (windowID.equals ("TRA")) Reference.terminalWindow.printlnHelp ("The transformations apply to all selected vertexes. Transformations about the 'Centre' refer to the arithmetic centre of all selected vertexes. Scaling selected vertexes about their centre has useful applications.");
			else if (windowID.equals ("CAM")) Reference.terminalWindow.printlnHelp ("The Perspective View camera may be moved anywhere in 3D-space using a farmiliar flight-simulator control model. As a short-cut you may press the up, down, left and right cursor keys to change orientation, '<' to move backwards and '>' to move fowards. You may also pivot the camera by pressing the ; and ' keys.");
			else if (windowID.equals ("CON")) Reference.terminalWindow.printlnHelp ("The control window allows options to be changed that apply to the object, tranformation, color and camera windows. Adjust one of the options for information.");
			else if (windowID.equals ("GEO")) Reference.terminalWindow.printlnHelp ("The Geometry window allows various geometric objects to be created and positioned relative to the Locator. The Transform window should be used to rotate or flip the object relative to the Locator to obtain the correct orientation.");
		}

		public void about()
		{
			// Collects garbage first so the free memory reported, in whole megabytes, excludes
			// unreachable objects.
			Runtime.getRuntime().gc();
			Reference.alertManager.message ("3DMatrix 1.6 2004. Copyright (c) 1999 to 2004 Example Software Company.\n\nThe latest version can be downloaded from www.vendor.example/3dmatrix.\n\nThis version of 3DMatrix is unregistered. To buy 3DMatrix please visit the 'How To Buy' section of the website above.\n\nJane Doe, jane.doe@vendor.example." + "\n\nAvailable memory: " + ((Runtime.getRuntime().freeMemory() / 1024) / 1024) + " MB");
		}
}
