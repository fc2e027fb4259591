/**
 * Draws a top-down map of one solar system into an anti-aliased window and lets the user pan, zoom
 * and click to pick a body. World positions are divided by 2E06 and multiplied by zoomFactor to
 * get pixels. The pan offsets are kept in pre-zoom units, so update, centerSelectedWorld and
 * mouseClicked must all apply the same transform. Nearly every action changes state and then calls
 * update, which clears and redraws the grid, star, planets, moons and control buttons. destroy
 * saves the window geometry so a later create reopens the window at the same place and size.
 */
class SystemWindow {
	SolarSystem systemToDisplay;
	JCWindow window;
	World selectedWorld;
	boolean showWorldInfo;
	
	/**
	 * zoomFactor is pixels per 2E06 world units; xOffset and yOffset are the pan in unzoomed units
	 * and are multiplied by zoomFactor only when drawn.
	 */
	double zoomFactor=1;
	double xOffset=0, yOffset=0;
	double scrollSpeed=10;
	
	public SystemWindow(SolarSystem s) {
		systemToDisplay=s;
		selectedWorld = systemToDisplay.star;
		create();
	}


	// CREATE AND HIDE/SHOW FUNCTIONS--------------------------------------------------------

	public boolean isCreated() {
		if (window!=null) return true;
		return false;
	}

	public void toggleCreated() {
		if (isCreated()) destroy(); else create();
	}
	
	public void create() {
		drawWindow();
	}

	public void destroy() {
		// The null check lets destroy be called twice without harm; the geometry saved here is
		// what drawWindow passes to the next window it opens.
		if (window!=null) {
			savedX=window.xPosition;
			savedY=window.yPosition;
			savedW=window.w;
			savedH=window.h;
			window.destroy();
			window=null;
		}
	}
	/**
	 * Geometry for the first open, replaced by the last window's values each time destroy runs.
	 */
	private int savedX=100;
	private int savedY=100;
	private int savedW=80;
	private int savedH=40;

	// DRAW FUNCTIONS--------------------------------------------------------

	public void drawWindow() {
		// Returning early keeps a second window from being added when create runs while one is
		// already open.
		if (window!=null) return;
		window = Reference.gui.addWindow(80,40,500,500,"SYS",1,"Solar System",savedX,savedY,savedW,savedH,true);
		window.ignoreWhenSavingAndRestoringEnvironment=true;
		window.useAntiAliasedContentAreaWithInterfaceElements(1,1);
		window.changeBackgroundColor(new JCColor(0,0,0,255));
		
		update();
	}
	
	public void scrollUp() {
		// Dividing by zoomFactor keeps each step at 10 screen pixels at any zoom, e.g. at zoom 2
		// the offset moves 5 and is drawn as 5*2=10.
		yOffset+=scrollSpeed/zoomFactor;
		update();
	}
	
	public void scrollDown() {
		yOffset-=scrollSpeed/zoomFactor;
		update();
	}
	
	public void scrollLeft() {
		xOffset+=scrollSpeed/zoomFactor;
		update();
	}
	
	public void scrollRight() {
		xOffset-=scrollSpeed/zoomFactor;
		update();
	}
	
	public void zoomPlus() {	//zoom in
		// Three steps of 1.26 about double the scale (1.26^3 is about 2.0); re-centring follows so
		// the selected body stays in view.
		zoomFactor*=1.26;
		centerSelectedWorld();
		update();
	}
			
	public void zoomMinus() {		//zoom out
		zoomFactor/=1.26;
		centerSelectedWorld();
		update();
	}

	public void toggleWorldInfo() {
		showWorldInfo = !showWorldInfo;
		// update deletes the WORLD_INFO text, so the on/off notice must be added after it or it
		// would be erased at once.
		update();
		String s;
		if (showWorldInfo) s="World information on"; else s = "World information off";
		window.deleteTextElement("WORLD_INFO");
		window.addTextElement("WORLD_INFO",s,4,24,new JCColor(160,160,160,200));
		if (showWorldInfo) printWorldInformationWindow();
	}
	
