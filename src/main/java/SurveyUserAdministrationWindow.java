/*
 * Provides an administration window where an administrator or super-user picks a user and an
 * action from two pulldowns and applies the action with a button. draw builds the user list,
 * filtered by the signed-in user's access level, and the action list. process reads both
 * selections, loads the chosen user's surveyuser row, and updates or deletes database rows to
 * match the action. Outcomes are reported through the shared alert manager, or for user details as
 * a page in the shared browser window, which is created on demand.
 */
import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

import java.util.Vector;

class SurveyUserAdministrationWindow
{
	JCWindow window;
	
	public SurveyUserAdministrationWindow()
	{
		JCFont titleFont = Reference.virtualScreen.serif8_font;
	
		// The window is created and filled once here, and draw is called again after a deletion to
		// refresh the user list.
		window = Reference.gui.addWindow("USE", 3, "User Administration", 20, 200, 290, 108, true);
		window.loadPosition("windows.txt");
		
		window.changeBackgroundColor(new JCColor(90, 90, 120, 190));
		
		draw();
	}
	
	public void draw()
	{
		// Clears the existing pulldowns and button first, so a redraw replaces them instead of
		// adding duplicates.
		window.destroyAllElements();
		
		Vector users = new Vector();
		
		// NOT_SELECTED marks the placeholder entry and is rejected by process; every other user
		// value is the row ID as a string.
		users.add(new StringPair("< Select User >", "NOT_SELECTED"));
		
		JCTable userTable = new JCTable("surveyuser");
		JCRow[] userRows = null;
			
		// access levels: 0 = standard user, 1 = administrator, 2 = super-user
		if (Reference.surveyUser.access == 1)
		{
			// Administrators see only users below super-user level, while super-users see every
			// row.
			userRows = userTable.select("ACCESS", "<", 2);
		}
		else
		if (Reference.surveyUser.access == 2)
		{
			userRows = userTable.select();
		}
		else
		{
			Reference.alertManager.message("You shouldn't be here");
		}
		
		for (int i = 0; i < userRows.length; i++)
		{
			String name = userRows[i].getString("FIRST_NAME") + " " + userRows[i].getString("LAST_NAME");
			
			users.add(new StringPair(name, "" + userRows[i].getInt("ID")));
		}
		
		window.addPulldown("ADMIN_USER", users, 9, 17, 273, 17);
		
		Vector actions = new Vector();
		
		actions.add(new StringPair("< Select Action >", "NOT_SELECTED"));
		
		actions.add(new StringPair("View User Details", "VIEW_USER_DETAILS"));
		
		// Only super-users are offered the actions that grant and remove super-user status.
		if (Reference.surveyUser.access == 2)
		{
			actions.add(new StringPair("Upgrade to Super-user", "UPGRADE_TO_SUPERUSER"));
			actions.add(new StringPair("Remove Super-user Status", "REMOVE_SUPERUSER_STATUS"));
		}
		
		actions.add(new StringPair("Upgrade to Administrator", "UPGRADE_TO_ADMINISTRATOR"));
		actions.add(new StringPair("Remove Administration Status", "REMOVE_ADMINISTRATION_STATUS"));
		actions.add(new StringPair("Allow All Surveys to be Taken", "ALLOW_SURVEYS_TO_BE_TAKEN"));
		actions.add(new StringPair("Delete User Account", "DELETE_USER"));
		
		window.addPulldown("ADMIN_ACTION", actions, 9, 48, 273, 17);
		
		window.addButton("USER_ADMIN_PROCESS", 95, 78, 100, 17, "Perform Action", 9, 0);
	}
	
