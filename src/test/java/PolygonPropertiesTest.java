/*
 * Drives the colour window of the 3dmatrix program through Engine, after a setup that builds a
 * pyramid whose six polygons stay selected, then checks those polygons' colours and geometry after
 * each action. Boxes are filled with enter, buttons with press and pads with drag, each addressed
 * by window name and element name. Every test reads the polygons through the one SelectedPolygons
 * reference kept by the setup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The Polygon Properties window, through its boxes, buttons and pads as the program routes them.
 */
public class PolygonPropertiesTest {
	/**
	 * The object editor's selection, read once in setup; the tests index it to reach each
	 * polygon's colour.
	 */
	SelectedPolygons selected;

	/**
	 * Checking Pyramid and USE_RANDOM_TONER before pressing the create button gives the
	 * six-polygon selection every test relies on; the size assertion fails the setup if creation
	 * yields a different count.
	 */
	@Before
	public void sixSelectedPolygons() throws Exception {
		Engine.start("3dmatrix");
		Engine.check("GEO", "Pyramid");
		Engine.check("GEO", "USE_RANDOM_TONER");
		Engine.press("GEO", "GEO_CREATE_Pyramid");
		selected = Reference.objectEditor.selectedPolygons;
		assertEquals(6, selected.size());
	}

	@Test
	public void aValueTypedInABoxRecoloursTheSelectedPolygons() {
		// Only red and alpha are typed, yet all six polygons must take both values, and green is
		// expected to read 100 on each.
		Engine.enter("COL", "COL_R", "200");
		Engine.enter("COL", "COL_A", "90");
		for (int i = 0; i < selected.size(); i++) {
			assertEquals(200, selected.elementAt(i).color.red());
			assertEquals(100, selected.elementAt(i).color.green());
			assertEquals(90, selected.elementAt(i).color.alpha());
		}
		// 300 lies outside the accepted range, so green must keep 100 and the last queued alert
		// must mention the range.
		Engine.enter("COL", "COL_G", "300");
		assertEquals(100, selected.elementAt(0).color.green());
		assertTrue(Reference.alertManager.messageQueue.lastElement().toString().contains("out of the range"));
	}

	@Test
	public void plusMinusButtonsAndPadsChangeAChannel() {
		// Blue goes from 100 to 101 with one plus; alpha goes minus, plus, plus and must end at
		// 255, so the final plus may not carry it above 255.
		Engine.press("COL", "COL_B_PLUS");
		Engine.press("COL", "COL_A_MINUS");
		Engine.press("COL", "COL_A_PLUS");
		Engine.press("COL", "COL_A_PLUS");
		assertEquals(101, selected.elementAt(0).color.blue());
		assertEquals(255, selected.elementAt(0).color.alpha());
		// Dragging the green pad 20 pixels upward (negative y) is expected to raise green from 100
		// to 120.
		Engine.drag("COL", "GREEN_PAD", 0, -20);
		assertEquals(120, selected.elementAt(0).color.green());
	}

	@Test
	public void theTonerStaysWithinItsRanges() {
		// Green's start and end are equal, so every toning must give exactly 200, while red and
		// alpha must fall within the closed ranges 10..20 and 30..40; five rounds repeat the check
		// because each press draws new random values.
		Engine.enter("COL", "RED_START", "10");
		Engine.enter("COL", "RED_END", "20");
		Engine.enter("COL", "GREEN_START", "200");
		Engine.enter("COL", "GREEN_END", "200");
		Engine.enter("COL", "ALPHA_START", "30");
		Engine.enter("COL", "ALPHA_END", "40");
		for (int round = 0; round < 5; round++) {
			Engine.press("COL", "APPLY_RANDOM_TONER");
			for (int i = 0; i < selected.size(); i++) {
				JCColor c = selected.elementAt(i).color;
				assertTrue(c.red() >= 10 && c.red() <= 20);
				assertEquals(200, c.green());
				assertTrue(c.alpha() >= 30 && c.alpha() <= 40);
			}
		}
	}

	@Test
	public void flipTurnsPolygonsOverAndFaceAwayLeavesThoseAlreadyFacingAway() {
		// GeometryBuilderTest.normal gives the polygon's normal; after flipping, its z component
		// must be negated, within 0.001.
		float[] before = GeometryBuilderTest.normal(selected.elementAt(0));
		Engine.press("COL", "FLIP_POLYGONS");
		float[] after = GeometryBuilderTest.normal(selected.elementAt(0));
		assertEquals(-before[2], after[2], 0.001);
		// All six now face inwards, towards the Locator inside the pyramid
		Reference.locatorWindow.z = 1;
		// With the locator at z 1, AWAY_LOCATOR must turn all polygons to face away from it, which
		// makes the value from GeometryBuilderTest.volume positive.
		Engine.press("COL", "AWAY_LOCATOR");
		assertTrue(GeometryBuilderTest.volume(new boolean[1]) > 0);
		// A second AWAY_LOCATOR must leave polygons that already face away as they are; the same
		// Vertex object still in v2 shows the first polygon was not reordered.
		Polygon first = selected.elementAt(0);
		Vertex v2 = first.v2;
		Engine.press("COL", "AWAY_LOCATOR");
		assertTrue(first.v2 == v2);
	}

	@Test
	public void theRangesSurviveSavingAndReopeningAnEnvironment() {
		// The blue range 5..6 is saved under the name ranges, then its end is changed to 250, so
		// reopening must bring back 6; one engine cycle runs before both the window fields and the
		// box text are checked for the saved values.
		Engine.enter("COL", "BLUE_START", "5");
		Engine.enter("COL", "BLUE_END", "6");
		Reference.fileWindow.save("ranges");
		Engine.enter("COL", "BLUE_END", "250");
		Reference.fileWindow.open("ranges");
		Engine.cycles(1);
		assertEquals(5, Reference.colorWindow.BLUE_START);
		assertEquals(6, Reference.colorWindow.BLUE_END);
		assertEquals("6", Reference.gui.getWindow("COL").getInputBox("BLUE_END").text);
	}
}
