/*
 * Runs the game loop: it numbers rounds, moves tanks and missiles each tick, rebuilds the scene
 * with a camera framed over all tanks and a light above each, and turns key presses and releases
 * into player instructions. Players come from the setup window by 1-based index, and missiles come
 * from the shared missile manager. Ticks and keys do nothing until startNextRound has created a
 * DZoneRound. Each tick moves everything before it builds the scene, so the frame shows the new
 * positions.
 */
import java.awt.event.KeyEvent;
import java.util.Vector;

class DZoneGame {

	/**
	 * -1 means no round has started yet; the first call to startNextRound turns it into 1.
	 */
	private int currentRound = -1;
	/**
	 * Stays null until the first round starts; gamePlayInProgress tests it.
	 */
	public DZoneRound dzoneRound;
	
	/**
	 * Scales per-tick tank movement by the last frame period, so speed does not depend on frame
	 * rate; a period of 50 gives 0.02 × 50 = 1.0, and 100 gives 2.0.
	 */
	public float gameSpeed() {
		return 0.02f * (float)Environment.lastFramePeriod;
	}

	//TODO - score tracking
	
	public DZoneGame() {
		
	}
	
	/**
	 * Delegates to the setup window, whose player list is the roster the game reads.
	 */
	public int numberOfPlayers() {
		return Reference.dzoneMainSetupWindow.numberOfPlayers();
	}

	/**
	 * The index is 1-based; the setup window returns null outside 1..numberOfPlayers().
	 */
	public DZonePlayer getPlayer(int i) {
		return Reference.dzoneMainSetupWindow.getPlayer(i);
	}

	public void startGame() {
		//TODO
		startNextRound();
	}

	/**
	 * The first call moves the counter from -1 to 1, and later calls add one; each call replaces
	 * dzoneRound with a fresh round bound to this game.
	 */
	public void startNextRound() {
		if (currentRound == -1) {
			currentRound = 1;
		}
		else {
			currentRound++;
		}
		dzoneRound = new DZoneRound(this);
	}
	
	public int currentRound() {
		return currentRound;
	}

	public boolean gamePlayInProgress() {
		return dzoneRound != null; //TODO - later may mean that game play is in between rounds, etc.
	}

	/**
	 * Does nothing until a round exists. Order matters: tanks move first, then missiles, and only
	 * then is the scene built, so the drawn frame reflects this tick's positions.
	 */
	public void respondToGameTick() {
        long frameTimeMilliseconds = Environment.lastFramePeriod;
		
		if (gamePlayInProgress()) {
			//Move tanks
			for (int i = 0 ; i < numberOfPlayers(); i++) {
				// Players move one at a time, so each collision test sees earlier players at their
				// new positions and later ones at their old positions.
				getPlayer(i + 1).moveAndRotate();
			}

			//Move missiles, ending those whose life is over or that hit another tank
			Vector missiles = Reference.dzoneMissileManager.missiles;
			// Walks from the end so that removing element i does not shift the elements still to
			// be visited.
			for (int i = missiles.size() - 1; i >= 0; i--) {
				DZoneMissile missile = (DZoneMissile) missiles.elementAt(i);
				// Missiles get the raw frame period, while tanks scale by gameSpeed().
				missile.move(frameTimeMilliseconds);
				if (missile.ended) missiles.removeElementAt(i);
			}
			
			//Update and render scene
			Reference.scene = new Scene();
			Vertex cameraPositionForClosestTankDisplay = getCameraPositionForClosestTankDisplay();
			Reference.scene.cameraX = cameraPositionForClosestTankDisplay.x;
			Reference.scene.cameraY = cameraPositionForClosestTankDisplay.y;
			Reference.scene.cameraZ = cameraPositionForClosestTankDisplay.z;
			// Camera orientation is a fixed rotation of π about the X axis, whatever the tank
			// positions are.
			Reference.scene.cameraRotation = Matrix4f.rotationXMatrix((float)Math.PI);
			for (int i = 0 ; i < numberOfPlayers(); i++) {
				PositionedModel model = getPlayer(i + 1).constructPositionedModel();
				Reference.scene.addPositionedModel(model);
			}
			// Runs after the removal loop, so only missiles still alive are added to the scene.
			for (int i = 0; i < missiles.size(); i++) {
				Reference.scene.addPositionedModel(((DZoneMissile) missiles.elementAt(i)).constructPositionedModel());
			}
			setLightsOverTanks(Reference.scene);
			Reference.renderer.perspectiveProjection((Polygon[][]) null, null, Reference.dzonePlayWindow.window);
		}
	}
	
