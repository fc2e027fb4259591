/**
 * A position on the screen, in pixels.
 */
class ScreenPosition {
	int x;
	int y;

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