	private void centerSelectedWorld() {
		//which world is selected?
		World star = systemToDisplay.star;
		if (selectedWorld==star) {
			xOffset=0;
			yOffset=0;
System.err.println("CENTERING STAR");
		} else if (selectedWorld.parent == star) {		//planet?
			//get position of planet
			int x = (int)((selectedWorld.xPositionRelativeToParent()/2E06)*zoomFactor);
			int y = (int)((selectedWorld.yPositionRelativeToParent()/2E06)*zoomFactor);
			xOffset = -x/zoomFactor;
			yOffset = -y/zoomFactor;
System.err.println("CENTERING PLANET");
		} else { 			//moon
			World parent = selectedWorld.parent;		//planet
			// Moon positions are relative to their planet, so the planet's position is added to
			// place the moon in system coordinates.
			int x = (int)(((parent.xPositionRelativeToParent()+selectedWorld.xPositionRelativeToParent())/2E06)*zoomFactor);
			int y = (int)(((parent.yPositionRelativeToParent()+selectedWorld.yPositionRelativeToParent())/2E06)*zoomFactor);
			xOffset = -x/zoomFactor;
			yOffset = -y/zoomFactor;
System.err.println("CENTERING MOON");		
		}
System.err.println("Radius of selectedWorld = "+selectedWorld.radius);
	}
	
	public void update() {
		VirtualScreen vs = Reference.virtualScreen;
		//draw background
		ScreenData d = window.preAntiAliasedContent;
		int aa = window.antiAliasedLevel;
		int width = window.w*aa;
		int height = window.h*aa;
		int x2=width/2,y2=height/2;
		
		//clear
		window.clearPreAntiAliasedContent();
		
		//grid
		double d3=20*zoomFactor;
		// The modulo finds where the first grid line falls so the lines stay fixed to the panned
		// origin, e.g. y2=250, yOffset 0, zoom 1 gives spacing 20 and lines at 10, 30, 50 and so
		// on.
		double ydim=((y2+yOffset*zoomFactor)%d3);
		double xdim=((x2+xOffset*zoomFactor)%d3);
		vs.setColor(new JCColor(5,5,5,255));
		for (double y=ydim;y<height;y+=d3) vs.JCLine(d,0,(int)y,width-1,(int)y,false);
		for (double x=xdim;x<width;x+=d3) vs.JCLine(d,(int)x,0,(int)x,height-1,false);
		int wNumber=0;

// STAR---------------------------------------------------------------------
		//star
		boolean selected=false;
		World star = systemToDisplay.star;
		if (selectedWorld==star) selected=true;
		
		// The star sits at the window centre shifted by the zoomed pan.
		int x=x2+(int)(xOffset*zoomFactor);
		int y=y2+(int)(yOffset*zoomFactor);
		drawSpaceObject(d,x,y,(star.radius/2E06)*zoomFactor,selected,true);
		
		
// PLANETS---------------------------------------------------------------------
		//children
		for (int c=0;c<star.numberOfChildren;c++) {
			World planet = star.child[c];
			//planet position relative to the centre of the window
			x=(int)((planet.xPositionRelativeToParent()/2E06)*zoomFactor+xOffset*zoomFactor);
			y=(int)((planet.yPositionRelativeToParent()/2E06)*zoomFactor+yOffset*zoomFactor);
			double radius=(planet.radius/2E06)*zoomFactor;
			
// MOONS---------------------------------------------------------------------
			for (int m=0;m<planet.numberOfChildren;m++) {
				World moon = planet.child[m];
				//get position of moon
				int xm=((int)((moon.xPositionRelativeToParent()/2E06)*zoomFactor));
				int ym=((int)((moon.yPositionRelativeToParent()/2E06)*zoomFactor));
				// Moon radii are enlarged five times over the planet scale so they stay visible
				// next to their planet.
				double radiusm=(moon.radius/2E06)*zoomFactor*5;
				//draw moon
				boolean selected2=false;
				if (selectedWorld==moon) selected2=true;
				drawSpaceObject(d,x2+x+xm,y2+y+ym,radiusm,selected2,false);
			}
			
			//draw planet
			boolean selected2=false;
			if (selectedWorld==planet) selected2=true;
			drawSpaceObject(d,x2+x,y2+y,radius,selected2,false);
			
		}
		window.renderingRequired=true;
		
		
		// REDRAW BUTTONS------------
		window.deleteButton("SYS_UP");
		window.deleteButton("SYS_DOWN");
		window.deleteButton("SYS_LEFT");
		window.deleteButton("SYS_RIGHT");
		window.deleteButton("SYS_ZOOM_PLUS");
		window.deleteButton("SYS_ZOOM_MINUS");
		window.deleteButton("SYS_WORLD_INFO");
		window.addButton("SYS_UP",window.w/2-5,3,11,11,"",1,1);
		window.addButton("SYS_DOWN",window.w/2-5,window.h-10,11,11,"",2,1);
		window.addButton("SYS_LEFT",-1,window.h/2-5,11,11,"",3,1);
		window.addButton("SYS_RIGHT",window.w-10,window.h/2-5,11,11,"",4,1);
		window.addButton("SYS_ZOOM_PLUS",window.w-10,-1,11,11,"",5,1);
		window.addButton("SYS_ZOOM_MINUS",window.w-19,-1,11,11,"",6,1);
		window.addButton("SYS_WORLD_INFO",-1,-1,11,11,"",7,1);
		window.deleteTextElement("WORLD_INFO");
	}
	
