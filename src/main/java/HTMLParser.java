import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

class HTMLParser {

  Vector htmlObjects;
  Vector htmlMenuObjects;
  int menuWidth;
  Vector clickableRegions;

  public static int FILE_NOT_FOUND = 0;
  public static int GENERAL_MESSAGE = 1;
  public static int HTML_FILE = 0;
  public static  int STRING = 1;
  public int loggedInUser;

  public URL newUrlContext = null;
  private RandomAccessFile file;

/*
 * Public constructor()
 *
*/

  public HTMLParser(URL URLContext, String HTMLFile, String returnLink) {

    int errorVariable = 0;
    String str = "";

    /*

    1. Form the new completely qualified URL, using the base URL context and the
       HTML file.

    */

    try {
      newUrlContext = new URL(URLContext, HTMLFile);
    }
    catch(Exception e) {
      str = "Error while trying to form URL '" +HTMLFile+"' from '" +URLContext+"'. " + " - " +  e + ".";
      if(returnLink != null) {
        str += "<br><br>" + "Return to <a href="+returnLink+">previous page</a>.";
      }
      errorVariable = 1;
    }

    /*

    1. If the URL context is null, then the URL file did not make sense so report this.

    */

    if(newUrlContext == null) {
      str = "Incorrectly formed URL '" +HTMLFile+"' from '" +URLContext+"'. " + " - No attempt to fetch such a URL.";
      if(returnLink != null) {
        str += "<br><br>" + "Return to <a href="+returnLink+">previous page</a>.";
      }
      errorVariable = 1;
    }

    /*

    1. Open the resource and copy its contents into the String.

    */

    else {
      try {
        BufferedReader in = new BufferedReader(new InputStreamReader(newUrlContext.openStream()));
        String line;
        while ((line = in.readLine()) != null) {
          str += line + "\n";
        }
        in.close();
      }
      catch(Exception e) {
        str = "Error loading URL '" +HTMLFile+"' from '" +URLContext+"'. " + " - " +  e + ".";
        if(returnLink != null) {
          str += "<br><br>" + "Return to <a href="+returnLink+">previous page</a>.";
        }
        errorVariable = 1;
      }
    }

    /*

    1. Code the string into a series of drawable HTML objects.

    */

    htmlObjects = new Vector(1000);
    htmlMenuObjects = new Vector(1000);
    clickableRegions = new Vector(50);

    createHTMLObjects(str);

  }

/*
 * Public constructor(String)
 *
*/

  public HTMLParser(int flag, String str) {

    /*

    1. Code the string into a series of drawable HTML objects.

    */

    htmlObjects = new Vector(1000);
    htmlMenuObjects = new Vector(1000);
    clickableRegions = new Vector(50);

    createHTMLObjects(str);

  }

/*
 * main()
 *
*/

  public static void main(String[] args) {
  }

/*
 * readHTMLFile()
 *
*/

  public char[] readHTMLFile(String filename) {

    openDataFile(filename);

    byte[] bytes = null;

    try {
      bytes = new byte[(int) file.length()];
      file.readFully(bytes);
    }
    catch(Exception e) {
      Debug.print("Error reading HTML file: "+filename);
      return ("<html><body><h1>Error</h1>File not found: "+filename+"</body></html>").toCharArray();
    } 

    closeDataFile();
    return StringTools.stringReplaceCaseInsensitive(new String(bytes),"\t"," ").toCharArray();
 
  }

/*
 * createHTMLObjects()
 *
*/

