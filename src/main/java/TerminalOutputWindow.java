/*
 * Shows terminal output as an HTML page in a BrowserWindow and keeps the last 100 messages.
 * addMessage appends to the list, drops the oldest message past the cap and calls update. While
 * the window exists, update rebuilds pageContent from all messages and loads it into the browser.
 * destroy records position and size so that drawWindow can rebuild the browser with the same
 * geometry.
 */
import java.util.Vector;

class TerminalOutputWindow {
  public BrowserWindow browser;

  private String pageContent; // current content of the web page

  private Vector messages;

  /**
   * When a 101st message arrives the oldest is removed, so the list never holds more than this
   * many.
   */
  private final int MAXIMUM_MESSAGES = 100;

  public TerminalOutputWindow() {
    messages = new Vector();
    create();
  }

  /*****************************************************************************
   * Window Tools
   */
  public boolean isCreated() {
    return (browser.window != null);
  }

  public void toggleCreated() {
    if (isCreated())
      destroy();
    else
      create();
  }

  public void create() {
    drawWindow();
  }

  public void createAndFetch() {
    create();
    Reference.gui.changeWindowPosition("TERMINAL-OUTPUT",
        Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1,
        true);
    browser.window.moveToTop();
  }

  public void destroy() {
    if (browser.window != null) {
      savedX = browser.window.xPosition;
      savedY = browser.window.yPosition;
      savedW = browser.window.w;
      savedH = browser.window.h;
      browser.window.destroy();
      browser.window = null;
    }
  }

  /**
   * These defaults size and place the first window; destroy overwrites them with the last
   * geometry.
   */
  private int savedX = 25;
  private int savedY = 25;
  private int savedW = 300;
  private int savedH = 100;

  public void drawWindow() {
    // An open browser is only refreshed; otherwise a new one is made with placeholder content and
    // then filled by update.
    if (browser != null && browser.window != null) {
      browser.refresh();
    } else {
      browser = new BrowserWindow("TERMINAL-OUTPUT", HTMLParser.STRING, " ");
      browser.windowTitle = "Terminal Output";
      browser.window.xPosition = savedX;
      browser.window.yPosition = savedY;
      browser.window.w = savedW;
      browser.window.h = savedH;
      browser.window.minWidth = 260;
      new JCPopupMenu(browser.window, "TERMINAL_OUTPUT_POPUP").addMenuItem(
          JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this,
          JCReflect.getMethod(this, "destroy"), null);
      update();
    }
  }

  /*****************************************************************************
   * Methods
   */
  public void update() {
    if (isCreated()) {
      fillTerminalOutput();
      browser.loadPage(HTMLParser.STRING, pageContent);
    }
  }

  private void fillTerminalOutput() {
    // Each message ends with <br>, and a final '>' acts as a prompt; the messages "a" and "b" give
    // "a<br>b<br>>".
    pageContent = "";
    for (int m = 0; m < messages.size(); m++)
      pageContent += (String) messages.elementAt(m) + "<br>";
    pageContent += ">";
  }

  public void addMessage(String message) {
    messages.add(message);
    if (messages.size() > MAXIMUM_MESSAGES)
      messages.removeElementAt(0);

    // Scrolling to 100% keeps the newest message in view after the page reloads.
    browser.window.scrollbar.positionPercent = 1f;
    update();
  }
}
