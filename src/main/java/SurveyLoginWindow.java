/*
 * Shows a small login panel with name and password fields and sign-up, log-in and log-out buttons,
 * and acts on the button name passed to process(). A successful login stores the user in
 * Reference.surveyUser, titles the panel with the user's name, closes the other windows and opens
 * the browser window. When the ACCESS value is 1 or more, it also opens the user administration
 * and survey creator windows. Logging out clears the user and closes the same windows, all of
 * which are reached through fields on Reference.
 */
import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

/**
 * This window displays all the logging-in and logging-out buttons.
*/
class SurveyLoginWindow {

	JCWindow window;

	public final static int LOGIN    = 0;
	public final static int LOGOUT   = 1;
	public final static int SIGN_UP  = 2;

	/**
	 * The constructor draws the initial window.
	 */
	public SurveyLoginWindow() {

		JCFont serif8_font = Reference.virtualScreen.serif8_font;

		// Create the window.
		int width  = 245;
		int height = 145;
		this.window = Reference.gui.addWindow("LOG", 3,
			"", 25, 45, width, height, true);
		this.window.titleVisible = false;
		this.window.changeBackgroundColor(new JCColor(255, 255, 255, 200));

		// Add the username and password text boxes.
		this.window.addTextBlock("", "Login Name", 15, 43, serif8_font, new JCColor(0, 0, 0, 255),
			999);
		this.window.addTextBlock("", "Password", 15, 68, serif8_font, new JCColor(0, 0, 0, 255),
			9999);
		JCTextArea loginArea = this.window.addTextArea("LOGIN_NAME", 90, 15, 140,
			1, serif8_font, "");
		loginArea.endMark = "";
		this.window.getTextArea("LOGIN_NAME").select(0, 0);
		JCTextArea passwordArea = this.window.addTextArea("LOGIN_PASSWORD", 90, 40, 140,
			1, serif8_font, "");
		passwordArea.endMark = "";
		passwordArea.passwordMode = true;

		// Add the buttons.
		this.window.addTextBlock("", "Sign Up As New User", 55, 97, serif8_font, new JCColor(0, 0, 0, 255),
			9999);
		this.window.addTextBlock("", "Log In", 55, 117, serif8_font, new JCColor(0, 0, 0, 255),
			9999);
		this.window.addTextBlock("", "Log Out", 55, 137, serif8_font, new JCColor(0, 0, 0, 255),
			9999);
		this.window.addButton("SIGN_UP_BUTTON", 157, 73, 30, 17, "Go!", 9, 0);
		this.window.addButton("LOGIN_BUTTON", 157, 93, 30, 17, "Go!", 9, 0);
		this.window.addButton("LOGOUT_BUTTON", 157, 113, 30, 17, "Go!", 9, 0);

	}
	/**
	 * Handles a button press given by element name; the three button names added in the
	 * constructor are recognised, and any other name changes nothing but the sort setting.
	 */
	public void process(String message) {

		// Set up default sorting method.
		JCTable.defaultSortMethodForSelectStatements = JCTable.SORT_BY_FIRST_COLUMN;

		if (message.equals("SIGN_UP_BUTTON")) {

			// The account window is created only once; later sign-up presses leave the existing
			// one in place.
			if (Reference.surveyCreateAccountWindow == null) {
				Reference.surveyCreateAccountWindow = new SurveyCreateAccountWindow();
			}

		}

		if (message.equals("LOGIN_BUTTON")) {

			// Grab the data from the form.
			String loginName = this.window.getTextArea("LOGIN_NAME").getText();
			String password  = this.window.getTextArea("LOGIN_PASSWORD").getText();

			// Search database for a matching entry.
			JCTable userTable = new JCTable("surveyuser");
			// The login name is matched with like and the password with equality; when several
			// rows match, only the first is used.
			JCRow[] rows = userTable.select("LOGIN_NAME", "like", loginName, "AND",
				"LOGIN_PASSWORD", "=", password);
			if (rows.length > 0) {

				// A match was found, log the user in by drawing out the window.
				int ID = rows[0].getInt("ID");
				String firstName = rows[0].getString("FIRST_NAME");
				String lastName  = rows[0].getString("LAST_NAME");
				int access = rows[0].getInt("ACCESS");

				Reference.surveyUser = new SurveyUser(ID, firstName, lastName,
					loginName, password, access);

				this.window.title = firstName + " " + lastName + " Logged In";
				this.window.titleVisible = true;
				this.window.updated = false;

				this.clearAllFields();
				// Old windows are closed before new ones are opened, so windows from a previous
				// login do not stay and each window exists once.
				this.destroyAllWindowsApartFromLoginWindow();

				// ACCESS of 1 or more opens the editing windows; inside the survey creator, access
				// 2 also sees every survey and the template checkbox.
				if (access >= 1) {
					Reference.surveyUserAdministrationWindow = new SurveyUserAdministrationWindow();
					Reference.surveyCreatorWindow = new SurveyCreatorWindow();
				}

				Reference.browserWindow = new BrowserWindow("BRO");

			} else {

				Reference.alertManager.message("The login name or password was not " +
					"correct. Please enter your username and password again.");

			}

		}

		if (message.equals("LOGOUT_BUTTON")) {

			// Clearing the user without closing this panel leaves it ready for the next login.
			Reference.surveyUser = null;
			this.window.titleVisible = false;
			this.window.updated = false;

			this.clearAllFields();
			this.destroyAllWindowsApartFromLoginWindow();

		}

	}
	
	/**
	 * Destroys all the windows apart from this one.
	*/
	public void destroyAllWindowsApartFromLoginWindow() {

		// Each window is destroyed and its Reference field set to null, so later null checks,
		// including this method's own, treat it as gone. The account-creation window is not among
		// those closed.
		if (Reference.browserWindow != null) {
			Reference.browserWindow.window.destroy();
			Reference.browserWindow = null;
		}

		if (Reference.surveyUserAdministrationWindow != null) {
			Reference.surveyUserAdministrationWindow.window.destroy();
			Reference.surveyUserAdministrationWindow = null;
		}

		if (Reference.surveyWindow != null) {
			Reference.surveyWindow.window.destroy();
			Reference.surveyWindow = null;
		}

		if (Reference.surveyCreatorWindow != null) {
			Reference.surveyCreatorWindow.window.destroy();
			Reference.surveyCreatorWindow = null;
		}

	}

	/**
	 * Clears all the fields from the username and password.
	*/
	public void clearAllFields() {

		// Get rid of what they entered into the password and username fields.
		this.window.getTextArea("LOGIN_NAME").setText("");
		this.window.getTextArea("LOGIN_PASSWORD").setText("");
		this.window.getTextArea("LOGIN_NAME").setText("");
		this.window.updated = false;

	}

}