  public void createHTMLObjects(String str) {

    /*

    1. Set up the parsing state variables and convert the String into a
       character array.

    */

    char[] strChars = str.toCharArray();
    String currentTagContents = "";
    String currentEntity = "";
    String afterProcessingStr = "";
    boolean tag = false;
    boolean processingEntity = false;

    /*

    1. This is the main loop that accumulates characters into either a tag or an
       entity before processing them.

    */

    for(int i=0; i<strChars.length; i++) {

      char c = strChars[i];

      /*

      1. If we are processing an entity then process it.

      */

      if(processingEntity) {

        if(c==';') {

          if(currentEntity.equalsIgnoreCase("nbsp")) {
            addCharacter(' ');
          }
          else if(currentEntity.equalsIgnoreCase("gt")) {
            addCharacter('>');
          }
          else if(currentEntity.equalsIgnoreCase("lt")) {
            addCharacter('<');
          }
          else if(currentEntity.equalsIgnoreCase("amp")) {
            addCharacter('&');
          }

          processingEntity = false;
        }
        else {
          currentEntity += c;
        }

      }

      /*

      1. If we have started an entity.

      */

      else if(c=='&' && !tag) {
        processingEntity = true;
        currentEntity = "";
      }

      /*

      1. If the current character is part of a tag.

      */

      else if(tag) {

        /*

        1. If the tag is ending then process it.

        */

        if(c=='>') {
          String str1 = processTag(currentTagContents);
          afterProcessingStr += str1;
          tag = false;
        }

        /*

        1. Otherwise the tag is continuing.

        */

        else {
          currentTagContents += c;
        }
      }
      else if(c=='<') {
        tag = true;
        currentTagContents = "";
      }

      /*

      1. Otherwise this is plain text output to the screen.

      */

      else {

        afterProcessingStr += c;

        if (
          c=='\n' ||
          c=='\r' 
        ) {
          c = ' ';
        }

        if (
          c==' ' 
        ) {

          /*

          1. Only add a space if the last character is not already a space
             or the renderAllSpaces flag is set.

          */

          if(
            (mostRecentObjectAdded == SPACE || mostRecentObjectAdded == CARRIAGE_RETURN) &&
            !renderAllSpaces
          ){
            continue;
          }
          else {
            mostRecentObjectAdded = SPACE;
          }

        }
        else {
          mostRecentObjectAdded = CHARACTER;
        }

        addCharacter(c);

      }
    }
  }

/*
 * Tag contents
 *
*/

  public int font = 2;
  public boolean bold = false;
  public boolean italics = false;
  public boolean highlighter = false;
  public JCColor highlighterColor = null;
  public boolean renderAllSpaces = false;
  public boolean centered = false;
  public boolean menuMode = false;
  public boolean blockHTML = false;
  public int bulletNumber;
  final static int UNNUMBERED = -1;
  public ClickableRegion clickableRegion = null;

/*
 * Types of the most recently added object
 *
*/

  final static int CHARACTER = 2;
  final static int SPACE = 3;
  final static int IMAGE = 4;
  final static int CARRIAGE_RETURN = 5;
  final static int INDENT_CHANGE = 6;
  final static int BULLET = 7;

/*
 * processTag()
 *
*/

