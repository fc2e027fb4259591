/*
 * Builds a user administration window with three pulldowns (teacher filter, user, action) and runs
 * the chosen action on the chosen user against the user, result, section, essay and module tables.
 * The constructor creates the window and calls draw, which rebuilds every element from the current
 * table contents and the selectedTeacher filter. Changing the teacher pulldown calls back into
 * pulldownChanged, which stores the new filter and redraws. process reads the user and action
 * pulldowns, loads the user row, and either updates or deletes rows, opens an essay marker, or
 * builds an HTML or plain-text report of grouped exam results for the browser window or the
 * printer.
 */
import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

import java.util.Vector;

class UserAdministrationWindow {
	/**
	 * Created once in the constructor and reused; draw clears and repopulates it rather than
	 * replacing it.
	 */
	JCWindow window;

	/**
	 * Negative sentinels share the integer space of the teacher pulldown values with real user
	 * IDs, so selectedTeacher can hold either a filter mode or a teacher's ID.
	 */
	static final int NOT_SELECTED = -1, ALL_STUDENTS = -2, ALL_TEACHERS = -3;

	public UserAdministrationWindow() {
		JCFont serif8_font = Reference.virtualScreen.serif8_font;

		// The window must exist before draw runs, because draw starts by destroying the window's
		// elements.
		window = Reference.gui.addWindow("USE", 3,
				"User Administration", 20, 200, 290, 139, true);
		window.loadPosition("windows.txt");
		window.changeBackgroundColor(new JCColor(90, 90, 120, 190));

		draw();
	}

	/**
	 * Starts on the "Show all students" filter, which is option 0 of the teacher pulldown, so the
	 * first draw shows non-teacher users.
	 */
	int selectedTeacher = ALL_STUDENTS;

	/**
	 * Every teacher option value is built from an int (a sentinel or a user ID), so parseInt
	 * succeeds on any option draw created.
	 */
	public void selectNewTeacher() {
		// Get the newly selected teacher from the teacher pulldown
		selectedTeacher = Integer.parseInt(window
				.getPulldown("ADMIN_TEACHER").selectedValue());

		// Redraw the pulldowns
		draw();
	}

	/**
	 * Registered on the teacher pulldown in draw; the argument is ignored and ADMIN_TEACHER is
	 * always read, so the user and action selections are reset by the redraw.
	 */
	public void pulldownChanged(JCPulldown pulldown) {
		selectNewTeacher();
	}

	/**
	 * Rebuilds all elements from scratch, so any selection made in the user or action pulldowns is
	 * lost each time this runs; only the teacher choice survives, through selectedTeacher.
	 */
	public void draw() {
		window.destroyAllElements();

		// Make a vector of options for the teachers pulldown
		Vector teacherOptions = new Vector();
		teacherOptions.add(new StringPair("Show all students",
				"" + ALL_STUDENTS));
		teacherOptions.add(new StringPair("Show all teachers",
				"" + ALL_TEACHERS));

		// Index 0 is the all-students option and index 1 the all-teachers option; a specific
		// teacher's index is found in the loop below, since teachers are appended from index 2 in
		// table order.
		int selectedIndex = 0;
		if (selectedTeacher == ALL_TEACHERS)
			selectedIndex = 1;

		// One full read of the user table feeds both the teacher list and the user list below.
		JCRow[] rows = new JCTable("eauser").select();

		// Go through results and fill out teacherOptions vector
		for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
			// A user counts as a teacher only when IS_TEACHER is "Y" in either case; any other
			// value is treated as a student.
			if (rows[rowIndex].getString("IS_TEACHER").equalsIgnoreCase("Y")) {
				teacherOptions
						.add(new StringPair("Filter students taught by "
								+ rows[rowIndex].getString("FIRST_NAME") + " "
								+ rows[rowIndex].getString("LAST_NAME"), ""
								+ rows[rowIndex].getInt("ID")));

				// If this is the teacher that has been selected
				// select it in the pulldown
				if (rows[rowIndex].getInt("ID") == selectedTeacher) {
					// The option was just appended, so its index is size minus one; for example,
					// the first teacher found lands at index 2.
					selectedIndex = teacherOptions.size() - 1;
				}
			}
		}

