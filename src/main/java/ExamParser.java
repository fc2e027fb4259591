/*
 * Parses an exam text file into an Examination of sections and questions, then prints either the
 * first error or a dump of each parsed question. createExamination reads the whole file as
 * characters and splits it into [tag] contents and the free text between tags. processTag handles
 * each tag and sets textBetweenTagsCaptureMode, which decides what processTextBetweenTag does with
 * the text that follows. processQuestion checks the per-question counters when the next question
 * or section starts, or at end of input, then zeroes them. Any step reports failure by setting
 * returnError, which createExamination checks after every character so it stops at the first
 * error.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parsing state lives in fields shared by the process methods rather than being passed as
 * arguments; the constructor runs the whole parse.
 */
class ExamParser {

    StringTools stringTools;
    Examination examination;
    /**
     * Message from the tag or text just processed; empty means no error so far. createExamination
     * sets it empty before scanning, and processTag and processQuestion overwrite it when they
     * find a problem.
     */
    String returnError;
    /**
     * Full result of createExamination: empty on success, otherwise the message prefixed with the
     * file name and line.
     */
    String errorReport;
    /**
     * Opened by openDataFile, read by readETFFile and closed by closeDataFile; it stays null if
     * the first open fails.
     */
    private RandomAccessFile file;

    // What to do with captured text between [tags]:
    public static final int TBT_NO_CAPTURE = 0;
    /**
     * Each mode sends the next text fragment to one place in the current question: the question
     * text, a correct, incorrect or neutral answer, the short-answer default, or the
     * all-chances-used feedback.
     */
    public static final int TBT_QUESTION = 1;  // Includes essay question
    public static final int TBT_CORRECT = 2;
    public static final int TBT_INCORRECT = 3;
    public static final int TBT_NEUTRAL = 4;
    public static final int TBT_DEFAULT = 5;
    public static final int TBT_ALL_CHANCES_USED = 6;

    /**
     * Set by the most recent tag and applied to the text between that tag and the next one; it
     * starts at 0 (TBT_NO_CAPTURE), so text before the first tag is ignored.
     */
    int textBetweenTagsCaptureMode;

    // ******************************************************************************************************************
    public ExamParser(
    String fileName,
    String name,
    String resultCode, // Required by Examination().
    String message, // Required by Examination().
    int orderWithinGroup // Required by Examination().
    ) {
        stringTools = new StringTools();
        // The parse runs inside the constructor, so creating an ExamParser both builds examination
        // and reports on it.
        errorReport = createExamination(fileName, name, resultCode, message, orderWithinGroup);
        if (errorReport.equals(""))
            System.out.println("All questions of examination have been parsed\n\n");
        else {
            System.out.println(errorReport);
        }
        // Print out results:
        if (errorReport.equals(""))
            for (int section = 0; section < examination.numberOfSections(); section++) {
                // The dump lists each question's settings and its text and image options as
                // name/response pairs; the short-answer lists are not printed.
                ExamSection s = examination.section(section);
                System.out.println("--------- Section " + s.name + " -------------");
                for (int question = 0; question < s.numberOfQuestions(); question++) {
                    ExamQuestion eq = s.examQuestion(question);
                    System.out.println("QUESTION " + question + ":");
                    System.out.println("questionType=" + eq.questionType);
                    System.out.println("chancesRemaining=" + eq.chancesRemaining);
                    System.out.println("points=" + eq.points);
                    System.out.println("question=" + eq.question);
                    System.out.println("compulsory=" + eq.compulsory);
                    System.out.println("allChancesUsed=" + eq.allChancesUsed);
                    for (int text = 0; text < eq.textOptions.size(); text++) {
                        System.out.println("text " + text + " option=" + eq.textOption(text).name);
                        System.out.println("text " + text + " response=" + eq.textOption(text).value);
                    }
                    for (int image = 0; image < eq.imageOptions.size(); image++) {
                        System.out.println("image " + image + " filename=" + eq.imageOption(image).name);
                        System.out.println("image " + image + " response=" + eq.imageOption(image).value);
                    }
                }
            }

    } // ExamParser()

