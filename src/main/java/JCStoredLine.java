/**
 * Stores one line's endpoints in window-content coordinates and its color. draw redraws it into
 * the parent window's buffer, blended and shifted past the border and title bar.
 */
class JCStoredLine {
  JCWindow parentWindow;
  int x0, y0, x1, y1;
  JCColor color;
  
  public JCStoredLine(JCWindow parentWindow, int x0, int y0, int x1, int y1, int r, int g, int b, int a) {
    this.parentWindow = parentWindow;
    this.x0 = x0;
    this.y0 = y0;
    this.x1 = x1;
    this.y1 = y1;
   
    color = new JCColor(r,g,b,a);
  }
  
  public void draw() {
    VirtualScreen v = parentWindow.v;
    v.setColor(color);
    v.JCLine(parentWindow.window, x0+parentWindow.borderWidth, y0+parentWindow.borderWidth+parentWindow.titleHeight,
                                  x1+parentWindow.borderWidth, y1+parentWindow.borderWidth+parentWindow.titleHeight, true //Blend
    );
  }  
}
