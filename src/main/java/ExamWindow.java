/*
 * Runs one examination for the logged-in user inside a window with the id "EXA", asking one
 * question at a time and recording results in the examresult, sectionresult and essay tables. The
 * constructor checks any existing result row for the exam, then either refuses, resumes through
 * ExamSaver, or deletes the old rows and parses a fresh exam. It then inserts a result row and the
 * first section row. Each submit goes through processQuestion, which scores the answer, shows
 * feedback through the alert manager and calls proceedToNextQuestion before display() redraws the
 * next question. The shared state is the examination's current section and question indexes plus
 * the two database row IDs held in fields.
 */
import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

import java.util.Vector;

class ExamWindow {

    /**
     * The "EXA" window that every element is added to. It is set to null when exam setup fails.
     */
    JCWindow window;
    ExamParser examParser;
    Examination examination;
    String returnPage;
    /**
     * Radio-group id given to every answer checkbox in display() and addImageWithCheckBox, so that
     * selectedOption can tell answer boxes from any other checkboxes in the window.
     */
    int MAIN_GROUP = 1;
    int examResultID; // record in database corresponding to the exam
    int sectionResultID; // record in database corresponding to the section

    private static final int margin = 20;
    public static final int EXAM_NOT_FINISHED = 0;
    public static final int EXAM_FINISHED = 1;

    /**
     * Entry point for taking an exam. Its branches depend on the LOCKED value of an earlier result
     * row: "A" and "Y" show a message and return with no window created; "S" resumes; any other
     * value is wiped so the exam starts over.
     */
    public ExamWindow(ClickableRegion clickableRegion) {

        String examName = clickableRegion.examName;
        String resultCode = clickableRegion.resultCode;
        String message = clickableRegion.message;
        // A null message becomes empty so that display() can skip it. Underscores become spaces,
        // so "Read_carefully" is shown as "Read carefully".
        if (message == null) {
            message = "";
        } else {
            message = StringTools.stringReplaceCaseInsensitive(message, "_", " ");
        }
        int orderWithinGroup = clickableRegion.orderWithinGroup;
        returnPage = clickableRegion.returnPage;

        // if they have already taken the exam make sure they don't have a chance to take it again.

        JCTable resultTable = new JCTable("examresult");
        // Matches on the exam name with "like" plus the current user's ID. Only the first matching
        // row, examResult[0], is examined below.
        JCRow [] examResult = resultTable.select("NAME", "like", examName, "AND", "USER_ID", "=", "" + Reference.eaUser.id);

        Debug.println("examResult.length=" + examResult.length);
        if (examResult.length > 0) {
            Debug.println("examResult[0].getString(LOCKED)=" + examResult[0].getString("LOCKED"));

            // if this results the the student has been writing a test then allow them to hop back in
            int userID = Reference.eaUser.id;
            int examResultID = examResult[0].getInt("ID");
            String lockedState = examResult[0].getString("LOCKED");

            // New and resumed runs both leave the row at "A" while the exam is open, and only
            // proceedToNextQuestion moves it to "Y" or "T" on completion. A row still at "A"
            // therefore means an earlier run never reached the end.
            if (lockedState.equalsIgnoreCase("A")) {
                Reference.alertManager.message("You abruptly ended the application in the middle of this exam. In future please use the log out option so that the exam can be saved.");
                return;
            }

            if (lockedState.equalsIgnoreCase("Y")) {
                Reference.alertManager.message("You have already completed this examination.");
                return;
            }
            // The examination is rebuilt by ExamSaver.restore instead of being parsed from the
            // exam file. If restore yields null, the constructor returns before any window is
            // created.
            if (lockedState.equalsIgnoreCase("S")) {
                this.examResultID = examResultID;
                this.examination = ExamSaver.restore(examName, userID, this);
                if (examination == null) {
                    return;
                }
                // Sets the row back to "A" (or "T" when nothing is scored) for the duration of
                // this run, so a crash before the end blocks re-entry through the first branch
                // above.
                if (examination.maximumScore() != 0) {
                    resultTable.update("LOCKED", "A", "ID", "=", this.examResultID);
                } else {
                // exam has been locked
                    resultTable.update("LOCKED", "T", "ID", "=", this.examResultID);
                }

                createExamWindow();
                display();

                Reference.browserWindow.window.setVisibility(false);
                if (Reference.userAdministrationWindow != null) {
                    if (Reference.userAdministrationWindow.window != null) {
                        Reference.userAdministrationWindow.window.setVisibility(false);
                    }
                }
                Reference.alertManager.message("The examination will continue from when you previously logged out."); 
                // Once the exam is restored, the saved copy is removed so it cannot be resumed a
                // second time.
                deleteSavedExam(this.examResultID);
                return;

            } else {
                // Any other state, including "T", discards the old result row together with its
                // section and essay rows, and the exam is taken from scratch.
                deleteExamAndEssayResults(examResultID);
            }
        }

        createExamWindow();

        String examFilename = clickableRegion.examFilename;
        examParser = new ExamParser(examFilename, examName, resultCode, message, orderWithinGroup);
        // A non-empty returnError means parsing failed. The browser shows the error report, and
        // the window just created is destroyed so no empty exam window stays open.
        if (!examParser.returnError.equals("")) {
            Reference.browserWindow.loadPage(HTMLParser.STRING, "<h1>Error reading ETF file</h1><br>" + examParser.errorReport + "<p><a href=index.html>Home</a>");
            Reference.gui.destroyWindow("EXA");
            window = null;
            return;
        }

        // Filter out any examinations so that the students only receive a subset of the available questions
        examination = clickableRegion.reduceExamination(examParser.examination);
        // reduceExamination may return null. In that case the window is torn down and the global
        // Reference.examWindow is cleared before anything is written to the database.
        if (examination == null) {
            Reference.gui.destroyWindow("EXA");
            window = null;
            Reference.examWindow = null;
            return; 
        }
        display();

        // The browser and user-administration windows are hidden while the exam runs.
        // proceedToNextQuestion makes them visible again at the end.
        Reference.browserWindow.window.setVisibility(false);
        if (Reference.userAdministrationWindow != null) {
            if (Reference.userAdministrationWindow.window != null) {
                Reference.userAdministrationWindow.window.setVisibility(false);
            }
        }

        String lockOutState = "A";
        // When maximumScore() is 0 the row is written as "T" from the start. On a later entry a
        // "T" row falls into the delete-and-retake branch.
        if (examination.maximumScore() == 0) {
            // exam has been locked
            lockOutState = "T";
        }
        JCRow row = new JCRow(resultTable);
        row.setString("NAME", examName);
        row.setString("RESULT_CODE", examination.resultCode);
        row.setInt("ORDER_WITHIN_GROUP", examination.orderWithinGroup);
        row.setInt("USER_ID", Reference.eaUser.id);
        row.setString("SUBJECT", examination.subject);
        row.setString("LOCKED", lockOutState); // If no question are eligible for scoring then notify the database the exam can't change
        // The insert returns the new row's ID. createNewSectionResult and the completion update in
        // proceedToNextQuestion both use it to find this row.
        examResultID = resultTable.insert(row);

        // Must come after examResultID is set, because the section row stores it as
        // EXAM_RESULT_ID.
        createNewSectionResult();
    
    }

