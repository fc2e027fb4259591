/*
 * Drives the wasl exam program through Engine from a fresh start before each test. It covers
 * login, sign-up and log-out through the login window's options pulldown, taking Maths_Test from
 * the browser, saving and resuming an open exam, printing, user administration, essay marking and
 * triggered modules. Checks read both Reference fields and database rows through JCTable. The
 * helpers lastAlert, continueAlerts and option are also used by SurveyTest, while answer and admin
 * expect the exam or administration window to be open already.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.Before;
import org.junit.Test;

import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

/**
 * The WASL exam application, through the login window, the links of the home
 * page, the exam window and the administration windows.
 */
public class WaslTest {

	@Before
	public void start() throws Exception {
		Engine.start("wasl");
	}

	/**
	 * Returns the newest queued alert's text, or an empty string when the queue is empty, so a
	 * contains check fails instead of throwing.
	 */
	static String lastAlert() {
		return Reference.alertManager.messageQueue.isEmpty() ? "" : Reference.alertManager.messageQueue.lastElement().toString();
	}

	/** Clicks Continue on every alert shown. */
	static void continueAlerts() {
		while (Reference.gui.getWindow("ALE") != null) Engine.press("ALE", "DESTROY_WINDOW");
	}

	/**
	 * LOGIN_OPTIONS index 0 selects logging in; signUp uses 1 and logOut 2, all through the same
	 * PROCESS_LOGIN button.
	 */
	static void logIn(String name, String password) {
		Engine.fill("LOG", "LOGIN_NAME", name);
		Engine.fill("LOG", "LOGIN_PASSWORD", password);
		Engine.choose("LOG", "LOGIN_OPTIONS", 0);
		Engine.press("LOG", "PROCESS_LOGIN");
	}

	static void logOut() {
		Engine.choose("LOG", "LOGIN_OPTIONS", 2);
		Engine.press("LOG", "PROCESS_LOGIN");
	}

	static void signUp(String first, String last, String login, String password) {
		Engine.choose("LOG", "LOGIN_OPTIONS", 1);
		Engine.press("LOG", "PROCESS_LOGIN");
		Engine.fill("ACC", "FIRST_NAME", first);
		Engine.fill("ACC", "LAST_NAME", last);
		Engine.fill("ACC", "LOGIN_NAME", login);
		Engine.fill("ACC", "LOGIN_PASSWORD", password);
		Engine.press("ACC", "CREATE_ACCOUNT");
	}

	/** Answers the current multiple-choice question with the option of the given index. */
	static void answer(int option) {
		// Checks the box at the given position, submits, then dismisses the feedback alerts so the
		// next question can be answered.
		JCWindow exam = Reference.examWindow.window;
		Engine.check("EXA", exam.checkBox[option]);
		Engine.press("EXA", "SUBMIT_ANSWER");
		continueAlerts();
	}

	/**
	 * For short-answer and essay questions: fills the named text area and submits it the same way.
	 */
	static void answer(String textArea, String text) {
		Engine.fill("EXA", textArea, text);
		Engine.press("EXA", "SUBMIT_ANSWER");
		continueAlerts();
	}

	static void admin(String user, String action) {
		// Picks the user by ID text and the action by its option value, then runs the action.
		JCWindow window = Reference.userAdministrationWindow.window;
		Engine.choose("USE", "ADMIN_USER", option(window.getPulldown("ADMIN_USER"), user));
		Engine.choose("USE", "ADMIN_ACTION", option(Reference.userAdministrationWindow.window.getPulldown("ADMIN_ACTION"), action));
		Engine.press("USE", "USER_ADMIN_PROCESS");
	}

	/**
	 * Returns the first index whose StringPair value equals the given text, or fails the test with
	 * an AssertionError naming it.
	 */
	static int option(JCPulldown pulldown, String value) {
		for (int i = 0; i < pulldown.options.size(); i++)
			if (((StringPair) pulldown.options.elementAt(i)).value.equals(value)) return i;
		throw new AssertionError("No option " + value);
	}

	static String browserText() {
		return Reference.browserWindow.htmlPage.toString();
	}