    public static void main(String args[]) {
        // Reads maths.txt relative to the working directory; the null resultCode and message are
        // stored on the Examination unchanged.
        new ExamParser("maths.txt", "test", null, null, 0); // Pass null for optional parameters.
    }


    // ****************************************************************************************************************
    // Read <dataFile> and return it as a char[]. Return null if data file could not be read properly.
    public char[] readETFFile(String dataFile) {
        // openDataFile swallows failures, so a null file is the only sign that the open failed.
        openDataFile(dataFile);
        if (file == null) return null;
        // Read the entire contents of <dataFile>:
        byte[] buffer = null;
        try {
            // The buffer is sized from the file length at this moment, and readFully either fills
            // all of it or throws.
            buffer = new byte[(int)file.length()];
            file.readFully(buffer);
        } catch (Exception e) {
            return null;
        }
        closeDataFile();

        // Convert byte buffer to string:
        String data = new String(buffer);

        // Replace any tab characters with space:
        data = StringTools.stringReplaceCaseInsensitive(data, "\t", " ");

        // Tabs were turned into spaces above because the later trimming and splitting treat only '
        // ' as whitespace; the bytes were decoded with the platform default charset.
        return data.toCharArray();

    }


    // ****************************************************************************************************************
    // Create an examination from contents of <dataFile>.
    public String createExamination(
    String dataFile,
    String name,
    String resultCode, // Required by Examination()
    String message, // Required by Examination()
    int orderWithinGroup // Required by Examination()
    ) {

        char input[] = null;

        // Read <dataFile> to input[]
        input=null;
        input=readETFFile(dataFile); // Read ETF file to char[].

        // Null covers both a file that cannot be opened and one that fails to read; returnError
        // gets the short form and the caller gets the form with the file name.
        if (input==null) {
            returnError = "ETF file not found";
            return "ETF file not found: '" + dataFile + "'";
        }

        // tagContents gathers the characters of the [tag] being read, and textBetweenTags gathers
        // the text since the last ']'; each is cleared once it has been handed on.
        String tagContents = "";
        String textBetweenTags = "";
        returnError = "";
        // Each call starts a fresh Examination with the caller's identifying values; processTag
        // adds the sections and questions.
        examination = new Examination();
        examination.name = name;
        examination.resultCode = resultCode;
        examination.message = message;
        examination.orderWithinGroup = orderWithinGroup;
        boolean insideTag = false;

        // Break <data> into lines and words.
        int lineNumber = 1;
        // A single pass, character by character: '[' switches to tag mode and ']' switches back,
        // so tags cannot nest and a ']' outside a tag is kept as ordinary text.
        for (int i=0; i<input.length; i++) {
            char currentCharacter = input[i];

            // Counted before any other handling, so newlines inside tags and in text both advance
            // the line reported in errors.
            if (currentCharacter == '\n') {
                lineNumber++;
            }

            // Inside a tag every character except ']' is kept as is, including newlines;
            // processTag later trims only spaces.
            if (insideTag) {  // We are currently reading text inside a [tag]:
                if (currentCharacter == ']') {
                    insideTag = false;  // Finished reading tag.
                    // The tag is processed before the text after it is read, so the capture mode
                    // it sets applies to that text.
                    processTag(tagContents);  // Process just-read contents of tag.
                    tagContents = "";
                    textBetweenTags = "";  // Reset text between tags after processing tag.
                } else
                    tagContents = tagContents + currentCharacter;
            } else { // We are not inside a tag.
                if (currentCharacter == '[') {
                    insideTag = true;  // Started reading tag.
                    // Text is handled at the opening '[' of the next tag, using the mode set by
                    // the previous tag. E.g. '[correct] Paris : Well done [incorrect]' hands '
                    // Paris : Well done ' to processTextBetweenTag under TBT_CORRECT.
                    processTextBetweenTag(textBetweenTags);  // Process text we have captured since last tag.
                    textBetweenTags = "";
                } else { // We are not inside a tag ...
                    // Newlines become spaces:
                    if (currentCharacter == '\n')
                        currentCharacter = ' ';

                    // Carriage returns are dropped so files with CRLF line ends give the same text
                    // as LF files; the continue skips only the error check, and nothing in this
                    // iteration could have set an error.
                    if (currentCharacter == '\r')
                        continue;  // Control-M.

                    // We are not inside a tag, so accumulate text into textBetweenTags:
                    textBetweenTags = textBetweenTags + currentCharacter;
                }
            }


            // Checked after each character so parsing stops at the first tag or fragment that set
            // an error, reporting the line counted so far.
            if (returnError != "")
                return "Error reading " + dataFile + ", line " + lineNumber + ". " + returnError;

        }

        // If still haven't found a tag for the last question:
        if (!insideTag) {
            // Text after the last tag has no following '[' to trigger it, so it is handled here;
            // the final question is then validated, since no later tag will do so.
            processTextBetweenTag(textBetweenTags);
            processQuestion();
        }

        // Catches errors raised by the two calls above.
        if (returnError != "")
            return "Error reading " + dataFile + ", line " + lineNumber + ". " + returnError;
        else
            return "";
    }