    /**
     * Removes a saved exam along with its saved sections, questions and string pairs, level by
     * level. At each level the child rows are selected before the parent rows are deleted, so
     * their IDs are still known. Returns the number of saved-exam rows found, which is 0 when none
     * existed for the given ID.
     */
    public static int deleteSavedExam(int id) {
        // when we lose track of a saved exam we should delete it so it doesn't clog the database
        JCTable savedExam = new JCTable("easavedexam");
        JCRow [] examRows = savedExam.select("EXAM_RESULT_ID", "=", id);

        savedExam.delete("EXAM_RESULT_ID", "=", id);
        for (int i = 0; i < examRows.length; i++) {
            int savedExamID = examRows[i].getInt("ID");
            JCTable savedSection = new JCTable("easavedsection");
            JCRow [] sectionRows = savedSection.select("SAVED_EXAM_ID", "=", savedExamID);
            savedSection.delete("SAVED_EXAM_ID", "=", savedExamID);
            for (int j = 0; j < sectionRows.length; j++) {
                int secID = sectionRows[j].getInt("ID");
                JCTable savedQuestion = new JCTable("easavedquestion");
                JCRow [] questionRows = savedQuestion.select("SAVED_SECTION_ID", "=", secID);
                savedQuestion.delete("SAVED_SECTION_ID", "=", secID);
                for (int k = 0; k < questionRows.length; k++) {
                    int questionID = questionRows[k].getInt("ID");
                    JCTable savedStringPair = new JCTable("easavedstringpair");
                    savedStringPair.delete("SAVED_QUESTION_ID", "=", questionID);
                }
            }
        }
        return examRows.length;
    }

