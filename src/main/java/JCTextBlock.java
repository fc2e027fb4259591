/**
 * Holds a piece of text with its position, font, color and wrap width, and renders it into its
 * parent window. Bold works by setting the shared JCFontTools.BOLD flag around the render and
 * clearing it afterwards.
 */
class JCTextBlock
{
  JCWindow parent;
  String nameID, text;
  int leftMargin, baseLine;
  JCFont font;
  JCColor color;
  int width;
  boolean bold;

  public JCTextBlock(JCWindow parent, String nameID, String text, int leftMargin, int baseLine, JCFont font, JCColor color, int width)
  {
    this.parent = parent;
    this.nameID = nameID;
    this.text = text;
    this.leftMargin = leftMargin;
    this.baseLine = baseLine;
    this.font = font;
    this.color = color;
    this.width = width;
    this.bold = false;
  }

  public void draw()
  {
    if (bold) JCFontTools.BOLD = true;
    JCFontTools.renderText(parent.window, text, leftMargin, baseLine, font, color, width);
    JCFontTools.BOLD = false;
  }

}
