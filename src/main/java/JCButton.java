/*
 * Describes one clickable control inside a JCWindow and paints it into that window's
 * VirtualScreen. The x and y fields are relative to the window content, so draw() adds the
 * parent's border width and title height, and it shifts a pressed button one pixel down and right.
 * The type field picks one of three drawing paths: a plain text button, a small icon button whose
 * glyph is made of pixels and lines, or a text button with measured, centred or left-aligned text,
 * shortcut text and optional rounded corners. press() and release() record the button in
 * Environment.buttonLastPressed and mark the parent as needing a redraw.
 */
import java.lang.reflect.Method;

class JCButton {

	// What you put into a program:

	String name;
	String text;
	/**
	 * Holds CLICKED or PRESSED; the private constructor's PRESSED default is always overwritten by
	 * the public constructors' argument, and this class only stores the value.
	 */
	int respondsTo;
	JCFont font;
	int x;
	int y;
	/**
	 * Width in pixels. TEXT_BUTTON draws its border over exactly length by height, and the ROUNDED
	 * and SQUARE types draw theirs one pixel larger.
	 */
	int length;
	int height;
	JCColor borderColor;
	JCColor bgColor;
	JCColor bgColorHighlighted;
	JCColor textColor;
	JCColor textColorHighlighted;

	// What the program sets within itself:

	private boolean isPressed;
	/**
	 * Set from outside; draw() uses it to choose between the highlighted colour set and the normal
	 * one.
	 */
	public boolean mouseIsOver;

	// What you put into it in a strange way:

	public JCWindow parent;

	// Other stuff:

	int type;
	int intProperty;
	Object generalPurposeObject;
	String secondText;
	int secondTextHorizontalOffset;
	int textAlignment;
	int textLeftMargin;
	String shortcutText;
	int shortcutTextRightMargin;
	Method onPressedMethod;
	Object onPressedObject;
	Object[] onPressedParameters;
	/**
	 * Read once in the constructor, so assigning a new colour here affects only buttons created
	 * afterwards.
	 */
	static JCColor defaultBorderColor = new JCColor(255,255,255,255);
	int fillStyle;
	JCColor secondaryBackgroundColor;
	JCColor secondaryBackgroundColorHighlighted;

	// Predefined parameters:

	static final int CLICKED = 0;
	static final int PRESSED = 1;

	/**
	 * Types 0 to 8 and 9 to 10 share drawing paths in draw(); any other value draws nothing, yet
	 * draw() still returns true.
	 */
	static final int TEXT_BUTTON = 0;
	static final int ARROW_UP = 1;
	static final int ARROW_DOWN = 2;
	static final int ARROW_LEFT = 3;
	static final int ARROW_RIGHT = 4;
	static final int ZOOM_PLUS = 5;
	static final int ZOOM_MINUS = 6;
	static final int WORLD_INFO = 7;
	static final int OFFSET_PAD = 8;
	static final int ROUNDED_TEXT_BUTTON = 9;
	static final int SQUARE_TEXT_BUTTON = 10;

	/**
	 * Values for textAlignment, which only the ROUNDED and SQUARE path reads; any value other than
	 * CENTERED gives left alignment.
	 */
	static final int LEFT = 0;
	static final int CENTERED = 1;

	/**
	 * NORMAL fills with bgColor alone; LINEAR_GRADIENT uses a sine gradient between bgColor and
	 * secondaryBackgroundColor.
	 */
	static final int NORMAL = 0;
	static final int LINEAR_GRADIENT = 1;

	////////////////////////////////////////////////////////////////////////
	//
	//                    Instantiation and deletion
	//
	////////////////////////////////////////////////////////////////////////

	private JCButton (JCWindow parent) {
		this.parent = parent;
		respondsTo = PRESSED;
		textColor = new JCColor(0,0,100,255);
		bgColor = new JCColor(255,255,255,255);
		secondaryBackgroundColor = new JCColor(175,175,190,255);
		bgColorHighlighted = new JCColor(0,0,0,255);
		secondaryBackgroundColorHighlighted = new JCColor(100,100,255,255);
		borderColor = new JCColor(defaultBorderColor);
		// This is the same object as bgColor, not a separate colour, so hovered text takes the
		// normal background colour.
		textColorHighlighted = bgColor;
		isPressed = false;
		mouseIsOver = false;
		type = TEXT_BUTTON;
		font = parent.v.serif8_font;
		textAlignment = CENTERED;
		textLeftMargin = 5;
		fillStyle = NORMAL;
		shortcutTextRightMargin = 15;
	}