    /**
     * Deletes one examresult row, every sectionresult row that points to it, and every essay row
     * that points to those sections. The section rows are read before they are deleted so their
     * IDs can drive the essay deletes.
     */
    public static void deleteExamAndEssayResults(int id) {
        // remove any saved information if the examination has not been locked
        JCTable examResult = new JCTable("examresult");
        examResult.delete("ID", "=", id);

        JCTable sectionResult = new JCTable("sectionresult");
        JCRow [] rows = sectionResult.select("EXAM_RESULT_ID", "=", id);
        sectionResult.delete("EXAM_RESULT_ID", "=", id);
        for (int i = 0; i < rows.length; i++) {
            JCTable essay = new JCTable("essay");
            int sectionResultID = rows[i].getInt("ID");
            essay.delete("SECTION_RESULT_ID", "=", sectionResultID);
        }
    }

    /**
     * The stored position from windows.txt can override the size given here. This is why the
     * layout code always reads window.w and window.h and never assumes 550 by 500.
     */
    public void createExamWindow() {
        window = Reference.gui.addWindow("EXA", 2, "4th Grade WASL", 200, 113, 550, 500, true);
        window.loadPosition("windows.txt");
        window.changeBackgroundColor(new JCColor(255, 255, 255, 255));
    }

    /**
     * Inserts a section row for examination.currentSection with its non-essay score set to 0.
     * proceedToNextQuestion fills in the real score when the section ends. The new ID goes into
     * sectionResultID, which essay rows reference.
     */
    public void createNewSectionResult() {
        ExamSection section = examination.section(examination.currentSection);
        JCTable sectionResult = new JCTable("sectionresult");
        JCRow row = new JCRow(sectionResult);
        row.setString("SECTION_NAME", section.name);
        row.setInt("EXAM_RESULT_ID", examResultID);
        row.setInt("USER_ID", Reference.eaUser.id);
        row.setInt("MAX_SCORE_INCLUDING_ESSAYS", section.maximumScore());
        row.setInt("RESULT_NON_ESSAY_QUESTIONS", 0);
        sectionResultID = sectionResult.insert(row);
    }