    // ****************************************************************************************************************
    private void processTag(String tagContentsNotTrimmed) {
        // Trim tagContentsNotTrimmed to get rid of any spaces at start or end: (eg: "   section ")
        String tag = tagContentsNotTrimmed;
        // Spaces are trimmed at both ends and runs of spaces collapsed, so the split yields one
        // word per token. E.g. '  question-type=essay   points=2 ' becomes 'question-type=essay
        // points=2', giving the command 'question-type=essay'.
        tag = StringTools.stringWithTrailingCharactersTrimmed(tag, ' ');
        tag = StringTools.stringWithLeadingCharactersTrimmed(tag, ' ');
        tag = StringTools.removeRepeatedCharacters(tag, ' ');

        // Break tag into words:
        Vector words = stringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(tag, " ");
        String command = (String)words.elementAt(0);

        String commandParameter = "";
        // Only the second word is kept as the parameter, so '[subject Pure Maths]' sets the
        // subject to 'Pure'.
        if (words.size() > 1)
            commandParameter = (String)words.elementAt(1);

        System.out.println("Tag: " + tag);

        // If isn't a tag like "text:"=xx", then clear this flag:
        textBetweenTagsCaptureMode = TBT_NO_CAPTURE;
        // The capture mode was reset just above, so text after subject, section and question-type
        // tags is discarded; only the question, correct, incorrect, neutral, default and
        // all-chances-used tags choose a mode.
        if (command.equalsIgnoreCase("subject")) {
            examination.subject = commandParameter;
        } else if (command.equalsIgnoreCase("section")) {
            // commandParameter contains section name, which is enclosed between double quotes.
            // Extract parameters:
            Hashtable parameters = stringTools.getNameAndValueParametersFromLine(tag, ' ', '=');
            // Null when the tag has no audio parameter, and passed on to the new section as is.
            String value = (String)parameters.get("audio");
            examination.createNewSection(commandParameter, value);
            // The previous question is validated while questionType still holds its type. Setting
            // UNDEFINED afterwards means that question text and correct or incorrect answers
            // before the next question-type tag are not stored, and the next processQuestion
            // checks nothing.
            processQuestion();
            questionType = ExamQuestion.UNDEFINED;
        } else if ((command.length() >= 13) && (command.substring(0, 13).equalsIgnoreCase("question-type"))) {
            // Get question type (eg: multiple-choice-text) and parameters (eg: points=, chances=, compulsory=)
            Hashtable parameters = stringTools.getNameAndValueParametersFromLine(tag, ' ', '=');
            // The type is the value of the command word itself, e.g. 'question-type=short-answer',
            // which is why the command is matched on its first 13 characters rather than by
            // equality.
            String questionTypeString = (String)parameters.get("question-type");
            // A missing key and an empty value are both rejected before the previous question is
            // validated.
            if (questionTypeString == null) {
                returnError = "Invalid tag [" + tag + "] - question-type not provided";
                return;
            }
            if (questionTypeString.equals("")) {
                returnError = "Invalid tag [" + tag + "] - question-type not provided";
                return;
            }
            // Validates the question being closed before the new one is created; the counters it
            // zeroes then belong to the new question.
            processQuestion();

            // Try and process parameters:
            String pointsString = (String)parameters.get("points"); // Returns null if not present.
            String chancesString = (String)parameters.get("chances");
            String compulsoryString = (String)parameters.get("compulsory");
            // Points and chances default to 1 when omitted; a non-integer value stops the parse
            // before the new question is created.
            int points=1, chances=1;
            boolean compulsory=false;
            if (pointsString != null) {
                try {
                    points = Integer.parseInt(pointsString);
                } catch (Exception e) {
                    returnError = "Invalid format for 'points' parameter, 'points=" + pointsString + "'";
                    return;
                }
            }
            if (chancesString != null) {
                try {
                    chances = Integer.parseInt(chancesString);
                } catch (Exception e) {
                    returnError = "Invalid format for 'chances' parameter, 'chances=" + chancesString + "'";
                    return;
                }
            }
            // Presence alone sets compulsory, whatever its value: 'compulsory=no' also gives true.
            if (compulsoryString != null)
                compulsory = true;

            // Type names compare without case. questionType is set before the question is created,
            // so later text fragments are routed by this type.
            if (questionTypeString.equalsIgnoreCase("multiple-choice-text")) {
                questionType = ExamQuestion.MULTIPLE_CHOICE_TEXT;
                // The question goes into the most recently created section.
                examination.lastSection().createNewQuestion(questionType, points, chances, compulsory);
            } else if (questionTypeString.equalsIgnoreCase("multiple-choice-images")) {
                questionType = ExamQuestion.MULTIPLE_CHOICE_IMAGES;
                examination.lastSection().createNewQuestion(questionType, points, chances, compulsory);
            } else if (questionTypeString.equalsIgnoreCase("short-answer")) {
                questionType = ExamQuestion.SHORT_ANSWER;
                examination.lastSection().createNewQuestion(questionType, points, chances, compulsory);
            } else if (questionTypeString.equalsIgnoreCase("essay")) {
                questionType = ExamQuestion.ESSAY;
                examination.lastSection().createNewQuestion(questionType, points, chances, compulsory);
            } else {
                returnError = "Unsupported question type '" + questionTypeString + "'";
                return;
            }

        } else if (command.equalsIgnoreCase("question")) {
            // The question text itself arrives later as the next text fragment. image and centered
            // only set fields on the question created by the last question-type tag, and centered
            // needs no value.
            textBetweenTagsCaptureMode = TBT_QUESTION;
            Hashtable parameters = stringTools.getNameAndValueParametersFromLine(tag, ' ', '=');
            if ((String)parameters.get("image") != null)
                examination.lastSection().lastQuestion().image = (String)parameters.get("image");
            if ((String)parameters.get("centered") != null)
                examination.lastSection().lastQuestion().imageCentered = true;

        } else if (command.equalsIgnoreCase("correct")) {
            // These tags only choose where the next text fragment goes; counting and storing
            // happen in processTextBetweenTag.
            textBetweenTagsCaptureMode = TBT_CORRECT;

        } else if (command.equalsIgnoreCase("incorrect")) {
            textBetweenTagsCaptureMode = TBT_INCORRECT;

        } else if (command.equalsIgnoreCase("neutral")) {
            textBetweenTagsCaptureMode = TBT_NEUTRAL;

        } else if (command.equalsIgnoreCase("default")) {
            textBetweenTagsCaptureMode = TBT_DEFAULT;

        } else if (command.equalsIgnoreCase("all-chances-used")) {
            textBetweenTagsCaptureMode = TBT_ALL_CHANCES_USED;
        } else
            returnError = "Unsupported tag found '" + tag + "'";

    } // processTag()

