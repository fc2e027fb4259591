/*
 * Collects mouse and keyboard input as IOInstruction records tagged with type codes 1 to 15, then
 * replays them first in first out when process() runs. The add methods run as events arrive, and
 * several of them already write shared static state in Environment: the last mouse button, the
 * click position and time used for double-click detection, and the Escape flag. process() resets
 * per-cycle flags, drains the Vector and hands each code to a handler. Each handler asks
 * Reference.gui what lies under the pointer and forwards the event to that window, button, box,
 * scrollbar or editor. A press handled by a press-responding button sets a flag that makes the
 * next left click return without acting.
 */
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 *  Buffers user input events as IOInstruction instances so that they
 *  can be processed later, in the order they were received, when
 *  process() is called.
 */
class UserIOBuffer {

    /**
     *  Holds IOInstruction instances that specify what actions have occured.
     */
    public Vector instructions;

    /**
     *  Initial capacity of the instruction buffer.  Note that the Vector
     *  instance can expand beyond this initial size if required.
     */
    public static final int minimumGuaranteedBufferSize = 20;


    /**
     *  Default constructor.
     */
    public UserIOBuffer() {
	instructions = new Vector();
	instructions.ensureCapacity(minimumGuaranteedBufferSize);
    }


    /**
     * Enter and exit are queued as codes 1 and 2, but process() treats both as no-ops.
     */
    public void addMouseEnteredEvent(int x, int y) {
	instructions.add(new IOInstruction(1, x, y));
    }


    public void addMouseExitedEvent(int x, int y) {
	instructions.add(new IOInstruction(2, x, y));
    }


    /**
     * Code 3 is a left press and code 4 is any other button. lastMouseButtonPressed is written
     * when the event is buffered, not when it is processed, so it follows the newest event even
     * while older ones are still queued.
     */
    public void addMousePressedEvent(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
	if (e.getButton() == MouseEvent.BUTTON1) {
	    Environment.lastMouseButtonPressed = 0;
	    instructions.add(new IOInstruction(3,
					       x,
					       y));
	} else {
	    // Assume or force all other button pressess to be the right button.
	    Environment.lastMouseButtonPressed = 2;
	    instructions.add(new IOInstruction(4,
					       x,
					       y));
	}
    }


    /**
     * Releases use the same split, as codes 5 and 6, and also overwrite lastMouseButtonPressed
     * with 0 or 2.
     */
    public void addMouseReleasedEvent(MouseEvent e) {
	int x = e.getX();
	int y = e.getY();
	if (e.getButton() == MouseEvent.BUTTON1) {
	    Environment.lastMouseButtonPressed = 0;
	    instructions.add(new IOInstruction(5,
					       x,
					       y));
	} else {
	    // Assume or force all other button pressess to be the right button.
	    Environment.lastMouseButtonPressed = 2;
	    instructions.add(new IOInstruction(6,
					       x,
					       y));
	}
    }


