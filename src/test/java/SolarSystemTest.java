/*
 * Exercises the solarsystem program's viewer window by resizing, zooming, scrolling and clicking
 * through Engine, then checks the selected world, its information alert and the recentring that
 * follows. Screen pixels taken before and after the zoom and scroll must differ, showing the view
 * was redrawn. To find a point to click, the test projects each planet into the window with the
 * same scale it expects the viewer to use. The other tests run the SolarSystem and PlanetDescriber
 * programs and check what they print.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The solar-system viewer, the report, the describer and the names they use.
 */
public class SolarSystemTest {

	/**
	 * Copies the window's area of the engine's screen image row by row into an array of w*h packed
	 * RGB values at index y*w+x, so two snapshots can be compared with Arrays.equals.
	 */
	static int[] pixels(JCWindow window) {
		int[] p = new int[window.w * window.h];
		for (int y = 0; y < window.h; y++)
			for (int x = 0; x < window.w; x++)
				p[y * window.w + x] = Engine.wasl.bi.getRGB(window.xPosition + x, window.yPosition + y);
		return p;
	}

	@Test
	public void theViewerScrollsZoomsSelectsAndShowsWorldInformation() throws Exception {
		Engine.start("solarsystem");
		SystemWindow system = Reference.systemWindow;
		JCWindow window = system.window;
		assertTrue(window.windowVisible);
		// Resize by the bottom right corner
		Engine.dragFrom(window.xPosition + window.w + 2, window.yPosition + window.h + 2, 300, 300);
		assertEquals(380, window.w);
		int[] before = pixels(window);
		// Each zoom-minus is expected to divide the zoom factor by 1.26, so two presses from 1
		// give 1/1.26/1.26, about 0.63.
		Engine.press("SYS", "SYS_ZOOM_MINUS");
		Engine.press("SYS", "SYS_ZOOM_MINUS");
		assertEquals(1 / 1.26 / 1.26, system.zoomFactor, 1e-9);
		// One SYS_LEFT must set the x offset to 10 divided by the zoom, about 15.88 at this zoom,
		// so the offset is held in world units rather than pixels.
		Engine.press("SYS", "SYS_LEFT");
		assertEquals(10 / system.zoomFactor, system.xOffset, 1e-9);
		assertFalse(java.util.Arrays.equals(before, pixels(window)));
		// A click on the planet farthest from the star within the window selects it (or a moon beside it)
		World star = Reference.solarSystem.star, planet = null;
		int x = 0, y = 0, farthest = -1;
		for (int i = 0; i < star.numberOfChildren; i++) {
			World p = star.child[i];
			// A planet's offset from the window centre is its position relative to the star
			// divided by 2E06 and scaled by the zoom, plus the scroll offset scaled the same way;
			// distance is measured from the star's projected point.
			int px = (int) ((p.xPositionRelativeToParent() / 2E06) * system.zoomFactor + system.xOffset * system.zoomFactor);
			int py = (int) ((p.yPositionRelativeToParent() / 2E06) * system.zoomFactor + system.yOffset * system.zoomFactor);
			int distance = (int) Math.hypot(px - system.xOffset * system.zoomFactor, py - system.yOffset * system.zoomFactor);
			// Only planets more than 15 pixels inside each edge qualify, and the one farthest from
			// the star wins; adding half the window size turns its centre-relative offset into
			// window coordinates.
			if (Math.abs(px) < window.w / 2 - 15 && Math.abs(py) < window.h / 2 - 15 && distance > farthest) {
				planet = p;
				x = px + window.w / 2;
				y = py + window.h / 2;
				farthest = distance;
			}
		}
		// The chosen planet must lie more than 3 pixels from the star before the click is made.
		assertTrue(farthest > 3);
		Engine.click(window.xPosition + x, window.yPosition + y);
		// A moon drawn beside the planet may take the click, so the planet's child is accepted as
		// well.
		assertTrue(system.selectedWorld == planet || system.selectedWorld.parent == planet);
		Engine.press("SYS", "SYS_WORLD_INFO");
		String info = Reference.alertManager.messageQueue.lastElement().toString();
		// The information alert must start with the world's name, a comma, and the word from
		// PlanetDescriber.order at the world's child number, followed by a space.
		assertTrue(info, info.startsWith(system.selectedWorld.name + ", " + PlanetDescriber.order[system.childNumber(system.selectedWorld)] + " "));
		// After zoom-plus the view is expected to centre on the selected world: its x position,
		// with the planet's added for a moon, divided by 2E06 and negated, must match the x offset
		// within 2 pixels expressed in world units.
		Engine.press("SYS", "SYS_ZOOM_PLUS");
		World w = system.selectedWorld;
		double worldX = w.xPositionRelativeToParent() + (w.parent == planet ? planet.xPositionRelativeToParent() : 0);
		assertEquals(-worldX / 2E06, system.xOffset, 2 / system.zoomFactor);
	}

	@Test
	public void theReportDescribesSolarSystems() throws Exception {
		// Engine.output runs the named program with no arguments and returns what it printed; the
		// report must be HTML longer than a million characters.
		String out = Engine.output("SolarSystem", new String[0]);
		assertTrue(out.startsWith("<html><body>"));
		assertTrue(out.contains("Method Notes"));
		assertTrue(out.length() > 1000000);
	}

	@Test
	public void planetDescriberAsksForTheNumberOfIterations() throws Exception {
		assertTrue(Engine.output("PlanetDescriber", new String[0]).startsWith("Specify the number of iterations"));
	}
}