    // When reading an ETF, this indicates the type of question we are currently reading:
    public int questionType = ExamQuestion.UNDEFINED;

    // The following are used to ensure that each question has the specified number of answers:
    public int numberOfCorrectAnswersSupplied, numberOfAnswersSupplied, questionStated;

    // ****************************************************************************************************************
    private void processQuestion() {

        // Validate the previous question:
        switch (questionType) {

            // Multiple-choice questions need exactly one correct answer, at least two answers in
            // all and exactly one [question] tag. E.g. one [correct], two [incorrect] and one
            // [question] give counts 1, 3 and 1, which pass. Each case stops at its first failed
            // check, so only one message is reported.
            case ExamQuestion.MULTIPLE_CHOICE_TEXT:
                if (numberOfCorrectAnswersSupplied > 1) {
                    returnError = "More than one correct answer ([correct] tag) was supplied for previous multiple-choice-text question.";
                    break;
                }
                if (numberOfCorrectAnswersSupplied == 0) {
                    returnError = "No correct answer ([correct] tag) was supplied for previous multiple-choice-text question.";
                    break;
                }
                if (numberOfAnswersSupplied < 2) {
                    returnError = "At least two answers must be provided for previous multiple-choice-text question.";
                    break;
                }
                if (questionStated != 1) {
                    returnError = "Each multiple-choice-text question must have exactly one [question] tag";
                    break;
                }
                break;

            // Same checks as the text case; [correct] and [incorrect] both count toward the answer
            // total.
            case ExamQuestion.MULTIPLE_CHOICE_IMAGES:
                if (numberOfCorrectAnswersSupplied > 1) {
                    returnError = "More than one correct answer ([correct] tag) was supplied for previous multiple-choice-image question.";
                    break;
                }
                if (numberOfCorrectAnswersSupplied == 0) {
                    returnError = "No correct answer ([correct] tag) was supplied for previous multiple-choice-image question.";
                    break;
                }
                if (numberOfAnswersSupplied < 2) {
                    returnError = "At least two answers must be provided for previous multiple-choice-image question.";
                    break;
                }
                if (questionStated != 1) {
                    returnError = "Each multiple-choice-image question must have exactly one [question] tag";
                    break;
                }
                break;

            // A short-answer question may have several correct answers but needs at least one; the
            // answer total is not checked.
            case ExamQuestion.SHORT_ANSWER:
                if (numberOfCorrectAnswersSupplied == 0) {
                    returnError = "No correct short answer ([correct] tag) was supplied for previous short-answer question.";
                    break;
                }
                if (questionStated != 1) {
                    returnError = "Each short-answer question must have exactly one [question] tag";
                    break;
                }
                break;

            // Essays are checked only for their [question] tag. UNDEFINED matches no case, so
            // nothing is checked before the first question or after a section tag; the counters
            // are zeroed after the switch whether or not a check failed.
            case ExamQuestion.ESSAY:
                // Only need to check that a [question] tag was provided:
                if (questionStated != 1) {
                    returnError = "The essay question must have exactly one [question] tag";
                    break;
                }
                break;
        }
        // Reset for next question:
        numberOfCorrectAnswersSupplied = numberOfAnswersSupplied = questionStated = 0;
    }


