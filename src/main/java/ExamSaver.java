/*
 * Stores an Examination with its sections, questions and answer options in four tables, and
 * rebuilds it from them. save writes a parent row first and uses the id returned by insert as the
 * key column of each child row; SORT_ORDER records each child's position. restore walks the same
 * chain the other way: the exam row by user and name, then sections, questions and option rows
 * selected by their parent's ID and sorted by SORT_ORDER. Both methods also carry the ExamWindow's
 * exam and section result ids.
 */
import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

class ExamSaver {
	/**
	 * Codes written to the TYPE column of each option row to say which list of the question it
	 * belongs to; save and restore must use the same values, and restore gives up with null on any
	 * other code.
	 */
	private static final int TEXT_OPTIONS = 0;
	private static final int IMAGE_OPTIONS = 1;
	private static final int SHORT_ANSWER_CORRECT = 2;
	private static final int SHORT_ANSWER_INCORRECT = 3;
	private static final int SHORT_ANSWER_NEUTRAL = 4;
	
	public static void save(Examination exam, int userID, ExamWindow w) {
		System.out.print("1");
		new JCTable("examResult");
		JCTable t1 = new JCTable("easavedexam");
		JCTable t2 = new JCTable("easavedsection");
		JCTable t3 = new JCTable("easavedquestion");
		System.out.print("2");
		JCRow examRow = new JCRow(t1);
		examRow.setInt   ("USER_ID",    userID);
		examRow.setString("NAME",       exam.name);
		examRow.setString("RESULT_CODE",exam.resultCode);
		examRow.setString("MESSAGE",    exam.message);
		examRow.setInt   ("ORDER_WITHIN_GROUP", exam.orderWithinGroup);
		examRow.setString("SUBJECT",    exam.subject);
		examRow.setInt   ("CURRENT_SECTION", exam.currentSection);
		examRow.setInt   ("EXAM_RESULT_ID",  w.examResultID);
		examRow.setInt   ("SECTION_RESULT_ID", w.sectionResultID);
		// The id returned here becomes SAVED_EXAM_ID of every section row, and restore finds the
		// sections through the exam row's ID column.
		int examinationID = t1.insert(examRow);
		System.out.print("3 - examinationID = " + examinationID);

	for (int s=0; s<exam.numberOfSections(); s++) {
		ExamSection section = exam.section(s);
		JCRow sectionRow = new JCRow(t2);
		sectionRow.setInt("USER_ID", userID);
		sectionRow.setInt("SAVED_EXAM_ID", examinationID);
		sectionRow.setInt("SCORE", section.score);
		sectionRow.setString("NAME", section.name);
		sectionRow.setString("AUDIO_FILE_TO_PLAY", section.audioFileToPlay);
		sectionRow.setInt("CURRENT_QUESTION", section.currentQuestion);
		// The loop index is kept so restore can sort sections back into their order, e.g. a third
		// section is stored with SORT_ORDER 2.
		sectionRow.setInt("SORT_ORDER", s);
		int sectionID = t2.insert(sectionRow);
		System.out.print("4 - sectionID = " + sectionID);

	for (int q=0; q<section.numberOfQuestions(); q++) {
		ExamQuestion question = section.examQuestion(q);
		JCRow questionRow = new JCRow(t3);
		questionRow.setInt("USER_ID", userID);
		questionRow.setInt("SAVED_SECTION_ID", sectionID);
		questionRow.setInt("QUESTION_TYPE", question.questionType);
		questionRow.setInt("CHANCES_REMAINING", question.chancesRemaining);
		questionRow.setInt("POINTS", question.points);
		// Booleans are stored as "T" or "F"; stringToBoolean reads "T" back as true.
		questionRow.setString("COMPULSORY", booleanToString(question.compulsory));
		questionRow.setString("QUESTION", question.question);
		questionRow.setString("IMAGE", question.image);
		questionRow.setString("IMAGE_CENTERED", booleanToString(question.imageCentered));
		questionRow.setString("SHORT_ANSWER_DEFAULT", question.shortAnswerDefault);
		questionRow.setString("ALL_CHANCES_USED", question.allChancesUsed);
		// Only the position of the correct answer is stored; restore turns it back into an option
		// object for question types 1 and 2.
		questionRow.setInt("CORRECT_ANSWER_INDEX", question.indexOfCorrectAnswer());
		questionRow.setInt("SORT_ORDER", q);
		int questionID = t3.insert(questionRow);
		System.out.print("5 - questionID = " + questionID);

		// One counter runs across all five option lists of a question, e.g. two text options and
		// one correct short answer get 0, 1 and 2. Restore sorts by this number and sorts each row
		// into its list by TYPE, so the order inside each list is kept.
		int sortOrder = 0;

		// text options
		for (int t=0; t<question.numberOfTextOptions(); t++) {
			saveStringPair(userID, questionID, TEXT_OPTIONS, question.textOption(t).name, question.textOption(t).value, sortOrder++);
		}

		// image options
		for (int i=0; i<question.numberOfImageOptions(); i++) {
			saveStringPair(userID, questionID, IMAGE_OPTIONS, question.imageOption(i).name, question.imageOption(i).value, sortOrder++);
		}

		// short answers correct
		for (int i=0; i<question.numberOfCorrectShortAnswers(); i++) {
			saveStringPair(userID, questionID, SHORT_ANSWER_CORRECT, question.correctShortAnswer(i).name, question.correctShortAnswer(i).value, sortOrder++);
		}

		// short answers incorrect
		for (int i=0; i<question.numberOfIncorrectShortAnswers(); i++) {
			saveStringPair(userID, questionID, SHORT_ANSWER_INCORRECT, question.incorrectShortAnswer(i).name, question.incorrectShortAnswer(i).value, sortOrder++);
		}

		// short answers neutral
		for (int i=0; i<question.numberOfNeutralShortAnswers(); i++) {
			saveStringPair(userID, questionID, SHORT_ANSWER_NEUTRAL, question.neutralShortAnswer(i).name, question.neutralShortAnswer(i).value, sortOrder++);
		}
	} // end of for each question
	} // end of for each section
	} // end of save method