	/**
	 * Escape exits whenever gameplay is running. Any other key goes to every player whose robot
	 * type selects that key set, so two players sharing a type both act on the same key, and types
	 * other than 0 to 3 get no key input.
	 */
	public void keyPressed(int k) {
		//Room for overall keys  (escape, left, etc.)
		if (gamePlayInProgress()) {
			switch (k) {
			case KeyEvent.VK_ESCAPE: //TODO - remove
				// Exits with status 1 before any player sees the key.
				System.exit(1);
			}
			
			//Room for player 1: cursor keys
			for (int playerIndex = 0; playerIndex < numberOfPlayers(); playerIndex++) {
				DZonePlayer player = getPlayer(playerIndex + 1);
				// Type 0 uses the arrow keys, with backslash to switch weapon and Enter to fire.
				if (player.robotSpecification.type == 0) {
					switch (k) {
						case KeyEvent.VK_UP:  
							player.acceptInstruction(DZonePlayer.MOVE_FORWARDS);
							break;
						case KeyEvent.VK_DOWN:  
							player.acceptInstruction(DZonePlayer.MOVE_BACKWARDS);
							break;
						case KeyEvent.VK_LEFT:  
							player.acceptInstruction(DZonePlayer.TURN_ANTICLOCKWISE);
							break;
						case KeyEvent.VK_RIGHT: 
							player.acceptInstruction(DZonePlayer.TURN_CLOCKWISE);
							break;
						case KeyEvent.VK_BACK_SLASH: //Weapon switch
							player.acceptInstruction(DZonePlayer.CHANGE_WEAPON);
							break;
						case KeyEvent.VK_ENTER: //Weapon fire
							player.acceptInstruction(DZonePlayer.FIRE_WEAPON);
							break; 
					}
				}
				//Room for player 2: WAXD
				if (player.robotSpecification.type == 1) {
					// Type 1 uses W, X, A and D, with Q and E for weapons.
					switch (k) {
						case KeyEvent.VK_W:
							player.acceptInstruction(DZonePlayer.MOVE_FORWARDS);
							break;
						case KeyEvent.VK_X:
							player.acceptInstruction(DZonePlayer.MOVE_BACKWARDS);
							break;
						case KeyEvent.VK_A:
							player.acceptInstruction(DZonePlayer.TURN_ANTICLOCKWISE);
							break;
						case KeyEvent.VK_D:
							player.acceptInstruction(DZonePlayer.TURN_CLOCKWISE);
							break;
						case KeyEvent.VK_Q: //Weapon switch
							player.acceptInstruction(DZonePlayer.CHANGE_WEAPON);
							break;
						case KeyEvent.VK_E: //Weapon fire
							player.acceptInstruction(DZonePlayer.FIRE_WEAPON);
							break; 
					}
				}
				//Room for player 3: TFBH
				if (player.robotSpecification.type == 2) {
					switch (k) {
						case KeyEvent.VK_T:
							player.acceptInstruction(DZonePlayer.MOVE_FORWARDS);
							break;
						case KeyEvent.VK_B:
							player.acceptInstruction(DZonePlayer.MOVE_BACKWARDS);
							break;
						case KeyEvent.VK_F:
							player.acceptInstruction(DZonePlayer.TURN_ANTICLOCKWISE);
							break;
						case KeyEvent.VK_H:
							player.acceptInstruction(DZonePlayer.TURN_CLOCKWISE);
							break;
						case KeyEvent.VK_R: //Weapon switch
							player.acceptInstruction(DZonePlayer.CHANGE_WEAPON);
							break;
						case KeyEvent.VK_Y: //Weapon fire
							player.acceptInstruction(DZonePlayer.FIRE_WEAPON);
							break; 
					}
				}
				//Room for player 4: IJL and comma
				if (player.robotSpecification.type == 3) {
					switch (k) {
						case KeyEvent.VK_I:
							player.acceptInstruction(DZonePlayer.MOVE_FORWARDS);
							break;
						case KeyEvent.VK_COMMA:
							player.acceptInstruction(DZonePlayer.MOVE_BACKWARDS);
							break;
						case KeyEvent.VK_J:
							player.acceptInstruction(DZonePlayer.TURN_ANTICLOCKWISE);
							break;
						case KeyEvent.VK_L:
							player.acceptInstruction(DZonePlayer.TURN_CLOCKWISE);
							break;
						case KeyEvent.VK_U: //Weapon switch
							player.acceptInstruction(DZonePlayer.CHANGE_WEAPON);
							break;
						case KeyEvent.VK_O: //Weapon fire
							player.acceptInstruction(DZonePlayer.FIRE_WEAPON);
							break; 
					}
				}
			}
		}
	}

