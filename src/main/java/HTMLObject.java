/*
 * Holds one layout item for an HTML page: a line break, a glyph in one of three font kinds, an
 * image, an indent change or a bullet, plus style flags, a background colour and an optional
 * clickable region. Each constructor sets the type and only the fields that type uses. width() and
 * height() report size by type and end the whole process for types they do not handle. print()
 * builds a one-line, tab-separated summary.
 */
import java.util.Vector;

class HTMLObject {
  static final int CARRIAGE_RETURN = 0;
  static final int FONT_TYPE1      = 1;
  static final int FONT_TYPE2      = 2;
  static final int FONT_TYPE3      = 3;
  static final int IMAGE           = 4;
  static final int PAGE            = 5;
  static final int TABLE           = 6;
  static final int CELL            = 7;
  static final int INDENT_CHANGE   = 8;
  static final int BULLET          = 9;
  
  /**
   * One of the constants above. width() and height() switch on it, so any value outside 0 to 9
   * ends the program when a size is asked for.
   */
  public int type;
  
  private int width, height;
  public char character;                    // FONT objects only
  public String filename;                   // IMAGE objects only
  public int integerParameter;              // INDENT_CHANGE and BULLET objects only
  public boolean bold, italics, centered;
  public JCColor backgroundColor;
  public ClickableRegion clickableRegion;
  
  public Vector children;
  
  public HTMLObject parent;
  
  /**
   * A CARRIAGE_RETURN keeps only a height, so width stays at its default of 0.
   */
  public HTMLObject(int height) {
    type = CARRIAGE_RETURN;
    this.height = height;
    centered = false;
  }
  
  /**
   * The parameter comes before the type here. Only BULLET and INDENT_CHANGE store
   * integerParameter; any other type gets the type alone.
   */
  public HTMLObject(int integerParam, int type) {
    this.type = type;
    
    if (type == BULLET) {
      integerParameter = integerParam;
      width = 0;
      height = 0;
      centered = false;
    } else if (type == INDENT_CHANGE) {
      integerParameter = integerParam;
      width = 0;
      height = 0;
      centered = false;
    }
  }
  
  /**
   * The type is expected to be FONT_TYPE1 to FONT_TYPE3, but any value is stored as given.
   */
  public HTMLObject(char character, int type, int width, int height) {
    this.type = type;
    this.character = character;
    this.width = width;
    this.height = height;
    bold = false;
    italics = false;
    centered = false;
  }
  
  public HTMLObject(String filename, int width, int height) {
    this.type = IMAGE;
    this.filename = filename;
    this.width = width;
    this.height = height;
    centered = false;
  }
  
  public void setBold() {
    bold = true;
  }
  
  public void setItalics() {
    italics = true;
  }
  
  public void setBackgroundColor(JCColor color) {
    backgroundColor = color;
  }
  
  public void setCentered() {
    centered = true;
  }
  
  public void setClickableRegion(ClickableRegion polygonPtr) {
    clickableRegion = polygonPtr;
  }
  
  /**
   * INDENT_CHANGE and BULLET report 0 so they take no horizontal space. PAGE and TABLE print a
   * message and call System.exit(0), which stops the whole JVM, so the break after it is never
   * reached.
   */
  public int width() {
    switch (type) {
      case CARRIAGE_RETURN:
      case FONT_TYPE1:
      case FONT_TYPE2:
      case FONT_TYPE3:
      case IMAGE:
        return width;
      case PAGE:
      case TABLE:
        Debug.println("Tables are not be supported. Error in width().");
        System.exit(0);
        break;
      case CELL:
        return width;
      case INDENT_CHANGE:
        return 0;
      case BULLET:
        return 0;
    }
    
    Debug.println("Unknown HTMLObject type " + type + " in width()");
    System.exit(0);
    return 0;
  }
  
  /**
   * Unlike width(), BULLET returns its stored height. PAGE is not listed, so it reaches the
   * unknown-type branch and exits.
   */
  public int height() {
    switch (type) {
      case CARRIAGE_RETURN:
      case FONT_TYPE1:
      case FONT_TYPE2:
      case FONT_TYPE3:
      case IMAGE:
        return height;
      case TABLE:
        Debug.println("Tables are not be supported. Error in height().");
        System.exit(0);
        break;
      case CELL:
        return height;
      case INDENT_CHANGE:
        return 0;
      case BULLET:
        return height;
    }
    
    Debug.println("Unknown HTMLObject type " + type + " in height()");
    System.exit(0);
    return 0;
  }
  
  /**
   * If children was never assigned, this throws NullPointerException.
   */
  public HTMLObject child(int index) {
    return (HTMLObject)children.elementAt(index);
  }
  
  public void displayObjectAndChildren() {
    System.out.println("Object:");
    print();
    System.out.println("Children:");
  }
  
  /**
   * For example, a bold FONT_TYPE1 'a' of size 8 by 12 gives "Font_1\t8, 12\t'a'\tb". A
   * CARRIAGE_RETURN skips the sizes and gives "Carriage\t".
   */
  public String print() {
    String returnString = "";
    
    switch (type) {
      case CARRIAGE_RETURN:
        returnString += "Carriage";
        break;
      case FONT_TYPE1:
        returnString += "Font_1";
        break;
      case FONT_TYPE2:
        returnString += "Font_2";
        break;
      case FONT_TYPE3:
        returnString += "Font_3";
        break;
      case IMAGE:
        returnString += "Image";
        break;
    }
    
    if (type != CARRIAGE_RETURN)
      returnString += "\t" + width() + ", " + height();
    
    if ((type == FONT_TYPE1) || (type == FONT_TYPE2) || (type == FONT_TYPE3))
      returnString += "\t'" + character + "'";
    else if (type == IMAGE)
      returnString += "\t" + filename;
    
    returnString += "\t";
    
    if (bold)
      returnString += "b";
    if (italics)
      returnString += "i";
    if (centered)
      returnString += "c";
    
    return returnString;
  }
}
