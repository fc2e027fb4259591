/**
 * Holds up to a fixed number of windows in an array kept packed from index zero, tracks each
 * window's stacking depth, and answers mouse hit tests by asking the topmost visible window under
 * the point. Adding a window appends it and raises it, and raising renumbers depths and rebuilds
 * depthSortedSequence, which deleteWindow also rebuilds after compacting the array. Destruction
 * happens in two steps: destroyWindow renames, hides and flags a window so name lookups stop
 * finding it, and destroyTerminallyIllWindows later removes the flagged entries. Layout methods
 * clamp sizes and positions to Global.screenResolutionX/Y and virtualScreen.topInset, and several
 * of them set Environment.screenHasChanged.
 */
class JCWindowCollection {

	/**
	 * Slots 0 to numberOfWindows-1 hold live windows in insertion order; deleteWindow shifts later
	 * entries down, so the index of every window after a removed one drops by one.
	 */
	private JCWindow jcWindow[];
	private int numberOfWindows;

	/**
	 * Rebuilt after every raise and every delete, so it reflects the current depths and array
	 * positions.
	 */
	public JCIntegerArray depthSortedSequence;

	public JCPopupMenu rightClickPopupMenu;

	/**
	 * Array capacity, fixed at construction; addWindow returns null once this many windows exist.
	 */
	static int maxNumberOfWindows = 200;
	/**
	 * The alert fires only when strictly more than this many windows already exist at the time of
	 * an add.
	 */
	static int numberOfWindowsBeforeWarningsAppear = 100;

	public VirtualScreen virtualScreen;


	public JCWindowCollection(VirtualScreen virtualScreen) {		
		this.virtualScreen = virtualScreen;
		jcWindow = new JCWindow[maxNumberOfWindows];
		numberOfWindows = 0;
	}

	public int numberOfWindows() { return numberOfWindows; }

	public JCWindow getWindow(String name) {
		for(int i=0; i<numberOfWindows; i++)			
			if (jcWindow[i].nameID.equals(name)) 
				return jcWindow[i];
		return null;
	}

	private int getWindowID(String name) {
		for(int i=0; i<numberOfWindows; i++)			
			if (jcWindow[i].nameID.equals(name)) return i;
		return -1;
	}

	/**
	 * Indices at or past numberOfWindows are not live windows, so callers must pass 0 to
	 * numberOfWindows-1.
	 */
	public JCWindow getWindow(int windowID) { 
		return jcWindow[windowID];		
	}

	public JCWindow addWindow(int xPosition, int yPosition, int w, int h, 
			String name, int style, String title, int minWidth, int minHeight, int maxWidth, int maxHeight, 
			boolean windowVisible) { 
		
		// The warning is checked before the capacity test, so at 200 windows the alert is still
		// queued and printed and then null is returned.
		if (numberOfWindows > numberOfWindowsBeforeWarningsAppear) {
			String message = new StringBuffer().append("A large number of windows have appeared. The last window added was '").append(name).append("'.").toString();
			Reference.alertManager.messageQueued(message);
			System.err.println(message);
		}
		if (numberOfWindows >= maxNumberOfWindows) return null;
		JCWindow window = new JCWindow(virtualScreen, xPosition, yPosition, w, h, name, style, title, minWidth, minHeight, maxWidth, maxHeight);
		jcWindow[numberOfWindows] = window;
		numberOfWindows++;
		// Raised by name, so if an older window shares the name every match is raised in turn and
		// the last matching index ends at depth 0.
		moveWindowToTop(name);
		// Visibility is applied after raising, so a window added hidden still takes depth 0.
		window.windowVisible = windowVisible;
		return window;
	} 

