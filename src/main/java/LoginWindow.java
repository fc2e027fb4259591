import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

import java.util.Vector;

//================================================================================
// class LoginWindow
//================================================================================
/**
 * This class describes the objects that will be created to represent a Login Window.
 */
class LoginWindow {
    
    /**
     * The JCWindow that holds the Login Window.
     */
    JCWindow window;
    
    /**
     * A constant indicating that this is a LOGIN request.
     */
    public static final int LOGIN = 0;    
    
    /**
     * A constant indicating that this is a LOGOUT request.
     */
    public static final int LOGOUT = 1;
    
    /**
     * A constant indicating that this is a SIGN_UP request.
     */
    public static final int SIGN_UP = 2;
    
    /**
     * Creates a new Login Window.
     */
    public LoginWindow() {
        JCFont serif8_font = (JCFont)Reference.virtualScreen.serif8_font;
        window = (JCWindow)Reference.gui.addWindow("LOG",2,"",25,45,245,105,true);
        window.titleVisible = false;
        window.loadPosition("windows.txt");
        window.changeBackgroundColor(new JCColor(255,255,255,200));
        window.addTextBlock("", "Login Name", 15, 43, serif8_font, new JCColor(0,0,0,255), 999);
        window.addTextBlock("", "Password", 15, 68, serif8_font, new JCColor(0,0,0,255), 9999);
        
        JCTextArea text_area;

        text_area = window.addTextArea("LOGIN_NAME", 90, 15, 140, 1, serif8_font, "");
        text_area.endMark = "";
        text_area = (JCTextArea)window.getTextArea("LOGIN_NAME");
        text_area.select(0,0);

        text_area = (JCTextArea)window.addTextArea("LOGIN_PASSWORD", 90, 40, 140, 1, serif8_font, "");
        text_area.endMark = "";
        text_area.passwordMode = true;

        Vector pulldownElements = new Vector();
        pulldownElements.add(new StringPair("Log In","login"));
        JCHashtable config_table;
		config_table = new JCHashtable("WASLConfig.txt");
        String what = config_table.get("SIGN_UP_FOR_FIRST_TIME_OPTION");
        // The sign-up option only appears when the config value is "1", in any case. A missing key
        // leaves it out.
        if (what != null && what.equalsIgnoreCase("1")) pulldownElements.add(new StringPair("Sign Up For The First Time","signup"));
        pulldownElements.add(new StringPair("Log Out","logout"));
        pulldownElements.add(new StringPair("Exit","exit"));
        window.addPulldown("LOGIN_OPTIONS", pulldownElements, 10, 73, 173, 17);
        window.addButton("PROCESS_LOGIN", 197, 73, 30, 17,"Go!", 9, 0);
    }
    