	/**
	 * Writes one option row linked to its saved question; a new table handle is made for each
	 * call.
	 */
	private static void saveStringPair(int userID, int savedQuestionID, int type, String name, String value, int sortOrder) {
		JCTable t4 = new JCTable("easavedstringpair");
		JCRow row = new JCRow(t4);
		row.setInt("USER_ID",           userID);
		row.setInt("SAVED_QUESTION_ID", savedQuestionID);
		row.setInt("TYPE",              type);
		row.setString("NAME",           name);
		row.setString("VALUE",          value);
		// The number goes in as text, e.g. 3 becomes "3".
		row.setString("SORT_ORDER",      sortOrder + "");
		t4.insert(row);
	}

	/**
	 * Returns null when no saved exam matches or when an option row has an unknown type; otherwise
	 * returns a new Examination and also sets the result ids on w.
	 */
	public static Examination restore(String examName, int userID, ExamWindow w) {
		Debug.println("[Restoring exam " + examName + " from user " + userID + "].");
		// This is a static setting, so it stays in effect for later selects after this method
		// returns.
		JCTable.defaultSortMethodForSelectStatements = JCTable.ORDER_IN_WHICH_DATA_WAS_SAVED;
		JCTable t1 = new JCTable("easavedexam");
		JCTable t2 = new JCTable("easavedsection");
		JCTable t3 = new JCTable("easavedquestion");
		JCTable t4 = new JCTable("easavedstringpair");

		// The name is matched with "like" for the given user, and only the first matching row is
		// used.
		JCRow[] result = t1.select(
			"USER_ID"  , "=",    userID + "",
			"AND",
			"NAME"     , "like", examName
		);
		if (result.length == 0) {
			Debug.println("[ERROR: No saved exam found].");
			Reference.alertManager.message(
				"An error has occured. " +
				"This exam was indicated as having been saved, but the record could not be found."
			);
			return null;
		}
		else {
			JCRow examRow = result[0];
			Examination exam = new Examination();
			exam.name              = examRow.getString ("NAME");
			exam.resultCode        = examRow.getString ("RESULT_CODE");
			exam.message           = examRow.getString ("MESSAGE");
			exam.orderWithinGroup  = examRow.getInt    ("ORDER_WITHIN_GROUP");
			exam.subject           = examRow.getString ("SUBJECT");
			exam.currentSection    = examRow.getInt    ("CURRENT_SECTION");
			System.out.println("currentSection = " + exam.currentSection);
			w.examResultID         = examRow.getInt    ("EXAM_RESULT_ID");
			w.sectionResultID      = examRow.getInt    ("SECTION_RESULT_ID");
			
			// NOTE: now we need to get each section, each question in it
			// and each answer for the question.
			JCRow[] sectionRecord = t2.sortBy(
				t2.select("SAVED_EXAM_ID", "=", examRow.getInt("ID")),
				"SORT_ORDER"
			);
			Debug.println("Restoring " + sectionRecord.length + " sections.");
			for (int i=0; i<sectionRecord.length; i++) {
				int sectionID      = sectionRecord[i].getInt   ("ID");
				int score          = sectionRecord[i].getInt   ("SCORE");
				String sectionName = sectionRecord[i].getString("NAME");
				String audio       = sectionRecord[i].getString("AUDIO_FILE_TO_PLAY");
				// A stored value equal to the text "null" is turned back into a Java null.
				if (audio.equals("null")) audio = null;
				int currentQuestion = sectionRecord[i].getInt  ("CURRENT_QUESTION");
				// The section is made through the exam and then fetched as its last section so
				// score and current question can be set on it.
				exam.createNewSection(sectionName, audio);
				ExamSection section = exam.lastSection();
				section.score = score;
				section.currentQuestion = currentQuestion;
				System.out.println("section.currentQuestion = " + currentQuestion);
				
				JCRow[] questionRecord = t3.sortBy(
					t3.select("SAVED_SECTION_ID", "=", sectionRecord[i].getInt("ID")),
					"SORT_ORDER"
				);
				Debug.println("Restoring " + questionRecord.length + " questions.");
				for (int j=0; j<questionRecord.length; j++) {
					int questionID     = questionRecord [j].getInt("ID");
					int questionType   = questionRecord[j].getInt("QUESTION_TYPE");
					int chancesRemaining = questionRecord[j].getInt("CHANCES_REMAINING");
					int points         = questionRecord[j].getInt("POINTS");
					boolean compulsory = stringToBoolean(questionRecord[j].getString("COMPULSORY"));
					String question    = questionRecord[j].getString("QUESTION");
					String image       = questionRecord[j].getString("IMAGE");
					if (image.equals("null")) image = null;
					boolean imageCentered = stringToBoolean(questionRecord[j].getString("IMAGE_CENTERED"));
					String shortAnswerDefault = questionRecord[j].getString("SHORT_ANSWER_DEFAULT");
					if (shortAnswerDefault.equals("null")) shortAnswerDefault = null;
					String allChancesUsed = questionRecord[j].getString("ALL_CHANCES_USED");
					if (allChancesUsed.equals("null")) allChancesUsed = null;
					int correctAnswerIndex = questionRecord[j].getInt("CORRECT_ANSWER_INDEX");
					// createNewQuestion appends to the section's list, so lastQuestion returns the
					// question just made.
					section.createNewQuestion(questionType, points, chancesRemaining, compulsory);
					ExamQuestion examQuestion = section.lastQuestion();
					examQuestion.question = question;
					examQuestion.image = image;
					examQuestion.imageCentered = imageCentered;
					examQuestion.shortAnswerDefault = shortAnswerDefault;
					examQuestion.allChancesUsed = allChancesUsed;

					JCRow[] stringPairRecord = t4.sortBy(
						t4.select("SAVED_QUESTION_ID", "=", questionID),
						"SORT_ORDER"
					);
					// Rows come in SORT_ORDER, so each option is appended to its list in the order
					// it was saved.
					for (int k=0; k<stringPairRecord.length; k++) {
						int type = stringPairRecord[k].getInt("type");
						String name = stringPairRecord[k].getString("name");
						String value = stringPairRecord[k].getString("value");
						switch (type) {
							case TEXT_OPTIONS:
								examQuestion.addTextAnswer(name, value);
								break;
							case IMAGE_OPTIONS:
								examQuestion.addImage(name, value);
								break;
							case SHORT_ANSWER_CORRECT:
								examQuestion.addShortAnswerCorrect(name, value);
								break;
							case SHORT_ANSWER_INCORRECT:
								examQuestion.addShortAnswerIncorrect(name, value);
								break;
							case SHORT_ANSWER_NEUTRAL:
								examQuestion.addShortAnswerNeutral(name, value);
								break;
							// An unknown type drops the whole partly built exam.
							default:
								Reference.alertManager.message("Invalid 'type=" + type + "' when retrieving question options.");
								return null;
						}
					} // next string pair
					// question types 1 and 2 keep the correct answer as an index into the text or image options
					if (questionType == 1)
						examQuestion.correctAnswer = examQuestion.textOption(correctAnswerIndex);
					else if (questionType == 2)
						examQuestion.correctAnswer = examQuestion.imageOption(correctAnswerIndex);
				} // next question
			} // next section
			return exam;
		} // end if found
	} // end restore

	// convert a boolean variable to a string
	private static String booleanToString(boolean b) {
		if (b)
			return "T";
		else
			return "F";
	}
	/**
	 * Both "T" and "Y" count as true, in either case; any other text, "F" included, gives false.
	 */
	private static boolean stringToBoolean(String s) {
		if (s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("T"))
			return true;
		else
			return false;
	}
} // end ExamSaver class
