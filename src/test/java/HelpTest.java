/*
 * Drives the Help menu, the Help Browser's links and popup, the Random Tip form and the
 * Perspective view's image export, all through Engine. helpPage reads the browser's message field,
 * and its ending names the page being shown. Settings that must persist are read back from
 * config.txt with a new JCHashtable.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;

/**
 * Help and the Perspective view's snapshot.
 */
public class HelpTest {

	@Before
	public void start() throws Exception {
		Engine.start("3dmatrix");
	}

	static String helpPage() {
		return Reference.helpBrowser.browser.message;
	}

	@Test
	public void contentsLinksAndRefresh() throws Exception {
		Engine.menu(5, "Contents");
		assertTrue(helpPage().endsWith("contents.html"));
		String page = Engine.pageText("contents.html");
		assertTrue(page, page.contains("Adding a single polygon"));
		// The page text joins wrapped source lines with spaces, so the phrase is matched across a
		// line break.
		assertTrue(page, page.contains("a '3D cursor' for various applications. Its position")); // line ends are spaces
		Engine.follow("HLP", "representationEditor.html");
		assertTrue(helpPage().endsWith("representationEditor.html"));
		HTMLPage before = Reference.helpBrowser.browser.htmlPage;
		JCWindow help = Engine.front("HLP");
		// Button 3 just above the bottom edge of the Help window opens its popup, which holds
		// Refresh.
		Engine.clickWith(help.xPosition + help.w / 2, help.yPosition + help.h - 10, MouseEvent.BUTTON3);
		Engine.pick("Refresh");
		// Refresh must build a new HTMLPage object rather than keep the one shown before.
		assertTrue(Reference.helpBrowser.browser.htmlPage != before);
		assertTrue(helpPage().endsWith("contents.html")); // the page the Help Browser was given
	}

	@Test
	public void realTimeHelpModeShowsThePagesOfWhatTheUserDoes() {
		Engine.menu(5, "Real-time Help Mode");
		assertTrue(Reference.helpBrowser.isHelpEnabled());
		WaslTest.continueAlerts();
		Engine.menu(1, "Add Polygon");
		assertTrue(helpPage().endsWith("addingSinglePolygon.html"));
		Engine.menu(3, "Representation Editor");
		JCWindow editor = Engine.front("MAT");
		Engine.clickWith(editor.xPosition + editor.w / 2, editor.yPosition + editor.h / 2, MouseEvent.BUTTON3);
		Engine.pick("Help");
		assertTrue(helpPage().endsWith("representationEditor.html"));
		// Turning the mode on is saved as the text "true" under helpMode, so it survives a
		// restart.
		assertEquals("true", new JCHashtable("config.txt").get("helpMode"));
	}

	@Test
	public void aRandomTipAndAbout() {
		Engine.menu(5, "Random Tip");
		JCWindow tip = Engine.topForm();
		assertNotNull(tip);
		assertEquals("Random Tip", tip.title);
		// The tip form shows tip.jpg as its first image.
		assertEquals("tip.jpg", tip.image[0].filepath);
		Engine.check(tip.nameID, "Tips on Startup");
		Engine.submitForm();
		// Submitting the form with the box checked saves tipsOnStartup as "true".
		assertEquals("true", new JCHashtable("config.txt").get("tipsOnStartup"));
		Engine.menu(5, "About 3DMatrix");
		assertTrue(WaslTest.lastAlert().startsWith("3DMatrix 1.6"));
	}

	@Test
	public void soundLinksPlayAndStop() throws Exception {
		FileWriter page = new FileWriter("sound.html");
		// Play links use the play-sound attribute and stop links use stop-sound. The test page has
		// one of each for the same file.
		page.write("<a play-sound=beep.wav>Play</a> <a stop-sound=beep.wav>Stop</a>");
		page.close();
		Engine.writeBeep();
		Reference.helpBrowser.helpBrowser("sound.html");
		Engine.follow("HLP", "beep.wav");
		assertEquals("beep.wav", Reference.soundManager.lastSoundPlayed);
		// The stop link is followed under the STOP_SOUND prefix, and stopping must clear
		// lastSoundPlayed.
		Engine.follow("HLP", ClickableRegion.STOP_SOUND + ":beep.wav");
		assertNull(Reference.soundManager.lastSoundPlayed);
	}

	@Test
	public void thePerspectiveViewIsSavedAsAJpeg() throws Exception {
		Engine.check("GEO", "Block");
		Engine.press("GEO", "GEO_CREATE_Block");
		JCWindow per = Engine.front("PER");
		Engine.clickWith(per.xPosition + per.w / 2, per.yPosition + per.h / 2, MouseEvent.BUTTON3);
		Engine.pick("Save as low resolution image");
		assertTrue(WaslTest.lastAlert().startsWith("Image successfully saved as output.jpg"));
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File("output.jpg"));
		// The saved image is half the small snapshot width.
		assertEquals(Reference.perspectiveWindow.snapshotWidthSmall() / 2, image.getWidth());
		// The alpha byte is masked off, so a non-zero value means the block drew something other
		// than black at the centre.
		int centre = image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF;
		assertTrue(Integer.toHexString(centre), centre != 0);
	}
}