	public JCWindow addWindow(String name, int windowStyleID, String title, int xPosition, int yPosition, int w, int h, boolean windowVisible) {

		if (numberOfWindows > numberOfWindowsBeforeWarningsAppear) {
			String message = new StringBuffer().append("A large number of windows have appeared. The last window added was '").append(name).append("'.").toString();
			Reference.alertManager.messageQueued(message);
			System.err.println(message);
		}

		if (numberOfWindows >= maxNumberOfWindows) return null;
		JCWindow window = new JCWindow(virtualScreen, name, windowStyleID, title, xPosition, yPosition, w, h);
		jcWindow[numberOfWindows] = window;
		numberOfWindows++;
		moveWindowToTop(name);
		window.windowVisible = windowVisible;
		return window;
	}

	/**
	 * The window stays in the array until destroyTerminallyIllWindows runs; an unknown name does
	 * nothing.
	 */
	public void destroyWindow(String nameID) {
		JCWindow window = getWindow(nameID);
		if (window != null) {
			if (JCTextArea.textAreaSelected() != null && JCTextArea.textAreaSelected().parent == window) 
				JCTextArea.deselectTextArea();
			// The random "TMP" name stops getWindow and moveWindowToTop from matching the old
			// name, so a new window can take it while this one waits for removal.
			window.nameID = new StringBuffer().append("TMP").append((int) (Math.random()*99999999)).toString();
			window.toBeDestroyed = true;
			// Hidden so windowThatMouseIsOver skips it; the rendering flags prompt a redraw of the
			// area it covered.
			window.windowVisible = false;
			window.renderingRequired = true;
			Environment.screenHasChanged = true;
		}
	}

	public void destroyTerminallyIllWindows() {
		JCWindow window; 
		for(int i=0; i<numberOfWindows; i++) {
			window = jcWindow[i];
			if (window.toBeDestroyed) {
				deleteWindow(i);
				// deleteWindow shifts the next window into slot i, so i is stepped back to test
				// it; with flags at 2 and 3, deleting 2 moves the old 3 into slot 2 and the
				// repeated i=2 deletes it too.
				i--;
			}
		}
	}

	private boolean deleteWindow(int cullID) {
		if (cullID < 0 || cullID >= numberOfWindows) {
			Debug.println(new StringBuffer().append("Error: Window ").append(cullID).append(" cannot be deleted").toString());
			return false;
		}
		// Shifting left keeps order and leaves the remaining windows' depths unchanged; only the
		// sorted sequence is rebuilt.
		for(int n=cullID; n<numberOfWindows-1; n++)
			jcWindow[n] = jcWindow[n+1];
		numberOfWindows--;
		generateDepthSortedSequence();
		return true;
	}

	/**
	 * Only windows whose updated flag is false are drawn, and the flag is set before drawWindow,
	 * so each is drawn once until changeWindowPosition or cascadeAllWindows clears it; returns
	 * false if any drawWindow returned false.
	 */
	public boolean drawWindows() {
		updateTextBoxCursors();
		boolean allDrawn = true;
		for(int i=0; i<numberOfWindows; i++)  {
			if (!jcWindow[i].updated) {
				jcWindow[i].updated = true;
				jcWindow[i].renderingRequired = true;
				if (!jcWindow[i].drawWindow())
					allDrawn = false;
			}
		}
		return allDrawn;
	}

	/**
	 * Runs checkCursor on every input box of every window, hidden ones included, before drawing.
	 */
	private void updateTextBoxCursors() {
		for (int i = 0; i < numberOfWindows; i++) {
			for (int m = 0; m < jcWindow[i].numberOfInputBoxes; m++)
				jcWindow[i].inputBox[m].checkCursor();
		}
	}

	public int windowThatMouseIsOver(int mx, int my) {		
		// returns ID of the topmost visible window that the mouse is over, or -1
		int depth = -1;
		int returnValue = -1;
		JCWindow window;
		for (int i = 0; i < numberOfWindows; i++) {
			window = jcWindow[i]; 
			// The hit box is the client rectangle widened by borderWidth on each side and by
			// titleHeight on top; comparisons are strict, so the outermost pixel ring misses.
			// Lower depth wins and on a tie the earlier index is kept.
			if (	mx > window.xPosition-window.borderWidth && 
					mx < window.xPosition + window.w + window.borderWidth && 
					my > window.yPosition-window.borderWidth-window.titleHeight && 
					my < window.yPosition + window.h + window.borderWidth &&
					(window.depth < depth || depth == -1)	&& 
					window.windowVisible) {
				returnValue = i;
				depth = window.depth; }
		}
		return returnValue;
	}

