/*
 * Drives the survey application through Engine's simulated input, then checks both the windows
 * held under Reference and the rows in the database tables, read back through JCTable selects. The
 * @Before method restarts on a fresh copy of apps/survey, so accounts, surveys and responses made
 * in one test are absent from the next. logIn, signUp and takeSurvey chain the window steps;
 * signUp and takeSurvey finish by calling WaslTest.continueAlerts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

/**
 * The survey tool, through its login buttons, the creator's buttons and
 * pulldowns, the page links and Submit Response.
 */
public class SurveyTest {

	@Before
	public void start() throws Exception {
		Engine.start("survey");
	}

	/**
	 * logIn handles no alert itself, so after a refused login the caller reads lastAlert and then
	 * continues.
	 */
	static void logIn(String name, String password) {
		Engine.fill("LOG", "LOGIN_NAME", name);
		Engine.fill("LOG", "LOGIN_PASSWORD", password);
		Engine.press("LOG", "LOGIN_BUTTON");
	}

	static void signUp(String first, String last, String login, String password) {
		Engine.press("LOG", "SIGN_UP_BUTTON");
		Engine.fill("ACC", "FIRST_NAME", first);
		Engine.fill("ACC", "LAST_NAME", last);
		Engine.fill("ACC", "LOGIN_NAME", login);
		Engine.fill("ACC", "LOGIN_PASSWORD", password);
		Engine.press("ACC", "CREATE_ACCOUNT");
		WaslTest.continueAlerts();
	}

	/**
	 * The check boxes are indexed from zero: takeSurvey(3, 1) picks box 3, which is 4 on the
	 * scale, and box 1, which is Soup.
	 */
	static void takeSurvey(int scale, int option) {
		Engine.follow("BRO", SurveyTest.link(ClickableRegion.SURVEY_LAUNCHER));
		Engine.check("SURVEY", Reference.surveyWindow.window.checkBox[scale]);
		Engine.press("SURVEY", "SUBMIT_SURVEY_QUESTION");
		Engine.check("SURVEY", Reference.surveyWindow.window.checkBox[option]);
		Engine.press("SURVEY", "SUBMIT_SURVEY_QUESTION");
		WaslTest.continueAlerts();
	}

	/**
	 * Engine.follow compares this text with typeOfLink + ":" + surveyID, so the link it clicks is
	 * the one of this type for survey 1.
	 */
	static String link(int type) {
		return type + ":1";
	}

	@Test
	public void logInRefusesAWrongPasswordAndLogOutClosesTheWindows() {
		logIn("admin", "nope");
		assertNull(Reference.surveyUser);
		assertTrue(WaslTest.lastAlert().contains("not correct"));
		WaslTest.continueAlerts();
		logIn("admin", "admin");
		// The admin account has access 2 and gets both the creator window and the browser window.
		assertEquals(2, Reference.surveyUser.access);
		assertNotNull(Reference.surveyCreatorWindow);
		assertNotNull(Reference.browserWindow);
		Engine.press("LOG", "LOGOUT_BUTTON");
		assertNull(Reference.surveyUser);
		assertNull(Reference.browserWindow);
		assertNull(Reference.surveyUserAdministrationWindow);
	}

	@Test
	public void theSignUpWindowClosesAndAddsASurveyUser() {
		Engine.press("LOG", "SIGN_UP_BUTTON");
		Engine.press("ACC", "CREATE_ACCOUNT_CANCEL");
		assertNull(Reference.surveyCreateAccountWindow);
		signUp("Gil", "Gray", "gil", "pw");
		// A new account is stored with ACCESS 0, and at login such a user gets no creator window.
		JCRow row = new JCTable("surveyuser").select("LOGIN_NAME", "like", "gil")[0];
		assertEquals(0, row.getInt("ACCESS"));
		logIn("gil", "pw");
		assertEquals(row.getInt("ID"), Reference.surveyUser.id);
		assertNull(Reference.surveyCreatorWindow);
	}