	@Test
	public void logInAndARefusedPassword() {
		// A wrong password sets no user; ADMIN in capitals still logs in as user 1, who lands on
		// index.html with the administration window open.
		logIn("admin", "wrong");
		assertNull(Reference.eaUser);
		assertTrue(lastAlert().contains("not correct"));
		continueAlerts();
		logIn("ADMIN", "admin");
		assertEquals(1, Reference.eaUser.id);
		assertTrue(Reference.browserWindow.message.endsWith("index.html"));
		assertNotNull(Reference.userAdministrationWindow);
	}

	@Test
	public void keysTypedWithNoBoxSelectedRunNoModellerHotKey() {
		logIn("admin", "admin");
		// With no text area or input box selected, typed keys have no box to go to; letters, comma
		// and F1 must then leave the visible windows exactly as before.
		JCTextArea.deselectTextArea();
		Environment.inputBoxSelected = null;
		String windows = openWindows();
		Engine.type("abcdefghijklmnopqrstuvwxyz,.");
		Engine.key(java.awt.event.KeyEvent.VK_COMMA);
		Engine.key(java.awt.event.KeyEvent.VK_F1);
		assertEquals(windows, openWindows());
	}

	/**
	 * Names, each followed by a space, of windows that are visible and not marked for destruction,
	 * in the gui's order.
	 */
	static String openWindows() {
		String names = "";
		for (int i = 0; i < Reference.gui.numberOfWindows(); i++) {
			JCWindow window = Reference.gui.getWindow(i);
			if (window.windowVisible && !window.toBeDestroyed) names += window.nameID + " ";
		}
		return names;
	}

	@Test
	public void signUpRefusesAnEmptyFieldAndATakenNameThenAddsTheUser() {
		// An empty last name is refused with an alert naming the field, and Admin is refused as
		// taken; the account window keeps its other fields, so each retry refills only the changed
		// box.
		signUp("Bo", "", "bo", "pw");
		assertTrue(lastAlert().contains("Last Name"));
		continueAlerts();
		Engine.fill("ACC", "LAST_NAME", "Brown");
		Engine.fill("ACC", "LOGIN_NAME", "Admin");
		Engine.press("ACC", "CREATE_ACCOUNT");
		assertTrue(lastAlert().contains("already taken"));
		continueAlerts();
		Engine.fill("ACC", "LOGIN_NAME", "bo");
		Engine.press("ACC", "CREATE_ACCOUNT");
		continueAlerts();
		assertNull(Reference.createAccountWindow);
		JCRow row = new JCTable("eauser").select("LOGIN_NAME", "like", "bo")[0];
		assertEquals("Brown", row.getString("LAST_NAME"));
		assertEquals(0, row.getInt("ACCESS"));
		logIn("bo", "pw");
		assertEquals(row.getInt("ID"), Reference.eaUser.id);
		assertNull(Reference.userAdministrationWindow);
	}

	@Test
	public void anExamIsTakenScoredAndStored() {
		signUp("Cy", "Cole", "cy", "pw");
		continueAlerts();
		logIn("cy", "pw");
		Engine.follow("BRO", "Maths_Test");
		assertNotNull(Reference.examWindow);
		// Question 0's options 0 and 1 are 4 and 5; the wrong 5 uses one of its two chances and
		// keeps the section on question 0, then the right 4 moves on.
		answer(1); // 5: wrong, one chance left
		assertEquals(0, Reference.examWindow.examination.section(0).currentQuestion);
		answer(0); // 4: right
		// The neutral answer uses no chance and must not move on; the right one leads to the
		// picture question, answered wrongly, and the essay in section 1 finishes the exam and
		// closes its window.
		answer("SHORT_ANSWER", "It is three"); // neutral: no chance used
		answer("SHORT_ANSWER", "I think it is 9."); // right
		answer(1); // the wrong picture, with one chance
		answer("ESSAY", "Write the numbers in columns and add each column, carrying tens.");
		assertNull(Reference.examWindow);
		// The stored result is locked Y and coded MATHS, section 0 records 3 for its non-essay
		// questions, and the essay waits ungraded as -1 out of 5.
		JCRow result = new JCTable("examresult").select("USER_ID", "=", Reference.eaUser.id)[0];
		assertEquals("Y", result.getString("LOCKED"));
		assertEquals("MATHS", result.getString("RESULT_CODE"));
		JCRow[] sections = new JCTable("sectionresult").select("EXAM_RESULT_ID", "=", result.getInt("ID"));
		assertEquals(3, sections[0].getInt("RESULT_NON_ESSAY_QUESTIONS"));
		JCRow essay = new JCTable("essay").select("USER_ID", "=", Reference.eaUser.id)[0];
		assertEquals(-1, essay.getInt("GRADE"));
		assertEquals(5, essay.getInt("MAX_SCORE"));
		// The return page shows again, and the exam cannot be taken twice
		assertTrue(Reference.browserWindow.window.windowVisible);
		// Following the exam link a second time must raise an alert that it is already completed.
		Engine.follow("BRO", "Maths_Test");
		assertTrue(lastAlert().contains("already completed"));
	}

