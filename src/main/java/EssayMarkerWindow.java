/*
 * Shows a grading window for one user's written responses, read from the eauser, essay,
 * sectionresult and examresult tables. draw rebuilds every element except pulldowns and can refill
 * the essay pulldown. When an essay is selected, it shows a grade box and loads the question and
 * response into the shared browser window. Each pulldown option's value is an essay ID, and
 * selectedEssayID and selectedEssay reread it on every call. updateGrade and print act on that
 * selection, pulldownChanged redraws without refilling, and close drops the global reference.
 */
import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

import java.util.Vector;

class EssayMarkerWindow
{

  JCWindow window;

  int userID;
  String firstName, lastName;

  /**
   * The first draw fills the list; selectedID 0 leaves the placeholder chosen unless an essay's ID
   * is 0.
   */
  public EssayMarkerWindow(int userID)
  {
    this.userID = userID;
    JCFont serif8_font = Reference.virtualScreen.serif8_font;
    window = Reference.gui.addWindow("ESS",
      3,"Grade Written Responses",
      20, 370, 480, 100,
      true);
    window.loadPosition("windows.txt");
    window.changeBackgroundColor(new JCColor(90,90,120,190));
    draw(true, 0);
  }

  public void draw(boolean populateList, int selectedID)
  {
    // Pulldowns survive, so a redraw from pulldownChanged keeps the list and the user's choice; a
    // refill removes and rebuilds it further down.
    window.destroyAllElementsExceptPulldownLists();

    // The user's name is looked up on every draw; if no eauser row has this ID, the error is
    // logged and the window keeps only its pulldowns.
    JCRow userRows[] = new JCTable("eauser").select("ID","=",userID);
    if (userRows.length == 0)
    {
      Debug.error("Error: User not found in EssayMarkerWindow.draw()");
      return;
    }
    firstName = userRows[0].getString("FIRST_NAME");
    lastName = userRows[0].getString("LAST_NAME");

    JCFont serif8_font = Reference.virtualScreen.serif8_font;
    JCColor color = new JCColor(255,255,255,255);

    // text block: title
    window.addTextBlock("", "Written responses by " + firstName + " " + lastName + ".",
      15,39,serif8_font,color,999);

    // print button
    window.addButton("ESSAY_MARKER_PRINT",412,14,55,17,"Print",9,0);

    if (populateList)
    {
      Vector options = new Vector();
      options.addElement(
        new StringPair("< Select written response to grade >","NOT_SELECTED"));
      JCRow[] rows = new JCTable("essay").select("USER_ID","=",userID);
      // Option 0 is the placeholder, so the essay in row i is option i+1; selectedIndex stays 0
      // when no row has selectedID.
      int selectedIndex = 0;
      for (int i = 0; i < rows.length; i++)
      {
        int sectionResultID = rows[i].getInt("SECTION_RESULT_ID");
        String question = rows[i].getString("QUESTION");
        int id = rows[i].getInt("ID");
        if (id == selectedID) selectedIndex = i+1;
        JCTable examResultTable = new JCTable("examresult");
        // Precondition: each essay's SECTION_RESULT_ID and that row's EXAM_RESULT_ID have matching
        // rows, since element [0] is read directly.
        JCRow row2 = new JCTable("sectionresult").select("ID","=",sectionResultID)[0];
        String sectionName = row2.getString("SECTION_NAME");
        int examResultID = row2.getInt("EXAM_RESULT_ID");
        String resultCode =
          examResultTable.select("ID","=",examResultID)[0].getString("RESULT_CODE");

        // If no result code was stored, use the result name instead.
        if (resultCode.equals("null"))
        {
          resultCode = examResultTable.select("ID","=",examResultID)[0].getString("NAME");
        }

        resultCode = StringTools.messagePreceedingCharacter(resultCode, '(');
        resultCode = StringTools.shortenString(
          resultCode, 30);
        // Result codes are capped at 30 characters and section names at 20, to keep each label
        // short.
        sectionName = StringTools.shortenString(sectionName, 20);
        String label = "";

        // The question gets 40 characters minus the section name's length if unmarked, or 50 minus
        // it if marked, which leaves room for the suffix; a 12-character section name allows 28 or
        // 38.
        int grade = rows[i].getInt("GRADE");
        if (grade == -1)
        {
          question = StringTools.shortenString(question, 40 - sectionName.length());
          label = resultCode + "/" + sectionName + " (" + question + ") [unmarked]";
        }
        else
        {
          question = StringTools.shortenString(question, 50 - sectionName.length());
          label = resultCode + "/" + sectionName + " (" + question + ")";
        }

        // The option value is the essay ID as text, which selectedEssayID parses back.
        options.addElement(
          new StringPair(label, id + ""));
      }
      // The old list is removed first because the clearing at the top of draw keeps pulldowns.
      window.removePulldown("ESSAYS");
      JCPulldown pulldown = window.addPulldown("ESSAYS", options, 9, 42, 460, 17);
      // This reselects the chosen essay after a refill, for instance after updateGrade.
      pulldown.selectedOption = selectedIndex;
      pulldown.objectContainingPulldownChangedMethod = this;
    }

    // This reads the pulldown as it stands now, so right after a refill it reflects selectedIndex.
    JCRow row = selectedEssay();
    if (row != null)
    {
      window.addTextBlock("", "Grade",
        15,97,serif8_font,color,999);
      window.addTextBlock("", "out of " + row.getInt("MAX_SCORE"),
        118,97,serif8_font,color,999);

      String grade = row.getString("GRADE");
      // A grade of -1 marks an unmarked essay, so the box starts at 0 instead.
      if (grade.equals("-1")) grade = "0";
      window.addTextArea("ESSAY_GRADE", 50, 67, 55, 1,
        serif8_font, grade).endMark = "";
      window.addButton(
        "UPDATE_ESSAY_GRADE",185,69,90,17,"Update grade",9,0);

      //
      // essay page
      //
      String text = row.getString("TEXT");
      // Newlines become <br>, so the response keeps its line breaks in the HTML page.
      text = StringTools.stringReplaceCaseInsensitive(text, "\n", "<br>");
      String question = row.getString("QUESTION");
      String textPage = "Before grading this response, please review the WASL 4 Answer Key which can be found in the WASL 4 Folder.<br><br><b>Question:</b> " + question + "<br><br><b>Response:</b> " + text;

      if (row.getString("GRADE").equals("-1"))
        textPage += "<br><br><b>Essay not marked</b>";

      String page = textPage
        + "<br><br><a href=index.html>Home</a>";

      // The browser window is created on first use and shared through Reference.
      if (Reference.browserWindow == null)
        Reference.browserWindow = new BrowserWindow("BRO");
      Reference.browserWindow.loadPage(
        HTMLParser.GENERAL_MESSAGE, page);
      //
      // end - essay page
      //
    }

    window.addButton("ESSAY_MARKER_CLOSE",412,69,55,17,"Cancel",9,0);
  }

