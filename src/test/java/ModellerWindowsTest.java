/*
 * Drives the 3dmatrix application through Engine's simulated clicks, drags and typing, then checks
 * the model, renderer and window state that results. The @Before method restarts the engine on a
 * fresh copy of the application folder, so no test sees another's changes. The helpers group(),
 * activateSecondGroup(), camera() and hold() read or steer the static state kept under Reference
 * and Renderer. hold() only queues mouse events, so the caller decides when Engine.cycles runs the
 * loop that consumes them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * The modeller's other windows: Group Properties, Object Browser, Light Editor,
 * Toolbox, the views and their navigation, Display, Locator and Guidelines, Representation Editor.
 */
public class ModellerWindowsTest {

	@Before
	public void start() throws Exception {
		// Engine.start empties the working directory, copies apps/3dmatrix into it, clears
		// Reference's object fields and the input state, then runs three cycles.
		Engine.start("3dmatrix");
	}

	/**
	 * elementAt throws if the root folder has no polygon group, and the cast expects that element
	 * to be a PolygonGroup.
	 */
	static PolygonGroup group() {
		return (PolygonGroup) Reference.model3DMatrix.rootFolder.polygonGroups.elementAt(0);
	}

	@Test
	public void groupPropertiesPads() {
		Engine.menu(1, "Group Properties");
		int reflection = group().reflection;
		// Dragging the pad 10 pixels up (dy = -10) must raise the reflection by exactly 10, so the
		// pad gives one unit per pixel, with upward as positive.
		Engine.drag("GRO", "REFLECTION_PAD", 0, -10);
		assertEquals(reflection + 10, group().reflection);
		int dispersed = group().dispersedLightDirectionSensitivity;
		Engine.drag("GRO", "DISPERSED_SHININESS_PAD", 0, 5);
		// A 5-pixel drag down lowers the value by 5, and the expected value floors at 0: a
		// starting value of 3 would end at 0, not -2.
		assertEquals(Math.max(0, dispersed - 5), group().dispersedLightDirectionSensitivity);
		// A 500-pixel drag up overshoots, and the expected 100 shows the value is capped there.
		Engine.drag("GRO", "REFLECTED_SHININESS_PAD", 0, -500);
		assertEquals(100, group().reflectedLightDirectionSensitivity);
	}

	@Test
	public void objectBrowserLinksAndRefresh() {
		ModelFolder root = Reference.model3DMatrix.rootFolder;
		// Engine.follow matches this "instruction:parameters" text against the page's clickable
		// regions; the icon click opens the popup that pick then searches.
		Engine.follow("OBB", "folderIconClicked:" + root.id);
		Engine.pick("New Folder");
		// submitForm types into the first text area of the topmost FORM_ window and presses that
		// window's submit button.
		Engine.submitForm("Parts");
		assertEquals(1, root.modelFolders.size());
		PolygonGroup group = group();
		Engine.follow("OBB", "polygonGroupIconClicked:" + group.id);
		Engine.pick("Rename");
		Engine.submitForm("Body");
		assertEquals("Body", group.name);
		// A click on a group's title activates it alone
		Engine.follow("OBB", "folderIconClicked:" + root.id);
		Engine.pick("New Polygon Group");
		Engine.submitForm("Wheels");
		// The new group is appended after the first one, so index 1 is Wheels.
		PolygonGroup wheels = (PolygonGroup) root.polygonGroups.elementAt(1);
		Engine.follow("OBB", "polygonGroupTitleClicked:" + wheels.id);
		assertTrue(wheels.directRepresentation.active);
		assertFalse(group.directRepresentation.active);
		Engine.follow("OBB", "polygonGroupTitleClicked:" + group.id);
		assertTrue(group.directRepresentation.active);
		Engine.follow("OBB", "representationIconClicked:" + group.directRepresentation.id);
		Engine.pick("Make Hidden");
		assertFalse(group.directRepresentation.visible());
		Engine.follow("OBB", "togglePolygonGroupExpanded:" + group.id);
		assertFalse(group.expanded);
		InbuiltLight light = (InbuiltLight) root.inbuiltLights.elementAt(0);
		Engine.follow("OBB", "inbuiltLightTitleClicked:" + light.id);
		assertFalse(light.on());
		// The "Parts" folder made above is the root's only subfolder here, so index 0 is that
		// folder.
		Engine.follow("OBB", "folderIconClicked:" + ((ModelFolder) root.modelFolders.elementAt(0)).id);
		Engine.pick("Delete Folder And Contents");
		assertEquals(0, root.modelFolders.size());
		// Refresh from the browser's own popup
		group.name = "Renamed elsewhere";
		JCWindow browser = Engine.front("OBB");
		// A right click (BUTTON3), half way across the window and 10 pixels above its bottom edge,
		// opens the browser popup that offers Refresh.
		Engine.clickWith(browser.xPosition + browser.w / 2, browser.yPosition + browser.h - 10, MouseEvent.BUTTON3);
		Engine.pick("Refresh");
		assertTrue(Reference.objectBrowser.browser.message.contains("Renamed elsewhere"));
	}

