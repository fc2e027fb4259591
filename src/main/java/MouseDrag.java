/**
 * Turns mouse drags into edits of window frames, a window scrollbar, the camera, view offsets,
 * selected vertices, active polygon-group representations, guidelines, the locator and colour or
 * material values. An engage method records where the drag started and any anchors, then sets
 * mode. process is called with each new mouse position and dispatches on mode to a private
 * handler. release finishes rectangle selection, guideline moves and window resizes before setting
 * mode back to NOTHING_BEING_DRAGGED. Some handlers re-anchor mouseDraggedStartPosition on every
 * call and apply only the step since the last call; the vertex, locator, window move, window
 * resize and scrollbar handlers instead recompute from values fixed at engage time, so their
 * effect is not applied cumulatively.
 */
class MouseDrag {
  /**
   * Values for mode, which process switches on. In each XY/XZ/YZ triple the engage methods map
   * axis ID 2 to XY, 1 to XZ and 0 to YZ.
   */
  static final int NOTHING_BEING_DRAGGED = 0;
  static final int WINDOW_MOVE = 1;
  static final int WINDOW_RESIZE = 2;
  static final int PAD_VERTEX_XY = 3;
  static final int PAD_VERTEX_XZ = 4;
  static final int PAD_VERTEX_YZ = 5;
  static final int PAD_TRANSPOSED_REPR_XY = 6;
  static final int PAD_TRANSPOSED_REPR_XZ = 7;
  static final int PAD_TRANSPOSED_REPR_YZ = 8;
  static final int DRAW_RECTANGLE_SELECT = 9;
  static final int RED_PAD = 10;
  static final int GREEN_PAD = 11;
  static final int BLUE_PAD = 12;
  static final int ALPHA_PAD = 13;
  static final int REFLECTION_PAD = 14;
  static final int REFLECTED_SHININESS_PAD = 15;
  static final int DISPERSED_SHININESS_PAD = 16;
  static final int GUIDELINE_MOVE = 17;
  static final int LOCATOR_MOVE = 18;
  static final int XY_ROTATION = 19;
  static final int XZ_ROTATION = 20;
  static final int YZ_ROTATION = 21;
  static final int XY_OFFSET_PAD = 22;
  static final int XZ_OFFSET_PAD = 23;
  static final int YZ_OFFSET_PAD = 24;
  static final int CAMERA_ROTATION = 25;
  static final int CAMERA_DIRECTION = 26;
  static final int CAMERA_POSITION = 27;
  static final int SLIDING_BAR = 28;

  /**
   * Current drag kind. While it is NOTHING_BEING_DRAGGED, process only updates the global mouse
   * coordinates.
   */
  public int mode=NOTHING_BEING_DRAGGED;
  /**
   * Corner code read by processWindowResized: 1 bottom right, 2 top right, 3 top left, 4 bottom
   * left. Any other value leaves the candidate size and position at -1.
   */
  int windowCornerBeingDragged;
  /**
   * Index passed to Reference.gui.getWindow by the window move handler; -1 until engageWindowMove
   * sets it.
   */
  int windowDragged=-1;
  /**
   * Index of the window being resized; release also uses it to re-render that window's browser
   * content.
   */
  int windowResized=-1;
  /**
   * Mouse position when the drag was engaged. Incremental handlers overwrite it after each step,
   * so for them it holds the previous position.
   */
  ScreenPosition mouseDraggedStartPosition;
  /**
   * Window position at engage time; window move and resize add the total mouse offset to it.
   */
  ScreenPosition windowDraggedStartPosition;
  /**
   * Holds the starting width in its x and the starting height in its y.
   */
  ScreenPosition windowResizedStartSize;
  /**
   * Anchors for rectangle selection (screen coordinates of the press) and for the scrollbar drag
   * (only yAnchor is read there).
   */
  int xAnchor,yAnchor;
  /**
   * Window the current drag acts on. Engage methods that take a window set it, and their handlers
   * read its nameID, size, antiAliasedLevel and scrollbar.
   */
  JCWindow window;
  float positionPercentStart;
  /**
   * guidelineBeingMoved indexes Reference.objectEditor.guideline. guidelineAssignedToAxis 0 means
   * horizontal mouse motion drives the guideline; any other value means vertical motion does.
   */
  int guidelineBeingMoved,guidelineAssignedToAxis;
  /**
   * Two axis IDs (0 x, 1 y, 2 z, -1 none): the first is driven by horizontal mouse motion and the
   * second by vertical motion. engageLocatorMove replaces this array with the one it is given.
   */
  int[] locatorAxisToMove = new int[2];
  /**
   * Snapshot of the selected vertices at engage time, indexed in parallel with
   * Reference.objectEditor.selectedVertexes.
   */
  Vertex copyOfSelectedVertex[];

  /**
   * The three ScreenPositions are allocated here so engage methods can call setPosition on them
   * straight away.
   */
  public MouseDrag() {
    mouseDraggedStartPosition = new ScreenPosition();
    windowDraggedStartPosition = new ScreenPosition();
    windowResizedStartSize = new ScreenPosition();
    }