  String processTag(String tagContents) {

    /*

    1. Clean up the tag.

    */

    tagContents = StringTools.stringWithTrailingCharactersTrimmed(tagContents,' ');
    tagContents = StringTools.stringWithLeadingCharactersTrimmed(tagContents,' ');
    tagContents = StringTools.removeRepeatedCharacters(tagContents,' ');

    /*

    1. Break the tag into constituent words.

    */

    Vector words = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(
      tagContents,
      " "
    );

    Hashtable nameAndValueParametersFromLine = StringTools.getNameAndValueParametersFromLine(tagContents,' ','=');
    String firstIndex = (String)words.elementAt(0);

    String returnString = "";

    /*

    We still process the tag using the logic below even a <admin-only> tag has
    been processed. This is because we need to allow through certain tags so as
    to make sure that logic is not corrupted. For example, formatting and certain
    instructions.

    */

    if(firstIndex.equalsIgnoreCase("/admin-only")) {
      blockHTML = false;
    }

    if(firstIndex.equalsIgnoreCase("/grouped-exam-result-filter")) {
      blockHTML = false;
    }

    if(firstIndex.equalsIgnoreCase("/exam-result-filter")) {
      blockHTML = false;
    }

    if(firstIndex.equalsIgnoreCase("/module-filter")) {
      blockHTML = false;
    }

    if(blockHTML) {
      return "";
    }

    /*

    1. If this is a highlighter tag then activate the highlighting mode on all
       future objects.

    */

    if(firstIndex.equalsIgnoreCase("highlighter")) {
      highlighter = true;
      String colour = (String)nameAndValueParametersFromLine.get("color");

      highlighterColor = null;
      if(colour != null) {
        Vector tokenVector = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(colour,",");

        if(tokenVector.size() == 3) {

          try {
            int r = Integer.parseInt((String)tokenVector.elementAt(0));
            int g = Integer.parseInt((String)tokenVector.elementAt(1));
            int b = Integer.parseInt((String)tokenVector.elementAt(2));

            highlighterColor = new JCColor(r,g,b,255);
          }
          catch(Exception e) {
          }

        }

      }

      if(highlighterColor == null) {
        highlighterColor = new JCColor(255,255,0,255);
      }

    }

    /*

    1. If this is the end highlighter tag then end highlighting mode.

    */

    else if(firstIndex.equalsIgnoreCase("/highlighter")) {
      highlighter = false;
    }

    /*

    1. If this is a bold tag then activate the bold mode on all future objects.

    */

    else if(firstIndex.equalsIgnoreCase("b")) {
      bold = true;
    }

    /*

    1. If this is the end bold tag then end bold mode.

    */

    else if(firstIndex.equalsIgnoreCase("/b")) {
      bold = false;
    }

    /*

    1. If this is a italics tag then activate the italics mode on all future objects.

    */

    else if(firstIndex.equalsIgnoreCase("i")) {
      italics = true;
    }

    /*

    1. If this is the end italics tag then end italics mode.

    */

    else if(firstIndex.equalsIgnoreCase("/i")) {
      italics = false;
    }

    /*

    1. Set the font size for headings.

    */

    else if(firstIndex.equalsIgnoreCase("h3")) {
      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
      }
      font = 2;
      bold = true;
    }
    else if(firstIndex.equalsIgnoreCase("h2")) {
      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
      }
      font = 3;
    }
    else if(firstIndex.equalsIgnoreCase("h1")) {
      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
      }
      font = 3;
      bold = true;
    }
    else if(firstIndex.equalsIgnoreCase("/h3")) {
      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
      }
      font = 2;
      bold = false;
    }
    else if(firstIndex.equalsIgnoreCase("/h2")) {
      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
      }
      font = 2;
    }
    else if(firstIndex.equalsIgnoreCase("/h1")) 
    {
      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
      }
      font = 2;
      bold = false;
    }

    /*

    1. Switch the font as appropriate.

    */

    else if(firstIndex.equalsIgnoreCase("font")) {
      if(words.size()>1) {
        String str = (String)words.elementAt(1);
        if(str.equalsIgnoreCase("size=-1") || str.equalsIgnoreCase("size=\"-1\"")) {
          font = 1;
        }
        else if(str.equalsIgnoreCase("size=+0") || str.equalsIgnoreCase("size=\"+0\"")) {
          font = 2;
        }
        else if(str.equalsIgnoreCase("size=+1") || str.equalsIgnoreCase("size=\"+1\"")) {
          font = 3;
        }
      }
    }
    else if(firstIndex.equalsIgnoreCase("/font")) {
      font = 2;
    }

    /*

    1. Make the font a fixed width font and render the spaces.

    */

    else if(firstIndex.equalsIgnoreCase("pre")) {
      renderAllSpaces=true;
      font = 1;
    }
    else if(firstIndex.equalsIgnoreCase("/pre")) {
      renderAllSpaces=false;
      font = 2;
    }

    /*

    1. Make the font a fixed width font and render the spaces.

    */

    else if(firstIndex.equalsIgnoreCase("code")) {
      renderAllSpaces=true;
      font = 1;
    }
    else if(firstIndex.equalsIgnoreCase("/code")) {
      renderAllSpaces=false;
      font = 2;
    }

    /*

    1. The admin-only tag hides what follows it, up to </admin-only>, from all
       but administrators. The filter tags produce nothing here.

    */

    else if(
      firstIndex.equalsIgnoreCase("admin-only") ||
      firstIndex.equalsIgnoreCase("grouped-exam-result-filter") ||
      firstIndex.equalsIgnoreCase("exam-result-filter") ||
      firstIndex.equalsIgnoreCase("module-filter")
    ) {
      if(firstIndex.equalsIgnoreCase("admin-only")) {
        blockHTML = !(
          (Reference.eaUser != null && Reference.eaUser.access == Reference.eaUser.ADMINISTRATOR) ||
          (Reference.surveyUser != null && Reference.surveyUser.access >= 1)
        );
      }
      return "";
    }

    /*

    1. If we are forcing text to be for a particular user then set the currently
       logged on user.

    */

    else if(firstIndex.equalsIgnoreCase("user=[administrationWindow]")) {
      if(Reference.userAdministrationWindow != null) {
        String selectedValue = Reference.userAdministrationWindow.window.getPulldown("ADMIN_USER").selectedValue();
        if(!selectedValue.equalsIgnoreCase("NOT_SELECTED")) {
          try {
            loggedInUser = Integer.parseInt(selectedValue);
          }
          catch(Exception e) {
          }
        }
      }
    }

    /*

    1. If this is a break tag then process it.

    */

    else if(firstIndex.equalsIgnoreCase("br")) {
      addCarriageReturn();
    }

    /*

    1. If this is a paragraph tag then indent if we are not at the beginning of a line.

    */

    else if(firstIndex.equalsIgnoreCase("p")) {

      /*

      1. If we are not at the start of a new line then we start a new one.

      */

      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
        addCarriageReturn();
      }

      /*

      1. If this tag has the parameter align=center in it then set centered flag.

      */

      if(words.size() > 1) {
        String str = (String)words.elementAt(1);
        if(str.equalsIgnoreCase("align=center") || str.equalsIgnoreCase("align=\"center\"")) {
          centered = true;
        }
      }

    }

    /*

    1. If this is the end paragraph tag then indent if we are not at the beginning of a line.

    */

    else if(firstIndex.equalsIgnoreCase("/p")) {

      centered = false;
      
      /*

      1. If we are not at the start of a new line then we start a new one.

      */

      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
        addCarriageReturn();
      }

    }

    /*

    1. Process the center tag.

    */

    else if(firstIndex.equalsIgnoreCase("center")) {
      centered = true;
      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
      }
    }
    else if(firstIndex.equalsIgnoreCase("/center")) {
      centered = false;
      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
      }
    }

    /*

    1. Process the menu tag if it is being used.

    */

    else if(firstIndex.equalsIgnoreCase("menu")) {
      String widthText = (String)nameAndValueParametersFromLine.get("width");
      if(widthText != null) {
        try {
          menuWidth = Integer.parseInt(widthText);
          menuMode = true;
        }
        catch(Exception e) {
          addString("[Invalid value for \'width\' parameter in <" + tagContents + ">. Requires a valid number.");
        }
      }
      else {
          addString("[Invalid value for \'width\' parameter in <" + tagContents + ">. Requires format such as <menu width=100>.");
      }
    }
    else if(firstIndex.equalsIgnoreCase("/menu")) {
      menuMode = false;
    }

    /*

    1. If this is a tag that has 'href.' in it then it is a new link to another
       HTML file. All objects produced following this tag will be clickable
       until the </a> tag is encountered.

    */

    else if(firstIndex.equalsIgnoreCase("a")) {
      if(words.size() > 1) {
        String str = StringTools.characterRemove((String)words.elementAt(1),'"');

        Vector secondWordParts = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(
          str,
          "="
        );

        if(secondWordParts.size() >= 2) {
          String altStr = (String)secondWordParts.elementAt(0);
          
          if(altStr.equalsIgnoreCase("href")) {
            String filename = (String)secondWordParts.elementAt(1);
            clickableRegion = new ClickableRegion(filename);
          }

          /*

          1. Process the eref tag which produces an HTML window that contains controls for
             one or more questions selected randomly from one or more exam sections.

          */

          else if(altStr.equalsIgnoreCase("eref")) {
            String filename = (String)secondWordParts.elementAt(1);
            Debug.println("filename="+filename);
            try {
              secondWordParts = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(StringTools.characterRemove((String)words.elementAt(2),'"'),"=");
              String examName = (String)secondWordParts.elementAt(1);

              Debug.println("examName="+examName);

              /*

              1. Process each section in turn.

              */

              int numberOfSections = words.size()-3;
              Vector sectionNames = new Vector();
              Vector sectionNumberOfQuestionsRequired = new Vector();
              int numberOfListedSections = 0;
              String returnPage = null;
              String resultCode = null;
              String message = null;
              int order = 0;

              for(int i=0; i<numberOfSections; i++) {
                secondWordParts = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(
                  StringTools.characterRemove((String)words.elementAt(3+i),'"'),
                  "="
                );

                String subCommand = (String)secondWordParts.elementAt(0);

                /*

                1. Process a section tag.

                */

                if(subCommand.equalsIgnoreCase("section")) {
                  String secondPart = (String)secondWordParts.elementAt(1);

                  Vector maxPart = StringTools.messagesBetweenCharacters(secondPart,'(',')');
                  String sectionName = StringTools.messagePreceedingCharacter(secondPart,'(');

                  if(maxPart.size() == 1) {
                    int maxScore = Integer.parseInt((String)maxPart.elementAt(0));
                    sectionNumberOfQuestionsRequired.add(new Integer(maxScore));
                  }
                  else {
                    sectionNumberOfQuestionsRequired.add(new Integer(-1));
                  }

                  sectionNames.add(sectionName);
                  numberOfListedSections++;
                }

                /*

                1. Process a returnPage tag.

                */

                else if(subCommand.equalsIgnoreCase("returnPage")) {
                  returnPage = (String)secondWordParts.elementAt(1);
                }

                /*

                1. Process a message tag.

                */

                else if(subCommand.equalsIgnoreCase("message")) {
                  message = (String)secondWordParts.elementAt(1);
                }

                else if(subCommand.equalsIgnoreCase("order")) {
                  String orderStr = (String)secondWordParts.elementAt(1);
                  try {
                    order = Integer.parseInt(orderStr);
                  }
                  catch(Exception e) {
                    order = 0;
                  }
                }

                /*

                1. Process a resultCode tag.

                */

                else if(subCommand.equalsIgnoreCase("resultCode")) {
                  resultCode = (String)secondWordParts.elementAt(1);
                }

                else {
                  Reference.alertManager.message("Invaild parameter '"+subCommand+"' in eref tag");
                  return "";
                }

              }

              /*

              1. if there is at least one section then add the required control.

              */

              if(numberOfListedSections != 0) {
                String sections[] = StringTools.vectorOfStringToArrayOfString(sectionNames);
                int noOfQuestions[] = StringTools.vectorOfIntegerToArrayOfInt(sectionNumberOfQuestionsRequired);

                clickableRegion = new ClickableRegion(filename,examName,sections,noOfQuestions,returnPage,resultCode,message,order);
              }
              else {
                Reference.alertManager.message("At least one section should be defined in examination tag <"+tagContents+">");
                return "";
              }

            }
            catch(Exception e) {
              addString("[Message: You have produced an error within your EML code by supplying an invalid link to an examination. The <a eref=..> tag must use the syntax a <eref=examfile.txt name=examname section=name1 section=name2 ...>. Each value must not contain any spaces and at least one section must be defined. You may optionally add numbers in brackets at the end of sections, such as 'section=name1(15)' to set the score that will not be surpassed during the selection of random questions from that section. Optional parameters are returnPage=somename and resultCode=somename.] ");
              return "";
            }
          }

          /*

          1. The sref and pref links take or print the survey they name.

          */

          else if(altStr.equalsIgnoreCase("sref") || altStr.equalsIgnoreCase("pref")) {
            String surveyName = (String)secondWordParts.elementAt(1);
            int surveyID = getSurveyIDFromSurveyName(surveyName);
            if(surveyID == -1) {
              addString("[The survey '"+surveyName+"' could not be found. Error with tag <"+tagContents+">.]");
              return "";
            }
            if(altStr.equalsIgnoreCase("sref")) {
              clickableRegion = new ClickableRegion(surveyID);
            }
            else {
              clickableRegion = new ClickableRegion(surveyID,ClickableRegion.SURVEY_PRINTER);
            }
          }

          /*

          1. Process sound links.

          */

          else if(altStr.equalsIgnoreCase("play-sound")) {
            String filename = (String)secondWordParts.elementAt(1);
            System.out.println("Parsing to play sound '"+filename+"'");
            clickableRegion = new ClickableRegion(filename,4);
          }

          /*

          1. Process sound stop links.

          */

          else if(altStr.equalsIgnoreCase("stop-sound")) {
            String filename = (String)secondWordParts.elementAt(1);
            clickableRegion = new ClickableRegion(filename,5);
          }

          /*

          1. Make instruction of any sort.

          */

          else if(altStr.equalsIgnoreCase("instruction")) {
            String instruction = (String)secondWordParts.elementAt(1);
            String parameters = (String)nameAndValueParametersFromLine.get("parameters");
            if(parameters == null) {
              parameters = "no-parameters";
            }
            clickableRegion = new ClickableRegion(instruction,parameters,6);
          }

        }

      }
    }

    /*

    1. If this is a </-tag then we flush the current clickable regions.

    */

    else if(firstIndex.equalsIgnoreCase("/a")) {
      clickableRegion = null;
    }

    /*

    1. This tag is used to display the results of a survey.

    */

    else if(firstIndex.equalsIgnoreCase("survey-results")) {
      if(
        Reference.surveyUser != null &&
        Reference.surveyUser.access >= 1
      ) {
        String surveyName = (String)nameAndValueParametersFromLine.get("name");

        if(surveyName == null) {
          addString("[The <"+ tagContents +"> tag does not contain a 'name' parameter. Use the syntax <survey-results name=surveyName>]");
          return "";
        }

        int surveyID = getSurveyIDFromSurveyName(surveyName);

        if(surveyID == -1) {
          addString("[The survey ' "+surveyName+"' could not be found. Error with tag <"+tagContents+">.]");
          return "";
        }

        new SurveyResults().displaySurveyResults(this,surveyID);

      }
    }

    /*

    1. This tag is used to record a module as having been read by the user.

    */

    else if(firstIndex.equalsIgnoreCase("trigger-module")) {
      String module = (String)nameAndValueParametersFromLine.get("name");

      if(module == null) {
        addString("[Message: You have produced an error within your EML code. The <"+ tagContents +"> tag "+"does not contain a 'name' parameter. Use the syntax <trigger-module name=moduleName>]");
        return "";
      }

      if(nameAndValueParametersFromLine.get("report") == null) {
        triggerModuleIfNotAlreadyTriggered(module,false);
      }
      else {
        triggerModuleIfNotAlreadyTriggered(module,true);
      }

    }

    /*

    1. This tag is used to display the modules that a user has triggered.

    */

    else if(firstIndex.equalsIgnoreCase("display-triggered-modules")) {
      String format = (String)nameAndValueParametersFromLine.get("format");

      if(format == null) {
        addString("[Message: You have produced an error within your EML code. The <"+ tagContents +"> tag "+"must contain a 'format' parameter. Use the syntax: <display-triggered-modules format=short> where the format value is either 'short' and 'long'. If you want a horizontal comma-separated list then use <display-triggered-modules format=short comma-separated>, otherwise a vertical list will be produced.]");
        return "";
      }

      boolean commaSeparated = false;
      if((String)nameAndValueParametersFromLine.get("comma-separated") != null) {
        commaSeparated = true;
      }

      displayTriggeredModules(format,commaSeparated,(String)nameAndValueParametersFromLine.get("userid"));

    }

    /*

    1. If this is a list on tag or list unordered tag then we prepare for a list
       and end the current line.

    */

    else if(firstIndex.equalsIgnoreCase("ol") || firstIndex.equalsIgnoreCase("ul")) {

      String widthText = (String)nameAndValueParametersFromLine.get("width");

      int w = 30;
      try {
        if(widthText != null) {
          w = Integer.parseInt(widthText);
        }
      }
      catch(Exception e) {
        w = 30;
      }
      
      addStartIndent(w);
      addCarriageReturn();
      addCarriageReturn();

      if(firstIndex.equalsIgnoreCase("ol")) {
        bulletNumber = 1;
      }
      else {
        bulletNumber = UNNUMBERED;
      }

    }

    /*

    1. If this is a list off tag or list off tag then we end the bullet indentation
       and we jump back to the left edge of the screen.

    */

    else if(firstIndex.equalsIgnoreCase("/ol") || firstIndex.equalsIgnoreCase("/ul")) {
      addEndIndent();
      addCarriageReturn();
      addCarriageReturn();
    }

    /*

    1. If this is a bullet point then we make sure it starts on a new line.

    */

    else if(firstIndex.equalsIgnoreCase("bi") || firstIndex.equalsIgnoreCase("li")) {
      if(mostRecentObjectAdded != CARRIAGE_RETURN) {
        addCarriageReturn();
      }

      addBullet(bulletNumber);

      if(bulletNumber != UNNUMBERED) {
        bulletNumber++;
      }
    }

    /*

    1. If this is an image then include it.

    */

    else if(firstIndex.equalsIgnoreCase("img") && words.size() > 1) {
      String tagString = StringTools.characterRemove(tagContents,'"');

      String filename = (String)nameAndValueParametersFromLine.get("src");

      String widthText = (String)nameAndValueParametersFromLine.get("width");
      String heightText = (String)nameAndValueParametersFromLine.get("height");

      int width = -1;
      int height = -1;

      try {
        if(widthText != null) {
          width = Integer.parseInt(widthText);
        }
      }
      catch(Exception e) {
        width = -1;
      }

      try {
        if(heightText != null) {
          height = Integer.parseInt(heightText);
        }
      }
      catch(Exception e) {
        height = -1;
      }

      if(filename != null)
        addImage(filename,width,height);

    }


    return "";

  }