    /**
     * Each click becomes one of four codes: 7 is a left click, 8 another button, 9 a left double
     * click and 10 another button's double click. The double-click test compares position and time
     * only, so a left click followed by a right click at the same spot within 500 ms gives code
     * 10.
     */
    public void addMouseClickedEvent(MouseEvent e) {
	int x = e.getX();
	int y = e.getY();
	boolean mouseLeftButtonPressed = true;
	if (e.getButton() == MouseEvent.BUTTON1)
	    Environment.lastMouseButtonPressed = 0;
	else {
	    // Assume or force all other button clicks to be the right button.
	    Environment.lastMouseButtonPressed = 2;
	    mouseLeftButtonPressed = false;
	}
	long currentTime = Environment.currentTime();
	boolean mouseDoubleClicked = false;
	// A second click at the same spot within 500 ms is a double click.
	if ((x == Environment.mouseXLastClicked) &&
	    (y == Environment.mouseYLastClicked) &&
	    (currentTime - Environment.timeWhenMouseLastClicked < 500L)) {
	    mouseDoubleClicked = true;
	    // Resetting the stored time to 0 stops a third quick click from pairing with the second
	    // one, unless currentTime() itself is under 500. Example: clicks at (100,50) at t=1000 and
	    // t=1300 give a double, and a third at t=1400 computes 1400-0, which is not under 500, so
	    // it counts as a single click.
	    Environment.timeWhenMouseLastClicked = 0;
	} else {
	    // A single click becomes the reference point and time that the next click is tested
	    // against.
	    Environment.mouseXLastClicked = x;
	    Environment.mouseYLastClicked = y;
	    Environment.timeWhenMouseLastClicked = currentTime;
	}
	if (mouseDoubleClicked) {
	    if (mouseLeftButtonPressed) {
		instructions.add(new IOInstruction(9,
						   x,
						   y));
	    } else {
		instructions.add(new IOInstruction(10,
						   x,
						   y));
	    }
	} else {
	    if (mouseLeftButtonPressed) {
		instructions.add(new IOInstruction(7,
						   x,
						   y));
	    } else {
		instructions.add(new IOInstruction(8,
						   x,
						   y));
	    }
	}
    }


    /**
     * Drags are code 11, which process() sends straight to Reference.mouseDrag.
     */
    public void addMouseDraggedEvent(int x, int y) {
	instructions.add(new IOInstruction(11, x, y));
    }


    public void addMouseMovedEvent(int x, int y) {
	instructions.add(new IOInstruction(12, x, y));
    }


    /**
     * Key-typed events carry the character, not the key code.
     */
    public void addKeyTypedEvent(char key) {
	instructions.add(new IOInstruction(13, key));
    }


    public void addKeyPressedEvent(int keyCode) {
	instructions.add(new IOInstruction(14, keyCode));
	// The flag is raised on enqueue, and process() clears it first thing, so it is true only
	// between buffering the Escape press and the next process() call.
	if (keyCode == KeyEvent.VK_ESCAPE)
	    Environment.ESCKeyPressedDuringThisCycle = true;

    }


    public void addKeyReleasedEvent(int keyCode) {
	instructions.add(new IOInstruction(15, keyCode));
    }


    /**
     * Drops every queued instruction without dispatching it. The modifier flags are reset because
     * any dropped key releases would otherwise leave Shift, Alt or Ctrl recorded as held.
     */
    public void clear() {
	IOInstruction e;
	while (!instructions.isEmpty()) {
	    e = (IOInstruction) instructions.firstElement();
	    instructions.removeElement(e);
	}
	Environment.ctrlKeyPressed = false;
	Environment.shiftKeyPressed = false;
	Environment.altKeyPressed = false;
    }


    /**
     *  Important:  It is necessary to empty this buffer each time it is
     *  processed.  Events from the user *will* be processed in the same
     *  temporal order as received.
     */
    public void process() {
        // Per-cycle flags are reset before the queue is drained.
        Reference.virtualScreen.cancelOption = false;
	Environment.ESCKeyPressedDuringThisCycle = false;
	IOInstruction instruction;

	while (!instructions.isEmpty()) {
	    // Taking from the front keeps events in the order they were received.
	    instruction = (IOInstruction) instructions.firstElement();
	    instructions.removeElement(instruction);
	    int type = instruction.type;
	    int x = instruction.x;
	    int y = instruction.y;
	    char key = instruction.key;
	    int keycode = instruction.keyCode;
	    // A code not listed here is removed from the queue with no effect.
	    switch (type) {
	      case 1:
	        // Noop
		break;
	      case 2:
		// Noop
		break;
	      case 3:
		mouseLeftPressed(x, y);
		break;
	      case 4:
		mouseRightPressed(x, y);
		break;
	      case 5:
	        mouseLeftReleased(x, y);
		break;
	      case 6:
	        mouseRightReleased(x, y);
		break;
	      case 7:
		mouseLeftClicked(x, y);
		break;
	      case 8:
		mouseRightClicked(x, y);
		break;
	      case 9:
		mouseDoubleLeftClicked(x, y);
		break;
	      case 10:
		mouseDoubleRightClicked(x, y);
		break;
	      case 11:
		Reference.mouseDrag.process(x, y);
		break;
	      case 12:
		mouseMoved(x, y);
		break;
	      case 13:
		keyTyped(key);
		break;
	      case 14:
		keyPressed(keycode);
		break;
	      case 15:
		keyReleased(keycode);
		break;
	    }
	}

    }


