import java.lang.reflect.Method;

//
// Placements of MenuBar menus, and buttons 
//
class JCPopupMenuItem {

    String code;            // The name that is returned if this button gets pressed. Also used to lable the box
    String text;            // A label for the button
    String shortcutText;    // A label for the button
    /**
     * One of NORMAL, BULLETED or SEPARATOR; only BULLETED shows the bullet mark.
     */
    int type;               // Does this item have a bullet next to it to indicate whether this item is selected or not
    
    Object generalPurposeObject; // An optional object that can sit with a menu
    private boolean bulletStatus;

    public static int NORMAL = 0;
    public static int BULLETED = 1;
    public static int SEPARATOR = 2;

    Method bulletStatusDeterminedByMethod;
    Object objectThatMethodInvokedFrom;

    Method executeMethodUponSelection;
    Object objectToInvokeExecuteMethodFrom;
    Object[] parametersForExecuteMethod;

    /**
     * A plain item with no bullet method and no execute method.
     */
    public JCPopupMenuItem (int type, String code, String text, String shortcutText) {
        this (type, code, text, shortcutText, false, null, null);
    }

    /**
       This constructor should only be invoked after the
       determination of a bullet is made.
    */
    public JCPopupMenuItem (int type, String code, String text, String shortcutText, boolean bulletStatus,
        Object objectThatMethodInvokedFrom, Method bulletStatusDeterminedByMethod) {
        this.type = type;
        this.code = code;
        this.text = text;
        this.shortcutText = shortcutText;
        this.bulletStatus = bulletStatus;
        this.bulletStatusDeterminedByMethod = bulletStatusDeterminedByMethod;
        this.objectThatMethodInvokedFrom = objectThatMethodInvokedFrom;
    }

    public boolean bulletStatus () {
        // The stored flag is used only when no method was supplied; a supplied method always wins.
        if (bulletStatusDeterminedByMethod == null) {
            return bulletStatus;
        }
        else {
            // Call the encoded method that determines the buttons selection status
            Boolean b = null;
            try {
                // Invoked with no arguments, so the method must take no parameters and return a
                // Boolean. A null target only works for a static method. Any failure, including a
                // wrong return type, is printed and treated as false.
                b = (Boolean)bulletStatusDeterminedByMethod.invoke(objectThatMethodInvokedFrom, null);
            }
            catch (Exception e) {
                System.err.println ("Error occured in JCPopupMenuItem.bulletStatus(): " + e);
                return false;
            }
            return b.booleanValue ();
        }
    }

}