    /**
     * Rebuilds the whole window for the current question. currentPosition is a y coordinate that
     * grows as each block is added: optional message, counter, question text and image, then the
     * answer controls. The Submit button is pinned to the bottom of the window.
     */
    public void display() {
        int currentPosition = 30;
        int textWidth = window.w - (margin * 2);
        JCFont font;
        int status;
        int fontSize = 8;
        font = Reference.virtualScreen.serif8_font;

        // Everything is cleared first, so calling display() again after an answer never leaves
        // controls from the previous question behind.
        window.destroyAllElements();
        ExamSection section = examination.section(examination.currentSection);
        ExamQuestion question = section.examQuestion(section.currentQuestion);

        int questionType = question.questionType;

        // The section's audio plays only on its first question, so moving on to later questions
        // does not replay it.
        if (section.currentQuestion == 0) {
            if (section.audioFileToPlay != null) {
                Reference.soundManager.playSound(section.audioFileToPlay);
            }
        }

        if (examination.message == null) {
            examination.message = "";
        }

        // Any message that the user wishes to have seen by the student writing the exam
        if (!examination.message.equals("")) {
            window.addTextBlock("", examination.message, margin, currentPosition + 14, font, new JCColor(0, 0, 0, 255), textWidth);
            status = JCFontTools.heightOfParagraph(examination.message, font, textWidth, true);
            currentPosition += status + fontSize + 2;
        }

        // The counter is based on questions answered, not on the position in the section. With 3
        // answered out of 20 in total it shows "Question 4 of 20".
        String textToShow = "Question " + (examination.totalQuestionsAnswered() + 1) + " of " + examination.totalNumberOfQuestions();
        window.addTextBlock("", textToShow, margin, currentPosition + 14, font, new JCColor(0, 0, 0, 255), textWidth);
        currentPosition += 24;

        // if is a question with no image then add the question to the top of the window
        if (question.image == null) {
            window.addTextBlock("", question.question, margin, currentPosition + 14, font, new JCColor(0, 0, 0, 255), textWidth);
            status = JCFontTools.heightOfParagraph(question.question, font, textWidth, true) + fontSize;
            status += 2;
            currentPosition += status;
        } else {
            // need to check if exceding the width of the question box
            Reference.graphics.renderImage(null, question.image, 0, 0);
            int width = Reference.graphics.IMAGE_WIDTH;
            int height = Reference.graphics.IMAGE_HEIGHT;

            // if the width of the thing is much wider than what we can show then we will center and render it there.  Otherwise
            // it looks really goofy - the pain of bad design
            if (width > textWidth - 50) {
                question.imageCentered = true;
            }

            if (question.imageCentered) {
                // move the whole question to the top of the window
                window.addTextBlock("", question.question, margin, currentPosition + 14, font, new JCColor(0, 0, 0, 255), textWidth);
                status = JCFontTools.heightOfParagraph(question.question, font, textWidth, true) + fontSize;
                status += 2;
                currentPosition += status;
                window.addImageElement("", question.image, (window.w - width)/2, currentPosition);
                status = Reference.graphics.IMAGE_HEIGHT;
                status += 10;
                currentPosition += status;

            } else {
                // add the image to the right of the window
                window.addImageElement("", question.image, window.w - margin - width, currentPosition);
                int availableTextWidth = textWidth - width - margin;
                window.addTextBlock("", question.question, margin, currentPosition + 14, font, new JCColor(0, 0, 0, 255), availableTextWidth);
                int questionSize = JCFontTools.heightOfParagraph(question.question, font, availableTextWidth, true);
                // The next block starts below whichever is taller, the wrapped text or the image,
                // plus 10 pixels.
                if (questionSize > height) {
                    currentPosition += questionSize + 10;
                } else {
                    currentPosition += height + 10;
                }
            }
        }

        JCCheckBox checkBox;
        int buttonWidth = 110;
        int buttonXPos = (window.w-buttonWidth)/2;

        // For essays a Print Essay button goes at two thirds of the free width, and Submit moves
        // to one third. In a 550 window that puts them at x 293 and x 146; otherwise Submit is
        // centred at 220.
        if (questionType == 5) {
            // Add a button for printing their essay
            window.addButton("PRINT_ESSAY", 2*(window.w-buttonWidth)/3, window.h - margin - 17, buttonWidth, 17, "Print Essay", 9, 0);
            buttonXPos = (window.w-buttonWidth)/3;
        }

        window.addButton("SUBMIT_ANSWER", buttonXPos, window.h - margin - 17, buttonWidth, 17, "Submit Answer", 9, 0);
        JCButton submitButton = window.getButton("SUBMIT_ANSWER");
        submitButton.bgColor = new JCColor(255, 255, 160, 255);

        switch (questionType) {
            case 1 :
                for (int i = 0; i < question.numberOfTextOptions(); i++) {
                    // Checkbox coordinates are given relative to the window's content area, which
                    // is why the border width and title height are subtracted from the position
                    // used for the text.
                    checkBox = window.addCheckBox("EXAM_RESPONSE", margin - window.borderWidth, (currentPosition + 4) - window.borderWidth - window.titleHeight, false);
                    checkBox.radioID = MAIN_GROUP;
                    // intValue holds the option's index, and selectedOption hands it back to
                    // processQuestion to look the option up.
                    checkBox.intValue = i;
                    checkBox.setStyle(2);
                    String optionText = question.textOption(i).name;
                    // a "~" splits the option into a short label and its text
                    String [] words = StringTools.breakSentenceIntoWords(optionText, "~");
                    // An option without "~" is drawn as a single block. "B~Paris" is drawn as a
                    // 20-pixel "B" column at x 50 and "Paris" at x 75, and only the height of the
                    // second part moves the layout down.
                    if (words.length == 1) {
                        window.addTextBlock("", optionText, 50, currentPosition + 14, font, new JCColor(0, 0, 0, 255), textWidth-30);
                        status = JCFontTools.heightOfParagraph(optionText, font, textWidth-30, false);
                        status += 10;
                        currentPosition += status;
                    } else {
                        window.addTextBlock("", words[0], 50, currentPosition + 14, font, new JCColor(0, 0, 0, 255), 20);
                        window.addTextBlock("", words[1], 75, currentPosition + 14, font, new JCColor(0, 0, 0, 255), textWidth-55);
                        status = JCFontTools.heightOfParagraph(words[1], font, textWidth-55, false);
                        status += 10;
                        currentPosition += status;
                    }
                }
                break;
            case 2 :
                Debug.println("Rendering multi-choice images");
                // check to see if there are 4 or more of them.  If so then add 2 images / row.
                if (question.numberOfImageOptions() < 4) {
                    for (int i = 0; i < question.numberOfImageOptions(); i++) {
                        status = addImageWithCheckBox(question.imageOption(i).name, i, margin, currentPosition);
                        currentPosition += status + 10;
                    }
                } else {
                    int previousStatus = 0;
                    for (int i = 0; i < question.numberOfImageOptions(); i++) {
                        if ((i%2) == 0) {
                            previousStatus = addImageWithCheckBox(question.imageOption(i).name, i, margin, currentPosition);
                            if (i == question.numberOfImageOptions() - 1) {
                                // move down for the next question
                                currentPosition += previousStatus;
                            }
                        } else {
                            int secondStatus;
                            secondStatus = addImageWithCheckBox(question.imageOption(i).name, i, textWidth/2, currentPosition);
                            // A row moves down by the taller of its two images plus 10. With an
                            // odd count the final left-hand image moves the position down by its
                            // own height, without the 10.
                            if (previousStatus > secondStatus) {
                                currentPosition += previousStatus + 10;
                            } else {
                                currentPosition += secondStatus + 10;
                            }
                        }
                    }
                }
                break;

            case 4 :
                JCTextArea textArea = window.addTextArea("SHORT_ANSWER", margin, currentPosition, textWidth, 1, font, "");
                textArea.select(0, 0); 
                window.getTextArea("SHORT_ANSWER").endMark = "";
                break;

            case 5 :
                // The essay box fills the space between the layout and the button strip. With h
                // 500, currentPosition 120 and a line height of 12, that is (500 - 17 - 40 - 120)
                // / 12 = 26 lines.
                int numberOfLines = (window.h - 17 - margin*2 - currentPosition)/Reference.virtualScreen.serif8_font.getCharacter("a").lineHeight;
                if (numberOfLines < 1) {
                    numberOfLines = 1; // some windows are really small
                }
                textArea = window.addTextArea("ESSAY", margin, currentPosition, textWidth, numberOfLines, font, "");
                textArea.select(0, 0);
                window.getTextArea("ESSAY").endMark = "";
                break;

            default:
                Debug.error("Invalid question type in ExamWindow.display()");
                break;
        }
    }

