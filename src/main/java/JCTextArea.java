/*
 * Implements an editable text box drawn inside a JCWindow, keeping its text and a cursor index and
 * redrawing after each edit. Key handlers build a candidate string and render it off-window
 * through JCFontTools, either to measure its height or to map pixel coordinates to a cursor index,
 * and they commit the edit only if it fits. JCFontTools is driven through static fields, so inputs
 * must be set before a render and results read right after it. One static reference marks the text
 * area that receives keys across all windows, and listeners are told about changes and submits
 * through reflective calls to textAreaChanged and textAreaSubmitted.
 */
import java.lang.reflect.Method;

class JCTextArea
{
  JCWindow parent;
  public int x, y, numberOfLines;
  public String name;
  private String text;
  public JCFont font;
  public boolean returnKeyCausesSubmit = false;
  public boolean deselectionCausesSubmit = false;
  public Object generalPurposeObject;
  public String endMark="";
  public boolean passwordMode = false;
  /**
   * Shared by every instance, so at most one text area is selected at a time; select, deselect and
   * submit all overwrite it.
   */
  private static JCTextArea textAreaSelected = null;

  public static void deselectTextArea()
  {
    textAreaSelected = null;
  }
   
  public static void selectTextArea(JCTextArea newlySelectedTextArea)
  {
    textAreaSelected = newlySelectedTextArea;
  }

  public static JCTextArea textAreaSelected()
  {
    return textAreaSelected;
  }
  
  /**
   * Screen position of the cursor, captured at the end of the last draw; the up, down, home and
   * end moves start from it, so they depend on draw having run.
   */
  private int cursorPixelPositionX, cursorPixelPositionY;

  /**
   * Listeners are reached by reflection; getDeclaredMethod only sees methods declared on the
   * listener's own class, so an inherited textAreaChanged or textAreaSubmitted is not found and
   * the exception is printed instead.
   */
  Object objectContainingTextAreaChangedMethod, objectContainingTextAreaSubmittedMethod;
  private int fontHeight()
  {
    return JCFontTools.textHeightInPixels("a", font);
  }

  /**
   * Position of this box in parent.textArea, used by tabTyped to find its neighbours.
   */
  int index; // 0,1,2...

  public void resetText()
  {
    text = "";
    cursorPositionInText = 0;
    draw();
  }

  public String getText()
  {
    return text;
  }

  public void setText(String newText)
  {
    text = newText;
    // The cursor moves to the end of the new text; a null argument throws here, after text has
    // already been assigned.
    cursorPositionInText = newText.length();
    draw();
  } 

  public int height()
  {
    // For example, a 10-pixel line height, 3 lines and a border of 3 give 10*3 + 2*3 = 36 pixels.
    return fontHeight() * numberOfLines + 2 * border;
  }

  public int width;

  public int border = 3;
  public int cursorPositionInText;

  public JCTextArea(JCWindow parent, int index, String name, int x, int y, int width, int numberOfLines, JCFont font, String text)
  {
    this.parent = parent;
    this.name = name;
    this.x = x; this.y = y; this.width = width;
    this.numberOfLines = numberOfLines;
    this.font = font;
    this.text = text;
    this.index = index;
    cursorPositionInText = 0;
  }

  private void testRender(String textToRender)
  {
    // A null window makes this a measuring pass: nothing is shown, and only the values JCFontTools
    // leaves in its static fields are used, with the same origin and wrap width as draw.
    JCFontTools.renderText(null, textToRender,
      parent.borderWidth + x + border, parent.borderWidth + parent.titleHeight + y + fontHeight() + border, parent.v.serif8_font,
      parent.titleTextColor, width - 2*border);
  }

  public void select(int approxX, int approxY)
  {
    // These must be set before testRender, which leaves the text index nearest to them in
    // CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS.
    JCFontTools.CURSOR_POSITION_X_APPROX = approxX;
    JCFontTools.CURSOR_POSITION_Y_APPROX = approxY;
    testRender(text);
    cursorPositionInText = JCFontTools.CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS;
    draw();
    JCTextArea previouslySelectedTextArea = textAreaSelected();
    selectTextArea(this);
    // Both this window and the previously selected area's window are marked stale, so each is
    // repainted with or without its cursor.
    parent.updated = false;
    if (previouslySelectedTextArea != null && previouslySelectedTextArea.parent != null) previouslySelectedTextArea.parent.updated = false;
  }