/*
 * addCarriageReturn()
 *
*/

  int mostRecentObjectAdded = CARRIAGE_RETURN;

  public void addCarriageReturn() {

    int height = 0;
    if(font == 1) {
      height = Reference.virtualScreen.jcsmallfixed_font.getCharacter("a").lineHeight;
    }
    else if(font == 2) {
      height = Reference.virtualScreen.serif8_font.getCharacter("a").lineHeight;
    }
    else if(font == 3) {
      height = Reference.virtualScreen.serif11_font.getCharacter("a").lineHeight;
    }

    HTMLObject htmlObject = new HTMLObject(height);
    if(menuMode) {
      htmlMenuObjects.addElement(htmlObject);
    }
    else {
      htmlObjects.addElement(htmlObject);
    }

    mostRecentObjectAdded = CARRIAGE_RETURN;

  }

/*
 * addStartIndent()
 *
*/

  public void addStartIndent(int width) {
    HTMLObject htmlObject = new HTMLObject(width,8);
    if(menuMode) {
      htmlMenuObjects.addElement(htmlObject);
    }
    else {
      htmlObjects.addElement(htmlObject);
    }
    mostRecentObjectAdded = INDENT_CHANGE;
  }

/*
 * addEndIndent()
 *
*/

  public void addEndIndent() {
    addStartIndent(0);
  }

