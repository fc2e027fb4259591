import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

import java.util.Vector;

/**
 * Shows one survey question at a time and adds each submitted answer to the running totals in the
 * surveyquestion and surveyoption tables.
 */
class SurveyWindow {
	public JCWindow window;
	public int currentQuestion;		//which question we're displaying
	public Vector surveyQuestions;
	public Vector surveyOptions;
	public JCTable questionTable;
	public JCTable optionTable;
	public int surveyID;
	
	/**
	 * Creates new survey window
	 */
	public SurveyWindow(int s) {
		int w = 550;
		int h = 410;
		// Centres the 550x410 window on the screen; for example, a 1024 wide screen gives x =
		// (1024-550)/2 = 237.
		window = Reference.gui.addWindow("SURVEY",3,"Survey",(Global.screenResolutionX-w)/2,(Global.screenResolutionY-h)/2,w,h,true);
		window.changeBackgroundColor(new JCColor(255,255,255,255));
		
		//query survey questions and options from database
		surveyID = s;
		// Loaded before the taken check, so surveyQuestions is never null even when the window
		// closes at once.
		loadQuestionsAndOptions();
		
		//make sure user hasn't taken survey already
		if (userHasTakenSurvey(Reference.surveyUser.id,surveyID)) {
			// Nothing is drawn, and the survey is not recorded again for this user.
			window.destroy();
			Reference.browserWindow.loadPage(HTMLParser.GENERAL_MESSAGE,"This survey has already been taken.<br><br><a href=index.html>Home</a>");
			return;
		} else {
			//record that this user has completed the survey
			recordSurveyAsTaken(Reference.surveyUser.id,surveyID);
		}
		
		
		// Reached only on a first visit, which is already recorded as taken, so opening an empty
		// survey still counts as taking it.
		if ((surveyQuestions.size()==0)) {
			//empty survey
			window.destroy();
			Reference.browserWindow.loadPage(HTMLParser.GENERAL_MESSAGE,"This survey has no questions defined.<br><br><a href=index.html>Home</a>");
		} else {
			draw();
		}
	}
	
	/**
	 * True when any surveycompleted row matches both the user and the survey.
	 */
	public boolean userHasTakenSurvey(int userID,int surveyID) {
		JCTable table = new JCTable("surveycompleted");
		JCRow r[] = table.select("USER_ID","=",""+userID+"","AND","SURVEY_ID","=",""+surveyID);
		if (r.length>0) {
			return true;
		} else {
			return false;
		}
	}
	
	public void recordSurveyAsTaken(int userID,int surveyID) {
		JCTable table = new JCTable("surveycompleted");
		table.insert("USER_ID="+userID+" SURVEY_ID="+surveyID);
	}

	/**
	 * Loads all questions and options for this survey from database
	 */
	public void loadQuestionsAndOptions() {
		surveyQuestions = new Vector();		//create vector to contain all questions
		questionTable = new JCTable("surveyquestion");		//open table
		// Question order is the order returned here, and currentQuestion indexes into this list.
		JCRow questions[] = questionTable.select("SURVEY_ID","=",surveyID);			//load all questions
		for (int i=0;i<questions.length;i++) {
			surveyQuestions.addElement(questions[i]);			//add question to vector
		}
		
		surveyOptions = new Vector();		//create vector to contain all options
		optionTable = new JCTable("surveyoption");		//open table
		// Options for the whole survey are cached once and filtered per question when drawing.
		JCRow options[] = optionTable.select("SURVEY_ID","=",surveyID);		//load all options
		for (int i=0;i<options.length;i++) {
			surveyOptions.addElement(options[i]);//add option to vector
		}
	}	
		