	/**
	 * The is flag is true only in the call for the star.
	 */
	public void drawSpaceObject(ScreenData d,int x,int y,double radius, boolean selected, boolean is) {
		VirtualScreen vs = Reference.virtualScreen;
			//sub-pixel interpolation for objects smaller than 1 pixel
			if (radius<1 && is) {
				vs.setColor(255,255,255,255);
				vs.JCDrawRectangleWithCropping(d,x/2*2,y/2*2,2,2);
			}
			// Under 0.25 one grey pixel brightens from 150 toward 255, e.g. radius 0.1 gives
			// 105*0.4+150=192.
			if (radius<0.25) {
				int c = (int)(105*radius*4)+150;
				vs.setColor(c,c,c,255);
				vs.JCLine(d,x,y,x,y,true);
			} else if (radius<0.5) {
				vs.setColor(255,255,255,255);
				vs.JCLine(d,x,y,x,y,true);
				int c = (int)(255*(radius-0.25)*4);
				vs.setColor(c,c,c,255);
				vs.JCLine(d,x+1,y,x,y,true);
			} else if (radius<1) {
				vs.setColor(255,255,255,255);
				vs.JCLine(d,x,y,x,y,true);
				vs.JCLine(d,x,y+1,x,y,true);
				int c = (int)(255*(radius-0.5)*2);
				vs.setColor(c,c,c,255);
				vs.JCLine(d,x+1,y,x,y,true);
			} else {
				//draw as a white circle
				vs.JCCirle(d,x,y,(int)radius,new JCColor(255,255,255,255),true);
			}
			if (selected) {
				// The box spans x-r-5 to x+r+5 (width 2r+11), and the name goes above and to the
				// right, snapped to even coordinates.
				int planetRadius = (int)radius;
				//draw rectangle around selection
				vs.setColor(255,130,130,255);
				vs.JCDrawRectangleWithCropping(d,x-planetRadius-5,y-planetRadius-5,planetRadius*2+11,planetRadius*2+11);
				vs.setColor(85,50,50,255);
				vs.drawStringDoubleSize(d,selectedWorld.name,(x+planetRadius+10)/2*2,(y-planetRadius-40)/2*2);
			}
	}	// DrawSpaceObject
	