    /**
     * Processes the option currently selected in the login pulldown: signing up, logging in,
     * logging out or exiting.
     */
    public void process() {
        // Set before the select below so matching rows come back sorted by their first column,
        // which keeps the choice of rows[0] consistent when several rows match.
        JCTable.defaultSortMethodForSelectStatements = JCTable.SORT_BY_FIRST_COLUMN;
        String str = window.getPulldown("LOGIN_OPTIONS").selectedValue();
        // At most one CreateAccountWindow is created. Choosing sign up again while one exists does
        // nothing.
        if (str.equals("signup") && Reference.createAccountWindow == null) Reference.createAccountWindow = new CreateAccountWindow();
        if (str.equals("login")) {
			String login_name = window.getTextArea("LOGIN_NAME").getText();
			String login_password = window.getTextArea("LOGIN_PASSWORD").getText();
			JCTable user_table = new JCTable("eauser");
			// The name is compared with "like" and the password with "=". Only the first matching
			// row is used.
			JCRow [] rows = user_table.select("LOGIN_NAME","like",login_name,"AND","LOGIN_PASSWORD","=",login_password);
			if (rows.length > 0) {
				int user_id = rows[0].getInt("ID");
				String first_name = rows[0].getString("FIRST_NAME");
				String last_name = rows[0].getString("LAST_NAME");
				int access = rows[0].getInt("ACCESS");
				// This must run before Reference.eaUser is replaced, because the exam is saved
				// under the id of the user already logged in.
				closeWindowsAndSaveExam();
				Reference.eaUser = new EAUser(user_id,first_name,last_name,login_name,login_password,access);
				window.title = first_name+" "+last_name+" Logged In";
				window.titleVisible = true;
				window.updated = false;
				clearAllFields();
                // Access level 1 also opens the user administration window, unless one is already
                // open.
                if (access == 1) { if (Reference.userAdministrationWindow == null) Reference.userAdministrationWindow = new UserAdministrationWindow(); }
                // Any earlier browser window has just been destroyed by closeWindowsAndSaveExam.
                Reference.browserWindow = new BrowserWindow("BRO");
			} else {
				// ----- This code will be invoked when a user has entered their name and password
				// ----- incorrectly.
				Reference.alertManager.message("The login name or password was not correct. Please enter your username and password again.");
				clearAllFields();				
			}
		}
        if (str.equals("logout") || str.equals("exit")) {
			window.titleVisible = false;
			window.updated = false;
			clearAllFields();
			// The reference is nulled here so that closeWindowsAndSaveExam does not destroy the
			// same window a second time.
			if (Reference.browserWindow != null) {
				Reference.browserWindow.window.destroy();
				Reference.browserWindow = null;
			}
			// This must run before Reference.eaUser is set to null, because saving an open exam
			// reads the current user's id.
			closeWindowsAndSaveExam();
			Reference.eaUser = null;
			// The exit happens only after the exam has been saved and the windows closed.
			if (str.equals("exit")) System.exit(0);
		}
    }
    
    /**
     * This method will clear all of the fields on the login window.
     */
    public void clearAllFields() {
		JCTextArea text_area;
		text_area = (JCTextArea)window.getTextArea("LOGIN_NAME");
		text_area.setText("");
		text_area = (JCTextArea)window.getTextArea("LOGIN_PASSWORD");
		text_area.setText("");
		// After clearing, the login name field is selected again so that typing starts there.
		text_area = (JCTextArea)window.getTextArea("LOGIN_NAME");
		text_area.select(0,0);
		window.updated = false;
	}
    
    /**
     * This method will close any windows that have been left open by the user and, save their
     * examination placing it in a "locked" state until the user decides to resume working on
     * the examination once more.
     */
    public void closeWindowsAndSaveExam() {
		// An exam is only saved when its window still exists.
		if (Reference.examWindow != null && Reference.examWindow.window != null) {
			ExamWindow examWindow = Reference.examWindow;
			// This needs a logged-in user whenever an exam window is open.
			int userID = Reference.eaUser.id;
			ExamSaver.save(examWindow.examination,userID,examWindow);
			// ----- We need to lock the examination so that the student cannot directly
			// ----- resume work any longer.
			int row_id = Reference.examWindow.examResultID;
			JCTable examResultTable = new JCTable("examresult");
			// Marks this exam result row with "S" in LOCKED.
			examResultTable.update("LOCKED","S","ID","=",row_id);
			Reference.alertManager.message("Your exam progress has been saved. "
				+"To continue this examination please log in later and select the examination from the browser in the usual way.");
			Reference.examWindow.window.destroy();
			// Nulling the reference lets later checks treat the exam window as closed.
			Reference.examWindow = null;
		}
		if (Reference.userAdministrationWindow != null) {
			Reference.userAdministrationWindow.window.destroy();
			Reference.userAdministrationWindow = null;
		}
		if (Reference.essayMarkerWindow != null) {
			Reference.essayMarkerWindow.window.destroy();
			Reference.essayMarkerWindow = null;
		}
		if (Reference.browserWindow != null) {
			Reference.browserWindow.window.destroy();
			Reference.browserWindow = null;
		}
	}
}
// ====================================================================== 
// END OF FILE 
// ======================================================================