	@Test
	public void aClickOnAnOptionsCircleChoosesThatOption() {
		logIn("admin", "admin");
		Engine.follow("BRO", "Maths_Test");
		// Each click falls at the middle of a box's width, one near its top and one at its bottom
		// row, and must select that box's option.
		JCWindow exam = Engine.front("EXA");
		JCCheckBox four = exam.checkBox[0], five = exam.checkBox[1];
		Engine.click(exam.xPosition + five.x + five.length / 2, exam.yPosition + five.y + 1);
		assertEquals(five.intValue, Reference.examWindow.selectedOption());
		Engine.click(exam.xPosition + four.x + four.length / 2, exam.yPosition + four.y + four.height - 1);
		assertEquals(four.intValue, Reference.examWindow.selectedOption());
	}

	@Test
	public void anExamOpenAtLogOutIsSavedAndResumed() {
		signUp("Di", "Dale", "di", "pw");
		continueAlerts();
		logIn("di", "pw");
		int id = Reference.eaUser.id;
		Engine.follow("BRO", "Maths_Test");
		answer(0);
		// Another login while the exam is open must save it for the first user: the result is
		// locked S and one saved-exam row exists until the exam is resumed.
		logIn("admin", "admin"); // the next user logs in: the open exam is saved as di's
		logOut();
		assertNull(Reference.eaUser);
		JCRow result = new JCTable("examresult").select("USER_ID", "=", id)[0];
		assertEquals("S", result.getString("LOCKED"));
		assertEquals(1, new JCTable("easavedexam").select("USER_ID", "=", "" + id).length);
		logIn("di", "pw");
		Engine.follow("BRO", "Maths_Test");
		continueAlerts();
		assertEquals(1, Reference.examWindow.examination.section(0).currentQuestion);
		// The resumed exam must restart at question 1 of section 0, with the image and audio
		// fields checked here null, and the saved row removed.
		assertNull(Reference.examWindow.examination.section(0).examQuestion(1).image);
		assertNull(Reference.examWindow.examination.section(1).audioFileToPlay);
		assertEquals(0, new JCTable("easavedexam").select().length);
	}