	public void printWorldInformationWindow() {
		String s = selectedWorld.name;
		// A body with no parent is the star, one whose parent is the star is a planet, and
		// anything else is a moon.
		if (selectedWorld.parent==null) {		//star
			s+=", type-"+systemToDisplay.classLetter[systemToDisplay.starClass]+" star";
		} else {
			if (selectedWorld.parent==systemToDisplay.star) {		//planet
				s+=", "+PlanetDescriber.order[childNumber(selectedWorld)]+" planet of "+selectedWorld.parent.name;
			} else {		//moon
				s+=", "+PlanetDescriber.order[childNumber(selectedWorld)]+" moon of "+selectedWorld.parent.name;
			}
		}
		//report description
		s+=". "+selectedWorld.description;
		//report temperature
		s+=" Mean temperature "+(int)selectedWorld.temperature+" degrees K";
		//report radius of world
		s+=", radius "+(int)selectedWorld.radius+" km";
		// Planets report their moon count and the star its planet count; moons get neither.
		if (selectedWorld.parent == systemToDisplay.star) {
			if (selectedWorld.numberOfChildren==0) {
				s+=", no major moons";
			} else if (selectedWorld.numberOfChildren==1) {
				s+=", 1 major moon";
			} else {
				s+=", "+selectedWorld.numberOfChildren+" major moons";
			}
		} else if (selectedWorld.parent == null) {
			if (selectedWorld.numberOfChildren==0) {
				s+=", no major planets";
			} else if (selectedWorld.numberOfChildren==1) {
				s+=", 1 major planet";
			} else {
				s+=", "+selectedWorld.numberOfChildren+" major planets";
			}
		}
		// Only non-star bodies have a parent to measure distance to.
		if (selectedWorld!=systemToDisplay.star) s+=", "+SolarSystem.thsnd(selectedWorld.distanceToParent)+" to "+selectedWorld.parent.name;
		s+=".";
		Reference.alertManager.message(s);
	}
	
	/**
	 * Returns the body's index in its parent's child array, or -1 if absent; w must have a parent,
	 * and the result indexes PlanetDescriber.order.
	 */
	public int childNumber(World w) {
		World p = w.parent;
		for (int c=0;c<p.numberOfChildren;c++) {
			if (p.child[c] == w) return c;
		}
		return -1;
	}
	
	
	
	public void mouseClicked(int x,int y) {
		//which object did the user click on?
		//find closest body to x,y
		World star = systemToDisplay.star;
		ScreenData d = window.preAntiAliasedContent;
		int aa = window.antiAliasedLevel;
		int width = window.w*aa;
		int height = window.h*aa;
		int cx=width/2,cy=height/2;
		
		// The large start value makes the star the first match, so some body is always selected.
		double minDistance=10000000000.0;
		
		// Turns the screen click into a content pixel at the same anti-aliased scale used by
		// update.
		x=(int)((x-window.xPosition)*aa);
		y=(int)((y-window.yPosition)*aa);
		System.err.println("x = "+x+", y = "+y);
		double distance;
		distance = distance(cx+(int)(xOffset*zoomFactor),cy+(int)(yOffset*zoomFactor),x,y);
		// Strict less-than keeps the earlier body on a tie, checked in the order star, then each
		// planet before its moons.
		if (distance<minDistance) {
			minDistance=distance;
			selectedWorld=star;
		}
		
// PLANETS---------------------------------------------------------------------
		//children
		for (int c=0;c<star.numberOfChildren;c++) {
			World planet = star.child[c];
			// Same transform as update, so the pick matches what is drawn.
			int xp=(int)((planet.xPositionRelativeToParent()/2E06)*zoomFactor+xOffset*zoomFactor);
			int yp=(int)((planet.yPositionRelativeToParent()/2E06)*zoomFactor+yOffset*zoomFactor);
			distance = distance(cx+xp,cy+yp,x,y);
			if (distance<minDistance) {
				minDistance=distance;
				selectedWorld=planet;
			}
			
// MOONS---------------------------------------------------------------------
			for (int m=0;m<planet.numberOfChildren;m++) {
				World moon = planet.child[m];
				//get position of moon
				int xm=((int)((moon.xPositionRelativeToParent()/2E06)*zoomFactor));
				int ym=((int)((moon.yPositionRelativeToParent()/2E06)*zoomFactor));
				distance = distance(cx+xp+xm,cy+yp+ym,x,y);
				if (distance<minDistance) {
					minDistance=distance;
					selectedWorld=moon;
				}
			}
		}
		
		// Re-reports the info for the newly selected body when info mode is on.
		if (showWorldInfo) printWorldInformationWindow();
		update();
	}
	
	private double distance(int x1, int y1, int x2, int y2) {
		double dx = (double)x2-x1, dy = (double)y2-y1;
		return Math.sqrt(dx*dx+dy*dy);
	}
}