	public void moveWindowToTop(String windowName) {
		JCWindow window;
		for(int i=0; i<numberOfWindows; i++) {
			window = jcWindow[i];
			if (window.nameID.equals(windowName)){ 
				moveWindowToTop(i);
			}
		}
	}

	/**
	 * Only windows without a menuManager are moved. x is used as the right edge: with
	 * jcWindow[0].w = 200, start_x is 500, so a 150-wide window starts at left 350 and the next
	 * right edge is 520, each step also moving down by topInset.
	 */
	public void cascadeAllWindows() {
		// this method is used to cascade all windows - they are made visible
		if (numberOfWindows > 0) {		
			int start_x = jcWindow[0].w + 300;
			int start_y = jcWindow[0].titleHeight + jcWindow[0].borderWidth + Reference.virtualScreen.topInset;

			int HH = virtualScreen.topInset;
			int x = start_x;
			int y = start_y;
			JCWindow window;

			for(int i=0; i<numberOfWindows; i++) {
				window = jcWindow[i];
				if (window.menuManager == null) {
					if (!window.windowVisible)
						window.setVisibility(true);
					// Resizable windows shrink to their minimum size and clear updated so
					// drawWindows redraws them.
					if (window.resizable) {
						window.w = window.minWidth;
						window.h = window.minHeight;
						window.updated = false;
					}
					window.xPosition = x - window.w;				
					window.yPosition = y; 

					window.renderingRequired = true;
					// Raising in array order leaves the last cascaded window on top.
					moveWindowToTop(i);

					x += 20;
					y += HH;
				}
			}
			// Runs after all moves, so offsets that push windows past the screen are pulled back
			// in.
			ensureAllWindowsWithinVirtualScreen();
			Environment.screenHasChanged = true;
		}
	} 

	/**
	 * Depths A0, B1, C2 become A1, B2, C0 when C is raised; any floating window is then forced to
	 * -2, keeping it above depth 0 in hit tests.
	 */
	public void moveWindowToTop(int windowID) {
		for(int n=0; n<numberOfWindows; n++)
			jcWindow[n].depth++;	
		jcWindow[windowID].depth = 0;
		jcWindow[windowID].renderingRequired = true;
		for(int n=0; n<numberOfWindows; n++)
			if (jcWindow[n].floating) {
				jcWindow[n].depth = -2;
				jcWindow[n].renderingRequired = true;
			}
		Environment.screenHasChanged = true;
		generateDepthSortedSequence();
	}	

	/**
	 * A null argument matches no window, so every text area in every window is deselected.
	 */
	public void deactivateTextAreasInWindowsOtherThan(JCWindow window) {
		JCWindow OtherWindow;
		for(int i=0; i<numberOfWindows; i++) {
			OtherWindow = jcWindow[i];
			if (OtherWindow != window)
				for(int a=0; a<OtherWindow.numberOfTextAreas; a++)
					OtherWindow.textArea[a].deselect();
		}
	}

	public JCButton buttonThatMouseIsOver(int mx, int my) {
		// returns the button that the mouse is over
		int WindowID = windowThatMouseIsOver(mx, my);
		if (WindowID != -1)
			return jcWindow[WindowID].buttonThatMouseIsOver(mx, my);
		else return null;
	}

	public JCInputBox inputBoxThatMouseIsOver(int mx, int my) {
		// returns the input box that the mouse is over
		int windowID = windowThatMouseIsOver(mx, my);
		if (windowID != -1)
			return jcWindow[windowID].inputBoxThatMouseIsOver(mx, my);
		else return null;
	}

