/**
 * Holds a buffer of up to 100 text paragraphs, with text[0] the one being written and higher
 * indexes holding older ones, plus helpers that measure and draw paragraphs in a JCWindow. Of the
 * print methods, only printlnIncludingRepeated has a body. Unless messages are blocked, it appends
 * to text[0], shifts the paragraphs up and records the message in lastMessagePrinted. destroy
 * saves the geometry, and restorePosition applies it again on create.
 */
class TerminalWindow {
  JCWindow window;

  String[] text;

  String lastMessagePrinted = "";

  int numberOfParagraphs;

  final int maximumNumberOfParagraphs = 100;

  private String windowID;

  final int lowerBorder = 5;

  final int paragraphSeparationWidth = 7;

  final int lineSpacing = 10;

  final int leftBorder = 10;

  final int rightBorder = 5;

  final int upperBorder = 10;

  final String paragraphPrefix = ">";

  /**
   * While this is true, printlnIncludingRepeated returns without touching the buffer.
   */
  private boolean messagesBlocked = false;

  static final boolean terminalWindowDisabled = true;

  public TerminalWindow() {
    text = new String[maximumNumberOfParagraphs];
    text[0] = paragraphPrefix;
  }

  /*****************************************************************************
   * Window Tools
   */
  public boolean isCreated() {
    return (window != null);
  }

  public void toggleCreated() {
  }

  public void create() {
    drawWindow();
    restorePosition();
  }

  public void destroy() {
    if (window != null) {
      savedX = window.xPosition;
      savedY = window.yPosition;
      savedW = window.w;
      savedH = window.h;
      window.destroy();
      window = null;
    }
  }

  /**
   * -1 marks a value that was never saved, which restorePosition leaves untouched.
   */
  private int savedX = -1;
  private int savedY = -1;
  private int savedW = -1;
  private int savedH = -1;

  private void restorePosition() {
    if (savedX != -1)
      window.xPosition = savedX;
    if (savedY != -1)
      window.yPosition = savedY;
    if (savedW != -1)
      window.w = savedW;
    if (savedH != -1)
      window.h = savedH;
  }

  public void drawWindow() {
  }

  /*****************************************************************************
   * Message Methods
   */
  public void blockMessages() {
    messagesBlocked = true;
  }

  public void unblockMessages() {
    messagesBlocked = false;
  }

  public void print(String message) {
  }

  public void println(String message) {
  }

  public void printlnIncludingRepeated(String message) {
    if (messagesBlocked)
      return;

    text[0] = text[0] + message;
    moveParagraphsUp();
    drawWindow();
    lastMessagePrinted = message;
  }

  public void printIncludingRepeated(String message) {
  }

  public void printlnEnforce(String message) {
  }

  public void printEnforce(String message) {
  }

  public void printlnHelp(String message) {
  }

  public void newParagraph() {
  }

  private void moveParagraphsUp() {
    // Copies from the top down so that each paragraph moves one index higher before it can be
    // overwritten; with numberOfParagraphs at 2, text[2] gets text[1] and text[1] gets text[0],
    // then text[0] restarts as '>' and the count becomes 3.
    for (int p = numberOfParagraphs; p > 0; p--) {
      text[p] = text[p - 1];
    }
    text[0] = paragraphPrefix;
    numberOfParagraphs++;
    // Capping the count at 99 keeps the loop index inside the 100-slot array; at the cap, text[99]
    // is overwritten by the paragraph below it.
    if (numberOfParagraphs > maximumNumberOfParagraphs - 1)
      numberOfParagraphs = maximumNumberOfParagraphs - 1;
  }

  public void setVisibility(boolean visibility) {
    window.setVisibility(visibility);
    drawWindow();
  }

  private int paragraphLines(String text) {
    // The usable width is the window width less both borders, so a width of 300 gives 300 - 5 - 10
    // = 285.
    int textWidth = window.w - rightBorder - leftBorder;
    return Reference.virtualScreen.drawString(textWidth, text, leftBorder, 0);
  }

  private void writeParagraphAtPointer(String paragraph, int position) {
    int textWidth = window.w - rightBorder - leftBorder;
    // Draws onto the window's own surface at the left border and at the given vertical position.
    Reference.virtualScreen.drawString(window.window, textWidth, paragraph,
        leftBorder, position, false);
  }
}
