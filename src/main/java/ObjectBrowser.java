/*
 * Shows the loaded model's folder tree in an HTML-style browser window and turns clicks on that
 * tree into edits of the model. update rebuilds the whole page by walking the tree recursively
 * from the root folder through renderFolder. It emits links whose instruction value names a public
 * method below and whose parameter is the clicked item's numeric id. Those handlers parse the id,
 * look the item up in the shared Reference.model3DMatrix, and then change it directly, open a
 * popup menu, or open a one-field form whose submit handler applies the change later. Renames,
 * creations and deletions take an undo snapshot before changing the model, then call update and
 * ask other windows to redraw.
 */
import java.lang.reflect.Method;

class ObjectBrowser {
	
	/**
	 * Wrapper around the window; its window field is null while the browser is closed, which is
	 * the state isCreated tests.
	 */
	public BrowserWindow browser;
	
	/**
	 * Scratch buffer for the page markup: update resets it and renderFolder appends to it, so it
	 * only holds a complete page right after a rebuild.
	 */
	private String pageContent;
	
	public ObjectBrowser() {
		// On first construction browser is still null, so drawWindow takes its build branch and
		// opens the window at the default saved geometry.
		create();
	}
	
	/**
	 * Open-or-closed is judged only by whether the wrapped window exists, because destroy clears
	 * that reference rather than the wrapper.
	 */
	public boolean isCreated() {
		return browser.window != null;
	}
	
	/**
	 * Flips between open and closed, so one command can both show and hide the browser.
	 */
	public void toggleCreated() {
		if(isCreated()) {
			destroy();
		} else {
			create();
		}
	}
	
	public void create() {
		// Delegates entirely to drawWindow, which decides between refreshing an open window and
		// building a new one.
		drawWindow();
	}
	