  /**
   * Called for every mouse movement during a drag. The global coordinates are updated before the
   * switch, so they stay current even when nothing is being dragged.
   */
  public void process(int mouseX, int mouseY) {
  Environment.mouseX = mouseX; Environment.mouseY = mouseY;  // Update global variables.
  switch(mode) {
    case NOTHING_BEING_DRAGGED : return;
    case WINDOW_MOVE : processWindowMoved(mouseX,mouseY); return;
    case WINDOW_RESIZE : processWindowResized(mouseX,mouseY); return;

    // The integer passed here follows the same axis IDs as the engage methods: 2 for XY, 1 for XZ,
    // 0 for YZ.
    case PAD_VERTEX_XY: processSelectedVertexesPositionPad(2,mouseX,mouseY); return;
    case PAD_VERTEX_XZ: processSelectedVertexesPositionPad(1,mouseX,mouseY); return;
    case PAD_VERTEX_YZ: processSelectedVertexesPositionPad(0,mouseX,mouseY); return;

    case PAD_TRANSPOSED_REPR_XY: processTransposedRepresentationPositionPad(2,mouseX,mouseY); return;
    case PAD_TRANSPOSED_REPR_XZ: processTransposedRepresentationPositionPad(1,mouseX,mouseY); return;
    case PAD_TRANSPOSED_REPR_YZ: processTransposedRepresentationPositionPad(0,mouseX,mouseY); return;

    case DRAW_RECTANGLE_SELECT: processRectangleSelect(mouseX,mouseY); return;
    // The last argument selects the channel: 0 red, 1 green, 2 blue, 3 alpha.
    case RED_PAD: processColorPad(mouseX,mouseY,0); return;
    case GREEN_PAD: processColorPad(mouseX,mouseY,1); return;
    case BLUE_PAD: processColorPad(mouseX,mouseY,2); return;
    case ALPHA_PAD: processColorPad(mouseX,mouseY,3); return;
    case REFLECTION_PAD: processReflectionPad(mouseX,mouseY); return;
    case REFLECTED_SHININESS_PAD: processReflectedShininessPad(mouseX,mouseY); return;
    case DISPERSED_SHININESS_PAD: processDispersedShininessPad(mouseX,mouseY); return;
    case GUIDELINE_MOVE: processGuidelineMove(mouseX,mouseY); return;
    case LOCATOR_MOVE: processLocatorMove(mouseX,mouseY); return;
    // The three rotation modes share one handler, which switches on mode again to pick the axes.
    // The three offset modes below likewise share one handler, which reads the axis from window.
    case XY_ROTATION: processRotation(mouseX,mouseY); return;
    case XZ_ROTATION: processRotation(mouseX,mouseY); return;
    case YZ_ROTATION: processRotation(mouseX,mouseY); return;
    case XY_OFFSET_PAD: processOffsetPad(mouseX,mouseY); return;
    case XZ_OFFSET_PAD: processOffsetPad(mouseX,mouseY); return;
    case YZ_OFFSET_PAD: processOffsetPad(mouseX,mouseY); return;
    case CAMERA_ROTATION: processCameraRotation(mouseX,mouseY); return;
    case CAMERA_POSITION: processCameraPosition(mouseX,mouseY); return;
    case CAMERA_DIRECTION: processCameraDirection(mouseX,mouseY); return;
    case SLIDING_BAR: processSlidingBarMove(mouseX,mouseY); return;
    }
  }

/**
 * Each drag-specific finish runs while mode still holds the drag kind. Only afterwards is mode
 * cleared.
 */
public void release(int mouseX, int mouseY) {
  if(mode == DRAW_RECTANGLE_SELECT) releaseRectangleSelect(mouseX,mouseY);
  if(mode == GUIDELINE_MOVE) releaseGuidelineMove();
  // During a resize the HTML content is not re-rendered. It is rendered once here, when the mouse
  // is released.
  if(mode == WINDOW_RESIZE) {
    JCWindow w = Reference.gui.getWindow(windowResized);
    if(w.browserManager!=null) w.browserManager.renderHTML();
    }
  // After this, further process calls change nothing until another engage method sets mode.
  mode = NOTHING_BEING_DRAGGED;
  }

/**
 * With no polygons selected, this queues a help message and returns without changing mode, so the
 * drag has no effect. Otherwise the undo snapshot is taken once, at the start, so the whole drag
 * undoes as one step.
 */
public void engageRedPad(int mouseX, int mouseY) {
  if(Reference.objectEditor.selectedPolygons.size() == 0) {
    Reference.alertManager.messageQueued("Please select at least one polygon. You can then hold the mouse button "+
      "over this pad while moving the mouse vertically to adjust the color value.");
    return;
    }
  mode = RED_PAD;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.undo3DMatrix.createUndoSavedInstance("drag red value");
  }

/**
 * Same as engageRedPad, for the green channel.
 */
public void engageGreenPad(int mouseX, int mouseY) {
  if(Reference.objectEditor.selectedPolygons.size() == 0) {
    Reference.alertManager.messageQueued("Please select at least one polygon. You can then hold the mouse button "+
      "over this pad while moving the mouse vertically to adjust the color value.");
    return;
    }
  mode = GREEN_PAD;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.undo3DMatrix.createUndoSavedInstance("drag green value");
  }

/**
 * Same as engageRedPad, for the blue channel.
 */
public void engageBluePad(int mouseX, int mouseY) {
  if(Reference.objectEditor.selectedPolygons.size() == 0) {
    Reference.alertManager.messageQueued("Please select at least one polygon. You can then hold the mouse button "+
      "over this pad while moving the mouse vertically to adjust the color value.");
    return;
    }
  mode = BLUE_PAD;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.undo3DMatrix.createUndoSavedInstance("drag blue value");
  }

/**
 * Same as engageRedPad, for the alpha channel.
 */
public void engageAlphaPad(int mouseX, int mouseY) {
  if(Reference.objectEditor.selectedPolygons.size() == 0) {
    Reference.alertManager.messageQueued("Please select at least one polygon. You can then hold the mouse button "+
      "over this pad while moving the mouse vertically to adjust the alpha value.");
    return;
    }
  mode = ALPHA_PAD;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.undo3DMatrix.createUndoSavedInstance("drag alpha value");
  }

/**
 * Works step by step: dy is measured from the previous position, which is then replaced. The value
 * is negated, so moving to a smaller y passes a positive amount. Example: previous y 200, mouse at
 * 195, so dy is -5, 5 is passed, and 195 becomes the new start.
 */
private void processColorPad(int mouseX, int mouseY, int colorIndex) {
  int dy = mouseY - mouseDraggedStartPosition.getY();
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.objectEditor.changeColorOfSelectedPolygons(colorIndex,-dy);
  Reference.objectEditor.updateColorWindow();
  }

/**
 * Needs at least one active polygon group instead of selected polygons. Otherwise it follows the
 * colour pads: set the mode, anchor the mouse, save one undo snapshot.
 */
public void engageReflectionPad(int mouseX, int mouseY) {
  if(PolygonGroup.getActivePolygonGroups().size() == 0) {
    Reference.alertManager.messageQueued("Please select at least one polygon group via the Object Browser window.");
    return;
    }
  mode = REFLECTION_PAD;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.undo3DMatrix.createUndoSavedInstance("drag reflection/dispersion value");
  }

/**
 * Same incremental, sign-flipped vertical step as processColorPad, sent to the group properties
 * window.
 */
private void processReflectionPad(int mouseX, int mouseY) {
  int dy = mouseY - mouseDraggedStartPosition.getY();
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.groupPropertiesWindow.updateReflection(-dy);
  }

/**
 * Same precondition and setup as engageReflectionPad.
 */
public void engageDispersedShininessPad(int mouseX, int mouseY) {
  if(PolygonGroup.getActivePolygonGroups().size() == 0) {
    Reference.alertManager.messageQueued("Please select at least one polygon group via the Object Browser window.");
    return;
    }
  mode = DISPERSED_SHININESS_PAD;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.undo3DMatrix.createUndoSavedInstance("drag dispersed shininess value");
  }

/**
 * Incremental vertical step, negated, as in processReflectionPad.
 */
private void processDispersedShininessPad(int mouseX, int mouseY) {
  int dy = mouseY - mouseDraggedStartPosition.getY();
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.groupPropertiesWindow.updateDispersedShininess(-dy);
  }

/**
 * Same precondition and setup as engageReflectionPad.
 */
public void engageReflectedShininessPad(int mouseX, int mouseY) {
  if(PolygonGroup.getActivePolygonGroups().size() == 0) {
    Reference.alertManager.messageQueued("Please select at least one polygon group via the Object Browser window.");
    return;
    }
  mode = REFLECTED_SHININESS_PAD;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.undo3DMatrix.createUndoSavedInstance("drag reflected shininess value");
  }

/**
 * Incremental vertical step, negated, as in processReflectionPad.
 */
private void processReflectedShininessPad(int mouseX, int mouseY) {
  int dy = mouseY - mouseDraggedStartPosition.getY();
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.groupPropertiesWindow.updateReflectedShininess(-dy);
  }

/**
 * The mode follows the window's axis ID; for an ID outside 0 to 2 it is left unchanged. The
 * snapshot lets the handler set each vertex to its start position plus the total mouse offset,
 * instead of adding small steps.
 */
public void engageSelectedVertexesPositionPad(JCWindow window, int mouseX, int mouseY) {
  this.window = window;
  switch(Reference.objectEditor.getAxisID(window.nameID)) {
    case 0 : mode = PAD_VERTEX_YZ; break;
    case 1 : mode = PAD_VERTEX_XZ; break;
    case 2 : mode = PAD_VERTEX_XY; break;
    }
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);

