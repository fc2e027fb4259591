/*
 * Runs commands typed into a small one-field window and echoes each command and its result to the
 * terminal output window. drawWindow rebuilds the window from scratch each time, reusing the
 * previous position, and ties the Return key to textAreaSubmitted. That method passes the text to
 * executeProgramme, which splits it into commands and evaluates each through the MUniverse held by
 * Reference.terminalInputWindow. destroy remembers the position so that a later create reopens the
 * window where it was.
 */
import java.util.Vector;

class TerminalInputWindow {
  JCWindow window;

  MUniverse mUniverse;

  public TerminalInputWindow() {
    // The evaluator is built before create, so it exists by the time the first command can be
    // submitted.
    mUniverse = new MUniverse();
    create();
  }

  /*****************************************************************************
   * Window Tools
   */
  public boolean isCreated() {
    return (window != null);
  }

  public void toggleCreated() {
    if (isCreated())
      destroy();
    else
      create();
  }

  public void create() {
    drawWindow();
    restorePosition();
  }

  public void createAndFetch() {
    create();
    // Moves the new window to the last mouse click and raises it, so it opens under the pointer.
    Reference.gui.changeWindowPosition("TERMINAL-INPUT",
        Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1,
        true);
    window.moveToTop();
  }

  public void destroy() {
    if (window != null) {
      // The position is kept in savedX/savedY so that the next create, through restorePosition,
      // reopens the window at the same place.
      savedX = window.xPosition;
      savedY = window.yPosition;
      window.destroy();
      window = null;
    }
  }

  /**
   * -1 means no position has been saved yet, and drawWindow's default of 25,25 then stays.
   */
  private int savedX = -1;
  private int savedY = -1;

  private void restorePosition() {
    if (savedX != -1)
      window.xPosition = savedX;
    if (savedY != -1)
      window.yPosition = savedY;
  }

  public void update() {
    if (isCreated()) {
      drawWindow();
    }
  }

  private int windowWidth = 400;

  public void drawWindow() {
    int x = 25, y = 25;
    // When an open window is redrawn, its current position is reused and the old window is removed
    // by ID before a new one with the same ID is added.
    if (window != null) {
      x = window.xPosition;
      y = window.yPosition;
      Reference.gui.destroyWindow("TERMINAL-INPUT");
    }
    JCFont serif8_font = Reference.virtualScreen.serif8_font;

    window = Reference.gui.addWindow("TERMINAL-INPUT", 3,
        "Terminal Input", x, y, windowWidth, 40, true);
    window
        .addTextArea("TERMINAL_INPUT", 0, 5, windowWidth - 0, 2, serif8_font, "").endMark = "";
    JCTextArea textArea = window.getTextArea("TERMINAL_INPUT");
    // These two settings tie the Return key to this object's textAreaSubmitted method.
    textArea.returnKeyCausesSubmit = true;
    textArea.objectContainingTextAreaSubmittedMethod = this;
    window.drawWindow();

    // The Close item finds destroy by its name through reflection, so renaming destroy would break
    // the menu.
    new JCPopupMenu(window, "terminalInputWindowPopup").addMenuItem(
        JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this,
        JCReflect.getMethod(this, "destroy"), null);
    Environment.windowColors.restoreWindowColor("TERMINAL-INPUT");
  }

  /*****************************************************************************
   * Methods
   */
  public void textAreaSubmitted(JCTextArea ta) {
    String programme = ta.getText();
    // Empty input is ignored; otherwise the text area is cleared and the caret is put back at the
    // start for the next command.
    if (!programme.equals("")) {
      executeProgramme(programme);
      ta.resetText();
      ta.select(0, 0);
    }
  }

  public static void executeProgramme(String programme) {
    // Newlines become semicolons, so a multi-line entry splits the same way as a one-line entry
    // joined with ';'; a line "a=1 // set" followed by a line "b" gives the commands "a=1" and "b"
    // once the // part is dropped.
    Vector commands = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(
        StringTools.stringReplaceCaseInsensitive(programme, "\n", ";"), ";");
    for (int c = 0; c < commands.size(); c++) {
      String command = (String) commands.elementAt(c);
      // strip "//" comments from the command
      command = ((String) StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(
          command, "//").elementAt(0)).trim();
      if (!command.equals("")) {
        // The output window is created before evaluation and checked again before writing, since
        // addMessage draws into its browser window.
        if (!Reference.terminalOutputWindow.isCreated())
          Reference.terminalOutputWindow.create();
        Object result = null;
        // Any exception becomes the result text, so one failing command does not stop the
        // remaining ones.
        try {
          result = Reference.terminalInputWindow.mUniverse.execute(command);
        } catch (Exception e) {
          result = e.toString();
        }
        if (!Reference.terminalOutputWindow.isCreated())
          Reference.terminalOutputWindow.create();
        // The output is HTML: the command is echoed after '>' and its result follows in bold,
        // indented with non-breaking spaces.
        Reference.terminalOutputWindow.addMessage(">" + command);
        Reference.terminalOutputWindow.addMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>"
            + result + "</b>");
      }

    }
  }
}
