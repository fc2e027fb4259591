/*
 * Draws the shared scene and model into the view windows: three axis-aligned orthogonal views
 * (windows "X", "Y", "Z") and one perspective view. Zoom and pan for the orthogonal views are kept
 * in the static arrays scale, offsetX and offsetY, indexed 0 to 2; processButton and the zoom
 * methods change them and orthogonalProjection reads them. The camera position and rotation live
 * on Reference.scene; the move, turn and set methods change them and then ask Environment to
 * redraw windows on a later cycle. Both projections draw into an anti-aliasing-sized screen, reset
 * the shared zBuffer before drawing polygons, and set renderingRequired on the window when they
 * finish.
 */
import java.util.Arrays;
import java.util.Vector;

/**
 * This class is responsible for performing the 2D rendering of 3D graphics, i.e. orthogonal and perspective projection.
 */
class Renderer {

    //JCWindowCollection object responsible for the main graphical user interface
    private JCWindowCollection mainGUI;

    //pointer for the virtual screen the rendering will draw onto
    private VirtualScreen v;

    //the starfield of the scene
    public Starfield starfield;

    public int numberOfStars;

    /**
     * Initializes the renderer.
     */
    public Renderer(JCWindowCollection mainGUI) {

        //store reference to MainGUI
        this.mainGUI = mainGUI;

        //assign pointer to the virtual screen
        v = Reference.virtualScreen;
        // The virtual screen has to exist before a Renderer is built. Here the constructor only
        // queues an alert and carries on, so v stays null in that case.
        if (v == null) Reference.alertManager.messageQueued("Error in Renderer constructor. Virtual screen not initialised prior to Renderer being constructed.");

        //default zoom and offset for each of the three projective views
        scale = new float[3];
        // These arrays are static, so building a Renderer resets the zoom and pan that every
        // instance shares. Index 0 is the X window (YZ plane), 1 the Y window (XZ plane) and 2 the
        // Z window (XY plane).
        offsetX = new float[3];
        offsetY = new float[3];
        for (int i = 0; i < 3; i++) {
            // A scale of 10 maps one model unit to 10 pre-anti-aliased pixels, because
            // orthogonalProjection uses scale[i] as its multiplier. The offsets are in model
            // units.
            scale[i] = 10f;
            offsetX[i] = 0f;
            offsetY[i] = 0f;
        }

        //create starfield
        starfield = new Starfield(10000);

    }

    /**
     * Sets a new X camera position value, doesn't affect lock with locator
     */
    public void changeCameraX(double value) {
        // Writes straight to the scene. No redraw is requested and a locked locator is not moved,
        // unlike setCameraPositionX and the move methods.
        Reference.scene.cameraX = value;
    }

    /**
     * Sets a new Y camera position value, doesn't affect lock with locator
     */
    public void changeCameraY(double value) {
        Reference.scene.cameraY = value;
    }

    /**
     * Sets a new Z camera position value, doesn't affect lock with locator
     */
    public void changeCameraZ(double value) {
        Reference.scene.cameraZ = value;
    }

    public double getCameraX() {
        return Reference.scene.cameraX;
    }

    public double getCameraY() {
        return Reference.scene.cameraY;
    }

    public double getCameraZ() {
        return Reference.scene.cameraZ;
    }

    /**
     * Returns the scene's own matrix object, so changing the result changes the camera directly.
     */
    public Matrix4f getCameraOrientation() {
        return Reference.scene.cameraRotation;
    }

    public void changeCameraOrientation(Matrix4f value) {
        // Stores the given matrix itself. The later postMultiply and preMultiply calls in the turn
        // methods then change that same object.
        Reference.scene.cameraRotation = value;
    }

    /**
     * Updates the position of the model within a window in a projective view window.
     */
    public void processButton(JCButton button) {
        int i;
        JCWindow window = button.parent;
        // Button names follow the pattern built in updateViewWindowIncludingButtons: "PROJ_" plus
        // a one-letter window id, "_", then a two-character code. For "PROJ_Y_LT", character 5 is
        // "Y" and characters 7 to 8 are "LT".
        String buttonCode = button.name.substring(7, 9);
        String axisCode = button.name.substring(5, 6);
        // Any axis letter other than X or Y falls through to index 2.
        if (axisCode.equals("X")) i = 0;
        else if (axisCode.equals("Y")) i = 1;
        else i = 2;
        if (buttonCode.equals("UP")) { //up
            // The step is divided by the current scale, so on screen it moves about
            // lastFramePeriod / 10 pixels whatever the zoom is. With a period of 20 and a scale of
            // 10, the offset changes by 0.2 units, which is 2 pixels.
            offsetY[i] += Environment.lastFramePeriod / 10f / scale[i];
        } else if (buttonCode.equals("DN")) { //down
            offsetY[i] -= Environment.lastFramePeriod / 10f / scale[i];
        } else if (buttonCode.equals("LT")) { //left
            offsetX[i] += Environment.lastFramePeriod / 10f / scale[i];
        } else if (buttonCode.equals("RT")) { //right
            offsetX[i] -= Environment.lastFramePeriod / 10f / scale[i];
        } else if (buttonCode.equals("Z+")) { //zoom in
            zoomIn(i);
        } else if (buttonCode.equals("Z-")) { //zoom out
            zoomOut(i);
        } else if (buttonCode.equals("OF")) { //offset
            // Starts a drag with the offset pad at the current mouse position. The drag itself
            // then sets the offsets.
            Reference.mouseDrag.engageOffsetPad(Environment.mouseX, Environment.mouseY, window);
        }
        // Every code, including the zoom codes, asks for a redraw of only this button's window on
        // the next cycle.
        Environment.oneProjectiveViewWindowRequestedForUpdateNextCycle(button.parent);
    }

    public void cameraLockedToLocator(boolean value) {
        Reference.cameraWindow.lockedToLocator(value);
    }

    /**
     * Zooms out by various amounts for use with during presses of zoom buttons.
     */
    public void zoomOut(int i) {
        //0 = x (yz)
        //1 = y (xz)
        //2 = z (xy)
        scale[i] /= (1f + Environment.lastFramePeriod / 1500f);
        // The zoom changes by a factor of 1 + period / 1500 per call: a period of 15 gives 1.01.
        // If scale drops below 0.01, it is pushed back up by 10%. This keeps it near the lower
        // limit rather than clamping it exactly: 0.0099 becomes about 0.0109.
        if (scale[i] < .01) scale[i] *= 1.1;
    }

    /**
     * Zooms in by various amounts for use with during presses of zoom buttons.
     */
    public void zoomIn(int i) {
        //0 = x (yz)
        //1 = y (xz)
        //2 = z (xy)
        scale[i] *= (1f + Environment.lastFramePeriod / 1500f);
        // This mirrors zoomOut. Above 50000 the scale is divided by 1.1, so it can sit a little
        // above or below that limit instead of stopping exactly on it.
        if (scale[i] > 50000) scale[i] /= 1.1;
    }

    //zoom values stored for X, Y and Z
    public static float[] scale;


    /**
     * Horizontal pan per view, in model units. It is added to each coordinate before scaling, so a
     * positive value moves the content right by offsetX * scale pixels.
     */
    public static float[] offsetX;


    /**
     * Vertical pan per view, in model units. It is applied the same way as offsetX, along the
     * screen's y direction.
     */
    public static float[] offsetY;


    public String displayZoomValue(int i) {
        String s;
        mainGUI.getWindow("CON");
        int aa = mainGUI.getWindow("X").antiAliasedLevel;
        // Divides by the X window's anti-aliasing level for all three views, so the value is in
        // screen pixels per unit. For example, a scale of 25 at level 2 shows "12.5".
        s = "" + (scale[i] / aa);
        // Text longer than four characters is cut to five: a scale of 1 at level 3 gives
        // "0.3333333" and shows "0.333". A five-character string is kept whole.
        if (s.length() > 4) s = s.substring(0, 5);
        return s;
    }