	/**
	 * Only movement and turning keys have release actions; weapon keys act once, on press. Both
	 * keys of a pair send the same stop, so releasing one while the other is still held stops that
	 * motion.
	 */
	public void keyReleased(int k) {
		if (gamePlayInProgress()) {
			//Room for player 1: cursor keys
			for (int playerIndex = 0; playerIndex < numberOfPlayers(); playerIndex++) {
				DZonePlayer player = getPlayer(playerIndex + 1);
				if (player.robotSpecification.type == 0) {
					switch (k) {
						case KeyEvent.VK_UP:
							player.acceptInstruction(DZonePlayer.STOP_MOVING);
							break;
						case KeyEvent.VK_DOWN:  
							player.acceptInstruction(DZonePlayer.STOP_MOVING);
							break;
						case KeyEvent.VK_LEFT:  
							player.acceptInstruction(DZonePlayer.STOP_TURNING);
							break;
						case KeyEvent.VK_RIGHT: 
							player.acceptInstruction(DZonePlayer.STOP_TURNING);
							break;
					}
				}
				//Room for player 2: WAXD
				if (player.robotSpecification.type == 1) {
					switch (k) {
						case KeyEvent.VK_W: 
							player.acceptInstruction(DZonePlayer.STOP_MOVING);
							break;
						case KeyEvent.VK_X: 
							player.acceptInstruction(DZonePlayer.STOP_MOVING);
							break;
						case KeyEvent.VK_A: 
							player.acceptInstruction(DZonePlayer.STOP_TURNING);
							break;
						case KeyEvent.VK_D: 
							player.acceptInstruction(DZonePlayer.STOP_TURNING);
							break;
					}
				}
				//Room for player 3: TFBH
				if (player.robotSpecification.type == 2) {
					switch (k) {
						case KeyEvent.VK_T:
							player.acceptInstruction(DZonePlayer.STOP_MOVING);
							break;
						case KeyEvent.VK_B:
							player.acceptInstruction(DZonePlayer.STOP_MOVING);
							break;
						case KeyEvent.VK_F:
							player.acceptInstruction(DZonePlayer.STOP_TURNING);
							break;
						case KeyEvent.VK_H:
							player.acceptInstruction(DZonePlayer.STOP_TURNING);
							break;
					}
				}
				//Room for player 4: IJL and comma
				if (player.robotSpecification.type == 3) {
					switch (k) {
						case KeyEvent.VK_I:
							player.acceptInstruction(DZonePlayer.STOP_MOVING);
							break;
						case KeyEvent.VK_COMMA:
							player.acceptInstruction(DZonePlayer.STOP_MOVING);
							break;
						case KeyEvent.VK_J:
							player.acceptInstruction(DZonePlayer.STOP_TURNING);
							break;
						case KeyEvent.VK_L:
							player.acceptInstruction(DZonePlayer.STOP_TURNING);
							break;
					}
				}
			}
		}
	}

