/*
 * Builds survey result reports from the survey, surveyquestion and surveyoption tables in two
 * forms. printSurveyResults writes a standalone HTML page, with a bar graph JPEG per option
 * question, into the results directory and opens it in the default browser. displaySurveyResults
 * streams the same figures into an HTMLParser for the in-app browser window. Number-scale
 * questions (TYPE 0) report an average score and its percentage of the maximum, and other types
 * report how often each option was picked. drawGraph and horizontalLine serve only the HTMLParser
 * path, assembling bars and rules from fixed image files.
 */
import com.Ostermiller.util.Browser;
import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Vector;

class SurveyResults
{
	public SurveyResults()
	{
	}
	
	public void printSurveyResults(int surveyID)
	{
		// Seven bar colours, cycled by option index in the graph loop below, so an eighth option
		// reuses the first colour.
		Vector colors = new Vector();
		colors.add(new Integer(FastColorUtilities.color(255, 110, 110)));
		colors.add(new Integer(FastColorUtilities.color(110, 110, 255)));
		colors.add(new Integer(FastColorUtilities.color(110, 255, 110)));
		colors.add(new Integer(FastColorUtilities.color(255, 255, 90)));
		colors.add(new Integer(FastColorUtilities.color(90, 255, 255)));
		colors.add(new Integer(FastColorUtilities.color(255, 90, 255)));
		colors.add(new Integer(FastColorUtilities.color(255, 255, 255)));
	
		JCTable surveyTable = new JCTable("survey");
		JCTable surveyQuestionTable = new JCTable("surveyquestion");
		// surveyID must match a survey row, because an empty result makes rows[0] throw
		// ArrayIndexOutOfBoundsException; despite its name, the variable holds the survey row, not
		// a question row.
		JCRow[] rows = surveyTable.select("ID", "=", surveyID);
		JCRow surveyQuestionRow = rows[0];
			
		String html = "<html><title>Mind Matters Survey Results - " + surveyQuestionRow.getString("NAME") + "</title>";
		html += "<hr>";
		html += "<p align=center><font size=+1><b>MIND MATTERS SURVEY RESULTS</b></font></p>";
		html += "<p align=center><b>" + surveyQuestionRow.getString("NAME") + "</b></p>";
		html += "<p align=center><table cellpadding=0 cellspacing=0 width=300><tr><td><p align=center>" + surveyQuestionRow.getString("DESCRIPTION") + "</p></td></tr></table></p>";
		html += "<hr>";
		
		// Questions appear in the order the select returns them, and the loop index i gives both
		// the displayed 1-based question number and the graph file name.
		JCRow[] questionRows = surveyQuestionTable.select("SURVEY_ID", "=", surveyID);
		
		// The pattern gives one decimal place with no forced leading zero, so 3.4 prints as 3.4
		// and 0.5 prints as .5.
		DecimalFormat decimalFormat1 = new DecimalFormat("####.0");
		
		for (int i = 0; i < questionRows.length; i++)
		{
			String name = questionRows[i].getString("QUESTION");
			int maxScore = questionRows[i].getInt("NUMBER_SCALE_MAX_SCORE");
			int questionID = questionRows[i].getInt("ID");
			int type = questionRows[i].getInt("TYPE");
			int responses = questionRows[i].getInt("RESPONSES");
			int score = questionRows[i].getInt("NUMBER_SCALE_SCORE");
			
			html += "<table cellpadding=0 cellspacing=0 width=100%><tr><td width=40 valign=top nowrap>";
			
			html += "<font size=+2><b>" + (i + 1) + "&nbsp;</b></font></td><td>";
			
			html += "<b>" + name + "</b><br><br>";
			
			if (type == 0)
			{
				// Computed before the responses check; with zero responses float division yields
				// NaN or infinity rather than throwing, and these values are only printed inside
				// the responses > 0 branch. Example: score 17, responses 5, maxScore 5 gives value
				// 3.4 and percent 68.0, shown as 68% after the int cast truncates.
				float value = (float) score / (float) responses;
				float percent = value * 100 / maxScore;
				
				if (responses > 0)
				{
					if (responses == 1)
					{
						html += "There has been one response with a score of " + decimalFormat1.format(value) + " out of " + maxScore + ", or " + (int) percent + "%.";
					}
					else
					{
						html += responses + " responses with an average score " + "of " + decimalFormat1.format(value) + " out of " + maxScore + ", or " + (int) percent + "%.";
					}
					
					html += "<br><br>";
				}
				else
				{
					html += "There have been no responses to this question.<br><br>";
				}
			}
			else
			{
				// Any non-zero TYPE is handled as an option question whose counts live in
				// surveyoption rows keyed by the question's ID.
				JCTable questionOptionTable = new JCTable("surveyoption");
				
				JCRow[] optionRows = questionOptionTable.select("survey_question_id", "=", questionID);
				
				if (optionRows.length == 0)
				{
					html += "There have been no options defined for this question.";
				}
				else
				{
					if (responses > 0)
					{
						// A new graph creator for each question, so bars from one question never
						// carry over into the next graph.
						JCGraphCreator graphCreator = new JCGraphCreator();
						
						html += "<table cellpadding=0 cellspacing=0><tr><td width=200>";
						
						html += "<table cellpadding=0 cellspacing=0>";
						
						html += "<tr><td colspan=3>" + responses + " responses.<br><br></td></tr>";
						
						for (int j = 0; j < optionRows.length; j++)
						{
							String optionDescription = optionRows[j].getString("OPTION");
							int numberOfTimesSelected = optionRows[j].getInt("NUMBER_OF_TIMES_SELECTED");
							float percent = (float) numberOfTimesSelected * 100 / (float) responses;
							
							html += "<tr><td valign=top><b>" + (j + 1) + "</b></td><td nowrap>&nbsp;&nbsp;&nbsp;</td><td>" + optionDescription + "</td></tr>";
							
							int color = ((Integer) colors.elementAt(j % colors.size())).intValue();
							
							// Bars are labelled with the same 1-based number printed beside each
							// option text, so the legend table and the graph line up.
							graphCreator.addValue("" + (j + 1), numberOfTimesSelected);
							graphCreator.setBarColor("" + (j + 1), FastColorUtilities.red(color), FastColorUtilities.green(color), FastColorUtilities.blue(color));
							graphCreator.setBarWidth(20);
							graphCreator.setBarCurvature(0);
						}
						
						html += "</table><br>";
						
						// Written under results/, next to index.html, so the relative img src on
						// the following line resolves when the page is opened from that directory;
						// regenerating a report overwrites graph files with the same number.
						graphCreator.generateBarGraphAsJPEGFile("results/graph" + (i + 1) + ".jpg", 1.00f);
						
						html += "</td><td><img src=graph" + (i + 1) + ".jpg></td></tr></table><br>";
					}
					else
					{
						html += "There have been no responses to this question.<br>";
					}
				}
			}
			
			html += "</td></tr></table>";
			
			html += "<hr>";
		}
		
		html += "</html>";
		
		try
		{
			// setLength(0) truncates any longer previous report before writing, and writeBytes
			// keeps only the low byte of each char, so characters outside Latin-1 are altered. If
			// the file cannot be opened, the IOException ends in the alert below and nothing is
			// shown in a browser.
			RandomAccessFile raf = new RandomAccessFile("results/index.html", "rw");
			raf.setLength(0);
			raf.seek(0);
			raf.writeBytes(html);
			raf.close();
		}
		catch (IOException e)
		{
			Reference.alertManager.message("An error occured while trying to create the survey results: " + e);
			return;
		}
		
		String directory = System.getProperty("user.dir");
	
		// Builds an absolute file URL from the working directory, so where the report is written
		// depends on where the program was started.
		String url = "file:///" + directory + File.separator + "results" + File.separator + "index.html";
		
		// Every single backslash in the URL becomes two before it is handed to the browser
		// launcher.
		url = StringTools.stringReplaceCaseInsensitive(url, "\\", "\\\\");

		try
		{
			// If launching the browser throws, the first message is skipped and the catch shows
			// only the manual-opening instructions.
			Browser.init();
			Browser.displayURL(url);
			
			String str = "The survey results have been exported to " + url + ". "
             	+ "This file should now automatically load in your default browser and "
              	+ "while you view the results you can press CTRL-P to print. If the above HTML "
              	+ "file has not been loaded by your web browser then you can load the HTML file manually "
              	+ "by browsing your file system. If you are using Windows then you can go to the START menu at "
				+ "any time and select MindMatters Offline Survey and then the relevant Print Preview that you "
				+ "wish to view.";
				
			Reference.alertManager.message(str);
		}
		catch (Exception e)
		{
			String str = "The survey results have been exported to " + url + " as a web page and you can "
	 		 + "either browse your file system to locate and "
              	+ "load this file manually, or if you are using Windows then you can go to the START menu and "
				+ "select MindMatters Offline Survey and then the relevant Print Preview that you wish to view.";
				
			Reference.alertManager.message(str);
		}
	}
	