		// The teachers pulldown
		JCPulldown teachers = window.addPulldown("ADMIN_TEACHER", teacherOptions,
				9, 17, 273, 17); 
		// If the stored teacher ID is no longer in the table, selectedIndex stays 0 and the
		// pulldown shows "Show all students" while selectedTeacher keeps the old ID.
		teachers.selectedOption = selectedIndex;
		teachers.objectContainingPulldownChangedMethod = this;
		
		// Construct the pulldown of selectable users based on the
		// value of selectedTeacher

		Vector userOptions = new Vector();
		// Its value is the text "NOT_SELECTED" rather than the -1 constant, which is what process
		// tests for.
		userOptions.add(new StringPair("< Select user >", "NOT_SELECTED"));

		for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
			// A row is listed when it belongs to the selected teacher through TEACHER_ID, or
			// matches the teacher/student mode; in all-teachers mode only IS_TEACHER "Y" rows
			// appear, in all-students mode all others.
			if (selectedTeacher == rows[rowIndex].getInt("TEACHER_ID")
					|| (selectedTeacher == ALL_TEACHERS && rows[rowIndex]
							.getString("IS_TEACHER").equalsIgnoreCase("Y"))
					|| (selectedTeacher == ALL_STUDENTS && !rows[rowIndex]
							.getString("IS_TEACHER").equalsIgnoreCase("Y")))