  // Make a copy of all selected vertexes.
  copyOfSelectedVertex = new Vertex[Reference.objectEditor.selectedVertexes.size()];
  // Each entry is a new Vertex built from the live vertex at the same index, so later edits to the
  // live vertices leave the snapshot as it was.
  for(int i=0; i<Reference.objectEditor.selectedVertexes.size(); i++)
    copyOfSelectedVertex[i] = new Vertex( Reference.objectEditor.selectedVertexes.elementAt(i) );
  // The undo snapshot is taken after the copy and before any vertex moves.
  Reference.undo3DMatrix.createUndoSavedInstance("drag vertexes");
  }

/**
 * Vertices are paired with their snapshot by index, so if the selection size changed after engage
 * the handler only queues a message and returns.
 */
private void processSelectedVertexesPositionPad(int orientation, int mouseX, int mouseY) {
  if(Reference.objectEditor.selectedVertexes.size() != copyOfSelectedVertex.length) {
    Reference.alertManager.messageQueued("Mismatch found in MouseDra.processPositionPad(..).");
    return;
    }
  // Both offsets are measured from the engage position, which is never re-anchored here, so each
  // call overwrites the vertices from the snapshot.
  int  dx = mouseX - mouseDraggedStartPosition.getX(),
       dy = mouseY - mouseDraggedStartPosition.getY();
  int axisID = Reference.objectEditor.getAxisID(window.nameID);
  // Pixels become model units: divide by the view's scale, multiply by antiAliasedLevel. Example:
  // dx 20, scale 10, level 1 gives 2 units.
  float dxTransformed = ((float)dx / Renderer.scale[axisID]) * window.antiAliasedLevel;
  float dyTransformed = ((float)dy / Renderer.scale[axisID]) * window.antiAliasedLevel;

  for(int i=0; i<copyOfSelectedVertex.length; i++) {
    Vertex vs = copyOfSelectedVertex[i];   // Starting position of selected vertex.
    Vertex vf = Reference.objectEditor.selectedVertexes.elementAt(i);  // Curr. position of selected vertex.
    // Each view moves two coordinates, horizontal motion driving the first and vertical the
    // second. The Environment flip factors set their signs, and the third coordinate is left
    // alone.
    switch(axisID) {
      case 0: // Horizontal axis = y axis.
          vf.y = vs.y + Environment.yAxisFlippedYZView * dxTransformed;
          vf.z = vs.z + Environment.zAxisFlippedYZView * dyTransformed;
          break;
      case 1:
          vf.x = vs.x + Environment.xAxisFlippedXZView * dxTransformed;
          vf.z = vs.z + Environment.zAxisFlippedXZView * dyTransformed;
          break;
      case 2: // Horizontal axis = x axis.
          vf.x = vs.x + Environment.xAxisFlippedXYView * dxTransformed;
          vf.y = vs.y + Environment.yAxisFlippedXYView * dyTransformed;
          break;
      }

    // Make Vertex snap to any guidelines.
    float snappingDistantTransformed = ((float)4 / Renderer.scale[axisID]) * window.antiAliasedLevel;
    // The snap distance is 4 pixels in model units; with scale 8 and level 1 that is 0.5. Every
    // guideline is checked, including ones on the axis this view does not move. Within that
    // distance a coordinate is set to the guideline's value, and a later guideline can override an
    // earlier one.
    for(int j=0; j<Reference.objectEditor.numberOfGuidelines; j++) {
      Guideline guideline = Reference.objectEditor.guideline[j];
      switch(guideline.axis) {
        case 0 : if( Math.abs(vf.x - guideline.value) < snappingDistantTransformed) vf.x = guideline.value; break;
        case 1 : if( Math.abs(vf.y - guideline.value) < snappingDistantTransformed) vf.y = guideline.value; break;
        case 2 : if( Math.abs(vf.z - guideline.value) < snappingDistantTransformed) vf.z = guideline.value; break;
        }
      }
    }
  // Refreshes the coordinate display and asks for the view windows to be redrawn on the next
  // cycle.
  Reference.objectEditor.displayCoords();
  Environment.viewWindowsRequestedForUpdateNextCycle();
  }

/**
 * Chooses the mode by axis ID and saves an undo snapshot. No copy is needed because the handler
 * works step by step.
 */
public void engageTransposedRepresentationPositionPad(JCWindow window, int mouseX, int mouseY) {
  this.window = window;
  switch(Reference.objectEditor.getAxisID(window.nameID)) {
    case 0 : mode = PAD_TRANSPOSED_REPR_YZ; break;
    case 1 : mode = PAD_TRANSPOSED_REPR_XZ; break;
    case 2 : mode = PAD_TRANSPOSED_REPR_XY; break;
    }
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.undo3DMatrix.createUndoSavedInstance("drag Representation");
  }

