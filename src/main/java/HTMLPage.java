import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Vector;

class HTMLPage {
  public Vector entirePageBitmap;
  public URL url;
  public BrowserWindow browserWindow;
  
  public Vector clickableRegions;
  
  /**
   * With 0 the frame starts immediately right of the menu.
   */
  public int HTMLPageBorder = 0;             // this border will be subtracted from the created HTMLPage on all sides
  
  public HTMLPage(int HTMLSource, URL url, String HTMLFilename, int w, int h, BrowserWindow browserWindow) {
    this.browserWindow = browserWindow;
    createPage(HTMLSource, url, HTMLFilename, w, h);
  }
  
  /**
   * For any source other than HTML_FILE, HTMLFilename is shown as message text and url becomes
   * null.
   */
  public void createPage(int HTMLSource, URL url, String HTMLFilename, int w, int h) {
    HTMLParser parser;
    
    if (HTMLSource == HTMLParser.HTML_FILE) {
      String previousURLString = null;
      if (browserWindow.previousUrl != null)
        previousURLString = browserWindow.previousUrl.toString();
      parser = new HTMLParser(url, HTMLFilename, previousURLString);
      this.url = parser.newUrlContext;
    } else {
      parser = new HTMLParser(HTMLParser.GENERAL_MESSAGE, HTMLFilename);
      this.url = null;
    }
    
    if (parser == null) {
      parser = new HTMLParser(HTMLParser.GENERAL_MESSAGE, "An unknown error occured with the HTML parser.");
      this.url = null;
    }
    
    clickableRegions = parser.clickableRegions;
    
    // We will create an HTML page!
    if (parser.htmlMenuObjects.size() == 0) {    // No main menu, just normal HTML page
      HTMLRenderer renderer = new HTMLRenderer(parser.htmlObjects, w, h, 0, 0);
      entirePageBitmap = renderer.rowBitmaps;
    } else {                                    // Main menu
      HTMLRenderer menuRenderer = new HTMLRenderer(parser.htmlMenuObjects, parser.menuWidth, h, 0, 0);
      Vector menuRowBitmap = menuRenderer.rowBitmaps;
      
      // The menu sits at the left and the frame takes the rest. For example, w = 640 and menuWidth
      // = 150 with border 0 give a 490-pixel frame. Frames of 30 pixels or less are not rendered,
      // leaving only the menu.
      int frameWidth = w - 3*HTMLPageBorder - parser.menuWidth;
      Vector frameRowBitmap = null;
      if (frameWidth > 30) {
        HTMLRenderer frameRenderer = new HTMLRenderer(parser.htmlObjects, frameWidth, h, parser.menuWidth, 0);
        frameRowBitmap = frameRenderer.rowBitmaps;
      }
      
      // Allocate a new RowBitmap of the correct size, and then map the two created row bitmaps onto the
      // newly allocated one.
      entirePageBitmap = new Vector();
      // The frame is mapped first and the menu last, so the menu's pixels win wherever the two
      // overlap.
      if (frameWidth > 30)
        mapRowBitmapOnto(entirePageBitmap, frameRowBitmap, 2*HTMLPageBorder + parser.menuWidth, HTMLPageBorder, w, h);
      mapRowBitmapOnto(entirePageBitmap, menuRowBitmap, HTMLPageBorder, HTMLPageBorder, w, h);
    }
  }
  