    public void updateViewWindow(int i) {
        // This int overload maps index 0 to axis 2 (the Z window) and index 2 to axis 0 (the X
        // window). updateViewWindowIncludingButtons(int) maps 0 to the X window, so callers need
        // the right overload for their numbering.
        switch (i) {
            case 0:
                orthogonalProjection(2);
                break;
            case 1:
                orthogonalProjection(1);
                break;
            case 2:
                orthogonalProjection(0);
                break;
            case 3:
                perspectiveProjection();
                break;
        }
    }

    public void updateViewWindowIncludingButtons(int i) {
        switch (i) {
            case 0:
                // Goes through the orthographic window references rather than looking the window
                // up by name. Index 3 redraws the perspective view without any button work.
                updateViewWindowIncludingButtons(Reference.orthographicWindows.OX_window);
                break;
            case 1:
                updateViewWindowIncludingButtons(Reference.orthographicWindows.OY_window);
                break;
            case 2:
                updateViewWindowIncludingButtons(Reference.orthographicWindows.OZ_window);
                break;
            case 3:
                perspectiveProjection();
                break;
        }
    }

    public void updateViewWindow(JCWindow window) {
        // Dispatches on the window's name only. orthogonalProjection then looks the window up
        // again through Reference.gui, and a name matching none of the four does nothing.
        if (window == null) return;
        if (window.nameID.equals("X")) orthogonalProjection(0);
        if (window.nameID.equals("Y")) orthogonalProjection(1);
        if (window.nameID.equals("Z")) orthogonalProjection(2);
        if (window.nameID.equals("PER")) perspectiveProjection();
    }

    public void updateViewWindowIncludingButtons(JCWindow window) {
        if (window == null) return;
        //get button prefix
        String buttonPrefix = "PROJ_" + window.nameID + "_";
        // Redraws the content first, then rebuilds the buttons so they sit on top, and finally
        // draws the window.
        updateViewWindow(window);
        // Existing buttons are deleted before being added, so repeated calls, for example after a
        // resize, do not stack duplicate buttons.
        window.deleteButton(buttonPrefix + "UP");
        window.deleteButton(buttonPrefix + "DN");
        window.deleteButton(buttonPrefix + "LT");
        window.deleteButton(buttonPrefix + "RT");
        window.deleteButton(buttonPrefix + "Z+");
        window.deleteButton(buttonPrefix + "Z-");
        window.deleteButton(buttonPrefix + "OF");
        // Positions come from the current window size: UP at top centre, DN at bottom centre, LT
        // and RT at the middle of each side, the two zoom buttons at the top right, and OF at the
        // top left. Each button is 11 by 11.
        window.addButton(buttonPrefix + "UP", window.w / 2 - 5, 3, 11, 11, "", 1, 1);
        window.addButton(buttonPrefix + "DN", window.w / 2 - 5, window.h - 10, 11, 11, "", 2, 1);
        window.addButton(buttonPrefix + "LT", -1, window.h / 2 - 5, 11, 11, "", 3, 1);
        window.addButton(buttonPrefix + "RT", window.w - 10, window.h / 2 - 5, 11, 11, "", 4, 1);
        window.addButton(buttonPrefix + "Z+", window.w - 10, -1, 11, 11, "", 5, 1);
        window.addButton(buttonPrefix + "Z-", window.w - 19, -1, 11, 11, "", 6, 1);
        window.addButton(buttonPrefix + "OF", -1, -1, 11, 11, "", 8, 1);
        window.drawWindow();
    }

    /**
     * Updates all projective view windows.
     */
    public void updateAllProjectiveViewWindows() {
        // Redraws only the three orthogonal views and leaves the perspective view alone.
        orthogonalProjection(0);
        orthogonalProjection(1);
        orthogonalProjection(2);
    }

    /**
     * Updates all view windows.
     */
    public void updateAllViewWindows() {
        orthogonalProjection(0);
        orthogonalProjection(1);
        orthogonalProjection(2);
        perspectiveProjection();
    }

    /**
     * Updates all view windows, recreating the buttons of the projective view windows.
     */
    public void updateAllViewWindowsIncludingButtons() {
        // Looks the windows up by name through Reference.gui, then redraws the perspective view
        // without buttons.
        updateViewWindowIncludingButtons(Reference.gui.getWindow("X"));
        updateViewWindowIncludingButtons(Reference.gui.getWindow("Y"));
        updateViewWindowIncludingButtons(Reference.gui.getWindow("Z"));
        perspectiveProjection();
    }