/**
 * Each step builds a translation from the movement since the previous call. It pre-multiplies that
 * into the matrix of every active transposed representation in every polygon group, then
 * re-anchors. Without re-anchoring, the total offset would be composed in again on every call.
 */
private void processTransposedRepresentationPositionPad(int orientation, int mouseX, int mouseY) {
  int  dx = mouseX - mouseDraggedStartPosition.getX(),
       dy = mouseY - mouseDraggedStartPosition.getY();
  int axisID = Reference.objectEditor.getAxisID(window.nameID);
  float dxTransformed = ((float)dx / Renderer.scale[axisID]) * window.antiAliasedLevel;
  float dyTransformed = ((float)dy / Renderer.scale[axisID]) * window.antiAliasedLevel;

  Matrix4f matrix = null;
  // nextPolygonGroup returns null once the groups are exhausted, which ends the loop.
  PolygonIterator pi = new PolygonIterator(Reference.model3DMatrix,PolygonIterator.ALL_POLYGON_GROUPS);
  PolygonGroup pg;
  while(true) {
    pg = pi.nextPolygonGroup();
    if(pg == null) break;
    for(int i=0; i<pg.transposedRepresentations.size(); i++) {
      PolygonGroupRepresentation r = (PolygonGroupRepresentation) pg.transposedRepresentations.elementAt(i);
      // Only active representations move.
      if(!r.active) continue;
      switch(axisID) {
        case 0 :
          // The translation uses the same per-view pairing of screen motion to model axes, and the
          // same flip factors, as the vertex pad.
          matrix = Matrix4f.translationMatrix(0, dxTransformed * Environment.yAxisFlippedYZView, dyTransformed * Environment.zAxisFlippedYZView);
          break;
        case 1 : // Horizontal axis = x axis.
          matrix = Matrix4f.translationMatrix(dxTransformed * Environment.xAxisFlippedXZView, 0, dyTransformed * Environment.zAxisFlippedXZView);
          break;
        case 2 :
          matrix = Matrix4f.translationMatrix(dxTransformed * Environment.xAxisFlippedXYView, dyTransformed * Environment.yAxisFlippedXYView, 0);
          break;
        }
      r.transformationMatrix.preMultiply(matrix);
      }
    }

  // Re-anchoring here makes the next call translate only by new movement.
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.representationEditorWindow.update();
  Environment.viewWindowsRequestedForUpdateNextCycle();
  }

/**
 * A press in a view window starts the first drag that applies, in this priority order: locator
 * axis, selected vertex, vertex of an active transposed representation, nearest guideline,
 * rectangle selection. So a press near both a selected vertex and a guideline drags the vertex.
 */
public void mousePressedOverViewWindow(JCWindow window, int mouseX, int mouseY) {
  // Check if the mouse hit a Locator's axis of interest.
  int[] axes = LocatorWindow.locatorAxisThatMouseIsOver(window,mouseX,mouseY);
  // A locator hit needs a non-null result with at least one entry other than -1.
  if(axes!=null) {
    if(axes[0] != -1 || axes[1] != -1) { engageLocatorMove(window,mouseX,mouseY,axes); return; }
    }

  if(Reference.objectEditor.mouseCloseToAnySelectedVertex(window,mouseX,mouseY)) {
    engageSelectedVertexesPositionPad(window,mouseX,mouseY);
    return;
    }
  if(Reference.objectEditor.mouseCloseToAnyVertexOfActiveTransposedRepresentations(window,mouseX,mouseY)) {
    engageTransposedRepresentationPositionPad(window,mouseX,mouseY);
    return;
    }
  // -1 means no guideline is close enough.
  int i = Guideline.getNearestGuideline(window,mouseX,mouseY);
  if(i != -1) { engageGuidelineMove(window,mouseX,mouseY,i); return; }
  engageRectangleSelect(window,mouseX,mouseY);
  }

/**
 * The camera pads have no precondition and save no undo snapshot.
 */
public void engageCameraPositionPad(int mouseX, int mouseY) {
  mode = CAMERA_POSITION;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  }

public void engageCameraDirectionPad(int mouseX, int mouseY) {
  mode = CAMERA_DIRECTION;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  }

public void engageCameraRotationPad(int mouseX, int mouseY) {
  mode = CAMERA_ROTATION;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  }

/**
 * Works step by step. Vertical motion goes to moveCameraDirectly as dy/-10, horizontal motion to
 * panCameraDirectly as dx/10. Example: dy -20 passes 2.
 */
private void processCameraPosition(int mouseX, int mouseY) {
  int dx = mouseX - mouseDraggedStartPosition.getX();
  int dy = mouseY - mouseDraggedStartPosition.getY();
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  float panning = (float)dx / 10;
  Reference.renderer.moveCameraDirectly((float)dy / -10);  // Move forward/backward in relation to current direction the camera is looking.
  Reference.renderer.panCameraDirectly(panning);
  }

/**
 * Step by step: dx/-100 goes to moveCameraPivotDirectly and dy/100 to changeCameraVertDirectly.
 * Example: dx 50 passes -0.5.
 */
private void processCameraDirection(int mouseX, int mouseY) {
  int dx = mouseX - mouseDraggedStartPosition.getX();
  int dy = mouseY - mouseDraggedStartPosition.getY();
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  float hue = (float)dx / -100;
  Reference.renderer.changeCameraVertDirectly((float)dy / 100);
  Reference.renderer.moveCameraPivotDirectly(hue);
  }

/**
 * Only horizontal motion is applied: dx/-100 goes to changeCameraHueDirectly.
 */
private void processCameraRotation(int mouseX, int mouseY) {
  int dx = mouseX - mouseDraggedStartPosition.getX();
  int dy = mouseY - mouseDraggedStartPosition.getY();
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  Reference.renderer.changeCameraHueDirectly((float)dx / -100);
  }

/**
 * Unlike the other engage methods, the window comes last here. It is stored so the handler can
 * read the axis ID.
 */
public void engageOffsetPad(int mouseX, int mouseY, JCWindow window) {
  this.window = window;
  switch(Reference.objectEditor.getAxisID(window.nameID)) {
    case 0 : mode = YZ_OFFSET_PAD; break;
    case 1 : mode = XZ_OFFSET_PAD; break;
    case 2 : mode = XY_OFFSET_PAD; break;
    }
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  }

