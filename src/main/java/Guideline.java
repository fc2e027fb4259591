class Guideline {
  /**
   * Sentinel returned by windowPositionOfGuideline when the guideline is not visible in the
   * window.
   */
  public static final int GUIDELINE_NOT_SHOWN = -999999999;
  
  int axis;      // X_AXIS, Y_AXIS, or Z_AXIS
  float value;
  
  public Guideline(int axis, float value) {
    this.axis = axis;
    this.value = value;
  }
  
  /**
   * Guidelines are checked in list order, so when two lie within reach the lower index wins. The
   * 2-pixel tolerance is inclusive and measured in window pixels.
   */
  public static int getNearestGuideline(JCWindow w, int x, int y) {
    // This method will return the guideline index that is nearest the cursor if the cursor
    // lies within a 2 pixel distance of a guideline.  Otherwise, it will return -1.
    
    int as = w.antiAliasedLevel;             // antialias scale
    // Positions are computed in antialiased pixels and divided by the antialias level at the end.
    // For example, w.w = 400 and level 2 give halfWidth 400, so a guideline at 500 maps to window
    // x 250.
    int halfWidth = w.w * as / 2;
    int halfHeight = w.h * as / 2;
    int axisID = Reference.objectEditor.getAxisID(w.nameID);
    int xAxisView = 0;
    int yAxisView = 0;
    int zAxisView = 0;
    // An axis ID outside 0..2 leaves all three flip multipliers at 0, which places every guideline
    // at the window centre.
    switch (axisID) {
      case 0:
        xAxisView = Environment.xAxisFlippedYZView;
        yAxisView = Environment.yAxisFlippedYZView;
        zAxisView = Environment.zAxisFlippedYZView;
        break;
      case 1:
        xAxisView = Environment.xAxisFlippedXZView;
        yAxisView = Environment.yAxisFlippedXZView;
        zAxisView = Environment.zAxisFlippedXZView;
        break;
      case 2:
        xAxisView = Environment.xAxisFlippedXYView;
        yAxisView = Environment.yAxisFlippedXYView;
        zAxisView = Environment.zAxisFlippedXYView;
        break;
    }
    float scale = Renderer.scale[axisID];
    float offsetX = Renderer.offsetX[axisID];
    float offsetY = Renderer.offsetY[axisID];
    int offsetXPixels = (int)(offsetX * scale);
    int offsetYPixels = (int)(offsetY * scale);
    
    // Get mouse position relative to the window
    int relX = x - w.xPosition;
    int relY = y - w.yPosition;
    
    for (int i=0; i<Reference.objectEditor.numberOfGuidelines; i++) {
      int axis = Reference.objectEditor.guideline[i].axis;
      float value = Reference.objectEditor.guideline[i].value;
      int flippedAxisValue = 0;
      switch (axis) {
        case 0:
          flippedAxisValue = xAxisView;
          break;
        case 1:
          flippedAxisValue = yAxisView;
          break;
        case 2:
          flippedAxisValue = zAxisView;
          break;
      }
      // A return of -1 means the guideline runs along the view direction, so it cannot be hit in
      // this window.
      int guidelineOrientationInWindow = Reference.objectEditor.guideline[i].guidelineOrientationInWindow(w);
      if (guidelineOrientationInWindow != -1) {
        // Position of guideline:
        // The origin is at the upper left-hand corner of the window, so we must translate the guideline
        // position accordingly.  The top and left offsets of the window are used here for this.
        if (guidelineOrientationInWindow == 0) {
          // This formula must stay identical to windowPositionOfGuideline, or the hit test and the
          // drawn line will disagree. scale*value is truncated to int before the flip sign is
          // applied.
          if (Math.abs((halfWidth + offsetXPixels + flippedAxisValue * (int)(scale * value)) / as - relX) <= 2) {
            return i;
          }
        } else {
            // halfHeight+offsetYPixels+flippedAxisValue*(int)(scale*value) gives the y position of the guideline
          if (Math.abs((halfHeight + offsetYPixels + flippedAxisValue * (int)(scale * value)) / as - relY) <= 2) {
            return i;
          }
        }
      }
    }
    
    return -1;
  }
  
  /**
   * A guideline on the same axis as the window's view axis falls through every inner switch and
   * yields -1.
   */
  public int guidelineOrientationInWindow(JCWindow w) {
    // If this guideline is visible within a given window, this method will return 0 if the guideline
    // is aligned with the x axis of the window, or 1 if it is aligned with the y axis of the window.
    // If the guideline is not shown in the window, then this method will return -1.
    
    int ret = -1;
    
    int axisID = Reference.objectEditor.getAxisID(w.nameID);
    int thisAxis = this.axis;
    
    switch (axisID) {
      case 0:
        switch (thisAxis) {
          case 1:
            ret = 0;
            break;
          case 2:
            ret = 1;
            break;
        }
        break;
      case 1:
        switch (thisAxis) {
          case 0:
            ret = 0;
            break;
          case 2:
            ret = 1;
            break;
        }
        break;
      case 2:
        switch (thisAxis) {
          case 0:
            ret = 0;
            break;
          case 1:
            ret = 1;
            break;
        }
        break;
    }
    
    return ret;
  }
  
  /**
   * Returns the x coordinate for orientation 0 and the y coordinate for orientation 1, in window
   * pixels relative to the window's top-left corner.
   */
  public int windowPositionOfGuideline(JCWindow w) {
    int as = w.antiAliasedLevel;             // antialias scale
    int halfWidth = w.w * as / 2;
    int halfHeight = w.h * as / 2;
    int axisID = Reference.objectEditor.getAxisID(w.nameID);
    int xAxisView = 0;
    int yAxisView = 0;
    int zAxisView = 0;
    switch (axisID) {
      case 0:
        xAxisView = Environment.xAxisFlippedYZView;
        yAxisView = Environment.yAxisFlippedYZView;
        zAxisView = Environment.zAxisFlippedYZView;
        break;
      case 1:
        xAxisView = Environment.xAxisFlippedXZView;
        yAxisView = Environment.yAxisFlippedXZView;
        zAxisView = Environment.zAxisFlippedXZView;
        break;
      case 2:
        xAxisView = Environment.xAxisFlippedXYView;
        yAxisView = Environment.yAxisFlippedXYView;
        zAxisView = Environment.zAxisFlippedXYView;
        break;
    }
    float scale = Renderer.scale[axisID];
    float offsetX = Renderer.offsetX[axisID];
    float offsetY = Renderer.offsetY[axisID];
    int offsetXPixels = (int)(offsetX * scale);
    int offsetYPixels = (int)(offsetY * scale);
    
    int guidelineOrientationInWindow = guidelineOrientationInWindow(w);
    int flippedAxisValue = 0;
    switch (axis) {
      case 0:
        flippedAxisValue = xAxisView;
        break;
      case 1:
        flippedAxisValue = yAxisView;
        break;
      case 2:
        flippedAxisValue = zAxisView;
        break;
    }
    if (guidelineOrientationInWindow == 0) {
      return (halfWidth + offsetXPixels + flippedAxisValue * (int)(scale * value)) / as;
    } else if (guidelineOrientationInWindow == 1) {
      return (halfHeight + offsetYPixels + flippedAxisValue * (int)(scale * value)) / as;
    }
    
    return GUIDELINE_NOT_SHOWN;
  }
  
  /**
   * Later entries shift down one slot, keeping their order but changing their indices. Indices
   * obtained earlier from getNearestGuideline are stale after this. The message prints before the
   * search, so it appears even when this guideline is not in the list.
   */
  public void delete() {
    Reference.terminalWindow.println("Guideline deleted.");
    for (int i=0; i<Reference.objectEditor.numberOfGuidelines; i++) {
      if (Reference.objectEditor.guideline[i] == this) {
        for (int j=i; j<Reference.objectEditor.numberOfGuidelines-1; j++)
          Reference.objectEditor.guideline[j] = Reference.objectEditor.guideline[j+1];
        Reference.objectEditor.numberOfGuidelines--;
        return;
      }
    }
  }
}
