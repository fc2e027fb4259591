import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

//***********************************************************************
/// Class for windows.
//***********************************************************************

class JCWindow
{
public VirtualScreen v;
public int w, h;          	/// Width and height of the content area. "window" also includes the border and the title area.
public int maxWidth, maxHeight;	/// If this window is resizable, the maximum width and height it can be set to.
public int minWidth, minHeight;	/// If this window is resizable, the minimum width and height it can be set to
public int xPosition, yPosition;  	/// x and y coordinates in upper left corner.
public int xPrevPosition, yPrevPosition;/// Previous x and y coordinates in upper left corner.

String title;             	/// Window title; displayed center justified at top.
String nameID;            	/// The name allows other elements to communicate with this one. Also used to find the position data for this window.

public int style;         	/// JCWindowStyles
public boolean resizable;  	/// If true, then the window can be resized to any width or height between
/// maxWidth and minWidth, inclusive.

public int antiAliasedLevel;/// Level of antialiasing if this window uses an antialiased content area
public boolean useAntiAliasedContent;/// If true, this window uses an antialiased content area.
public boolean hasInterfaceElements;

public boolean ignoreWhenSavingAndRestoringEnvironment = false;/// If true then a window will not be saved as part of the environment.

public ScreenData window;   	  	/// The screen data for this window. This includes the border and the title area.
public ScreenData preAntiAliasedContent;/// Higher resolution content that is subsampled into window.

public ScreenData[] temporalSupersample;
public ScreenData rememberedPostTimeSupersampledScreenData;
public int subframes = 0;
public int subframe;

public int depth;
public boolean updated;
public boolean renderingRequired;
public int oldW, oldH;
public int oldX, oldY;
boolean titleVisible, windowVisible, floating;
public boolean toBeDestroyed;	/// If true, a deletion of this window has been queued and it is no longer drawn.

JCColor windowBGColor;
JCColor windowSecondaryBGColor; /// See windowBGColor. Indicates the second color in a gradient fill; null for a solid background.
JCColor titleTextColor;
JCColor titleBGColor;
JCColor titleBGColorSecondary;
JCColor buttonColor;
JCColor inputBoxColor;
JCColor checkBoxColor;

String windowText;

JCButton[] button;
JCImage[] image;
JCInputBox[] inputBox;
JCTextArea[] textArea;
JCCheckBox[] checkBox;
JCTextElement[] textElement;
JCTextBlock[] textBlock;
JCImageElement[] imageElement;
JCPulldown[] pulldown;
JCStoredLine[] storedLine;
JCScrollbar scrollbar;		/// Contains a pointer to the scrollbar for this window, if any.
Vector scrollablePage;      	/// A pointer to the vector of elements rendered by this window if it can scroll.
BrowserWindow browserManager;/// can be null. If present, this window is a web browser window controlled by the indicated object.
JCMenu menuManager;         	/// can be null. If present, this window has a top level menu.
JCPopupMenu rightClickPopupMenu;/// can be null. If present, this window has a right click popup menu.

int   numberOfButtons,
numberOfImages,
numberOfInputBoxes,
numberOfTextAreas,
numberOfCheckBoxes,
numberOfTextElements,
numberOfTextBlocks,
numberOfImageElements,
numberOfPulldowns,
numberOfStoredLines;

static int maximumNumberOfButtons = 100;
static int maximumNumberOfImages = 100;
static int maximumNumberOfInputBoxes = 100;
static int maximumNumberOfTextAreas = 100;
static int maximumNumberOfCheckBoxes = 100;
static int maximumNumberOfTextElements = 100;
static int maximumNumberOfImageElements = 100;
static int maximumNumberOfTextBlocks = 100;
static int maximumNumberOfPulldowns = 50;
static int maximumNumberOfStoredLines = 100;

public   int borderWidth;       /// Width of the border around the window.
int   borderPatternThickness;   /// Number of pixels tall or wide the repeating border pattern is.

int[][][] borderBitmap;
int[][][]cornerBitmap;

public   int titleHeight;

static JCColor defaultTitleTextColor                = new JCColor(  0,  0, 80,255);
static JCColor defaultTitleBGColor                  = new JCColor(235,235,255,255);
static JCColor defaultTitleBGColorSecondary         = new JCColor(185,185,205,255);
static JCColor defaultInputBoxColor                 = new JCColor(255,255,220,255);
static JCColor defaultCheckBoxColor                 = new JCColor(255,255,220,255);
static JCColor defaultWindowBGColor                 = new JCColor(110,130,170,255);

//Constructor
public JCWindow(VirtualScreen screen, int minWidth, int minHeight, int maxWidth, int maxHeight, String nameID, int style,
String title, int xPosition, int yPosition, int w, int h)
	{
	resizable = true;

	this.minWidth = minWidth;
	this.minHeight = minHeight;
	this.maxWidth = maxWidth;
	this.maxHeight = maxHeight;

	this.style = style;
	borderWidth           = JCWindowStyles.getBorderWidth           (this.style);
	borderPatternThickness= JCWindowStyles.getBorderPatternThickness(this.style);
	titleHeight           = JCWindowStyles.getTitleHeight            (this.style);

	// The buffer is sized for the maximum size, not the current one, so resizing up to maxWidth
	// and maxHeight never needs a new buffer. It always reserves titleHeight rows, even when the
	// title is hidden, so content always starts at row borderWidth + titleHeight of this buffer.
	window = new ScreenData(this.maxWidth + 2 * borderWidth, this.maxHeight + 2 * borderWidth + titleHeight, "JCWindow with nameID " + nameID);

	v = screen;

	borderBitmap = new int[borderPatternThickness][borderWidth][4];			// inner index is [depth of pattern][point in pattern][argb color index]
	borderBitmap = JCWindowStyles.getBorderBitmap(this.style);

	cornerBitmap = new int[borderWidth][borderWidth][4];
	cornerBitmap = JCWindowStyles.getCornerBitmap(this.style);

	updated = false;
	windowVisible = true;
	titleVisible = true;
	this.title = null;

	windowBGColor = JCWindowStyles.getBackgroundColor(this.style);

	//populate JCColor objects
	titleTextColor = new JCColor(defaultTitleTextColor);
	titleBGColor = new JCColor(defaultTitleBGColor);
	titleBGColorSecondary = new JCColor(defaultTitleBGColorSecondary);
	inputBoxColor = new JCColor(defaultInputBoxColor);
	checkBoxColor = new JCColor(defaultCheckBoxColor);

	button = new JCButton[maximumNumberOfButtons];
	image = new JCImage[maximumNumberOfImages];
	inputBox = new JCInputBox[maximumNumberOfInputBoxes];
	textArea = new JCTextArea[maximumNumberOfTextAreas];
	checkBox = new JCCheckBox[maximumNumberOfCheckBoxes];
	textElement = new JCTextElement[maximumNumberOfTextElements];
	textBlock = new JCTextBlock[maximumNumberOfTextBlocks];
	imageElement = new JCImageElement[maximumNumberOfImageElements];
	pulldown = new JCPulldown[maximumNumberOfPulldowns];
	storedLine = new JCStoredLine[maximumNumberOfStoredLines];

	numberOfButtons = 0;
	numberOfImages = 0;
	numberOfInputBoxes = 0;
	numberOfTextAreas = 0;
	numberOfCheckBoxes = 0;
	numberOfTextElements = 0;
	numberOfTextBlocks = 0;
	numberOfImageElements = 0;
	numberOfStoredLines = 0;

	//sets desired level of antialiasing and subsampling
	antiAliasedLevel = 1;
	useAntiAliasedContent = false;
	hasInterfaceElements = true;

	scrollbar = null;

	depth = 0;

	//sets coordinates and size
	if(title == null)
		{
		this.title = null;
		// titleVisible must be settled before the y clamp below, because titleHeight() then
		// returns 0 and the top limit drops to v.topInset + borderWidth.
		titleVisible = false;
		}
	else
		{
		this.title = title;
		}

	// The clamping that follows does the size before the position, because the position limits use
	// the clamped this.w and this.h. A minimum wins over the screen limit, so a minWidth wider
	// than the screen is kept. Example: a screen width of 800, borderWidth 4, w 300 and xPosition
	// 600 give 600 + 300 + 4 >= 800, so xPosition becomes 800 - 300 - 4 = 496. xPosition and
	// yPosition are the top-left of the content area, with the border and title lying to its left
	// and above it.
	this.nameID = nameID;

	// adjust to make sure this window fits inside the screen
	//..xWidth direction
	if(w < this.minWidth) 	                     					{ this.w = this.minWidth; }
	else if(w > Global.screenResolutionX - 2 * borderWidth) 	{ this.w = Global.screenResolutionX - 2 * borderWidth; }		//room for the borders
	else { this.w = w; }
	//xPosition direction
	if(xPosition <= borderWidth) 								{ this.xPosition = borderWidth; }
	else if(xPosition + this.w + borderWidth >= Global.screenResolutionX) { this.xPosition = Global.screenResolutionX - this.w - borderWidth; }
	else { this.xPosition = xPosition; }
	//..ydimension
	if(h < this.minHeight) 					                  	        { this.h = this.minHeight; }
	else if(h > Global.screenResolutionY - 2 * borderWidth - titleHeight) { this.h = Global.screenResolutionY - 2 * borderWidth - titleHeight; }	//room for the borders and the title
	else                                                             	{ this.h = h; }
	//yPosition direction
	if(yPosition <= v.topInset + borderWidth + titleHeight()) 	{ this.yPosition = borderWidth + titleHeight() + v.topInset; }	//Prevent moving the title bar above the top inset.
	else if(yPosition + this.h + borderWidth + titleHeight >= Global.screenResolutionY)	{ this.yPosition = Global.screenResolutionY - this.h - borderWidth - titleHeight(); }
	else { this.yPosition = yPosition; }

	oldX = this.xPosition;
	oldY = this.yPosition;
	xPrevPosition = this.xPosition;
	yPrevPosition = this.yPosition;
	oldW = oldH = 0;
	}

public JCWindow(VirtualScreen screen, String nameID, int style, String title, int xPosition, int yPosition, int w, int h)
	{
	// Passing w and h as both the minimum and the maximum fixes the size. resizable is cleared
	// only after the main constructor has set it to true.
	this(screen, w, h, w, h, nameID, style, title, xPosition, yPosition, w, h);
	resizable = false;
	}

public void useAntiAliasedContentAreaAndNoInterfaceElements(int antiAliasedLevel, int subframes)
	{
	this.antiAliasedLevel = antiAliasedLevel;
	useAntiAliasedContent = true;
	this.subframes = subframes;

	// The array always has subframes entries, but they are filled only for two or more. With 0 or
	// 1 they stay null and rememberedPostTimeSupersampledScreenData is not created. A negative
	// count makes the allocation throw NegativeArraySizeException.
	temporalSupersample = new ScreenData[subframes];

	// subframe buffers are only created for two or more subframes
	if(this.subframes >= 2)
		{
		for(int i = 0; i < this.subframes; i++)
			temporalSupersample[i] = new ScreenData(maxWidth, maxHeight, "Subframe for antialiased content " + i);

		rememberedPostTimeSupersampledScreenData = new ScreenData(maxWidth, maxHeight, "Remembered antialiased content for JCWindow " + nameID);
		}

	subframe = 0;

	// Content is drawn at antiAliasedLevel times the resolution and later subsampled into window.
	// For maxWidth 400, maxHeight 300 and level 3, this buffer is 1200 by 900.
	preAntiAliasedContent = new ScreenData(maxWidth * antiAliasedLevel, maxHeight * antiAliasedLevel, "Antialiased content for JCWindow " + nameID);

	this.hasInterfaceElements = false;
	}

public void useAntiAliasedContentAreaWithInterfaceElements(int antiAliasedLevel, int subframes)
	{
	// This call sets hasInterfaceElements to false, so it must come before the line that sets it
	// back to true.
	useAntiAliasedContentAreaAndNoInterfaceElements(antiAliasedLevel, subframes);
	this.hasInterfaceElements = true;
	}

public int titleHeight()
	{
	// Positioning code uses this value, so a hidden title takes no vertical room. The window
	// buffer layout uses the titleHeight field instead.
	return(titleVisible) ? titleHeight : 0;
	}

public void setVisibility(boolean visible)
	{
	windowVisible = visible;
	// Making a window visible also raises it above the others; hiding it leaves the order
	// unchanged.
	if(windowVisible) Reference.gui.moveWindowToTop(nameID);
	updated = false;
	}

public void changeBackgroundColor(JCColor bg)
	{
	windowBGColor = bg;
	// A null secondary color makes clearContentArea use a solid fill instead of a gradient.
	windowSecondaryBGColor = null;
	}

public void changeBackgroundColor(JCColor color1, JCColor color2)
	{
	windowBGColor = color1;
	windowSecondaryBGColor = color2;
	}

//removes a window permanently
public void destroy()
	{
	Reference.gui.destroyWindow(nameID);
	}

//move JCWindow to foreground
public void moveToTop()
	{
	Reference.gui.moveWindowToTop(nameID);
	}

public void destroyAllElementsExceptPulldownLists()
	{
	// Slots are set to null so the arrays hold no references to removed elements. Pulldowns and
	// the scrollbar are kept.
	for(int i = 0; i < numberOfButtons; i++) button[i] = null;
	numberOfButtons = 0;
	for(int i = 0; i < numberOfImages; i++) image[i] = null;
	numberOfImages = 0;
	for(int i = 0; i < numberOfInputBoxes; i++) inputBox[i] = null;
	numberOfInputBoxes = 0;
	for(int i = 0; i < numberOfTextAreas; i++) textArea[i] = null;
	numberOfTextAreas = 0;
	for(int i = 0; i < numberOfCheckBoxes; i++) checkBox[i] = null;
	numberOfCheckBoxes = 0;
	for(int i = 0; i < numberOfTextElements; i++) textElement[i] = null;
	numberOfTextElements = 0;
	for(int i = 0; i < numberOfTextBlocks; i++) textBlock[i] = null;
	numberOfTextBlocks = 0;
	for(int i = 0; i < numberOfImageElements; i++) imageElement[i] = null;
	numberOfImageElements = 0;
	for(int i = 0; i < numberOfStoredLines; i++) storedLine[i] = null;
	numberOfStoredLines = 0;
	}

public void destroyAllElements()
	{
	destroyAllElementsExceptPulldownLists();
	for(int i = 0; i < numberOfPulldowns; i++) pulldown[i] = null;
	numberOfPulldowns = 0;
	}

//Add button
public JCButton addButton(String nameID, int x, int y, int styleIn, int heightIn, int b)
	{
	// When the array is full, no button is created and null is returned, so callers must check the
	// result.
	if(numberOfButtons >= maximumNumberOfButtons)
		{
		Debug.error("Critical error: Maximum number of buttons exceeded");
		return null;
		}

	// Array order is both draw order and hit-test priority. Later buttons are drawn on top, while
	// buttonThatMouseIsOver returns the earliest match.
	button[numberOfButtons] = new JCButton(this, nameID, x, y, styleIn, heightIn, b);
	numberOfButtons++;
	return button[numberOfButtons - 1];
	}

//Add button
public JCButton addButton(String nameID, int x, int y, int styleIn, int heightIn, String contentsCaption, int captionX, int captionY)
	{
	if(numberOfButtons >= maximumNumberOfButtons)
		{
		Debug.error("Critical error: Maximum number of buttons exceeded");
		return null;
		}

	button[numberOfButtons] = new JCButton(this, nameID, x, y, styleIn, heightIn, contentsCaption, captionX, captionY);
	numberOfButtons++;
	return button[numberOfButtons - 1];
	}

//Kill a Button object
public boolean deleteButton(String name)
	{
	int i, j;

	for(i = 0; i < numberOfButtons; i++)
		if(button[i].name.equals(name))
			{
			// Only the first button with this name is removed. Later ones shift down by one, so
			// their order is kept.
			for(j = i; j < numberOfButtons - 1; j++) button[j] = button[j + 1];
			numberOfButtons--;
			return true;
			}

	return false;
	}

//Return button by name
public JCButton getButton(String name)
	{
	int i;

	for(i = 0; i < numberOfButtons; i++)
		if(button[i].name.equals(name)) return button[i];
	return null;
	}

//Add an image
public JCImage addImage(String nameID, int x, int y, String filename, JCColor colorToMakeTransparant)
	{
	image[numberOfImages++] = new JCImage(this, nameID, x, y, filename, colorToMakeTransparant);
	return image[numberOfImages - 1];
	}

//Return an image by name
public JCImage getImage(String nameID, int x, int y, String filename)
	{
	int i;

	for(i = 0; i < numberOfImages; i++) if(image[i].nameID.equals(nameID)) return image[i];
	return null;
	}

//Create a pulldown list object
public JCPulldown addPulldown(String name, Vector contents, int x, int y, int w, int h)
	{
	pulldown[numberOfPulldowns++] = new JCPulldown(this, name, contents, x, y, w, h);
	return pulldown[numberOfPulldowns - 1];
	}

//Return pulldown list object
public JCPulldown getPulldown(String name)
	{
	for(int i = 0; i < numberOfPulldowns; i++)
		if(pulldown[i].name.equals(name)) return pulldown[i];
	return null;
	}

public boolean removePulldown(String name)
	{
	int i, j;

	for(i = 0; i < numberOfPulldowns; i++)
		if(pulldown[i].name.equals(name))
			{
			for(j = i; j < numberOfPulldowns - 1; j++) pulldown[j] = pulldown[j + 1];
			numberOfPulldowns--;
			return true;
			}

	return false;
	}

// Add a text area object
public JCTextArea addTextArea(String nameID, int x, int y, int w, int h, JCFont font, String contents)
	{
	if(numberOfTextAreas >= maximumNumberOfTextAreas)
		{
		Debug.println("Maximum number of JCTextArea objects exceeded");
		return null;
		}

	// The text area is given its index in the array at creation.
	textArea[numberOfTextAreas] = new JCTextArea(this, numberOfTextAreas, nameID, x, y, w, h, font, contents);
	numberOfTextAreas++;
	return textArea[numberOfTextAreas - 1];
	}

// Return a pointer to a textArea by name
public JCTextArea getTextArea(String name)
	{
	int i;

	for(i = 0; i < numberOfTextAreas; i++)
		if(textArea[i].name.equals(name)) return textArea[i];

	return null;
	}

//add an input box
public JCInputBox addInputBox(String nameID, int x, int y, int l, String contents)
	{
	if(numberOfInputBoxes >= maximumNumberOfInputBoxes) return null;
	inputBox[numberOfInputBoxes] = new JCInputBox(this, nameID, x, y, l, contents);
	numberOfInputBoxes++;
	return inputBox[numberOfInputBoxes - 1];
	}

//Deletes an input box
public boolean deleteInputBox(String nameID)
	{
	int i, j;

	for(i = 0; i < numberOfInputBoxes; i++)
		if(inputBox[i].name.equals(nameID))
			{
			for(j = i; j < numberOfInputBoxes - 1; j++) inputBox[j] = inputBox[j + 1];
			numberOfInputBoxes--;
			return true;
			}

	return false;
	}

//Return input box
public JCInputBox getInputBox(String nameID)
	{
	int i;

	for(i = 0; i < numberOfInputBoxes; i++)
		if(inputBox[i].name.equals(nameID)) return inputBox[i];

	return null;
	}

//Add a checkbox -- just a special kind of a radio button
public JCCheckBox addCheckBox(String nameID, int x, int y, boolean checked)
	{
	// A radioID of -1 marks a plain check box rather than a member of a radio group.
	return addRadioButton(nameID, x, y, checked, -1);
	}

//Add a radio button
public JCCheckBox addRadioButton(String nameID, int x, int y, boolean checked, int radioID)
	{
	//Check to make sure this window isn't full
	if(numberOfCheckBoxes >= maximumNumberOfCheckBoxes) return null;

	checkBox[numberOfCheckBoxes] = new JCCheckBox(this, nameID, x, y, checked);
	checkBox[numberOfCheckBoxes].radioID = radioID;
	numberOfCheckBoxes++;
	return checkBox[numberOfCheckBoxes - 1];
	}

//Return checkBox
public JCCheckBox getCheckBox(String nameID)
	{
	int i;

	for(i = 0; i < numberOfCheckBoxes; i++)
		if(checkBox[i].name.equals(nameID))
			return checkBox[i];

	return null;
	}

//Delete a checkbox
public boolean deleteCheckBox(String nameID)
	{
	int i, j;

	for(i = 0; i < numberOfCheckBoxes; i++)
		if(checkBox[i].name.equals(nameID))
			{
			for(j = i; j < numberOfCheckBoxes - 1; j++) checkBox[j] = checkBox[j + 1];
			numberOfCheckBoxes--;
			return true;
			}

	return false;
	}

//Add a line
public void addStoredLine(int x, int y, int nx, int ny, int r, int g, int b, int transparency)
	{
	if(numberOfStoredLines >= maximumNumberOfStoredLines) return;
	storedLine[numberOfStoredLines] = new JCStoredLine(this, x, y, nx, ny, r, g, b, transparency);
	numberOfStoredLines++;
	updated = false;
	}

//Add a text element
public void addTextElement(String nameID, String contents, int x, int y, JCColor c)
	{
	if(numberOfTextElements >= maximumNumberOfTextElements) return; // Too many objects
	textElement[numberOfTextElements] = new JCTextElement(nameID, contents, x, y, c);
	numberOfTextElements++;
	updated = false;
	}

//Deletes a text element by its ID name
public boolean deleteTextElement(String nameID)
	{
	int i, j;

	for(i = 0; i < numberOfTextElements; i++)
		if(textElement[i].nameID.equals(nameID))
			{
			for(j = i; j < numberOfTextElements - 1; j++) textElement[j] = textElement[j + 1];
			numberOfTextElements--;
			return true;
			}

	return false;
	}

//Add a text block
public JCTextBlock addTextBlock(String nameID, String contents, int x, int y, JCFont font, JCColor color, int width)
	{
	if(numberOfTextBlocks >= maximumNumberOfTextBlocks) return null; // Too many objects
	textBlock[numberOfTextBlocks] = new JCTextBlock(this, nameID, contents, x, y, font, color, width);
	numberOfTextBlocks++;
	updated = false;
	return textBlock[numberOfTextBlocks - 1];
	}

//Add an image element
public void addImageElement(String nameID, String filename, int x, int y)
	{
	if(numberOfImageElements >= maximumNumberOfImageElements) return;
	imageElement[numberOfImageElements] = new JCImageElement(nameID, filename, x, y);
	numberOfImageElements++;
	updated = false;
	}

//Return button that mouse is over or null if none
public JCButton buttonThatMouseIsOver(int mx, int my)
	{
	JCButton b = null;

	// mx and my are screen coordinates, while element positions are relative to the content origin
	// at xPosition, yPosition. Edges are inclusive.
	for(int i = 0; i < numberOfButtons; i++)
		if(mx >= xPosition + button[i].x && mx <= xPosition + button[i].x + button[i].length &&
		my >= yPosition + button[i].y && my <= yPosition + button[i].y + button[i].height)
			{
			b = button[i];
			break;
			}

	return b;
	}

//Return pointer to input box (if any) that mouse is over or null if none
public JCInputBox inputBoxThatMouseIsOver(int mx, int my)
	{
	for(int i = 0; i < numberOfInputBoxes; i++)
		if(mx >= xPosition + inputBox[i].x && mx <= xPosition + inputBox[i].x + inputBox[i].length &&
		my >= yPosition + inputBox[i].y && my <= yPosition + inputBox[i].y + inputBox[i].height)
			return inputBox[i];

	return null;
	}

//Return text area that mouse is over or null if none
public JCTextArea textAreaThatMouseIsOver(int mx, int my)
	{
	for(int i = 0; i < numberOfTextAreas; i++)
		if(mx >= xPosition + textArea[i].x && mx <= xPosition + textArea[i].x + textArea[i].width &&
		my >= yPosition + textArea[i].y && my <= yPosition + textArea[i].y + textArea[i].height())
			return textArea[i];

	return null;
	}

//Return checkBox that mouse is over
public JCCheckBox checkBoxThatMouseIsOver(int mx, int my)
	{
	JCCheckBox cb = null;

	// The clickable area reaches clickableBorderWidth pixels past each side of the box. Where
	// several areas overlap the mouse, the box with the nearest center wins, not the first in the
	// array.
	for(int i = 0; i < numberOfCheckBoxes; i++)
		if(mx >= xPosition + checkBox[i].x - checkBox[i].clickableBorderWidth &&
		mx <= xPosition + checkBox[i].x + checkBox[i].length + checkBox[i].clickableBorderWidth &&
		my >= yPosition + checkBox[i].y - checkBox[i].clickableBorderWidth &&
		my <= yPosition + checkBox[i].y + checkBox[i].height + checkBox[i].clickableBorderWidth &&
		(cb == null || distanceSquared(checkBox[i], mx, my) < distanceSquared(cb, mx, my)))
			{
			cb = checkBox[i];
			}

	return cb;
	}

//Return the square of the distance from the mouse to the centre of a check box
private int distanceSquared(JCCheckBox c, int mx, int my)
	{
	// A squared distance keeps the comparison in integers with no square root. Example: with
	// xPosition 100 and yPosition 50, a box at 10, 20 with length and height 12 has its center at
	// 116, 76; a mouse at 120, 80 gives 4*4 + 4*4 = 32.
	int dx = mx - (xPosition + c.x + c.length / 2), dy = my - (yPosition + c.y + c.height / 2);
	return dx * dx + dy * dy;
	}

//Return pulldown that mouse is over or null if none
public JCPulldown pulldownThatMouseIsOver(int mx, int my)
	{
	JCPulldown pl = null;

	for(int i = 0; i < numberOfPulldowns; i++)
		if(mx >= xPosition + pulldown[i].x && mx <= xPosition + pulldown[i].x + pulldown[i].width &&
		my >= yPosition + pulldown[i].y && my <= yPosition + pulldown[i].y + pulldown[i].height)
			{
			pl = pulldown[i];
			break;
			}

	return pl;
	}

//Return corner number that mouse is over or 0 if none selected
public int cornerThatMouseIsOver(int mx, int my)
	{
	// Codes are 1 SE, 2 NE, 3 NW and 4 SW, checked in that order. Any point past both edges
	// counts, and no distance limit is applied here.
	if(mx >= xPosition + this.w && my >= yPosition + this.h)
		return 1;		//1 is the SE corner
	else if(mx >= xPosition + this.w && my <= yPosition)
		return 2;		//NE
	else if(mx <= xPosition && my <= yPosition)
		return 3;		//NW
	else if(mx <= xPosition && my >= yPosition + this.h)
		return 4;		//SW
	else
		return 0;
	}

//Returns true or false depending on whether the mouse is currently over the title area. mx/my are the current x and y mouse coordinates.
public boolean mouseOverTitleArea(int mx, int my)
	{
	// The band runs from the top of the title area, yPosition - borderWidth - titleHeight, down by
	// titleBarHeight(). Horizontally it spans the borders as well as the content.
	if(mx >= xPosition - borderWidth && mx <= xPosition + this.w + borderWidth && my >= yPosition - borderWidth - titleHeight && my <= yPosition - borderWidth - titleHeight + titleBarHeight())
		return true;//in the title area of the window

	return false;
	}

// Clear only the content area, without affecting the border or title.
public void clearContentArea()
	{
	// In antialiased mode the content comes from preAntiAliasedContent, so this area is cleared to
	// transparent black rather than to the background color.
	if(useAntiAliasedContent)
		v.JCDrawFilledRectangle(window, borderWidth, borderWidth + titleHeight, w, h, JCColor.transparantBlack);//black used for transparency
	else
		{
		if(windowSecondaryBGColor == null)
			v.JCDrawFilledRectangle(window, borderWidth, borderWidth + titleHeight, w, h, windowBGColor);
		else
			v.JCDrawFilledRectangleSineGradient(window, borderWidth, borderWidth + titleHeight, w, h, windowBGColor, windowSecondaryBGColor);
		}
	}

//clears the higher resolution content to the background color
public void clearPreAntiAliasedContent()
	{
	// Only the part in use is cleared. With w 200, h 100 and level 2, that is 400 by 200 pixels of
	// the larger buffer.
	v.JCDrawFilledRectangle(preAntiAliasedContent, 0, 0, w * antiAliasedLevel, h * antiAliasedLevel, windowBGColor);
	}

public void drawBorder()
	{
	//Left and right sides
	for(int i = 0; i < h / borderPatternThickness; i++)
	for(int j = 0; j < borderPatternThickness; j++)
	for(int k = 0; k < borderWidth; k++)
		{
		v.setColor(borderBitmap[j][k][0], borderBitmap[j][k][1], borderBitmap[j][k][2], borderBitmap[j][k][3]);
		v.JCDrawPixel(window, k, borderWidth + titleHeight + (i * borderPatternThickness + j));
		v.JCDrawPixel(window, w + 2 * borderWidth - k - 1, borderWidth + titleHeight + (i * borderPatternThickness + j));
		}

	//Top and bottom sides
	if(borderPatternThickness > 1)
		{
		// Top and bottom index the pattern as [position along the edge][depth], with k as the
		// depth from the outer edge. The bottom edge mirrors the top.
		for(int i = 0; i < w / borderPatternThickness; i++)
		for(int j = 0; j < borderPatternThickness; j++)
		for(int k = 0; k < borderWidth; k++)
			{
			v.setColor(borderBitmap[j][k][0], borderBitmap[j][k][1], borderBitmap[j][k][2], borderBitmap[j][k][3]);
			v.JCDrawPixel(window, borderWidth + (i * borderPatternThickness + j), titleHeight + k);
			v.JCDrawPixel(window, borderWidth + (i * borderPatternThickness + j), h + 2 * borderWidth + titleHeight - k - 1);
			}
		}
else	//borderBitmap is only 1 pixel thick, so display like a one dimensional array
		{
		// With a one-pixel pattern each depth row is a single color, so whole lines of width w are
		// drawn instead of single pixels.
		for(int i = 0; i < borderWidth; i++)
			{
			int c = FastColorUtilities.color(borderBitmap[0][i][0], borderBitmap[0][i][1], borderBitmap[0][i][2], borderBitmap[0][i][3]);
			v.fastHorizontalLine(window, borderWidth, titleHeight + i, w, c);
			v.fastHorizontalLine(window, borderWidth, h + 2 * borderWidth + titleHeight - i - 1, w, c);
			}
		}

	//Corners
	for(int i = 0; i < borderWidth; i++)
	for(int j = 0; j < borderWidth; j++)
		{
		// Corners are drawn after the edges, so they overwrite edge pixels. Each corner mirrors
		// cornerBitmap horizontally, vertically or both.
		v.setColor(cornerBitmap[i][j][0], cornerBitmap[i][j][1], cornerBitmap[i][j][2], cornerBitmap[i][j][3]);
		v.JCDrawPixel(window, j, titleHeight + i);
		v.JCDrawPixel(window, w + 2 * borderWidth - j - 1, titleHeight + i);
		v.JCDrawPixel(window, j, h + 2 * borderWidth + titleHeight - i - 1);
		v.JCDrawPixel(window, w + 2 * borderWidth - j - 1, h + 2 * borderWidth + titleHeight - i - 1);
		}

	//Clear the title area of the window back to the background color of the overall environment, then display title
	v.JCDrawFilledRectangle(window, 0, 0, w + 2 * borderWidth, titleHeight, new JCColor(Global.environmentBackgroundColor));

	// The fill above covers rows 0 to titleHeight - 1, and the top border starts at row
	// titleHeight, so the fill never touches the border. The constructor makes titleVisible false
	// whenever title is null.
	if(titleVisible)
		{
		int titleBarWidth, titleBarHeight, titleBarVerticalSpace, titleTextWidth, titleTextVerticalOffset, titleBarSag;
		titleBarVerticalSpace= titleBarVerticalSpace();
		titleBarSag= titleBarSag();
		titleTextWidth       = titleTextWidth();
		titleTextVerticalOffset = titleTextVerticalOffset();
		titleBarHeight       = titleBarHeight();
		titleBarWidth        = titleBarWidth();

		//draw even darker dark border for erasable region
		v.setColor(titleTextColor);
		// This outline is offset one pixel right and down from the outline drawn next, giving a
		// doubled edge.
		v.JCDrawRectangle(window, 1 + borderWidth + w / 2 - titleBarWidth / 2, 1 + titleBarSag, titleBarWidth - 2, titleBarHeight);

		//draw border
		v.setColor(titleTextColor);
		v.JCDrawRectangle(window, borderWidth + w / 2 - titleBarWidth / 2, titleBarSag, titleBarWidth - 2, titleBarHeight);

		//draw filled in section with gradient
		v.JCDrawFilledRectangleSineGradient(window, 1 + borderWidth + w / 2 - titleBarWidth / 2, 1 + titleBarSag, titleBarWidth - 4, titleBarHeight - 2, titleBGColor, titleBGColorSecondary);

		//draw title
		v.setColor(titleTextColor);
		JCFontTools.renderText(window, title, borderWidth + (w - titleTextWidth) / 2 - 1, titleBarSag + borderWidth + titleHeight + titleTextVerticalOffset, v.serif8_font, titleTextColor, 9999);
		}
	}


//-----------------------------------------------------

public final int titleBarSag()
	{
	return(style == 3) ? 1 : 2;
	}


public final int titleBarVerticalSpace()
	{
	return 2;
	}


public final int titleTextWidth()
	{
	// The width is read from the static RENDERED_WIDTH right after this call, so no other
	// rendering may happen in between.
	JCFontTools.renderText(null, title, 0, 0, v.serif8_font, new JCColor(0, 0, 0, 255), 9999);//Render without a destination only to measure the width.
	return JCFontTools.RENDERED_WIDTH;
	}

public final int titleTextHeight()
	{
	// A null title is measured as an empty string.
	return JCFontTools.heightOfParagraph(title == null ? "" : title, v.serif8_font, 9999, false);
	}

public final int titleTextVerticalOffset()
	{
	//titleTextVerticalOffset is the shift needed to place the text in the middle of the title bar area
	return(style == 3) ? 2 : ((style == 1) ? 0 : 1);
	}


public final int titleBarWidth()
	{
	// Ten pixels are added to the text width as room around the title.
	return titleTextWidth() + 10;
	}


public final int titleBarHeight()
	{
	// With titleBarVerticalSpace() at 2, this is the text height + 3; for example, 12 for 9-pixel
	// text.
	return titleTextHeight() + 2 * titleBarVerticalSpace() - 1;
	}



//Draw the content, elements and border of this window
public boolean drawWindow()
	{
	// A window queued for deletion draws nothing and returns false.
	if(toBeDestroyed) return false;//check to see if a deletion has been queued

	// The content is cleared first and the border and title are drawn last, so elements reaching
	// past the content area are covered by the border.
	clearContentArea();

	//Draw transparent rectangle for guidelines
	if(nameID.equals("X") || nameID.equals("Y") || nameID.equals("Z"))
		{
		// Windows whose nameID is X, Y or Z get dark translucent strips along the edges of the
		// content area.
		JCColor transparentDarkColor = new JCColor(0, 0, 0, 120);
		int borderWidth = this.borderWidth;
		int guidelineSelectRegionWidth = Global.guidelineSelectRegionWidth;

		//top
		v.JCDrawFilledRectangle(window, borderWidth, borderWidth + titleHeight, w, guidelineSelectRegionWidth, transparentDarkColor);

		//bottom
		v.JCDrawFilledRectangle(window, borderWidth, borderWidth + titleHeight + h - 7, w, guidelineSelectRegionWidth, transparentDarkColor);

		//left
		v.JCDrawFilledRectangle(window, borderWidth, borderWidth + titleHeight, guidelineSelectRegionWidth, h, transparentDarkColor);

		//right
		v.JCDrawFilledRectangle(window, borderWidth + w - 7, borderWidth + titleHeight, guidelineSelectRegionWidth, h, transparentDarkColor);
		}

	//Draw text
	for(int i = 0; i < numberOfTextElements; i++) drawTextElement(i);
	for(int i = 0; i < numberOfTextBlocks; i++) textBlock[i].draw();

	//Draw images
	for(int i = 0; i < numberOfImages; i++) image[i].draw();
	for(int i = 0; i < numberOfImageElements; i++) drawImageElement(i);

	//Draw Buttons
	for(int i = 0; i < numberOfButtons; i++) button[i].draw();

	//Draw Input Boxes
	for(int i = 0; i < numberOfInputBoxes; i++) drawInputBox(i);

	//Draw text areas
	for(int i = 0; i < numberOfTextAreas; i++) textArea[i].draw();

	//Draw Check Boxes
	for(int i = 0; i < numberOfCheckBoxes; i++) checkBox[i].draw();

	//Draw pulldowns
	for(int i = 0; i < numberOfPulldowns; i++) pulldown[i].draw();

	//Draw Stored Lines
	for(int i = 0; i < numberOfStoredLines; i++) storedLine[i].draw();

	xPrevPosition = xPosition;
	yPrevPosition = yPosition;

	//Draw scrollablePage
	if(hasScrollbar()) scrollbar.renderScrollablePage();

	//Draw scrollbar
	if(hasScrollbar()) scrollbar.draw();

	drawBorder();

	return true;
	}

//Draw the indicated text element
public boolean drawTextElement(int i)
	{
	// The shadow is drawn first, one pixel right and down, so the colored text lands on top. Text
	// width is limited to w - borderWidth - x.
	if(textElement[i].shadow)
		{
		v.setColor(JCColor.black);
		v.drawString(window, w - borderWidth - textElement[i].x, textElement[i].text, borderWidth + textElement[i].x + 1, borderWidth + titleHeight + textElement[i].y + 1, false);
		}

	v.setColor(textElement[i].textColor);
	v.drawString(window, w - borderWidth - textElement[i].x, textElement[i].text, borderWidth + textElement[i].x, borderWidth + titleHeight + textElement[i].y, false);

	return true;
	}


/**
Draw the indicated image element
*/
public void drawImageElement(int i)
	{
	Reference.graphics.renderImage(window, imageElement[i].filename, imageElement[i].x, imageElement[i].y);
	}


/**
Draw an input box
*/
public boolean drawInputBox(int index)
	{
	//Draw border
	v.setColor(titleTextColor);
	// Element coordinates are offset by the border and title, so they are relative to the content
	// area. The interior is filled one pixel in from each side so the outline stays visible.
	v.JCDrawRectangle(window, borderWidth + inputBox[index].x, borderWidth + titleHeight + inputBox[index].y, inputBox[index].length, inputBox[index].height);

	//Fill in interior
	v.JCDrawFilledRectangle(window, borderWidth + inputBox[index].x + 1, borderWidth + titleHeight + inputBox[index].y + 1, inputBox[index].length - 2, inputBox[index].height - 2, inputBoxColor);

	//Draw text if any
	if(inputBox[index].text != null)
		{
		String temp = inputBox[index].text;
		if(inputBox[index].blinkState) temp = temp.concat("|");								// Add a cursor without modifying the input field itself.
		v.setColor(titleTextColor);
		// The text is drawn 4 pixels in from the left edge and at 3 pixels above the bottom edge
		// of the box.
		v.drawString(window, inputBox[index].length, temp, borderWidth + inputBox[index].x + 4, borderWidth + titleHeight + inputBox[index].y + inputBox[index].height - 3, false);
		}

	return true;
	}


public void addScrollbar()
	{
	scrollbar = new JCScrollbar(this);
	}


public void removeScrollbar()
	{
	scrollbar = null;
	}

/**
This function simply tells whether this object happens to have a scrollbar.
*/

public boolean hasScrollbar()
	{
	return(scrollbar == null)? false : true;
	}

/**
This can load information about the window size and position
*/

public void loadPosition(String filename)
	{
	// Each line looks like window=name width=... height=... x=... y=..., with pairs separated by
	// spaces and names separated from values by '='. Lines are matched to this window by nameID,
	// ignoring case. Every matching line is applied in turn, so the last one wins.
	StringTools s = new StringTools();

	//set the file we use for this load
	RandomAccessFile file = null;
	// A missing file shows an alert and returns without changing anything.
	try                  	{ file = new RandomAccessFile(filename, "r"); }
	catch(IOException e)	{ Reference.alertManager.message("The window position file " + filename + " was not found"); return; }

	byte[] bytes = null;

	try
		{
		// The whole file is read at once, with its length cast to int. The bytes are then decoded
		// with the platform default charset.
		int howMuch = (int)file.length();
		bytes = new byte[howMuch];
		file.readFully(bytes);
		}
catch(Exception e)   	{ Debug.print("Error reading window position file: " + filename); return; }

	try  { file.close(); }
	catch(IOException e) { ; }

	// One string now holds the whole file.
	String entireFile = new String(bytes);

	// Remove any \r's. They are to be ignored. It's the \n's you care about.
	entireFile = s.stringReplaceCaseInsensitive(entireFile, "\r", "");

	// Get each line of the file one at a time and assign values to the appropriate variable.
	Vector vector = new Vector();
	vector = s.breakStringIntoWordsSeparatedByStringCaseInsensitive(entireFile, "\n");

	//move through each line
	for(int i = 0; i < vector.size(); i++)
		{
		//now extract values from this line
		Hashtable values = new Hashtable();
		String line = (String)vector.elementAt(i);
		values = s.getNameAndValueParametersFromLine(line, ' ', '=');

		//see if this is the correct window
		String name = (String)values.get("window");

		//move on only if the window name in the file matches the name of this object
		if(name != null && name.equalsIgnoreCase(nameID))
			{
			int itmp;

			// A value of 0 means not given, so an explicit 0 in the file is never applied. If a
			// number fails to parse, the values parsed before it are kept and the rest stay 0.
			int width = 0;
			String widthString = (String)values.get("width");

			int height = 0;
			String heightString = (String)values.get("height");

			int x = 0;
			String xString = (String)values.get("x");

			int y = 0;
			String yString = (String)values.get("y");

			System.out.println("\nwindow='" + name + "' width='" + widthString + "' height='" + heightString + "' x='" + xString + "' y='" + yString + "'\n");

			try
				{ if(widthString != null) width = Integer.parseInt(widthString);
				if(heightString != null) height = Integer.parseInt(heightString);
				if(xString != null) x = Integer.parseInt(xString);
				if(yString != null) y = Integer.parseInt(yString); }
catch(Exception e)
					{
					//could not get the proper setting
					}

			//now set the parameters
			if(this.resizable)
				{
				//width
				if(width != 0)
					{
					// Sizes apply only to resizable windows. An out-of-range size raises an alert
					// and keeps the current size.
					if(width < this.minWidth) Reference.alertManager.message("The width of " + name + " specified in " + filename + " is too small.");
					else if(width > Global.screenResolutionX - 2 * borderWidth) Reference.alertManager.message("The width of " + name + " specified in " + filename + " is too large.");
					else
						this.w = width;
					}

				//height
				if(height != 0)
					{
					if(height < this.minHeight) Reference.alertManager.message("The height of window '" + name + "' specified in " + filename + " is too small.");
					else if(height > Global.screenResolutionY - 2 * borderWidth - titleHeight) Reference.alertManager.message("The height of window '" + name  + "' specified in " + filename + " is too large.");
					else
						this.h = height;
					}
				}

			//x position
			if(x != 0)
				{
				// Only a value inside the limits is assigned to xPosition. Any other value leaves
				// the current position unchanged.
				if(x <= borderWidth) itmp = borderWidth + 1;
				else if(x + width + borderWidth >= Global.screenResolutionX)
					Reference.alertManager.message("The window '" + name + "' specified in " + filename + " is " +
					"too far to the right. Reduce the width or the x position. " +
					"The x and y position refer to the top left corner.");
				else									{ this.xPosition = x; }
				}

			//y position
			if(y != 0)
				{
				if(y <= borderWidth + titleHeight) itmp = borderWidth + titleHeight + 1;
				else if(y + height + borderWidth >= Global.screenResolutionY)
					Reference.alertManager.message("The window '" + name + "' specified in " + filename + " is too low. Reduce the height or the y position. " +
					"The x and y position refer to the top left corner.");
				else																											{ this.yPosition = y; }
				}

			}

		}

	}

}