	@Test
	public void printingLaysOutPagesAndReportsAMissingPrinter() throws Exception {
		// 200 words form one long paragraph that must wrap to lines of at most 75 characters, plus
		// 150 short lines; the page count is the ceiling of lines over linesPerPage, e.g. 160
		// lines at 50 a page give (160+49)/50 = 4.
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 200; i++) text.append("word" + i + " ");
		text.append("\n");
		for (int i = 0; i < 150; i++) text.append("line " + i + "\n");
		PageFormat format = new PageFormat();
		PageableText pages = new PageableText(text.toString(), format);
		int lines = pages.lines.size();
		assertTrue(lines > 150);
		assertEquals((lines + pages.linesPerPage - 1) / pages.linesPerPage, pages.getNumberOfPages());
		for (int i = 0; i < lines; i++) assertTrue(((String) pages.lines.elementAt(i)).length() <= 75);
		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		// Page 1 prints into a 612 by 792 image, while the index equal to the page count lies past
		// the last page and reports NO_SUCH_PAGE.
		assertEquals(Printable.PAGE_EXISTS, pages.getPrintable(1).print(page.createGraphics(), format, 1));
		assertEquals(Printable.NO_SUCH_PAGE, pages.print(page.createGraphics(), format, pages.getNumberOfPages()));
		// The exam window's Print Essay, with no printer here
		logIn("admin", "admin");
		Engine.follow("BRO", "Maths_Test");
		answer(0);
		answer("SHORT_ANSWER", "9");
		answer(0);
		Engine.fill("EXA", "ESSAY", "An essay.");
		Engine.press("EXA", "PRINT_ESSAY");
		assertTrue(lastAlert(), lastAlert().startsWith("An error occured while trying to print"));
	}

	@Test
	public void administrationOfUsers() {
		signUp("Ed", "Ewing", "ed", "pw");
		continueAlerts();
		// The new user's ID comes from eauser so admin can pick it by value.
		int ed = new JCTable("eauser").select("LOGIN_NAME", "like", "ed")[0].getInt("ID");
		logIn("admin", "admin");
		admin("" + ed, "VIEW_USER_DETAILS");
		// Details go to the browser message, and upgrading and removing administration set ACCESS
		// to 1 and then back to 0.
		assertTrue(browserText(), Reference.browserWindow.message.contains("Login Name: [ed]"));
		admin("" + ed, "UPGRADE_TO_ADMINISTRATOR");
		assertEquals(1, new JCTable("eauser").select("ID", "=", ed)[0].getInt("ACCESS"));
		continueAlerts();
		admin("" + ed, "REMOVE_ADMINISTRATION_STATUS");
		assertEquals(0, new JCTable("eauser").select("ID", "=", ed)[0].getInt("ACCESS"));
		continueAlerts();
		// The teacher filter lists teachers instead of students
		Engine.choose("USE", "ADMIN_TEACHER", 1);
		assertEquals(1, Reference.userAdministrationWindow.window.getPulldown("ADMIN_USER").options.size());
		Engine.choose("USE", "ADMIN_TEACHER", 0);
		admin("" + ed, "DELETE_USER");
		assertEquals(0, new JCTable("eauser").select("ID", "=", ed).length);
	}

	@Test
	public void resultsAreViewedAndEssaysMarked() {
		signUp("Fay", "Fox", "fay", "pw");
		continueAlerts();
		logIn("fay", "pw");
		int fay = Reference.eaUser.id;
		Engine.follow("BRO", "Maths_Test");
		answer(0);
		answer("SHORT_ANSWER", "9");
		answer(0);
		answer("ESSAY", "Columns.");
		logOut();
		logIn("admin", "admin");
		// Viewing results must show the section name Arithmetic; MARK_ESSAYS opens the marker,
		// where choosing essay 1 brings up the grade box.
		admin("" + fay, "VIEW_EXAM_RESULTS");
		assertTrue(Reference.browserWindow.message, Reference.browserWindow.message.contains("Arithmetic"));
		admin("" + fay, "MARK_ESSAYS");
		assertNotNull(Reference.essayMarkerWindow);
		Engine.choose("ESS", "ESSAYS", 1);
		assertNotNull(Reference.essayMarkerWindow.window.getTextArea("ESSAY_GRADE"));
		// Grade 4 must replace the stored -1 on this user's essay.
		Engine.fill("ESS", "ESSAY_GRADE", "4");
		Engine.press("ESS", "UPDATE_ESSAY_GRADE");
		assertEquals(4, new JCTable("essay").select("USER_ID", "=", fay)[0].getInt("GRADE"));
		Engine.press("ESS", "ESSAY_MARKER_CLOSE");
		assertNull(Reference.essayMarkerWindow);
		// Printing results with no printer raises the same error alert as Print Essay.
		admin("" + fay, "PRINT_EXAM_RESULTS");
		assertTrue(lastAlert(), lastAlert().startsWith("An error occured while trying to print"));
		continueAlerts();
		// Allowing exams again must leave the result not locked Y, and deleting must remove every
		// examresult row of the user.
		admin("" + fay, "ALLOW_EXAMS_TO_BE_TAKEN");
		continueAlerts();
		assertTrue(!new JCTable("examresult").select("USER_ID", "=", fay)[0].getString("LOCKED").equals("Y"));
		admin("" + fay, "DELETE_EXAM_RESULTS");
		continueAlerts();
		assertEquals(0, new JCTable("examresult").select("USER_ID", "=", fay).length);
	}

	@Test
	public void modulesAreTriggeredAndShown() throws Exception {
		logIn("admin", "admin");
		// Visiting strategies.html must record one moduletriggered row named Strategies for user
		// 1, which index.html then lists.
		Engine.follow("BRO", "strategies.html");
		JCRow[] modules = new JCTable("moduletriggered").select("USER_ID", "=", 1);
		assertEquals(1, modules.length);
		assertEquals("Strategies", modules[0].getString("NAME"));
		assertTrue(Engine.pageText("index.html").contains("Sections you have completed: Strategies"));
		// A page names whose modules it shows
		java.io.FileWriter page = new java.io.FileWriter("other.html");
		page.write("<display-triggered-modules format=short userID=99>|<display-triggered-modules format=short userID=1>");
		page.close();
		assertEquals("|Strategies", Engine.pageText("other.html").trim());
		Engine.follow("BRO", "index.html");
		// The browser message holds the current page; viewing triggered modules moves it to
		// completed.html, and deleting them empties the table.
		assertEquals("index.html", Reference.browserWindow.message);
		admin("1", "VIEW_TRIGGERED_MODULES");
		assertEquals("completed.html", Reference.browserWindow.message);
		admin("1", "DELETE_TRIGGERED_MODULES");
		assertEquals(0, new JCTable("moduletriggered").select().length);
	}

	@Test
	public void completedSectionsOfTheUserChosenInAdministration() throws Exception {
		// The admin's completed.html for another user must list that user's Strategies entry,
		// followed by a bracketed part.
		signUp("Bob", "Bell", "bob", "pw");
		continueAlerts();
		logIn("bob", "pw");
		Engine.follow("BRO", "strategies.html");
		logOut();
		logIn("admin", "admin");
		admin("" + new JCTable("eauser").select("LOGIN_NAME", "like", "bob")[0].getInt("ID"), "VIEW_TRIGGERED_MODULES");
		assertEquals("completed.html", Reference.browserWindow.message);
		assertTrue(Engine.pageText("completed.html").contains("Strategies ("));
	}

	@Test
	public void examParserReadsEveryQuestionType() throws Exception {
		// The ExamParser program must report every question parsed; parsing maths.txt gives two
		// sections, two chances on the first question, two accepted short answers, the square.jpg
		// image, an essay section and an empty error report.
		String out = Engine.output("ExamParser", new String[0]);
		assertTrue(out.contains("All questions of examination have been parsed"));
		ExamParser parser = new ExamParser("maths.txt", "test", null, null, 0);
		Examination exam = parser.examination;
		assertEquals(2, exam.numberOfSections());
		ExamSection arithmetic = exam.section(0);
		assertEquals(ExamQuestion.MULTIPLE_CHOICE_TEXT, arithmetic.examQuestion(0).questionType);
		assertEquals(2, arithmetic.examQuestion(0).chancesRemaining);
		assertEquals(ExamQuestion.SHORT_ANSWER, arithmetic.examQuestion(1).questionType);
		assertEquals(2, arithmetic.examQuestion(1).shortAnswerCorrect.size());
		assertEquals(ExamQuestion.MULTIPLE_CHOICE_IMAGES, arithmetic.examQuestion(2).questionType);
		assertEquals("square.jpg", arithmetic.examQuestion(2).image);
		assertEquals(ExamQuestion.ESSAY, exam.section(1).examQuestion(0).questionType);
		assertEquals("", parser.errorReport);
		// A multiple-choice question with a single answer line must be refused in the error
		// report.
		java.io.FileWriter bad = new java.io.FileWriter("bad.txt");
		bad.write("[section A]\n[question-type=multiple-choice-text]\n[question] Q?\n[correct] a\n");
		bad.close();
		assertTrue(new ExamParser("bad.txt", "bad", null, null, 0).errorReport.contains("At least two answers"));
	}

	@Test
	public void aLinkToAMissingSectionLeavesNoExamOpen() throws Exception {
		// Overwrites index.html with one exam link naming a section the exam lacks; following it
		// must alert, open no exam and, after log-out, leave no saved exam.
		java.io.FileWriter page = new java.io.FileWriter("index.html");
		page.write("<a eref=maths.txt name=Bad_Test section=Nothing returnPage=index.html>Bad test</a>");
		page.close();
		logIn("admin", "admin");
		Engine.follow("BRO", "Bad_Test");
		assertTrue(lastAlert().contains("The section 'Nothing' does not exist"));
		assertNull(Reference.examWindow);
		continueAlerts();
		logOut();
		assertEquals(0, new JCTable("easavedexam").select().length);
	}
}