	public JCButton (JCWindow window,String name,int x,int y,int length,int height,int respondsTo) {
		this(window);
		this.name = name;
		this.x = x;
		this.y = y;
		this.length = length;
		this.height = height;
		font = parent.v.serif8_font;
		// Buttons made through the public constructors therefore always start with a gradient
		// fill; NORMAL applies only if it is set afterwards.
		fillStyle = LINEAR_GRADIENT;
		this.respondsTo = respondsTo;
	}

	public JCButton (JCWindow window,String name,int x,int y,int length,int height,String text,int type,int respondsTo) {
		this(window,name,x,y,length,height,respondsTo);
		// Set after delegating, replacing the TEXT_BUTTON default from the private constructor.
		this.type = type;
		this.text = text;
		font = parent.v.serif8_font;
	}

	public void press () {
		// Only one button is recorded at a time, so pressing another replaces it.
		Environment.buttonLastPressed = this;
		isPressed = true;
		// Forces the parent to redraw so the one-pixel pressed offset becomes visible.
		parent.updated = false;
	}

	public void release () {
		isPressed = false;
		parent.updated = false;
		// Clears the global whichever button it currently holds.
		Environment.buttonLastPressed = null;
	}

	public boolean isPressed () {
		return isPressed;
	}

	////////////////////////////////////////////////////////////////////////
	//
	//                              Drawing
	//
	////////////////////////////////////////////////////////////////////////