	/**
	 * Renders through the HTMLParser's state flags: bold, italics, centered and font are set
	 * before each addString and apply to all text added until they change, which is why each
	 * question resets italics and centered at its end.
	 */
	public void displaySurveyResults(HTMLParser htmlParser, int surveyID)
	{
		if (Reference.browserWindow != null)
		{
			Reference.browserWindow.window.minWidth = 400;
		}
	
		JCTable surveyTable = new JCTable("survey");
		JCTable surveyQuestionTable = new JCTable("surveyquestion");
		JCRow[] rows = surveyTable.select("ID", "=", surveyID);
		JCRow surveyQuestionRow = rows[0];
			
		htmlParser.addCarriageReturn();
		htmlParser.font = 3;
		htmlParser.bold = true;
		htmlParser.addString("Survey Results: " + surveyQuestionRow.getString("NAME"));
		htmlParser.bold = false;
		htmlParser.font = 2;
		htmlParser.addCarriageReturn();
		htmlParser.addCarriageReturn();
		htmlParser.addString(surveyQuestionRow.getString("DESCRIPTION"));
		htmlParser.addCarriageReturn();
		htmlParser.addCarriageReturn();
		
		JCRow[] questionRows = surveyQuestionTable.select("SURVEY_ID", "=", surveyID);
		
		for (int i = 0; i < questionRows.length; i++)
		{
			// -2 is BROWSER_WIDTH, so a rule sized to the current browser window is drawn before
			// each question.
			horizontalLine(htmlParser, -2);
			
			int questionID = questionRows[i].getInt("ID");
			int type = questionRows[i].getInt("TYPE");
			String name = questionRows[i].getString("QUESTION");
			int maxScore = questionRows[i].getInt("NUMBER_SCALE_MAX_SCORE");
			int responses = questionRows[i].getInt("RESPONSES");
			int score = questionRows[i].getInt("NUMBER_SCALE_SCORE");
			
			htmlParser.bold = true;
			htmlParser.addString("Question " + (i + 1) + ": ");
			
			// Multi-line question text is split on newlines, and each piece gets its own carriage
			// return.
			Vector paragraphs = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(name, "\n");
			
			for (int j = 0; j < paragraphs.size(); j++)
			{
				htmlParser.addString((String) paragraphs.elementAt(j));
				htmlParser.addCarriageReturn();
			}
			
			htmlParser.addCarriageReturn();
			
			htmlParser.bold = false;
			htmlParser.centered = true;
			
			DecimalFormat decimalFormat1 = new DecimalFormat("####.0");
			
			if (type == 0)
			{
				htmlParser.italics = true;
				
				// Same average and percentage as in printSurveyResults; here the bar uses the
				// DECIMAL_SCALE bottom image.
				float value = (float) score / (float) responses;
				float percent = value * 100 / maxScore;
				
				if (responses > 0)
				{
					if (responses == 1)
					{
						htmlParser.addString("There has been one response with a score of " + decimalFormat1.format(value) + " out of " + maxScore + ", or " + (int) percent + "%.");
					}
					else
					{					
						htmlParser.addString(responses + " responses with an average score of ");
						htmlParser.bold = true;
						htmlParser.addString(decimalFormat1.format(value) + " out of " + maxScore);
						htmlParser.bold = false;
						htmlParser.addString(", or " + (int) percent + "%.");
					}
					
					drawGraph(htmlParser, percent, 1);
				}
				else
				{
					htmlParser.addString("There have been no responses to this question.");
				}
			}
			else
			{
				JCTable questionOptionTable = new JCTable("surveyoption");
				
				JCRow[] optionRows = questionOptionTable.select("survey_question_id", "=", questionID);
				
				htmlParser.italics = true;
				
				if (optionRows.length == 0)
				{
					htmlParser.addString("There have been no options defined for this question.");
				}
				else
				{
					if (responses > 0)
					{
						for (int j = 0; j < optionRows.length; j++)
						{
							String optionDescription = optionRows[j].getString("OPTION");
							int numberOfTimesSelected = optionRows[j].getInt("NUMBER_OF_TIMES_SELECTED");
							// Share of all responses to the question, for example 3 of 12 gives
							// 25.0, printed as 25.0 % and drawn as a 50-pixel filled bar.
							float percent = (float) numberOfTimesSelected * 100 / (float) responses;
							
							htmlParser.bold = true;
							htmlParser.addString(optionDescription + ": " + numberOfTimesSelected);
							htmlParser.bold = false;
							htmlParser.addString(" responses out of " + responses + ", or " + decimalFormat1.format(percent) + " %.");
							
							drawGraph(htmlParser, percent, 0);
							
							// No carriage return after the last option, because the
							// end-of-question carriage return below follows it.
							if (j < optionRows.length - 1)
							{
								htmlParser.addCarriageReturn();
							}
						}
					}
					else
					{
						htmlParser.addString("There have been no responses to this question.");
					}
				}
			}
			
			htmlParser.italics = false;
			htmlParser.addCarriageReturn();
			htmlParser.centered = false;
		}
	}
	