	public void process()
	{
		JCPulldown pulldown1 = window.getPulldown("ADMIN_USER");
		JCPulldown pulldown2 = window.getPulldown("ADMIN_ACTION");

		String op1 = pulldown1.selectedValue();
		String op2 = pulldown2.selectedValue();

		// Both pulldowns must hold a real choice; the sentinel comparison ignores case.
		if (op1.equalsIgnoreCase("NOT_SELECTED") || (op2.equalsIgnoreCase("NOT_SELECTED")))
		{
			Reference.alertManager.message("Please select both a user and an action to perform upon that user.");
			return;
		}
		
		int userID = 0;
		
		try
		{
			// A value that does not parse as an integer is logged, and the action is abandoned
			// without any message to the user.
			userID = Integer.parseInt(op1);
		}
		catch (Exception e) {Debug.error("Invalid format for userID in UserAdministrationWindow.process()"); return;}
		
		// The row is read before dispatching so each branch can check the current ACCESS value and
		// report when there is nothing to change.
		JCRow userRow = getSelectedUser(userID);
		String firstName = userRow.getString("FIRST_NAME");
		String lastName = userRow.getString("LAST_NAME");
		String loginName = userRow.getString("LOGIN_NAME");
		String password = userRow.getString("LOGIN_PASSWORD");
		int access = userRow.getInt("ACCESS");
		
		if (op2.equalsIgnoreCase("VIEW_USER_DETAILS"))
		{
			String temp = "";
			
			String access_string = "";
			
			if (access == 1)
			{
				access_string = "Administrator";
			}
			else
			if (access == 2)
			{
				access_string = "Super-user";
			}
			else
			{
				access_string = "Standard User";
			}
			
			String html = "<h1>" + firstName + " " + lastName + "</h1><p>" +
				
				"Login Name: [" + loginName + "]<br>" +
				"Password: [" + password + "]<br>" +
				"Access: " + access_string + "<br>";
	
			browserText(html);
		}
		else
		if (op2.equalsIgnoreCase("UPGRADE_TO_ADMINISTRATOR"))
		{
			// Only an existing administrator is refused here, so a super-user selected for this
			// action is moved from level 2 down to 1.
			if (access == 1)
			{
				alert("This user already has Administration status.");
				return;
			}
			
			JCTable userTable = new JCTable("surveyuser");
			userTable.update("ACCESS", 1, "ID", "=", userID);
			alert("User upgraded to Administrator.");
		}
		else
		if (op2.equalsIgnoreCase("REMOVE_ADMINISTRATION_STATUS"))
		{
			if (access != 1)
			{
				alert("This user does not have Administration status so there is nothing to do.");
				return;
			}
			
			JCTable userTable = new JCTable("surveyuser");
			userTable.update("ACCESS", 0, "ID", "=", userID);
			alert("Administration status removed.");
		}
		else
		if (op2.equalsIgnoreCase("UPGRADE_TO_SUPERUSER"))
		{
			if (access == 2)
			{
				alert("This user already has Super-user status.");
				return;
			}
			
			JCTable userTable = new JCTable("surveyuser");
			userTable.update("ACCESS", 2, "ID", "=", userID);
			alert("User upgraded to Super-user.");
		}
		else
		if (op2.equalsIgnoreCase("REMOVE_SUPERUSER_STATUS"))
		{
			if (access != 2)
			{
				alert("This user does not have Super-user status so there is nothing to do.");
				return;
			}
			
			JCTable userTable = new JCTable("surveyuser");
			// Removing super-user status drops the user straight to standard level 0, not to
			// administrator.
			userTable.update("ACCESS", 0, "ID", "=", userID);
			alert("Super-user status removed.");
		}
		else
		if (op2.equalsIgnoreCase("DELETE_USER"))
		{
			JCTable userTable = new JCTable("surveyuser");
			userTable.delete("ID", "=", userID);
			
			alert("The user's account and history have been removed from the system.");
			// Only deletion redraws, because it is the only action that removes an entry from the
			// user pulldown.
			draw();
		}
		else
		if (op2.equalsIgnoreCase("ALLOW_SURVEYS_TO_BE_TAKEN"))
		{
			JCTable surveyCompletedTable = new JCTable("surveycompleted");
			// Removing the user's surveycompleted rows is what lets them take surveys again.
			surveyCompletedTable.delete("USER_ID", "=", userID);
			
			alert("The user is now permitted to take all surveys.");
		}
	}

	public void alert(String html)
	{
		Reference.alertManager.message(html);
	}

	public void browserText(String html)
	{
		// The shared browser window is created on first use and reused afterwards.
		if (Reference.browserWindow == null)
		{
			Reference.browserWindow = new BrowserWindow("BRO");
		}

		Reference.browserWindow.loadPage(HTMLParser.GENERAL_MESSAGE, html + "<br>Return to <a href=index.html>index.html</a>.");
	}

	/**
	 * userID must exist in surveyuser, because an empty select makes row[0] throw.
	 */
	public JCRow getSelectedUser(int userID)
	{
		JCTable table = new JCTable("surveyuser");
		JCRow[] row = table.select("ID", "=", userID);
		
		JCRow userRow = row[0];
		
		return userRow;
	}
}