  /**
   * sourceBitmap must have at least one row, and its first row's width is used for every row.
   */
  public void mapRowBitmapOnto(Vector mapOntoBitmap, Vector sourceBitmap, int xOffset, int yOffset, int parentWidth, int parentHeight) {
    /*
     PRECONDITIONS:
     (xOffset >= 0) and (yOffset >= 0)
     
     This method will place sourceBitmap in mapOntoBitmap at the location (xOffset, yOffset).
     sourceBitmap may either be too large or be small enough to fit into into mapOntoBitmap.
     This method enlarges mapOntoBitmap (if needed) in such a way that mapOntoBitmap is still not
     forced to have any "jagged" edges.
     */
    
    int sourceBitmapWidth = ((int[])sourceBitmap.elementAt(0)).length;
    int newWidth = parentWidth;
    
    // Grows the target to one row past the source's bottom. For example, an empty target with a
    // 100-row source at yOffset 0 gets 101 rows.
    if (sourceBitmap.size() + yOffset > mapOntoBitmap.size() - 1) {
      // We must add some rows to mapOntoBitmap
      int linesToAdd = yOffset + sourceBitmap.size() - mapOntoBitmap.size() + 1;
      int[] lineOfRGBPixels;
      for (int y = 0; y < linesToAdd; y++) {
        lineOfRGBPixels = new int[newWidth];
        for (int x = 0; x < newWidth; x++)
          lineOfRGBPixels[x] = parentHeight;
        mapOntoBitmap.addElement(lineOfRGBPixels);
      }
    }
    
    for (int y = 0; y < sourceBitmap.size(); y++) {
      for (int x = 0; x < sourceBitmapWidth; x++) {
        int[] sourceBitmapLine = (int[])sourceBitmap.elementAt(y);
        int[] mapOntoBitmapLine = null;
        try {
          mapOntoBitmapLine = (int[])mapOntoBitmap.elementAt(y + yOffset);
        } catch (ArrayIndexOutOfBoundsException e) {
          Debug.println("y = " + y);
          Debug.println("yOffset = " + yOffset);
          Debug.println("destination.size() = " + mapOntoBitmap.size());
        }
        
        int pixel = sourceBitmapLine[x];
        try {
          // Pixels falling past the right edge of the target row are dropped without error.
          mapOntoBitmapLine[x + xOffset] = pixel;
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (Exception e) {}
      }
    }
  }
  
  /**
   * Returns false only when opening for reading throws FileNotFoundException.
   */
  public boolean fileExists(String filename) {
    boolean ret = true;
    
    RandomAccessFile randomAccessVersionFile;
    
    try {
      randomAccessVersionFile = new RandomAccessFile(filename, "r");
    } catch (FileNotFoundException fnfe) {
      ret = false;
    }
    
    return ret;
  }
  
  /**
   * The 13 pixels are counted only while the content is taller than the window. The result is 0
   * with no window or no scrollbar.
   */
  int getEffectiveScrollbarWidth() {
    if (browserWindow.window != null) {
      JCWindow w = browserWindow.window;
      JCScrollbar js;
      boolean enabled;
      int effectiveScrollbarWidth = 0;
      if (w.hasScrollbar()) {
        js = w.scrollbar;
        enabled = !js.windowLargerThanScrollableContent();
        if (enabled)
          effectiveScrollbarWidth = 13;
      }
      return effectiveScrollbarWidth;
    }
    
    return 0;
  }
  
  /**
   * Region bounds are stored in page coordinates and are inclusive. Only y is shifted by the
   * scroll offset. The first match in list order is returned, or null when none match.
   */
  public ClickableRegion getClickableRegionThatMouseIsOver(int relMouseX, int relMouseY) {
    // relMouseX and relMouseY are converted below to coordinates relative to the window this HTMLPage resides in.
    
    JCWindow w = browserWindow.window;
    
    // First store the location of the mouse, found relative to the upper left-hand corner of the window this object resides in.
    int mouseX = relMouseX - w.xPosition;
    int mouseY = relMouseY - w.yPosition;
    
    
    int offsetInPixels = w.scrollbar.getOffsetScrolledInPixels();
    
    for (int i = 0; i < clickableRegions.size(); i++) {
      ClickableRegion pc = (ClickableRegion)clickableRegions.elementAt(i);
      if ((mouseX >= pc.x1) && (mouseY >= pc.y1 - offsetInPixels) && (mouseX <= pc.x2) && (mouseY <= pc.y2 - offsetInPixels))
        return pc;
    }
    
    return null;
  }
  
  /**
   * For types 0 and 1, a failed ExamWindow, meaning one whose window is null, is discarded. A
   * loaded page marks the window for redraw.
   */
  public void processClickableRegion(ClickableRegion pc) {
    int type = pc.typeOfLink;
    if (type == 0) {
      JCWindow w = browserWindow.window;
      browserWindow.loadPage(HTMLParser.HTML_FILE, pc.HTMLFilename);
      w.updated = false;
    } else if (type == 1) {
      Reference.examWindow = new ExamWindow(pc);
      if (Reference.examWindow.window == null)
        Reference.examWindow = null;
    } else if (type == 2) {
      Reference.surveyWindow = new SurveyWindow(pc.surveyID);
    } else if (type == 3) {
      SurveyResults surveyResults = new SurveyResults();
      surveyResults.printSurveyResults(pc.surveyID);
    } else if (type == 4) {
        Reference.soundManager.playSound(pc.soundFile);
    } else if (type == 5) {
        Reference.soundManager.stopSound();
    } else if (type == 6) {
      pc.internalInstructionHyperlink.process();
    } else {
      Debug.error("Clickable Region type not recognized (type = " + type + ")");
    }
  }
}