				userOptions.add(new StringPair(rows[rowIndex]
						.getString("FIRST_NAME")
						+ " "
						+ rows[rowIndex].getString("LAST_NAME"), ""
						+ rows[rowIndex].getInt("ID")));
		}
		window.addPulldown("ADMIN_USER", userOptions, 9, 48, 273, 17);

		// Option values are the action codes compared case-insensitively in process; a code added
		// here needs a matching branch there.
		Vector actionOptions = new Vector();

		actionOptions
				.add(new StringPair("< Select Action >", "NOT_SELECTED"));
		actionOptions.add(new StringPair("View practice test results",
				"VIEW_EXAM_RESULTS"));
		actionOptions.add(new StringPair("Print practice test results",
		"PRINT_EXAM_RESULTS"));
		actionOptions.add(new StringPair("View completed sections",
				"VIEW_TRIGGERED_MODULES"));
		actionOptions.add(new StringPair("Grade written responses",
				"MARK_ESSAYS"));
		actionOptions.add(new StringPair("View user details",
				"VIEW_USER_DETAILS"));

		// Conditionally add an option to upgrade a user to an administrator
		// account. This option is made available by putting
		// "UPGRADE_TO_ADMINISTRATOR_OPTION: 1" into the WASLConfig.txt file.
		
		String value = new JCHashtable("WASLConfig.txt")
		.get("UPGRADE_TO_ADMINISTRATOR_OPTION");
		// Only the exact value "1" (case-insensitive) enables the option; a missing key gives null
		// and leaves it out.
		if (value != null && value.equalsIgnoreCase("1")) {
			actionOptions.add(new StringPair("Upgrade to Administrator",
					"UPGRADE_TO_ADMINISTRATOR"));
		}

		// Conditionally add an option to remove admin status
		
		value = new JCHashtable("WASLConfig.txt")
				.get("REMOVE_ADMINISTRATION_STATUS_OPTION");
		if (value != null && value.equalsIgnoreCase("1")) {
			actionOptions.add(new StringPair("Remove Administration status",
					"REMOVE_ADMINISTRATION_STATUS"));
		}

		actionOptions.add(new StringPair(
				"Allow all practice tests and tutorials to be taken",
				"ALLOW_EXAMS_TO_BE_TAKEN"));
		actionOptions.add(new StringPair("Delete tutorial history and test results",
				"DELETE_EXAM_RESULTS"));
		actionOptions.add(new StringPair(
				"Delete history of strategies, anxiety and intros",
				"DELETE_TRIGGERED_MODULES"));

		// Same opt-in rule as the two administrator options above.
		value = new JCHashtable("WASLConfig.txt").get("DELETE_USER_OPTION");
		if (value != null && value.equalsIgnoreCase("1")) {
			actionOptions.add(new StringPair("Delete user account and history",
					"DELETE_USER"));
		}

		window.addPulldown("ADMIN_ACTION", actionOptions, 9, 79, 273, 17);

		window.addButton("USER_ADMIN_PROCESS", 95, 109, 100, 17,
				"Perform Action", 9, 0);
	}

	/**
	 * Actions that end in return skip the report branches at the bottom; ALLOW_EXAMS_TO_BE_TAKEN
	 * falls through, but its code matches none of the later checks, so the method then ends.
	 */
	public void process() {
		JCPulldown users = window.getPulldown("ADMIN_USER");
		JCPulldown actions = window.getPulldown("ADMIN_ACTION");

		String userString = users.selectedValue();

		String actionString = actions.selectedValue();

		// Both placeholder options carry the value "NOT_SELECTED", so this check covers an
		// untouched pulldown in either place.
		if (userString.equalsIgnoreCase("NOT_SELECTED")
				|| actionString.equalsIgnoreCase("NOT_SELECTED")

		) {
			Reference.alertManager.message("Please select both a user "
					+ "and an action to perform upon that user.");

			return;
		}

		int id = -1;

		try {
			// User option values are decimal IDs from draw, so a parse failure only occurs for
			// unexpected option text; it is logged and nothing else happens.
			id = Integer.parseInt(userString);
		} catch (Exception e) {
			Debug
					.error("Invalid format for userID in "
							+ "UserAdministrationWindow.process()");
			return;
		}

		// Read before any branch so the update branches can compare the current ACCESS value and
		// skip a needless write.
		JCRow selectedUser = getSelectedUser(id);

		String firstName = selectedUser.getString("FIRST_NAME");
		String lastName = selectedUser.getString("LAST_NAME");
		String eaUserName = selectedUser.getString("LOGIN_NAME");
		String eaPass = selectedUser.getString("LOGIN_PASSWORD");
		int access = selectedUser.getInt("ACCESS");

		if (actionString.equalsIgnoreCase("MARK_ESSAYS")) {
			// First close existing essay marker if open
			if (Reference.essayMarkerWindow != null) {
				Reference.essayMarkerWindow.close();
			}

			Reference.essayMarkerWindow = new EssayMarkerWindow(id);
			return;
		} else if (actionString.equalsIgnoreCase("VIEW_USER_DETAILS")) {
			String title = "Standard User";

			// ACCESS 1 is shown as administrator; any other value is reported as a standard user.
			if (access == 1)
				title = "Administrator";

			// Stored user fields are escaped before being placed in the HTML page so characters
			// like < or & display as text.
			browserText("<h1>" + escapeHtml(firstName) + " "
					+ escapeHtml(lastName) + "</h1><p>" + "Login Name: ["
					+ escapeHtml(eaUserName) + "]<br>" + "Password: ["
					+ escapeHtml(eaPass) + "]<br>" + "Access: " + title
					+ "<br>");

			return;
		} else if (actionString.equalsIgnoreCase("UPGRADE_TO_ADMINISTRATOR")) {
			if (access == 1) {
				alert("This user already has Administration status.");
				return;
			}

			JCTable eaUser = new JCTable("eauser");
			// Sets ACCESS to 1 for the selected ID only; the early return above avoids rewriting
			// an account that is already 1.
			eaUser.update("ACCESS", 1, "ID", "=", id);
			alert("User upgraded to Administrator.");
			return;
		} else if (actionString
				.equalsIgnoreCase("REMOVE_ADMINISTRATION_STATUS")) {
			// Only ACCESS exactly 0 is treated as already standard; any other non-zero value is
			// reset to 0.
			if (access == 0) {
				alert("This user does not have Administration"
						+ " status so there is nothing to do.");
				return;
			}

			JCTable eaUser = new JCTable("eauser");
			eaUser.update("ACCESS", 0, "ID", "=", id);
			alert("Administration status removed.");
			return;
		} else if (actionString.equalsIgnoreCase("DELETE_USER")) {
			JCTable eaUser = new JCTable("eauser");
			JCTable examResult = new JCTable("examresult");
			JCTable sectionResult = new JCTable("sectionresult");
			JCTable essay = new JCTable("essay");

			// The user row goes first, then every row keyed by USER_ID in the result, section and
			// essay tables.
			eaUser.delete("ID", "=", id);

			examResult.delete("USER_ID", "=", id);
			sectionResult.delete("USER_ID", "=", id);
			essay.delete("USER_ID", "=", id);

			alert("The user's account and history "
					+ "have been removed from the system.");

			// Redraw the user pulldown
			draw();

			// The marker may be showing essays of the user just removed.
			closeEssayMarkerWindowIfOpen();
			return;
		} else if (actionString.equalsIgnoreCase("DELETE_EXAM_RESULTS")) {

			JCTable examResult = new JCTable("examresult");
			// IDs are collected before the delete below, because deleteSavedExam needs each exam
			// result ID and those rows are gone afterwards.
			JCRow[] rows = examResult.select("USER_ID", "=", id);

			int deleteOpenCount = 0;

			for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
				int examResultID = rows[rowIndex].getInt("ID");

				int value = ExamWindow.deleteSavedExam(examResultID);

				deleteOpenCount += value;
			}

			JCTable sectionResult = new JCTable("sectionresult");
			JCTable essay = new JCTable("essay");


			examResult.delete("USER_ID", "=", id);
			sectionResult.delete("USER_ID", "=", id);
			essay.delete("USER_ID", "=", id);

			alert("All of the user's exam results and essays " + "have been "
					+ "removed from the system.");

			closeEssayMarkerWindowIfOpen();
			return;
		} else if (actionString.equalsIgnoreCase("DELETE_TRIGGERED_MODULES")) {
			JCTable moduleTriggered = new JCTable("moduletriggered");
			moduleTriggered.delete("USER_ID", "=", id);

			alert("All triggered modules have been cleared. The "
					+ "user is now considered to have not visited any pages.");

			closeEssayMarkerWindowIfOpen();
			return;
		} else if (actionString.equalsIgnoreCase("ALLOW_EXAMS_TO_BE_TAKEN")) {
			JCTable examResultTable = new JCTable("examresult");

			JCRow[] examResults = examResultTable.select("USER_ID", "=", id);

			int cancelCount = 0;

			for (int cancelIndex = 0; cancelIndex < examResults.length; cancelIndex++) {
				// LOCKED decides the treatment below: A, S or T rows are removed with their
				// essays, every other row is set back to "N".
				String locked = examResults[cancelIndex].getString("LOCKED");

				int examResultID = examResults[cancelIndex].getInt("ID");

				// Delete any saved in-progress exam
				int value = ExamWindow.deleteSavedExam(examResultID);

				// Sums the per-result return values; for example two results each returning 1 give
				// cancelCount 2 and the text " 2 saved exam(s) were restarted."
				cancelCount += value;

				// Aborted, saved or terminated results are removed entirely,
				// any other result is simply unlocked
				if (locked.equalsIgnoreCase("A")
						|| locked.equalsIgnoreCase("S")
						|| locked.equalsIgnoreCase("T")) {
					ExamWindow.deleteExamAndEssayResults(examResultID);
				} else {
					examResultTable.update("LOCKED", "N", "ID", "=",
							examResults[cancelIndex].getInt("ID"));
				}
			}

			String message = "The user is now permitted to take all exams " + "from the beginning.";

			if (cancelCount > 0) {
				message += " " + cancelCount + " saved exam(s) were restarted.";
			}

			alert(message);
		}

		if (actionString.equalsIgnoreCase("VIEW_EXAM_RESULTS")
				|| actionString.equalsIgnoreCase("PRINT_EXAM_RESULTS")) {
			// view exam results

			String boldStart = "<b>", boldFinish = "</b>";
			String italicStart = "<i>", italicFinish = "</i>";
			String headingStart = "<h1>", headingFinish = "</h1>";
			String breakStart = "<br>";

			String spaces = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

			// Print mode swaps the HTML tags for plain text: no bold or italics, newlines for
			// breaks, a dashed rule under each heading and six real spaces for indent.
			if (actionString.equalsIgnoreCase("PRINT_EXAM_RESULTS")) {
				boldStart = "";
				boldFinish = "";
				italicStart = "";
				italicFinish = "";
				breakStart = "\n";
				headingStart = breakStart;
				headingFinish = breakStart
						+ "----------------------------------------------------------------------"
						+ breakStart;
				spaces = "      ";
			}

			String text = "";

			JCTable examResultTable = new JCTable("examresult");

			JCRow[] examResults = examResultTable.select("USER_ID", "=", id);

			String scoreSummary = "";
			String breakdownsSummary = "";

			// Add the results with different result codes to the vector
			Vector examGroupVec = new Vector();

			for (int examResultIndex = 0; examResultIndex < examResults.length; examResultIndex++) {

				// Results are grouped case-insensitively by RESULT_CODE, falling back to NAME when
				// the code is empty or the text "null"; groups keep first-seen order, so the
				// report follows table order.
				String resultCode = examResults[examResultIndex]
						.getString("RESULT_CODE");

				if (resultCode.equalsIgnoreCase("null")
						|| resultCode.equalsIgnoreCase("")) {
					resultCode = examResults[examResultIndex].getString("NAME");
				}

				boolean added = false;

				for (int groupedExamIndex = 0; groupedExamIndex < examGroupVec
						.size(); groupedExamIndex++) {
					GroupedExam groupedExam = (GroupedExam) examGroupVec
							.elementAt(groupedExamIndex);

					if (resultCode.equalsIgnoreCase(groupedExam.resultCode)) {
						groupedExam.examResults.add(examResults[examResultIndex]);
						added = true;
						break;
					}
				}

				if (!added) {
					// Make a new grouped exams to hold the exam result
					GroupedExam groupedExam = new GroupedExam(resultCode);
					groupedExam.examResults.add(examResults[examResultIndex]);
					examGroupVec.add(groupedExam);
				}
			}

			for (int groupedExamIndex = 0; groupedExamIndex < examGroupVec
					.size(); groupedExamIndex++) {
				// Set when any result in the group is S, T or A; such a group gets no total score
				// block, only the locked messages written into text inside the loop.
				boolean allLocked = false;

				GroupedExam groupedExam = (GroupedExam) examGroupVec
						.elementAt(groupedExamIndex);

				int totalScore = 0, totalOutOf = 0;

				String headingText = "";
				String resultText = "";

				for (int examResultIndex = 0; examResultIndex < groupedExam.examResults
						.size(); examResultIndex++) {

					JCRow examResult = (JCRow) groupedExam.examResults
							.elementAt(examResultIndex);

					// Rebuilt each pass with the same group code, so after the loop it holds this
					// group's heading for the unscored case below.
					headingText = headingStart + "Practice Test Name: "
							+ groupedExam.resultCode + headingFinish + breakStart;
					int examResultID = examResult.getInt("ID");

					if (examResult.getString("LOCKED")
							.equalsIgnoreCase("S")) {
						resultText += spaces
								+ "The exam was aborted "
								+ "and is able to be resumed." + breakStart
								+ breakStart;

						text += headingText + resultText;
						allLocked = true;
					} else if (examResult.getString("LOCKED")
							.equalsIgnoreCase("T")) {
						// Terminated exams are left out of the report
						allLocked = true;
					} else if (examResult.getString("LOCKED")
							.equalsIgnoreCase("A")) {
						resultText += spaces
								+ "The exam was terminated abruptly."
								+ breakStart + breakStart;

						text += headingText + resultText;
						allLocked = true;
					}
				}

				JCTable sectionResultTable = new JCTable("sectionresult");

				// Fill a vector with all the section results for the selected exam

				Vector sectionResultVec = new Vector();
				// Section rows from every exam result in the group are pooled, so repeated
				// attempts with the same code are totalled together.
				for (int examResultIndex = 0; examResultIndex < groupedExam.examResults
						.size(); examResultIndex++) {
					JCRow examResult = (JCRow) groupedExam.examResults
							.elementAt(examResultIndex);

					JCRow[] sectionResults = sectionResultTable
							.select("EXAM_RESULT_ID", "=", examResult
									.getInt("ID"));

					for (int sectionResultIndex = 0; sectionResultIndex < sectionResults.length; sectionResultIndex++) {
						sectionResultVec.add(sectionResults[sectionResultIndex]);
					}
				}

				Vector groupSectionVec = new Vector();

				// Add all results with a particular sectionName to groupSectionVec

				for (int sectionResultIndex = 0; sectionResultIndex < sectionResultVec
						.size(); sectionResultIndex++) {

					JCRow sectionResult = (JCRow) sectionResultVec
							.elementAt(sectionResultIndex);

					String sectionName = sectionResult
							.getString("SECTION_NAME");

					boolean added = false;
					for (int groupSectionIndex = 0; groupSectionIndex < groupSectionVec
							.size(); groupSectionIndex++) {

						GroupedSection groupedSection = (GroupedSection) groupSectionVec
								.elementAt(groupSectionIndex);

						// Sections merge case-insensitively by SECTION_NAME across all pooled
						// rows, again in first-seen order.
						if (sectionName
								.equalsIgnoreCase(groupedSection.sectionGroupCode)) {

							groupedSection.sectionResults.add(sectionResult);
							added = true;
							break;
						}
					}

					// If the sectionName didn't match any groupedSections
					// make a new section with that sectionName
					if (!added) {
						GroupedSection newSection = new GroupedSection(
								sectionName);
						newSection.sectionResults.add(sectionResult);
						groupSectionVec.add(newSection);
					}
				}

				// Now each vector in groupSectionVec represents the results
				// to a particular section from an exam. We can thus work out
				// and display statistics.

				for (int groupSectionIndex = 0; groupSectionIndex < groupSectionVec.size(); groupSectionIndex++) {
					GroupedSection groupedSection = (GroupedSection) groupSectionVec
							.elementAt(groupSectionIndex);

					// Per-section accumulators are reset for each section group; totalScore and
					// totalOutOf outside keep the running group total.
					int nonEssayScore = 0, essayScore = 0, sectionMaxScore = 0, combinedScore = 0;
					boolean hasUnmarkedEssay = false;
					boolean hasEssays = false;

					System.out.println("About to loop through individual sections to calculate total scores");
					for (int sectionResultIndex = 0; sectionResultIndex < groupedSection.sectionResults
							.size(); sectionResultIndex++) {

						JCRow sectionResultRow = (JCRow) groupedSection.sectionResults
								.elementAt(sectionResultIndex);

						int sectionResultID = sectionResultRow.getInt("ID");
						int sectionNonEssayScore = sectionResultRow
								.getInt("RESULT_NON_ESSAY_QUESTIONS");
						int sectionMaxIncludingEssays = sectionResultRow
								.getInt("MAX_SCORE_INCLUDING_ESSAYS");

						JCTable essayTable2 = new JCTable("essay");
						JCRow[] essays = essayTable2.select("SECTION_RESULT_ID", "=",  sectionResultID);

						int sectionEssayScore = 0;
						System.out.println("About to loop through essays");

						for (int essayIndex = 0; essayIndex < essays.length; essayIndex++) {
							int grade = 0;

							JCRow essay = essays[essayIndex];

							try {
								// A missing or non-numeric GRADE leaves grade at 0, so that essay
								// adds nothing and is not counted as unmarked.
								grade = Integer.parseInt(essay
										.getString("GRADE"));
							} catch (Exception e) {
							}

							// A grade of -1 marks an essay that has not been graded yet
							if (grade == -1) {
								hasUnmarkedEssay = true;
							} else {
								sectionEssayScore += grade;
							}
						}

						// The maximum comes from MAX_SCORE_INCLUDING_ESSAYS, so unmarked essays
						// still count toward the "out of" figure while adding no score.
						combinedScore += sectionNonEssayScore + sectionEssayScore;
						sectionMaxScore += sectionMaxIncludingEssays;
						nonEssayScore += sectionNonEssayScore;
						essayScore += sectionEssayScore;
						if (essays.length > 0)
							hasEssays = true;
					}

					// Each section's text is appended to the text built so far for the group, so
					// resultText grows section by section.
					String resultDescription = resultText;

					resultDescription += spaces
							+ boldStart + "Section: "
							+ groupedSection.sectionGroupCode + boldFinish
							+ breakStart;

					// The non-essay and essay split is printed only when at least one essay row
					// exists for the section.
					if (hasEssays) {
						resultDescription += spaces
								+ "Score, Non-Essay Question(s): " + nonEssayScore
								+ breakStart;

						resultDescription += spaces + "Score, Essay Question(s): "
						+ essayScore + breakStart;
					}

					// For example a non-essay score of 12 and essay grades 3 and -1 give score 15
					// and the unmarked-essay note.
					String score = "" + (nonEssayScore + essayScore);

					resultDescription += spaces + boldStart + "Result: " + score + " out of "
					+ sectionMaxScore + boldFinish;

					resultDescription += breakStart;

					if (hasUnmarkedEssay) {
						resultDescription += spaces + boldStart + italicStart
								+ "Section contains an unmarked essay" + italicFinish + boldFinish
								+ breakStart;
					}
					resultText = resultDescription + breakStart;

					totalScore += (nonEssayScore + essayScore);
					totalOutOf += sectionMaxScore;
				}

				if (!allLocked) {
					// A zero maximum would make the percentage divide by zero, so it is reported
					// as not scored instead.
					if (totalOutOf > 0) {
						// The percentage uses integer division and truncates: 7 out of 9 gives 700
						// / 9 = 77%.
						text += headingStart + "Practice Test Name: "
								+ groupedExam.resultCode + headingFinish
								+ breakStart + boldStart + "Total Score: "
								+ totalScore + " out of " + totalOutOf + " ("
								+ (100 * totalScore / totalOutOf) + "%)"
								+ boldFinish + breakStart + breakStart
								+ resultText;
					} else {
						text += headingText + "This examination is not scored."
								+ breakStart;
					}

					// A blank line separates groups but is not added after the last one.
					if (groupedExamIndex < examGroupVec.size() - 1) {
						text += breakStart;
					}
				}
			}

			if (actionString.equalsIgnoreCase("PRINT_EXAM_RESULTS")) {
				try {
					// Print failures are caught and shown as an alert instead of ending the
					// action.
					PageableText.printString(text);
				} catch (Exception e) {
					Reference.alertManager.message("An error occured while "
							+ "trying to print: " + e);
				}
			} else
				browserText(text);

		} else if (actionString.equalsIgnoreCase("VIEW_TRIGGERED_MODULES")) {
			if (Reference.browserWindow == null)
				Reference.browserWindow = new BrowserWindow("BRO");

			// The page to show is named by the VIEW_COMPLETED_SECTIONS config key and loaded as an
			// HTML file rather than passed as message text.
			String completedSectionsPage = new JCHashtable("WASLConfig.txt")
					.get("VIEW_COMPLETED_SECTIONS");

			Reference.browserWindow.loadPage(HTMLParser.HTML_FILE,
					completedSectionsPage);

		}

	}

	/**
	 * Destroys the window directly and clears the shared reference, so the next MARK_ESSAYS builds
	 * a fresh marker.
	 */
	public void closeEssayMarkerWindowIfOpen() {
		// make sure that essayMarkerWindow isn't holding
		// a reference to any deleted essays

		if (Reference.essayMarkerWindow != null) {
			Reference.essayMarkerWindow.window.destroy();
			Reference.essayMarkerWindow = null;
		}
	}

	public void alert(String message) {
		Reference.alertManager.message(message);
	}

	/**
	 * Creates the shared browser window on first use; each message gets a Home link to index.html
	 * appended.
	 */
	public void browserText(String text) {
		if (Reference.browserWindow == null)
			Reference.browserWindow = new BrowserWindow("BRO");

		Reference.browserWindow.loadPage(HTMLParser.GENERAL_MESSAGE, text
				+ "<br>" + "<a href=index.html>Home</a>");

	}

	/**
	 * Replaces the five characters & < > " ' with entities, so "O'Neil & Co" becomes "O&#39;Neil
	 * &amp; Co"; null comes back as null, which string concatenation shows as "null".
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Returns the first row whose ID matches; the ID comes from the user pulldown, which draw
	 * fills from this same table.
	 */
	public JCRow getSelectedUser(int id) {
		JCTable eaUser = new JCTable("eauser");

		JCRow[] userRow = eaUser.select("ID", "=", id);

		return userRow[0];
	}
}