	@Test
	public void theCreatorMakesSurveysQuestionsAndOptions() {
		logIn("admin", "admin");
		Engine.fill("SUR", "SURVEY_NAME", "Sports");
		Engine.fill("SUR", "SURVEY_DESCRIPTION", "Which sports do you play?");
		Engine.press("SUR", "SURVEY_NEW");
		WaslTest.continueAlerts();
		JCRow survey = new JCTable("survey").select("NAME", "like", "Sports")[0];
		int id = survey.getInt("ID");
		// A new survey is stored with LOCKED set to "N".
		assertEquals("N", survey.getString("LOCKED"));
		Engine.choose("SUR", "SURVEY_QUESTIONS", 1); // a new multiple choice question
		Engine.fill("SUR", "QUESTION_TEXT", "Which sport is best?");
		Engine.press("SUR", "QUESTION_NEW");
		WaslTest.continueAlerts();
		JCRow question = new JCTable("surveyquestion").select("SURVEY_ID", "=", id)[0];
		assertEquals(1, question.getInt("TYPE"));
		Engine.fill("SUR", "OPTION_TEXT", "Tennis");
		Engine.press("SUR", "OPTION_NEW");
		WaslTest.continueAlerts();
		// Option 0 of SURVEY_OPTIONS is chosen before Golf is added; after this, the question must
		// have exactly two options.
		Engine.choose("SUR", "SURVEY_OPTIONS", 0);
		Engine.fill("SUR", "OPTION_TEXT", "Golf");
		Engine.press("SUR", "OPTION_NEW");
		WaslTest.continueAlerts();
		assertEquals(2, new JCTable("surveyoption").select("SURVEY_QUESTION_ID", "=", question.getInt("ID")).length);
		String squash = "Squash, played with rackets against the four walls of a court"; // longer than the pulldown shows
		Engine.fill("SUR", "OPTION_TEXT", squash);
		Engine.press("SUR", "OPTION_UPDATE");
		WaslTest.continueAlerts();
		// A single row with the full text after both updates shows that the text shown in the
		// window does not shorten the stored option.
		Engine.press("SUR", "OPTION_UPDATE"); // again, with the text the window shows now
		WaslTest.continueAlerts();
		assertEquals(1, new JCTable("surveyoption").select("OPTION", "like", squash).length);
		// The duplicate copies the survey's options as well, so each option text now appears in
		// two rows.
		Engine.press("SUR", "SURVEY_DUPLICATE");
		WaslTest.continueAlerts();
		assertEquals(2, new JCTable("survey").select("DESCRIPTION", "like", "Which sports do you play?").length);
		assertEquals(2, new JCTable("surveyoption").select("OPTION", "like", squash).length);
		// The copy opens with no question of the original chosen
		assertEquals("", Reference.gui.getWindow("SUR").getTextArea("QUESTION_TEXT").getText());
		assertEquals(2, new JCTable("surveyoption").select("OPTION", "like", "Tennis").length);
		Engine.fill("SUR", "SURVEY_NAME", "Games");
		Engine.press("SUR", "SURVEY_UPDATE");
		WaslTest.continueAlerts();
		// The delete removes one survey and leaves two rows in the table.
		Engine.press("SUR", "SURVEY_DELETE");
		WaslTest.continueAlerts();
		assertEquals(2, new JCTable("survey").select().length);
	}

	@Test
	public void aSurveyIsTakenOnceAndItsResultsShownAndPrinted() throws Exception {
		signUp("Hal", "Hunt", "hal", "pw");
		logIn("hal", "pw");
		takeSurvey(3, 1); // 4 on the scale, Soup
		assertNull(Reference.surveyWindow);
		// The first question is the scale: one response whose score is 4.
		JCRow scale = new JCTable("surveyquestion").select("ID", "=", 1)[0];
		assertEquals(1, scale.getInt("RESPONSES"));
		assertEquals(4, scale.getInt("NUMBER_SCALE_SCORE"));
		assertEquals(1, new JCTable("surveyoption").select("OPTION", "like", "Soup")[0].getInt("NUMBER_OF_TIMES_SELECTED"));
		Engine.follow("BRO", link(ClickableRegion.SURVEY_LAUNCHER));
		assertNull(Reference.gui.getWindow("SURVEY"));
		// A second attempt opens no SURVEY window and puts an "already been taken" message in the
		// browser instead.
		assertTrue(Reference.browserWindow.message, Reference.browserWindow.message.contains("already been taken"));
		Engine.press("LOG", "LOGOUT_BUTTON");
		logIn("admin", "admin");
		// The page is parsed after the admin logs in, and its images appear as [filename].
		String page = Engine.pageText("index.html");
		assertTrue(page, page.contains("There has been one response with a score of 4.0 out of 5, or 80%."));
		assertTrue(page, page.contains("Soup: 1 responses out of 1, or 100.0 %."));
		assertTrue(page, page.contains("[graph_blue.jpg]"));
		// The printer link writes results/index.html and graph2.jpg, and the alert gives the
		// exported file's URL.
		Engine.follow("BRO", link(ClickableRegion.SURVEY_PRINTER));
		assertTrue(new File("results/index.html").exists());
		assertTrue(new File("results/graph2.jpg").exists());
		assertTrue(WaslTest.lastAlert(), WaslTest.lastAlert().startsWith("The survey results have been exported to file:///"));
		// Clear results starts again
		Engine.choose("SUR", "SURVEYS", 1);
		// Clearing the results sets RESPONSES back to 0 and empties surveycompleted, so the same
		// user could take the survey again.
		Engine.press("SUR", "SURVEY_CLEAR_RESULTS");
		WaslTest.continueAlerts();
		assertEquals(0, new JCTable("surveyquestion").select("ID", "=", 1)[0].getInt("RESPONSES"));
		assertEquals(0, new JCTable("surveycompleted").select().length);
	}