/*
 * addBullet()
 *
*/

  public void addBullet(int bulletNumber) {
    if(blockHTML) {
      return;
    }
    HTMLObject htmlObject = new HTMLObject(bulletNumber,9);
    if(menuMode) {
      htmlMenuObjects.addElement(htmlObject);
    }
    else {
      htmlObjects.addElement(htmlObject);
    }
    mostRecentObjectAdded = BULLET;
  }

/*
 * Character separation constants()
 *
*/

  int defaultCharacterHorizontalSeparation = 1;
  int defaultCharacterVerticalSeparation = 3;

/*
 * addString()
 *
*/

  public void addString(String s) {
    if(blockHTML) {
      return;
    }
    char[] chars = s.toCharArray();
    for(int i=0; i<chars.length; i++) {
      addCharacter(chars[i]);
    }
  }

/*
 * addCharacter()
 *
*/

  public void addCharacter(char c) {

    if(blockHTML) {
      return;
    }

    JCCharacter character;
    int height = 0;
    int width = 0;

    /*

    2. Render the current character.

    */

    if(font == 1) {
      character = Reference.virtualScreen.jcsmallfixed_font.getCharacter(""+c);
    }
    else if(font == 2) {
      character = Reference.virtualScreen.serif8_font.getCharacter(""+c);
    }
    else {
      character = Reference.virtualScreen.serif11_font.getCharacter(""+c);
    }

    if(character != null) {
      height = character.lineHeight;
      width = character.width;
    }

    if(bold) {
      width++;
    }

    HTMLObject htmlObject = new HTMLObject(
      c,
      font,
      width,
      height
    );

    if(highlighter) {
      htmlObject.setBackgroundColor(highlighterColor);
    }

    if(bold) {
      htmlObject.setBold();
    }

    if(italics) {
      htmlObject.setItalics();
    }

    if(centered) {
      htmlObject.setCentered();
    }

    if(clickableRegion != null) {

      createClickableRegion(htmlObject);

    }

    if(menuMode) {
      htmlMenuObjects.addElement(htmlObject);
    }
    else {
      htmlObjects.addElement(htmlObject);
    }

  }