    /**
     * Stores the pointer position in Environment and keeps buttonLastMovedOver pointing at the
     * hovered button, or null when no button is under the pointer. Whenever the hover is lost, the
     * old button's mouseIsOver is cleared and its parent's updated flag is set false.
     */
    public void mouseMoved(int mouseX, int mouseY) {
        Environment.mouseX = mouseX;
	Environment.mouseY = mouseY;
	int windowID = Reference.gui.windowThatMouseIsOver(mouseX, mouseY);
	if (windowID == -1) {
	  if (Environment.buttonLastMovedOver != null) {
	      Environment.buttonLastMovedOver.mouseIsOver = false;
              Environment.buttonLastMovedOver.parent.updated = false;
	      Environment.buttonLastMovedOver = null;
	  }
	} else {
	    JCWindow w = Reference.gui.getWindow(windowID);
	    // Movement inside the X, Y and Z windows also goes to the polygon creator, whether or not
	    // a button is under the pointer.
	    if (w.nameID.equals("X") || w.nameID.equals("Y") ||
		w.nameID.equals("Z")) {
	        Reference.objectEditor.polygonCreator.
		           mouseMovedWithinViewWindow(w, mouseX, mouseY);
	    }
	    JCButton b = Reference.gui.buttonThatMouseIsOver(mouseX, mouseY);
	    if (b != null) {
	        // This only acts when the hover moves to a different button. Hovering over the same
	        // button again changes nothing and does not notify JCMenu.
	        if (b != Environment.buttonLastMovedOver) {
		    b.mouseIsOver = true;
		    if (Environment.buttonLastMovedOver != null) {
		        Environment.buttonLastMovedOver.mouseIsOver = false;
                        Environment.buttonLastMovedOver.parent.updated = false;
		    }
		    Environment.buttonLastMovedOver = b;
		    w.updated = false;
                    JCMenu.mouseMovedOverButton(b);
		}
	    } else {
	      if (Environment.buttonLastMovedOver != null) {
		  Environment.buttonLastMovedOver.mouseIsOver = false;
                  Environment.buttonLastMovedOver.parent.updated = false;
		  Environment.buttonLastMovedOver = null;
	      }
	    }
	}
    }


    // Lets the menus and popup menus react to the mouse press.
    private void mousePressedFinalize() {
        // Runs before every return of both press handlers, and after a click-responding button in
        // mouseLeftClicked.
        JCMenu.mouseClicked();
	JCPopupMenu.mouseClicked();
    }


