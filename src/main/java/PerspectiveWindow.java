/**
 * Owns the perspective view window: it opens and closes it with saved geometry, like the
 * orthographic windows, and its popup menu renders the current view into an off-screen image at
 * one of three sizes and saves it as output.jpg. Snapshot sizes follow the window's shape: each
 * preset keeps width times height near a fixed square of pixels while matching the window's aspect
 * ratio, clamped to between about 1:3 and 3:1.
 */
class PerspectiveWindow {
    
    static final int renderingHeight = 5000;
    
    JCWindow  window;
    
    public PerspectiveWindow() {
        create();
    }
    
    public boolean isCreated()  { return (window != null);  }
    public void toggleCreated() {  if (isCreated())   destroy();  else   create();  }
    public void create()  {  drawWindow();  }
    
    public void destroy()  {
         if (window != null) {
             savedX = window.xPosition;
             savedY = window.yPosition;
             savedW = window.w;
             savedH = window.h;
             window.destroy();
             window = null;
         }
    }
    
    /**
     * Geometry used on the first create; afterwards destroy overwrites it with the window's last
     * position and size.
     */
    private int savedX = 25;
    private int savedY = 25;
    private int savedW = 100;
    private int savedH = 100;
    
    public void drawWindow() {
        if (window != null) {
            return;
        }
        
        window = Reference.gui.addWindow(100, 15, Global.viewWindowMaxWidth, Global.viewWindowMaxHeight,  "PER", 1, "Perspective View", savedX, savedY, savedW, savedH, true);
        
        window.useAntiAliasedContentAreaAndNoInterfaceElements(2, 1);
        window.changeBackgroundColor(new JCColor(0,0,0, 255));
        

        JCPopupMenu popupMenu = new JCPopupMenu(window, "pWindowPopup");
        popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Save as low resolution image", null, null, null, this, JCReflect.getMethod(this, "takeSnapshotSmall"), null);
        popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Save as medium resolution image", null, null, null, this, JCReflect.getMethod(this, "takeSnapshotMedium"), null);
        popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Save as high resolution image", null, null, null, this, JCReflect.getMethod(this, "takeSnapshotLarge"), null);
        // Handlers are found by name, so these strings must match the method names in this class.
        popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);
        update();
    }
    
    public void update() {  Reference.renderer.perspectiveProjection();  }
    
    public void takeSnapshot(int width, int height) {
        // Collects garbage first so freeMemory reports as much reclaimable space as possible
        // before the check.
        System.gc();
        long pixelsNeededForOutputImage = width*height *4;
        long pixelsNeededForAntialiasing = (width*height *4)/4;
        // Requires room for width*height*4 plus a quarter of that for antialiasing, with a 5%
        // margin; otherwise nothing is rendered and the user is asked to choose a lower size.
        if (Runtime.getRuntime().freeMemory() > (pixelsNeededForOutputImage + pixelsNeededForAntialiasing) * 1.05f) {
            ScreenData image = new ScreenData(width, height, "High resolution perspective window snapshot");
            Reference.renderer.perspectiveProjection((Polygon[][])null, image, Reference.perspectiveWindow.window);
            // The antialiased copy is what gets saved; the raw render is only its input. The file
            // name is fixed, so each snapshot overwrites the previous one.
            ScreenData processed = Reference.graphics.createAntialiasedScreenData(image);
            Reference.graphics.saveScreenDataAsJPG(processed, "output.jpg", 1.0f);
            Reference.alertManager.messageQueued("Image successfully saved as output.jpg using width "+(width/2)+" and height "+(height/2)+".");
        } else {
            Reference.alertManager.messageQueued("There is not enough free memory to save an anti-aliased image of that size. Please try a lower resolution.");
        }
    }
    
    public void takeSnapshotSmall() {  takeSnapshot(snapshotWidthSmall(),  snapshotHeightSmall());  }
    public void takeSnapshotMedium() {  takeSnapshot(snapshotWidthMedium(), snapshotHeightMedium());  }
    public void takeSnapshotLarge() {  takeSnapshot(snapshotWidthLarge(),  snapshotHeightLarge());  }
    
    private float aspectRatio() {
        // Reads the open window's size, so the snapshot size methods expect the window to exist.
        float ratio = (float)window.w/window.h;
        if (ratio > 3.0f)      ratio = 3.0f;
        if (ratio < 0.333f)    ratio = 0.333f;
        return ratio;
    }
    
    /**
     * Example: a 400x100 window gives ratio 4, clamped to 3; sqrt(3) is about 1.732, so the small
     * preset is 1732 by 577, whose product stays close to 1000 squared.
     */
    public int snapshotWidthSmall() {  return (int)(1000.0*Math.sqrt(aspectRatio()));  }
    public int snapshotHeightSmall() {  return (int)(1000.0/Math.sqrt(aspectRatio()));  }
    public int snapshotWidthMedium() {  return (int)(1800.0*Math.sqrt(aspectRatio()));  }
    public int snapshotHeightMedium() {  return (int)(1800.0/Math.sqrt(aspectRatio()));  }
    public int snapshotWidthLarge() {  return (int)(3000.0*Math.sqrt(aspectRatio()));  }
    public int snapshotHeightLarge() {  return (int)(3000.0/Math.sqrt(aspectRatio()));  }
    
}