    /**
     * Draws one image option and places its checkbox halfway down the image, to the left of it.
     * Returns the image height so the caller can lay out the rows.
     */
    private int addImageWithCheckBox(String imageFilename, int optionNumber, int xPosition, int currentPosition) {
        window.addImageElement("", imageFilename, xPosition+margin, currentPosition);
        Reference.graphics.renderImage(null, imageFilename, 0, 0);
        int yPosition = currentPosition + ((Reference.graphics.IMAGE_HEIGHT)/2) - window.borderWidth - window.titleHeight - 3;

        // Make sure that there is sufficient window space to hold the entire image
        if (yPosition + 25 > window.h) {
            Reference.alertManager.message("A critical error has occured. This examination contains images that are too large and they cannot all fit within the standard examination window. Please reduce the size of the images or provide fewer image options.");
            return Reference.graphics.IMAGE_HEIGHT;
        }

        JCCheckBox checkBox = window.addCheckBox("EXAM_RESPONSE", xPosition - window.borderWidth, yPosition, false);
        checkBox.radioID = MAIN_GROUP;
        checkBox.intValue = optionNumber;
        checkBox.setStyle(2);
        return Reference.graphics.IMAGE_HEIGHT;
    }

    /**
     * Grades the current question by its type. A correct answer adds question.points to the
     * section score and advances. A wrong answer uses up one chance. When no chances are left, it
     * advances with no score. Every advance returns early on EXAM_FINISHED, because the window has
     * already been destroyed and display() must not run.
     */
    public void processQuestion() {
        ExamSection section = examination.section(examination.currentSection);
        ExamQuestion question = section.examQuestion(section.currentQuestion);
        String answer;
        StringPair option;
        int status;

        switch (question.questionType) {

            case 2 :
            case 1 :
                // Returns -1 when no answer box is ticked. In that case the user is prompted and
                // no chance is used.
                int selectedOption = selectedOption();
                if (selectedOption == -1) {
                    createAlert("Please select one of the answers.");
                    return;
                }
                if (question.questionType == 1) {
                    option = question.textOption(selectedOption);
                } else {
                    option = question.imageOption(selectedOption);
                }

                // The option is compared by reference, so correctAnswer has to be the same
                // StringPair object that is stored in the option list; an equal copy would not
                // count as correct.
                if (option == question.correctAnswer) {
                    // The student got it right!
                    if (!option.value.equals("") && !option.value.equalsIgnoreCase("no-response")) {
                        createAlert(option.value);
                    }
                    section.score += question.points;
                    status = proceedToNextQuestion();
                    if (status == EXAM_FINISHED) {
                        return;
                    }
                    display();
                } else {
                    // The student got it incorrect!
                    if (!option.value.equals("") && !option.value.equalsIgnoreCase("no-response")) {
                        answer = option.value;
                    } else {
                        answer = null;
                    }

                    // With 2 chances, the first wrong pick leaves 1 and asks the user to try
                    // again. The second leaves 0, shows the feedback plus the queued
                    // allChancesUsed text, and moves on with no points.
                    question.chancesRemaining--;
                    if (question.chancesRemaining <= 0) {
                        if (answer != null) {
                            createAlert(answer);
                        }
                        if (question.allChancesUsed != null) {
                            createAlertQueued(question.allChancesUsed);
                        }
                        status = proceedToNextQuestion();
                        if (status == EXAM_FINISHED) {
                            return;
                        }
                        display();
                    } else {
                        createAlertWithTryAgainMessage(answer);
                    }
                }
                break;

            case 4 :
                // The response is stripped of . , " ' ( and ) and split on spaces. Then each word
                // list is checked in turn, compared without regard to case: correct, incorrect,
                // neutral, the word "pass", and finally the default message.
                String string = window.getTextArea("SHORT_ANSWER").getText();
                string = StringTools.characterRemove(string, '.');
                string = StringTools.characterRemove(string, ',');
                string = StringTools.characterRemove(string, '"');
                string = StringTools.characterRemove(string, '\'');
                string = StringTools.characterRemove(string, '('); 
                string = StringTools.characterRemove(string, ')');

                StringTools tools = new StringTools();
                // For example, "(The Moon)." becomes "The Moon" and then the words "The" and
                // "Moon". A correct entry named "moon" would match.
                Vector parsedString = tools.breakStringIntoWordsSeparatedByStringCaseInsensitive(string, " ");
                StringPair stringPair = firstMatchBetweenStringsAndStringPairNames(question.shortAnswerCorrect, parsedString); 
                if (stringPair != null) {
                    // we got it correct
                    if (!stringPair.value.equals("") && !stringPair.value.equalsIgnoreCase("no-response")) {
                        createAlert(stringPair.value);
                    }
                    section.score += question.points;
                    status = proceedToNextQuestion();
                    if (status == EXAM_FINISHED) {
                        return;
                    }
                    display();
                    return;
                }

                // The question was incorrect, see if there are any wrong answers that we should
                // be looking for
                window.getTextArea("SHORT_ANSWER").setText("");
                window.getTextArea("SHORT_ANSWER").select(0, 0);
                stringPair = firstMatchBetweenStringsAndStringPairNames(question.shortAnswerIncorrect, parsedString); 
                if (stringPair != null) {
                    if (!stringPair.value.equals("") && !stringPair.value.equalsIgnoreCase("no-response")) {
                        createAlert(stringPair.value);
                    }
                    question.chancesRemaining--;
                    String errMessage;
                    if (!stringPair.value.equals("") && !stringPair.value.equalsIgnoreCase("no-response")) {
                        errMessage = stringPair.value;
                    } else {
                        errMessage = null;
                    }
                    if (question.chancesRemaining <= 0) {
                        if (errMessage != null) {
                            createAlert(errMessage);
                        }
                        if (question.allChancesUsed != null) {
                            createAlertQueued(question.allChancesUsed);
                        }
                        status = proceedToNextQuestion();
                        if (status == EXAM_FINISHED) {
                            return;
                        }
                        display();
                    } else {
                        createAlertWithTryAgainMessage(errMessage);
                    }
                    return;
                }

                // See if we got something that tells the grader that there is some other concern that the display
                // should know about.  This happens when the response does not agree with the correct or the wrong
                // answers.
                stringPair = firstMatchBetweenStringsAndStringPairNames(question.shortAnswerNeutral, parsedString);
                // A neutral match only shows its message. It neither uses a chance nor advances,
                // so the same question stays on screen.
                if (stringPair != null) {
                    if (!stringPair.value.equals("") && !stringPair.value.equalsIgnoreCase("no-response")) {
                        createAlert(stringPair.value);
                    }
                    // Don't reduce the number of responses due to a neutral keyword
                    return;
                }

                // Typing "pass" alone skips the question with no points and no chance used.
                if (string.equalsIgnoreCase("pass") || string.equalsIgnoreCase("pass.")) {
                    // the user could pass on any question by typing in pass.  This is to prevent the
                    // student from getting partial credit for a question when the student types in a
                    // brief nonsense answer
                    status = proceedToNextQuestion();
                    if (status == EXAM_FINISHED) {
                        return;
                    }
                    display();
                    return;
                }


                // Nothing matched any list, so the optional default message is used as feedback,
                // and the response costs a chance like any wrong answer.
                if (question.shortAnswerDefault != null) {
                    createAlert(question.shortAnswerDefault);
                }
                question.chancesRemaining--;
                String errMessage = null;
                if (question.shortAnswerDefault != null) {
                    errMessage = question.shortAnswerDefault;
                }
                if (question.chancesRemaining <= 0) {
                    if (errMessage != null) {
                        createAlert(errMessage);
                    }
                    if (question.allChancesUsed != null) {
                        createAlertQueued(question.allChancesUsed);
                    }
                    status = proceedToNextQuestion();
                    if (status == EXAM_FINISHED) {
                        return;
                    }
                    display();
                } else {
                    createAlertWithTryAgainMessage(errMessage);
                }
                break;

            case 5 :
                String essayResponse = window.getTextArea("ESSAY").getText();
                // the essay is graded later
                if (question.points != 0) {
                    JCTable essay = new JCTable("essay");
                    JCRow row = new JCRow(essay);
                    row.setString("QUESTION", question.question);
                    row.setString("TEXT", essayResponse);
                    row.setInt("USER_ID", Reference.eaUser.id);
                    row.setInt("SECTION_RESULT_ID", sectionResultID);
                    row.setInt("MAX_SCORE", question.points);
                    row.setInt("GRADE", -1);
                    essay.insert(row);
                }

                status = proceedToNextQuestion();
                if (status == EXAM_FINISHED) {
                    return;
                }
                display();
                break;

            default:
                createAlert("Invalid question-type found: " + question.questionType);
        }
    }

