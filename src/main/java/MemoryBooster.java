/**
 * This class has static methods to dereference large objects from the memory and allow it to be collected by the java garbage collector.
 * All objects that would be referenced again must have been dereferenced before, otherwise there is no effect at all.
 */
class MemoryBooster {
		
	/**
	 * Type codes for freeMemory; code 2 runs both of the other approaches.
	 */
	public static final int DESTROY_VIEW_WINDOWS = 0;
	public static final int DESTROY_VIRTUAL_SCREEN = 1;
	public static final int DESTROY_VIRTUAL_SCREEN_AND_VIEW_WINDOWS = 2;
	/**
	 * Records the type passed to freeMemory so that restore undoes the same steps; -1 means
	 * nothing is pending. An unknown code is stored too, but it matches no case, so restore then
	 * does nothing.
	 */
	public static int lastApproach = -1;
	
	/**
	 * Open states captured by freeMemoryViewWindows, so restoreViewWindows reopens only the
	 * windows that were open.
	 */
	private static boolean OX_windowOpen = false, OY_windowOpen = false, OZ_windowOpen = false, perspectiveWindowOpen = false;
	
	/**
	 * Stores the type before dispatching, then asks the garbage collector to run.
	 */
	public static void freeMemory(int type){
		lastApproach = type;
		switch(type){
		case DESTROY_VIEW_WINDOWS:
			freeMemoryViewWindows();
			break;
		case DESTROY_VIRTUAL_SCREEN:
			freeMemoryVirtualScreen();
			break;
		case DESTROY_VIRTUAL_SCREEN_AND_VIEW_WINDOWS:
			freeMemoryViewWindows();
			freeMemoryVirtualScreen();
			break;
		}
		System.gc();
	}
	
	private static void freeMemoryViewWindows(){

		// Set only if some window is actually destroyed; only then is destroyTerminallyIllWindows
		// called.
		boolean forceUpdateOfTerminallyIllWindows = false;
		
        if(Reference.orthographicWindows != null){
        	OX_windowOpen = Reference.orthographicWindows.OX_isCreated();
        	OY_windowOpen = Reference.orthographicWindows.OY_isCreated();
        	OZ_windowOpen = Reference.orthographicWindows.OZ_isCreated();
        	if(OX_windowOpen){
        		Reference.orthographicWindows.OX_destroy();
        		forceUpdateOfTerminallyIllWindows = true;
        	}
        	if(OY_windowOpen){
        		Reference.orthographicWindows.OY_destroy();
        		forceUpdateOfTerminallyIllWindows = true;
        	}
        	if(OZ_windowOpen){
        		Reference.orthographicWindows.OZ_destroy();
        		forceUpdateOfTerminallyIllWindows = true;
        	}
        }

        if(Reference.perspectiveWindow != null){
        	perspectiveWindowOpen = Reference.perspectiveWindow.isCreated();
        	if(perspectiveWindowOpen){
        		Reference.perspectiveWindow.destroy();
        		forceUpdateOfTerminallyIllWindows = true;
        	}
        }
        
        if(forceUpdateOfTerminallyIllWindows)
            Reference.gui.destroyTerminallyIllWindows(); 
	}
	
	private static void freeMemoryVirtualScreen(){
		Reference.virtualScreen.dereferenceLargeObjects();
	}
	
	/**
	 * Resets lastApproach afterward, so a second restore without a new freeMemory does nothing.
	 */
	public static void restore(){
		System.gc();
		
		switch(lastApproach){
		case DESTROY_VIEW_WINDOWS:
			restoreViewWindows(); 
			break;
		case DESTROY_VIRTUAL_SCREEN:
			restoreVirtualScreen();
			break;
		case DESTROY_VIRTUAL_SCREEN_AND_VIEW_WINDOWS:
			// Restores the virtual screen before reopening the windows.
			restoreVirtualScreen();
			restoreViewWindows(); 
			break;
		}
		lastApproach = -1;
	}
	
	private static void restoreViewWindows(){
		if(Reference.orthographicWindows != null){
			if(OX_windowOpen)
				Reference.orthographicWindows.OX_create();
			if(OY_windowOpen)
				Reference.orthographicWindows.OY_create();
			if(OZ_windowOpen)
				Reference.orthographicWindows.OZ_create();
		}
		if(Reference.perspectiveWindow != null)
			if(perspectiveWindowOpen)
				Reference.perspectiveWindow.create();
	}
	private static void restoreVirtualScreen(){
		Reference.virtualScreen.initalizeLargeObjects();
	}
}