    // ****************************************************************************************************************
    private void processTextBetweenTag(String fragment) {
        // Splits on ':' into option and value; only the first two pieces are read. E.g. ' France :
        // Wrong, try again ' gives option 'France' and value 'Wrong, try again' once trimmed.
        Vector fragmentWords = stringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(fragment, ":");
        String option = (String)fragmentWords.elementAt(0); // eg: 'Argentina'
        String value = "";
        // value stays empty when the split yields a single piece.
        if (fragmentWords.size() > 1)
            value = (String)fragmentWords.elementAt(1); // eg: 'The text is '2+2 = 4' and it is correct!'".
        option = StringTools.stringWithTrailingCharactersTrimmed(option, ' ');
        option = StringTools.stringWithLeadingCharactersTrimmed(option, ' ');
        value = StringTools.stringWithTrailingCharactersTrimmed(value, ' ');
        value = StringTools.stringWithLeadingCharactersTrimmed(value, ' ');

        switch (textBetweenTagsCaptureMode) {
            case TBT_NO_CAPTURE:
                break;
            case TBT_QUESTION:
                // This includes question type of essay.
                System.out.println("{Question}" + fragment);
                // The whole untrimmed fragment, not the option/value split, becomes the question
                // text, so a ':' in a question is kept. It is stored and counted only when a
                // question-type tag has set one of the four types.
                if ((questionType == ExamQuestion.MULTIPLE_CHOICE_TEXT) | (questionType == ExamQuestion.MULTIPLE_CHOICE_IMAGES) |
                (questionType == ExamQuestion.SHORT_ANSWER) | (questionType == ExamQuestion.ESSAY)
                ) {
                    examination.lastSection().lastQuestion().question = fragment;
                    questionStated++;
                }
                break;
            case TBT_CORRECT:
                // Each correct answer is added to the list for the question's type, and
                // correctAnswer is pointed at that same object so indexOfCorrectAnswer can find it
                // by reference. A second [correct] moves the pointer, and processQuestion rejects
                // it for multiple-choice questions. Essays and undefined types store nothing.
                if (questionType == ExamQuestion.MULTIPLE_CHOICE_TEXT) {
                    examination.lastSection().lastQuestion().addTextAnswer(option, value);
                    examination.lastSection().lastQuestion().correctAnswer = examination.lastSection().lastQuestion().lastTextOption();
                    numberOfAnswersSupplied++;
                    numberOfCorrectAnswersSupplied++;
                }
                if (questionType == ExamQuestion.MULTIPLE_CHOICE_IMAGES) {
                    examination.lastSection().lastQuestion().addImage(option, value);
                    examination.lastSection().lastQuestion().correctAnswer = examination.lastSection().lastQuestion().lastImageOption();
                    numberOfAnswersSupplied++;
                    numberOfCorrectAnswersSupplied++;
                }
                if (questionType == ExamQuestion.SHORT_ANSWER) {
                    examination.lastSection().lastQuestion().addShortAnswerCorrect(option, value);
                    examination.lastSection().lastQuestion().correctAnswer = examination.lastSection().lastQuestion().lastCorrectShortAnswer();
                    numberOfAnswersSupplied++;
                    numberOfCorrectAnswersSupplied++;
                }
                break;

            case TBT_NEUTRAL:
                // Neutral answers are stored as short answers for any question type and count
                // toward the answer total.
                examination.lastSection().lastQuestion().addShortAnswerNeutral(option, value);
                numberOfAnswersSupplied++;
                break;

            case TBT_INCORRECT:
                // Incorrect answers go to the list for the type and count toward the total but not
                // toward the correct count.
                if (questionType == ExamQuestion.MULTIPLE_CHOICE_TEXT) {
                    examination.lastSection().lastQuestion().addTextAnswer(option, value);
                    numberOfAnswersSupplied++;
                }
                if (questionType == ExamQuestion.MULTIPLE_CHOICE_IMAGES) {
                    examination.lastSection().lastQuestion().addImage(option, value);
                    numberOfAnswersSupplied++;
                }
                if (questionType == ExamQuestion.SHORT_ANSWER) {
                    examination.lastSection().lastQuestion().addShortAnswerIncorrect(option, value);
                    numberOfAnswersSupplied++;
                }
                break;

            case TBT_DEFAULT:
                // Default and all-chances-used feedback take the whole fragment, untrimmed; only
                // default counts as an answer.
                examination.lastSection().lastQuestion().shortAnswerDefault = fragment;
                numberOfAnswersSupplied++;
                break;

            case TBT_ALL_CHANCES_USED:
                examination.lastSection().lastQuestion().allChancesUsed = fragment;
                break;

        }
    }


    // **************************************************************************************************************
    // **************************************************************************************************************
    private void openDataFile(String dataFileName) {
        // A failure to open is swallowed and the field is left as it was; readETFFile checks it
        // for null.
        try {
            file = new RandomAccessFile(dataFileName, "r");
        } catch (IOException ioException) {
        }
    }

    // **************************************************************************************************************
    private void closeDataFile() {
        // Close errors are ignored, since the contents have already been read.
        try {
            file.close();
        } catch (java.io.IOException ioe) {
        }
    }

}