	public JCTextArea textAreaThatMouseIsOver(int mx, int my) {
		// returns the text area that the mouse is over
		int windowID = windowThatMouseIsOver(mx, my);
		if (windowID != -1)
			return jcWindow[windowID].textAreaThatMouseIsOver(mx, my);
		else return null;
	}

	public JCCheckBox checkBoxThatMouseIsOver(int mx, int my) {
		// returns the check box that the mouse is over
		int windowID = windowThatMouseIsOver(mx, my);
		if (windowID != -1)
			return jcWindow[windowID].checkBoxThatMouseIsOver(mx, my);
		else return null;
	}

	public JCPulldown pulldownThatMouseIsOver(int mx, int my) {
		// returns the pulldown that the mouse is over
		int windowID = windowThatMouseIsOver(mx, my);
		if (windowID != -1)
			return jcWindow[windowID].pulldownThatMouseIsOver(mx, my);
		else return null;
	}

	/**
	 * Stores negated depths in index order before sorting, so the top window (depth 0, or -2 when
	 * floating) carries the largest value.
	 */
	public void generateDepthSortedSequence() {
		JCIntegerArray integerArray = new JCIntegerArray(numberOfWindows);
		for(int i=0; i<numberOfWindows; i++)
			integerArray.add(-getWindow(i).depth);
		depthSortedSequence = integerArray.sortedSequence();
	} 

	public void changeWindowPosition(String nameID, int x, int y, int w, int h, boolean visible) {
		JCWindow window = getWindow(nameID);
		if (window == null) { 
			System.err.println(new StringBuffer().append("Error in JCWindowCollection.changeWindowPosition(..): window '").append(nameID).append("' not found").toString()); 
			return; }
		// A value of -1 means leave this field unchanged, so a real coordinate or size of -1
		// cannot be set here; visibility is always applied.
		if (x != -1) window.xPosition = x;
		if (y != -1) window.yPosition = y;
		if (w != -1) window.w = w;
		if (h != -1) window.h = h;
		window.windowVisible = visible;
		window.updated = false;
		// enforce minimum and maximum limits on dimensions
		if (window.w < window.minWidth ) window.w = window.minWidth;
		if (window.h < window.minHeight) window.h = window.minHeight;
		if (window.w > window.maxWidth ) window.w = window.maxWidth;
		if (window.h > window.maxHeight) window.h = window.maxHeight;
		// Clamps every window, not only the one just changed.
		ensureAllWindowsWithinVirtualScreen();
	}

