/*
 * Starts the modeller once for the whole class, so the tests share one running desktop, and a
 * window moved or closed in one test stays so for the next. The tests check the menu bar and how a
 * translucent window is composited into the frame image wasl.bi. They also check moving, closing
 * and cascading windows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine starts the modeller: the desktop, the menu bar and its menus, windows laid
 * onto the desktop.
 */
public class EngineStartTest {

	@BeforeClass
	public static void start() throws Exception {
		Engine.start("3dmatrix");
	}

	@Test
	public void theMenuBarShowsAndAClickOnATitleOpensItsMenu() {
		JCWindow menuBar = Reference.gui.getWindow("3DMATRIX");
		assertNotNull(menuBar);
		assertTrue(menuBar.windowVisible);
		assertEquals("Tools", menuBar.getButton("MENU_BUTTON(3DMATRIX)[3]").text);
		menuBar.moveToTop();
		Engine.press("3DMATRIX", "MENU_BUTTON(3DMATRIX)[3]");
		JCPopupMenu tools = (JCPopupMenu) menuBar.menuManager.popupMenus.elementAt(3);
		assertTrue(tools.isPoppedUp());
		assertTrue(tools.window.windowVisible);
	}

	@Test
	public void theDesktopImageShowsAWindowsPixels() {
		JCWindow window = Reference.gui.getWindow("TRA");
		int x = window.xPosition + window.w / 2, y = window.yPosition + window.h - 3;
		window.windowVisible = false;
		// Rendering once with the window hidden gives the desktop pixel that lies under it.
		Reference.virtualScreen.update();
		int below = Engine.wasl.bi.getRGB(x, y);
		window.windowVisible = true;
		window.moveToTop();
		Reference.virtualScreen.update();
		// The window's translucent pixel is laid over what lies below it by its alpha
		int pixel = window.window.point[y - window.yPosition + window.borderWidth + window.titleHeight][x - window.xPosition + window.borderWidth];
		assertTrue(FastColorUtilities.alpha(pixel) > 0 && FastColorUtilities.alpha(pixel) < 255);
		int a = FastColorUtilities.alpha(pixel), shown = Engine.wasl.bi.getRGB(x, y);
		for (int shift = 0; shift <= 16; shift += 8) {
			int source = (pixel >> shift) & 255, destination = (below >> shift) & 255;
			// Checks blue, green and red in turn, within 1. For source 200, destination 100 and
			// alpha 128 the blend is (200·128 + 100·127) / 255 ≈ 150.2.
			assertEquals((source * a + destination * (255 - a)) / 255.0, (shown >> shift) & 255, 1.0);
		}
		assertFalse(Environment.screenHasChanged);
	}

	@Test
	public void windowsMoveCloseAndCascadeFromTheDesktopMenu() {
		JCWindow vertex = Engine.front("VER");
		int x = vertex.xPosition, y = vertex.yPosition;
		int top = vertex.yPosition - vertex.borderWidth - vertex.titleHeight;
		Engine.dragFrom(vertex.xPosition + vertex.w / 2, top + 3, 30, 40);
		assertEquals(x + 30, vertex.xPosition);
		assertEquals(y + 40, vertex.yPosition);
		// A double click on the title closes the window
		int titleX = vertex.xPosition + vertex.w / 2, titleY = vertex.yPosition - vertex.borderWidth - vertex.titleHeight + 4;
		// Zeroing the last click time keeps the first click from pairing with an earlier one, so
		// the two clicks queued in one batch make one double click.
		Environment.timeWhenMouseLastClicked = 0;
		for (int i = 0; i < 2; i++) {
			Engine.wasl.userIOBuffer.addMouseClickedEvent(Engine.mouse(MouseEvent.MOUSE_CLICKED, titleX, titleY, MouseEvent.BUTTON1));
		}
		Engine.cycles(2);
		assertNull(Reference.vertexWindow.window);
		// The desktop's own popup menu cascades the open windows
		int colour = Reference.gui.getWindow("COL").xPosition;
		// A right click near the bottom-right corner of the screen opens the desktop's popup menu.
		Engine.clickWith(Global.screenResolutionX - 5, Global.screenResolutionY - 5, MouseEvent.BUTTON3);
		Engine.pick("Cascade Open Windows");
		assertTrue(colour != Reference.gui.getWindow("COL").xPosition);
	}
}
