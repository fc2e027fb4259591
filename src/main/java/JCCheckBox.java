import java.lang.reflect.Method;

/**
 * A check box or, when radioID is not -1, a radio button whose family shares its radioID; it is
 * drawn into its parent window's content area.
 */
class JCCheckBox
{
  // null unless a program stores its own extra information here
public Object generalPurposeObject;

JCWindow parentWindow; // window the check box belongs to

String name; // name of the check box

/**
 * setStyle() sets length, height and clickableBorderWidth together; setStyle() has no branch for
 * MUCH_LARGER_ROUND_STYLE, so the sizes keep their previous values, and draw() draws nothing for
 * that style.
 */
private int style = SMALL_STYLE;
public static final int SMALL_STYLE = 0;
public static final int ROUND_STYLE = 1;
public static final int LARGER_ROUND_STYLE = 2;
public static final int MUCH_LARGER_ROUND_STYLE = 3;
int x, y;

/**
 * Must match the drawn shape: 7x7 square, or the 11x11 and 13x13 tables used by the round styles.
 */
int length = 7, height = 7;
// 11 for ROUND_STYLE, 13 for LARGER_ROUND_STYLE

private boolean selected;

// groups radio check boxes of the same family; -1 means not a radio button
int radioID;

int intValue; // not used here, free for the program's own use

int clickableBorderWidth = 4;

Object objectContainingCheckBoxChangedMethod;
// its checkBoxChanged(JCCheckBox) method is called when the value changes

public JCCheckBox()
 {
  selected = false;
 }

// default style is SMALL_STYLE
public JCCheckBox(JCWindow parentWindow, String name, int x, int y,
                  boolean selected)
 {
  this();
  this.parentWindow = parentWindow;
  this.name = name;
  this.x = x;
  this.y = y;
  this.selected = selected;
  // Only this constructor sets -1; the no-argument one leaves radioID 0 and parentWindow null, so
  // such a box counts as a radio button of family 0.
  radioID = -1;
 }

public void setStyle(int style)
 {
  this.style = style;
  if (style == SMALL_STYLE)
   {
    length = 7;
    height = 7;
    clickableBorderWidth = 4;
   }
  else
  if (style == ROUND_STYLE)
   {
    length = 11;
    height = 11;
    clickableBorderWidth = 5;
   }
  else
  if (style == LARGER_ROUND_STYLE)
   {
    length = 13;
    height = 13;
    clickableBorderWidth = 10;
   }
 }

private void informSuppliedObjectAboutNewCheckBoxValue()
 {

  if (objectContainingCheckBoxChangedMethod != null)
  {
   // the supplied object must declare a method
   // checkBoxChanged(JCCheckBox), which is called through reflection
   try
    {
    // The lookup uses the runtime class and getDeclaredMethod, so the target class itself must
    // declare checkBoxChanged with exactly this parameter type; inherited methods are not found,
    // and a non-public one fails at invoke.
    Class[] argsClass = new Class[]
                         {
   getClass()
                         };
   Method method =
    objectContainingCheckBoxChangedMethod.getClass().
    getDeclaredMethod("checkBoxChanged", argsClass);

   Object[] argsOb = new Object[]
                      {
  this
                      };
   method.invoke(objectContainingCheckBoxChangedMethod, argsOb);
    }
   catch (Exception e)
    {
    // A missing method or an exception thrown inside the callback is only printed; the new value
    // stays.
    System.err.println("A problem occured in " +
     "JCWindow.informSuppliedObjectAboutNewCheckBoxValue()" +
     "for check box '" + name + "': " + e);
    }
  }
 }

/**
 * The family is cleared before the callback, so the callback sees the final state; other family
 * members are changed silently, without a callback.
 */
public void invertSelectedState()
 {
  selected = !selected;
  parentWindow.updated = false; // parent window has to be redrawn
  if (isRadioButton() && selected)
   {
    deselectRadioCheckboxesInSameFamily();
   }
  informSuppliedObjectAboutNewCheckBoxValue();
 }

// get
public boolean selected()
 {
  return selected;
 }

// set
public void selected(boolean selected)
 {
  // Unlike invertSelectedState(), the callback runs before the family is cleared, so at that
  // moment other family members may still be selected.
  this.selected = selected;
  informSuppliedObjectAboutNewCheckBoxValue();
  parentWindow.updated = false; // parent window has to be redrawn
  if (isRadioButton() && this.selected)
   {
    deselectRadioCheckboxesInSameFamily();
   }
 }

public boolean isRadioButton()
 {
  if (radioID == -1)
   {
    return false;
   }
  return true;
 }

// pixel maps of the round styles: 0 = not drawn, 1 = black,
// 2 = dark grey, 3 = grey, 4 = light grey
static final int bitmapUnselected[][] =
{
{0, 0, 4, 2, 1, 1, 1, 2, 0, 0, 0},
{0, 3, 1, 1, 2, 2, 3, 3, 3, 4, 0},
{4, 1, 1, 2, 0, 0, 0, 0, 0, 4, 0},
{1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 4},
{1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 4},
{1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 4},
{1, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0},
{2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 4},
{0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0},
{0, 4, 4, 0, 0, 0, 0, 0, 0, 4, 0},
{0, 0, 0, 4, 4, 4, 0, 4, 0, 0, 0}
};
/**
 * Rows are dy and columns dx; draw() uses the first row's length for all rows, so every row must
 * be equally long.
 */
static final int bitmapSelected[][] =
{
{0, 0, 4, 2, 1, 1, 1, 2, 0, 0, 0},
{0, 3, 1, 1, 2, 2, 3, 3, 3, 4, 0},
{4, 1, 1, 2, 0, 0, 0, 0, 0, 4, 0},
{1, 1, 2, 0, 3, 1, 3, 0, 0, 0, 4},
{1, 2, 0, 3, 1, 1, 1, 3, 0, 0, 4},
{1, 2, 0, 1, 1, 1, 1, 1, 0, 0, 4},
{1, 3, 0, 3, 1, 1, 1, 3, 0, 0, 4},
{2, 3, 0, 0, 3, 1, 3, 0, 0, 0, 0},
{0, 3, 0, 0, 0, 0, 0, 0, 0, 4, 0},
{0, 4, 4, 0, 0, 0, 0, 0, 0, 4, 0},
{0, 0, 0, 4, 4, 0, 0, 0, 0, 0, 0}
};

static final int largerBitmapUnselected[][] =
{
{0, 0, 4, 2, 1, 1, 1, 1, 1, 2, 0, 0, 0},
{0, 3, 1, 1, 2, 2, 2, 2, 3, 3, 3, 4, 0},
{4, 1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 4, 0},
{1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4},
{1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4},
{1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4},
{1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
{1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4},
{1, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
{2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4},
{0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
{0, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0},
{0, 0, 0, 4, 4, 4, 0, 4, 0, 4, 0, 0, 0}
};
static final int largerBitmapSelected[][] =
{
{0, 0, 4, 2, 1, 1, 1, 1, 1, 2, 0, 0, 0},
{0, 3, 1, 1, 2, 2, 2, 2, 3, 3, 3, 4, 0},
{4, 1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 4, 0},
{1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4},
{1, 2, 0, 0, 0, 3, 1, 3, 0, 0, 0, 0, 4},
{1, 2, 0, 0, 3, 1, 1, 1, 3, 0, 0, 0, 4},
{1, 2, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0},
{1, 2, 0, 0, 3, 1, 1, 1, 3, 0, 0, 0, 4},
{1, 3, 0, 0, 0, 3, 1, 3, 0, 0, 0, 0, 0},
{2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4},
{0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
{0, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0},
{0, 0, 0, 4, 4, 4, 0, 4, 0, 4, 0, 0, 0}
};

/**
 * Callers check isRadioButton() first; on a selected box with radioID -1 this would clear every
 * plain check box of the window.
 */
public void deselectRadioCheckboxesInSameFamily()
 {
  if (!selected)
   {
    return; // no selected state, so no radio family to be informed
   }
  for (int i = 0; i < parentWindow.numberOfCheckBoxes; i++)
   {
    JCCheckBox checkBox = parentWindow.checkBox[i];
    if (checkBox.radioID == radioID)
     {
      // turn off selection for the whole family, including this one
      checkBox.selected = false;
     }
   }
  // The loop cleared this box too, because it matches its own radioID.
  selected = true; // leave our check box selected
 }

/**
 * x and y are relative to the content area, below the title bar and inside the border.
 */
public void draw()
 {
  VirtualScreen v = parentWindow.v;

  if (style == SMALL_STYLE)
   {
    // draw the border of the square
    v.setColor(parentWindow.titleTextColor);
    v.JCDrawRectangle(parentWindow.window,
                   parentWindow.borderWidth + x,
                   parentWindow.borderWidth + parentWindow.titleHeight + y,
                   length, height);
    // fill the square with the check box color
    v.JCDrawFilledRectangle(parentWindow.window,
                   parentWindow.borderWidth + x + 1,
                   parentWindow.borderWidth + parentWindow.titleHeight + y + 1,
                   length - 2, height - 2,
                   parentWindow.checkBoxColor);
    if (selected)
     {
      v.setColor(parentWindow.titleTextColor);
      // draw a cross in the box
      v.JCLine(parentWindow.window,
               parentWindow.borderWidth + x + 1,
               parentWindow.borderWidth + parentWindow.titleHeight + y + 1,
               parentWindow.borderWidth + x + length-2,
               parentWindow.borderWidth + parentWindow.titleHeight + y + height-2,
               true);
      v.JCLine(parentWindow.window,
               parentWindow.borderWidth + x + length-2,
               parentWindow.borderWidth + parentWindow.titleHeight + y + 1,
               parentWindow.borderWidth + x + 1,
               parentWindow.borderWidth + parentWindow.titleHeight + y + height-2,
               true);
     }
   }
  else
  if (style == ROUND_STYLE || style == LARGER_ROUND_STYLE)
   {
    int bitmap[][];
    if (style == LARGER_ROUND_STYLE)
     {
      if (selected)
       {
        bitmap = largerBitmapSelected;
       }
      else
       {
        bitmap = largerBitmapUnselected;
       }
     }
    else
     {
      if (selected)
       {
        bitmap = bitmapSelected;
       }
      else
       {
        bitmap = bitmapUnselected;
       }
     }
    // Each bitmap cell is one screen pixel; 0 cells keep the background.
    for (int dy = 0; dy < bitmap.length; dy++)
     {
      for (int dx = 0; dx < bitmap[0].length; dx++)
       {
        JCColor color = null;
        int colorID = bitmap[dy][dx];
        if (colorID == 1) // black
         {
          color = JCColor.black;
         }
        else
        if (colorID == 2) // dark gray
         {
          color = JCColor.darkGrey;
         }
        else
        if (colorID == 3) // gray
         {
          color = JCColor.grey;
         }
        else
        if (colorID == 4) // lightGray
         {
          color = JCColor.lightGrey;
         }
        else
         {
          continue; // 0 leaves the pixel untouched
         }
        v.setColor(color);
    // the bitmap is drawn one pixel up and left of (x, y)
    v.JCDrawPixel(parentWindow.window,
                  parentWindow.borderWidth + x + dx - 1,
                  parentWindow.borderWidth +
                  parentWindow.titleHeight + y + dy - 1);
       }
     }
   }
 }
} // end