/**
 * Step by step, this adds 5 times the pixel movement divided by the view's scale to that view's
 * offsets. Example: dx 4, scale 2 adds 10 to offsetX. No redraw is requested here.
 */
private void processOffsetPad(int mouseX, int mouseY) {
  int dx = mouseX - mouseDraggedStartPosition.getX();
  int dy = mouseY - mouseDraggedStartPosition.getY();
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  int axisID = Reference.objectEditor.getAxisID(window.nameID);
  float scale = Renderer.scale[axisID];
  Renderer.offsetX[axisID] +=  5 * (float)dx / scale;
  Renderer.offsetY[axisID] +=  5 * (float)dy / scale;
  }

/**
 * orientation 0, 1 and 2 select YZ, XZ and XY. The undo snapshot is saved only when the transform
 * window reports a valid vertex selection.
 */
public void engageRotationPad(int mouseX, int mouseY, int orientation) {
  switch(orientation) {
    case 0 : mode = YZ_ROTATION; break;
    case 1 : mode = XZ_ROTATION; break;
    case 2 : mode = XY_ROTATION; break;
    }
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  if(Reference.transformWindow.validVertexSelection()) Reference.undo3DMatrix.createUndoSavedInstance("rotate vertexes by dragging");
  }

/**
 * Step by step, the raw pixel deltas are passed as amounts to rotateSelectedVertexes. The vertical
 * delta goes with index 0 for XY and XZ, or index 1 for YZ. The horizontal delta goes with index 1
 * for XY, or index 2 for XZ and YZ.
 */
private void processRotation(int mouseX, int mouseY) {
  int dx = mouseX - mouseDraggedStartPosition.getX();
  int dy = mouseY - mouseDraggedStartPosition.getY();
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  float hRefAxis = 0,hRevAxis = 0,vAxis = 0;
  switch(mode) {
    case XY_ROTATION :
      vAxis = dy; hRevAxis = dx;
      Reference.transformWindow.rotateSelectedVertexes(0,vAxis);
      Reference.transformWindow.rotateSelectedVertexes(1,hRevAxis);
      break;
    case XZ_ROTATION :
      vAxis = dy; hRevAxis = dx;
      Reference.transformWindow.rotateSelectedVertexes(0,vAxis);
      Reference.transformWindow.rotateSelectedVertexes(2,hRevAxis);
      break;
    case YZ_ROTATION :
      vAxis = dy; hRefAxis = dx;
      Reference.transformWindow.rotateSelectedVertexes(1,vAxis);
      Reference.transformWindow.rotateSelectedVertexes(2,hRefAxis);
      break;
    }
  }

/**
 * The locator's position at grab time is recorded as the anchor, so the handler can rebuild the
 * position from it on each call.
 */
public void engageLocatorMove(JCWindow window, int mouseX, int mouseY, int[] axes) {
  this.window = window;
  mode = LOCATOR_MOVE;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  // The array reference itself is stored, so locatorAxisToMove is the caller's array.
  locatorAxisToMove = axes;
  LocatorWindow v = Reference.locatorWindow;
  locatorAnchorX = v.x;
  locatorAnchorY = v.y;
  locatorAnchorZ = v.z;
  }

// Anchor location of Locator and 0 mouse. Move Locator accordingly by reposition always from Anchor location,
// and NOT based on delta-position from previous MouseDrag.process(..) location.
// Have to do this so that the effect of the transformation will only have to be applied once rather than
// multiple (cumulative) times.


  float locatorAnchorX,locatorAnchorY,locatorAnchorZ;  // Anchor the Locator.

/**
 * Uses the total offset since engage; mouseDraggedStartPosition is never re-anchored here. Each
 * call resets the locator to its anchor and adds that offset, so a move is applied only once.
 */
private void processLocatorMove(int mouseX, int mouseY) {
  int dx = mouseX - mouseDraggedStartPosition.getX();
  int dy = mouseY - mouseDraggedStartPosition.getY();
  int axisID1 = locatorAxisToMove[0];
  int axisID2 = locatorAxisToMove[1];
  int axisID = Reference.objectEditor.getAxisID(window.nameID);
  LocatorWindow v = Reference.locatorWindow;
  // The view's flip factors for all three axes, used to sign the movement along whichever axes are
  // being moved.
  int xDir=0,yDir=0,zDir=0;
  switch(axisID) {
    case 0 :
      xDir = Environment.xAxisFlippedYZView;
      yDir = Environment.yAxisFlippedYZView;
      zDir = Environment.zAxisFlippedYZView;
      break;
    case 1 :
      xDir = Environment.xAxisFlippedXZView;
      yDir = Environment.yAxisFlippedXZView;
      zDir = Environment.zAxisFlippedXZView;
      break;
    case 2 :
      xDir = Environment.xAxisFlippedXYView;
      yDir = Environment.yAxisFlippedXYView;
      zDir = Environment.zAxisFlippedXYView;
      break;
    }

  // Set coordinates to original position when Locator is grabbed. Adjust only by total 2D-offset since that instance.
  float dxTransformed = ((float)dx / Renderer.scale[axisID]) * window.antiAliasedLevel;
  // Pixels become model units in the same way as for the vertex pad.
  float dyTransformed = ((float)dy / Renderer.scale[axisID]) * window.antiAliasedLevel;

  // Resetting to the anchor first keeps earlier calls from adding up.
  v.x = locatorAnchorX;
  v.y = locatorAnchorY;
  v.z = locatorAnchorZ;

  // Horizontal motion moves axisID1 and vertical motion moves axisID2; -1 skips that direction.
  // Example: axes {0,1}, dx 30, scale 10, level 1 adds 3 times xDir to the anchor x.
  if(axisID1 != -1) {
    switch(axisID1) {
      case 0 : v.x += dxTransformed * xDir; break;
      case 1 : v.y += dxTransformed * yDir; break;
      case 2 : v.z += dxTransformed * zDir; break;
      }
    }
  if(axisID2 != -1) {
    switch(axisID2) {
      case 0 : v.x += dyTransformed * xDir; break;
      case 1 : v.y += dyTransformed * yDir; break;
      case 2 : v.z += dyTransformed * zDir; break;
      }
    }


  // Snap the Locator to any nearby guidelines.
  float snappingDistantTransformed = ((float) 3 / Renderer.scale[axisID]) * window.antiAliasedLevel;
  // The snap here is 3 pixels and uses <=, while the vertex pad uses 4 pixels and <.
  for(int j=0; j<Reference.objectEditor.numberOfGuidelines; j++) {
    Guideline guideline = Reference.objectEditor.guideline[j];
    switch(guideline.axis) {
      case 0 : if( Math.abs(v.x - guideline.value) <= snappingDistantTransformed) v.x = guideline.value; break;
      case 1 : if( Math.abs(v.y - guideline.value) <= snappingDistantTransformed) v.y = guideline.value; break;
      case 2 : if( Math.abs(v.z - guideline.value) <= snappingDistantTransformed) v.z = guideline.value; break;
      }
    }


  // After moving, this refreshes the locator window, asks for projective views to redraw, and
  // moves lights locked to the locator. If the camera is locked to the locator, it also moves the
  // camera and asks for all view windows to redraw.
  Reference.locatorWindow.update();
  Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
  Reference.lightWindow.setPositionOfLightsLockedToLocator();
  if(Reference.cameraWindow.getLockedToLocator()) {
    LocatorWindow.setCameraPositionToLocatorPosition();
    Environment.viewWindowsRequestedForUpdateNextCycle();
    }
  }