	public void createAndFetch() {
		create();
		// After making sure the window exists, passes the last clicked mouse coordinates to the
		// GUI's position call for the window keyed "OBB", the same key the window is built with in
		// drawWindow.
		Reference.gui.changeWindowPosition("OBB", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
		// Raises the window so it is not left hidden behind others after being moved.
		browser.window.moveToTop();
	}
	
	/**
	 * Closing is a no-op when already closed; otherwise the current position and size are kept so
	 * the next drawWindow reopens the window where the user left it.
	 */
	public void destroy() {
		if(browser.window != null) {
			savedX = browser.window.xPosition;
			savedY = browser.window.yPosition;
			savedW = browser.window.w;
			savedH = browser.window.h;
			browser.window.destroy();
			// Clearing the reference is what makes isCreated return false and makes drawWindow
			// rebuild instead of refresh next time.
			browser.window = null;
		}
	}
	
	/**
	 * Geometry restored on each rebuild; these defaults (25, 25, 300 by 100) apply until destroy
	 * first overwrites them with the window's last values.
	 */
	private int savedX = 25;
	private int savedY = 25;
	private int savedW = 300;
	private int savedH = 100;
	
	public void drawWindow() {
		// An already open window is only refreshed; the build branch runs when there is no wrapper
		// yet or destroy has cleared its window.
		if(browser != null && browser.window != null) {
			browser.refresh();
		} else {
			// The wrapper is recreated on each rebuild, starting from a single-space page that
			// update replaces below.
			browser = new BrowserWindow("OBB", HTMLParser.STRING, " ");
			browser.windowTitle = "Object Browser";
			browser.window.xPosition = savedX;
			browser.window.yPosition = savedY;
			browser.window.w = savedW;
			browser.window.h = savedH;
			// Width cannot shrink under 260, whatever width was saved.
			browser.window.minWidth = 260;
			
			// Context menu for the browser window itself, separate from the per-item menus that
			// the icon handlers build.
			JCPopupMenu menu = new JCPopupMenu(browser.window, "OBJECT_BROWSER_POPUP");
			// The Refresh item is identified by its command string and carries this browser as its
			// general-purpose object rather than naming a target method.
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "OBJECT_BROWSER_REFRESH", "Refresh", null, false).generalPurposeObject = this;
			menu.addMenuItem();
			// Close invokes destroy on this object, so the geometry is saved before the window
			// goes away.
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);
			
			// Fills the new window with the tree at once instead of leaving the placeholder page.
			update();
		}
	}
	
	public void update() {
		// Nothing is rendered while the window is closed; the next drawWindow calls update again.
		if(isCreated()) {
			// Without a model there is no tree to walk, so a fixed message page is shown and
			// pageContent is left untouched.
			if(Reference.model3DMatrix == null) {
				browser.loadPage(HTMLParser.STRING, "Model not loaded");
				return;
			}
			// Assigning rather than appending throws away the previous page, so each update
			// renders the full tree from scratch.
			pageContent = "Loaded model: <b>" + Reference.model3DMatrix.name + "</b><br><br>";
			// Depth 0 marks the root folder, which gets no indent spacer.
			renderFolder(Reference.model3DMatrix.rootFolder, 0);
			browser.loadPage(HTMLParser.STRING, pageContent);
		}
	}
	
	/**
	 * Appends one folder row and, when the folder is expanded, its polygon groups, lights, special
	 * points and then its subfolders, recursing with depth i + 1. Indents are spacer images 20
	 * pixels per level: a folder at depth 2 gets 40, its polygon groups 60, its lights and special
	 * points 80, and the groups' representations 100.
	 */
	private void renderFolder(ModelFolder folder, int i) {
		// The root has no spacer; any deeper folder gets a one-pixel-high spacer 20 * i wide, for
		// example 20 at depth 1.
		if(i > 0) {
			pageContent += "<img src=plusIconSpacer.jpg height=1 width=" + (20 * i) + ">";
		}
		// Each clickable part is an anchor whose instruction matches a public handler here taking
		// the id string, so renaming one of those handlers detaches the link.
		pageContent += "<a instruction=toggleFolderExpanded parameters=" + folder.id + ">";
		// The icon chosen depends only on the folder's expanded flag; clicking it reaches
		// toggleFolderExpanded with this folder's id.
		pageContent += (folder.expanded ? "<img src=plusIcon.jpg>" : "<img src=minusIcon.jpg>");
		pageContent += "</a>";
		pageContent += "<a instruction=folderIconClicked parameters=" + folder.id + ">";
		pageContent += "<img src=folderIcon.jpg>";
		pageContent += "</a> ";
		pageContent += "<a instruction=folderTitleClicked parameters=" + folder.id + ">";
		pageContent += folder.name + "</a><br>";
		// A collapsed folder stops here, so none of its contents or subfolders are written,
		// however deep they go.
		if(!folder.expanded) {
			return;
		}
		// Polygon groups sit one level deeper than their folder: 20 * (i + 1) pixels.
		for(int j=0; j<folder.polygonGroups.size(); j++) {
			PolygonGroup polyGroup = (PolygonGroup)(folder.polygonGroups.elementAt(j));
			pageContent += "<img src=plusIconSpacer.jpg height=1 width=" + (20 * (i + 1)) + ">";
				pageContent += "<a instruction=togglePolygonGroupExpanded parameters=" + polyGroup.id + ">";
				pageContent += (polyGroup.expanded ? "<img src=plusIcon.jpg>" : "<img src=minusIcon.jpg>");
				pageContent += "</a>";
				pageContent += "<a instruction=polygonGroupIconClicked parameters=" + polyGroup.id + ">";
				pageContent += "<img src=polygonGroupIcon.jpg>";
				pageContent += "</a> ";
				// The group title is shaded grey when its direct representation is the active one;
				// the opening and closing highlighter tags must use the same condition to stay
				// paired.
				pageContent += (polyGroup.directRepresentation.active ? "<highlighter color=215,215,215>" : "");
				pageContent += "<a instruction=polygonGroupTitleClicked parameters=" + polyGroup.id + ">";
				pageContent += polyGroup.name + "</a>";
				pageContent += (polyGroup.directRepresentation.active ? "</highlighter>" : "");
				// The count is the size of the group's polygon list at render time, so it only
				// changes on screen after the next update.
				pageContent += " (" + polyGroup.polygons.size() + " polygons)";
				// Each entry ends with a line break, a 4-pixel-high spacer and another break to
				// put a gap between rows.
				pageContent += "<br><img src=plusIconSpacer.jpg height=4 width=1><br>";
			// Representations are only listed under an expanded group; a collapsed group still
			// shows its own row and polygon count.
			if(polyGroup.expanded) {
				// index -1 stands for the direct representation, the rest are the transposed ones
				for(int repIndex=-1; repIndex<polyGroup.transposedRepresentations.size(); repIndex ++) {
					// Held as Object and cast at each use below, so anything in
					// transposedRepresentations that is not a PolygonGroupRepresentation fails
					// with a ClassCastException while rendering.
					Object rep = null;
					if(repIndex == -1) {
						rep = polyGroup.directRepresentation;
					} else {
						rep = (PolygonGroupRepresentation)(polyGroup.transposedRepresentations.elementAt(repIndex));
					}
					// Representations are indented two levels past their group, 20 * (i + 3)
					// pixels.
					pageContent += "<img src=plusIconSpacer.jpg height=1 width=" + (20 * (i + 3)) + ">";
					pageContent += "<a instruction=representationIconClicked parameters=" + (((PolygonGroupRepresentation)rep).id) + ">";
					pageContent += "<img src=representationIcon.jpg>";
					pageContent += "</a> ";
					// Same paired shading rule as the group title, here driven by this
					// representation's own active flag.
					pageContent += (((PolygonGroupRepresentation)rep).active ? "<highlighter color=215,215,215>" : "");
					pageContent += "<a instruction=representationTitleClicked parameters=" + (((PolygonGroupRepresentation)rep).id) + ">";
					pageContent += (((PolygonGroupRepresentation)rep).name);
					pageContent += "</a>";
					pageContent += (((PolygonGroupRepresentation)rep).active ? "</highlighter>" : "");
					// Each row ends in a visible or hidden tag taken from the representation's
					// visible() at render time.
					pageContent += (((PolygonGroupRepresentation)rep).visible() ? " (visible)" : " (hidden)");
					pageContent += "<br><img src=plusIconSpacer.jpg height=4 width=1><br>";
				}
			}
		}
		// Lights are drawn after all polygon groups, one level past the groups' indent at 20 * (i
		// + 2).
		for(int j=0; j<folder.inbuiltLights.size(); j++) {
			InbuiltLight inbuiltLight = (InbuiltLight)(folder.inbuiltLights.elementAt(j));
			pageContent += "<img src=plusIconSpacer.jpg height=1 width=" + (20 * (i + 2)) + ">";
			pageContent += "<a instruction=inbuiltLightIconClicked parameters=" + inbuiltLight.id + ">";
			pageContent += "<img src=inbuiltLightIcon.jpg>";
			pageContent += "</a> ";
			pageContent += "<a instruction=inbuiltLightTitleClicked parameters=" + inbuiltLight.id + ">";
			pageContent += inbuiltLight.name;
			pageContent += "</a>";
			// The on or off suffix is read from the light when the page is built.
			pageContent += (inbuiltLight.on() ? " (on)" : " (off)");
			pageContent += "<br><img src=plusIconSpacer.jpg height=4 width=1><br>";
		}
		// Special points follow the lights at the same 20 * (i + 2) indent.
		for(int j=0; j<folder.specialPoints.size(); j++) {
			SpecialPoint specialPoint = (SpecialPoint)(folder.specialPoints.elementAt(j));
			pageContent += "<img src=plusIconSpacer.jpg height=1 width=" + (20 * (i + 2)) + ">";
			pageContent += "<a instruction=specialPointIconClicked parameters=" + specialPoint.id + ">";
			pageContent += "<img src=specialPointIcon.jpg>";
			pageContent += "</a> ";
			pageContent += "<a instruction=specialPointTitleClicked parameters=" + specialPoint.id + ">";
			pageContent += specialPoint.name;
			pageContent += "</a>";
			pageContent += (specialPoint.visibility() ? " (shown)" : " (not shown)");
			pageContent += "<br><img src=plusIconSpacer.jpg height=4 width=1><br>";
		}
		// Subfolders come last, so a folder's own items always appear above its children; each
		// child repeats this whole layout one level deeper.
		for(int j=0; j<folder.modelFolders.size(); j++) {
			ModelFolder modelSubFolder = (ModelFolder)(folder.modelFolders.elementAt(j));
			renderFolder(modelSubFolder, i+1);
		}
	}
	
	/**
	 * Called with the folder id from the toggle icon link; Long.parseLong throws
	 * NumberFormatException if the text is not a whole number.
	 */
	public void toggleFolderExpanded(String s) {
		long modelFolderID = Long.parseLong(s);
		ModelFolder modelFolder = Reference.model3DMatrix.getModelFolderFromID(modelFolderID);
		// A stale id, for example one left in the page after the folder was deleted, only queues
		// an alert and leaves the page as it was.
		if(modelFolder == null) {
			Reference.alertManager.messageQueued("toggleFolderExpanded: Could not find ModelFolder with ID " + modelFolderID + " within the loaded model.");
		} else {
			// The expanded flag lives on the model folder itself, so the open or closed state is
			// part of the model and not of this window.
			modelFolder.expanded = !modelFolder.expanded;
			// Rebuilds the page so the folder's contents appear or vanish.
			update();
		}
	}
	
	public void togglePolygonGroupExpanded(String s) {
		long polyGroupID = Long.parseLong(s);
		PolygonGroup polyGroup = Reference.model3DMatrix.getPolygonGroupFromID(polyGroupID);
		if(polyGroup == null) {
			Reference.alertManager.messageQueued("togglePolygonGroupExpanded: Could not find PolygonGroup with ID " + polyGroupID + " within the loaded model.");
		} else {
			polyGroup.expanded = !polyGroup.expanded;
			update();
		}
	}
	
	public void inbuiltLightTitleClicked(String idStr) {
		// Mouse button 2 on the title shows the same popup menu as the icon; any other button
		// toggles the light.
		if(Environment.lastMouseButtonPressed == 2) {
			inbuiltLightIconClicked(idStr);
		} else {
			long inbuiltLightID = Long.parseLong(idStr);
			InbuiltLight inbuiltLight = Reference.model3DMatrix.getInbuiltLightFromID(inbuiltLightID);
			if(inbuiltLight == null) {
				Reference.alertManager.messageQueued("inbuiltLightClicked: Could not find InbuiltLight with ID " + inbuiltLightID + " within the loaded model.");
			} else {
				// Inverts the light's current on state using its own getter and setter.
				inbuiltLight.on(!inbuiltLight.on());
			}
		}
	}
	
	/**
	 * Builds a fresh popup for one light each time. Every action item calls a method of this class
	 * with the id string wrapped in a one-element argument array, and the extra "" passed to
	 * getMethod matches those methods' single String parameter.
	 */
	public void inbuiltLightIconClicked(String idStr) {
		InbuiltLight inbuiltLight = Reference.model3DMatrix.getInbuiltLightFromID(Long.parseLong(idStr));
		JCPopupMenu menu = new JCPopupMenu();
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Light Position and Color", "l", null, null, this, JCReflect.getMethod(this, "showLightEditWindow", ""), new Object[]{idStr});
		// The two bulleted items also pass the light together with its isOn or isOff method, next
		// to the action each one runs.
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Turn On", null, inbuiltLight, JCReflect.getMethod(inbuiltLight, "isOn"), this, JCReflect.getMethod(this, "turnLightOn", ""), new Object[]{idStr});
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Turn off", null, inbuiltLight, JCReflect.getMethod(inbuiltLight, "isOff"), this, JCReflect.getMethod(this, "turnLightOff", ""), new Object[]{idStr});
		// An argument-free addMenuItem call, used here between the on/off items and the rename and
		// delete items.
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Rename", null, null, null, this, JCReflect.getMethod(this, "renameLight", ""), new Object[]{idStr});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Delete", null, null, null, this, JCReflect.getMethod(this, "deleteLight", ""), new Object[]{idStr});
		menu.popup();
	}
	
	public void showLightEditWindow(String idStr) {
		// The light is looked up but its result is not used; the edit window is then opened and
		// this page re-rendered.
		Reference.model3DMatrix.getInbuiltLightFromID(Long.parseLong(idStr));
		Reference.lightWindow.createAndFetch();
		update();
	}
	
	public void turnLightOn(String idStr) {
		InbuiltLight inbuiltLight = Reference.model3DMatrix.getInbuiltLightFromID(Long.parseLong(idStr));
		inbuiltLight.on(true);
	}
	
	public void turnLightOff(String idStr) {
		InbuiltLight inbuiltLight = Reference.model3DMatrix.getInbuiltLightFromID(Long.parseLong(idStr));
		inbuiltLight.on(false);
	}
	
	private FormWindow renameLightFormWindow;
	
	/**
	 * One rename form is kept at a time: a still-open earlier form is cancelled before a new one
	 * is shown and stored in the field.
	 */
	public void renameLight(String s) {
		if((renameLightFormWindow != null) && renameLightFormWindow.isPoppedUp()) {
			renameLightFormWindow.cancel();
		}
		FormWindow form = new FormWindow(null);
		form.addInputBox("New Light Name");
		form.addCancelButton();
		form.setSubmitLabel("Submit");
		// Submit calls lightRenameFormSubmitted with this form, whose input and stored id it
		// reads; cancel goes to the empty lightRenameFormCancelled.
		form.setResponseMethods(this, JCReflect.getMethod(this, "lightRenameFormSubmitted", form), this, JCReflect.getMethod(this, "lightRenameFormCancelled"));
		// The light id travels on the form itself, because the submit handler only receives the
		// form.
		form.generalPurposeObject = s;
		form.popup();
		renameLightFormWindow = form;
	}
	
	public void lightRenameFormSubmitted(FormWindow form) {
		String idStr = (String)(form.generalPurposeObject);
		long id = Long.parseLong(idStr);
		String newLightName = form.get("New Light Name").stringValue();
		// An empty entry becomes "Untitled", so a light never ends up with a blank name.
		if(newLightName.equals("")) {
			newLightName = "Untitled";
		}
		InbuiltLight inbuiltLight = Reference.model3DMatrix.getInbuiltLightFromID(id);
		if(inbuiltLight == null) {
			Reference.alertManager.messageQueued("Could not find the specified inuiltLight within the loaded model.");
		} else {
			// The undo snapshot is taken before the name changes, so undoing brings back the old
			// name.
			Reference.undo3DMatrix.createUndoSavedInstance("rename light");
			inbuiltLight.name = newLightName;
			// The light window lists light names too, so it is refreshed as well as this page.
			Reference.lightWindow.update();
			update();
		}
	}
	
	public void lightRenameFormCancelled() {
	}
	
	public void deleteLight(String idStr) {
		InbuiltLight inbuiltLight = Reference.model3DMatrix.getInbuiltLightFromID(Long.parseLong(idStr));
		// Snapshot before removal, so undo can bring the light back.
		Reference.undo3DMatrix.createUndoSavedInstance("delete light");
		// The light is removed from its parent folder's own list, the same list renderFolder
		// walks.
		inbuiltLight.parent.inbuiltLights.remove(inbuiltLight);
		update();
		Reference.lightWindow.update();
		// Both view kinds are flagged for a redraw on the next cycle rather than redrawn at once.
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}
	
	public void specialPointTitleClicked(String idStr) {
		// Button 2 opens the special point's menu; other buttons flip whether it is shown.
		if(Environment.lastMouseButtonPressed == 2) {
			specialPointIconClicked(idStr);
		} else {
			long specialPointID = Long.parseLong(idStr);
			SpecialPoint specialPoint = Reference.model3DMatrix.getSpecialPointFromID(specialPointID);
			if(specialPoint == null) {
				Reference.alertManager.messageQueued("Could not find the specified Special Point within the loaded model.");
			} else {
				// Visibility is flipped in the model and the page redrawn so the shown or not
				// shown tag follows.
				specialPoint.toggleVisibility();
				update();
			}
		}
	}
	
	/**
	 * The special point's popup. Unlike the light menu, several items call methods of the point or
	 * of the locator window directly instead of going through this class.
	 */
	public void specialPointIconClicked(String idStr) {
		JCPopupMenu menu = new JCPopupMenu();
		SpecialPoint specialPoint = Reference.model3DMatrix.getSpecialPointFromID(Long.parseLong(idStr));
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Set Special Point At Locator Position", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setPositionToLocatorPosition"), null);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Locator Window", null, null, null, Reference.locatorWindow, JCReflect.getMethod(Reference.locatorWindow, "createAndFetch"), null);
		// Bulleted item whose state comes from the point's visibility() and whose action toggles
		// it, the same pair the title click uses.
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Show As Cross Within Orthographic Windows", null, specialPoint, JCReflect.getMethod(specialPoint, "visibility"), specialPoint, JCReflect.getMethod(specialPoint, "toggleVisibility"), null);
		// Each colour item looks up setColor by passing a sample JCColor to getMethod and supplies
		// its own colour as the call argument, here red 255, green 125, blue 100.
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To Red", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), new Object[]{new JCColor(255, 125, 100)});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To Green", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), new Object[]{new JCColor(100, 255, 75)});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To Blue", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), new Object[]{new JCColor(125, 125, 255)});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To White", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), new Object[]{new JCColor(255, 255, 255)});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To Orange", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), new Object[]{new JCColor(255, 200, 0)});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To Grey", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), new Object[]{new JCColor(125, 125, 100)});
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Rename", null, null, null, this, JCReflect.getMethod(this, "renameSpecialPoint", ""), new Object[]{idStr});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Delete", null, null, null, this, JCReflect.getMethod(this, "deleteSpecialPoint", ""), new Object[]{idStr});
		menu.popup();
	}
	
	private FormWindow renameSpecialPointFormWindow;
	
	/**
	 * Same single-form rule as renameLight, kept in its own field so a light rename and a point
	 * rename can be open together.
	 */
	public void renameSpecialPoint(String s) {
		if((renameSpecialPointFormWindow != null) && renameSpecialPointFormWindow.isPoppedUp()) {
			renameSpecialPointFormWindow.cancel();
		}
		FormWindow form = new FormWindow(null);
		form.addInputBox("New Special Point Name");
		form.addCancelButton();
		form.setSubmitLabel("Submit");
		form.setResponseMethods(this, JCReflect.getMethod(this, "specialPointRenameFormSubmitted", form), this, JCReflect.getMethod(this, "specialPointRenameFormCancelled"));
		form.generalPurposeObject = s;
		form.popup();
		renameSpecialPointFormWindow = form;
	}
	
	public void specialPointRenameFormSubmitted(FormWindow form) {
		String idStr = (String)(form.generalPurposeObject);
		long id = Long.parseLong(idStr);
		String newSpecialPointName = form.get("New Special Point Name").stringValue();
		// An empty name is replaced by "Untitled".
		if(newSpecialPointName.equals("")) {
			newSpecialPointName = "Untitled";
		}
		SpecialPoint specialPoint = Reference.model3DMatrix.getSpecialPointFromID(id);
		if(specialPoint == null) {
			Reference.alertManager.messageQueued("Could not find the specified specialPoint within the loaded model.");
		} else {
			// Snapshot first, then the rename, so undo restores the previous name.
			Reference.undo3DMatrix.createUndoSavedInstance("rename special point");
			specialPoint.name = newSpecialPointName;
			update();
		}
	}
	
	public void specialPointRenameFormCancelled() {
	}
	
	public void deleteSpecialPoint(String idStr) {
		SpecialPoint specialPoint = Reference.model3DMatrix.getSpecialPointFromID(Long.parseLong(idStr));
		// Snapshot precedes removal from the parent's special point list.
		Reference.undo3DMatrix.createUndoSavedInstance("delete special point");
		specialPoint.parent.specialPoints.remove(specialPoint);
		update();
		// Only the projective views are flagged here.
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}
	
	public void representationTitleClicked(String s) {
		// Button 2 opens the representation menu; any other button makes the clicked
		// representation the active one.
		if(Environment.lastMouseButtonPressed == 2) {
			representationIconClicked(s);
		} else {
			long representationID = Long.parseLong(s);
			PolygonGroupRepresentation representation = Reference.model3DMatrix.getPolygonGroupRepresentationFromID(representationID);
			if(representation == null) {
				Reference.alertManager.messageQueued("representationTitleClicked: Could not find PolygonGroupRepresentation with ID " + representationID + " within the loaded model.");
			} else {
				representation.setActive();
			}
		}
	}
	
	/**
	 * The menu depends on the kind: the direct representation can be activated and shown or
	 * hidden, while transformed ones also offer matrix editing, renaming and deletion.
	 */
	public void representationIconClicked(String s) {
		JCPopupMenu menu = new JCPopupMenu();
		PolygonGroupRepresentation representation = Reference.model3DMatrix.getPolygonGroupRepresentationFromID(Long.parseLong(s));
		// Only transformed representations get the matrix editor entry, since the direct one is
		// not given one here.
		if(representation.isDirectRepresentation()) {
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Activate Direct Representation", null, null, null, representation, JCReflect.getMethod(representation, "setActive"), null);
		} else {
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Activate Transformed Representation", null, null, null, representation, JCReflect.getMethod(representation, "setActive"), null);
			menu.addMenuItem();
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Edit Representation's Matrix", null, null, null, this, JCReflect.getMethod(this, "editRepresentationMatrix", ""), new Object[]{s});
		}
		menu.addMenuItem();
		// Visibility is a pair of bulleted items, each with its own query method (isVisible,
		// isHidden) and setter.
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Make Visible", null, representation, JCReflect.getMethod(representation, "isVisible"), representation, JCReflect.getMethod(representation, "setVisible"), null);
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Make Hidden", null, representation, JCReflect.getMethod(representation, "isHidden"), representation, JCReflect.getMethod(representation, "setHidden"), null);
		menu.addMenuItem();
		// Rename and delete are left off for the direct representation, so the shown menu cannot
		// remove it.
		if(!representation.isDirectRepresentation()) {
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Rename Transformed Representation", null, null, null, this, JCReflect.getMethod(this, "renamePolygonGroupRepresentation", ""), new Object[]{s});
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Delete", null, null, null, this, JCReflect.getMethod(this, "deletePolygonGroupRepresentation", ""), new Object[]{s});
		}
		menu.popup();
	}
	
	public void editRepresentationMatrix(String idStr) {
		PolygonGroupRepresentation representation = Reference.model3DMatrix.getPolygonGroupRepresentationFromID(Long.parseLong(idStr));
		// The representation is made active before the editor window is opened and brought
		// forward.
		representation.setActive();
		Reference.representationEditorWindow.createAndFetch();
	}
	
	private FormWindow renamePolygonGroupRepresentationFormWindow;
	
	/**
	 * Single-form rule as in the other rename methods, with its own field.
	 */
	public void renamePolygonGroupRepresentation(String s) {
		if((renamePolygonGroupRepresentationFormWindow != null) && renamePolygonGroupRepresentationFormWindow.isPoppedUp()) {
			renamePolygonGroupRepresentationFormWindow.cancel();
		}
		FormWindow form = new FormWindow(null);
		form.addInputBox("New Polygon Group Representation Name");
		form.addCancelButton();
		form.setSubmitLabel("Submit");
		form.setResponseMethods(this, JCReflect.getMethod(this, "polygonGroupRepresentationRenameFormSubmitted", form), this, JCReflect.getMethod(this, "polygonGroupRepresentationRenameFormCancelled"));
		form.generalPurposeObject = s;
		form.popup();
		renamePolygonGroupRepresentationFormWindow = form;
	}
	
	public void polygonGroupRepresentationRenameFormSubmitted(FormWindow window) {
		String s = (String)(window.generalPurposeObject);
		long representationID = Long.parseLong(s);
		String newRepresentationName = window.get("New Polygon Group Representation Name").stringValue();
		// An empty name falls back to "Untitled".
		if(newRepresentationName.equals("")) {
			newRepresentationName = "Untitled";
		}
		PolygonGroupRepresentation representation = Reference.model3DMatrix.getPolygonGroupRepresentationFromID(representationID);
		if(representation == null) {
			Reference.alertManager.messageQueued("Could not find the specified polygonGroupRepresentation within the loaded model.");
		} else {
			// Snapshot before the rename so undo restores the old name.
			Reference.undo3DMatrix.createUndoSavedInstance("rename representation");
			representation.name = newRepresentationName;
			update();
			// The representation editor window is refreshed after this page so it reflects the new
			// name as well.
			Reference.representationEditorWindow.update();
		}
	}
	
	public void polygonGroupRepresentationRenameFormCancelled() {
	}
	
	public void deletePolygonGroupRepresentation(String representationIDstr) {
		PolygonGroupRepresentation representation = Reference.model3DMatrix.getPolygonGroupRepresentationFromID(Long.parseLong(representationIDstr));
		// Snapshot first; then the representation is taken out of its parent group's transformed
		// list, which is the only list this page reads transformed representations from.
		Reference.undo3DMatrix.createUndoSavedInstance("delete representation");
		representation.parentPolygonGroup.transposedRepresentations.remove(representation);
		update();
		Reference.representationEditorWindow.update();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
	}
	
	/**
	 * Button 2 shows the group menu; otherwise the group's direct representation becomes active,
	 * which also drives the grey shading of the group title.
	 */
	public void polygonGroupTitleClicked(String s) {
		if(Environment.lastMouseButtonPressed == 2) {
			polygonGroupIconClicked(s);
		} else {
			long polygonGroupID = Long.parseLong(s);
			PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(polygonGroupID);
			if(polygonGroup == null) {
				Reference.alertManager.messageQueued("polygonGroupTitleClicked: Could not find polygonGroup with ID " + polygonGroupID + " within the loaded model.");
			} else {
				polygonGroup.directRepresentation.setActive();
			}
		}
	}
	
	/**
	 * The group's popup: new representation, activation of the direct one, show or hide of
	 * inactive representations, properties window, rename and delete.
	 */
	public void polygonGroupIconClicked(String s) {
		JCPopupMenu menu = new JCPopupMenu();
		PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(Long.parseLong(s));
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "New Representation", null, null, null, this, JCReflect.getMethod(this, "newRepresentation", ""), new Object[]{s});
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Activate Direct Representation", null, null, null, polygonGroup.directRepresentation, JCReflect.getMethod(polygonGroup.directRepresentation, "setActive"), null);
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Show All Inactive Representations", null, polygonGroup, JCReflect.getMethod(polygonGroup, "isVisible"), polygonGroup, JCReflect.getMethod(polygonGroup, "setVisible"), null);
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Hide All Inactive Representations", null, polygonGroup, JCReflect.getMethod(polygonGroup, "isHidden"), polygonGroup, JCReflect.getMethod(polygonGroup, "setHidden"), null);
		menu.addMenuItem();
		// Gets the properties window's isCreated method through MenuMaker so the bulleted item can
		// be paired with the window's open state.
		Method groupPropertiesWindowIsCreatedMethod = MenuMaker.getIsCreatedMethod(Reference.groupPropertiesWindow, "isCreated");
		// This item is identified by its command string and shortcut and names no target method,
		// unlike the other items built here.
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "SHOW_GROUP_PROPERTIES_WINDOW", "Group properties", "Shift+g", Reference.groupPropertiesWindow, groupPropertiesWindowIsCreatedMethod);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Rename", null, null, null, this, JCReflect.getMethod(this, "renamePolygonGroup", ""), new Object[]{s});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Delete Polygon Group And Representations", null, null, null, this, JCReflect.getMethod(this, "deletePolygonGroupAndRepresentations", ""), new Object[]{s});
		menu.popup();
	}
	
	private FormWindow newRepresentationFormWindow;
	
	/**
	 * Single-form rule again; this form has help text added only when the help browser reports
	 * help enabled.
	 */
	public void newRepresentation(String s) {
		if((newRepresentationFormWindow != null) && newRepresentationFormWindow.isPoppedUp()) {
			newRepresentationFormWindow.cancel();
		}
		FormWindow form = new FormWindow(null);
		form.addInputBox("New Representation Name");
		if(Reference.helpBrowser.isHelpEnabled()) {
			form.addText("A Representation can be thought of as a mirrored copy of a Polygon Group. It consists purely of a matrix transformation that represents how the Polygon Group is mirrored. The Direct Representation uses the identity matrix and so it represents the polygons in their raw position.");
			form.addText("When you have created a Representation, it can be dragged using the Orthographic view windows or it can be transformed using the Transformation window.");
		}
		form.addCancelButton();
		form.setSubmitLabel("Create");
		// No cancel handler is given here, unlike the rename forms above.
		form.setResponseMethods(this, JCReflect.getMethod(this, "newRepresentationFormSubmitted", form), null, null);
		form.generalPurposeObject = s;
		form.popup();
		newRepresentationFormWindow = form;
	}
	
	public void newRepresentationFormSubmitted(FormWindow window) {
		String s = (String)(window.generalPurposeObject);
		long polygonGroupID = Long.parseLong(s);
		String newRepresentationName = window.get("New Representation Name").stringValue();
		// An empty name becomes "Untitled".
		if(newRepresentationName.equals("")) {
			newRepresentationName = "Untitled";
		}
		PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(polygonGroupID);
		if(polygonGroup == null) {
			Reference.alertManager.messageQueued("Could not find the specified polygon group within the loaded model.");
		} else {
			// Snapshot before the new representation is added.
			Reference.undo3DMatrix.createUndoSavedInstance("new representation");
			// The 16 floats are the identity matrix, ones at the first, sixth, eleventh and
			// sixteenth positions, so the new representation starts out matching the direct one
			// until it is edited.
			PolygonGroupRepresentation representationCreated = new PolygonGroupRepresentation(polygonGroup, newRepresentationName, true, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
			// Activated before it is appended to the group's transformed list, so it is already
			// the active one when the page and views redraw.
			representationCreated.setActive();
			polygonGroup.transposedRepresentations.add(representationCreated);
			update();
			Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
			Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
		}
	}
	
	private FormWindow renamePolygonGroupFormWindow;
	
	/**
	 * Single-form rule; no cancel handler is registered.
	 */
	public void renamePolygonGroup(String s) {
		if((renamePolygonGroupFormWindow != null) && renamePolygonGroupFormWindow.isPoppedUp()) {
			renamePolygonGroupFormWindow.cancel();
		}
		FormWindow form = new FormWindow(null);
		form.addInputBox("New Polygon Group Name");
		form.addCancelButton();
		form.setSubmitLabel("Submit");
		form.setResponseMethods(this, JCReflect.getMethod(this, "renamePolygonGroupFormSubmitted", form), null, null);
		form.generalPurposeObject = s;
		form.popup();
		renamePolygonGroupFormWindow = form;
	}
	
	public void renamePolygonGroupFormSubmitted(FormWindow window) {
		String s = (String) (window.generalPurposeObject);
		long polygonGroupID = Long.parseLong(s);
		String newPolygonGroupName = window.get("New Polygon Group Name").stringValue();
		// An empty name becomes "Untitled".
		if(newPolygonGroupName.equals("")) {
			newPolygonGroupName = "Untitled";
		}
		PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(polygonGroupID);
		if(polygonGroup == null) {
			Reference.alertManager.messageQueued("Could not find the specified polygon group within the loaded model.");
		} else {
			// Snapshot precedes the rename.
			Reference.undo3DMatrix.createUndoSavedInstance("rename polygon group");
			polygonGroup.name = newPolygonGroupName;
			update();
			// The group properties window is refreshed too so it shows the new name.
			Reference.groupPropertiesWindow.update();
		}
	}
	
	public void deletePolygonGroupAndRepresentations(String idStr) {
		PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(Long.parseLong(idStr));
		// Snapshot before removal; the group is dropped from its parent folder's list and takes
		// its direct and transformed representations with it.
		Reference.undo3DMatrix.createUndoSavedInstance("delete polygon group");
		polygonGroup.parentFolder().polygonGroups.remove(polygonGroup);
		update();
		// The representation editor is refreshed because representations of the removed group are
		// gone.
		Reference.representationEditorWindow.update();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
	}
	
	public void folderTitleClicked(String idStr) {
		// Button 2 opens the folder menu; other buttons set the active flag on each polygon
		// group's direct representation in this folder.
		if(Environment.lastMouseButtonPressed == 2) {
			folderIconClicked(idStr);
		} else {
			long folderID = Long.parseLong(idStr);
			ModelFolder folder = Reference.model3DMatrix.getModelFolderFromID(folderID);
			if(folder == null) {
				Reference.alertManager.messageQueued("modelFolderTitleClicked: Could not find model folder with ID " + folderID + " within the loaded model.");
			} else {
				// Only the folder's own groups are touched, not those in subfolders, and the flag
				// is set directly instead of through setActive.
				for(int i=0; i<folder.polygonGroups.size(); i++) {
					(((PolygonGroup)folder.polygonGroups.elementAt(i)).directRepresentation).active = true;
				}
				update();
				Reference.representationEditorWindow.update();
				Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
				Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
			}
		}
	}
	
	/**
	 * The folder's popup: new child items, show or hide of all its polygon groups, rename and
	 * delete.
	 */
	public void folderIconClicked(String idStr) {
		JCPopupMenu menu = new JCPopupMenu();
		ModelFolder folder = Reference.model3DMatrix.getModelFolderFromID(Long.parseLong(idStr));
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "New Folder", null, null, null, this, JCReflect.getMethod(this, "newFolder", ""), new Object[]{idStr});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "New Polygon Group", null, null, null, this, JCReflect.getMethod(this, "newPolygonGroup", ""), new Object[]{idStr});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "New Light At Locator", null, null, null, this, JCReflect.getMethod(this, "newLight", ""), new Object[]{idStr});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "New Special Point At Locator", null, null, null, this, JCReflect.getMethod(this, "newSpecialPoint", ""), new Object[]{idStr});
		menu.addMenuItem();
		// Show and hide are bulleted items paired with the folder's own isVisible and isHidden
		// methods.
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Show All Polygon Groups", null, folder, JCReflect.getMethod(folder, "isVisible"), folder, JCReflect.getMethod(folder, "setVisible"), null);
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Hide All Polygon Groups", null, folder, JCReflect.getMethod(folder, "isHidden"), folder, JCReflect.getMethod(folder, "setHidden"), null);
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Rename", null, null, null, this, JCReflect.getMethod(this, "renameModelFolder", ""), new Object[]{idStr});
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Delete Folder And Contents", null, null, null, this, JCReflect.getMethod(this, "deleteFolderAndContents", ""), new Object[]{idStr});
		menu.popup();
	}
	
	private FormWindow newFolderFormWindow;
	
	/**
	 * Single-form rule; the optional help text is added above the name box here, while the other
	 * creation forms add it below.
	 */
	public void newFolder(String s) {
		if((newFolderFormWindow != null) && newFolderFormWindow.isPoppedUp()) {
			newFolderFormWindow.cancel();
		}
		FormWindow form = new FormWindow(null);
		if(Reference.helpBrowser.isHelpEnabled()) {
			form.addText("Folders can be created to allow the various components of your model to be more organized. Selecting or hiding a folder will effect all of the underlying Polygon Groups.");
		}
		form.addInputBox("New Folder Name");
		form.addCancelButton();
		form.setSubmitLabel("Create");
		// No cancel handler is registered for this form.
		form.setResponseMethods(this, JCReflect.getMethod(this, "newFolderFormSubmitted", form), null, null);
		form.generalPurposeObject = s;
		form.popup();
		newFolderFormWindow = form;
	}
	
	public void newFolderFormSubmitted(FormWindow window) {
		String s = (String)(window.generalPurposeObject);
		long folderID = Long.parseLong(s);
		// The parent folder is looked up before the name is read; a missing folder only queues an
		// alert after the name defaulting below.
		ModelFolder folder = Reference.model3DMatrix.getModelFolderFromID(folderID);
		String newFolderName = window.get("New Folder Name").stringValue();
		// An empty name becomes "Untitled".
		if(newFolderName.equals("")) {
			newFolderName = "Untitled";
		}
		if(folder == null) {
			Reference.alertManager.messageQueued("Could not find the specified model folder within the loaded model.");
		} else {
			// Snapshot before the new folder is created and attached.
			Reference.undo3DMatrix.createUndoSavedInstance("new folder");
			// The new folder is given its parent in the constructor and also appended to the
			// parent's list, the list renderFolder recurses through.
			ModelFolder newModelFolder = new ModelFolder(newFolderName, folder);
			folder.modelFolders.add(newModelFolder);
			update();
		}
	}
	
	private FormWindow newPolygonGroupFormWindow;
	
	/**
	 * Single-form rule; the optional help text explains how groups are populated.
	 */
	public void newPolygonGroup(String s) {
		if((newPolygonGroupFormWindow != null) && newPolygonGroupFormWindow.isPoppedUp()) {
			newPolygonGroupFormWindow.cancel();
		}
		FormWindow form = new FormWindow(null);
		form.addInputBox("New Polygon Group Name");
		if(Reference.helpBrowser.isHelpEnabled()) {
			form.addText("Polygon Groups are merely a group of polygons which in turn consist of three vertexes, red, green, blue and alpha values. Each Polygon Group is viewed via a Representation. The Direct Representation is created automatically and this represents the polygons in their raw position.");
			form.addText("To add polygons to the Polygon Group you must first activate it by left-clicking the Polygon Group's title in the Object Browser. You can then type 'a' to add individual polygons or you may copy-paste polygons or use the Geometry window to create structures.");
		}
		form.addCancelButton();
		form.setSubmitLabel("Create");
		form.setResponseMethods(this, JCReflect.getMethod(this, "newPolygonGroupFormSubmitted", form), null, null);
		form.generalPurposeObject = s;
		form.popup();
		newPolygonGroupFormWindow = form;
	}
	
	public void newPolygonGroupFormSubmitted(FormWindow window) {
		String s = (String)(window.generalPurposeObject);
		long folderID = Long.parseLong(s);
		ModelFolder folder = Reference.model3DMatrix.getModelFolderFromID(folderID);
		String newPolygonGroupName = window.get("New Polygon Group Name").stringValue();
		// An empty name becomes "Untitled".
		if(newPolygonGroupName.equals("")) {
			newPolygonGroupName = "Untitled";
		}
		if(folder == null) {
			Reference.alertManager.messageQueued("Could not find the specified model folder within the loaded model.");
		} else {
			// The group is built before the snapshot, but the snapshot still comes before the
			// folder's list changes, which is the change undo must reverse.
			PolygonGroup createdPolygonGroup = new PolygonGroup(newPolygonGroupName, folder, true, "Direct Representation", true);
			Reference.undo3DMatrix.createUndoSavedInstance("add polygon group");
			// Appending puts the new group last among this folder's groups on the page.
			folder.polygonGroups.add(createdPolygonGroup);
			update();
		}
	}
	
	private FormWindow newLightFormWindow;
	
	/**
	 * Single-form rule for the new light form, with optional help text.
	 */
	public void newLight(String s) {
		if((newLightFormWindow != null) && newLightFormWindow.isPoppedUp()) {
			newLightFormWindow.cancel();
		}
		FormWindow form = new FormWindow(null);
		form.addInputBox("New Light Name");
		if(Reference.helpBrowser.isHelpEnabled()) {
			form.addText("In 3DMatrix the lights are saved as part of the model. Lights are omnidirectional and are defined as any point in the studio with a red, green and blue intensity level.");
			form.addText("Lights are positioned my dragging the yellow Locator within an Orthographic view window and right-clicking the light to set it to the locator position. The position and color settings for all lights can also be edited within the Light window.");
		}
		form.addCancelButton();
		form.setSubmitLabel("Create");
		form.setResponseMethods(this, JCReflect.getMethod(this, "newLightFormSubmitted", form), null, null);
		form.generalPurposeObject = s;
		form.popup();
		newLightFormWindow = form;
	}
	
	public void newLightFormSubmitted(FormWindow window) {
		String s = (String)(window.generalPurposeObject);
		long folderID = Long.parseLong(s);
		ModelFolder folder = Reference.model3DMatrix.getModelFolderFromID(folderID);
		String newLightName = window.get("New Light Name").stringValue();
		// An empty name becomes "Untitled".
		if(newLightName.equals("")) {
			newLightName = "Untitled";
		}
		if(folder == null) {
			Reference.alertManager.messageQueued("Could not find the specified model folder within the loaded model.");
		} else {
			// The light starts at the locator window's current x, y, z with all three colour
			// channels at 1.0f.
			InbuiltLight createdLight = new InbuiltLight(folder, newLightName, true, Reference.locatorWindow.x, Reference.locatorWindow.y, Reference.locatorWindow.z, 1.0f, 1.0f, 1.0f);
			// Snapshot taken before the light is added to the folder.
			Reference.undo3DMatrix.createUndoSavedInstance("add light");
			folder.inbuiltLights.add(createdLight);
			// The light window is refreshed before this page because it also lists the lights.
			Reference.lightWindow.update();
			Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
			Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
			update();
		}
	}
	
	private FormWindow newSpecialPointFormWindow;
	
	/**
	 * Single-form rule for new special points, with optional help text.
	 */
	public void newSpecialPoint(String s) {
		if((newSpecialPointFormWindow != null) && newSpecialPointFormWindow.isPoppedUp()) {
			newSpecialPointFormWindow.cancel();
		}
		FormWindow form = new FormWindow(null);
		form.addInputBox("New Special Point Name");
		if(Reference.helpBrowser.isHelpEnabled()) {
			form.addText("Special Points can refer to any point within the model that is of interest and can be used within the application that you are creating the model for. Examples include points that define an axis of rotation or the position of weapons.");
			form.addText("Special Points are positioned my dragging the yellow Locator within an Orthographic view window and right-clicking the Special Point to set it to the locator position. By default Special Points are shown via a small cross in the Orthographic view windows.");
		}
		form.addCancelButton();
		form.setSubmitLabel("Create");
		form.setResponseMethods(this, JCReflect.getMethod(this, "newSpecialPointFormSubmitted", form), null, null);
		form.generalPurposeObject = s;
		form.popup();
		newSpecialPointFormWindow = form;
	}
	
	public void newSpecialPointFormSubmitted(FormWindow window) {
		String s = (String)(window.generalPurposeObject);
		long folderID = Long.parseLong(s);
		ModelFolder folder = Reference.model3DMatrix.getModelFolderFromID(folderID);
		String newSpecialPointName = window.get("New Special Point Name").stringValue();
		// An empty name becomes "Untitled".
		if(newSpecialPointName.equals("")) {
			newSpecialPointName = "Untitled";
		}
		if(folder == null) {
			Reference.alertManager.messageQueued("Could not find the specified model folder within the loaded model.");
		} else {
			// The point starts at the locator position with colour 255, 255, 255.
			SpecialPoint createdSpecialPoint = new SpecialPoint(folder, newSpecialPointName, true, Reference.locatorWindow.x, Reference.locatorWindow.y, Reference.locatorWindow.z, 255, 255, 255);
			// Snapshot taken before the point is added to the folder.
			Reference.undo3DMatrix.createUndoSavedInstance("add special point");
			folder.specialPoints.add(createdSpecialPoint);
			// Only the projective views are flagged for the new point.
			Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
			update();
		}
	}

	private FormWindow renameModelFolderFormWindow;
	
	/**
	 * Single-form rule; no cancel handler is registered.
	 */
	public void renameModelFolder(String s) {
		if((renameModelFolderFormWindow != null) && renameModelFolderFormWindow.isPoppedUp()) {
			renameModelFolderFormWindow.cancel();
		}
		FormWindow form = new FormWindow(null);
		form.addInputBox("New Folder Name");
		form.addCancelButton();
		form.setSubmitLabel("Submit");
		form.setResponseMethods(this, JCReflect.getMethod(this, "renameModelFolderFormSubmitted", form), null, null);
		form.generalPurposeObject = s;
		form.popup();
		renameModelFolderFormWindow = form;
	}
	
	public void renameModelFolderFormSubmitted(FormWindow window) {
		String s = (String)(window.generalPurposeObject);
		long folderID = Long.parseLong(s);
		ModelFolder folder = Reference.model3DMatrix.getModelFolderFromID(folderID);
		String newFolderName = window.get("New Folder Name").stringValue();
		// An empty name becomes "Untitled".
		if(newFolderName.equals("")) {
			newFolderName = "Untitled";
		}
		// Unlike the other submit handlers this one returns early instead of using an else branch;
		// the effect is the same.
		if(folder == null) {
			Reference.alertManager.messageQueued("Could not find the specified model folder within the loaded model.");
			return;
		}
		// Snapshot before the rename so undo brings back the old folder name.
		Reference.undo3DMatrix.createUndoSavedInstance("rename folder");
		folder.name = newFolderName;
		update();
	}
	
	public void deleteFolderAndContents(String s) {
		long folderID = Long.parseLong(s);
		ModelFolder folder = Reference.model3DMatrix.getModelFolderFromID(folderID);
		// Snapshot before anything is removed, so undo can restore the whole subtree.
		Reference.undo3DMatrix.createUndoSavedInstance("delete folder and contents");
		// The root folder has no parent to be removed from, so deleting it replaces the model's
		// root with a new empty folder named "Untitled".
		if(folder.parentFolder() == null) {
			Reference.model3DMatrix.rootFolder = new ModelFolder("Untitled", null);
		} else {
			// A non-root folder is dropped from its parent's subfolder list, which removes its
			// groups, lights, points and subfolders from the tree at once.
			folder.parentFolder().modelFolders.remove(folder);
		}
		update();
		Reference.representationEditorWindow.update();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
	}

}