    /**
     * Projects content of the Model3DMatrix onto a space-axis aligned plane.
     */
    public void orthogonalProjection(int axis) {

        ObjectEditor objectEditor = Reference.objectEditor;

        // Only axes 0, 1 and 2 pick a window. Any other value leaves it null, and the method
        // returns without drawing.
        JCWindow window = null;
        switch (axis) {
            case 0:
                window = Reference.gui.getWindow("X");
                break;
            case 1:
                window = Reference.gui.getWindow("Y");
                break;
            case 2:
                window = Reference.gui.getWindow("Z");
                break;
        }
        if (window == null) return;
        // All drawing below goes into the pre-anti-aliased screen, which is the window size
        // multiplied by antiAliasedLevel.
        ScreenData screen = window.preAntiAliasedContent;
        ScreenData originalScreen = window.window;

        //detemine dimensions of source screen including anti-aliasing
        int antiAliasingLevel = window.antiAliasedLevel;
        // A 200 by 150 window at level 2 gives a 400 by 300 drawing area, with its origin at (200,
        // 150).
        int width = window.w * antiAliasingLevel;
        int height = window.h * antiAliasingLevel;

        //set origin to center of screen
        int originX = (window.w * antiAliasingLevel) / 2;
        int originY = (window.h * antiAliasingLevel) / 2;

        float x0 = 0, y0 = 0;
        float x1 = 0, y1 = 0;
        float x2 = 0, y2 = 0;
        float z = 0;

        // Pixels per model unit for this view. The model origin lands at the screen centre plus
        // the pan offset times this value.
        float multiplier = scale[axis];

        //clear screen
        window.clearPreAntiAliasedContent();

        //draw background grid if grid is not disabled
        if (Reference.displayWindow.getShowGrid()) {
            float gridLineDensity;
            // Grid spacing is the vertex movement step times the zoom, never less than 1 pixel, so
            // grid lines match the positions a vertex can be moved to.
            gridLineDensity = Reference.vertexWindow.getMovement() * multiplier;
            if (gridLineDensity < 1) gridLineDensity = 1;
            // The remainder lines the grid up with the panned origin. With originY 150, offsetY 2,
            // scale 10 and spacing 25, (150 + 20) % 25 is 20, giving rows 20, 45, and so on up to
            // 170, which is the origin row. A negative sum gives a negative start, and the loop
            // still steps forward from it.
            float startingOffsetY = (originY + offsetY[axis] * scale[axis]) % gridLineDensity;
            float startingOffsetX = (originX + offsetX[axis] * scale[axis]) % gridLineDensity;
            v.setColor(35, 35, 35, 245);
            float k;
            for (k = startingOffsetY; k < height; k += gridLineDensity) {
                v.JCLine(screen, 0, (int) k, width - 1, (int) k, false);
            }
            for (k = startingOffsetX; k < width; k += gridLineDensity) {
                v.JCLine(screen, (int) k, 0, (int) k, height - 1, false);
            }
        }

        // xo and yo are in model units and are used for polygons. xos and yos are the same pan in
        // whole pixels and are used for guidelines, the scale cross, the locator, special points
        // and the polygon creator. The two paths can differ by up to a pixel of rounding.
        float xo = offsetX[axis];
        float yo = offsetY[axis];

        //calculate offset values before all the while loops
        int xos = (int) (xo * multiplier);
        int yos = (int) (yo * multiplier);

        // Each view has its own set of per-axis factors from Environment. Every model coordinate
        // is multiplied by its factor before the pan is added.
        int axisFlipX = 0;
        int axisFlipY = 0;
        int axisFlipZ = 0;
        switch (axis) {
            case 0:
                axisFlipX = Environment.xAxisFlippedYZView;
                axisFlipY = Environment.yAxisFlippedYZView;
                axisFlipZ = Environment.zAxisFlippedYZView;
                break;
            case 1:
                axisFlipX = Environment.xAxisFlippedXZView;
                axisFlipY = Environment.yAxisFlippedXZView;
                axisFlipZ = Environment.zAxisFlippedXZView;
                break;
            case 2:
                axisFlipX = Environment.xAxisFlippedXYView;
                axisFlipY = Environment.yAxisFlippedXYView;
                axisFlipZ = Environment.zAxisFlippedXYView;
                break;
        }

        Polygon polygon;
        boolean pg1i;

        Model3DMatrix g1 = Reference.model3DMatrix;
        // Without a model the method returns here. The grid has already been drawn, but guidelines
        // and markers are not, and renderingRequired is not set.
        if (g1 == null) return;
        // The depth buffer is sized to this window's pre-anti-aliased screen before pass 0 fills
        // polygons against it.
        resetZBuffer(window.preAntiAliasedContent);
        // Pass 0 fills only the selected polygons, with depth testing. Pass 1 draws wireframe
        // edges and selection boxes over them.
        for (int pass = 0; pass < 2; pass++) {
            //iterate through all polygon groups
            PolygonIterator pgi = new PolygonIterator(g1, PolygonIterator.ALL_POLYGON_GROUPS);
            PolygonGroup g;
            PolygonGroupRepresentation r;
            // For each group, the representation index runs from the last transposed copy down to
            // -1, the direct representation. Pass 0 handles only -1. In pass 1 the direct
            // representation comes last, so its lines and boxes are drawn over the copies.
            while ((g = pgi.nextPolygonGroup()) != null) {
                //render polygons in each group
                for (int pgn = g.transposedRepresentations.size() - 1; pgn >= -1; pgn--) {
                    //the first pass only handles the direct representation
                    if (pgn <= -1 || pass != 0) {

                    //get representation
                    if (pgn == -1) {
                        // The direct representation is drawn with the polygon's own coordinates.
                        // Only the transposed copies are transformed further below.
                        r = g.directRepresentation;
                    } else {
                        r = (PolygonGroupRepresentation) g.transposedRepresentations.elementAt(pgn);
                    }

                    // An active representation is drawn even when it is not visible.
                    if (r.visible() || r.active) {

                        // The scratch vertices are reused for each polygon in the group. Copying
                        // into them keeps transform() from changing the model's own vertices.
                        Vertex v0 = new Vertex(0, 0, 0);
                        Vertex v1 = new Vertex(0, 0, 0);
                        Vertex v2 = new Vertex(0, 0, 0);

                        for (int i = 0; i < g.polygons.size(); i++) {
                            polygon = (Polygon) g.polygons.elementAt(i);
                            pg1i = objectEditor.isPolygonSelected(polygon);

                            // In pass 0, unselected polygons are skipped, so only the selection
                            // gets a filled area.
                            if (pass == 0 && !pg1i) continue;

                            v0.x = polygon.v1.x;
                            v0.y = polygon.v1.y;
                            v0.z = polygon.v1.z;
                            v1.x = polygon.v2.x;
                            v1.y = polygon.v2.y;
                            v1.z = polygon.v2.z;
                            v2.x = polygon.v3.x;
                            v2.y = polygon.v3.y;
                            v2.z = polygon.v3.z;
                            v0.selected = polygon.v1.selected;
                            v1.selected = polygon.v2.selected;
                            v2.selected = polygon.v3.selected;

                            if (pgn != -1) {
                                Matrix4f matrix = r.transformationMatrix;
                                v0.transform(matrix);
                                v1.transform(matrix);
                                v2.transform(matrix);
                            }

                            // Each view drops its depth axis. View 0 puts y across and z down,
                            // view 1 uses x and z, and view 2 uses x and y. The sum of the dropped
                            // coordinate over the three vertices is the depth. For view 2 with
                            // v0.x = 1, factor 1, xo 0, multiplier 10 and originX 200, x0 is 210.
                            switch (axis) {
                                case 0:
                                    x0 = (v0.y * axisFlipY + xo) * multiplier + originX;
                                    y0 = (v0.z * axisFlipZ + yo) * multiplier + originY;
                                    x1 = (v1.y * axisFlipY + xo) * multiplier + originX;
                                    y1 = (v1.z * axisFlipZ + yo) * multiplier + originY;
                                    x2 = (v2.y * axisFlipY + xo) * multiplier + originX;
                                    y2 = (v2.z * axisFlipZ + yo) * multiplier + originY;
                                    z = v0.x + v1.x + v2.x;
                                    break;
                                case 1:
                                    x0 = (v0.x * axisFlipX + xo) * multiplier + originX;
                                    y0 = (v0.z * axisFlipZ + yo) * multiplier + originY;
                                    x1 = (v1.x * axisFlipX + xo) * multiplier + originX;
                                    y1 = (v1.z * axisFlipZ + yo) * multiplier + originY;
                                    x2 = (v2.x * axisFlipX + xo) * multiplier + originX;
                                    y2 = (v2.z * axisFlipZ + yo) * multiplier + originY;
                                    z = v0.y + v1.y + v2.y;
                                    break;
                                case 2:
                                    x0 = (v0.x * axisFlipX + xo) * multiplier + originX;
                                    y0 = (v0.y * axisFlipY + yo) * multiplier + originY;
                                    x1 = (v1.x * axisFlipX + xo) * multiplier + originX;
                                    y1 = (v1.y * axisFlipY + yo) * multiplier + originY;
                                    x2 = (v2.x * axisFlipX + xo) * multiplier + originX;
                                    y2 = (v2.y * axisFlipY + yo) * multiplier + originY;
                                    z = v0.z + v1.z + v2.z;
                                    break;
                            }
                            if (pass == 0) {
                                v.setColor(polygon.color);
                                // Filled with the polygon's own colour through the z-buffer, using
                                // the summed depth coordinate from above.
                                v.renderPolygon(screen, zBuffer, z, x0, y0, x1, y1, x2, y2, true, width, height, null, null);
                            }
                            // The active direct representation is outlined in white. Every other
                            // representation is outlined in dull blue.
                            if (pass == 1) {
                                //choose color for the projected triangle
                                if (pgn == -1 && r.active) {
                                    v.setColor(brightWhite);
                                } else {
                                    v.setColor(dullBlue);
                                }

                                //draw the projected triangle to the screen under calculated values
                                //note: needs cropping to avoid exceptions from being too large
                                if (!(x0 < 0 && x1 < 0) && !(y0 < 0 && y1 < 0) && !(x0 > width && x1 > width) && !(y0 > height && y1 > height))
                                    v.JCLine(screen, (int) x0, (int) y0, (int) x1, (int) y1, true);
                                // An edge is skipped only when both of its ends are past the same
                                // screen border. With x0 = -5 and x1 = -20 it is skipped, but with
                                // x0 = -5 and x1 = 30 it is drawn. Together with the lines on
                                // either side, this covers the three edges.
                                if (!(x1 < 0 && x2 < 0) && !(y1 < 0 && y2 < 0) && !(x1 > width && x2 > width) && !(y1 > height && y2 > height))
                                    v.JCLine(screen, (int) x1, (int) y1, (int) x2, (int) y2, true);
                                if (!(x2 < 0 && x0 < 0) && !(y2 < 0 && y0 < 0) && !(x2 > width && x0 > width) && !(y2 > height && y0 > height))
                                    v.JCLine(screen, (int) x2, (int) y2, (int) x0, (int) y0, true);

                                //choose color of selection boxes
                                if (pgn == -1) {
                                    // Each selected vertex of the direct representation gets an 8
                                    // by 8 green box running from 3 pixels left and above the
                                    // vertex to 4 pixels right and below it.
                                    if (v0.selected) {
                                        v.setColor(brightGreen);
                                        //draw the window to the screen under calculated values
                                        v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 3, 8, 8);
                                    }
                                    if (v1.selected) {
                                        v.setColor(brightGreen);
                                        //draw the window to the screen under calculated values
                                        v.JCDrawRectangleWithCropping(screen, (int) x1 - 3, (int) y1 - 3, 8, 8);
                                    }
                                    if (v2.selected) {
                                        v.setColor(brightGreen);
                                        //draw the window to the screen under calculated values
                                        v.JCDrawRectangleWithCropping(screen, (int) x2 - 3, (int) y2 - 3, 8, 8);
                                    }
                                } else {
                                    // Transposed copies have no vertex selection. If a copy is
                                    // active, all three of its corners are boxed in blue.
                                    if (r.active) {
                                        v.setColor(brightBlue);
                                        //draw the window to the screen under calculated values
                                        v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 3, 8, 8);
                                        v.JCDrawRectangleWithCropping(screen, (int) x1 - 3, (int) y1 - 3, 8, 8);
                                        v.JCDrawRectangleWithCropping(screen, (int) x2 - 3, (int) y2 - 3, 8, 8);
                                    }
                                }
                            }
                        }
                    }
                    }
                }
            }
        }

        //draw the visual guidelines
        int lineIndexX, lineIndexY;
        // Each guideline has an axis and a value. The line is drawn across the view only when that
        // axis is one of the view's two screen axes. A guideline along the depth axis draws
        // nothing.
        for (int i = 0; i < Reference.objectEditor.numberOfGuidelines; i++) {
            Guideline guideline = Reference.objectEditor.guideline[i];
            int alongAxis = guideline.axis;
            float value = guideline.value;
            int axisFlip = 0;
            switch (alongAxis) {//which axis
                case 0:
                    axisFlip = axisFlipX;
                    break;
                case 1:
                    axisFlip = axisFlipY;
                    break;
                case 2:
                    axisFlip = axisFlipZ;
                    break;
            }
            // Both positions are worked out, and the switch below uses one of them. With originX
            // 200, xos 20, factor 1, multiplier 10 and value 3.25, the value part is (int) 32.5 =
            // 32, so lineIndexX is 252.
            lineIndexX = originX + xos + axisFlip * (int) (multiplier * (value));
            lineIndexY = originY + yos + axisFlip * (int) (multiplier * (value));
            v.setColor(120, 120, 255, 255);
            switch (axis) {//which projection
                case 0://x is depth
                    switch (alongAxis) {//which axis
                        case 1:
                            v.JCLine(screen, lineIndexX, 0, lineIndexX, height, true);
                            break;
                        case 2:
                            v.JCLine(screen, 0, lineIndexY, width, lineIndexY, true);
                            break;
                    }
                    break;

                case 1://y is depth
                    switch (alongAxis) {//which axis
                        case 0:
                            v.JCLine(screen, lineIndexX, 0, lineIndexX, height, true);
                            break;
                        case 2:
                            v.JCLine(screen, 0, lineIndexY, width, lineIndexY, true);
                            break;
                    }
                    break;

                case 2://z is depth
                    switch (alongAxis) {//which axis
                        case 0:
                            v.JCLine(screen, lineIndexX, 0, lineIndexX, height, true);
                            break;
                        case 1:
                            v.JCLine(screen, 0, lineIndexY, width, lineIndexY, true);
                            break;
                    }
                    break;
            }
        }

        //draw scale lines if enabled
        if (Reference.displayWindow.getShowScale()) {
            // Draws a cross at the model origin whose arms reach one model unit each way. At scale
            // 10 it spans 20 pixels on each axis.
            int size = (int) multiplier;
            lineIndexX = originX + xos;
            lineIndexY = originY + yos;
            //x axis
            v.setColor(120, 255, 120, 220);
            v.JCLine(screen, lineIndexX - size, lineIndexY, lineIndexX + size, lineIndexY, true);
            //y axis
            v.JCLine(screen, lineIndexX, lineIndexY - size, lineIndexX, lineIndexY + size, true);
        }

        //draw a locator if enabled
        LocatorWindow locator = Reference.locatorWindow;
        // The locator is projected with the same pixel-offset formula as the guidelines.
        // Full-width and full-height yellow lines are drawn through it.
        if (Reference.displayWindow.getShowLocator()) {
            lineIndexX = -1;
            lineIndexY = -1;
            switch (axis) {
                case 0:
                    lineIndexX = originX + xos + axisFlipY * (int) (multiplier * (locator.y));
                    lineIndexY = originY + yos + axisFlipZ * (int) (multiplier * (locator.z));
                    break;
                case 1:
                    lineIndexX = originX + xos + axisFlipX * (int) (multiplier * (locator.x));
                    lineIndexY = originY + yos + axisFlipZ * (int) (multiplier * (locator.z));
                    break;
                case 2:
                    lineIndexX = originX + xos + axisFlipX * (int) (multiplier * (locator.x));
                    lineIndexY = originY + yos + axisFlipY * (int) (multiplier * (locator.y));
                    break;
            }
            v.setColor(200, 200, 0, 255);
            v.JCLine(screen, lineIndexX, 0, lineIndexX, height, true);
            v.JCLine(screen, 0, lineIndexY, width, lineIndexY, true);
        }

        //draw the visible special points as crosses
        Vector points = SpecialPoint.getAllSpecialPoints(g1);
        // Each visible special point becomes an X in its own colour, with arms reaching 6 pixels
        // diagonally from the projected point.
        for (int i = 0; i < points.size(); i++) {
            SpecialPoint s = (SpecialPoint) points.elementAt(i);
            if (s.visibility()) {
                lineIndexX = -1;
                lineIndexY = -1;
                switch (axis) {
                    case 0:
                        lineIndexX = originX + xos + axisFlipY * (int) (multiplier * (s.y));
                        lineIndexY = originY + yos + axisFlipZ * (int) (multiplier * (s.z));
                        break;
                    case 1:
                        lineIndexX = originX + xos + axisFlipX * (int) (multiplier * (s.x));
                        lineIndexY = originY + yos + axisFlipZ * (int) (multiplier * (s.z));
                        break;
                    case 2:
                        lineIndexX = originX + xos + axisFlipX * (int) (multiplier * (s.x));
                        lineIndexY = originY + yos + axisFlipY * (int) (multiplier * (s.y));
                        break;
                }
                v.setColor(s.red, s.green, s.blue, 255);
                v.JCLine(screen, lineIndexX - 6, lineIndexY - 6, lineIndexX + 6, lineIndexY + 6, true);
                v.JCLine(screen, lineIndexX + 6, lineIndexY - 6, lineIndexX - 6, lineIndexY + 6, true);
            }
        }

        //draw the polygon creator
        PolygonCreator p = Reference.objectEditor.polygonCreator;
        // The polygon creator's state sets how many of its points are drawn: state 1 draws v1,
        // state 2 draws v1 and v2, and state 3 draws all three. Each is a 7 by 7 pink box.
        v.setColor(255, 180, 180, 255);
        switch (axis) {
            case 0:
                //render each point that has already been added
                if (p.state == 3) {
                    x0 = originX + xos + axisFlipY * p.v3.y * multiplier;
                    y0 = originY + yos + axisFlipZ * p.v3.z * multiplier;
                    v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 2, 7, 7);
                }
                if (p.state >= 2) {
                    x0 = originX + xos + axisFlipY * p.v2.y * multiplier;
                    y0 = originY + yos + axisFlipZ * p.v2.z * multiplier;
                    v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 2, 7, 7);
                }
                if (p.state >= 1) {
                    x0 = originX + xos + axisFlipY * p.v1.y * multiplier;
                    y0 = originY + yos + axisFlipZ * p.v1.z * multiplier;
                    v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 2, 7, 7);
                }
                break;
            case 1:
                //render each point that has already been added
                if (p.state == 3) {
                    x0 = originX + xos + axisFlipX * p.v3.x * multiplier;
                    y0 = originY + yos + axisFlipZ * p.v3.z * multiplier;
                    v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 2, 7, 7);
                }
                if (p.state >= 2) {
                    x0 = originX + xos + axisFlipX * p.v2.x * multiplier;
                    y0 = originY + yos + axisFlipZ * p.v2.z * multiplier;
                    v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 2, 7, 7);
                }
                if (p.state >= 1) {
                    x0 = originX + xos + axisFlipX * p.v1.x * multiplier;
                    y0 = originY + yos + axisFlipZ * p.v1.z * multiplier;
                    v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 2, 7, 7);
                }
                break;
            case 2:
                //render each point that has already been added
                if (p.state == 3) {
                    x0 = originX + xos + axisFlipX * p.v3.x * multiplier;
                    y0 = originY + yos + axisFlipY * p.v3.y * multiplier;
                    v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 2, 7, 7);
                }
                if (p.state >= 2) {
                    x0 = originX + xos + axisFlipX * p.v2.x * multiplier;
                    y0 = originY + yos + axisFlipY * p.v2.y * multiplier;
                    v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 2, 7, 7);
                }
                if (p.state >= 1) {
                    x0 = originX + xos + axisFlipX * p.v1.x * multiplier;
                    y0 = originY + yos + axisFlipY * p.v1.y * multiplier;
                    v.JCDrawRectangleWithCropping(screen, (int) x0 - 3, (int) y0 - 2, 7, 7);
                }
                break;
        }

        // Set only when drawing has run to the end, so the window's content is handled on its next
        // render step.
        window.renderingRequired = true;
    }

    //constants for colors used during rendering
    final int brightWhite = new JCColor(200, 200, 200, 255).color;
    final int dullBlue = new JCColor(75, 75, 90, 255).color;
    final int brightGreen = new JCColor(100, 255, 100, 255).color;
    final int brightBlue = new JCColor(100, 100, 255, 255).color;

    /**
     * Renders the scene using perspective projection into the perspective window.
     */
    public void perspectiveProjection() {
        // Without a perspective window nothing is drawn.
        if (Reference.perspectiveWindow == null) return;
        // With no recording table and no target screen, the call below draws into the window's own
        // pre-anti-aliased content and clears it first.
        perspectiveProjection(null, null, Reference.perspectiveWindow.window);
    }

    /**
     * Performs perspective projection of the scene.
     *
     * @param render               if not null, the polygon drawn at each pixel is recorded here
     * @param preAntiAliasedScreen if not null, the screen to render to instead of the window content
     * @param window               the window to render to
     */
    public void perspectiveProjection(Polygon[][] render, ScreenData preAntiAliasedScreen, JCWindow window) {

        Scene scene = Reference.scene;
        // At least a window or a target screen is needed. When both are given, the target screen
        // is used for drawing and the window is only flagged at the end.
        if (window == null && preAntiAliasedScreen == null) return;

        //get relevant screens
        ScreenData outputScreen;

        //dimensions
        int w, h;
        //origin
        int originX, originY;

        //check if target is given
        if (preAntiAliasedScreen != null) {//use given value
            outputScreen = preAntiAliasedScreen;
            // A screen supplied by the caller is used at its full size. No anti-aliasing level is
            // applied to it.
            w = preAntiAliasedScreen.width; //already has multipler inside
            h = preAntiAliasedScreen.height; //already has multipler inside
            originX =  w / 2;
            originY =  h / 2;
        } else { //use value obtained from window
            //get window screen as output target
            outputScreen = window.preAntiAliasedContent;
            int antiAliasingLevel = window.antiAliasedLevel;
            //determin size of render region with multiplier effect taken into account
            w = window.w * antiAliasingLevel;
            h = window.h * antiAliasingLevel;
            originX = (window.w * antiAliasingLevel) / 2;
            originY = (window.h * antiAliasingLevel) / 2;
        }

        float x0 = 0, y0 = 0;  //coordinates of first vertex
        float x1 = 0, y1 = 0;  //coordinates of second vertex
        float x2 = 0, y2 = 0;  //coordinates of third vertex

        PolygonGroup G;                             //polygon group
        // This is replaced below by the larger of w and h times 10 / 15. A 400 by 300 target gives
        // about 266.7, so a point with x/z = 0.75 lands 200 pixels right of centre, at the edge.
        float multiplier = 10.0f;                   //projection multiplier (default - 10)
        Vertex v0 = new Vertex(0, 0, 0);            //transformed vertex
        Vertex v1 = new Vertex(0, 0, 0);              //transformed vertex
        Vertex v2 = new Vertex(0, 0, 0);              //transformed vertex
        float p, q, r;                  //edge vector, later direction to the light
        float dX, dY, dZ;               //edge vector, later direction to the camera
        float nX, nY, nZ;               //normal vector of the polygon
        float d;                        //cosine between normal and direction to the light
        float e;                        //distance to the light
        Polygon polygon;

        //clear screen, if not in HUD mode
        if (outputScreen != preAntiAliasedScreen && render == null) {
            // The window content is cleared only when drawing into the window without a recording
            // table. A caller's screen, or a recording pass, keeps whatever is already on it.
            window.clearPreAntiAliasedContent();
        }

        //approximate values for optimization
        if (w > h) multiplier = w * multiplier / 15;
        else multiplier = h * multiplier / 15;

        //ambient light of the scene
        float lRed = scene.lightManager.ambientRed / 100f;
        // Ambient settings are divided by 100, so 100 leaves a polygon's colour unchanged before
        // any light is added.
        float lGreen = scene.lightManager.ambientGreen / 100f;
        float lBlue = scene.lightManager.ambientBlue / 100f;
        LightManager lightingManager = scene.lightManager;
        // Runs once per frame, before the polygon loop reads the manager's per-light arrays and
        // light count.
        lightingManager.prepareLightsForRendering();

        //render the scene for each model
        if (scene == null) {
            Reference.alertManager.messageQueued("Error with perspectiveProjection(..): The Scene at Reference.scene was not created.");
            return;
        }

        //inverse of the camera rotation, transforms the scene into camera space
        Matrix4f cameraOm = scene.cameraRotation.inverse();

        // Stars are drawn before the polygons and are not depth-tested, so every polygon covers
        // them. They are left out when a recording table is given.
        if (render == null && Reference.displayWindow.getShowStars()) drawStarfield(outputScreen, cameraOm, multiplier, originX, originY);

        // Cleared once per call. Polygons from every model then share one depth buffer, so their
        // overlap is resolved across models.
        resetZBuffer(outputScreen);

        //iterate each model in the scene
        Vector positionedModelsInaScene = scene.positionedModels();
        for (int n = 0; n < positionedModelsInaScene.size(); n++) {
            PositionedModel positionedModel = (PositionedModel) positionedModelsInaScene.elementAt(n);
            Model3DMatrix g = positionedModel.model3DMatrix;
            // Only visible groups are visited. Each one is drawn once directly and once for each
            // transposed representation.
            PolygonIterator pgi = new PolygonIterator(g, PolygonIterator.VISIBLE_POLYGON_GROUPS);
            while ((G = pgi.nextPolygonGroup()) != null) {
                //render polygons in each group
                for (int pgn = -1; pgn < G.transposedRepresentations.size(); pgn++) {
                    // The direct representation keeps the freshly built matrix. A transposed one
                    // copies its matrix with set, so the pre-multiplications below do not change
                    // the representation's stored transform.
                    PolygonGroupRepresentation directRepresentation = null;
                    //get transposed representation, if available
                    Matrix4f transposedGroupTransformation = new Matrix4f();
                    if (pgn == -1) {
                        directRepresentation = G.directRepresentation;
                    } else {
                        directRepresentation = ((PolygonGroupRepresentation) G.transposedRepresentations.elementAt(pgn));
                        transposedGroupTransformation.set(directRepresentation.transformationMatrix);
                    }

                    if (directRepresentation.visible()) {
                        //transpose the position of the group to the current model position and rotation
                        transposedGroupTransformation.preMultiply(positionedModel.rotation);
                        transposedGroupTransformation.preMultiply(Matrix4f.translationMatrix((float) (positionedModel.x - scene.cameraX), (float) (positionedModel.y - scene.cameraY), (float) (positionedModel.z - scene.cameraZ)));
                        transposedGroupTransformation.preMultiply(cameraOm);

                        for (int i = 0; i < G.polygons.size(); i++) {
                            polygon = (Polygon) G.polygons.elementAt(i);
                            // set copies the coordinates into the scratch vertices, so the model's
                            // vertices are not transformed.
                            v0.set(polygon.v1);
                            v1.set(polygon.v2);
                            v2.set(polygon.v3);
                            v0.transform(transposedGroupTransformation);
                            v1.transform(transposedGroupTransformation);
                            v2.transform(transposedGroupTransformation);

                            //skip polygons entirely behind the camera, move the remaining vertices in front of it
                            if (v0.z <= 0 && v1.z <= 0 && v2.z <= 0) continue;
                            // A triangle with every vertex at or behind the camera is dropped.
                            // Otherwise a vertex at z <= 0 is moved to z = 0.0001 so the later
                            // division stays finite. A vertex with x = 1 then lands 10000 times
                            // the multiplier from centre, which stretches the triangle.
                            if (v0.z <= 0) v0.z = 0.0001f;
                            if (v1.z <= 0) v1.z = 0.0001f;
                            if (v2.z <= 0) v2.z = 0.0001f;

                            //back face culling
                            p = v1.x - v0.x;
                            q = v1.y - v0.y;
                            r = v1.z - v0.z;
                            dX = v2.x - v0.x;
                            dY = v2.y - v0.y;
                            dZ = v2.z - v0.z;
                            //calculate vector normal to plane containing both vectors: p,q,r and dX,dY,dZ:

                            //normal vector
                            nX = (q * dZ) - (r * dY);
                            nY = (r * dX) - (p * dZ);
                            nZ = (p * dY) - (q * dX);

                            //direction from v0 to the camera
                            dX = 0 - v0.x;
                            dY = 0 - v0.y;
                            dZ = 0 - v0.z;
                            //vector normalization
                            float normLength = (float) Math.sqrt((nX * nX) + (nY * nY) + (nZ * nZ));
                            nX /= normLength;
                            nY /= normLength;
                            nZ /= normLength;
                            normLength = (float) Math.sqrt(dX * dX + dY * dY + dZ * dZ);
                            dX /= normLength;
                            dY /= normLength;
                            dZ /= normLength;
                            //calculate the sign of the dot product between d and n (endo-exo position)
                            double dotProduct = (nX * dX) + (nY * dY) + (nZ * dZ);

                            // Only backface-culling mode drops faces whose normal points away from
                            // the camera. The other modes keep them for lighting and colouring.
                            if (renderingMode == BACKFACE_CULLING && dotProduct < 0) {
                                continue;
                            }

                            //LIGHT CALCULATION
                            float rLightSum = 0, gLightSum = 0, bLightSum = 0;
                            boolean useFullLight = false;
                            //exponent and weight of the dispersed light
                            float dispersedExponent = 1f + (float) Math.pow((float) G.dispersedLightDirectionSensitivity, 3.0) / 1000f;
                            float dispersedWeight = 4f - G.reflection * 4f / 100f;
                            //exponent and weight of the reflected light
                            float reflectedExponent = 1f + (float) Math.pow((float) G.reflectedLightDirectionSensitivity, 3.0) / 1000f;
                            float reflectedWeight = G.reflection * 4f / 100f;

                            if (useFullLight) {
                                rLightSum = 1;
                                gLightSum = 1;
                                bLightSum = 1;
                            } else for (int u = 0; u < lightingManager.numberOfLightsInRenderingScene; u++) {
                                // The vector from v0 to the light, in camera space. Its length e
                                // is the distance, and dividing by it gives the unit direction.
                                p = lightingManager.lightCameraSpaceX[u] - v0.x;
                                q = lightingManager.lightCameraSpaceY[u] - v0.y;
                                r = lightingManager.lightCameraSpaceZ[u] - v0.z;

                                //distance to light source
                                e = (float) Math.sqrt((p * p) + (q * q) + (r * r));

                                //scale to unit length
                                p /= e;
                                q /= e;
                                r /= e;

                                //lights behind the polygon don't contribute
                                d = (nX * p) + (nY * q) + (nZ * r);
                                // d is the cosine between the normal and the light direction. A
                                // light on the back side of the face adds nothing.
                                if (d < 0) continue;

                                //light direction reflected around the normal, compared with the direction to the camera
                                float reflection = (2f * d * nX - p) * dX + (2f * d * nY - q) * dY + (2f * d * nZ - r) * dZ;
                                if (reflection < 0) reflection = 0;

                                // With d = 0.5, a diffuse exponent of 2 and a weight of 3, the
                                // first term is 0.25 * 2 * 3 = 1.5. The highlight term is built
                                // the same way.
                                float intensity = (float) Math.pow(d, dispersedExponent) * dispersedExponent * dispersedWeight
                                        + (float) Math.pow(reflection, reflectedExponent) * reflectedExponent * reflectedWeight;

                                //attenuation by distance
                                e = 1000f / (e * e);

                                //add light influence to its chanel
                                rLightSum += intensity * Math.log(1f + lightingManager.lightRed[u] * e);
                                // e becomes 1000 / distance squared, and each channel adds
                                // intensity * ln(1 + light * e). At distance 10, e is 10, so a red
                                // level of 50 gives ln(501), about 6.2. The logarithm keeps bright
                                // lights from growing linearly.
                                gLightSum += intensity * Math.log(1f + lightingManager.lightGreen[u] * e);
                                bLightSum += intensity * Math.log(1f + lightingManager.lightBlue[u] * e);
                            }

                            //flat shading, fixed lightning
                            int red = (int) (polygon.color.red() * (rLightSum + lRed));
                            // Each channel is the base colour times the light sum plus ambient. A
                            // red of 200 with 0.3 of light and 0.5 ambient gives 160.
                            int green = (int) (polygon.color.green() * (gLightSum + lGreen));
                            int blue = (int) (polygon.color.blue() * (bLightSum + lBlue));
                            int alpha = polygon.color.alpha();

                            //normalize light so it wouldn't overflow
                            if (red > 255) {
                                // When channels pass 255 they are capped, and the remaining
                                // channels are raised by lightC = (1 + overshoot ratio) / 2 so the
                                // extra brightness spreads. For red 400, green 100 and blue 100,
                                // lightC is (1 + 400/256) / 2, about 1.28, giving 255, 128 and
                                // 128.
                                if (blue > 255) {
                                    if (green > 255) {
                                        red = 255;
                                        green = 255;
                                        blue = 255;
                                    } else {//r&b > 255
                                        float lightC = (1f + blue / 256f * red / 256f) / 2f;
                                        blue = 255;
                                        red = 255;
                                        green *= lightC;
                                        if (green > 255) green = 255;
                                    }
                                } else {//r > 255
                                    float lightC = (1f + red / 256f) / 2f;
                                    red = 255;
                                    green *= lightC;
                                    if (green > 255) green = 255;
                                    blue *= lightC;
                                    if (blue > 255) blue = 255;
                                }
                                // This handles red and green both being over 255. The branches
                                // above do not cap green when it was already over 255 on entry.
                                if (green > 255) {
                                    float lightC = (1f + green / 256f * red / 256f) / 2f;
                                    green = 255;
                                    red = 255;
                                    blue *= lightC;
                                    if (blue > 255) blue = 255;
                                }
                            } else if (green > 255) { //r <= 255
                                if (blue > 255) {
                                    float lightC = (1f + green / 256f * blue / 256f) / 2f;
                                    green = 255;
                                    blue = 255;
                                    red *= lightC;
                                    if (red > 255) red = 255;
                                } else {// r&b <= 255
                                    float lightC = (1f + green / 256f) / 2f;
                                    green = 255;
                                    red *= lightC;
                                    if (red > 255) red = 255;
                                    blue *= lightC;
                                    if (blue > 255) blue = 255;
                                }
                            } else if (blue > 255) { //r&g <= 255
                                float lightC = (1f + blue / 256f) / 2f;
                                blue = 255;
                                red *= lightC;
                                if (red > 255) red = 255;
                                green *= lightC;
                                if (green > 255) green = 255;
                            }
                            if (red > 255 || green > 255 || blue > 255)
                                Reference.alertManager.message("Error with calculating color in rendering.");

                            // In highlight mode, back faces are painted solid green with the
                            // polygon's alpha. Front faces keep the lit colour.
                            if (renderingMode == HILIGHT_REVERSE_SIDE && dotProduct < 0) //make green
                                v.setColor(0, 255, 0, alpha);
                            else
                                v.setColor(red, green, blue, alpha);

                            // Perspective divide: x/z times the multiplier, times the view flip,
                            // plus the origin. For v0 = (1, 0.5, 4) with multiplier 266.7, flips
                            // of 1 and origin (200, 150), the point is (266.7, 183.3).
                            x0 = ((v0.x / v0.z * multiplier) * Environment.perspectiveViewFlipX + originX);
                            y0 = ((v0.y / v0.z * multiplier) * Environment.perspectiveViewFlipY + originY);

                            x1 = ((v1.x / v1.z * multiplier) * Environment.perspectiveViewFlipX + originX);
                            y1 = ((v1.y / v1.z * multiplier) * Environment.perspectiveViewFlipY + originY);

                            x2 = (((v2.x / v2.z) * multiplier) * Environment.perspectiveViewFlipX + originX);
                            y2 = (((v2.y / v2.z) * multiplier) * Environment.perspectiveViewFlipY + originY);

                            //depth of the triangle: squared length of the sum of its vertices
                            float triangleScreenZ = (v0.x + v1.x + v2.x) * (v0.x + v1.x + v2.x) + (v0.y + v1.y + v2.y) * (v0.y + v1.y + v2.y) + (v0.z + v1.z + v2.z) * (v0.z + v1.z + v2.z);
                            // The depth is the squared length of the vertex sum, which is nine
                            // times the squared distance from the camera to the centroid, so
                            // nearer triangles get smaller values. With a recording table,
                            // renderPolygon also receives the polygon and the table.
                            if (render != null)
                                v.renderPolygon(outputScreen, zBuffer, triangleScreenZ, x0, y0, x1, y1, x2, y2, true, w, h, polygon, render);
                            else
                                v.renderPolygon(outputScreen, zBuffer, triangleScreenZ, x0, y0, x1, y1, x2, y2, true, w, h, null, null);
                        }
                    }
                }
            }
        }

        // Only a given window is flagged. Drawing into a caller's screen alone flags nothing.
        if (window != null) window.renderingRequired = true;

        // After drawing into a caller's screen the buffer is dropped, so the next resetZBuffer
        // allocates one sized to whatever screen it is given.
        if (preAntiAliasedScreen != null) zBuffer = null;
    }

    /**
     * Draws the starfield as seen through the given camera rotation.
     *
     * @param screen
     * @param rotation
     * @param multiplier
     * @param originX
     * @param originY
     */
    public void drawStarfield(ScreenData screen, Matrix4f rotation, float multiplier, float originX, float originY) {
        // Only the camera rotation is applied, with no translation, so stars keep fixed directions
        // and do not move as the camera moves.
        VectorInR3 playerOrientation = new VectorInR3(0, 0, 0);
        double redScalar, greenScalar, blueScalar;
        float xTemporary, yTemporary;
        double ratio = 1.0;

        float c;
        float fadeMultiplier = 1;

        //dim the stars on small screens
        if (originX > originY) {
            c = originX;
            if (c < 300) fadeMultiplier *= c / 300;
        } else {
            c = originY;
            if (c < 300) fadeMultiplier *= c / 300;
        }

        //iterate through pre-generated star list
        for (int k = 0; k < starfield.numberOfStars; k++) {

            playerOrientation.x = starfield.star[k].x;
            playerOrientation.y = starfield.star[k].y;
            playerOrientation.z = starfield.star[k].z;

            //transform location vector, based on linear algebra
            playerOrientation.transform(rotation);

            // Stars at or behind the camera plane are skipped before the divide.
            if (playerOrientation.z <= 0) continue;

            //Obtain new coordinates
            xTemporary = ((playerOrientation.x / playerOrientation.z * multiplier) + originX);
            yTemporary = ((playerOrientation.y / playerOrientation.z * multiplier) + originY);

            redScalar = starfield.red[k] * ratio * fadeMultiplier;
            greenScalar = starfield.green[k] * ratio * fadeMultiplier;
            blueScalar = starfield.blue[k] * ratio * fadeMultiplier;
            v.setColor((int) redScalar, (int) greenScalar, (int) blueScalar, 255);

            //Paint each star
            v.JCDrawPixelWithCropping(screen, (int) xTemporary, (int) yTemporary);
            // A twinkling star gets four neighbouring pixels, making a five-pixel plus sign.
            if (starfield.twinkle[k]) {
                //paint the surrounding "+" for twinkling stars
                v.JCDrawPixelWithCropping(screen, (int) xTemporary + 1, (int) yTemporary);
                v.JCDrawPixelWithCropping(screen, (int) xTemporary, (int) yTemporary + 1);
                v.JCDrawPixelWithCropping(screen, (int) xTemporary - 1, (int) yTemporary);
                v.JCDrawPixelWithCropping(screen, (int) xTemporary, (int) yTemporary - 1);
            }
        }
    }

    public void panCameraDirectly(float moveValue) {
        // Moves sideways along the camera's right direction by moveValue units. Only the
        // perspective views are marked for redraw unless the camera is locked to the locator.
        VectorInR3 panDirection = Navigation.unitVectorToTheDirectRight(Reference.scene);
        panDirection.multiply(moveValue);
        Reference.scene.cameraX += panDirection.x;
        Reference.scene.cameraY += panDirection.y;
        Reference.scene.cameraZ += panDirection.z;
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
        // When locked, the locator and any lights locked to it follow the camera. All view windows
        // are then marked, because the orthogonal views draw the locator.
        if (Reference.cameraWindow.getLockedToLocator()) {
            LocatorWindow.setLocatorPositionToCameraPosition();
            Reference.lightWindow.setPositionOfLightsLockedToLocator();
            Environment.viewWindowsRequestedForUpdateNextCycle();
        }
    }

    public void moveCameraDirectly(float moveValue) {
        // The same as panCameraDirectly, but the movement runs along the viewing direction.
        VectorInR3 movingDirection = Navigation.unitVectorInDirectionOfOrientation(Reference.scene);
        movingDirection.multiply(moveValue);
        Reference.scene.cameraX += movingDirection.x;
        Reference.scene.cameraY += movingDirection.y;
        Reference.scene.cameraZ += movingDirection.z;
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
        if (Reference.cameraWindow.getLockedToLocator()) {
            LocatorWindow.setLocatorPositionToCameraPosition();
            Reference.lightWindow.setPositionOfLightsLockedToLocator();
            Environment.viewWindowsRequestedForUpdateNextCycle();
        }
    }

    public void moveCamera(int direction, boolean noLockToLocator) {
        // The step is lastFramePeriod / 150 times direction: a period of 30 with direction -1
        // moves back 0.2 units.
        moveCameraDirectly((Environment.lastFramePeriod / 150f) * direction);
    }

    public void changeCameraHueDirectly(float value) {
        Matrix4f change = new Matrix4f();
        // Rolls the camera about its Z axis. The change is post-multiplied onto the stored
        // rotation, and only the perspective views are redrawn.
        change.rotateZ(value);
        Reference.scene.cameraRotation.postMultiply(change);
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    public void changeCameraHue(int direction2, boolean noLockToLocator) {
        // The angle is lastFramePeriod / 1500 times direction2, so a period of 30 gives 0.02 per
        // call.
        float direction = Environment.lastFramePeriod / 1500f;
        changeCameraHueDirectly(direction * direction2);
    }

    public void changeCameraVertDirectly(float value) {
        Matrix4f change = new Matrix4f();
        // Tilts about the X axis and is post-multiplied like the roll.
        change.rotateX(value);
        Reference.scene.cameraRotation.postMultiply(change);
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    public void changeCameraVert(int direction2, boolean noLockToLocator) {
        float direction = Environment.lastFramePeriod / 1500f;
        changeCameraVertDirectly(direction * direction2);
    }

    public void moveCameraPivotDirectly(float value) {
        Matrix4f change = new Matrix4f();
        // Turns about the Y axis and is post-multiplied like the roll.
        change.rotateY(value);
        Reference.scene.cameraRotation.postMultiply(change);
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    public void moveCameraPivot(int direction2, boolean noLockToLocator) {
        float direction = Environment.lastFramePeriod / 1500f;
        moveCameraPivotDirectly(direction * direction2);
    }

    public void flipCamera() {
        Matrix4f turn = new Matrix4f();
        // A half turn about Y, pre-multiplied rather than post-multiplied like the turn methods
        // above.
        turn.rotateY((float) Math.PI);
        Reference.scene.cameraRotation.preMultiply(turn);
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    public void setCameraPositionX(String s) {
        int x = 0;
        try {
            // Only whole numbers are accepted. Text such as "12.5" queues an alert and leaves the
            // camera unchanged.
            x = Integer.parseInt(s);
        } catch (Exception e) {
            Reference.alertManager.messageQueued("Invalid X value.");
            return;
        }
        Reference.scene.cameraX = x;
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
        if (Reference.cameraWindow.getLockedToLocator()) {
            LocatorWindow.setLocatorPositionToCameraPosition();
            Reference.lightWindow.setPositionOfLightsLockedToLocator();
            // The X setter redraws all views at once, while the Y and Z setters only request a
            // redraw on the next cycle.
            updateAllViewWindows();
        }
    }

    public void setCameraPositionY(String s) {
        int x = 0;
        try {
            // Parsed and checked the same way as setCameraPositionX.
            x = Integer.parseInt(s);
        } catch (Exception e) {
            Reference.alertManager.messageQueued("Invalid Y value.");
            return;
        }
        Reference.scene.cameraY = x;
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
        if (Reference.cameraWindow.getLockedToLocator()) {
            LocatorWindow.setLocatorPositionToCameraPosition();
            Reference.lightWindow.setPositionOfLightsLockedToLocator();
            Environment.viewWindowsRequestedForUpdateNextCycle();
        }
    }

    public void setCameraPositionZ(String s) {
        int x = 0;
        try {
            // Parsed and checked the same way as setCameraPositionX.
            x = Integer.parseInt(s);
        } catch (Exception e) {
            Reference.alertManager.messageQueued("Invalid Z value.");
            return;
        }
        Reference.scene.cameraZ = x;
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
        if (Reference.cameraWindow.getLockedToLocator()) {
            LocatorWindow.setLocatorPositionToCameraPosition();
            Reference.lightWindow.setPositionOfLightsLockedToLocator();
            Environment.viewWindowsRequestedForUpdateNextCycle();
        }
    }

    //current rendering mode, usesDoubleSidedPolygons by default
    private int renderingMode = DOUBLE_SIDED_POLYGONS;

    /**
     * perspectiveProjection compares renderingMode against these values to choose between culling,
     * green back faces, or drawing both sides.
     */
    final static int DOUBLE_SIDED_POLYGONS = 0;

    final static int BACKFACE_CULLING = 1;

    final static int HILIGHT_REVERSE_SIDE = 2;

    /**
     * Returns the current rendering mode. Possible values are DOUBLE_SIDED_POLYGONS,  BACKFACE_CULLING and HILIGHT_REVERSE_SIDE.
     */
    public int renderingMode() {
        return renderingMode;
    }

    /**
     * Sets the current rendering mode.
     */
    public void renderingMode(int renderingMode) {
        // The value is stored without a range check. Any other number behaves like double-sided
        // mode, because no branch tests for it.
        this.renderingMode = renderingMode;
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    /**
     * Sets the current rendering mode.
     */
    public void renderingMode(Integer renderingMode) {
        // The Integer overload unboxes its argument, so a null argument throws a
        // NullPointerException.
        renderingMode(renderingMode.intValue());
    }

    /**
     * Indicates whether polygons are double sided. The alternative are front sided polygons.
     */
    public boolean usesDoubleSidedPolygons() {
        return renderingMode == DOUBLE_SIDED_POLYGONS;
    }

    /**
     * Indicates whether backface culling is enabled.
     */
    public boolean usesBackfaceCulling() {
        return renderingMode == BACKFACE_CULLING;
    }

    /**
     * Indicates whether the polygon side is highlighted when facing away from camera.
     */
    public boolean usesHiglightReverseSide() {
        return renderingMode == HILIGHT_REVERSE_SIDE;
    }

    //declare ZBuffer array as float table
    private float[][] zBuffer;

    /**
     * Resets depth every render stage.
     */
    private void resetZBuffer(ScreenData screen) {

        //extract dimensions from context
        int w = screen.width;
        // The buffer is indexed [y][x]. A new one is made only when none exists or the screen is
        // taller or wider than it. A larger buffer is reused, and only its top-left width by
        // height area is refilled.
        int h = screen.height;

        //create array
        if (zBuffer == null || (zBuffer != null && (zBuffer.length < h || zBuffer[0].length < w)))
            zBuffer = new float[h][w];

        //fill ZBuffer with a very large depth value
        final float initialZBufferValue = 1E30f;
        // maximalRow holds the width and is used as the column bound of each row. maximalColumn
        // holds the height and is used as the row count.
        int maximalRow = screen.width, maximalColumn = screen.height;
        for (int k = 0; k < maximalColumn; k++) {
            // 1E30 is larger than any depth a polygon produces here, so the first polygon drawn
            // over a pixel always sets that pixel's depth.
            Arrays.fill(zBuffer[k], 0, maximalRow, initialZBufferValue);
        }
    }

}