    /**
     * Checks each pair against every word and returns the first pair that matches, ignoring case.
     * The loop runs over pairs on the outside, so the order of the pair list sets the priority,
     * not the order of the words. Returns null if either list is empty or nothing matches.
     */
    private StringPair firstMatchBetweenStringsAndStringPairNames(Vector stringPair, Vector strings) {
        for (int k = 0; k < stringPair.size(); k++) {
            for (int j = 0; j < strings.size(); j++) {
                if (((StringPair)stringPair.elementAt(k)).name.equalsIgnoreCase((String)strings.elementAt(j))) {
                    return (StringPair)stringPair.elementAt(k);
                }
            }
        }
        return null;
    }

    /**
     * Moves on by one question. At the end of a section it writes the section's non-essay score
     * and moves to the next section. After the last section it locks the exam, closes the window
     * and returns EXAM_FINISHED. Otherwise it returns EXAM_NOT_FINISHED, and the caller redraws
     * with display().
     */
    public int proceedToNextQuestion() {
        // Move to the next question
        ExamSection section = examination.section(examination.currentSection);
        section.examQuestion(section.currentQuestion);
        section.currentQuestion++;
        if (section.currentQuestion >= section.numberOfQuestions()) {
            // we've done everything in this section
            JCTable sectionResult = new JCTable("sectionresult");
            // section.score is the sum of points from correctly answered choice and short-answer
            // questions. Essay points are not included here.
            sectionResult.update("RESULT_NON_ESSAY_QUESTIONS", section.score, "ID", "=", sectionResultID);

            // and move to the next section
            examination.currentSection++;
            if (examination.currentSection > examination.numberOfSections() - 1) {
            }
            if (examination.currentSection >= examination.numberOfSections()) {
                // we've done everything on the entire exam!
                // Tell the database that this exam has been locked so that the student can't write it
                // if they restart their computer or log out
                if (examination.maximumScore() != 0) {
                    JCTable examResult = new JCTable("examresult");
                    examResult.update("LOCKED", "Y", "ID", "=", examResultID);
                } else {
                    // if no questions have been used to generate scores then the exam
                    // can no longer be saved and rerun
                    JCTable examResult = new JCTable("examresult");
                    examResult.update("LOCKED", "T", "ID", "=", examResultID);
                }

                Reference.gui.destroyWindow("EXA");
                Reference.examWindow = null;
                // The browser is shown again only when no alert window is open. Feedback shown for
                // the last answer stays visible on its own.
                if (AlertManager.alertWindow == null) {
                    Reference.browserWindow.window.setVisibility(true);
                    if (Reference.userAdministrationWindow != null) {
                        if (Reference.userAdministrationWindow.window != null) {
                            Reference.userAdministrationWindow.window.setVisibility(true);
                        }
                    }

                }
                System.out.print("EXAM_END_RETURN_PAGE=" + returnPage);
                // A null returnPage leaves the browser on whatever page it was showing.
                if (returnPage != null) {
                    Reference.browserWindow.loadPage(HTMLParser.HTML_FILE, returnPage); 
                }
                return EXAM_FINISHED;
            }
            // A new row is inserted for the section just entered, so its essays and its final
            // score go to that section's own record.
            createNewSectionResult(); // need to insert a new section result into the database
        }
        return EXAM_NOT_FINISHED;
    }

