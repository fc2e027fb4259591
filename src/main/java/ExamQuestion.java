/*
 * Holds one exam question: its type, scoring settings, question text with an optional image,
 * answer options kept as separate StringPair lists per kind, a reference to the correct option,
 * and feedback texts. The parser fills it through the add methods right after creating it, and
 * readers use the count and index accessors. The last* accessors return the pair just added, which
 * the parser uses to set correctAnswer.
 */
import java.util.Vector;

class ExamQuestion {

    /**
     * Type codes compared by the parser and by indexOfCorrectAnswer; a new question takes its code
     * from the constructor.
     */
    public static final int UNDEFINED = 0;
    public static final int MULTIPLE_CHOICE_TEXT = 1;
    public static final int MULTIPLE_CHOICE_IMAGES = 2;
    public static final int SHORT_ANSWER = 4;
    public static final int ESSAY = 5;
    int questionType = UNDEFINED; // MULTIPLE_CHOICE_TEXT, MULTIPLE_CHOICE_IMAGES, SHORT_ANSWER or ESSAY.
    int chancesRemaining;
    int points;
    boolean compulsory; // True if must be attempted or failed.
    public String question;
    public String image; // if not null, contains an image to go at top of question.
    public boolean imageCentered;
    Vector textOptions; // Vector of StringPair options, eg: 'Copyright' 'Description' 'Paste'.
    Vector imageOptions; // Vector of StringPair options, eg: 'c:\images\copyright.gif' 'c:\images\description.gif' 'c:\images\paste.gif'
    /**
     * indexOfCorrectAnswer finds it by reference comparison, so it must be the very object added
     * to the list.
     */
    StringPair correctAnswer; // this will point to one of the answer options.
    String essayResponse; // Only used if question type is ESSAY.

    /**
     * Short-answer pairs grouped by outcome; the parser fills them from the correct, incorrect and
     * neutral tags.
     */
    Vector shortAnswerCorrect;
    Vector shortAnswerIncorrect;
    Vector shortAnswerNeutral;
    String shortAnswerDefault; // if no correct answer, use this.
    String allChancesUsed; // If all chances have been used, this is the feedback supplied.


    /**
     * All option lists start empty so counts and loops work before any answer is added; question,
     * correctAnswer, shortAnswerDefault and essayResponse stay null until they are set.
     */
    public ExamQuestion(int questionType, int points, int chancesRemaining, boolean compulsory) {
        this.questionType = questionType;
        this.points = points;
        this.chancesRemaining = chancesRemaining;
        this.compulsory = compulsory;
        textOptions = new Vector();
        imageOptions = new Vector();
        shortAnswerCorrect= new Vector();
        shortAnswerIncorrect= new Vector();
        shortAnswerNeutral= new Vector();
        image = null;
        imageCentered = false;
        allChancesUsed = null;
    }

    public void addTextAnswer(String option, String value) {
        textOptions.add(new StringPair(option, value));
    }

    public void addImage(String option, String value) {
        imageOptions.add(new StringPair(option, value));
    }


    public void addShortAnswerCorrect(String option, String value) {
        shortAnswerCorrect.add(new StringPair(option, value));
    }

    public void addShortAnswerIncorrect(String option, String value) {
        shortAnswerIncorrect.add(new StringPair(option, value));
    }

    public void addShortAnswerNeutral(String option, String value) {
        shortAnswerNeutral.add(new StringPair(option, value));
    }



    // ****************************************************************************************************************
    public int numberOfTextOptions() {
        return textOptions.size();
    }

    // ****************************************************************************************************************
    public int numberOfImageOptions() {
        return imageOptions.size();
    }

    public int numberOfCorrectShortAnswers() {
        return shortAnswerCorrect.size();
    }

    public int numberOfIncorrectShortAnswers() {
        return shortAnswerIncorrect.size();
    }

    public int numberOfNeutralShortAnswers() {
        return shortAnswerNeutral.size();
    }

    // ****************************************************************************************************************
    public StringPair correctShortAnswer(int i) {
        // elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
        return (StringPair)shortAnswerCorrect.elementAt(i);
    }

    // ****************************************************************************************************************
    public StringPair incorrectShortAnswer(int i) {
        return (StringPair)shortAnswerIncorrect.elementAt(i);
    }

    // ****************************************************************************************************************
    public StringPair neutralShortAnswer(int i) {
        return (StringPair)shortAnswerNeutral.elementAt(i);
    }


    // ****************************************************************************************************************
    public StringPair lastTextOption() {
        // Throws ArrayIndexOutOfBoundsException when the list is empty; the parser calls these
        // only right after an add.
        return (StringPair)textOptions.elementAt(numberOfTextOptions() - 1);
    }

    // ****************************************************************************************************************
    public StringPair lastImageOption() {
        return (StringPair)imageOptions.elementAt(numberOfImageOptions() - 1);
    }

    // ****************************************************************************************************************
    public StringPair lastCorrectShortAnswer() {
        return (StringPair)shortAnswerCorrect.elementAt(numberOfCorrectShortAnswers() - 1);
    }


    // ****************************************************************************************************************
    public StringPair textOption(int i) {
        return (StringPair)textOptions.elementAt(i);
    }

    // ****************************************************************************************************************
    public StringPair imageOption(int i) {
        return (StringPair)imageOptions.elementAt(i);
    }


    // ****************************************************************************************************************
    public int indexOfCorrectAnswer() {
        // Searches textOptions for multiple-choice text and imageOptions for every other type,
        // comparing by reference. It returns -1 when no stored option is the correctAnswer object,
        // e.g. for a short-answer question, whose correct pair lives in shortAnswerCorrect.
        if (questionType == MULTIPLE_CHOICE_TEXT) {
            for (int i=0; i<numberOfTextOptions(); i++)
                if (textOption(i) == correctAnswer)
                    return i;
        } else {
            for (int i=0; i<numberOfImageOptions(); i++)
                if (imageOption(i) == correctAnswer)
                    return i;
        }
        return -1; // null answer, shouldn't happen
    }

}
