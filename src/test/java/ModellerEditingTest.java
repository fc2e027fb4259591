/*
 * Drives the modeller's editing jobs (adding polygons, rectangle selection, clipboard, undo, the
 * vertex editor and transformations) through Engine input. selected is set in the setup to the
 * editor's selection object, so it shows every later change without being read again. clickInView
 * and dragInView turn model coordinates in a named view into screen points with Engine.viewPoint,
 * bring that view to the front and then click or drag there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * The modeller's editing jobs, driven as a user drives them.
 */
public class ModellerEditingTest {
	SelectedPolygons selected;

	@Before
	public void start() throws Exception {
		Engine.start("3dmatrix");
		selected = Reference.objectEditor.selectedPolygons;
	}

	static void clickInView(String view, float a, float b) {
		int[] p = Engine.viewPoint(view, a, b);
		Engine.front(view);
		Engine.click(p[0], p[1]);
	}

	static void dragInView(String view, float a1, float b1, float a2, float b2) {
		int[] p = Engine.viewPoint(view, a1, b1), q = Engine.viewPoint(view, a2, b2);
		Engine.front(view);
		Engine.dragFrom(p[0], p[1], q[0] - p[0], q[1] - p[1]);
	}

	static long polygons() {
		return Reference.model3DMatrix.numberOfPolygons();
	}

	@Test
	public void addPolygonWithThreeClicksInAView() {
		Engine.menu(1, "Add Polygon");
		clickInView("Z", 0, 0);
		clickInView("Z", 15, 0);
		clickInView("Z", 0, 15);
		assertEquals(1, polygons());
		Polygon p = (Polygon) Reference.objectEditor.singleActivePolygonGroup().polygons.elementAt(0);
		// Vertices were clicked at 0 and 15 on each axis. The tolerance of 0.5 absorbs the
		// rounding from screen pixels back to model units.
		assertEquals(15, Math.max(Math.max(p.v1.x, p.v2.x), p.v3.x), 0.5);
		assertEquals(15, Math.max(Math.max(p.v1.y, p.v2.y), p.v3.y), 0.5);
		// A third click with no single active group is refused; a click once there is one adds the polygon
		PolygonGroup group = Reference.objectEditor.singleActivePolygonGroup();
		Engine.menu(1, "Add Polygon");
		clickInView("Z", 0, 0);
		clickInView("Z", -15, 0);
		// The group is made inactive only before the third click, which is the click that creates
		// the polygon.
		group.directRepresentation.active = false;
		clickInView("Z", 0, -15);
		assertTrue(Reference.alertManager.messageQueue.lastElement().toString().contains("exactly one Polygon Group"));
		group.directRepresentation.active = true;
		// A new third click after reactivating completes the polygon from the two points already
		// placed.
		clickInView("Z", 0, -15);
		assertEquals(2, polygons());
		// With no single active group the program says so
		Reference.objectEditor.singleActivePolygonGroup().directRepresentation.active = false;
		// The key "a" asks for the same job and must alert too while no single group is active.
		Engine.type("a");
		assertTrue(Reference.alertManager.messageQueue.lastElement().toString().contains("only one Polygon Group active"));
	}

	@Test
	public void rectangleSelectionWithShiftAndAltAndSelectAll() {
		ModelFilesTest.pyramid();
		// The rectangle from -8 to 8 holds the whole pyramid, so all 6 polygons are selected.
		dragInView("Z", -8, -8, 8, 8);
		assertEquals(6, selected.size());
		Engine.wasl.userIOBuffer.addKeyPressedEvent(KeyEvent.VK_ALT);
		// Every face has a vertex in this rectangle: the four sides share the apex, and each base
		// triangle holds three of the four corners, so at least one left corner. The Alt drag
		// therefore empties the selection.
		dragInView("Z", -8, -8, 1, 8); // the left half and the apex
		Engine.wasl.userIOBuffer.addKeyReleasedEvent(KeyEvent.VK_ALT);
		// One cycle after the release lets the key state return to normal before the next drag.
		Engine.cycles(1);
		assertEquals(0, selected.size());
		dragInView("Z", 2, -8, 8, 8); // the right corners alone select no polygon
		assertEquals(0, selected.size());
		Engine.wasl.userIOBuffer.addKeyPressedEvent(KeyEvent.VK_SHIFT);
		dragInView("Z", -1, -1, 1, 1); // add the apex
		Engine.wasl.userIOBuffer.addKeyReleasedEvent(KeyEvent.VK_SHIFT);
		Engine.cycles(1);
		assertTrue(selected.size() > 0 && selected.size() < 6);
		Engine.menu(1, "Select all");
		assertEquals(6, selected.size());
	}

	@Test
	public void aClickInThePerspectiveViewSelectsAPolygon() {
		Engine.check("GEO", "Block");
		Engine.press("GEO", "GEO_CREATE_Block");
		Reference.objectEditor.deselectAllPolygonsAndVertexes();
		Engine.cycles(3);
		JCWindow per = Reference.gui.getWindow("PER");
		Engine.front("PER");
		Engine.click(per.xPosition + per.w / 2, per.yPosition + per.h / 2);
		assertTrue(selected.size() >= 1);
	}

