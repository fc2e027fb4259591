import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

//================================================================================
// class CreateAccountWindow
//================================================================================
/**
 * The window in which a new user signs up for the first time: first name, last name,
 * login name and password.
 */
class CreateAccountWindow {

    /**
     * The JCWindow that holds the Create Account Window.
     */
    JCWindow window;

    /**
     * The table of users that the new account is added to.
     */
    String userTableName;

    static final String[] fields = {"FIRST_NAME", "LAST_NAME", "LOGIN_NAME", "LOGIN_PASSWORD"};
    static final String[] labels = {"First Name", "Last Name", "Login Name", "Password"};

    /**
     * Creates a new Create Account Window for the exam application's users.
     */
    public CreateAccountWindow() {
        this("eauser", 2);
    }

    CreateAccountWindow(String userTableName, int windowStyleID) {
        this.userTableName = userTableName;
        JCFont serif8_font = Reference.virtualScreen.serif8_font;
        window = Reference.gui.addWindow("ACC", windowStyleID, "Sign Up", 290, 45, 245, 155, true);
        window.changeBackgroundColor(new JCColor(255, 255, 255, 200));
        JCTextArea text_area;
        for (int i = 0; i < fields.length; i++) {
            window.addTextBlock("", labels[i], 15, 43 + 25 * i, serif8_font, new JCColor(0, 0, 0, 255), 999);
            text_area = window.addTextArea(fields[i], 90, 15 + 25 * i, 140, 1, serif8_font, "");
            text_area.endMark = "";
        }
        window.getTextArea("LOGIN_PASSWORD").passwordMode = true;
        window.getTextArea("FIRST_NAME").select(0, 0);
        window.addButton("CREATE_ACCOUNT", 117, 123, 55, 17, "Sign Up", 9, 0).generalPurposeObject = this;
        window.addButton("CREATE_ACCOUNT_CANCEL", 177, 123, 53, 17, "Cancel", 9, 0).generalPurposeObject = this;
    }

    /**
     * Adds the new user, unless a field is empty or the login name is taken.
     */
    public void create() {
        JCTable user_table = new JCTable(userTableName);
        JCRow row = new JCRow(user_table);
        for (int i = 0; i < fields.length; i++) {
            String value = window.getTextArea(fields[i]).getText().trim();
            if (value.length() == 0) {
                Reference.alertManager.message("Please fill in the " + labels[i] + ".");
                return;
            }
            row.setString(fields[i], value);
        }
        if (user_table.select("LOGIN_NAME", "like", row.getString("LOGIN_NAME")).length > 0) {
            Reference.alertManager.message("The login name '" + row.getString("LOGIN_NAME") + "' is already taken. Please choose another.");
            return;
        }
        row.setInt("ACCESS", 0);
        user_table.insert(row);
        Reference.alertManager.message("Your account has been created. You can now log in as " + row.getString("LOGIN_NAME") + ".");
        close();
    }

    /**
     * Closes the window, so that the login window can open another.
     */
    public void close() {
        window.destroy();
        Reference.createAccountWindow = null;
    }
}