	@Test
	public void lightEditorAndRenderingModes() {
		Engine.menu(3, "Light Editor");
		InbuiltLight light = (InbuiltLight) Reference.model3DMatrix.rootFolder.inbuiltLights.elementAt(0);
		Engine.check("LIG", "LIGHT_ON_AND_OFF");
		assertFalse(light.on());
		// Enter commits the typed text, which must become the light's x coordinate of 12.
		Engine.enter("LIG", "POSITION_X", "12");
		assertEquals(12, light.x(), 0.001);
		// Pressing another box takes what was typed without Enter
		Engine.retype("LIG", "POSITION_X", "5");
		// Clicking the Y box commits the 5 left unconfirmed in X; Y is retyped with its current
		// value so that Y itself stays the same.
		Engine.retype("LIG", "POSITION_Y", "" + light.y());
		assertEquals(5, light.x(), 0.001);
		Engine.enter("LIG", "RED", "7");
		assertEquals(7, light.red(), 0.001);
		Engine.enter("LIG", "AMBIENT_GREEN", "3");
		// The ambient colour is checked on the scene's light manager rather than on the light.
		assertEquals(3, Reference.scene.lightManager.ambientGreen, 0.001);
		Engine.check("LIG", "LOCKED_TO_LOCATOR");
		// Once the light is locked to the locator, entering X in the Locator window (LOC) must
		// move the light there too.
		Engine.enter("LOC", "LOC_X", "40");
		assertEquals(40, light.x(), 0.001);
		Engine.check("LIG", "BACKFACE_CULLING");
		assertEquals(1, Reference.renderer.renderingMode());
		// pick matches by startsWith, so the item's leading spaces must be part of the text.
		Engine.menu(2, "     - Highlight Reverse Sides");
		assertEquals(2, Reference.renderer.renderingMode());
	}

	/**
	 * A click on the title activates only that group, as objectBrowserLinksAndRefresh checks.
	 */
	static void activateSecondGroup() {
		Engine.follow("OBB", "polygonGroupTitleClicked:" + ((PolygonGroup) Reference.model3DMatrix.rootFolder.polygonGroups.elementAt(1)).id);
	}

