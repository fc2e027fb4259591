/*
 * Holds one entry of a form: a type code (one of the four constants) plus a string value, a
 * boolean value, or, for images, a rendering color and pixel height. The constructors default to
 * an empty string and false. The setters return the item itself, so a value can be attached on
 * creation.
 */
import java.util.Hashtable;

// An item shown in a FormWindow
class FormWindowItem {
	public int type;

	// Values for type
	public static final int INPUTBOX = 0;
	public static final int CHECKBOX = 1;
	public static final int TEXT = 2;
	public static final int IMAGE = 3;

	private String stringValue;
	private boolean booleanValue;
	public JCColor color;
	public int imageHeight;

	public FormWindowItem(int type) {
		this.type = type;
		this.booleanValue = false;
		this.stringValue = "";
	}

	public FormWindowItem(String imagePath, JCColor imageRenderingColor) {
		this(IMAGE);
		this.color = imageRenderingColor;

		// Read the JPG, get specs
		Hashtable specs = Reference.graphics.JPGSize(imagePath);
		if (specs != null) {
			// The JPG height arrives as a string in the specs table and is parsed here; missing
			// specs leave the height at 0.
			imageHeight = Integer.parseInt((String) specs.get("height"));
		} else {
			imageHeight = 0;
		}
	}

	public FormWindowItem setBooleanValue(boolean b) {
		booleanValue = b;
		return this;
	}

	public FormWindowItem setStringValue(String s) {
		stringValue = s;
		return this;
	}

	public boolean booleanValue() {
		return booleanValue;
	}

	public String stringValue() {
		return stringValue;
	}
}