	@Test
	public void cutCopyPasteDeleteUndoRedo() {
		ModelFilesTest.pyramid();
		Engine.menu(1, "Copy");
		// Moving the Locator before the paste puts the copy away from the original.
		Reference.locatorWindow.x = 50;
		Engine.menu(1, "Paste at Locator");
		assertEquals(12, polygons());
		// Delete removes the pasted polygons, which are the ones selected after the paste.
		Engine.menu(1, "Delete");
		assertEquals(6, polygons());
		Engine.menu(1, "Undo");
		assertEquals(12, polygons());
		Engine.menu(1, "Redo");
		assertEquals(6, polygons());
		Engine.menu(1, "Select all");
		Engine.menu(1, "Cut");
		assertEquals(0, polygons());
		Engine.menu(1, "Paste at Locator");
		assertEquals(6, polygons());
	}

	@Test
	public void theVertexEditorMovesSetsAndSnaps() {
		ModelFilesTest.pyramid();
		Engine.enter("VER", "MOVEMENT", "2.5");
		// With the grid, the apex alone moves to the next grid line of the movement
		Engine.check("VER", "SyncGrid");
		assertTrue(Reference.vertexWindow.getSyncToGrid());
		dragInView("Z", -1, -1, 1, 1);
		Vertex apex = (Vertex) Reference.objectEditor.selectedVertexes.elementAt(0);
		assertEquals(10, apex.z, 0.001);
		Engine.enter("VER", "VER_X", "1");
		Engine.press("VER", "OBJ_X_PLUS");
		// With the grid on and a movement of 2.5, the apex moves from x 0 to the next grid line,
		// 2.5, whatever value VER_X holds.
		assertEquals(2.5, apex.x, 0.001);
		Engine.check("VER", "SyncGrid");
		Engine.menu(1, "Select all");
		Polygon p = selected.elementAt(0);
		float x = p.v1.x, y = p.v1.y;
		Engine.press("VER", "OBJ_X_PLUS");
		// With the grid off, the step is exactly the movement value.
		assertEquals(x + 2.5f, p.v1.x, 0.001);
		Engine.wasl.userIOBuffer.addKeyPressedEvent(KeyEvent.VK_CONTROL);
		// Control with the up arrow moves the selection along y.
		Engine.key(KeyEvent.VK_UP);
		Engine.wasl.userIOBuffer.addKeyReleasedEvent(KeyEvent.VK_CONTROL);
		Engine.cycles(1);
		assertTrue(p.v1.y != y);
		Engine.enter("VER", "VER_Z", "7");
		// Entering a value in VER_Z sets that coordinate on the selected vertices at once.
		assertEquals(7, p.v2.z, 0.001);
	}

	@Test
	public void transformationsTranslateRotateScaleAndFlip() {
		ModelFilesTest.pyramid();
		Polygon p = selected.elementAt(0);
		float x = p.v1.x, z = p.v1.z;
		Engine.enter("TRA", "TRA_X", "10");
		Engine.press("TRA", "TRA_APPLY_PLUS");
		assertEquals(x + 10, p.v1.x, 0.001);
		Engine.press("TRA", "TRA_APPLY_MINUS");
		assertEquals(x, p.v1.x, 0.001);
		Engine.enter("TRA", "ROT_DEGREES", "90");
		float y = p.v1.y;
		Engine.press("TRA", "ROT_Z_PLUS");
		// A 90 degree turn about the z axis keeps each vertex's distance from that axis.
		assertEquals(Math.hypot(x, y), Math.hypot(p.v1.x, p.v1.y), 0.01);
		assertEquals(-y, p.v1.y, 0.01);
		Engine.press("TRA", "ROT_Z_MINUS");
		assertEquals(y, p.v1.y, 0.01);
		Engine.enter("TRA", "SCALE_FACTOR", "2");
		float side = (float) Math.hypot(p.v2.x - p.v1.x, p.v2.y - p.v1.y);
		Engine.press("TRA", "SCA_PLUS");
		// Scaling by 2 doubles an edge's length in the xy plane, and SCA_MINUS divides it back.
		assertEquals(2 * side, Math.hypot(p.v2.x - p.v1.x, p.v2.y - p.v1.y), 0.01);
		Engine.press("TRA", "SCA_MINUS");
		assertEquals(side, Math.hypot(p.v2.x - p.v1.x, p.v2.y - p.v1.y), 0.01);
		Engine.press("TRA", "FLIP_X");
		assertEquals(-x, p.v1.x, 0.01);
		// About the locator, with the pad
		Engine.check("TRA", "ABOUT_LOCATOR");
		Reference.locatorWindow.x = 100;
		Engine.press("TRA", "FLIP_X");
		// After the first flip x is -x. Flipping about a Locator at 100 maps it to 200 - (-x), so
		// for x = 5 the vertex goes from -5 to 205.
		assertEquals(200 + x, p.v1.x, 0.01);
		float before = p.v1.y;
		// Dragging the rotation pad must turn the selection by more than a unit in y.
		Engine.drag("TRA", "XY_ROT_PAD", 0, -60);
		assertTrue(Math.abs(p.v1.y - before) > 1);
	}
}