	/**
	 * Values for drawGraph's type argument; only PLAIN selects a different bottom image.
	 */
	final int PLAIN = 0;
	final int DECIMAL_SCALE = 1;
	
	/**
	 * Draws a 200-pixel bar from fixed images, where the filled part is 2 pixels per percent and
	 * the white part takes the rest, so 68% gives 136 blue and 64 white pixels. percent must stay
	 * within 0 to 100 for both widths to be non-negative.
	 */
	public void drawGraph(HTMLParser htmlParser, float percent, int type)
	{
		htmlParser.addCarriageReturn();
		
		htmlParser.addImage("graph_top.jpg", -1, -1);
		
		htmlParser.addCarriageReturn();
		
		htmlParser.addImage("graph_left.jpg", -1, -1);
		htmlParser.addImage("graph_blue.jpg", (int) (2.00f * percent), -1);
		htmlParser.addImage("graph_white.jpg", (int) (200.00f - 2.00f * percent), -1);
		htmlParser.addImage("graph_right.jpg", -1, -1);
		
		htmlParser.addCarriageReturn();
		
		if (type == PLAIN)
		{
			htmlParser.addImage("graph_bottom_plain.jpg", -1, -1);
		}
		else
		{
			htmlParser.addImage("graph_bottom.jpg", -1, -1);
		}
	}
	
	/**
	 * Sentinel width that tells horizontalLine to size the rule from the browser window.
	 */
	final int BROWSER_WIDTH = -2;
		
	/**
	 * With BROWSER_WIDTH, the rule is the window width minus 30; when no browser window exists, no
	 * image is added and only the carriage return is emitted. Any other width goes straight to
	 * addImage.
	 */
	public void horizontalLine(HTMLParser htmlParser, int width)
	{
		if (width == BROWSER_WIDTH)
		{
			if (Reference.browserWindow != null)
			{
				htmlParser.addImage("horizontal_line.jpg", Reference.browserWindow.window.w - 30, -1);
			}
			else
			{
				width = -1;
			}
		}
		else
		{
			htmlParser.addImage("horizontal_line.jpg", width, -1);
		}
		
		htmlParser.addCarriageReturn();
	}
}
