/*
 * Calls VirtualScreen drawing methods directly on small ScreenData buffers and reads back the
 * point array, indexed [y][x], to check clipping, rectangle edges, z-buffered filling and the
 * render map. The 3dmatrix program is started once for the whole class and its VirtualScreen
 * shared, so the colour set with setColor carries into the next drawing call. The last two tests
 * run the engine's update cycle and the JCFont program instead.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the engine's drawing rests on: clipping, the z-buffer, alpha laying-on, the sweep
 * of destroyed windows, and the fonts.
 */
public class VirtualScreenTest {
	static VirtualScreen v;

	@BeforeClass
	public static void start() throws Exception {
		Engine.start("3dmatrix");
		v = Reference.virtualScreen;
	}

	@Test
	public void drawingOutsideTheBufferIsClipped() {
		ScreenData sd = new ScreenData(10, 10, "test");
		v.setColor(255, 0, 0, 255);
		// Each shape reaches past the 10 by 10 buffer, with negative coordinates and an x of 10
		// one past the last column; the calls must not fail, and only in-range pixels may be
		// written.
		v.JCLine(sd, -5, -5, 20, 20, true);
		v.JCDrawRectangleWithCropping(sd, -3, 5, 20, 20);
		v.JCCirle(sd, 0, 0, 4, new JCColor(0, 255, 0, 255), true);
		v.drawStringDoubleSize(sd, "Mars", 5, 3);
		v.JCDrawPixelWithCropping(sd, 10, 3);
		// point is [y][x]: the line reaches (9,9), the rectangle starting at x -3 is cropped but
		// its row y 5 still reaches x 0, and the green circle drawn later covers the origin.
		assertEquals(FastColorUtilities.color(255, 0, 0, 255), sd.point[9][9]);
		assertEquals(FastColorUtilities.color(255, 0, 0, 255), sd.point[5][0]);
		assertEquals(FastColorUtilities.color(0, 255, 0, 255), sd.point[0][0]);
	}

	@Test
	public void aRectangleOutlinesItsWidthAndHeight() {
		ScreenData sd = new ScreenData(10, 10, "test");
		v.setColor(1);
		// A rectangle at x 2, y 3 with width 4 and height 5 outlines x 2..5 and y 3..7: corners
		// (2,3) and (5,7) are set, row 8 and column 6 are not, and the inside point (3,5) stays 0.
		v.JCDrawRectangle(sd, 2, 3, 4, 5);
		assertEquals(1, sd.point[3][2]);
		assertEquals(1, sd.point[7][5]);
		assertEquals(0, sd.point[8][5]);
		assertEquals(0, sd.point[7][6]);
		assertEquals(0, sd.point[5][3]);
	}

	@Test
	public void polygonsKeepTheNearestAndMarkTheRenderMap() {
		ScreenData sd = new ScreenData(20, 20, "test");
		float[][] zBuffer = new float[20][20];
		for (int y = 0; y < 20; y++) java.util.Arrays.fill(zBuffer[y], Float.MAX_VALUE);
		Polygon[][] render = new Polygon[20][20];
		Polygon far = new Polygon(null, null, null, null), near = new Polygon(null, null, null, null);
		v.setColor(1);
		// Three triangles at depths 5, 2 and 9: the near one at depth 2 must win where it
		// overlaps, and the one at depth 9 lies behind the others everywhere it overlaps them, so
		// it changes nothing there.
		v.renderPolygon(sd, zBuffer, 5, -10, -10, 30, -10, -10, 30, true, 20, 20, far, render);
		v.setColor(2);
		v.renderPolygon(sd, zBuffer, 2, 0, 0, 10, 0, 0, 10, true, 20, 20, near, render);
		v.setColor(3);
		v.renderPolygon(sd, zBuffer, 9, 0, 0, 20, 0, 0, 20, true, 20, 20, far, render);
		// (2,2) is inside all three and takes the near colour, polygon and depth 2; (12,2) is
		// covered only by the far and deepest ones, so the far wins; (15,15) lies outside all
		// three and keeps 0 and no polygon.
		assertEquals(2, sd.point[2][2]);
		assertEquals(near, render[2][2]);
		assertEquals(1, sd.point[2][12]);
		assertEquals(far, render[2][12]);
		assertEquals(0, sd.point[15][15]);
		assertNull(render[15][15]);
		assertEquals(2f, zBuffer[2][2], 0);
	}

	@Test
	public void theUpdateSweepsWindowsMarkedForDestruction() {
		// 250 alerts are shown and continued, with one update cycle each; the window count may
		// grow by at most one, so the update must remove the continued alert windows.
		int windows = Reference.gui.numberOfWindows();
		for (int i = 0; i < 250; i++) {
			Reference.alertManager.message("Message " + i);
			Reference.alertManager.processContinue();
			Engine.cycles(1);
		}
		assertTrue(Reference.gui.numberOfWindows() <= windows + 1);
	}

	@Test
	public void jcFontShowsAGlyphOfTheShippedFonts() throws Exception {
		// Loads serif8.jcf from the built classes under the project.root property; the printed T
		// glyph is 8 rows of 6 columns, with # for set pixels and . for clear ones.
		String out = Engine.output("JCFont", new String[] {System.getProperty("project.root") + "/target/classes/fonts/serif8.jcf", "T"});
		assertEquals("\nBitmap for the letter 'T', height 8:\n#####.\n..#...\n..#...\n..#...\n..#...\n..#...\n..#...\n", out);
	}
}