	@Test
	public void toolboxBisectsSimplifiesRelaxesAndMakesBlocks() {
		// The pyramid goes into a second group, the only active one, after an inactive first
		Engine.follow("OBB", "folderIconClicked:" + Reference.model3DMatrix.rootFolder.id);
		Engine.pick("New Polygon Group");
		Engine.submitForm("Pyramid");
		activateSecondGroup();
		ModelFilesTest.pyramid();
		Engine.menu(3, "Toolbox");
		Engine.enter("TOO", "ITERATIONS_BISECT", "2");
		Engine.press("TOO", "APPLY_BISECT");
		assertEquals(10, Reference.model3DMatrix.numberOfPolygons()); // each cut splits the two polygons beside the longest edge
		Engine.menu(1, "Select all");
		Engine.press("TOO", "APPLY_CREATE_BLOCK");
		assertTrue(Reference.model3DMatrix.numberOfPolygons() > 16);
		// The count is kept so that Redo can be checked against the exact number that Create Block
		// produced.
		long polygons = Reference.model3DMatrix.numberOfPolygons();
		Engine.menu(1, "Undo");
		assertEquals(10, Reference.model3DMatrix.numberOfPolygons());
		Engine.menu(1, "Redo");
		assertEquals(polygons, Reference.model3DMatrix.numberOfPolygons());
		activateSecondGroup(); // a restored model has its first group active
		Engine.menu(1, "Select all");
		Engine.press("TOO", "APPLY_SIMPLIFICATION");
		assertEquals(polygons - 2, Reference.model3DMatrix.numberOfPolygons()); // the two polygons beside the shortest shared side
		// The sum of the three vertices' x coordinates serves as a fingerprint: relaxing must move
		// at least one of them for the sum to change.
		Polygon p = Reference.objectEditor.selectedPolygons.elementAt(0);
		float x = p.v1.x + p.v2.x + p.v3.x;
		Engine.press("TOO", "APPLY_RELAXING");
		assertTrue(x != p.v1.x + p.v2.x + p.v3.x);
	}

	/**
	 * The camera position and five orientation elements are joined into one string, so a single
	 * equals call compares them all.
	 */
	static String camera() {
		float[][] m = Reference.renderer.getCameraOrientation().element;
		return Reference.renderer.getCameraX() + " " + Reference.renderer.getCameraY() + " " + Reference.renderer.getCameraZ()
			+ " " + m[0][0] + " " + m[0][1] + " " + m[0][2] + " " + m[2][0] + " " + m[2][2];
	}

	/** Presses or releases the mouse on the named button of the named window. */
	static void hold(String windowName, String buttonName, int id) {
		// front raises the window first, so the event lands on this window's button and not on one
		// above it.
		JCWindow window = Engine.front(windowName);
		JCButton button = window.getButton(buttonName);
		int x = window.xPosition + button.x + button.length / 2, y = window.yPosition + button.y + button.height / 2;
		Engine.wasl.userIOBuffer.addMouseMovedEvent(x, y);
		// Only queues the event and runs no cycle, so a press stays held across every later cycle
		// until a release is queued.
		if (id == MouseEvent.MOUSE_PRESSED) Engine.wasl.userIOBuffer.addMousePressedEvent(Engine.mouse(id, x, y, MouseEvent.BUTTON1));
		else Engine.wasl.userIOBuffer.addMouseReleasedEvent(Engine.mouse(id, x, y, MouseEvent.BUTTON1));
	}

