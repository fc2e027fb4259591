/**
 * A one-line text field inside a JCWindow. addCharacter and deleteCharacter edit text, mark the
 * parent window as needing a redraw and notify an optional listener object, while returnTyped
 * notifies a second one. Listeners are found by reflection: a method inputBoxChanged or
 * inputBoxReturnTyped that takes a JCInputBox must be declared on the listener's own class.
 * checkCursor toggles blinkState while this box is Environment.inputBoxSelected.
 */
class JCInputBox
{
    public JCWindow parentWindow;
    String name;
    String text;
    int x, y;
    int length, height;
    JCColor borderColor, bgColor, textColor;
    boolean blinkState = false;

    Object objectContainingInputBoxChangedMethod;
    Object objectContainingInputBoxReturnTypedMethod;
    public Object generalPurposeObject;

    static JCColor defaultBorderColor = new JCColor(255, 255, 255, 255);
    static JCColor defaultBGColor = new JCColor(255, 255, 220, 255);
    static JCColor defaultTextColor = new JCColor(0, 0, 0, 255);
    static int inputBoxTextBorder = 2;   // From the side

    public JCInputBox()
    {
        borderColor = new JCColor(defaultBorderColor);
        bgColor = new JCColor(defaultBGColor);
        textColor = new JCColor(defaultTextColor);
    }

    public JCInputBox(JCWindow parentWindow, String name, int x1, int y1, int length)
    {
        this();
        this.parentWindow = parentWindow;
        this.name = name;
        this.x = x1;
        this.y = y1;
        this.length = length;
        // 7 + 1 + 2 * 2 gives a box 12 pixels tall.
        height = 7 + 1 + inputBoxTextBorder * 2;   // The text + underline + border around text
        text = "";
    }

    public JCInputBox(JCWindow parentWindow, String name, int x1, int y1, int length, String text)
    {
        this(parentWindow, name, x1, y1, length);
        this.text = text;
    }

    public void returnTyped()
    {
        informSuppliedObjectInputBoxSubmitted();
    }

    public void addCharacter(char c)
    {
        if (JCFont_SmallFont.characterExists(c) == false) return;   // ignore input of invalid characters
        // Each character is counted as 6 pixels wide, with room kept for two more. Example: with
        // length 100 the limit is 96, so 14 characters may grow to 15 (16 * 6 = 96), but 15
        // characters are refused (17 * 6 = 102).
        if ((text.length() + 2) * 6 > length - 4) return;   // don't add if it make the text overlap the side of the box

        String newChar = new Character(c).toString();
        text = text.concat(newChar);
        parentWindow.updated = false;
        informSuppliedObjectAboutNewInputBoxValue();
    }

    public void deleteCharacter()
    {
        if (text.length() == 0) return;
        text = text.substring(0, text.length() - 1);
        parentWindow.updated = false;
        informSuppliedObjectAboutNewInputBoxValue();
    }

    private void informSuppliedObjectAboutNewInputBoxValue()
    {
        if (objectContainingInputBoxChangedMethod == null) return;

        java.lang.reflect.Method method;

        Class clArray[] = new Class[1];
        clArray[0] = this.getClass();

        try
        {
            // getDeclaredMethod sees only methods declared directly on the listener's class, not
            // inherited ones, and the parameter type must be exactly this object's class. A
            // missing or inaccessible method is caught and printed, not thrown.
            method = objectContainingInputBoxChangedMethod.getClass().getDeclaredMethod("inputBoxChanged", clArray);
            Object paramsObj[] =
            {
                this
            };
            method.invoke(objectContainingInputBoxChangedMethod, paramsObj);
        } catch (Exception e)
        {
            System.err.println("A problem occured in JCWindow.informSuppliedObjectAboutNewInputBoxValue()" + "for input box '" + name + "': " + e);
        }
    }

    private void informSuppliedObjectInputBoxSubmitted()
    {
        if (objectContainingInputBoxReturnTypedMethod == null) return;

        java.lang.reflect.Method method;

        Class clArray[] = new Class[1];
        clArray[0] = this.getClass();

        try
        {
            // Looked up in the same way as inputBoxChanged, under the name inputBoxReturnTyped.
            method = objectContainingInputBoxReturnTypedMethod.getClass().getDeclaredMethod("inputBoxReturnTyped", clArray);
            Object paramsObj[] =
            {
                this
            };
            method.invoke(objectContainingInputBoxReturnTypedMethod, paramsObj);
        } catch (Exception e)
        {
            System.err.println("A problem occured in JCWindow.informSuppliedObjectInputBoxSubmitted()" + "for input box '" + name + "': " + e);
        }
    }

    /**
     * A box that is not selected clears its cursor once and asks for a redraw. The selected box
     * shows the cursor during odd 666-unit periods of Environment.currentTime() and repaints only
     * when that phase flips.
     */
    public void checkCursor()
    {
        boolean blinkState2 = false;

        if (Environment.inputBoxSelected != this)
        {
            if (blinkState == false) return;
            blinkState = false;
            parentWindow.updated = false;
            Environment.screenHasChanged = true;
            return;
        }

        if (Environment.currentTime() / 666L % 2 == 1L)
        {
            blinkState2 = !blinkState2;
        }

        if (blinkState != blinkState2)
        {
            blinkState = !blinkState;
            parentWindow.updated = false;
            Environment.screenHasChanged = true;
        }
    }
}
