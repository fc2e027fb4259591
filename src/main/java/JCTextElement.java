/**
 * Stores a named text label with its position and color; shadow starts off, and the class has no
 * behavior of its own.
 */
class JCTextElement
{
  String nameID, text;
  int x, y;
  boolean shadow;
  JCColor textColor;

  public JCTextElement(String nameID, String text, int x, int y, JCColor textColor)
  {
    this.nameID = nameID;
    this.text = text;
    this.x = x;
    this.y = y;
    this.textColor = textColor;
    this.shadow = false;
  }

}
