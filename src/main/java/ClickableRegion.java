import java.util.Vector;

// This class contains the information necessary to execute an action (such as launching an exam) when the user has clicked on a region. It is stored within HTMLComponent objects.


class ClickableRegion {

	// Constants...
	public static final int HTML_PAGE = 0;	// The action required is to show an HTML page given by the filename stored within.
	public static final int EXAM_LAUNCHER = 1;	// The action required is to launch an exam given by the below details.
	public static final int SURVEY_LAUNCHER = 2;	// The action required is to launch a survey with an ID given by "int surveyID".
	public static final int SURVEY_PRINTER = 3;	// The action required is to print the results of a survey with an ID given by "int surveyID".
	public static final int PLAY_SOUND = 4;	// The action required is to play the sound file stored within.
	public static final int STOP_SOUND = 5;	// The action required is to stop the sound file stored within.
	public static final int INTERNAL_INSTRUCTION = 6;	// The action required is given by an InternalInstructionHyperlink.

	// Variables...
	// Clickable region:
	int x1,y1;	// Defines the position of the hyperlink on the HTMLPage.
	int x2,y2;

	/**
	 * Only the fields belonging to this link type are set. All other fields keep their Java
	 * defaults.
	 */
	int typeOfLink;	// One of the link type constants above.

	// HTML Page:
	String HTMLFilename;	// The filename of the HTML file required.

	// Exam launcher parameters:
	String examFilename;	// The filename of the exam required.
	String examName;	// The name of the exam to be shown to the user.
	String message;	// Message to be displayed to the user at the conclusion of the exam.
	String soundFile;
	InternalInstructionHyperlink internalInstructionHyperlink;

	int orderWithinGroup;	// This number is used to order the hyperlinks within a group.

	// Survey launcher / printer parameters:
	int surveyID;	// The ID number of the survey.

	// Scoring (also applies to surveys):
	String returnPage;	// When the exam or survey is complete, the given HTML page is loaded into the browser. If this is blank, then the same page is reloaded into the browser
	/**
	 * section and maxScore are parallel arrays. reduceExamination reads maxScore[i] for
	 * section[i], so maxScore must be at least as long as section.
	 */
	String[] section;	// Each string is the name of an exam section required. If maxScore[n]=-1 then all questions within the section are used.
	int[] maxScore;	// Each number defines the maximum score allowed (used for randomly generating exams with different questions every time); a value of -1 means use the entire section.
	String resultCode;	// Code used to report the user's score.


	// Constructor: HTML PAGE
	public ClickableRegion(String HTMLFilename){
		typeOfLink = HTML_PAGE;
		this.HTMLFilename = HTMLFilename;
	}


	// Constructor: SURVEY LAUNCHER
	public ClickableRegion(int surveyID){
		typeOfLink = SURVEY_LAUNCHER;
		this.surveyID = surveyID;
	}


	// Constructor: EXAM LAUNCHER
	public ClickableRegion(String examFilename,String examName,String section[],int maxScore[],String returnPage,String resultCode,String message,int orderWithinGroup){
		typeOfLink = EXAM_LAUNCHER;

		// Assign parameters:
		this.examFilename = examFilename;
		this.examName = examName;
		this.section = section;
		this.maxScore = maxScore;
		this.returnPage = returnPage;
		this.resultCode = resultCode;
		this.message = message;
		this.orderWithinGroup = orderWithinGroup;
	}


	// Constructor: SURVEY PRINTER
	public ClickableRegion(int surveyID,int mode){
		// Any mode other than SURVEY_PRINTER ends the whole program with exit status 0.
		if(mode == SURVEY_PRINTER){
			typeOfLink = SURVEY_PRINTER;
			this.surveyID = surveyID;
		}
		else{
			System.out.println("Invalid mode within constructor ClickableRegion(int, int)");
			System.exit(0);
		}
	}


	// Constructor: AUDIO
	public ClickableRegion(String soundFile,int typeOfLink){
		// Only the two sound types are accepted. Any other value ends the program.
		if(typeOfLink == PLAY_SOUND || typeOfLink == STOP_SOUND){
			this.typeOfLink = typeOfLink;
			this.soundFile = soundFile;
		}
		else{
			System.out.println("Invalid mode within constructor ClickableRegion(String, int)");
			System.exit(0);
		}
	}

	// Constructor: INTERNAL INSTRUCTION
	public ClickableRegion(String resultHTMLPage,String message,int typeOfLink){
		// Only INTERNAL_INSTRUCTION is accepted. Any other value ends the program.
		if(typeOfLink == INTERNAL_INSTRUCTION){
			this.typeOfLink = typeOfLink;
			internalInstructionHyperlink = new InternalInstructionHyperlink(resultHTMLPage,message);
		}
		else{
			System.out.println("Invalid mode " + typeOfLink + " within constructor ClickableRegion(String, String, int)");
			System.exit(0);
		}
	}