/**
 * Decides which mouse direction drives the guideline. A guideline on the view's horizontal axis
 * gets 0 (mouse x); one on its vertical axis gets 1 (mouse y). A guideline on the axis
 * perpendicular to the view only logs an error and keeps the previous assignment, while mode is
 * still set to GUIDELINE_MOVE.
 */
public void engageGuidelineMove(JCWindow window, int mouseX, int mouseY, int guidelineBeingMoved) {
  this.window = window;
  mode = GUIDELINE_MOVE;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  this.guidelineBeingMoved = guidelineBeingMoved;
  int axis = Reference.objectEditor.guideline[guidelineBeingMoved].axis;
  switch(Reference.objectEditor.getAxisID(window.nameID)) {
    case 0 :
      switch(axis) {
        case 0 : Debug.error("Error 3 in engageGuidelineMove(..)"); break;
        case 1 : guidelineAssignedToAxis = 0; break;
        case 2 : guidelineAssignedToAxis = 1; break;
        }
      break;
    case 1  :
      switch(axis) {
        case 0 : guidelineAssignedToAxis = 0; break;
        case 1 : Debug.error("Error 2 in engageGuidelineMove(..)"); break;
        case 2 : guidelineAssignedToAxis = 1; break;
        }
      break;
    case 2 :
      switch(axis) {
        case 0 : guidelineAssignedToAxis = 0; break;
        case 1 : guidelineAssignedToAxis = 1; break;
        case 2 : Debug.error("Error 1 in engageGuidelineMove(..)"); break;
        }
      break;
    }
  }

/**
 * Step by step, the delta along the assigned mouse direction is converted to model units,
 * multiplied by the view's flip factor for the guideline's axis, and added to its value. Example:
 * dx 10, scale 5, level 1 adds 2 times that factor.
 */
private void processGuidelineMove(int mouseX, int mouseY) {
  int d;
  if(guidelineAssignedToAxis == 0) d = mouseX - mouseDraggedStartPosition.getX();
  else d = mouseY - mouseDraggedStartPosition.getY();

  int axisID = Reference.objectEditor.getAxisID(window.nameID);
  float dTransformed = ((float)d / Renderer.scale[axisID]) * window.antiAliasedLevel;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  
  int factor = 0; // Sign based on axis and orientation.
  // Despite their names, these hold the view's flip factors, not distances.
  int dxTransformed=0 , dyTransformed=0 , dzTransformed=0;
  switch(axisID) {
    case 0 :
      dxTransformed = Environment.xAxisFlippedYZView;
      dyTransformed = Environment.yAxisFlippedYZView;
      dzTransformed = Environment.zAxisFlippedYZView;
      break;
    case 1 :
      dxTransformed = Environment.xAxisFlippedXZView;
      dyTransformed = Environment.yAxisFlippedXZView;
      dzTransformed = Environment.zAxisFlippedXZView;
      break;
    case 2 :
      dxTransformed = Environment.xAxisFlippedXYView;
      dyTransformed = Environment.yAxisFlippedXYView;
      dzTransformed = Environment.zAxisFlippedXYView;
      break;
    }
  switch(Reference.objectEditor.guideline[guidelineBeingMoved].axis) {
    case 0 : factor = dxTransformed; break;
    case 1 : factor = dyTransformed; break;
    case 2 : factor = dzTransformed; break;
    }
  Reference.objectEditor.guideline[guidelineBeingMoved].value += dTransformed * factor;

  Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
  }

/**
 * The guideline's value is converted to a pixel position in the window. Orientation 0 checks it
 * against the width and 1 against the height. A guideline outside that range is deleted and no
 * message is printed.
 */
private void releaseGuidelineMove() {
  Guideline guideline = Reference.objectEditor.guideline[guidelineBeingMoved];
  int position = guideline.windowPositionOfGuideline(window);
  int orientation = guideline.guidelineOrientationInWindow(window);
  // A guideline dragged outside of its window is deleted.
  if(orientation == 0) {
    if(position < 0 || position > window.w) { guideline.delete(); return; }
    }
  else if(orientation == 1)
    if(position < 0 || position > window.h) { guideline.delete(); return; }

  // Indexed by the guideline's axis, 0 to 2, to name the coordinate in the message.
  String axis[] = { "x","y","z" };
  Reference.terminalWindow.println("Guideline moved to position "+axis[guideline.axis]+"="+guideline.value);
  }

/**
 * Records the press position and the scrollbar's position at that moment, so the handler can
 * compute an absolute position from them.
 */
public void engageSlidingBarMove(JCWindow window, int xAnchor, int yAnchor) {
  this.xAnchor = xAnchor;
  this.yAnchor = yAnchor;
  this.window = window;
  positionPercentStart = window.scrollbar.positionPercent;
  mode = SLIDING_BAR;
  }

/**
 * The track is the window height minus 26 pixels. The slider's share of it is truncated to whole
 * pixels, and the remaining range maps the vertical offset to a fraction. Example: h 226 gives a
 * 200-pixel track; sliderSize 0.25 gives a 50-pixel slider; dy 30 over the 150-pixel range adds
 * 0.2.
 */
