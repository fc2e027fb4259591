/*
 * Builds the D-Zone setup window and holds the settings it edits: the round count, the play mode
 * and the player list that DZoneGame reads. Every pulldown change updates that state and then
 * rebuilds the whole window through update, which redraws only while the window exists. Each
 * player row links its type pulldown and name field to its DZonePlayer through
 * generalPurposeObject, so callbacks change the player directly. The constructor seeds four
 * players and opens the window.
 */
import java.util.Vector;

class DZoneMainSetupWindow {

	JCWindow window;
	private int numberOfRounds;
	private int playMode;
	public static int HOSTILE = 0;
	public static int TEAMS = 1;

	/**
	 * Type codes offered in each player's type pulldown; list order sets menu order, so 6 appears
	 * before 5.
	 */
	private Vector robotSpecifications;
	private Vector dzonePlayers;

	public int numberOfPlayers() {
		return dzonePlayers.size();
	}

	/**
	 * 1-based: player 1 is element 0, and anything outside 1..numberOfPlayers() gives null.
	 */
	public DZonePlayer getPlayer(int i) {
		if (i <= numberOfPlayers() && i >= 1) {
			return (DZonePlayer)dzonePlayers.elementAt(i - 1);
		}
		else {
			return null; //No such player
		}
	}

	public void addPlayer(int type, String name) {
		DZonePlayer dp = new DZonePlayer(type, name);
		dzonePlayers.add(dp);
	}

	public int numberOfRounds() {
		return numberOfRounds;
	}

	/**
	 * Defaults are 15 rounds, hostile mode and four players whose types 0, 4, 5 and 6 all appear
	 * in robotSpecifications, so each type pulldown finds its entry.
	 */
	public DZoneMainSetupWindow() {
		Keyboard.focus = 1;
		numberOfRounds = 15;
		playMode = HOSTILE;
		robotSpecifications = new Vector();
		robotSpecifications.add(new RobotSpecification(0));
		robotSpecifications.add(new RobotSpecification(1));
		robotSpecifications.add(new RobotSpecification(2));
		robotSpecifications.add(new RobotSpecification(3));
		robotSpecifications.add(new RobotSpecification(4));
		robotSpecifications.add(new RobotSpecification(6));
		robotSpecifications.add(new RobotSpecification(5));
		robotSpecifications.add(new RobotSpecification(7));
		dzonePlayers = new Vector();
		addPlayer(0, "No name");
		addPlayer(4, "Prototype");
		addPlayer(5, "Aimer");
		addPlayer(6, "Hunter");
		create();
	}

	
	public boolean isCreated() {
		return window != null;
	}
	
	public void toggleCreated() {
		if (isCreated()) destroy();
		else create();
	}
	
	/**
	 * drawWindow places a new window at 25,25; restorePosition then moves it to any position saved
	 * by destroy.
	 */
	public void create() {
		drawWindow();
		restorePosition();
	}
	
	/**
	 * Saves the position before destroying, so create can reopen the window where it was.
	 */
	public void destroy() {
		if (window != null) {
			savedX = window.xPosition;
			savedY = window.yPosition;
			window.destroy();
			window = null;
		}
	}
	
	public void update() {
		if (isCreated()) {
			drawWindow();
		}
	}
	
	/**
	 * -1 means no position has been saved yet, which leaves the 25,25 default in place.
	 */
	private int savedX = -1;
	private int savedY = -1;
	
	private void restorePosition() {
		if (savedX != -1) {
			window.xPosition = savedX;
		}
		if (savedY != -1) {
			window.yPosition = savedY;
		}
	}
	
