/**
 * Tracks whether the tank status window is open and remembers its position across destroy and
 * create so it can be restored.
 */
class TankStatusWindow {
	JCWindow window;
	public TankStatusWindow() {
		create();
	}

	public boolean isCreated() {
		if (window!=null) return true;
		return false;
	}

	public void toggleCreated() {
		if (isCreated()) destroy(); else create();
	}
	
	public void create() {
		drawWindow();
		restorePosition();
	}

	public void destroy() {
	
		if (window!=null) {
			savedX=window.xPosition;
			savedY=window.yPosition;
			window.destroy();
			window=null;
		}
	}
	
	public void update() {
		if (isCreated()) {
			drawWindow();
		}
	}


	/**
	 * The value -1 means nothing saved yet, so restorePosition leaves the window's own position in
	 * place until destroy has stored one.
	 */
	private int savedX=-1;
	private int savedY=-1;
	private void restorePosition() {
		if (savedX!=-1) window.xPosition=savedX;
		if (savedY!=-1) window.yPosition=savedY;
	}
	
	public void drawWindow() {
		int w=25,h=25;
		if (window!=null) {
			int x = window.xPosition;
			int y = window.yPosition;
		
			//destroy the window
			Reference.gui.destroyWindow("DZM");
		}
	}


}
