/**
 * Runs a three-click tool that adds one triangle to the model. A button press starts it. Mouse
 * moves over a view window place the vertex being prompted for, then snap corners onto nearby
 * existing vertices and guidelines. Each click advances to the next vertex, and the third click
 * adds the triangle to the single active polygon group. The step counter is static, so every
 * instance shares it, and cancel returns it to idle from any step.
 */
class PolygonCreator {
    public static final int NOT_ENGAGED = 0;
    public static final int PROMPTING_FOR_FIRST_VERTEX = 1;
    public static final int PROMPTING_FOR_SECOND_VERTEX = 2;
    public static final int PROMPTING_FOR_THIRD_VERTEX = 3;
    public static final int ALL_VERTEXES_DEFINED = 4;
    /**
     * Shared by every instance; while it is 0, both mouse handlers and cancel return at once.
     */
    public static int state = NOT_ENGAGED;

    /**
     * Working corners, overwritten in place; a corner not yet prompted for keeps whatever value it
     * last held.
     */
    public Vertex v1 = new Vertex(0,0,0);
    public Vertex v2 = new Vertex(0,0,0);
    public Vertex v3 = new Vertex(0,0,0);
    
    public PolygonCreator() {
    }
    
    public void addPolygonButtonPressed() {
      // Takes the undo snapshot before the tool changes anything, so undoing returns the model to
      // its state before the polygon was added.
      Reference.undo3DMatrix.createUndoSavedInstance("add polygon");
      state = PROMPTING_FOR_FIRST_VERTEX;
      Reference.helpBrowser.help(null,"addingSinglePolygon.html");
      Reference.wasl.userIOBuffer.mouseMoved(Environment.mouseX,Environment.mouseY);
      Environment.viewWindowsRequestedForUpdateNextCycle();
    }

    public void mouseMovedWithinViewWindow(JCWindow viewWindow, int mouseX, int mouseY) {
        if (state==NOT_ENGAGED) return;
        
        float xpos = Reference.objectEditor.screenPosToStudioPos(viewWindow,mouseX,mouseY,0);
        float ypos = Reference.objectEditor.screenPosToStudioPos(viewWindow,mouseX,mouseY,1);
        int axisID = Reference.objectEditor.getAxisID(viewWindow.nameID);
        // Starts from the locator position, so the coordinate along the view's own axis, which the
        // screen cannot supply, comes from the locator. Example: in a z-axis view the pointer sets
        // x and y, while z stays at the locator's z.
        float newXPos = Reference.locatorWindow.x;
        float newYPos = Reference.locatorWindow.y;
        float newZPos = Reference.locatorWindow.z;
        switch (axisID) {
            case 0: // perspective axis is x
                newYPos = xpos;
                newZPos = ypos;
            break;
            case 1: // perspective axis is y
                newXPos = xpos;
                newZPos = ypos;
            break;
            case 2: // perspective axis is z
                newXPos = xpos;
                newYPos = ypos;
            break;
        }
        
        switch (state) {
          case PROMPTING_FOR_FIRST_VERTEX:
            v1.x = newXPos;
            v1.y = newYPos;
            v1.z = newZPos;
          break;
          case PROMPTING_FOR_SECOND_VERTEX:
            v2.x = newXPos;
            v2.y = newYPos;
            v2.z = newZPos;
          break;
          case PROMPTING_FOR_THIRD_VERTEX:
            v3.x = newXPos;
            v3.y = newYPos;
            v3.z = newZPos;
          break;
        }

      // snap to existing vertexes and guide lines if close
        Vertex v = null; // the corner being snapped; modified in place.
        Vertex v0 = null; // vertex fetched from an existing polygon.
        Guideline guideline = null;
        float guideLineSnapDistance = 5; // in pixels
        for (int polygonCornerID=0;polygonCornerID<3;polygonCornerID++) {
          switch (polygonCornerID) {
            case 0: v = v1;
            break;
            case 1: v = v2;
            break;
            case 2: v = v3;
            break;
          }
          float distance = 0;
          PolygonIterator iterator = new PolygonIterator(Reference.model3DMatrix,PolygonIterator.VISIBLE_POLYGON_GROUPS);
          while (true) {
            Polygon polygon = iterator.nextPolygon();
            if (polygon==null) break;
            for (int j=0;j<3;j++) {
              switch (j) {
                case 0: v0 = polygon.v1;
                break;
                case 1: v0 = polygon.v2;
                break;
                case 2: v0 = polygon.v3;
                break;
              }
              distance = (float) Math.sqrt((v.x - v0.x) * (v.x - v0.x) + (v.y - v0.y) * (v.y - v0.y) + (v.z - v0.z) * (v.z - v0.z));
              // Converts the studio distance to screen pixels for this view: 0.1 units at scale
              // 100 with anti-alias level 2 gives 5 pixels, which is within the threshold. When
              // several vertices qualify, the last one visited wins, because v is overwritten in
              // place.
              if (distance * Renderer.scale[axisID]/viewWindow.antiAliasedLevel <= guideLineSnapDistance) {
                v.x = v0.x;
                v.y = v0.y;
                v.z = v0.z;
              }
            }
          }
          // Guideline snapping runs after vertex snapping and moves only the one coordinate on the
          // guideline's axis, so it can shift a single coordinate of a corner that was just
          // snapped to a vertex.
          for (int i=0;i<Reference.objectEditor.numberOfGuidelines;i++) {
            guideline = Reference.objectEditor.guideline[i];
            switch (guideline.axis) {
              case 0: distance = Math.abs(v.x - guideline.value);
              break;
              case 1: distance = Math.abs(v.y - guideline.value);
              break;
              case 2: distance = Math.abs(v.z - guideline.value);
              break;
            }
            if (distance * Renderer.scale[axisID]/viewWindow.antiAliasedLevel <= guideLineSnapDistance) {
              switch (guideline.axis) {
                case 0: v.x = guideline.value;
                break;
                case 1: v.y = guideline.value;
                break;
                case 2: v.z = guideline.value;
                break;
              }
            }
          }
        }
        
        
        Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
    }

    public void mouseClickedOverViewWindow(JCWindow viewWindow, int mouseX, int mouseY) {
        if (state==NOT_ENGAGED) return;
        state++;

        if (state==ALL_VERTEXES_DEFINED) {
            PolygonGroup activePolygonGroup = Reference.objectEditor.singleActivePolygonGroup();
            if (activePolygonGroup==null) {
                // Steps back to the third-vertex prompt, so the user can select one group and
                // click again without placing the corners anew.
                state = PROMPTING_FOR_THIRD_VERTEX;
                Reference.alertManager.messageQueued("You need to select exactly one Polygon Group in order to add polygons.");
                return;
            }

            // Fresh Vertex objects are handed over, so the stored polygon does not hold the
            // creator's working corners, which later mouse moves rewrite.
            Reference.objectEditor.addArbitraryPolygon(activePolygonGroup,new Vertex(v1),new Vertex(v2),new Vertex(v3),new JCColor(100,100,100,255));
            state = NOT_ENGAGED;
            Reference.renderer.updateAllViewWindows();
        }
    }

    public void cancel() {
        if (state==NOT_ENGAGED) return;
        state = NOT_ENGAGED;
        Reference.alertManager.messageQueued("'Add polygon' function cancelled.");
        Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
    }
    
}