	/**
	 * Rebuilds from scratch: an existing window gives up its position and is removed by name
	 * before a new one is added, so rebuilding keeps the window in place. Height grows by 20 per
	 * player.
	 */
	public void drawWindow() {

		int x = 25;
		int y = 25;
		if (window != null) {
			x = window.xPosition;
			y = window.yPosition;
			Reference.gui.destroyWindow("DZM");
		}
		
			JCFont serif8_font = Reference.virtualScreen.serif8_font;

			window = Reference.gui.addWindow("DZM", 3, "Setup", x, y, 390, 100 + (numberOfPlayers() * 20) , true);
			JCWindow w = window;
			int titleX = 10;
			
			w.addButton("ENTER_DZONE", titleX, 12, 80, 15, "Enter D-Zone", 9, 0);
			w.addButton("LOAD_GAME", 158, 12, 70, 15, "Load Game", 9, 0);
			w.addButton("EXIT_DZONE", 305, 12, 75, 15, "Exit D-Zone", 9, 0);
			w.addTextBlock("", "Players", 15, 69, serif8_font, new JCColor(255, 255, 255, 255), 999);
			w.addTextBlock("", "Rounds", 143, 69, serif8_font, new JCColor(255, 255, 255, 255), 999);
			w.addTextBlock("", "Mode", 285, 69, serif8_font, new JCColor(255, 255, 255, 255), 999);

			//TODO - list with maximum displayed, and scroll arrows
			Vector playerOptions = new Vector();
			for (int i = 2; i <= 6; i++) {
				playerOptions.add(new StringPair(i + "", i + ""));
			}
			JCPulldown playersPulldown = w.addPulldown("players", playerOptions, 55, 45, 25, 16);
			// Options run from 2 to 6, so the index is the count minus 2; four players select
			// index 2, value 4.
			playersPulldown.selectedOption = numberOfPlayers() - 2;
			playersPulldown.objectContainingPulldownChangedMethod = this;

			Vector roundOptions = new Vector();
			roundOptions.add(new StringPair("1", "1"));
			roundOptions.add(new StringPair("2", "2"));
			int selectedRoundOption = 0;
			if (numberOfRounds == 2) {
				selectedRoundOption = 1;
			}
			// Round options are 1 and 2, then 3 to 30 in steps of 3, then 45 to 150 in steps of
			// 15; the default 15 lands on index 6. A count not in the list leaves index 0
			// selected.
			for (int i = 3; i <= 30; i += 3) {
				roundOptions.add(new StringPair(i + "", i + ""));
				if (i == numberOfRounds) selectedRoundOption = roundOptions.size() - 1;
			}
			for (int i = 45; i <= 150; i += 15) {
				roundOptions.add(new StringPair(i + "", i + ""));
				if (i == numberOfRounds) selectedRoundOption = roundOptions.size() - 1;
			}
			JCPulldown roundsPulldown = w.addPulldown("rounds", roundOptions, 190, 45, 35, 16);
			roundsPulldown.selectedOption = selectedRoundOption;
			roundsPulldown.objectContainingPulldownChangedMethod = this;

			Vector modeOptions = new Vector();
			modeOptions.add(new StringPair("Hostile", "hostile"));
			modeOptions.add(new StringPair("Teams", "teams"));
			JCPulldown modePulldown = w.addPulldown("mode", modeOptions, 323, 45, 55, 16);
			modePulldown.selectedOption = playMode == HOSTILE ? 0 : 1;
			modePulldown.objectContainingPulldownChangedMethod = this;

			for (int i = 0; i < numberOfPlayers(); i++) {
				DZonePlayer p = getPlayer(i + 1);
				w.addTextBlock("", "Player " + (i + 1), 15, 105 + (i * 22), serif8_font, new JCColor(255, 255, 255, 255), 999);
				Vector playerOptionsI = new Vector();
				int selectedOptionTypeIndex = 0;
				// Pulldown values carry the type code as text. The selected index is the entry
				// whose type matches the player's, and no match leaves index 0.
				for (int j = 0; j < robotSpecifications.size(); j++) {
					RobotSpecification rs = (RobotSpecification)robotSpecifications.elementAt(j);
					playerOptionsI.add(new StringPair(rs.name, rs.type + ""));
					if (rs.type == p.robotSpecification.type) selectedOptionTypeIndex = j;
				}
				
				JCPulldown playerTypePulldown = w.addPulldown("playerType", playerOptionsI, 60, 80 + (i * 22), 120, 16);
				// Lets pulldownChanged know which player this row edits.
				playerTypePulldown.generalPurposeObject = p;
				playerTypePulldown.selectedOption = selectedOptionTypeIndex;
				playerTypePulldown.objectContainingPulldownChangedMethod = this;
				
				w.addTextBlock("", "Name", 210, 105 + (i * 22), serif8_font, new JCColor(255, 255, 255, 255), 378);

				JCTextArea name = w.addTextArea("name" + i, 250, 79 + (i * 22), 130, 1, serif8_font, "");
				name.endMark = "";
				JCTextArea nameJC = w.getTextArea("name" + i);
				nameJC.setText(p.name);
				nameJC.generalPurposeObject = p;
				// Leaving the field or pressing return sends the text to textAreaSubmitted, which
				// stores it as the player's name.
				nameJC.deselectionCausesSubmit = true;
				nameJC.returnKeyCausesSubmit = true;
				nameJC.objectContainingTextAreaSubmittedMethod = this;
			}

			JCPopupMenu pm = new JCPopupMenu(w, "dzoneMainSetupWindowPopup");
			pm.addMenuItem(JCPopupMenuItem.NORMAL, "", "Exit D-Zone", null, null, null, this, JCReflect.getMethod(this, "exitDzone"), null);

	}
		
	/**
	 * Dispatches on the pulldown name; each branch rebuilds the window so the rows and height
	 * follow the new state.
	 */
	public void pulldownChanged(JCPulldown p) {
		if (p.name.equals("players")) {
			int newPlayers = Integer.parseInt(p.selectedValue());
			int oldPlayers = numberOfPlayers();

			if (newPlayers > oldPlayers) {
				for (int i = 0; i < (newPlayers - oldPlayers); i++) {
					// New players always join as type 4 named Prototype.
					addPlayer(4, "Prototype");
				}
			}

			if (newPlayers < oldPlayers) {
				// Removes from the end, so the lowest-numbered players keep their settings.
				for (int i = 0; i < (oldPlayers - newPlayers); i++) {
					//Remove highest player numbers first
					dzonePlayers.removeElement(dzonePlayers.lastElement());
				}
			}
			update();
			return;
		}
		if (p.name.equals("rounds")) {
			numberOfRounds = Integer.parseInt(p.selectedValue());
			update();
			return;
		}

		if (p.name.equals("mode")) {
			if (p.selectedValue().equals("hostile")) {
				playMode = HOSTILE;
			}
			else {
				playMode = TEAMS;
			}
			update();
			return;
		}
		
		if (p.name.equals("playerType")) {
			DZonePlayer dzp = (DZonePlayer)p.generalPurposeObject;
			int type = Integer.parseInt(p.selectedValue());
			// Replaces the player's specification with a fresh one built from the selected type
			// code.
			dzp.robotSpecification = new RobotSpecification(type);
		}
		
		//Always rebuild window
		update();
	}

	public void textAreaSubmitted(JCTextArea ta) {
		((DZonePlayer)ta.generalPurposeObject).name = ta.getText();
	}

	public void exitDzone() {
		System.exit(0);
	}
	
}
