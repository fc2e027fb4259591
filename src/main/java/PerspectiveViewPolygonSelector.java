/**
 * Turns a mouse click over the perspective view into a change of vertex selection. getPolygonMap
 * allocates a grid at twice the view's maximum size and has the renderer fill each cell with the
 * polygon drawn there; the click handler maps the window-relative click into that grid and adds or
 * removes the hit polygon's three vertexes.
 */
class PerspectiveViewPolygonSelector {

    int  maxWidth;
    int  maxHeight;
    
    public PerspectiveViewPolygonSelector() {
        maxWidth = Global.viewWindowMaxWidth*2;
        maxHeight = Global.viewWindowMaxHeight*2;
    }
    
    /**
     * Returns null when the grid cannot be allocated, after queuing a message for the user, so
     * every caller must check for null before indexing.
     */
    public Polygon[][] getPolygonMap() {
        Polygon[][] polygonMap;
        try {
            polygonMap = new Polygon[maxHeight][maxWidth];
        } catch (OutOfMemoryError e) {
            Reference.alertManager.messageQueued("There is insufficient memory allocated to this application to perform the perspective view polygon selection operation.");
            return (Polygon[][])null;
        }
        int x,y;
        for (y=0; y<maxHeight; y++) {
            for (x=0; x<maxWidth; x++) {
                polygonMap[y][x] = null;
            }
        }

        Reference.renderer.perspectiveProjection(polygonMap, null, Reference.perspectiveWindow.window);
        return polygonMap;
    }
    
    public void mouseClickedOverPerspectiveView(int mouseX, int mouseY) {

        Polygon[][] polygonMap = getPolygonMap();
        if (polygonMap == null)   return;

        JCWindow perspectiveWindow = Reference.gui.getWindow("PER");
        mouseX -= perspectiveWindow.xPosition;
        mouseY -= perspectiveWindow.yPosition;
        // Clicks left of or above the window, or whose doubled coordinate falls outside the grid,
        // are dropped; for example with maxWidth 800 a click at x 400 gives 800 > 799 and returns.
        if (mouseX < 0  ||  mouseY < 0  ||  mouseX*2 > maxWidth-1  ||  mouseY*2 > maxHeight-1)   return;

        // the polygon map is rendered at twice the window resolution
        Polygon p = polygonMap[mouseY*2][mouseX*2];

        if (p != null) {
            // Without Shift the click replaces the selection; with Shift it adds to or removes
            // from it. Alt removes the hit polygon's vertexes instead of adding them.
            if (!Environment.shiftKeyPressed)   Reference.objectEditor.deselectAllPolygonsAndVertexes();
            if (Environment.altKeyPressed) {
                Reference.objectEditor.selectedVertexes.remove(p.v1);
                Reference.objectEditor.selectedVertexes.remove(p.v2);
                Reference.objectEditor.selectedVertexes.remove(p.v3);
            } else {
                Reference.objectEditor.selectedVertexes.add(p.v1);
                Reference.objectEditor.selectedVertexes.add(p.v2);
                Reference.objectEditor.selectedVertexes.add(p.v3);
            }
            Reference.objectEditor.selectedPolygons.updateSelection();
        }

        Environment.viewWindowsRequestedForUpdateNextCycle();
    }
    
}
