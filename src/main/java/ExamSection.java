/*
 * Holds one named section of an exam: its questions in insertion order in a Vector, the score, an
 * audio file name and the index of the current question. Questions are added only through
 * createNewQuestion and read back by index, and maximumScore adds up their points.
 */
import java.util.Vector;

class ExamSection {
	int score;
	String name;
	String audioFileToPlay;
	Vector examQuestions;
	public int currentQuestion;

	public ExamSection(String name){
		this.name = name;
		audioFileToPlay = "";
		examQuestions = new Vector();
		currentQuestion = 0;
		score = 0;
	}

	// add up the points for each question as the maximum score
	public int maximumScore() {
		// An empty section gives 0.
		int counter = 0;
		for (int i=0; i<numberOfQuestions(); i++)
			counter += examQuestion(i).points;
		return counter;
	}

	public ExamQuestion createNewQuestion(int questionType, int points, int chancesRemaining, boolean compulsory) {
		ExamQuestion q = new ExamQuestion(questionType, points, chancesRemaining, compulsory);
		examQuestions.add(q);
		return q;
	}

	public int numberOfQuestions() {
		return examQuestions.size();
	}

	/**
	 * On an empty section this asks for index -1, which throws ArrayIndexOutOfBoundsException.
	 */
	public ExamQuestion lastQuestion() {
		return (ExamQuestion) examQuestions.elementAt(numberOfQuestions() - 1);
	}

	public ExamQuestion examQuestion(int i) {
		return (ExamQuestion) examQuestions.elementAt(i);
	}
} // end class ExamSection