    /**
     * Checks run in a fixed order, and the first match that returns ends the press: active
     * pulldown, button, check box, overlay pulldown, pulldown, scrollbar, view window, then resize
     * or move. Input boxes, text areas, non-press buttons and browser regions act without
     * returning, so the press still goes on to later checks.
     */
    private void mouseLeftPressed(int mouseX, int mouseY) {
	int windowID = Reference.gui.windowThatMouseIsOver(mouseX, mouseY);
	if (windowID == -1) {
	    mousePressedFinalize();
	    return;
	}
	JCWindow window = Reference.gui.getWindow(windowID);
	String windowName = window.nameID;

	// Any left press inside a window sets screenHasChanged, before any of the checks below run.
	Environment.screenHasChanged = true;

	// The window is raised and other windows' text areas are deactivated before any component sees
	// the press.
	Reference.gui.moveWindowToTop(windowID);
	Reference.gui.deactivateTextAreasInWindowsOtherThan(window);

	// A press in the window holding the active pulldown menu goes to that menu.
	if (Environment.activePulldownMenu != null) {
	    if (window == Environment.activePulldownMenu.parent) {
                Environment.activePulldownMenu.
                            mousePressedOverClosedSectionOrOverlayBorder();
                mousePressedFinalize();
		return;
	    }
	}

	JCInputBox i = Reference.gui.inputBoxThatMouseIsOver(mouseX, mouseY);

	// Pressing outside the selected input box commits its contents.
	if ((Environment.inputBoxSelected != null) &&
	    (Environment.inputBoxSelected != i)) {
	    Reference.interfaceProcesses.processInputBox(Environment.inputBoxSelected);
	    Environment.inputBoxSelected = null;
	}
	if (i != null) Environment.inputBoxSelected = i;

	JCTextArea t = Reference.gui.textAreaThatMouseIsOver(mouseX, mouseY);
	if (t != null) {
	    // Converts to coordinates relative to the window's outer corner. Example: xPosition 100
	    // and borderWidth 4 put the origin at 96, so x=120 becomes 24. yPosition 50, borderWidth 4
	    // and titleHeight 16 put it at 30, so y=70 becomes 40.
	    t.select(mouseX - (window.xPosition - window.borderWidth),
		     mouseY - (window.yPosition - window.borderWidth -
			       window.titleHeight));
	}

	JCButton b = Reference.gui.buttonThatMouseIsOver(mouseX, mouseY);
	if (b != null) {
	    // respondsTo 1 means the button acts on press; respondsTo 0 buttons act later, in
	    // mouseLeftClicked.
	    if (b.respondsTo == 1) {
		// This button acts on the press itself.
		Reference.interfaceProcesses.processButton(b, mouseX, mouseY);
		b.press();
		// Necessary to stop successive mouse clicked action from
                // occurring as well.
                buttonActionPerformedOnButtonPressed = true;
                mousePressedFinalize();
		return;
	    } else {
		// Other buttons are only pressed here, and the press falls through to the later checks.
		b.press();
	    }
	}

	JCCheckBox c = Reference.gui.checkBoxThatMouseIsOver(mouseX, mouseY);
	if (c != null) {
	    // A radio button is only ever set on press, never toggled off. A plain check box flips and
	    // is then processed.
	    if (c.isRadioButton()) {
		c.selected(true);
		mousePressedFinalize();
		return;
	    } else {
		c.invertSelectedState();
		Reference.interfaceProcesses.processCheckBox(c);
		mousePressedFinalize();
		return;
	    }
	}

	if (windowName.equals("overlay")) {
	  if (Environment.activePulldownMenu != null) {
            Environment.activePulldownMenu.
                        mousePressedOverClosedSectionOrOverlayBorder();
            mousePressedFinalize();
	    return;
	  }
	}

	JCPulldown pd = Reference.gui.pulldownThatMouseIsOver(mouseX, mouseY);
	if (pd != null) {
	    pd.mousePressedOverClosedSectionOrOverlayBorder();
	    mousePressedFinalize();
	    return;
	}

	if (window.hasScrollbar()) {
	    // The scrollbar is recorded as held, with the press time, for any press in a window that
	    // has one, even when the pointer is not over the scrollbar.
	    Environment.scrollbarHeld = window.scrollbar;
            Environment.timeOnInitialPress = Environment.currentTime();
	    if (window.scrollbar.mouseIsOverSlidingBar(mouseX, mouseY)) {
		Reference.mouseDrag.engageSlidingBarMove(window,
							 mouseX, mouseY);
		mousePressedFinalize();
		return;
	    }
	    if (window.scrollbar.mouseIsOverScrollbarUpperSpace(mouseX, mouseY)) {
                window.scrollbar.moveUpFast();
                Environment.windowPageUp = true;
                mousePressedFinalize();
		return;
	    }
	    if (window.scrollbar.mouseIsOverScrollbarLowerSpace(mouseX, mouseY)) {
		window.scrollbar.moveDownFast();
                Environment.windowPageDown = true;
                mousePressedFinalize();
		return;
	    }
	    if (window.scrollbar.mouseIsOverScrollbarUpperButton(mouseX, mouseY)) {
		window.scrollbar.moveUpSlowly();
                Environment.windowScrollUp = true;
                mousePressedFinalize();
		return;
	    }
	    if (window.scrollbar.mouseIsOverScrollbarLowerButton(mouseX, mouseY)) {
		window.scrollbar.moveDownSlowly();
                Environment.windowScrollDown = true;
                mousePressedFinalize();
		return;
	    }
	}

	// A browser region is processed without returning, so the press still reaches the view-window
	// and move or resize logic below.
	if (window.browserManager != null) {
	    ClickableRegion cr =
		window.browserManager.htmlPage.
		getClickableRegionThatMouseIsOver(mouseX, mouseY);
	    if (cr != null) {
		Debug.println("Clickable region found");
		window.browserManager.htmlPage.processClickableRegion(cr);
	    }
	}

        // Presses inside a view window are handled by the view window
        // instead of moving or resizing the window.
        if ((windowName.equals("X") || windowName.equals("Y") ||
             windowName.equals("Z")) &&
            (mouseX - window.xPosition > 0) &&
            (mouseX - window.xPosition < window.w) &&
            (mouseY - window.yPosition > 0) &&
            (mouseY - window.yPosition < window.h)) {
	    Reference.mouseDrag.mousePressedOverViewWindow(window,
							   mouseX, mouseY);
	    mousePressedFinalize();
	    return;
	} else {
	    // Grow or move the window.
	    int resizeCode;
	    // A positive code means the pointer is on a corner; it is only used when the window is
	    // resizable.
	    resizeCode = window.cornerThatMouseIsOver(mouseX, mouseY);
	    if (resizeCode > 0 && window.resizable) {
		// *Must* come first as corner is also part of title area.
		Reference.mouseDrag.engageWindowResize(windowID, resizeCode,
						       mouseX, mouseY);
	    } else if (window.mouseOverTitleArea(mouseX, mouseY)) {
		Reference.mouseDrag.engageWindowMove(windowID, mouseX, mouseY);
	    }

	}
	mousePressedFinalize();
	return;
    }