private void processSlidingBarMove(int mouseX, int mouseY) {
  JCScrollbar s = window.scrollbar;
  int dy = mouseY - yAnchor;
  int barLength = (window.h - 2*13);
  float barHeight = (int)(barLength * s.sliderSize);
  float d = (float)dy / (barLength - (int)barHeight);
  s.positionPercent = positionPercentStart + d;
  // The result is clamped to the range 0 to 1.
  if(s.positionPercent > 1) s.positionPercent = 1;
  if(s.positionPercent < 0) s.positionPercent = 0;
  // Clearing updated marks the window for redraw.
  window.updated = false;
  }

/**
This method engages rectangle drag selection.  The rectangle itself is drawn by
processRectangleSelect(..) while the mouse is dragged.  If the active representations
have no direct representation, the nearest representation is activated instead.
**/
private void engageRectangleSelect(JCWindow window, int xAnchor, int yAnchor) {
  this.xAnchor = xAnchor;
  this.yAnchor = yAnchor;
  this.window = window;
  // If no active representation is direct, the press only activates the nearest representation and
  // mode stays unchanged, so this drag does nothing.
  if(!PolygonGroupRepresentation.activeRepresentationsHaveAtLeastOneDirectRepresentation()) {
    Reference.objectEditor.activateNearestRepresentationToMousePosition(window,xAnchor,yAnchor);
    return;
    }
  mode = DRAW_RECTANGLE_SELECT;
  }

private void processRectangleSelect(int mouseX, int mouseY) {
  VirtualScreen screen= Reference.virtualScreen;
  window.drawWindow();  // All of the other screen stuff has to get out of the way of the rectangle
      // from the start so that the action doesn't accumulate behind the rectangle.
  
  int x1 = xAnchor - (window.xPosition - window.borderWidth);
  int y1 = yAnchor - (window.yPosition - window.borderWidth - window.titleHeight);
  int x2 = mouseX - (window.xPosition - window.borderWidth);
  int y2 = mouseY - (window.yPosition - window.borderWidth - window.titleHeight);
  // x1 to y2 are the anchor and mouse converted from screen coordinates to window-local pixels,
  // where the border and title bar sit above and left of the content. They are then ordered so
  // x1<=x2 and y1<=y2, and clamped to the content area. Example: xPosition 100, border 2, anchor x
  // 150 gives 52.
  if(x1 > x2) { int temp = x2; x2 = x1; x1 = temp; }
  if(y1 > y2) { int temp = y2; y2 = y1; y1 = temp; }
  if( x1 < window.borderWidth) x1 = window.borderWidth;
  if( y1 < window.borderWidth + window.titleHeight) y1 = window.borderWidth + window.titleHeight;
  if( x2 > window.w + window.borderWidth) x2 = window.w + window.borderWidth;
  if( y2 > window.h + window.borderWidth + window.titleHeight) y2 = window.h + window.borderWidth + window.titleHeight;

  // Draw the rectangle.
  JCColor color = null;
  // The fill colour depends on the alt key, the same flag that release passes to the vertex
  // selection.
  if(Environment.altKeyPressed) color = new JCColor(255,75,0,30);
  else color = new JCColor(75,255,0,30);
  screen.JCDrawFilledRectangle(window.window,x1,y1,x2-x1,y2-y1,color);

  // Marks the window for re-rendering, since the rectangle was drawn over it.
  window.renderingRequired = true;
  }

/**
 * Redraws the window to remove the rectangle. It then selects vertices between the press point and
 * the release point, passing the raw screen coordinates and the alt state as the final flag.
 */
private void releaseRectangleSelect(int mouseX, int mouseY) {
  VirtualScreen screen= Reference.virtualScreen;
  window.drawWindow();  // All of the other screen stuff has to get out of the way of the rectangle
      // from the start so that the action doesn't accumulate behind the rectangle.

  window.renderingRequired = true;

  if(Environment.altKeyPressed)
    Reference.objectEditor.selectVertexesWithinRectangle(window,xAnchor,yAnchor,mouseX,mouseY,true);
  else
    Reference.objectEditor.selectVertexesWithinRectangle(window,xAnchor,yAnchor,mouseX,mouseY,false);
  }

/**
 * Records the corner, the mouse start, and the window's size and position at engage time.
 * processWindowResized measures everything from these.
 */
public void engageWindowResize(int windowResized, int windowCornerBeingDragged, int mouseX, int mouseY) {
  this.mode = WINDOW_RESIZE;
  this.windowCornerBeingDragged = windowCornerBeingDragged;
  this.windowResized = windowResized;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  windowResizedStartSize.setPosition(Reference.gui.getWindow(windowResized).w,Reference.gui.getWindow(windowResized).h);
  windowDraggedStartPosition.setPosition   (Reference.gui.getWindow(windowResized).xPosition,Reference.gui.getWindow(windowResized).yPosition);
  }

/**
 * Records the window index, the mouse start and the window's position at engage time.
 */
public void engageWindowMove(int windowDragged, int mouseX, int mouseY) {
  this.mode = WINDOW_MOVE;
  this.windowDragged = windowDragged;
  mouseDraggedStartPosition.setPosition(mouseX,mouseY);
  windowDraggedStartPosition.setPosition(Reference.gui.getWindow(windowDragged).xPosition,Reference.gui.getWindow(windowDragged).yPosition);
  }

/**
 * The new position is the start position plus the total mouse offset. It is clamped so the frame,
 * including border and title, stays one pixel inside the screen and below virtualScreen.topInset.
 * Example: screen width 1024, w 300, border 2 gives a largest xPosition of 720.
 */
private void processWindowMoved(int mouseX, int mouseY) {
  int screenResolutionX = Global.screenResolutionX;
  int screenResolutionY = Global.screenResolutionY;

  int  dx = mouseX - mouseDraggedStartPosition.getX(),
       dy = mouseY - mouseDraggedStartPosition.getY();
  JCWindow window = Reference.gui.getWindow(windowDragged);
  Environment.screenHasChanged = true;

  int borderWidth = window.borderWidth;
  int titleHeight = window.titleHeight;
  int wWidth = window.w;
  int wHeight = window.h;
  int xPosition = windowDraggedStartPosition.getX() + dx;
  int yPosition = windowDraggedStartPosition.getY() + dy;
  // Left is clamped before right, and bottom before top. So a window wider than the screen ends at
  // the right limit, and one taller than the screen ends at the top limit.
  if(xPosition - borderWidth < 1) xPosition = borderWidth + 1;
  if(xPosition + wWidth + borderWidth > screenResolutionX - 1) xPosition = screenResolutionX - 1 - wWidth - borderWidth;
  if(yPosition + wHeight + borderWidth > screenResolutionY - 1) yPosition = screenResolutionY - 1 - borderWidth - wHeight;
  if(yPosition - titleHeight - borderWidth < 1 + Reference.virtualScreen.topInset)
    yPosition = 1 + titleHeight + borderWidth  +  Reference.virtualScreen.topInset;

  window.xPosition = xPosition; window.yPosition = yPosition;
  window.renderingRequired = true;
  }