/*
 * addImage()
 *
*/

  public void addImage(String filename, int width, int height) {

    if(blockHTML) {
      return;
    }

    /*

    1. Load the image from file.

    */

    int jpgWidth = 0;
    int jpgHeight = 0;

    boolean fileLoadErrorEncountered = false;
    BufferedImage image = null;

    try {
      FileInputStream inputStream = new FileInputStream(filename);
      JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(inputStream);
      image = decoder.decodeAsBufferedImage();
      inputStream.close(); 
    }
    catch(Exception e) {
      fileLoadErrorEncountered = true;
    }

    /*

    1. Check if there was an error encounted during file loading. If so then output the
       error.

    */

    if(fileLoadErrorEncountered) {
      addString("[Error loading JPG image '"+filename+"']");
      return;
    }

    /*

    1. Scale and position the image.

    */

    int imageHeight;
    int imageWidth;

    if(height == -1) {
      imageHeight = image.getHeight();
    }
    else {
      imageHeight = height;
    }

    if(width == -1) {
      imageWidth = image.getWidth();
    }
    else {
      imageWidth = width;
    }

    HTMLObject htmlObject = new HTMLObject(
      filename,
      imageWidth,
      imageHeight
    );

    if(centered) {
      htmlObject.setCentered();
    }
    
    if(clickableRegion != null) {

      createClickableRegion(htmlObject);

    }

    if(menuMode) {
      htmlMenuObjects.addElement(htmlObject);
    }
    else {
      htmlObjects.addElement(htmlObject);
    }

    mostRecentObjectAdded = IMAGE;

  }