    /**
     * Outside every window, the GUI-wide popup opens if there is one. Inside a window, a browser
     * clickable region takes precedence over the window's own popup.
     */
    private void mouseRightPressed(int mouseX, int mouseY) {
	int windowID = Reference.gui.windowThatMouseIsOver(mouseX, mouseY);
	if (windowID == -1) {
	    if (Reference.gui.rightClickPopupMenu != null)
		Reference.gui.rightClickPopupMenu.popup();
	    mousePressedFinalize();
	    return;
	}
	JCWindow window = Reference.gui.getWindow(windowID);

	if (window.browserManager != null) {
	    ClickableRegion cr =
		window.browserManager.htmlPage.
		getClickableRegionThatMouseIsOver(mouseX, mouseY);
	    if (cr != null) {
		window.browserManager.htmlPage.processClickableRegion(cr);
		mousePressedFinalize();
		return;
	    }
	}

	if (window.rightClickPopupMenu != null)
	    window.rightClickPopupMenu.popup();
	mousePressedFinalize();
	return;
    }


    private void mouseLeftReleased(int mouseX, int mouseY) {
	// Any drag in progress ends first, then the last pressed button is released, then
	// interfaceProcesses is told about the release.
	Reference.mouseDrag.release(mouseX, mouseY);
	if (Environment.buttonLastPressed != null)
            Environment.buttonLastPressed.release();
        Reference.interfaceProcesses.processMouseRelease();
    }


    /**
     * Right releases, right clicks and right double clicks are accepted but do nothing.
     */
    private void mouseRightReleased(int mouseX, int mouseY) {
    }


