/*
 * Builds and runs an editor window for surveys, their questions and each multiple-choice
 * question's options, reading and writing the survey, surveyquestion, surveyoption and
 * surveycompleted tables. Three selection fields hold the current survey, question and option.
 * Each field holds either a database ID or a negative marker meaning "nothing chosen" or "new
 * entry", and draw() rebuilds every element from those fields and fresh queries. Pulldown changes
 * arrive in pulldownChanged(), which sets the matching field, resets the fields below it and
 * redraws. The add, update and delete methods likewise write to the tables, adjust the selection,
 * show an alert and redraw.
 */
import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

import java.util.Vector;

class SurveyCreatorWindow {

	/**
	 * The window every element is added to; draw() empties and refills it each time.
	 */
	JCWindow window;
	/**
	 * Current selections, each either a row ID from its table or one of the negative markers
	 * below; together they decide what draw() shows and which row the update and delete methods
	 * touch.
	 */
	int selectedSurveyID, selectedQuestionID,
		selectedOptionID;

	/**
	 * NOT_SELECTED, NEW_NUMBER_SCALE_QUESTION and NEW_OPTION all share the value -1. Clearing
	 * selectedQuestionID to NOT_SELECTED therefore makes draw() show the new number-scale question
	 * form, and clearing selectedOptionID shows the new-option form.
	 */
	static final int NOT_SELECTED = -1;
	static final int NEW_NUMBER_SCALE_QUESTION = -1;
	/**
	 * Given its own value, -2, so a new multiple-choice question can be told apart from
	 * NOT_SELECTED.
	 */
	static final int NEW_MULTIPLE_CHOICE_QUESTION = -2;
	static final int NEW_OPTION = -1;
	
	/**
	 * Values stored in the TYPE column of surveyquestion; draw() and updateQuestion() read them
	 * back to pick the question form.
	 */
	static final int NUMBER_SCALE = 0;
	static final int MULTIPLE_CHOICE = 1;