	/**
	 * The corners are stored as given. No ordering between x1 and x2, or between y1 and y2, is
	 * enforced.
	 */
	public void setPosition(int x1,int y1,int x2,int y2){
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}


	// REDUCE EXAMINATION
	// Given an Examination object, this method reduces its contents down to just the sections and questions requested by the user (given in this ClickableRegion object). If there was an error, then it reports it and it returns null.
	public Examination reduceExamination(Examination unreducedExamination){
		// The exam passed in is changed in place: its section list is replaced, and sampled
		// sections get new question lists. The same object is returned on success.
		int i, j, k;
		ExamSection section;
		int points;
		int total;
		boolean flag;
		ExamQuestion question;
		Vector examSections, examQuestions;

		// The output sections follow the order of this.section, not the order in the examination
		// file.
		examSections = new Vector();

		// For each section that needs to be independently included in the output exam:
		for(i=0; i<this.section.length; i++){

			// Grab the requested section from the unreduced exam specification.
			section = unreducedExamination.sectionWithName(this.section[i]);

			// 1. Check if section doesn't exist.
			if(section == null){
				// A missing section reports an alert immediately and abandons the whole reduction.
				Reference.alertManager.message("The examination text file is valid but there was an error with the <a eref=...> tag. The section '" + this.section[i] + "' does not exist within the examination text file.");
				return null;
			}

			// 2. Check if random questions must be selected to create reduced exam section.
			if(maxScore[i] != -1){
				// Fill the questions vector with random questions up to the maximum score.
				examQuestions = new Vector();
				points = maxScore[i];
				total = 0;
				// The loop makes up to 100,000 random draws. Compulsory questions may be taken on
				// any draw, others only when j % 100 == 0, which is 1,000 chances. For example,
				// maxScore 10 with questions worth 3, 4 and 6 can stop at 10 via 4 + 6.
				for(j=0; j<100000; j++){
					// Select a random question.
					question = section.examQuestion((int)(Math.random() * section.numberOfQuestions()));

					// Check if it is compulsory. Every 1 in 100 iterations, accept a non-compulsory question (to put some randomness in the decisions).
					if(question.compulsory == true || j % 100 == 0){

						// Check if it exceeds the maximum points limit.
						if(total + question.points <= points){

							// Check if the same question has already been randomly selected.
							flag = false;
							// Questions are compared by identity, so the same ExamQuestion object
							// is never added twice.
							for(k=0; k<examQuestions.size(); k++){
								if(question == (ExamQuestion)examQuestions.elementAt(k)){
									flag = true;
									break;
								}
							}
							if(flag == false){
								// Include the question within the exam!
								examQuestions.add(question);
								total += question.points;

								// Only an exact match stops early. Otherwise all draws run and the
								// set may total less than the limit.
								if(total == points){
									// The selected questions match the points requirements.
									break;
								}
							}

						}
					}
				}

				// 3. Check if we couldn't find enough questions (probably because the text file was badly configured). Report this and quit.
				if(j == 100000 && examQuestions.size() == 0){
					// Failure is reported only when nothing fits at all. A partial total below
					// maxScore is accepted silently.
					Reference.alertManager.message("The examination text file is valid but there was an error with the <a eref=...> tag. The section '" + this.section[i] + "' requires random questions with the total number of points not exceeding " + points + ", however no questions in the section could be found with " + points + " points or less. Please adjust the examination text file or use a smaller value for the point parameter within the <a eref=...> tag.");
					return null;
				}

				// OK, if we made it here then the contents of "examQuestions" describe the exact ExamQuestion objects that will be within our output exam. Set the section object to point to the question vector that was just constructed.
				section.examQuestions = examQuestions;
				// The section object taken from the examination now holds the sampled list, so its
				// original question list is gone.
				examSections.add(section);
			}
			else{
				// A random selection is not required. Instead, simply use all of the section.
				examSections.add(section);
			}
		}  // This is the end of the loop that processes each section requested by the user.

		// OK, if we got this far then it should be safe to completely toss out the old section vector within "unreducedExamination" and replace it with the brand new one we just built.
		unreducedExamination.sections = examSections;
		// This check runs after the replacement, so on this path the exam passed in is left with
		// the empty section list.
		if(examSections.size() == 0){
			Reference.alertManager.message("For some reason there were no sections defined in the 'eref' tag. This should have been caught by the EMLParser.");
			return null;
		}
		else{
			// We passed all tests and the exam was successfully created.
			return unreducedExamination;
		}
	}
}