/*
 * createClickableRegion()
 *
*/

  private void createClickableRegion(HTMLObject htmlObject) {
    ClickableRegion region = new ClickableRegion(clickableRegion.HTMLFilename);

    region.typeOfLink = clickableRegion.typeOfLink;
    region.HTMLFilename = clickableRegion.HTMLFilename;
    region.examFilename = clickableRegion.examFilename;
    region.soundFile = clickableRegion.soundFile;
    region.surveyID = clickableRegion.surveyID;
    region.examName = clickableRegion.examName;
    region.section = clickableRegion.section;
    region.maxScore = clickableRegion.maxScore;
    region.returnPage = clickableRegion.returnPage;
    region.resultCode = clickableRegion.resultCode;
    region.message = clickableRegion.message;
    region.orderWithinGroup = clickableRegion.orderWithinGroup;
    region.internalInstructionHyperlink = clickableRegion.internalInstructionHyperlink;

    clickableRegions.add(region);
    htmlObject.setClickableRegion(region);
  }

/*
 *
 * This method opens the HTML file for reading.
 *
*/

  private void openDataFile(String filename) {

    try {
      file = new RandomAccessFile(filename,"r");
    }
    catch(IOException e) {
      Debug.error("HTML file note found: " + filename);
    }

  }

/*
 *
 * This method closes the datafile.
 *
*/

  private void closeDataFile() {

    try {
      file.close();
    }
    catch(IOException e) {
      Debug.error("Error closing file: "+file);
    }

  }