	public SurveyCreatorWindow() {

		JCFont serif8_font = Reference.virtualScreen.serif8_font;

		int width  = 412;
		int height = 522;

		// Centres the window on screen: with a 1024-pixel-wide screen the left edge is (1024 -
		// 412) / 2 = 306.
		this.window = Reference.gui.addWindow("SUR", 3,
			"Survey Editor", (Global.screenResolutionX - width) / 2,
			(Global.screenResolutionY - height) / 2, width, height, true);

		this.window.changeBackgroundColor(new JCColor(90, 90, 120, 190));

		this.selectedSurveyID = NOT_SELECTED;
		this.selectedQuestionID = NOT_SELECTED;
		this.selectedOptionID = NOT_SELECTED;
		this.draw();

	}
	/**
	 * Rebuilds the whole window from the three selection fields. The survey pulldown and survey
	 * fields are always drawn; once a survey is chosen, the question pulldown and the form for
	 * that question's type follow. For an existing multiple-choice question, the option pulldown
	 * and option form are added as well. When the survey has 30 or more questions and none is
	 * chosen, it sets selectedQuestionID itself.
	 */
	public void draw() {

		JCFont serif8_font = Reference.virtualScreen.serif8_font;

		JCColor textBlockColor = new JCColor(255, 255, 255, 255);

		// Everything is removed first, so controls from the previous selection, such as the option
		// pulldown, do not stay when the new state has no use for them.
		this.window.destroyAllElements();

		// Draw the pulldown of surveys.
		Vector pulldownValues = new Vector();
		// Entry 0 is the new-survey choice, whose value "-1" maps back to NOT_SELECTED in
		// surveyChanged().
		pulldownValues.addElement(new StringPair("< New Survey >", "" + NOT_SELECTED));
		JCTable surveyTable = new JCTable("survey");
		JCRow[] rows;
		// Users with access 2 see every survey; all others see only rows whose LOCKED column is N,
		// so surveys saved as templates are left out for them.
		if (Reference.surveyUser.access == 2) {
			rows = surveyTable.select();
		} else {
			rows = surveyTable.select("LOCKED", "like", "N");
		}
		// Starts at 0, the new-survey entry; survey rows sit one place later, so the survey at row
		// index 2 is pulldown option 3.
		int indexToSelect = NOT_SELECTED + 1;
		for (int k = 0; k < rows.length; k++) {
			
			String name = rows[k].getString("NAME");
			int id = rows[k].getInt("ID");
			
			pulldownValues.addElement(new StringPair(name, "" + id));

			if (this.selectedSurveyID == id) {			
				indexToSelect = k + 1;
			}

		}
		JCPulldown surveysPulldown = this.window.addPulldown("SURVEYS",
			pulldownValues, 9, 12, 393, 17);
		surveysPulldown.selectedOption = indexToSelect;
		surveysPulldown.objectContainingPulldownChangedMethod = this;


		// Draw the information and buttons for this survey.
		String surveyName = null;
		String surveyDescription = null;
		String surveyLocked = null;
		// With no survey chosen the fields start empty; surveyLocked must still be non-null,
		// because the template check below calls equalsIgnoreCase on it.
		if (this.selectedSurveyID == NOT_SELECTED) {
			surveyName = "";
			surveyDescription = "";
			surveyLocked = "";
		} else {
			JCRow row = this.getSurvey(this.selectedSurveyID);
			surveyName = row.getString("NAME");
			surveyDescription = row.getString("DESCRIPTION");
			surveyLocked = row.getString("LOCKED");
		}


		this.window.addTextBlock("", "Name", 15, 60, serif8_font, textBlockColor,
			999);
		this.window.addTextBlock("", "Description", 15, 85, serif8_font, textBlockColor,
			999);
		JCTextArea nameTextArea = this.window.addTextArea(
			"SURVEY_NAME", 101, 35, 300, 1, serif8_font, surveyName);
		nameTextArea.endMark = "";
		JCTextArea descriptionTextArea = this.window.addTextArea(
			"SURVEY_DESCRIPTION", 101, 60, 300, 4, serif8_font,
			surveyDescription);
		descriptionTextArea.endMark = "";
		// An existing survey gets update, clear, delete and duplicate buttons; a blank form gets
		// only the save-as-new button.
		if (this.selectedSurveyID != NOT_SELECTED) {

			this.window.addButton("SURVEY_UPDATE", 12, 128, 55, 17, "Update", 9,
				0);
			this.window.addButton("SURVEY_CLEAR_RESULTS", 80, 128, 80, 17,
				"Clear Results", 9, 0);
			this.window.addButton("SURVEY_DELETE", 175, 128, 85, 17,
				"Delete Survey", 9, 0);
			this.window.addButton("SURVEY_DUPLICATE", 274, 128, 125, 17,
				"Duplicate Survey", 9, 0);

		} else {

			this.window.addButton("SURVEY_NEW", 264, 128, 135, 17, 
				"Save As New Survey", 9, 0);

		}

		// Draw the template checkbox and the pulldown of questions.
		indexToSelect = NOT_SELECTED + 1;
		// The template checkbox is added only for access 2, which is why updateSurvey(),
		// addSurvey() and duplicateSurvey() test the access level before reading it.
		if (Reference.surveyUser.access == 2) {
			boolean lockedBoolean = false;
			if (surveyLocked.equalsIgnoreCase("Y")) {
				lockedBoolean = true;
			}
			this.window.addTextBlock("", "Save As Template", 150, 180, serif8_font, textBlockColor, 999);
			JCCheckBox templateCheckBox = this.window.addCheckBox("SURVEY_IS_TEMPLATE", 250, 159, lockedBoolean);
			templateCheckBox.setStyle(1);
		}
		JCRow selectedQuestionRow = null;
		int questionType = -1;
		if (this.selectedSurveyID != NOT_SELECTED) {
		
			pulldownValues = new Vector();
			JCTable questionTable = new JCTable("surveyquestion");
			rows = questionTable.select("SURVEY_ID", "=", this.selectedSurveyID);
			int startingPoint = 0;
			// Below 30 questions, the two new-question entries take indexes 0 and 1 and the
			// questions start at 2. At 30 or more those entries are left out, so no new question
			// can be chosen, and with nothing chosen the first question is selected instead.
			if (rows.length < 30) {
				pulldownValues.addElement(new StringPair(
					"< New Number Scale Question >", "" + NEW_NUMBER_SCALE_QUESTION));
				pulldownValues.addElement(new StringPair(
					"< New Multiple Choice Question >", "" + NEW_MULTIPLE_CHOICE_QUESTION));
				startingPoint = 2;
			} else if (this.selectedQuestionID == NOT_SELECTED) {
				this.selectedQuestionID = rows[0].getInt("ID");
			}
			for (int k = 0; k < rows.length; k++) {
				
				String question = rows[k].getString("QUESTION");
				// Only the pulldown label is cut to 50 characters; the question form reads the
				// full text again from the row.
				question = StringTools.shortenString(question, 50);
				int id = rows[k].getInt("ID");

				pulldownValues.addElement(new StringPair(question, "" + id));

				if (this.selectedQuestionID == id) {
					// startingPoint keeps the index in step with any leading new-question entries:
					// with them present, the question at row 0 is option 2, without them option 0.
					indexToSelect = k + startingPoint;
				}

			}
			// The two negative markers pick the form type and point the pulldown at their own
			// entry; any other value is a question ID whose row supplies the type.
			if (this.selectedQuestionID == NEW_NUMBER_SCALE_QUESTION) {
				questionType = NUMBER_SCALE;
				indexToSelect = 0;
			} else if (this.selectedQuestionID == NEW_MULTIPLE_CHOICE_QUESTION) {
				questionType = MULTIPLE_CHOICE;
				indexToSelect = 1;
			} else {
				// Needs a question with this ID, since getQuestion() reads its first result
				// without checking how many came back.
				selectedQuestionRow = this.getQuestion(this.selectedQuestionID);
				questionType = selectedQuestionRow.getInt("TYPE");
			}
		
			JCPulldown questionsPulldown = this.window.addPulldown("SURVEY_QUESTIONS",
				pulldownValues, 9, 192, 393, 17);
			questionsPulldown.selectedOption = indexToSelect;
			questionsPulldown.objectContainingPulldownChangedMethod = this;

			// Draw the question fields.
			if (questionType == NUMBER_SCALE) {

				String numberScaleMaximumScore = null;
				String questionText = null;
				// NOT_SELECTED equals NEW_NUMBER_SCALE_QUESTION, so this is the blank new
				// number-scale question.
				if (this.selectedQuestionID == NOT_SELECTED) {
					numberScaleMaximumScore = "";
					questionText = "";
				} else {
					numberScaleMaximumScore = selectedQuestionRow.getString("NUMBER_SCALE_MAX_SCORE");
					questionText = selectedQuestionRow.getString("QUESTION");
				}

				this.window.addTextBlock("", "Options", 15, 240, serif8_font,
					textBlockColor, 999);

				this.window.addTextBlock("", "Question", 15, 265, serif8_font, textBlockColor,
					999);
				JCTextArea numberScaleMaximumScoreTextArea = this.window.addTextArea(
					"QUESTION_MAXIMUM_SCORE", 101, 215, 20, 1, serif8_font, numberScaleMaximumScore);
				numberScaleMaximumScoreTextArea.endMark = "";
				JCTextArea questionTextArea = this.window.addTextArea(
					"QUESTION_TEXT", 101, 240, 300, 9, serif8_font, questionText);
				questionTextArea.endMark = "";
				if (this.selectedQuestionID != NOT_SELECTED) {

					this.window.addButton("QUESTION_UPDATE", 12, 373, 55, 17,
						"Update", 9, 0);
					this.window.addButton("QUESTION_DELETE", 115, 373, 105, 17,
						"Delete Question", 9, 0);

				}
				if (this.selectedQuestionID == NOT_SELECTED) {

					this.window.addButton("QUESTION_NEW", 264, 373, 135, 17, 
						"Save As New Question", 9, 0);

				}

			} else {

				String questionText = null;
				// A new multiple-choice question has no row, so selectedQuestionRow is null here
				// and is not read.
				if (this.selectedQuestionID == NEW_MULTIPLE_CHOICE_QUESTION) {
					questionText = "";
				} else {
					questionText = selectedQuestionRow.getString("QUESTION");
				}

				this.window.addTextBlock("", "Question", 15, 265, serif8_font, textBlockColor,
					999);
				JCTextArea questionTextArea = this.window.addTextArea(
					"QUESTION_TEXT", 101, 220, 300, 9, serif8_font, questionText);
				questionTextArea.endMark = "";
				if (this.selectedQuestionID != NEW_MULTIPLE_CHOICE_QUESTION) {

					this.window.addButton("QUESTION_UPDATE", 12, 353, 55, 17,
						"Update", 9, 0);
					this.window.addButton("QUESTION_DELETE", 115, 353, 105, 17,
						"Delete Question", 9, 0);

				}
				if (this.selectedQuestionID == NEW_MULTIPLE_CHOICE_QUESTION) {

					this.window.addButton("QUESTION_NEW", 264, 353, 135, 17, 
						"Save As New Question", 9, 0);

				}

				// Options are linked to a saved question's ID, so the option controls appear only
				// once the question exists in surveyquestion.
				if (this.selectedQuestionID != NEW_MULTIPLE_CHOICE_QUESTION) {

					// Draw the pulldown of options.
					indexToSelect = NOT_SELECTED + 1;
					pulldownValues = new Vector();
					pulldownValues.addElement(new StringPair(
						"< New Option >", "" + NEW_OPTION));
					JCTable optionTable = new JCTable("surveyoption");
					rows = optionTable.select("SURVEY_QUESTION_ID", "=", this.selectedQuestionID);
					String textArea = "";
					for (int k = 0; k < rows.length; k++) {
						
						String option = rows[k].getString("OPTION");
						option = StringTools.shortenString(option, 50);
						int id = rows[k].getInt("ID");

						pulldownValues.addElement(new StringPair(option, "" + id));

						// Only the chosen option fills the text area; when no row matches, it
						// stays empty for a new option.
						if (this.selectedOptionID == id) {

							indexToSelect = k + 1;
							textArea = rows[k].getString("OPTION");

						}

					}
					JCPulldown optionsPulldown = this.window.addPulldown("SURVEY_OPTIONS",
						pulldownValues, 9, 397, 393, 17);
					optionsPulldown.selectedOption = indexToSelect;
					optionsPulldown.objectContainingPulldownChangedMethod = this;

					// Draw the option text area.
					this.window.addTextBlock("", "Option", 15, 220, serif8_font, textBlockColor,
						999);
					JCTextArea optionTextArea = this.window.addTextArea(
						"OPTION_TEXT", 101, 425, 300, 4, serif8_font, textArea);
					optionTextArea.endMark = "";
					// NEW_OPTION equals NOT_SELECTED, so a freshly cleared option selection shows
					// the save-as-new button.
					if (this.selectedOptionID != NEW_OPTION) {

						this.window.addButton("OPTION_UPDATE", 12, 493, 55, 17,
							"Update", 9, 0);
						this.window.addButton("OPTION_DELETE", 115, 493, 105, 17,
							"Delete Option", 9, 0);

					} else {

						this.window.addButton("OPTION_NEW", 264, 493, 135, 17, 
							"Save As New Option", 9, 0);

					}

				}

			}

		}

	}
	/**
	 * Returns the survey row for an ID, or null for -1. Any other ID must exist, because the first
	 * result is read without checking how many rows came back.
	 */
	public JCRow getSurvey(int id) {

		if (id == -1) {
			return null;
		}

		JCTable surveyTable = new JCTable("survey");
		JCRow[] rows = surveyTable.select("ID", "=", id);
		return rows[0];

	}
	/**
	 * Same lookup for a question row: null for -1, otherwise the ID must exist in surveyquestion.
	 */
	public JCRow getQuestion(int id) {

		if (id == -1) {
			return null;
		}

		JCTable questionTable = new JCTable("surveyquestion");
		JCRow[] rows = questionTable.select("ID", "=", id);
		return rows[0];

	}
	/**
	 * Called for the three pulldowns that draw() registers through
	 * objectContainingPulldownChangedMethod; the pulldown name picks the handler, and any other
	 * name is ignored.
	 */
	public void pulldownChanged(JCPulldown pulldown) {

		if (pulldown.name.equals("SURVEYS")) {
			this.surveyChanged(pulldown);
		} else if (pulldown.name.equals("SURVEY_QUESTIONS")) {
			this.questionChanged(pulldown);
		} else if (pulldown.name.equals("SURVEY_OPTIONS")) {
			this.optionChanged(pulldown);
		}

	}
	/**
	 * Pulldown values are the IDs or markers stored as strings in draw(), so parseInt turns "-1"
	 * back into NOT_SELECTED. The question and option selections are reset because they belonged
	 * to the previous survey.
	 */
	public void surveyChanged(JCPulldown pulldown) {

		this.selectedSurveyID = Integer.parseInt(pulldown.selectedValue());
		this.selectedQuestionID = NOT_SELECTED;
		this.selectedOptionID = NOT_SELECTED;

		this.draw();

	}
	/**
	 * Resetting the option to NOT_SELECTED, which equals NEW_OPTION, opens the new-option form for
	 * the newly chosen question.
	 */
	public void questionChanged(JCPulldown pulldown) {

		this.selectedQuestionID = Integer.parseInt(pulldown.selectedValue());
		this.selectedOptionID = NOT_SELECTED;

		this.draw();

	}
	public void optionChanged(JCPulldown pulldown) {

		this.selectedOptionID = Integer.parseInt(pulldown.selectedValue());

		this.draw();

	}
	/**
	 * Writes the form's name, description and template flag to the selected survey's row, one
	 * update call per column. The access test comes first, so getCheckBox() is only reached when
	 * draw() has added the checkbox.
	 */
	public void updateSurvey() {

		String name = this.window.getTextArea("SURVEY_NAME").getText();
		String description = this.window.getTextArea("SURVEY_DESCRIPTION").getText();
		String locked = "N";
		if (Reference.surveyUser.access == 2 && this.window.getCheckBox("SURVEY_IS_TEMPLATE").selected()) {
			locked = "Y";
		}

		JCTable surveyTable = new JCTable("survey");
		surveyTable.update("NAME",        name,                     "ID", "=", "" + this.selectedSurveyID);
		surveyTable.update("DESCRIPTION", description,              "ID", "=", "" + this.selectedSurveyID);
		surveyTable.update("LOCKED",      locked,                   "ID", "=", "" + this.selectedSurveyID);

		Reference.alertManager.message("The survey has been updated.");
		
		this.draw();

	}
	/**
	 * Resets the stored results of the selected survey. For each of its questions it zeroes the
	 * option selection counts, then each question's score and response count. It also deletes the
	 * surveycompleted rows, whose removal the alert says lets users take the survey again. Options
	 * are reached through their question IDs.
	 */
	public void clearResults() {

		JCTable questionTable = new JCTable("surveyquestion");
		JCTable optionTable = new JCTable("surveyoption");
		JCRow[] questions = questionTable.select("SURVEY_ID", "=", this.selectedSurveyID);
		for ( int k = 0; k < questions.length; k++ ) {
			int id = questions[k].getInt("ID");
			optionTable.update("NUMBER_OF_TIMES_SELECTED", 0, "SURVEY_QUESTION_ID", "=", "" + id);
		}
		questionTable.update("NUMBER_SCALE_SCORE", 0, "SURVEY_ID", "=", "" + this.selectedSurveyID);
		questionTable.update("RESPONSES", 0, "SURVEY_ID", "=", "" + this.selectedSurveyID);
		JCTable surveyCompletedTable = new JCTable("surveycompleted");
		surveyCompletedTable.delete("SURVEY_ID", "=", this.selectedSurveyID);

		Reference.alertManager.message("The results have been cleared for this survey and all users are permitted to take the survey.");
		
		this.draw();

	}
	/**
	 * Removes the survey, its questions and its options. Options are matched on their own
	 * SURVEY_ID column, which addOption() and duplicateSurvey() fill in.
	 */
	public void deleteSurvey() {

		JCTable surveyTable = new JCTable("survey");
		JCTable questionTable = new JCTable("surveyquestion");
		JCTable optionTable = new JCTable("surveyoption");
		surveyTable.delete("ID", "=", this.selectedSurveyID);
		questionTable.delete("SURVEY_ID", "=", this.selectedSurveyID);
		optionTable.delete("SURVEY_ID", "=", this.selectedSurveyID);

		this.selectedSurveyID = NOT_SELECTED;

		Reference.alertManager.message("The survey has been deleted.");
		
		this.draw();

	}
	/**
	 * Inserts a survey built from the form and selects the ID that insert() returns, so the redraw
	 * shows the new survey with its question pulldown.
	 */
	public void addSurvey() {

		String name = this.window.getTextArea("SURVEY_NAME").getText();
		String description = this.window.getTextArea("SURVEY_DESCRIPTION").getText();
		String locked = "N";
		if (Reference.surveyUser.access == 2 && this.window.getCheckBox("SURVEY_IS_TEMPLATE").selected()) {
			locked = "Y";
		}

		JCTable surveyTable = new JCTable("survey");
		JCRow row = new JCRow(surveyTable);
		row.setString("NAME", name);
		row.setString("DESCRIPTION", description);
		row.setString("LOCKED", locked);
		this.selectedSurveyID = surveyTable.insert(row);

		Reference.alertManager.message("The survey has been added.");
			
		this.draw();

	}
	/**
	 * Copies the selected survey. It inserts a new survey row built from the form, then reinserts
	 * each of the survey's questions and each question's options, re-pointed at the new IDs. The
	 * copy then becomes the selected survey.
	 */
	public void duplicateSurvey() {

		if (this.selectedSurveyID == NOT_SELECTED) {
			Reference.alertManager.message("A survey needs to be selected to be duplicated.");
			return;
		}

		String name = this.window.getTextArea("SURVEY_NAME").getText();
		String description = this.window.getTextArea("SURVEY_DESCRIPTION").getText();
		String locked = "N";
		if (Reference.surveyUser.access == 2 && this.window.getCheckBox("SURVEY_IS_TEMPLATE").selected()) {
			locked = "Y";
		}

		// Duplicate the survey row.
		JCTable surveyTable = new JCTable("survey");
		JCRow row = new JCRow(surveyTable);
		// Name and description come from the form rather than the stored row, so unsaved edits go
		// into the copy.
		row.setString("NAME", name + " (copy)");
		row.setString("DESCRIPTION", description);
		row.setString("LOCKED", locked);
		int newSurveyID = surveyTable.insert(row);

		// Grab the old surveys data and duplicate it.
		JCRow previousSurvey = this.getSurvey(this.selectedSurveyID);
		
		int previousSurveyID = previousSurvey.getInt("ID");
		JCTable questionTable = new JCTable("surveyquestion");
		JCRow[] questions = questionTable.select("SURVEY_ID", "=", previousSurveyID);
		for ( int k = 0; k < questions.length; k++) {

			questions[k].setInt("SURVEY_ID", newSurveyID);
			// The old ID is read before insert() so the original question's options can still be
			// looked up; insert() returns the copy's ID, which the copied options are linked to.
			int previousQuestionID = questions[k].getInt("ID");
			int newQuestionID = questionTable.insert(questions[k]);

			JCTable optionTable = new JCTable("surveyoption");
			JCRow[] options = optionTable.select("SURVEY_QUESTION_ID", "=", previousQuestionID);
			for ( int j = 0; j < options.length; j++) {

				options[j].setInt("SURVEY_QUESTION_ID", newQuestionID);
				// SURVEY_ID is set as well, so deleteSurvey() can find these options through the
				// new survey.
				options[j].setInt("SURVEY_ID", newSurveyID);
				optionTable.insert(options[j]);

			}

		}

		this.selectedSurveyID = newSurveyID;
		this.selectedQuestionID = NOT_SELECTED;
		this.selectedOptionID = NOT_SELECTED;

		Reference.alertManager.message("The survey has been duplicated.");
			
		this.draw();

	}
	/**
	 * Saves the question text and maximum score for the selected question. The score is read and
	 * validated only for number-scale questions, whether new or stored; for a multiple-choice
	 * question it stays 0, and 0 is written.
	 */
	public void updateQuestion() {

		String questionText = this.window.getTextArea("QUESTION_TEXT").getText();

		boolean findMaximumScore = false;
		if (this.selectedQuestionID == NEW_NUMBER_SCALE_QUESTION) {
			findMaximumScore = true;
		} else if (this.selectedQuestionID != NEW_MULTIPLE_CHOICE_QUESTION) {
			JCRow row = this.getQuestion(this.selectedQuestionID);
			if (row.getInt("TYPE") == NUMBER_SCALE) {
				findMaximumScore = true;
			}
		}
		int numberScaleMaximumScore = 0;
		if (findMaximumScore) {
			
			String numberScaleMaximumScoreString = this.window.getTextArea("QUESTION_MAXIMUM_SCORE").getText();

			try {
				numberScaleMaximumScore = Integer.parseInt(numberScaleMaximumScoreString);
			} catch (Exception ex) {
				Reference.alertManager.message("Please enter a valid number for the maximum score.");
				return;
			}

			// The accepted range is 2 to 10 inclusive: "10" passes, while "1" or "11" shows an
			// alert and nothing is written. Text that is not a whole number fails earlier in
			// parseInt.
			if (numberScaleMaximumScore < 2 || numberScaleMaximumScore > 10) {
				Reference.alertManager.message("Please select a number between 2 and 10 for maximum score.");
				return;
			}

		}

		JCTable questionTable = new JCTable("surveyquestion");
		questionTable.update("QUESTION",                questionText,              "ID", "=", "" + this.selectedQuestionID);
		questionTable.update("NUMBER_SCALE_MAX_SCORE",  numberScaleMaximumScore,   "ID", "=", "" + this.selectedQuestionID);

		Reference.alertManager.message("The question has been updated.");
		
		this.draw();

	}
	/**
	 * Options are deleted first, matched on this question's ID, before the question row itself.
	 */
	public void deleteQuestion() {

		JCTable questionTable = new JCTable("surveyquestion");
		JCTable optionTable = new JCTable("surveyoption");
		optionTable.delete("SURVEY_QUESTION_ID", "=", "" + this.selectedQuestionID);
		questionTable.delete("ID", "=", this.selectedQuestionID);

		this.selectedQuestionID = NOT_SELECTED;

		Reference.alertManager.message("The question has been deleted.");
		
		this.draw();

	}
	/**
	 * Inserts a question whose type comes from the marker in selectedQuestionID, with zero
	 * responses and score, and selects its new ID. Only the number-scale marker reads the score
	 * field, so a multiple-choice question is stored with a maximum score of 0.
	 */
	public void addQuestion() {

		if (this.selectedSurveyID == NOT_SELECTED) {
			Reference.alertManager.message("You need to select a survey to which the question can be added.");
			return;
		}

		String questionText = this.window.getTextArea("QUESTION_TEXT").getText();

		int numberScaleMaximumScore = 0;
		if (this.selectedQuestionID == NEW_NUMBER_SCALE_QUESTION) {
		
			String numberScaleMaximumScoreString = this.window.getTextArea("QUESTION_MAXIMUM_SCORE").getText();

			try {
				numberScaleMaximumScore = Integer.parseInt(numberScaleMaximumScoreString);
			} catch (Exception ex) {
				Reference.alertManager.message("Please enter a valid number for the maximum score.");
				return;
			}

			if (numberScaleMaximumScore < 2 || numberScaleMaximumScore > 10) {
				Reference.alertManager.message("Please select a number between 2 and 10 for maximum score.");
				return;
			}
			
		}

		JCTable questionTable = new JCTable("surveyquestion");
		JCRow row = new JCRow(questionTable);
		row.setInt("SURVEY_ID", this.selectedSurveyID);
		if (this.selectedQuestionID == NEW_NUMBER_SCALE_QUESTION) {
			row.setInt("TYPE", NUMBER_SCALE);
		} else {
			row.setInt("TYPE", MULTIPLE_CHOICE);
		}
		row.setInt("NUMBER_SCALE_MAX_SCORE", numberScaleMaximumScore);
		row.setString("QUESTION", questionText);
		row.setInt("RESPONSES", 0);
		row.setInt("NUMBER_SCALE_SCORE", 0);
		this.selectedQuestionID = questionTable.insert(row);

		Reference.alertManager.message("The question has been added.");
			
		this.draw();

	}
	public void updateOption() {


		String optionText = this.window.getTextArea("OPTION_TEXT").getText();

		JCTable optionTable = new JCTable("surveyoption");
		optionTable.update("OPTION", optionText, "ID", "=", "" + this.selectedOptionID);

		Reference.alertManager.message("The option has been updated.");
		
		this.draw();

	}
	public void deleteOption() {

		JCTable optionTable = new JCTable("surveyoption");
		optionTable.delete("ID", "=", this.selectedOptionID);

		this.selectedOptionID = NOT_SELECTED;

		Reference.alertManager.message("The option has been deleted.");
		
		this.draw();

	}
	/**
	 * An option needs a saved question, so NOT_SELECTED and the new multiple-choice marker are
	 * refused. The new option records both its question and its survey, starts with a selection
	 * count of 0, and becomes the selected option.
	 */
	public void addOption() {

		if (this.selectedQuestionID == NOT_SELECTED || this.selectedQuestionID == NEW_MULTIPLE_CHOICE_QUESTION) {
			Reference.alertManager.message("You need to select a question to which the option can be added.");
			return;
		}

		String optionText = this.window.getTextArea("OPTION_TEXT").getText();

		JCTable optionTable = new JCTable("surveyoption");
		JCRow row = new JCRow(optionTable);
		row.setInt("SURVEY_QUESTION_ID", this.selectedQuestionID);
		row.setInt("SURVEY_ID", this.selectedSurveyID);
		row.setString("OPTION", optionText);
		row.setInt("NUMBER_OF_TIMES_SELECTED", 0);
		this.selectedOptionID = optionTable.insert(row);

		Reference.alertManager.message("The option has been added.");
			
		this.draw();

	}

}