	@Test
	public void anUnknownSurveyInALinkIsReportedAndAdminOnlyTextShownToAdministrators() throws Exception {
		// The page's sref link names a survey that does not exist, and part of its text is marked
		// admin-only.
		java.io.FileWriter page = new java.io.FileWriter("bad.html");
		page.write("<a sref=Nothing>take</a><admin-only>Staff</admin-only>All");
		page.close();
		logIn("admin", "admin");
		String text = Engine.pageText("bad.html");
		assertTrue(text.contains("[The survey 'Nothing' could not be found."));
		assertTrue(text, text.contains("StaffAll"));
		Engine.press("LOG", "LOGOUT_BUTTON");
		signUp("Jo", "Jones", "jo", "pw");
		logIn("jo", "pw");
		text = Engine.pageText("bad.html");
		// An ordinary user sees the link text "take" followed directly by "All", with the
		// admin-only "Staff" left out.
		assertTrue(text, text.contains("takeAll"));
	}

	@Test
	public void administrationOfUsers() {
		signUp("Ivy", "Ives", "ivy", "pw");
		int ivy = new JCTable("surveyuser").select("LOGIN_NAME", "like", "ivy")[0].getInt("ID");
		logIn("admin", "admin");
		// WaslTest.option gives the pulldown index of the option that matches the user ID;
		// Engine.choose then clicks that index in the overlay.
		Engine.choose("USE", "ADMIN_USER", WaslTest.option(Reference.surveyUserAdministrationWindow.window.getPulldown("ADMIN_USER"), "" + ivy));
		JCPulldown actions = Reference.surveyUserAdministrationWindow.window.getPulldown("ADMIN_ACTION");
		Engine.choose("USE", "ADMIN_ACTION", WaslTest.option(actions, "UPGRADE_TO_ADMINISTRATOR"));
		Engine.press("USE", "USER_ADMIN_PROCESS");
		// The upgrade sets ACCESS to 1, while the admin account logged in above has 2.
		assertEquals(1, new JCTable("surveyuser").select("ID", "=", ivy)[0].getInt("ACCESS"));
		WaslTest.continueAlerts();
		Engine.choose("USE", "ADMIN_ACTION", WaslTest.option(actions, "VIEW_USER_DETAILS"));
		Engine.press("USE", "USER_ADMIN_PROCESS");
		assertTrue(Reference.browserWindow.message, Reference.browserWindow.message.contains("ivy"));
		Engine.choose("USE", "ADMIN_ACTION", WaslTest.option(actions, "DELETE_USER"));
		Engine.press("USE", "USER_ADMIN_PROCESS");
		assertEquals(0, new JCTable("surveyuser").select("ID", "=", ivy).length);
	}

	@Test
	public void jcGraphCreatorWritesASampleGraph() throws Exception {
		// Engine.output runs JCGraphCreator's main with no arguments and captures its System.out;
		// the test then only checks that samplegraph.jpg reads back as an image of nonzero width.
		Engine.output("JCGraphCreator", new String[0]);
		assertTrue(javax.imageio.ImageIO.read(new File("samplegraph.jpg")).getWidth() > 0);
	}
}