    /**
     * The exam window is hidden while the alert is shown, and runs of spaces in the text are
     * collapsed to a single space.
     */
    public void createAlert(String alertString) {
        window.setVisibility(false);
        alertString = StringTools.removeRepeatedCharacters(alertString, ' ');
        Reference.alertManager.message(alertString);
    }

    /**
     * Same as createAlert, but it calls messageQueued so the text follows any alert already
     * showing, as with allChancesUsed after the answer feedback.
     */
    public void createAlertQueued(String alertString) {
        window.setVisibility(false);
        alertString = StringTools.removeRepeatedCharacters(alertString, ' ');
        Reference.alertManager.messageQueued(alertString);
    }


    /**
     * Scans every checkbox in the window, ignores those outside MAIN_GROUP, and returns the
     * intValue (option index) of the first ticked one. Returns -1 when none is ticked.
     */
    public int selectedOption() {
        int checkBoxSelected = -1;
        for (int i = 0; i < window.numberOfCheckBoxes; i++) {
            JCCheckBox checkBox = window.checkBox[i];
            if (checkBox.radioID == MAIN_GROUP) {
                Debug.println("Checkbox " + i + " of same family found - the intValue is " + checkBox.intValue);
                 if (checkBox.selected()) {
                    checkBoxSelected = checkBox.intValue;
                    Debug.println("CheckBoxSelected = " + checkBoxSelected);
                    return checkBoxSelected;
                 }
            } 
        }

        Debug.println("No selected Checkbox");
        return checkBoxSelected;
    }

