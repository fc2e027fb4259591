// This class is an interface for controlling the camera's position and direction.

class CameraWindow {	
	JCWindow window;
	
	/**
	 * The lock state lives here, so it survives each drawWindow rebuild and is fed into the
	 * checkbox.
	 */
	private boolean lockedToLocator = false;
	
	public CameraWindow(){
		create();
	}
	
	public boolean isCreated(){
		return window != null;
	}
	
	public void toggleCreated(){
		if(isCreated()){
			destroy();
		}
		else{
			create();
		}
	}
	
	// CREATE
	//Creates the camera window
	public void create(){
		// Add a window to the GUI.
		drawWindow();
		
		// restorePosition must run after drawWindow, which places a new window at 25,25.
		restorePosition();
	}
	
	// DESTROY
	//Destroys the camera window
	public void destroy(){
		if(window != null){
			// The position is saved before destroying, so a later create reopens the window where
			// it was.
			savedX = window.xPosition;
			savedY = window.yPosition;
			
			window.destroy();
			
			window = null;
		}
	}
	
	//To save and restore the location of the camera window.
	private int savedX = -1;
	/**
	 * A value of -1 means no saved position. A real coordinate of exactly -1 is therefore treated
	 * as unsaved.
	 */
	private int savedY = -1;
	
	
	private void restorePosition(){
		if(savedX!=-1){
			window.xPosition = savedX;
		}
		if(savedY!=-1){
			window.yPosition = savedY;
		}
	}
	
	//Redraws the window if it exists
	public void update(){
		if(isCreated()){
			drawWindow();
		}
	}
	
	public void drawWindow(){
		int x, y;
		
		JCPopupMenu popupMenu;
		
		// Initialize.
		x = 25;
		y = 25;
		
			// A rebuild keeps the current position and removes the old "CAM" window first, so only
			// one is built.
			if(window != null){
				x = window.xPosition;
				y = window.yPosition;
				Reference.gui.destroyWindow("CAM");
			}
		
		// Add a window to the GUI.
		window = Reference.gui.addWindow("CAM",3,"Camera Navigator",x,y,183,94,true);
		window.addButton("CAM_F",30,13,13,13,">",0,1);
		window.addButton("CAM_B",10,13,13,13,"<",0,1);
		window.addButton("FLIP",10,31,33,13,"Flip",0,0);
		window.addButton("CAM_U",67,8,13,13,"\\u",0,1);
		window.addButton("CAM_D",67,36,13,13,"\\d",0,1);
		window.addButton("CAM_L",53,22,13,13,"\\l",0,1);
		window.addButton("CAM_R",81,22,13,13,"\\r",0,1);
		window.addButton("CAM_POS",122,8,50,13,"Pos Pad",0,1);
		window.addButton("CAM_DIR",122,22,50,13,"Dir Pad",0,1);
		window.addButton("CAM_ROT",122,36,50,13,"Rot Pad",0,1);
		
		window.addTextElement("","X",26,63,JCColor.lightYellow);
		window.addTextElement("","Y",86,63,JCColor.lightYellow);
		window.addTextElement("","Z",146,63,JCColor.lightYellow);
		String xP = "" + Reference.scene.cameraX;
		String yP = "" + Reference.scene.cameraY;
		String zP = "" + Reference.scene.cameraZ;
		// Each coordinate is cut to 8 characters. For example, "12.345678901" becomes "12.34567".
		if(xP.length()>8) xP = xP.substring(0,8);
		if(yP.length()>8) yP = yP.substring(0,8);
		if(zP.length()>8) zP = zP.substring(0,8);
		window.addInputBox("CAM_X",2,66,58,"" + xP + "");
		window.addInputBox("CAM_Y",62,66,58,"" + yP + "");
		window.addInputBox("CAM_Z",122,66,58,"" + zP + "");
		
		window.addCheckBox("CAM_LOCATOR", 20, 83, this.lockedToLocator);
		window.addTextElement("","Lock camera to Locator",32,90,JCColor.lightYellow);
		
		// Add a popup menu to the current window.
		popupMenu = new JCPopupMenu(window,"camWindowPopup");
		// The Close item finds destroy by its name string, so renaming that method or giving it
		// parameters breaks this menu item.
		popupMenu.addMenuItem(JCPopupMenuItem.NORMAL,"","Close",null,null,null,this,JCReflect.getMethod(this,"destroy"),null);
		
		// Restore the window's color according to the master palette.
		Environment.windowColors.restoreWindowColor("CAM");
	}
	
	//Locked to locator methods
	public void lockedToLocator(boolean lockedToLocator){
		this.lockedToLocator = lockedToLocator;
		// The window is rebuilt only while it is shown, so the checkbox reflects the new state.
		if(isCreated()){
			drawWindow();
		}
	}
	
	public boolean getLockedToLocator(){
		return lockedToLocator;
	}
}