/**
 * Computes a candidate size and position from the dragged corner and converts them to outer frame
 * edges. It then enforces min and max size by moving only the dragged edge, clamps to the screen,
 * and converts back to content position and size.
 */
private void processWindowResized(int mouseX, int mouseY) {
  int screenResolutionX = Global.screenResolutionX;
  int screenResolutionY = Global.screenResolutionY;

  int  dx = mouseX - mouseDraggedStartPosition.getX(),
       dy = mouseY - mouseDraggedStartPosition.getY();
  JCWindow window = Reference.gui.getWindow(windowResized);
  Environment.screenHasChanged = true;

  int borderWidth = window.borderWidth;
  int titleHeight = window.titleHeight;
  int wWidth = window.w;
  int wHeight = window.h;
  int xPosition = window.xPosition;
  int yPosition = window.yPosition;

  int  ww = -1,
       wh = -1,
       wx = -1,
       wy = -1;
  // Dragging a left or top corner changes the position along with the size, in the opposite
  // direction. Example: corner 3, start 200x150 at (50,60), dx 10, dy -5 gives 190x155 at (60,55).
  switch(windowCornerBeingDragged) {
    case 3 : // Top left corner.
      ww = windowResizedStartSize.getX() - dx;
      wh = windowResizedStartSize.getY() - dy;
      wx = windowDraggedStartPosition.getX() + dx;
      wy = windowDraggedStartPosition.getY() + dy;
      break;
    case 2 : // Top right corner.
      ww = windowResizedStartSize.getX() + dx;
      wh = windowResizedStartSize.getY() - dy;
      // Edges that are not dragged keep the window's current position.
      wx = xPosition;
      wy = windowDraggedStartPosition.getY() + dy;
      break;
    case 1 : // Bottom right corner.
      ww = windowResizedStartSize.getX() + dx;
      wh = windowResizedStartSize.getY() + dy;
      wx = xPosition;
      wy = yPosition;
      break;
    case 4 : // Bottom left corner.
      ww = windowResizedStartSize.getX() - dx;
      wh = windowResizedStartSize.getY() + dy;
      wx = windowDraggedStartPosition.getX() + dx;
      wy = yPosition;
      break;
    }

  // Outer edges of the frame: left and right include the border, and top includes the border and
  // the title bar.
  int right = wx + ww + borderWidth;
  int bottom = wy + wh + borderWidth;
  int left = wx - borderWidth;
  int top = wy - borderWidth - titleHeight;

  int wWidthMin = window.minWidth;
  int wWidthMax = window.maxWidth;
  int wHeightMin = window.minHeight;
  int wHeightMax = window.maxHeight;

  // Below the minimum width, the edge on the dragged side moves and the opposite edge stays.
  // Corners 3 and 4 drag the left edge. Example: minWidth 100, border 2, right 300 gives left 196.
  if(right - left - 2*borderWidth < wWidthMin)
  switch(windowCornerBeingDragged) {
    case 3 :
    case 4 :
      left = right - 2*borderWidth - wWidthMin;
      break;
    case 2 :
    case 1 :
      right = left + 2*borderWidth + wWidthMin;
      break;
    }

  if(right - left - 2*borderWidth > wWidthMax)
  switch(windowCornerBeingDragged) {
    case 3 :
    case 4 :
      left = right - 2*borderWidth - wWidthMax;
      break;
    case 2 :
    case 1 :
      right = left + 2*borderWidth + wWidthMax;
      break;
    }
  // For height, corners 4 and 1 drag the bottom edge, so bottom moves; corners 3 and 2 move the
  // top.
  if(bottom - top - 2*borderWidth - titleHeight < wHeightMin)
  switch(windowCornerBeingDragged) {
    case 4 :
    case 1 :
      bottom = top + 2*borderWidth + titleHeight + wHeightMin;
      break;
    case 3 :
    case 2 :
      top = bottom - 2*borderWidth - titleHeight - wHeightMin;
      break;
    }
  if(bottom - top - 2*borderWidth - titleHeight > wHeightMax)
  switch(windowCornerBeingDragged) {
    case 4 :
    case 1 :
      bottom = top + 2*borderWidth + titleHeight + wHeightMax;
      break;
    case 3 :
    case 2 :
      top = bottom - 2*borderWidth - titleHeight - wHeightMax;
      break;
    }

  // Check boundaries of Global.screenResolution.
  if(left < 1) left = 1;
  // Screen clamping runs after the min and max checks, so the screen edges win over the size
  // limits.
  if(top < 1 + Reference.virtualScreen.topInset) top = 1 + Reference.virtualScreen.topInset;
  if(right > screenResolutionX - 1) right = screenResolutionX - 1;
  if(bottom > screenResolutionY - 1) bottom = screenResolutionY - 1;

  // Converts the clamped frame edges back to content position and size.
  wx = left + borderWidth;
  wy = top + borderWidth + titleHeight;
  ww = right - left - 2*borderWidth;
  wh = bottom - top - 2*borderWidth - titleHeight;

  window.xPosition = wx;
  window.yPosition = wy;
  window.w = ww;
  window.h = wh;
  // Clearing updated marks the resized window for redraw.
  window.updated = false;

  // Some windows, chosen by nameID, get an extra refresh. The projective views X, Y, Z and PER map
  // to indexes 0 to 3.
  String nameID = window.nameID;
  if(nameID.equals("X"))   Environment.oneProjectiveViewWindowRequestedForUpdateNextCycle(0);
  if(nameID.equals("Y"))   Environment.oneProjectiveViewWindowRequestedForUpdateNextCycle(1);
  if(nameID.equals("Z"))   Environment.oneProjectiveViewWindowRequestedForUpdateNextCycle(2);
  if(nameID.equals("PER")) Environment.oneProjectiveViewWindowRequestedForUpdateNextCycle(3);
  if(nameID.equals("TER")) Reference.terminalWindow.drawWindow();
  if(nameID.equals("SYS")) Reference.systemWindow.update();

  // The height may have changed, so the slider size is recomputed.
  if(window.hasScrollbar())
    window.scrollbar.updateSliderSize();
  }
}