  public void deselect()
  {
    // Submitting also clears the shared selection; the next line then clears it unconditionally,
    // even when another area holds it.
    if (deselectionCausesSubmit) submit();
    textAreaSelected = null;
    parent.updated = false;
  }

  private void informSuppliedObjectAboutNewTextAreaValue()
  {
    if (objectContainingTextAreaChangedMethod != null)
    {
      // Signature textAreaChanged(String, String); the listener receives this area's name and its
      // current text.
      Class[] classArray = new Class[]{new String().getClass(), new String().getClass()}; 
      try
      {
        Method theMethod = objectContainingTextAreaChangedMethod.getClass().getDeclaredMethod("textAreaChanged", classArray);
        Object[] methodParameterFilling = new Object[]{name, text};
        theMethod.invoke(objectContainingTextAreaChangedMethod, methodParameterFilling);
      }
      catch (Exception e)
      {
        System.err.println("A problem occured in JCWindow.informSuppliedObjectAboutNewTextAreaValue()for input box '" + name + "': " + e);
      }
    }
  }

  public void addCharacter(char newChar)
  {
    // Characters the font cannot draw are dropped with no change and no notification.
    if (font.getCharacter(""+newChar) == font.symbolForNotFound()) return;
    String newText = text.substring(0, cursorPositionInText) + newChar + text.substring(cursorPositionInText, text.length());
    String testString;
    testString = newText;
    // The cursor marker is placed after the new character, so the measured layout matches what
    // draw shows once the cursor advances.
    String displayString = textWithCursorAndEndMarkAdded(testString, cursorPositionInText + 1);
    testRender(displayString);
    // The edit is kept only while the rendered height stays below the box height; otherwise the
    // text stays as it was, but the parent is still marked stale and the listener is still called.
    if (JCFontTools.RENDERED_HEIGHT < height()) { text = newText; cursorPositionInText++; draw(); }
    parent.updated = false;
    informSuppliedObjectAboutNewTextAreaValue();
  }

  public void returnTyped()
  {
    // A single-line box, or one set to submit on return, never stores a newline.
    if (numberOfLines == 1 || returnKeyCausesSubmit) { submit(); }
    else
    {
      String newText = text.substring(0, cursorPositionInText) + '\n' + text.substring(cursorPositionInText, text.length());
      String testString;
      testString = newText;
      String displayString = textWithCursorAndEndMarkAdded(testString, cursorPositionInText + 1);
      testRender(displayString);
      if (JCFontTools.RENDERED_HEIGHT < height()) { text = newText; cursorPositionInText++; draw(); }
    }
    parent.updated = false;
    informSuppliedObjectAboutNewTextAreaValue();
  }

  public void submit()
  {
    // The selection is cleared before the listener runs, so a listener that selects another area
    // is not undone here.
    textAreaSelected = null;
    // Signature textAreaSubmitted(JCTextArea), matched against the exact runtime class of this
    // object.
    Class[] classArray = new Class[]{this.getClass()};
    Object[] methodParameterFilling = new Object[]{this};
    if (objectContainingTextAreaSubmittedMethod != null)
    {
      try
      {
        Method theMethod = objectContainingTextAreaSubmittedMethod.getClass().getDeclaredMethod("textAreaSubmitted", classArray);
        theMethod.invoke(objectContainingTextAreaSubmittedMethod, methodParameterFilling);
      }
      catch (Exception e)
      {
        System.err.println("Failed to find supplied method in JCTextArea.submit(): " + e);
      }
    }
  }

  public void tabTyped()
  {
    // Shift moves backwards with wrap-around: adding numberOfTextAreas - 1 before the modulo
    // avoids a negative index, e.g. index 0 of 3 gives (0+2)%3 = 2. A y of 9999 asks for the
    // lowest reachable cursor position.
    if (Environment.shiftKeyPressed) parent.textArea[(index + parent.numberOfTextAreas - 1) % parent.numberOfTextAreas].select(0, 9999);
    else
      parent.textArea[(index + 1) % parent.numberOfTextAreas].select(0, 9999);
    informSuppliedObjectAboutNewTextAreaValue();
  }