/*
 * triggerModuleIfNotAlreadyTriggered()
 *
*/

  public void triggerModuleIfNotAlreadyTriggered(String moduleName,boolean report) {

    EAUser eAUser = Reference.eaUser;
    if(eAUser == null) {
      return;
    }

    JCTable module_table = new JCTable("moduletriggered");
    module_table.printAllData();

    JCRow[] rows = module_table.select(
      "NAME","like",moduleName,
      "AND","USER_ID","=",""+eAUser.id
    );

    if(rows.length > 0) {
      if(report) {
        Reference.alertManager.message(
          "The '"+
          moduleName +
          "' module was already triggered. " +
          "This report is produced for testing purposes owing to the 'report' parameter " +
          "placed within the <trigger-module> tag."
        );
      }
      return;
    }

    JCRow row = new JCRow(module_table);

    row.setInt("USER_ID",eAUser.id);
    row.setString("NAME",moduleName);
    row.setString("DATE",StringTools.currentDate(null));

    module_table.insert(row);

    if(report) {
      Reference.alertManager.message(
        "The '"+
        moduleName +
        "' module has been recorded as read by " +
        eAUser.fullName() +
        ". " +
        "This report is produced for testing purposes owing to the 'report' parameter " +
        "placed within the <trigger-module> tag."
      );
    }

  }

/*
 * displayTriggeredModules()
 *
*/

  public void displayTriggeredModules(String format,boolean commaSeparated,String user) {

    EAUser eAUser = Reference.eaUser;

    if(user == null && loggedInUser != 0) {
      user = ""+loggedInUser;
    }

    if(user == null) {

      if(eAUser == null) {
        addString("[No-one has logged in so triggered modules cannot be displayed]");
        return;
      }

      user = ""+eAUser.id;

    }

    if(format == null) {
      format = "short";
    }

    JCTable module_table = new JCTable("moduletriggered");

    JCRow rows[] = module_table.sortBy(
      module_table.select(
        "USER_ID","=",user
      ),
      "NAME"
    );

    for(int i=0; i<rows.length; i++) {

      String name = rows[i].getString("NAME");
      String date = rows[i].getString("DATE");

      if(format.equalsIgnoreCase("long")) {
        addString(name+" ("+date+")");
      }
      else {
        addString(name);
      }

      if(i<rows.length-1) {

        if(commaSeparated) {
          addString(", ");
        }
        else {
          addCarriageReturn();
        }

      }

    }

  }


/*
 * getSurveyIDFromSurveyName()
 *
*/

  public int getSurveyIDFromSurveyName(String name) {

    JCTable survey_table = new JCTable("survey");

    JCRow surveyRows[] = survey_table.select("NAME", "like", name);

    if(surveyRows.length == 0) {
      return -1;
    }

    return surveyRows[0].getInt("ID");

  }

}