  /** Redraws the window with the essay chosen in the pulldown. */
  public void pulldownChanged(JCPulldown pulldown)
  {
    // With populateList false the list is not rebuilt, so the ID passed here goes unused and the
    // choice stays as it is.
    draw(false, selectedEssayID());
  }

  /** Returns the JCRow corresponding to the selected essay, as listed
      in the "essay" database table using the name in the window's
      select-your-essay pulldown menu. */
  public JCRow selectedEssay()
  {
    // This returns null for -1, which covers the placeholder and any value that does not parse.
    if (selectedEssayID() == -1) return null;
    else
    {
      JCRow row[] = new JCTable("essay").select(
        "ID","=",selectedEssayID());
      return row[0];
    }
  }

  /** Returns the ID of the JCRow corresponding to the selected essay,
      as listed in the "essay" database table using the name in the
      window's select-your-essay pulldown menu. Returns -1 if no essay
      is selected in the pulldown menu. */
  public int selectedEssayID()
  {
    JCPulldown pulldown = window.getPulldown("ESSAYS");
    // The placeholder's value, NOT_SELECTED, does not parse, and the swallowed exception leaves id
    // at -1.
    String selectedValue = pulldown.selectedValue();
    int id = -1;
    try
    {
      id = Integer.parseInt(selectedValue);
    }
    catch (Exception e) {}
    return id;
  }

  /** Updates the grade of the selected essay declared in the pulldown box. */
  public void updateGrade()
  {
    JCRow row = selectedEssay();
    if (row == null)
    {
      Reference.alertManager.message("Please select an essay to mark.");
      return;
    }

    String text = window.getTextArea("ESSAY_GRADE").getText();

    int grade = -1;
    try
    {
      // Empty text, spaces or decimals make parseInt throw, so they are rejected before the range
      // check.
      grade = Integer.parseInt(text);
    }
    catch (Exception e)
    {
      Reference.alertManager.message("Please enter a valid number for the grade.");
      return;
    }

    int maxScore = row.getInt("MAX_SCORE");
    // The range 0 to MAX_SCORE is inclusive: with a maximum of 4, a grade of 4 is accepted and 5
    // is not.
    if ((grade < 0) || (grade > maxScore))
    {
      Reference.alertManager.message("Please enter an essay grade between 0 and " + maxScore + ".");
      return;
    }

    (new JCTable("essay")).update(
      "GRADE", grade, "ID", "=", row.getInt("ID"));

    // This refills the list so the essay loses its [unmarked] tag, and it keeps the same essay
    // selected.
    draw(true, selectedEssayID());
  }

  public void print()
  {
    // The rule is as wide as one printed line.
    String hr1 = StringTools.stringRepeated("_", PageableText.lineWidthInCharacters);
    if (selectedEssayID() == -1)
    {
      Reference.alertManager.message("Please select an essay to print.");
      return;
    }
    // firstName and lastName come from the most recent draw.
    String text = selectedEssay().getString("TEXT");
    String question = selectedEssay().getString("QUESTION");
    String printedEssay =
      "Question: " + question + "\n" + hr1 + "\n\n" +
        "Response by " + firstName + " " + lastName + ":\n\n" + text;
    // The text goes to standard output before it is sent to the printer.
    System.out.println(printedEssay);

    try
    {
      // Any exception from printing is shown as an alert and not passed on.
      PageableText.printString(printedEssay);
    }
    catch (Exception e)
    {
      Reference.alertManager.message("An error occured while trying to print: " + e);
    }
  }

  /** Closes the window and resets global reference to this window,
      thus destroying this object so garbage collection can take place. */
  public void close()
  {
    window.destroy();
    // With the global reference cleared, a new marker window can be created later.
    Reference.essayMarkerWindow = null;
  }
}
