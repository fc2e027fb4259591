/**
 * Holds one queued mouse or keyboard event: the type constants name the event, mouse events fill x
 * and y, and key events fill keyCode or key depending on which constructor builds them.
 */
class IOInstruction
{
	public static final int mouseEntered = 1, mouseExited = 2, mouseLeftPressed = 3, mouseRightPressed = 4, mouseLeftReleased = 5, mouseRightReleased = 6, mouseLeftClicked = 7, mouseRightClicked = 8, mouseDoubleLeftClicked = 9, mouseDoubleRightClicked = 10, mouseDragged = 11, mouseMoved = 12, keyTyped = 13, keyPressed = 14, keyReleased = 15;

	public int type, x, y; // mouse movement
	public char key; public int keyCode; // key

	public IOInstruction (int type, int x, int y)
	{
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public IOInstruction (int type, int keyCode)
	{
		this.type = type;
		this.keyCode = keyCode;
	}

	public IOInstruction (int type, char key)
	{
		this.type = type;
		this.key = key;
	}
}
