/*
 * Draws and drives a vertical scrollbar for a JCWindow whose content is a Vector of pixel rows.
 * positionPercent, from 0 to 1, is the scroll state. The move methods change it, and
 * getOffsetScrolledInPixels turns it into a row offset. renderScrollablePage copies the visible
 * rows into the window buffer and then refreshes sliderSize, and draw paints the track, arrow
 * buttons and slider from both values. The mouseIsOver methods repeat draw's slider geometry so
 * hit tests match what is shown, but they measure from the window's xPosition and yPosition.
 */
import java.util.Vector;

class JCScrollbar {
  JCWindow window;
  /**
   * Scroll position from 0 at the top to 1 at the bottom; the move methods clamp it to this range.
   */
  float positionPercent;
  /**
   * Fraction of the track the slider fills. updateSliderSize sets it to window height over content
   * rows, or to 1 when the content fits.
   */
  public float sliderSize = 0.33f;
  /**
   * Width of the track and height of each arrow button in pixels; several methods also use the
   * literal 13 for these.
   */
  static final int width = 13;
  static final int buttonHeight = 13;
  
  public JCScrollbar(JCWindow window) {
    this.window = window;
    positionPercent = 0.0f;
  }
  
  /**
   * Arrow button images as 13 rows of 13 RGB triples, indexed [y][x][channel]; draw paints each
   * entry with alpha 0xff.
   */
  static final int[][][] arrowUpBitmap = {
    {{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,125},{120,120,120},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{120,120,120},{  0,  0,  0},{120,120,120},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{120,120,120},{  0,  0,  0},{  0,  0,  0},{  0,  0,  0},{120,120,120},{215,215,125},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{120,120,120},{  0,  0,  0},{  0,  0,  0},{  0,  0,  0},{  0,  0,  0},{  0,  0,  0},{120,120,120},{215,215,125},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{25,25,25}},
    {{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 82},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25}}
  };
  
  static final int[][][] arrowDownBitmap = {
    {{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{120,120,120},{  0,  0,  0},{  0,  0,  0},{  0,  0,  0},{  0,  0,  0},{  0,  0,  0},{120,120,120},{215,215,125},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{120,120,120},{  0,  0,  0},{  0,  0,  0},{  0,  0,  0},{120,120,120},{215,215,125},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{120,120,120},{  0,  0,  0},{120,120,120},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,125},{120,120,120},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{23,25,25}},
    {{255,255,255},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{25,25,25}},
    {{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 82},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25}}
  };
  
  /**
   * Sine-gradient endpoints for the track background, drawn with alpha scrollbarTransparancy, and
   * for the slider, which is drawn opaque.
   */
  static final int   bgColorR1              = 95,   bgColorG1              = 95, bgColorB1              = 135, // Blue
                     bgColorR2              = 160,  bgColorG2              = 160,bgColorB2              = 210, // Blue
                     scrollbarTransparancy  =    200,
                     sliderColorR1          = 150, sliderColorG1           = 150,sliderColorB1          = 150,
                     sliderColorR2          = 250, sliderColorG2           = 250,sliderColorB2          = 250;

  public void draw() {
    VirtualScreen v = window.v;
    // Nothing is drawn while the whole content fits inside the window height.
    if (windowLargerThanScrollableContent()) return;

    // The track starts just below the upper button and spans h-26+1 rows, one column wider than
    // the buttons; all positions are offsets into the window buffer past the border and title bar.
    ScreenData scrBuf = window.window;

    //Vertical scrollbar background area
    v.JCDrawFilledRectangleSineGradient(
      scrBuf, 
      window.borderWidth+window.w-width, 
      window.borderWidth + window.titleHeight+13, 
      width+1,
      window.h-13*2+1, 
      new JCColor(bgColorR1,bgColorG1,bgColorB1,scrollbarTransparancy),
      new JCColor(bgColorR2,bgColorG2,bgColorB2,scrollbarTransparancy)
    );

    //Draw Scrollbar buttons
    for (int y=0; y<buttonHeight; y++) {
      // Both buttons share column x: the up arrow sits at the top of the content area and the down
      // arrow h-13 rows lower, at its bottom.
      for (int x=0; x<width; x++) {
        v.setColor(arrowUpBitmap[y][x][0],   arrowUpBitmap[y][x][1],   arrowUpBitmap[y][x][2],   0xff); v.JCDrawPixel(scrBuf, window.borderWidth+window.w-13+x, window.borderWidth+window.titleHeight+y);
        v.setColor(arrowDownBitmap[y][x][0], arrowDownBitmap[y][x][1], arrowDownBitmap[y][x][2], 0xff); v.JCDrawPixel(scrBuf, window.borderWidth+window.w-13+x, window.borderWidth+window.titleHeight+y+window.h-13);
      }
    }

    //Draw slider
    int totalSliderMovementLength = window.h-13*2;
    // With h 126 the track is 100 rows; sliderSize 0.25 and position 0.5 give yOffset
    // (int)(0.5*0.75*100)=37 and yLength 25. At position 1 the slider ends at 75+25=100, the track
    // end.
    int yOffset   = (int)(positionPercent * (1.0f-sliderSize) * totalSliderMovementLength),
        yLength   = (int)(                         totalSliderMovementLength * sliderSize  );

    v.JCDrawFilledRectangleSineGradient(
      scrBuf, 
      window.borderWidth+window.w-13,
      window.borderWidth + window.titleHeight+13+yOffset, 
      width, 
      yLength, 
      new JCColor(sliderColorR1,sliderColorG1,sliderColorB1,0xff),
      new JCColor(sliderColorR2,sliderColorG2,sliderColorB2,0xff)
    );
    
    // The outline is one row taller than the filled slider so it closes below it.
    v.setColor(100, 100, 100, 0xff); v.JCDrawRectangle(scrBuf, window.borderWidth+window.w-13, window.borderWidth + window.titleHeight+13+yOffset, width, yLength+1);
    v.setColor(130,130,130,0xff);
    // Grip marks are vertical lines on every second column inside the slider, running from one
    // third to two thirds of its length.
    for (int x=window.borderWidth+window.w-13+2; x<window.borderWidth+window.w-2; x+=2) {
      v.JCLine(scrBuf, x, window.borderWidth + window.titleHeight + 13+yOffset+1*yLength/3, x, window.borderWidth+window.titleHeight+13+yOffset+2*yLength/3, false);
    }
  }

  /**
   * True when the point lies on the slider, using the same yOffset and yLength as draw. Both
   * bounds are inclusive, and no border or title offsets are added to xPosition and yPosition.
   */
  public boolean mouseIsOverSlidingBar(int pX, int pY) {
    int totalSliderMovementLength = window.h-13*2;

    int yOffset = (int)(positionPercent * (1.0f-sliderSize) * totalSliderMovementLength), 
        yLength = (int)(                                      totalSliderMovementLength * sliderSize  );
    if (  pX >= window.xPosition+window.w-13 && pX <= window.xPosition+window.w &&
          pY >= window.yPosition+13+yOffset  && pY <= window.yPosition+13+yOffset + yLength
       ) return true;
    else return false;
  }

  /**
   * True in the track gap above the slider. Strict bounds exclude the button edge and the slider's
   * first row, so at yOffset 0 no point qualifies.
   */
  public boolean mouseIsOverScrollbarUpperSpace(int pX, int pY) {
    int totalSliderMovementLength = window.h-13*2;
    int yOffset = (int)(positionPercent * (1.0f-sliderSize) * totalSliderMovementLength),
        yLength = (int)(                                      totalSliderMovementLength * sliderSize  );
    if (  pX >= window.xPosition+window.w-13 && pX <= window.xPosition+window.w &&
          pY > window.yPosition+13  && pY < window.yPosition+13+yOffset
       ) return true;
    return false;
  }

  /**
   * True in the gap between the slider's bottom and the track end at yPosition+13+(h-26); once the
   * slider reaches the track end the range is empty.
   */
  public boolean mouseIsOverScrollbarLowerSpace(int pX, int pY) {
    int totalSliderMovementLength = window.h-13*2;
    int yOffset = (int)(positionPercent * (1.0f-sliderSize) * totalSliderMovementLength), 
        yLength = (int)(                                      totalSliderMovementLength * sliderSize  );
    if (  pX >= window.xPosition+window.w-13 && pX <= window.xPosition+window.w &&
          pY > window.yPosition+13+yOffset + yLength && pY < window.yPosition+13 + totalSliderMovementLength
       ) return true;
    return false;
  }

  /**
   * The top 14 rows, yPosition to yPosition+13 inclusive, of the scrollbar column; the result does
   * not depend on the slider.
   */
  public boolean mouseIsOverScrollbarUpperButton(int pX, int pY) {
    int totalSliderMovementLength = window.h-13*2;
    int yOffset = (int)(positionPercent * (1.0f-sliderSize) * totalSliderMovementLength),
        yLength = (int)(                                      totalSliderMovementLength * sliderSize  );
    if (  pX >= window.xPosition+window.w-13 && pX <= window.xPosition+window.w &&
          pY >= window.yPosition && pY <= window.yPosition+13
       ) return true;
    return false;
  }

  /**
   * The bottom 14 rows, yPosition+h-13 to yPosition+h inclusive.
   */
  public boolean mouseIsOverScrollbarLowerButton(int pX, int pY) {
    int totalSliderMovementLength = window.h-13*2;
    int yOffset = (int)(positionPercent * (1.0f-sliderSize) * totalSliderMovementLength),
        yLength = (int)(                                      totalSliderMovementLength * sliderSize  );
    if (  pX >= window.xPosition+window.w-13 && pX <= window.xPosition+window.w &&
          pY >= window.yPosition+window.h-13 && pY <= window.yPosition+window.h
       ) return true;
    return false;
  }

  public void  moveUpSlowly() {
    // The step grows with window height and the last frame period and shrinks as the content
    // grows: h 100, period 20 and 400 rows move 0.002*100*20/400 = 0.01 per call. The result is
    // then clamped to [0,1] and window.updated is cleared.
    positionPercent -= 0.002f * window.h * Environment.lastFramePeriod / window.scrollablePage.size();
    if (positionPercent > 1.0f) positionPercent = 1.0f;
    if (positionPercent < 0.0f) positionPercent = 0.0f;
    window.updated = false;
  }

  public void moveDownSlowly() {
    positionPercent += 0.002f * window.h * Environment.lastFramePeriod / window.scrollablePage.size();
    if (positionPercent > 1.0f) positionPercent = 1.0f;
    if (positionPercent < 0.0f) positionPercent = 0.0f;
    window.updated = false;
  }

  public void  moveUpFast() {
    // Same as the slow moves with a step five times larger.
    positionPercent -= 0.01f * window.h * Environment.lastFramePeriod / window.scrollablePage.size();
    if (positionPercent > 1.0f) positionPercent = 1.0f;
    if (positionPercent < 0.0f) positionPercent = 0.0f;
    window.updated = false;
  }

  public void  moveDownFast() {
    positionPercent += 0.01f * window.h * Environment.lastFramePeriod / window.scrollablePage.size();
    if (positionPercent > 1.0f) positionPercent = 1.0f;
    if (positionPercent < 0.0f) positionPercent = 0.0f;
    window.updated = false;
  }
  
  /**
   * Maps positionPercent onto the rows that do not fit: 400 rows, h 100 and position 0.5 give
   * (int)(0.5*300)=150, so content row 150 appears at the top. Zero when the content fits.
   */
  public int getOffsetScrolledInPixels() {
    int offsetScrolledInPixels;//The number of pixels we have scrolled
    int scrollableSize = window.scrollablePage.size();
    if (window.h >= scrollableSize) offsetScrolledInPixels = 0;
    else offsetScrolledInPixels = (int)(positionPercent * (scrollableSize - window.h) );
    return offsetScrolledInPixels;
  }
  
  public void renderScrollablePage() {
    // Without content there is nothing to copy, and sliderSize is left unchanged.
    if (window.scrollablePage == null) {
      Debug.error("Error in Scrollbar.renderScrollablePage(): scrollablePage has not been initialized.");
      return;
    }
    
    int[][] pixel = window.window.point;
    Vector v = window.scrollablePage;
    int     scrollableSize = v.size()             //The entire size of scrollable 'things'
           ,offsetScrolledInPixels = getOffsetScrolledInPixels();//The number of pixels we have scrolled
    int[] pixelRow;
    // Window row y shows content row y+offset. The loop stops when the content runs out, leaving
    // the remaining buffer rows as they were.
    for (int y=0; y<window.h; y++) {
      if (y+offsetScrolledInPixels >= scrollableSize) break;
      pixelRow = (int[])v.elementAt(y+offsetScrolledInPixels);
      
      // Rows shorter than the window width are copied only up to their length; longer rows are cut
      // at w.
      int nrOfColumnsToPaint = window.w;
      if (pixelRow.length < window.w) nrOfColumnsToPaint = pixelRow.length;
      
      for (int x=0; x<nrOfColumnsToPaint; x++) {
        // The buffer is indexed [y][x] and shifted past the border and title bar.
        pixel[y+window.borderWidth+window.titleHeight][x+window.borderWidth] = pixelRow[x];
      }
    }
  
    // Refreshed after every render so the next draw and hit tests use the current content length.
    updateSliderSize();
  }
  
  /** Calculates the size of the slider and stores it in sliderSize. */
  public void updateSliderSize() {
    if (window.scrollablePage == null) {
      Debug.error("Error in Scrollbar.windowLargerThanScrollableContent(): scrollablePage has not been initialized.");
      return;
    }
    
    int scrollableSize = window.scrollablePage.size();
    // For example, h 100 over 400 rows gives 0.25; content that fits fills the whole track.
    if (window.h >= scrollableSize) sliderSize = 1.0f;
    else                            sliderSize = (float)window.h / scrollableSize;
  } //JCScrollbar.updateSliderSize()
  

  /** @return True or false depending if the window's size is larger or equal to the scrollable content it contains. */
  public boolean windowLargerThanScrollableContent() {
    // Without a page this reports false, so draw still paints the scrollbar.
    if (window.scrollablePage == null) return false;
    int scrollableSize = window.scrollablePage.size();
    if (window.h >= scrollableSize) return true; 
    else                            return false;
  } //JCScrollbar.windowLargerThanScrollableContent()
  
  
} //Scrollbar Class