	/**
	 * Frames all tanks. Despite their names, leftmostX and topmostY end as the largest X and Y,
	 * and rightmostX and bottommostY end as the smallest. The camera sits over the centre of that
	 * box and rises higher as the box gets wider. Example: tanks at (0,0) and (40,10) give width
	 * 40, height 10, camera X 20 and camera Y 5; 10 × 1.45 = 14.5 is below 40, so widthNeeded is
	 * 40 and Z = 50 + 40 × 0.85 = 84.
	 */
	private Vertex getCameraPositionForClosestTankDisplay() {
		// Bounds start at opposite extremes so that the first player replaces all four.
		double leftmostX = -10000000000.0;
		double rightmostX = 10000000000.0;
		double topmostY = -10000000000.0;
		double bottommostY = 10000000000.0;
		for (int i = 0; i < numberOfPlayers(); i++) {
			DZonePlayer player = getPlayer(i + 1);
			if (player.getX() > leftmostX) leftmostX = player.getX();
			if (player.getX() < rightmostX) rightmostX = player.getX();
			if (player.getY() > topmostY) topmostY = player.getY();
			if (player.getY() < bottommostY) bottommostY = player.getY();
		}
		
		double widthNeededForFullScreen = leftmostX - rightmostX;
		double heightNeededForFullScreen = topmostY - bottommostY;
		
		double cameraX = rightmostX + (widthNeededForFullScreen / 2.0);
		double cameraY = bottommostY + (heightNeededForFullScreen / 2.0);
		
		//Width that must fit on screen, allowing for the screen's aspect ratio
		double screenAspectRatio = 1.45;
		// Takes the larger of the width and the aspect-scaled height, so a tall spread also pulls
		// the camera back; height 40 with width 10 gives 40 × 1.45 = 58.
		double widthNeeded = widthNeededForFullScreen > heightNeededForFullScreen * screenAspectRatio
				? widthNeededForFullScreen : heightNeededForFullScreen * screenAspectRatio;

		// The 50 keeps the camera above the tanks even when they all share one point and
		// widthNeeded is zero.
		double cameraZ = 50  + widthNeeded * 0.85;
		
		System.out.println("cameraX=" + cameraX + ", cameraY=" + cameraY + ", cameraZ=" + cameraZ);
		
		return new Vertex((float)cameraX, (float)cameraY, (float)cameraZ);
	}

	/**
	 * Places one light 20 units above each tank, with three values chosen by player number 1 to 6.
	 * The values are declared outside the loop and the switch has no default, so any player past 6
	 * reuses player 6's values.
	 */
	private void setLightsOverTanks(Scene scene) {
		float w = 0;
		float c1 = 0;
		float c2 = 0;
		for (int i = 0; i < numberOfPlayers(); i++) {
			DZonePlayer p = getPlayer(i + 1);
			//TODO - colours
		
			switch (i + 1) {
			case 1:
				w = 0.08f;
				c1 = 0.12f;
				c2 = 0.04f;
				break;
			case 2:
				w = 0.08f;
				c1 = 0.04f;
				c2 = 0.12f;
				break;
			case 3:
				w = 0.12f;
				c1 = 0.04f;
				c2 = 0.08f;
				break;
			case 4:
				w = 0.1f;
				c1 = 0.04f;
				c2 = 0.1f;
				break;
			case 5:
				w = 0.04f;
				c1 = 0.12f;
				c2 = 0.06f;
				break;
			case 6:
				w = 0.06f;
				c1 = 0.06f;
				c2 = 0.12f;
				break;
			}

			float h = 20;
			scene.addStaticLight((float)p.getX(), (float)p.getY(), h, w, c2, c1);
		}
	}

}
