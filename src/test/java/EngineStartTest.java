import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine starts the modeller (M1): the desktop, the menu bar and its menus, windows laid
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
		Reference.virtualScreen.update();
		int below = Engine.wasl.bi.getRGB(x, y);
		window.windowVisible = true;
		window.moveToTop();
		Reference.virtualScreen.update();
		// The window's translucent pixel is laid over what lies below it by its alpha
		int pixel = window.window.point[y - window.yPosition + window.borderWidth + window.titleHeight][x - window.xPosition + window.borderWidth];
		assertTrue(FastColorUtilities.alpha(pixel) > 0 && FastColorUtilities.alpha(pixel) < 255);
		assertEquals(VirtualScreen.blend(pixel, below) & 0xFFFFFF, Engine.wasl.bi.getRGB(x, y) & 0xFFFFFF);
		assertFalse(Environment.screenHasChanged);
	}
}
