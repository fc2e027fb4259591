/*
 * Keeps an exam's sections in insertion order in a Vector and recomputes every total by walking
 * those sections on each call, so nothing is cached. Sections are appended by createNewSection and
 * fetched by index or name.
 */
import java.util.Vector;

class Examination
{
	public int currentSection;
	Vector sections = new Vector ();
	String name = "";
	String resultCode ="";
	String message ="";
	int orderWithinGroup;
	String subject;

	//=====================================================
	public int numberOfSections()
	{
		return sections.size();
	}

//=====================================================

	public int totalNumberOfQuestions()
	{
		int total = 0;
		for (int i = 0; i < this.numberOfSections(); i++)
			total += this.section(i).numberOfQuestions();
		return total;
	}

//=====================================================

	public int totalQuestionsAnswered()
	{
		int total = 0;
		for (int i = 0; i < this.numberOfSections(); i++)
			total += this.section(i).currentQuestion;
		return total;
	}

//=====================================================

	public int maximumScore()
	{
		int total = 0;
		for (int i = 0; i < this.numberOfSections(); i++)
		{
			for (int j = 0; j < this.section(i).numberOfQuestions(); j++)
			{
				// Sums points over all questions, e.g. sections holding questions worth 2+3 and 5
				// give 10.
				total += this.section(i).examQuestion(j).points;
			}
		}
		return total;
	}

//=====================================================

	public ExamSection lastSection()
	{
		// Needs at least one section; with none, elementAt(-1) throws
		// ArrayIndexOutOfBoundsException.
		return (ExamSection)sections.elementAt(numberOfSections() - 1);
	}

//=====================================================

	public ExamSection section(int i)
	{
		return (ExamSection)sections.elementAt(i);
	}

//=====================================================

	public void createNewSection(String sectionName, String audioFileToPlay)
	{
		ExamSection newSection = new ExamSection(sectionName);
		newSection.audioFileToPlay = audioFileToPlay;
		// Appending makes the newest section the one lastSection returns.
		sections.add(newSection);
	}

//=====================================================

// returns null if the section can't be found
	public ExamSection sectionWithName(String name)
	{
		for (int i=0; i < numberOfSections(); i++)
			if (section(i).name.equalsIgnoreCase(name))
				return section(i);
		return null;
	}

//=====================================================

	public Examination()
	{
		currentSection = 0;
	}

//=====================================================

} // end of class Examination