  public String textWithCursorAndEndMarkAdded(String testString, int cursorPositionInTestString)
  {
    String displayString;
    // The cursor marker "\C" and endMark are added only for the selected area, so unselected areas
    // render plain text.
    if (textAreaSelected() == this)
    {
      if (testString.equals("")) displayString = "\\C" + endMark;
      else
      {
        // For example "ab" with cursor 1 becomes "a\Cb" followed by endMark; the index must lie
        // between 0 and the string length or substring throws.
        String testStringP = testString.substring(0, cursorPositionInTestString) + "\\C";
        testStringP += testString.substring(cursorPositionInTestString, testString.length()) + endMark;
        displayString = testStringP;
      }
    }
    else displayString = testString;
    return displayString;
  }

  public void cursorLeft()
  {
    cursorPositionInText --;
    // Clamps at 0, so repeated left moves at the start stay put; there is no redraw here, only the
    // parent is marked stale.
    if (cursorPositionInText == -1) cursorPositionInText = 0;
    parent.updated = false;
  }

  public void cursorRight()
  {
    cursorPositionInText ++;
    if (cursorPositionInText == text.length()+1) cursorPositionInText = text.length();
    parent.updated = false;
  }

  public void cursorUp()
  {
    // Moves one line height up from the last drawn cursor and lets select pick the nearest index.
    select(cursorPixelPositionX, cursorPixelPositionY-fontHeight());
  }

  public void cursorDown()
  {
    select(cursorPixelPositionX, cursorPixelPositionY+fontHeight());
  }

  public void cursorHome()
  {
    // A huge horizontal offset on the same line snaps the cursor to that line's start; cursorEnd
    // does the same for the line's end.
    select(cursorPixelPositionX-99999, cursorPixelPositionY);
  }

  public void cursorEnd()
  {
    select(cursorPixelPositionX+99999, cursorPixelPositionY);
  }

  public void cursorPageUp()
  {
    // Extreme vertical coordinates send the cursor to the first line, or to the last one in
    // cursorPageDown.
    select(0, -99999);
  }

  public void cursorPageDown()
  {
    select(0, 99999);
  }

  public void deleteTyped()
  {
    // At the end there is no character to the right to remove; after a deletion the cursor index
    // stays where it is.
    if (cursorPositionInText == text.length()) return;
    text = text.substring(0, cursorPositionInText) + text.substring(cursorPositionInText + 1, text.length());
    draw();
    parent.updated = false;
    informSuppliedObjectAboutNewTextAreaValue();
  }

  public void backSpaceTyped()
  {
    if (cursorPositionInText == 0) return;
    // Backspace is a left move followed by deleting the character now to the right of the cursor;
    // the early return stops position 0 from deleting the first character.
    cursorLeft();
    deleteTyped();
  }

  public void draw()
  {
    VirtualScreen v = parent.v;
    v.setColor(parent.titleTextColor);
    v.JCDrawRectangle(parent.window, parent.borderWidth + x , parent.borderWidth + parent.titleHeight + y, width, height());
    // The gradient fill is inset one pixel so the outline drawn just before stays visible.
    v.JCDrawFilledRectangleSineGradient(parent.window,
      parent.borderWidth + x + 1, parent.borderWidth + parent.titleHeight + y + 1, width - 2, height() - 2,
      new JCColor(255, 255, 255, 255), new JCColor(200, 200, 200, 255));
    // Set before renderText, which reports the cursor's pixel position back in LAST_CURSOR_X and
    // LAST_CURSOR_Y.
    JCFontTools.CURSOR_POSITION_IN_TEXT = cursorPositionInText;
    v.setColor(parent.titleTextColor);
    String displayText = text;
    // The asterisks match the text's length, so the cursor index stays valid for the masked
    // string.
    if (passwordMode) displayText = StringTools.stringRepeated("*", text.length());
    String displayString = textWithCursorAndEndMarkAdded(displayText, cursorPositionInText);
    JCFontTools.renderText(parent.window, displayString, 
      parent.borderWidth + x + border, parent.borderWidth + parent.titleHeight + y + fontHeight() + border  - 1,
      v.serif8_font, parent.titleTextColor, width - 2*border);
    cursorPixelPositionX = JCFontTools.LAST_CURSOR_X;
    cursorPixelPositionY = JCFontTools.LAST_CURSOR_Y;
  }
}