    /**
     * Null or empty feedback becomes just "Please try again.". Otherwise spaces are collapsed and
     * trailing ones trimmed, and a period is added unless the text already ends in "." or "!".
     * "Wrong answer" becomes "Wrong answer. Please try again." and "Close!" becomes "Close! Please
     * try again.".
     */
    private void createAlertWithTryAgainMessage(String alertString) {
        window.setVisibility(false);
        if (alertString == null) {
            createAlert("Please try again.");
        } else if (alertString.equals("")) {
            createAlert("Please try again.");
        } else {
            alertString = StringTools.stringWithTrailingCharactersTrimmed(StringTools.removeRepeatedCharacters(alertString, ' '), ' ');
            char [] buf = alertString.toCharArray();
            String tempString;
            char lastChar = buf[buf.length-1];
            if (lastChar == '.' || lastChar == '!') {
                tempString = alertString + " Please try again.";
            } else {
                tempString = alertString + ". Please try again.";
            }
            createAlert(tempString);
        }
    }

    /**
     * Prints the current essay question with the typed response, separated by a line of
     * underscores as wide as a printed line. The user's name is added when one is logged in. Any
     * exception from printing is shown as an alert and does not end the exam.
     */
    public void printEssay() {
        ExamSection section = examination.section(examination.currentSection);
        ExamQuestion question = section.examQuestion(section.currentQuestion);
        String questionString = question.question;
        String essayString = window.getTextArea("ESSAY").getText();
        String breakString = StringTools.stringRepeated("_", PageableText.lineWidthInCharacters);
        String string;
        if (Reference.eaUser != null) {
            string = "Question: " + questionString + "\n" + breakString + "\n\nResponse by " + Reference.eaUser.firstName + " " + Reference.eaUser.lastName + ":\n\n" + essayString;
        } else {
            string = "Question: " + questionString + "\n" + breakString + "\n\n" + essayString;
        }

        System.out.println(string);
        try {
            PageableText.printString(string);
        } catch (Exception e) {
            createAlert("An error occured while trying to print: " + e);
        }
    }
}