	public final int MAIN_GROUP = 1;
	final JCFont nfont = Reference.virtualScreen.serif8_font;
	/**
	 * Draws the survey question
	 */
	public void draw() {
		window.destroyAllElements();
		JCRow question = (JCRow)surveyQuestions.elementAt(currentQuestion);
		//draw question number
		int xPadding=20;
		int yPadding=20;
		int w = window.w-xPadding*2;
		JCColor nfontColor = new JCColor(0,0,0,255);
		// currentQuestion is zero based, so index 0 of 5 questions shows "Question 1 of 5".
		String questionNumberString = "Question "+(currentQuestion+1)+" of "+surveyQuestions.size();
		window.addTextBlock("",questionNumberString,xPadding,yPadding+14,nfont,nfontColor,w);
		yPadding+=24;
		//draw question-------------------
		window.addTextBlock("",question.getString("QUESTION"),xPadding,yPadding+14,nfont,nfontColor,w).bold=true;
		//adjust ypos of window elements below text
		yPadding+=JCFontTools.heightOfParagraph(question.getString("QUESTION"),nfont,w,true);
		
		yPadding+=10;
		
		
		//draw options--------
		int questionType = question.getInt("TYPE");
		int questionID = question.getInt("ID");
		// Only TYPE 0 is a number scale; every other value is drawn as multiple choice.
		if (questionType==0) {		//number scale----------
			//determine what range of numbers to draw for scale
			int maxNumberScaleScore = question.getInt("NUMBER_SCALE_MAX_SCORE");
			// Centres a row of 50 pixel cells; with w=550 and a maximum of 5, xStart = (550-250)/2
			// = 150.
			int xStart = (window.w-maxNumberScaleScore*50)/2;
			//draw radio boxes and numbers
			for (int i=0;i<maxNumberScaleScore;i++) {
				window.addTextBlock("",""+(i+1),xStart+15+i*50,yPadding+14,nfont,new JCColor(0,0,0,255),w-30);
				//add radio button----------
				JCCheckBox cb = window.addCheckBox("SURVEY_OPTION",xStart-window.borderWidth+i*50,yPadding+3-window.borderWidth-window.titleHeight,false);
				// Every survey checkbox is in radio group 1, which is the group selectedOption
				// scans.
				cb.radioID=1;			//radio group
				// Zero-based scale position; process adds 1 to turn it into the score.
				cb.intValue=i;
				cb.setStyle(2);		//draw all on left
				
			}
		} else {	//multiple-choice question----------
			//get options from questionID
			Vector options = getCachedOptionsFromQuestionID(questionID);
			int optionsToDraw = options.size();
			yPadding+=5;
			for (int i=0;i<optionsToDraw;i++) {
				//get option
				JCRow option = (JCRow)options.elementAt(i);
				// Only the first 8 options are drawn; any extra options bring up a message
				// instead.
				if (i>=8) {
					Reference.alertManager.message("This question contains more than 8 options. Multiple-choice question currently only support 8 options; please edit the survey question to reduce the number of options.");
					// Takes back the 35 pixel gap added after the eighth option, because that
					// option was not the last one.
					yPadding-=35;	//adjust down to account for checkboxes outside of screen
					break;
				}
				window.addTextBlock("",option.getString("OPTION"),xPadding+30,yPadding+14,nfont,new JCColor(0,0,0,255),w-30);
				//addcheckbox
				JCCheckBox cb = window.addCheckBox("SURVEY_OPTION",xPadding,yPadding+3-window.borderWidth-window.titleHeight,false);
					// No gap after the last option, so the submit button sits directly below it.
					if (i<optionsToDraw-1) yPadding+=35;
					cb.radioID=1;		//place in group 1
					// Stores the option ID, not the index, so process can find the option by ID.
					cb.intValue=option.getInt("ID");		//store optionID in checkbox
					cb.setStyle(2);		//draw all on left
			}
		}
		//draw submit button--------------------
		window.addButton("SUBMIT_SURVEY_QUESTION",(window.w-135)/2,yPadding+15,135,17,"Submit Response",9,0);
	}
	
	/**
	 * Retrieves the options for a particular question
	 * @param	questionID ID of the question in the surveyquestion table
	 * @return	Vector containing the JCRows of each option
	 */
	public Vector getCachedOptionsFromQuestionID(int questionID) {
		Vector v = new Vector();
		for (int i=0;i<surveyOptions.size();i++) {
			JCRow option = (JCRow)surveyOptions.elementAt(i);
			if (option.getInt("SURVEY_QUESTION_ID")==questionID) {
				v.add(option);
			}
		}
		return v;
	}
	
	/**
	 * Retrieves option JCRow from option ID
	 * @param	optionID ID of the option in the surveyoption table
	 * @return returns JCRow matching the ID
	 */
	public JCRow getCachedOptionFromOptionID(int optionID) {
		for (int i=0;i<surveyOptions.size();i++) {
			JCRow option = (JCRow)surveyOptions.elementAt(i);
			if (option.getInt("ID")==optionID) {
				return option;
			}
		}
		//not found
		return null;
	}
	
	/**
	 * Records data to the database
	 */
	public void process() {
		// -1 means nothing is selected; no counts change, but the survey still moves to the next
		// question.
		int option = selectedOption();
		if (option!=-1) {
			
			//increment number of questions answered total
			JCRow question = (JCRow)surveyQuestions.elementAt(currentQuestion);		//get current question
			int questionType = question.getInt("TYPE");
			int id = question.getInt("ID");				//id in surveyquestion table
			int responses = question.getInt("RESPONSES");
			// Adds 1 to the RESPONSES value loaded when the window opened, not a value read again
			// from the table.
			questionTable.update("RESPONSES",responses+1,"ID","=",id);
			if (questionType==0) {		//number scale
				//increment score
				int score = question.getInt("NUMBER_SCALE_SCORE");
				// The scale value is intValue+1, so picking the third box (intValue 2) adds 3.
				score+=(option+1);
				questionTable.update("NUMBER_SCALE_SCORE",score,"ID","=",id);
			} else {	//multiple choice
				//get ID of selected option
				int optionID = selectedOption();
				//increment number of times chosen for this option
				JCRow option2 = getCachedOptionFromOptionID(optionID);
				int times = option2.getInt("NUMBER_OF_TIMES_SELECTED");
				optionTable.update("NUMBER_OF_TIMES_SELECTED",times+1,"ID","=",optionID);
			}
		}
		//increment question
		currentQuestion++;
		// After the last question the window closes and the global reference is cleared.
		if (currentQuestion>(surveyQuestions.size()-1)) {
			window.destroy();
			Reference.surveyWindow=null;
			
			Reference.alertManager.message("Thanks for taking this survey, your feedback is important to us. Please log out now.");
		} else {
			draw();
		}
	}
	
	/**
	 * Returns the intValue of the first selected box in group 1, or -1 when none is selected.
	 */
	public int selectedOption() {
		int option=-1;
		for (int i=0;i<window.numberOfCheckBoxes;i++) {
			JCCheckBox cb = window.checkBox[i];
			if ((cb.radioID==1) && cb.selected()) return cb.intValue;		//intvalue of 0+ indicates which option/number scale is selected
		}
		return option;
	}
}