	public boolean draw () {//returns success
		//Highlight area:
		VirtualScreen v = parent.v;
		int pressedOffset;
		if (isPressed()) {
			pressedOffset = 1;
		} else {
			pressedOffset = 0;
		}
		// Example: borderWidth 2, titleHeight 12, x 10, y 5, pressed → buttonX = 13, buttonY = 20.
		int buttonX = parent.borderWidth+x+pressedOffset;
		int buttonY = parent.borderWidth+parent.titleHeight+y+pressedOffset;
		switch (type) {
			case TEXT_BUTTON:{
				// These locals shadow the fields. When hovering they take the highlighted colours,
				// otherwise the normal ones, so the drawing code below is the same in both cases.
				JCColor textColorHighlighted;
				JCColor bgColorHighlighted;
				JCColor secondaryBackgroundColorHighlighted;
				if (mouseIsOver) {
					textColorHighlighted = this.textColorHighlighted;
					bgColorHighlighted = this.bgColorHighlighted;
					secondaryBackgroundColorHighlighted = this.secondaryBackgroundColorHighlighted;
				} else {
					textColorHighlighted = textColor;
					bgColorHighlighted = bgColor;
					secondaryBackgroundColorHighlighted = secondaryBackgroundColor;
				}
				v.setColor(textColorHighlighted);
				// The outline covers length by height, and the fill is inset one pixel on every
				// side, hence length-2 and height-2.
				v.JCDrawRectangle(parent.window,buttonX,buttonY,length,height);
				if (fillStyle == LINEAR_GRADIENT) {
					v.JCDrawFilledRectangleSineGradient(parent.window,buttonX+1,buttonY+1,length-2,height-2,bgColorHighlighted,secondaryBackgroundColorHighlighted);
				} else {
					v.JCDrawFilledRectangle(parent.window,buttonX+1,buttonY+1,length-2,height-2,bgColorHighlighted);
				}
				if (text != null) {
					v.setColor(textColorHighlighted);
					// Text starts 4 pixels from the left with its baseline 3 pixels above the
					// bottom. drawString receives no font, so font and textAlignment have no
					// effect on this path.
					v.drawString(parent.window,length,text,buttonX+4,buttonY+height-3,false);
					if (secondText != null) {
						v.drawString(parent.window,length,secondText,buttonX+4+secondTextHorizontalOffset,buttonY+height-3,false);
					}
				}
			break;} case ARROW_UP:
			case ARROW_DOWN:
			case ARROW_LEFT:
			case ARROW_RIGHT:
			case ZOOM_PLUS:
			case ZOOM_MINUS:
			case WORLD_INFO:
			case OFFSET_PAD:{
				JCColor color;
				JCColor color1;
				if (mouseIsOver) {
					// Icon buttons use fixed, partly transparent colours and ignore the button's
					// colour fields.
					color = new JCColor(255,255,255,180);
					color1 = new JCColor(90,90,0,120);
				} else {
					color = new JCColor(200,200,250,90);
					color1 = new JCColor(20,20,0,120);
				}
				v.setColor(color);
				// Frame inset by 1 pixel and fill inset by 2, using the same pressed offset as
				// buttonX and buttonY.
				v.JCDrawRectangle(parent.window,parent.borderWidth+x+1+pressedOffset,parent.borderWidth+parent.titleHeight+y+1+pressedOffset,length-2,height-2);
				v.JCDrawFilledRectangle(parent.window,parent.borderWidth+x+2+pressedOffset,parent.borderWidth+parent.titleHeight+y+2+pressedOffset,length-4,height-4,color1);
				v.setColor(color);
				// Five pixels form a chevron around the centre (length/2, height/2). For left, the
				// offsets are (-1,0), (0,±1) and (+1,±2), so the tip points left; the other arrows
				// swap or rotate these offsets.
				if (type == ARROW_LEFT) {
					v.JCDrawPixel(parent.window,buttonX-1+length/2,buttonY+height/2);
					v.JCDrawPixel(parent.window,buttonX+length/2,buttonY+1+height/2);
					v.JCDrawPixel(parent.window,buttonX+length/2,buttonY-1+height/2);
					v.JCDrawPixel(parent.window,buttonX+1+length/2,buttonY+2+height/2);
					v.JCDrawPixel(parent.window,buttonX+1+length/2,buttonY-2+height/2);
				}
				if (type == ARROW_RIGHT) {
					v.JCDrawPixel(parent.window,buttonX+1+length/2,buttonY+height/2);
					v.JCDrawPixel(parent.window,buttonX+length/2,buttonY+1+height/2);
					v.JCDrawPixel(parent.window,buttonX+length/2,buttonY-1+height/2);
					v.JCDrawPixel(parent.window,buttonX-1+length/2,buttonY+2+height/2);
					v.JCDrawPixel(parent.window,buttonX-1+length/2,buttonY-2+height/2);
				}
				if (type == ARROW_UP) {
					v.JCDrawPixel(parent.window,buttonX+length/2,buttonY-1+height/2);
					v.JCDrawPixel(parent.window,buttonX+1+length/2,buttonY+height/2);
					v.JCDrawPixel(parent.window,buttonX-1+length/2,buttonY+height/2);
					v.JCDrawPixel(parent.window,buttonX+2+length/2,buttonY+1+height/2);
					v.JCDrawPixel(parent.window,buttonX-2+length/2,buttonY+1+height/2);
				}
				if (type == ARROW_DOWN) {
					v.JCDrawPixel(parent.window,buttonX+length/2,buttonY+1+height/2);
					v.JCDrawPixel(parent.window,buttonX+1+length/2,buttonY+height/2);
					v.JCDrawPixel(parent.window,buttonX-1+length/2,buttonY+height/2);
					v.JCDrawPixel(parent.window,buttonX+2+length/2,buttonY-1+height/2);
					v.JCDrawPixel(parent.window,buttonX-2+length/2,buttonY-1+height/2);
				}
				if (type == ZOOM_PLUS) {
					// Both strokes keep a margin of 3 pixels at the start and 4 at the end of the
					// button, matching the minus sign below.
					v.JCLine(parent.window,buttonX+length/2,buttonY+3,buttonX+length/2,buttonY+height-4,false);
					v.JCLine(parent.window,buttonX+3,buttonY+height/2,buttonX+length-4,buttonY+height/2,false);
				}
				if (type == ZOOM_MINUS) {
					v.JCLine(parent.window,buttonX+3,buttonY+height/2,buttonX+length-4,buttonY+height/2,false);
				}
				if (type == WORLD_INFO) {
					// A vertical stroke from row 5 down with a single pixel at row 3, leaving a
					// one-row gap.
					v.JCLine(parent.window,buttonX+length/2,buttonY+5,buttonX+length/2,buttonY+height-4,false);
					v.JCDrawPixel(parent.window,buttonX+length/2,buttonY+3);
				}
				if (type == OFFSET_PAD) {
					// A stroke 2 pixels left of centre from row 3 down, with pixels to its right
					// spanning rows 3 to 6.
					v.JCLine(parent.window,buttonX-2+length/2,buttonY+3,buttonX-2+length/2,buttonY+height-4,false);
					v.JCDrawPixel(parent.window,buttonX-1+length/2,buttonY+3);
					v.JCDrawPixel(parent.window,buttonX+0+length/2,buttonY+3);
					v.JCDrawPixel(parent.window,buttonX+1+length/2,buttonY+3);
					v.JCDrawPixel(parent.window,buttonX+2+length/2,buttonY+4);
					v.JCDrawPixel(parent.window,buttonX+2+length/2,buttonY+5);
					v.JCDrawPixel(parent.window,buttonX+1+length/2,buttonY+6);
					v.JCDrawPixel(parent.window,buttonX-1+length/2,buttonY+6);
					v.JCDrawPixel(parent.window,buttonX+0+length/2,buttonY+6);
				}
			break;} case ROUNDED_TEXT_BUTTON:
			case SQUARE_TEXT_BUTTON:{
				JCColor textColorHighlighted;
				JCColor bgColorHighlighted;
				JCColor secondaryBackgroundColorHighlighted;
				if (mouseIsOver) {
					textColorHighlighted = this.textColorHighlighted;
					bgColorHighlighted = this.bgColorHighlighted;
					secondaryBackgroundColorHighlighted = this.secondaryBackgroundColorHighlighted;
				} else {
					textColorHighlighted = textColor;
					bgColorHighlighted = bgColor;
					secondaryBackgroundColorHighlighted = secondaryBackgroundColor;
				}
				v.setColor(textColorHighlighted);
				// The border is drawn one pixel wider and taller than TEXT_BUTTON's, and the fill
				// of length-1 by height-1 from +1 exactly fills its inside.
				v.JCDrawRectangle(parent.window,buttonX,buttonY,length+1,height+1);
				if (fillStyle == LINEAR_GRADIENT) {
					v.JCDrawFilledRectangleSineGradient(parent.window,buttonX+1,buttonY+1,length-1,height-1,bgColorHighlighted,secondaryBackgroundColorHighlighted);
				} else {
					v.JCDrawFilledRectangle(parent.window,buttonX+1,buttonY+1,length-1,height-1,bgColorHighlighted);
				}
				if (text != null) {
					v.setColor(textColorHighlighted);
					int textHeightInPixels = JCFontTools.textHeightInPixels(text,font);
					// Example: height 20 and text height 8 give 6, so the baseline sits at
					// buttonY+20-6-1 = buttonY+13.
					int textTopOffset = (height-textHeightInPixels)/2;
					// Rendering without a target window measures the text into RENDERED_WIDTH
					JCFontTools.renderText(null,text,0,0,font,textColorHighlighted,9999);
					int textOffset = 0;
					int textX;
					// Centred example: length 80 and a measured width of 30 give textX = 25.
					if (textAlignment == CENTERED) {
						textX = (length-JCFontTools.RENDERED_WIDTH)/2;
					} else {//Must be left alignment
						// Uses textLeftMargin, 5 pixels by default.
						textX = textLeftMargin;
					}
					JCFontTools.renderText(parent.window,text,buttonX+textX,buttonY+height-textTopOffset-1,font,textColorHighlighted,999);
					if (secondText != null) {
						// The second text starts secondTextHorizontalOffset pixels to the right of
						// the main text's start.
						JCFontTools.renderText(parent.window,secondText,buttonX+textX+secondTextHorizontalOffset,buttonY+height-textTopOffset-1,font,textColorHighlighted,999);
					}
					if (shortcutText != null) {
						int textLengthInPixels = JCFontTools.textLengthInPixels(shortcutText,font);
						// Right-aligned: parent.borderWidth+x+pressedOffset equals buttonX.
						// Example: length 100, shortcut width 20 and the default margin 15 place
						// it 65 pixels from the button's left edge.
						int shortcutX = parent.borderWidth+x+pressedOffset+length-textLengthInPixels-shortcutTextRightMargin;
						v.setColor(textColorHighlighted);
						JCFontTools.renderText(parent.window,shortcutText,shortcutX,buttonY+height-textTopOffset-1,font,textColorHighlighted,999);
					}
					// Corners are rounded only when text is non-null, because this block sits
					// inside the text check.
					if (type == ROUNDED_TEXT_BUTTON) {
						// Corner mask: 9 = window background, 1 = border color, 0 = unchanged
						int[][] mask = {{9,9,9,9},{9,9,1,1},{9,1,0,0},{9,1,0,0}};
						// Each mask cell is mirrored into all four corners: x becomes length-x and
						// y becomes height-y, so cell (0,0) hits the outer corner pixels of the
						// length+1 by height+1 border.
						for (int y = 0;y < mask.length;y++) {
							for (int x = 0;x < mask[0].length;x++) {
								int cell = mask[y][x];
								JCColor windowBGColor = null;
								// A 9 paints the window background to erase the square corner, a 1
								// redraws the border in the current text colour, and a 0 leaves
								// the fill as it is.
								if (cell == 9) {
									windowBGColor = parent.windowBGColor;
								} else if (cell == 1) {
									windowBGColor = textColorHighlighted;
								} else {
									windowBGColor = null;//Leave as is
								}
								if (windowBGColor != null) {
									v.setColor(windowBGColor);
									v.JCDrawPixel(parent.window,buttonX+x,buttonY+y);
									v.JCDrawPixel(parent.window,buttonX+length-x,buttonY+y);
									v.JCDrawPixel(parent.window,buttonX+x,buttonY+height-y);
									v.JCDrawPixel(parent.window,buttonX+length-x,buttonY+height-y);
								}
							}
						}
					}
				}
			break;}
		}
		// No path reports a failure; the result is true even for an unknown type.
		return true;
	}

}