    private void mouseDoubleLeftClicked(int mouseX, int mouseY) {
	// A double click outside every window is ignored.
	int windowID = Reference.gui.windowThatMouseIsOver(mouseX, mouseY);
	if (windowID == -1)
	    return;
	JCWindow window = Reference.gui.getWindow(windowID);
	Reference.gui.windowDoubleClicked(window, mouseX, mouseY);
    }


    private void mouseDoubleRightClicked(int mouseX, int mouseY) {
    }

    /**
     * Set in mouseLeftPressed by a press-responding button and cleared by the next
     * mouseLeftClicked, which then returns without acting.
     */
    private boolean buttonActionPerformedOnButtonPressed = false;


    private void mouseLeftClicked(int mouseX, int mouseY) {
	if (buttonActionPerformedOnButtonPressed) {
	  buttonActionPerformedOnButtonPressed = false;
	  return;
	}
	int windowID = Reference.gui.windowThatMouseIsOver(mouseX, mouseY);
	if (windowID == -1)
	    return;

	// Click-responding buttons take priority over the window-specific handling below. Buttons with
	// any other respondsTo fall through to it.
	JCButton b = Reference.gui.buttonThatMouseIsOver(mouseX, mouseY);
	if (b != null) {
	    if (b.respondsTo == 0) {
		// This button acts on the click.
		Reference.interfaceProcesses.processButton(b, mouseX, mouseY);
		mousePressedFinalize();
		return;
	    }
	}

	JCWindow window = Reference.gui.getWindow(windowID);

	if (window.nameID.equals("X") ||
	    window.nameID.equals("Y") ||
	    window.nameID.equals("Z")) {
	  // While polygonCreator.state is not 0, clicks in the X, Y and Z windows go to the polygon
	  // creator instead of the object editor.
	  if (Reference.objectEditor.polygonCreator.state != 0) {
              Reference.objectEditor.polygonCreator.
                             mouseClickedOverViewWindow(window, mouseX, mouseY);
          } else {
              Reference.objectEditor.mouseClicked(window,
                                                  mouseX, mouseY);
          }
	}

        if (window.nameID.equals("PER")) {
	    Reference.objectEditor.
		      perspectiveViewPolygonSelector.
		           mouseClickedOverPerspectiveView(mouseX, mouseY);
	}

	if (window.nameID.equals("SYS")) {
	    Reference.systemWindow.mouseClicked(mouseX, mouseY);
	}

    }

    private void mouseRightClicked(int mouseX, int mouseY) {
    }


    /**
     * Sends VK_TAB to interfaceProcesses directly, bypassing the queue, so it runs out of order
     * with buffered events and skips modifier tracking.
     */
    public void tabKeyPressed() {
	Reference.interfaceProcesses.processKeyboardPress(KeyEvent.VK_TAB);
    }


    private void keyTyped(char key) {
	Reference.interfaceProcesses.processKeyboardChar(key);
    }

    public void keyPressed(int keycode) {
	// Modifier flags are set before forwarding, so the handler already sees Shift as held while it
	// processes the Shift press itself.
	if (keycode == KeyEvent.VK_SHIFT) Environment.shiftKeyPressed = true;
	if (keycode == KeyEvent.VK_ALT) Environment.altKeyPressed = true;
	if (keycode == KeyEvent.VK_CONTROL) Environment.ctrlKeyPressed = true;

	Reference.interfaceProcesses.processKeyboardPress(keycode);
    }

    public void keyReleased(int keycode) {
	// Modifier flags are cleared before forwarding, mirroring keyPressed.
	if (keycode == KeyEvent.VK_SHIFT) Environment.shiftKeyPressed = false;
	if (keycode == KeyEvent.VK_ALT) Environment.altKeyPressed = false;
	if (keycode == KeyEvent.VK_CONTROL) Environment.ctrlKeyPressed = false;

	Reference.interfaceProcesses.processKeyboardRelease(keycode);
    }

}