	@Test
	public void viewsCameraDisplayLocatorAndGuidelines() {
		// A held zoom button zooms on every cycle until it is released
		hold("Z", "PROJ_Z_Z+", MouseEvent.MOUSE_PRESSED);
		// The scale must grow on each single cycle, which proves that the zoom repeats while the
		// button is held.
		for (int i = 0; i < 3; i++) {
			float scale = Renderer.scale[2];
			Engine.cycles(1);
			assertTrue(Renderer.scale[2] > scale);
		}
		hold("Z", "PROJ_Z_Z+", MouseEvent.MOUSE_RELEASED);
		// One cycle handles the release; after that, three more cycles must leave the scale
		// exactly unchanged (delta 0).
		Engine.cycles(1);
		float scale = Renderer.scale[2];
		Engine.cycles(3);
		assertEquals(scale, Renderer.scale[2], 0);
		float offset = Renderer.offsetY[2];
		Engine.press("Z", "PROJ_Z_UP");
		assertTrue(Renderer.offsetY[2] > offset);
		String camera = camera();
		hold("CAM", "CAM_F", MouseEvent.MOUSE_PRESSED);
		for (int i = 0; i < 3; i++) {
			camera = camera();
			Engine.cycles(1);
			assertFalse(camera.equals(camera()));
		}
		hold("CAM", "CAM_F", MouseEvent.MOUSE_RELEASED);
		Engine.cycles(1);
		camera = camera();
		Engine.cycles(3);
		assertEquals(camera, camera());
		Engine.enter("CAM", "CAM_X", "25");
		assertEquals(25, Reference.renderer.getCameraX(), 0.001);
		camera = camera();
		// The key's press and release are queued in separate cycles, so it stays down through the
		// three cycles between them.
		Engine.wasl.userIOBuffer.addKeyPressedEvent(KeyEvent.VK_LEFT);
		Engine.cycles(3);
		Engine.wasl.userIOBuffer.addKeyReleasedEvent(KeyEvent.VK_LEFT);
		Engine.cycles(1);
		assertFalse(camera.equals(camera()));
		// The perspective view turns the scene back by the inverse of the camera's rotation
		Vertex v = new Vertex(1, 2, 3);
		v.transform(Reference.scene.cameraRotation);
		v.transform(Reference.scene.cameraRotation.inverse());
		// Transforming by the rotation and then by its inverse must restore (1, 2, 3) to within
		// 0.0001.
		assertEquals(1, v.x, 0.0001);
		assertEquals(2, v.y, 0.0001);
		assertEquals(3, v.z, 0.0001);
		boolean grid = Reference.displayWindow.getShowGrid();
		Engine.check("DIS", "ShowGrid");
		assertEquals(!grid, Reference.displayWindow.getShowGrid());
		Engine.enter("LOC", "LOC_X", "6");
		assertEquals(6, Reference.locatorWindow.x, 0.001);
		Engine.press("LOC", "X_GUIDELINE");
		// The X guideline is placed at the locator's current x, which is 6.
		assertEquals(1, Reference.objectEditor.numberOfGuidelines);
		assertEquals(6, Reference.objectEditor.guideline[0].value, 0.001);
		// Dragging the locator in a view
		int[] p = Engine.viewPoint("Z", 6, 0);
		Engine.front("Z");
		Engine.dragFrom(p[0], p[1], 20, 0);
		assertTrue(Reference.locatorWindow.x > 6);
		// and the guideline left behind
		p = Engine.viewPoint("Z", 6, 5);
		Engine.dragFrom(p[0], p[1], -20, 0);
		assertTrue(Reference.objectEditor.guideline[0].value < 6);
		Engine.check("CAM", "CAM_LOCATOR");
		assertTrue(Reference.cameraWindow.getLockedToLocator());
	}

	@Test
	public void representationEditorSetsAMatrixElement() {
		PolygonGroup group = group();
		Engine.follow("OBB", "polygonGroupIconClicked:" + group.id);
		Engine.pick("New Representation");
		Engine.submitForm("Moved");
		Engine.menu(3, "Representation Editor");
		// The representation just made is the first in transposedRepresentations.
		PolygonGroupRepresentation representation = (PolygonGroupRepresentation) group.transposedRepresentations.elementAt(0);
		JCWindow editor = Reference.gui.getWindow("MAT");
		assertNotNull(editor);
		JCTextArea element = null;
		// Each text area of MAT carries a Vector whose elements 1 and 2 are its row and column;
		// the loop keeps the one for [3][0].
		for (int i = 0; i < editor.numberOfTextAreas; i++) {
			java.util.Vector v = (java.util.Vector) editor.textArea[i].generalPurposeObject;
			if (((Integer) v.elementAt(1)).intValue() == 3 && ((Integer) v.elementAt(2)).intValue() == 0) element = editor.textArea[i];
		}
		Engine.fill("MAT", element, "5");
		// Enter commits the typed 5 into the matrix element.
		Engine.key(KeyEvent.VK_ENTER);
		assertEquals(5, representation.transformationMatrix.element[3][0], 0.001);
	}
}
