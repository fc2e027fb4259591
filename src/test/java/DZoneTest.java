/*
 * Starts a fresh D-Zone before each test, then drives it as a user would. Input is clicks on the
 * setup window DZM and key events queued on userIOBuffer, and Engine.cycles lets the main loop
 * handle them, each cycle with a 33 ms frame period. Queued input has no effect until cycles run.
 * Results are read from the objects that Reference holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * D-Zone: the setup window, the play window, driving, firing, and the missile's rules.
 */
public class DZoneTest {

	@Before
	public void start() throws Exception {
		Engine.start("dzone");
	}

	/**
	 * option is the zero-based index of the overlay's button "overlay_<option>". As the first test
	 * shows, players option 0 gives 2 players and rounds option 1 gives 2 rounds.
	 */
	static void choose(String pulldownName, int option) {
		Engine.choose("DZM", pulldownName, option);
	}

	@Test
	public void theSetupWindowSetsPlayersRoundsAndNames() {
		DZoneMainSetupWindow setup = Reference.dzoneMainSetupWindow;
		assertEquals(4, setup.numberOfPlayers());
		choose("players", 0);
		assertEquals(2, setup.numberOfPlayers());
		choose("rounds", 1);
		assertEquals(2, setup.numberOfRounds());
		Engine.submit("DZM", "name0", "Ace");
		assertEquals("Ace", setup.getPlayer(1).name);
	}

	@Test
	public void enterDZoneShowsTheRoundAndKeyboardPlayersDriveAndStop() {
		Engine.press("DZM", "ENTER_DZONE");
		assertTrue(Reference.dzoneGame.gamePlayInProgress());
		assertEquals(1, Reference.dzoneGame.currentRound());
		JCWindow play = Reference.gui.getWindow("DZO");
		assertTrue(play.windowVisible);
		DZonePlayer player = Reference.dzoneGame.getPlayer(1);
		double x = player.getX(), y = player.getY();
		// Only the press is queued, so the key stays held through the ten cycles.
		Engine.wasl.userIOBuffer.addKeyPressedEvent(KeyEvent.VK_UP);
		Engine.cycles(10);
		assertTrue(Math.hypot(player.getX() - x, player.getY() - y) > 1);
		Engine.wasl.userIOBuffer.addKeyReleasedEvent(KeyEvent.VK_UP);
		Engine.cycles(1);
		x = player.getX();
		// One cycle first lets the release take effect; over the next five cycles the tank must
		// not move at all.
		Engine.cycles(5);
		assertEquals(x, player.getX(), 0);
		// The tanks are drawn in the play window
		boolean drawn = false;
		// The pre-anti-aliased buffer is twice the window's width and height. The mask drops
		// alpha, so only colour decides whether a pixel counts as drawn.
		for (int py = 0; py < play.h * 2 && !drawn; py++)
			for (int px = 0; px < play.w * 2; px++)
				if ((play.preAntiAliasedContent.point[py][px] & 0xFFFFFF) > 0x808080) drawn = true;
		assertTrue(drawn);
	}

	@Test
	public void aTankCannotDriveThroughAnother() {
		choose("players", 0);
		Engine.press("DZM", "ENTER_DZONE");
		DZonePlayer one = Reference.dzoneGame.getPlayer(1), two = Reference.dzoneGame.getPlayer(2);
		// Tank two sits at the origin and tank one is 30 units behind it, both facing angle 0.
		// Holding Up must leave tank one stopped between -20 and -10, short of tank two.
		two.setX(0);
		two.setY(0);
		two.setAngle(0);
		one.setX(-30);
		one.setY(0);
		one.setAngle(0);
		Engine.wasl.userIOBuffer.addKeyPressedEvent(KeyEvent.VK_UP);
		Engine.cycles(40);
		assertTrue(one.getX() < -10);
		assertTrue(one.getX() > -20);
	}

	@Test
	public void lettersDriveTheSecondKeyboardPlayerAndRunNoShortcut() {
		choose("players", 0);
		Engine.choose("DZM", Reference.gui.getWindow("DZM").pulldown[4], 1);
		assertEquals(1, Reference.dzoneGame.getPlayer(2).robotSpecification.type);
		Engine.press("DZM", "ENTER_DZONE");
		DZonePlayer two = Reference.dzoneGame.getPlayer(2);
		float angle = two.angle();
		int windows = Reference.gui.numberOfWindows();
		// Both the press and the typed 'd' are sent: the press must turn player 2, and the typed
		// letter must open no window.
		Engine.wasl.userIOBuffer.addKeyPressedEvent(KeyEvent.VK_D);
		Engine.wasl.userIOBuffer.addKeyTypedEvent('d');
		Engine.cycles(5);
		assertTrue(two.angle() != angle);
		assertEquals(windows, Reference.gui.numberOfWindows());
	}

	@Test
	public void firedMissilesFlyAndEnd() {
		Engine.press("DZM", "ENTER_DZONE");
		DZonePlayer player = Reference.dzoneGame.getPlayer(1);
		Engine.key(KeyEvent.VK_BACK_SLASH);
		Engine.key(KeyEvent.VK_ENTER);
		assertEquals(1, Reference.dzoneMissileManager.missiles.size());
		DZoneMissile missile = (DZoneMissile) Reference.dzoneMissileManager.missiles.elementAt(0);
		double x = missile.x, y = missile.y;
		Engine.cycles(3);
		assertTrue(missile.ended || Math.hypot(missile.x - x, missile.y - y) > 5);
		// atan2 of sine and cosine folds the player's angle into atan2's range, so it can be
		// compared with the missile's heading however many turns the angle holds.
		assertEquals(Math.atan2(missile.y - y, missile.x - x), Math.atan2(Math.sin(player.angle()), Math.cos(player.angle())), 0.01);
	}

	@Test
	public void aMissileEndsOnAnotherTankAndNotOnItsOwn() {
		Engine.press("DZM", "ENTER_DZONE");
		DZonePlayer one = Reference.dzoneGame.getPlayer(1), two = Reference.dzoneGame.getPlayer(2);
		// Players 3 and 4 move to x = 3000 and x = 4000, out of the line of fire from the origin
		// along angle 0.
		for (int i = 3; i <= 4; i++) Reference.dzoneGame.getPlayer(i).setX(1000 * i);
		one.setX(0);
		one.setY(0);
		two.setX(30);
		two.setY(0);
		one.setAngle(0);
		Engine.key(KeyEvent.VK_ENTER);
		DZoneMissile missile = (DZoneMissile) Reference.dzoneMissileManager.missiles.elementAt(0);
		assertFalse(missile.ended);
		for (int i = 0; i < 20 && !missile.ended; i++) Engine.cycles(1);
		assertTrue(missile.ended);
		// The missile ended before tank two's centre at x = 30 and well clear of its own tank at
		// the origin.
		assertTrue(missile.x > 15 && missile.x < 30);
	}
}