	public void windowDoubleClicked(JCWindow window, int mx, int my) {
		int t_height = window.titleBarHeight();
		int t_width = window.titleBarWidth();
		int t_sag = window.titleBarSag();
		int x = window.xPosition - window.borderWidth;
		int y = window.yPosition - window.borderWidth - window.titleHeight;
		int after_x = mx - x;
		int after_y = my - y;
		// The clickable span is centred on the client width: with borderWidth 5, w 200 and a title
		// bar 40 wide, min_x is 85 and max_x 124, so after_x must be 86 to 123.
		int min_x = 0 + window.borderWidth + (window.w)/2 - t_width/2;
		int max_x = min_x + t_width - 1;
		int offset_y = 1 + t_sag;
		if (after_y > offset_y && after_y < offset_y + t_height &&
				after_x > min_x && after_x < max_x
				) {
			
			// The window is matched by identity against the known tool windows and the first match
			// is destroyed; any other window ignores the double-click.
			if (window == Reference.geometryWindow.window)
				Reference.geometryWindow.destroy();
			else if (window == Reference.toolboxWindow.window)
				Reference.toolboxWindow.destroy();
			else if (window == Reference.colorWindow.window)
				Reference.colorWindow.destroy();
			else if (window == Reference.transformWindow.window)
				Reference.transformWindow.destroy();
			else if (window == Reference.cameraWindow.window)
				Reference.cameraWindow.destroy();
			else if (window == Reference.displayWindow.window)
				Reference.displayWindow.destroy();
			else if (window == Reference.fileWindow.window)
				Reference.fileWindow.destroy();
			else if (window == Reference.geometryWindow.window)
				Reference.geometryWindow.destroy();
			else if (window == Reference.importExportWindow.window)
				Reference.importExportWindow.destroy();
			else if (window == Reference.lightWindow.window)
				Reference.lightWindow.destroy();
			else if (window == Reference.locatorWindow.window)
				Reference.locatorWindow.destroy();
			else if (window == Reference.objectBrowser.browser.window)
				Reference.objectBrowser.destroy();
			else if (window == Reference.helpBrowser.browser.window)
				Reference.helpBrowser.destroy();
			else if (window == Reference.vertexWindow.window)
				Reference.vertexWindow.destroy();
			else if (window == Reference.orthographicWindows.OX_window)
				Reference.orthographicWindows.OX_destroy();
			else if (window == Reference.orthographicWindows.OY_window)
				Reference.orthographicWindows.OY_destroy();
			else if (window == Reference.orthographicWindows.OZ_window)
				Reference.orthographicWindows.OZ_destroy();
			else if (window == Reference.perspectiveWindow.window)
				Reference.perspectiveWindow.destroy();
			else if (window == Reference.representationEditorWindow.window)
				Reference.representationEditorWindow.destroy();
			else if (window == Reference.mathsModelerWindow.window)
				Reference.mathsModelerWindow.destroy();
			else if (window == Reference.terminalInputWindow.window)
				Reference.terminalInputWindow.destroy();
			else if (window == Reference.terminalOutputWindow.browser.window)
				Reference.terminalOutputWindow.destroy();
			else if (window == Reference.groupPropertiesWindow.window)
				Reference.groupPropertiesWindow.destroy();
		}
	}

	public void printAllWindowData() {
		JCWindow window;
		// The header goes through Debug while rows go to System.out.
		Debug.println("----------");
		for(int i=0; i<numberOfWindows; i++) {
			window = jcWindow[i];
			System.out.println(new StringBuffer().append("Window ").append(i).append(": nameID = ").append(window.nameID).append(", xPosition=").append(window.xPosition).append(", yPosiiton=").append(window.yPosition).append(", w=").append(window.w).append(", h=").append(window.h).toString());
		}
	}


	/**
	 * Min checks run before screen checks, so a minimum larger than the screen is kept. With
	 * screenResolutionX 1024, borderWidth 5, w 2000 and x 50, w becomes 1014 and, since 50+1014+5
	 * reaches 1024, x becomes 5.
	 */
	public void ensureAllWindowsWithinVirtualScreen() {
		JCWindow window;
		for(int i=0; i<numberOfWindows; i++) {
			window = jcWindow[i];
			int w  		= window.w;
			int h  		= window.h; 
			int x  		= window.xPosition;
			int y  		= window.yPosition;
			int border_w= window.borderWidth;
			int title_h = window.titleHeight();
			// check dimensions
			if (w < window.minWidth) window.w = window.minWidth;
			else if (w > Global.screenResolutionX-2*border_w) 
				window.w = Global.screenResolutionX-2*border_w;
			else window.w = w;
			if (h < window.minHeight) window.h = window.minHeight;
			else if (h > Global.screenResolutionY-2*border_w-title_h) 
				window.h = Global.screenResolutionY-2*border_w-title_h;
			else window.h = h;
			// check x and y positions
			if (x <= border_w) window.xPosition = border_w;
			else if (x+window.w+border_w >= Global.screenResolutionX) 
				window.xPosition = Global.screenResolutionX-window.w-border_w;
			else window.xPosition = x;
			// yPosition is the client top with title and border above it; with topInset 20, border
			// 5 and title 7, y = 30 gives 18 <= 20, so y becomes 32.
			if (y - border_w - title_h <= virtualScreen.topInset) window.yPosition = virtualScreen.topInset + border_w + title_h;
			else if (y+window.h+border_w+title_h >= Global.screenResolutionY) 
				window.yPosition = Global.screenResolutionY-window.h-border_w-title_h;
			else window.yPosition = y;
		}
	}
	
}
