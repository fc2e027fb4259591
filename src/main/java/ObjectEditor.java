/*
 * Edits the 3D model held in Reference.model3DMatrix: it keeps the vertex and polygon selections,
 * turns mouse positions in the orthographic views into studio coordinates, moves, selects, adds
 * and deletes geometry in the active polygon groups, and manages guidelines and polygon colors.
 * Most edits walk the active groups with a PolygonIterator, change the Vertex objects in place,
 * then ask Environment to redraw the views on the next cycle. getAxisID and screenPosToStudioPos
 * are shared by every mouse-driven method to pick the view plane and convert pixels. The polygon
 * selection follows the vertex selection: after vertexes are selected,
 * selectedPolygons.updateSelection() is called so the polygon set matches.
 */
import java.util.Vector;

class ObjectEditor{
	
	/***********************************************/
	/*          Public instance variables          */
	/***********************************************/
	
	public SelectedVertexes selectedVertexes = new SelectedVertexes();
	/**
	 * Polygon selection is refreshed from the vertex selection through updateSelection() rather
	 * than edited directly; the color methods read from it.
	 */
	public SelectedPolygons selectedPolygons = new SelectedPolygons();
	
	/**
	 * Guidelines are kept in this array with numberOfGuidelines counting the filled slots from
	 * index 0; addGuideline doubles the array when it is full, so entries past the count are null.
	 */
	public Guideline[] guideline = new Guideline[100];
	public int numberOfGuidelines = 0;		
	
	public Builder builder = new Builder();
	public PolygonCreator polygonCreator = new PolygonCreator();
	public PerspectiveViewPolygonSelector perspectiveViewPolygonSelector = new PerspectiveViewPolygonSelector();

	/***********************************************/
	/*                Constructor                  */
	/***********************************************/
	public ObjectEditor(){
	}
	
	/***********************************************/
	/*           Various public methods            */
	/***********************************************/
	public void setGuidelineVisibility(boolean newSetting){
		// Display of guidelines is delegated wholly to the display window; the guideline array
		// here is not touched.
		Reference.displayWindow.showGuidelines(newSetting);
	}
	
	/*********************************************************************************************************************/
	/* Reports the current grid synchronization state and passes the new setting on to the vertex window				 */
	/*********************************************************************************************************************/
	public void lockToGrid(boolean newSetting){
		// The message is built from the grid state read before the new setting is passed to the
		// vertex window on the last line; the help text is appended only when help is enabled.
		String toDisplay = "Grid snychronization off.";
		if (Reference.vertexWindow.getSyncToGrid()){
			toDisplay = "Grid synchronization on.";
			if (Reference.helpBrowser.isHelpEnabled()){
				toDisplay += " Vertexes will be locked to the grid when moved via the Vertex/Polygon Mover window.";
			}
		}
		Reference.terminalWindow.println(toDisplay);
		
		Reference.vertexWindow.syncToGrid(newSetting);
	}

	/*********************************************************************************************************************/
	/* Sets one coordinate of all selected vertexes to the given value													 */
	/*********************************************************************************************************************/
	public void setVertexPosition(String xValue, int axis){
		// The count is read once and reused by the y and z loops and by the closing message; an
		// empty selection stops here before the string is parsed.
		int numberOfSelectedVertexes = selectedVertexes.size();
		if (numberOfSelectedVertexes == 0){
			Reference.terminalWindow.println("No vertexes selected.");
			return;
		}
		float value = 0.0f;
		// A string that does not parse as a float queues an alert and returns with every vertex
		// unchanged, so nothing is moved partially.
		try{
			value = Float.parseFloat(xValue);
		}catch (Exception e){
			Reference.alertManager.messageQueued("Invalid number '"+xValue+"'. No vertexes will be moved.");
			return;
		}
		
		// Axis 0, 1 and 2 select the x, y and z field; every selected vertex gets the same
		// absolute value, so e.g. "2.5" on axis 1 flattens them all onto the plane y=2.5.
		if (axis == 0){ //x axis
			for(int i = 0; i < selectedVertexes.size(); i++){
				((Vertex)selectedVertexes.elementAt(i)).x = value;
			}
		}else if(axis == 1){ //y axis
			for(int i = 0; i < numberOfSelectedVertexes; i++){
				((Vertex)selectedVertexes.elementAt(i)).y = value;
			}
		}else if(axis == 2){ // z axis
			for(int i = 0; i < numberOfSelectedVertexes; i++){
				((Vertex)selectedVertexes.elementAt(i)).z = value;
			}
		}
		
		if (numberOfSelectedVertexes == 1){
			Reference.terminalWindow.println("Vertex moved.");
		}else{
			Reference.terminalWindow.println("All selected vertexes moved.");
		}
		
		Environment.viewWindowsRequestedForUpdateNextCycle();
	}
	
	/*********************************************************************************************************************/
	/* Starts polygon creation if exactly one polygon group is active													 */
	/*********************************************************************************************************************/
	public void addPolygon(){
		// Polygon creation needs exactly one active group; with zero or several active groups
		// singleActivePolygonGroup returns null and the creator is never started.
		PolygonGroup activePolygonGroup = singleActivePolygonGroup();
		
		if (activePolygonGroup == null){
			Reference.alertManager.messageQueued("The polygon cannot be added. There must be only one Polygon Group active.");
			return;
		}
		
		polygonCreator.addPolygonButtonPressed();
		
	}	
	
	public boolean addArbitraryPolygonRelativeToLocator(PolygonGroup polygonGroup, Vertex v1, Vertex v2, Vertex v3, JCColor color){
		// The three vertexes are shifted in place by the locator position, so the caller passes
		// offsets and gets back the same objects holding absolute coordinates; e.g. v1 (1,0,0)
		// with the locator at (5,5,5) becomes (6,5,5).
		LocatorWindow locatorWindow = Reference.locatorWindow;
		
		v1.x += locatorWindow.x;
		v1.y += locatorWindow.y;
		v1.z += locatorWindow.z;

		v2.x += locatorWindow.x;
		v2.y += locatorWindow.y;
		v2.z += locatorWindow.z;

		v3.x += locatorWindow.x;
		v3.y += locatorWindow.y;
		v3.z += locatorWindow.z;
		
		return addArbitraryPolygonAndSelectVertexes(polygonGroup, v1, v2, v3, color);

	}
	
	public boolean addArbitraryPolygonAndSelectVertexes(PolygonGroup polygonGroup, Vertex v1, Vertex v2, Vertex v3, JCColor color){
		// The vertexes are added to the selection before the polygon exists; since the polygon is
		// built from a constructor call, the returned flag is true whenever no exception escapes.
		selectVertex(v1);
		selectVertex(v2);
		selectVertex(v3);
		Polygon newPolygon = addArbitraryPolygon(polygonGroup, v1, v2, v3, color);
		return newPolygon != null;
	}

	public Polygon addArbitraryPolygon(PolygonGroup polygonGroup, Vertex v1, Vertex v2, Vertex v3, JCColor color){
		return addArbitraryPolygonNoSelect(polygonGroup, v1, v2, v3, color);
	}

	/**
	 * Builds a triangle from the three given vertexes and appends it to the group without touching
	 * either selection list.
	 */
	public Polygon addArbitraryPolygonNoSelect(PolygonGroup polygonGroup, Vertex v1, Vertex v2, Vertex v3, JCColor color){
		
		Polygon newPolygon = new Polygon(v1, v2, v3, color);
		polygonGroup.addPolygon(newPolygon);
		return newPolygon;		
	}
	
	public void deleteSinglePolygon(Polygon polygonToDelete){
		// A null argument only queues an alert; nothing is searched or removed.
		if (polygonToDelete == null){
			Reference.alertManager.messageQueued("ObjectEditor.deleteSinglePolygon(..) received a null polygon.");
			return;
		}
		
		// Only active groups are searched and the match is by object identity, so an equal-looking
		// polygon in another group is never removed.
		PolygonIterator polygonIterator = new PolygonIterator(Reference.model3DMatrix, PolygonIterator.ACTIVE_POLYGON_GROUPS);
		PolygonGroup group;
		while ((group = polygonIterator.nextPolygonGroup()) != null){
			for(int j = 0; j < group.polygons.size(); j++){
				Polygon polygon = (Polygon)group.polygons.elementAt(j);
				if (polygon == polygonToDelete){
					// Returning right after the removal means the loop never continues over the
					// shifted Vector, and the polygon selection is refreshed so it no longer lists
					// the removed polygon.
					group.polygons.remove(polygon);
					selectedPolygons.updateSelection();
					return;
				}
			}
		}
		Reference.alertManager.messageQueued("ObjectEditor.deleteSinglePolygon(..) could not find the polygon in any active polygon group.");
	}
	
	/*********************************************************************************************************************/
	/* Deletes all selected polygons from the active polygon groups														 */
	/*********************************************************************************************************************/
	public void deleteSelectedPolygons(boolean recordUndo){
		// An empty selection returns before any undo snapshot is taken, so no empty undo step is
		// recorded.
		if (selectedPolygons.size() == 0){
			return;
		}
		
		if (recordUndo){
			// The snapshot is taken before any removal so undoing restores the polygons deleted
			// below.
			Reference.undo3DMatrix.createUndoSavedInstance("delete polygons");
		}
		
		PolygonIterator polygonIterator = new PolygonIterator(Reference.model3DMatrix, PolygonIterator.ACTIVE_POLYGON_GROUPS);
		PolygonGroup group;
		while ((group = polygonIterator.nextPolygonGroup()) != null){
			// The loop runs backward because removeElementAt shifts later elements down; going
			// forward would skip the polygon that moves into index j after a removal.
			for(int j = group.polygons.size() - 1; j >= 0; j--){
				Polygon polygon = (Polygon)group.polygons.elementAt(j);
				if (polygon.selected){
					group.polygons.removeElementAt(j);
				}
			}
		}
		// Clearing both selections after the removal keeps them from still listing polygons and
		// vertexes that are no longer in any group.
		deselectAllPolygonsAndVertexes();
		Environment.viewWindowsRequestedForUpdateNextCycle();
		
	}	

	
	/**
	 * Returns true when the mouse lies within 3 screen pixels, on both screen axes, of any
	 * selected vertex as projected into this view's plane.
	 */
	public boolean mouseCloseToAnySelectedVertex(JCWindow window, int mouseX, int mouseY){
		float vx = screenPosToStudioPos(window, mouseX, mouseY, 0);
		float vy = screenPosToStudioPos(window, mouseX, mouseY, 1);			
		int axis = getAxisID(window.nameID);
		for(int i = 0; i < selectedVertexes.size(); i++){
			Vertex vertex = (Vertex)selectedVertexes.elementAt(i);
			float difx = 0;
			float dify = 0;
			switch(axis){
				case 0: // on the y-z axis
					difx = vx - vertex.y;
					dify = vy - vertex.z;
					break;
				case 1: // on the x-z axis
					difx = vx - vertex.x;
					dify = vy - vertex.z;
					break;
				case 2: // on the x-y axis
					difx = vx - vertex.x;
					dify = vy - vertex.y;
					break;
			}
			// Multiplying the studio difference by the view scale and dividing by the anti-alias
			// level turns it back into screen pixels; e.g. a difference of 0.5 at scale 8 and
			// level 2 is 2 pixels, inside the 3-pixel box.
			difx = difx * Renderer.scale[axis] / window.antiAliasedLevel;
			dify = dify * Renderer.scale[axis] / window.antiAliasedLevel;	

			if (Math.abs(difx) <= 3.0f && Math.abs(dify) <= 3.0f){
				return true;							
			}
		}
		return false;
	}

	/**
	 * Same 3-pixel test as above, but against every vertex of every polygon as drawn by each
	 * active transposed representation, in all groups rather than only active ones.
	 */
	public boolean mouseCloseToAnyVertexOfActiveTransposedRepresentations(JCWindow window, int mouseX, int mouseY){
		float vx = screenPosToStudioPos(window, mouseX, mouseY, 0);
		float vy = screenPosToStudioPos(window, mouseX, mouseY, 1);			
		int axis = getAxisID(window.nameID);
		
		// One scratch vertex is reused for every corner, so the transform below is applied to it
		// and never to the polygon's own vertexes.
		Vertex currentVertex = new Vertex(0.0f,0.0f,0.0f);
		
		PolygonIterator polygonIterator = new PolygonIterator(Reference.model3DMatrix, PolygonIterator.ALL_POLYGON_GROUPS);
		PolygonGroup group;
		while ((group = polygonIterator.nextPolygonGroup()) != null){
			for(int i = 0; i < group.transposedRepresentations.size(); i++){
				PolygonGroupRepresentation transposition = (PolygonGroupRepresentation)group.transposedRepresentations.elementAt(i);
				if (!transposition.active){
					continue;
				}
				for(int j = 0; j < group.polygons.size(); j++){
					Polygon polygon = (Polygon)group.polygons.elementAt(j);
					// q picks v1, v2 and v3 in turn so each corner of the triangle is tested.
					for(int q = 0; q < 3; q++){
						if (q == 0){
							currentVertex.set(polygon.v1);
						}else if (q == 1){
							currentVertex.set(polygon.v2);
						}else{
							currentVertex.set(polygon.v3);
						}
						
						currentVertex.transform(transposition.transformationMatrix);
						
						float difx = 0;
						float dify = 0;
						switch(axis){
							case 0: // on the y-z axis
								difx = vx - currentVertex.y;
								dify = vy - currentVertex.z;
								break;
							case 1: // on the x-z axis
								difx = vx - currentVertex.x;
								dify = vy - currentVertex.z;
								break;
							case 2: // on the x-y axis
								difx = vx - currentVertex.x;
								dify = vy - currentVertex.y;
								break;
						}
						difx = difx * Renderer.scale[axis] / window.antiAliasedLevel;
						dify = dify * Renderer.scale[axis] / window.antiAliasedLevel;	
						if (Math.abs(difx) <= 3.0f && Math.abs(dify) <= 3.0f){
							return true;							
						}
					}
				}
			}
				
		}
		return false;
	}
	
	/*********************************************************************************************************************/
	/* Activates the non-direct representation whose centroid is nearest to the mouse position.							 */
	/*********************************************************************************************************************/
	public void activateNearestRepresentationToMousePosition(JCWindow window, int mouseX, int mouseY){
		PolygonGroupRepresentation minDistanceRepresentation = null;
		float minDistance = Float.MAX_VALUE;
		// The mouse is converted to a full 3D point, with the axis that the view does not show
		// taken from the locator position.
		Vertex mousePosition = screenPosToStudioPos(window, mouseX, mouseY);
		
		Vector allTransposedRepresentations = PolygonGroupRepresentation.allPolygonGroupRepresentations(Reference.model3DMatrix);
		for(int i = 0; i < allTransposedRepresentations.size(); i++){
			PolygonGroupRepresentation representation = (PolygonGroupRepresentation)allTransposedRepresentations.elementAt(i);
			if (representation.isDirectRepresentation()){
				continue;
			}
			
			//the centroid is approximated from the first vertex of each polygon
			Vertex currentCentroid = new Vertex(0.0f, 0.0f, 0.0f);
			// The centroid averages only the v1 corner of each polygon; e.g. two polygons whose v1
			// are (0,0,0) and (2,4,0) give (1,2,0), which is then moved by the representation's
			// matrix.
			for(int j = 0; j < representation.parentPolygonGroup.polygons.size(); j++){
				Polygon polygon = (Polygon)representation.parentPolygonGroup.polygons.elementAt(j);
				currentCentroid.x += polygon.v1.x;
				currentCentroid.y += polygon.v1.y;
				currentCentroid.z += polygon.v1.z;
			}
			currentCentroid.x /= representation.parentPolygonGroup.polygons.size();
			currentCentroid.y /= representation.parentPolygonGroup.polygons.size();
			currentCentroid.z /= representation.parentPolygonGroup.polygons.size();
			
			currentCentroid.transform(representation.transformationMatrix);
			
			float distance = currentCentroid.distanceTo(mousePosition);
			// The strict comparison keeps the first representation found when two are equally
			// distant.
			if (distance < minDistance){
				minDistance = distance;
				minDistanceRepresentation = representation;
			}
		}
		if (minDistanceRepresentation != null){
			minDistanceRepresentation.setActive();
		}
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}

	/*********************************************************************************************************************/
	/* Moves the selected vertexes within the plane of the given view, ignoring the grid.								 */
	/*********************************************************************************************************************/
	public void moveSelectedVertexes(int axis, int amountX, int amountY){
		// The raw amounts are divided by 10 before scaling by the movement step, so e.g. amountX
		// 20 with a step of 0.5 moves by 1.0.
		float movementX = (amountX / 10f) * Reference.vertexWindow.getMovement();
		float movementY = (amountY / 10f) * Reference.vertexWindow.getMovement();
		
		// The two in-plane amounts go to the axes this view shows: view 0 moves y and z, view 1
		// moves x and z, view 2 moves x and y; any other axis moves nothing.
		switch(axis){
			case 0:
				moveSelectedVertexesIgnoringGrid(0, movementX, movementY);
				break;
			case 1:
				moveSelectedVertexesIgnoringGrid(movementX, 0, movementY);
				break;
			case 2:
				moveSelectedVertexesIgnoringGrid(movementX, movementY, 0);
				break;
		}
	}
	
	/**
	 * Moves the selection along one axis by amount steps of the vertex window's movement value,
	 * snapping to the grid only when grid sync is on and the selection is one vertex or a set of
	 * coincident vertexes.
	 */
	public void moveSelectedVertexes(int axis, int amount){
		if (selectedVertexes.size() == 0){
			return;
		}
		float movement = Reference.vertexWindow.getMovement() * amount;
		
		float correctedOffset;
		boolean singleVertexOrGroupSelected = singleVertexOrGroupSelected();
		if (Reference.vertexWindow.getSyncToGrid() &&  singleVertexOrGroupSelected){
			float parentPoint = 0.0f;
			
			
			// The first selected vertex supplies the position that is snapped; the same offset is
			// then added to every selected vertex, which is why snapping is limited to coincident
			// selections.
			Vertex referenceVertex = (Vertex)selectedVertexes.elementAt(0);
			switch(axis){
				case 0:
					parentPoint = referenceVertex.x;
					break;
				case 1:
					parentPoint = referenceVertex.y;
					break;
				case 2:
					parentPoint = referenceVertex.z;
					break;
			}
			
			//snap to the next grid line
			float tolerance = 0.00000001f;
			// The offset moves the point to the next multiple of the step in the step's direction;
			// e.g. step 0.5 at 1.2 gives 0.5*floor(2.4)=1.0, minus 1.2, plus 0.5, an offset of 0.3
			// landing on 1.5; step -0.5 at 1.2 gives -0.5*floor(-2.4)=1.5, minus 1.2, minus 0.5,
			// an offset of -0.2 landing on 1.0.
			correctedOffset = movement * (float)Math.floor((parentPoint / movement));
			correctedOffset -= parentPoint;
			correctedOffset += movement;
			// A near-zero offset from float rounding is replaced by a full step so the key press
			// still moves the vertexes.
			if (Math.abs(correctedOffset) < tolerance){
				correctedOffset = movement; 
			}

		}else{
			correctedOffset = movement;
		}
		
		// Each vertex gets the same offset on the chosen axis; an axis outside 0 to 2 leaves them
		// unchanged.
		for(int i = 0; i < selectedVertexes.size(); i++){
			
			Vertex selectedVertex = (Vertex)selectedVertexes.elementAt(i); 
			switch(axis){
				case 0:
					selectedVertex.x += correctedOffset;
					break;
				case 1:
					selectedVertex.y += correctedOffset;
					break;
				case 2:
					selectedVertex.z += correctedOffset;
					break;
			}
		}
		displayCoords();
		Environment.viewWindowsRequestedForUpdateNextCycle();
	}
	
	/**
	 * Adds the same amount on all three axes to every selected vertex with no grid snapping;
	 * callers pass 0 for the axis the view does not show.
	 */
	private void moveSelectedVertexesIgnoringGrid(float byX, float byY, float byZ){
		for(int i = 0; i < selectedVertexes.size(); i++){			
			Vertex selectedVertex = (Vertex)selectedVertexes.elementAt(i); 
			selectedVertex.x += byX;
			selectedVertex.y += byY;
			selectedVertex.z += byZ;
		}
		displayCoords();
		Environment.viewWindowsRequestedForUpdateNextCycle();
	}
	
	public void displayCoords(){
		// The vertex window is refreshed only when something is selected, so an empty selection
		// leaves its last values in place.
		if (selectedVertexes.size() == 0){
			return;
		}
		Reference.vertexWindow.update();
	}
	
	/**
	 * True for a single vertex, or for several vertexes that all lie within 0.00001 of the first
	 * on each axis; e.g. (1,2,3) and (1,2,3.000005) count as one point, while an empty selection
	 * gives false.
	 */
	public boolean singleVertexOrGroupSelected(){
		if (selectedVertexes.size() == 0){
			return false;
		}
		if (selectedVertexes.size() == 1){
			return true;
		}
		Vertex reference = (Vertex) selectedVertexes.elementAt(0);
		float tolerance = 0.00001f;
		for(int i = 1; i < selectedVertexes.size(); i++){
			Vertex current = (Vertex) selectedVertexes.elementAt(i);
			if (Math.abs(reference.x - current.x) > tolerance){
				return false;
			}
			if (Math.abs(reference.y - current.y) > tolerance){
				return false;
			}
			if (Math.abs(reference.z - current.z) > tolerance){
				return false;
			}
		}
		return true;
	}
	
	
		
	/***********************************************/
	/*           Vertex Selection Commands         */
	/***********************************************/
	
	public final PolygonGroup singleActivePolygonGroup(){
		// Counts every active group while remembering the last one; the group is returned only
		// when the count is exactly 1, so both zero and several active groups give null.
		PolygonIterator iterator = new PolygonIterator(Reference.model3DMatrix, PolygonIterator.ACTIVE_POLYGON_GROUPS);
		PolygonGroup foundPolygonGroup = null;
		PolygonGroup polygonGroup;
		int numberOfActivePolygonGroups = 0;
	
		while((polygonGroup = iterator.nextPolygonGroup()) != null) {
			foundPolygonGroup = polygonGroup;
			numberOfActivePolygonGroups++;
		}
		
		if (numberOfActivePolygonGroups == 1){
			return foundPolygonGroup;
		}else{
			return null;
		}
	}
	
	public final void selectVertex(Vertex vertex){
		// The contains check keeps a vertex shared by several polygons from being listed twice.
		if (!selectedVertexes.contains(vertex)){
			selectedVertexes.add(vertex);
		}
	}
	
	public final void deselectVertex(Vertex vertex){
		// Removal is tried only when the vertex's own selected flag is set.
		if (vertex.selected){
			selectedVertexes.remove(vertex);
		}
	}		
	
	public void deselectAllPolygonsAndVertexes(){
		selectedVertexes.deselect();
		selectedPolygons.deselect();
	}
	
	/**
	 * Deselect wins over select; when selecting, the checked selectVertex is used if the caller
	 * asked for immediate reselection, otherwise the vertex is added straight to the list.
	 */
	private final void selectOrDeselectVertex(Vertex vertex, boolean deselectItem, boolean immediatelyReselectVertexes){
		if (deselectItem){
			deselectVertex(vertex);
		}else if(immediatelyReselectVertexes){
			selectVertex(vertex);
		}else{
			selectedVertexes.add(vertex);
		}
	}	
	
	public void selectAllVertexesAndPolygons(){
		PolygonIterator polygonIterator = new PolygonIterator(Reference.model3DMatrix, PolygonIterator.ACTIVE_POLYGON_GROUPS);
		PolygonGroup polygonGroup;
		
		// The selection is cleared first so that only vertexes of the currently active groups end
		// up selected.
		deselectAllPolygonsAndVertexes();
		while((polygonGroup = polygonIterator.nextPolygonGroup()) != null) {
			for(int i = 0; i < polygonGroup.polygons.size(); i++){
				Polygon polygon = (Polygon) polygonGroup.polygons.elementAt(i);
				for(int j = 0; j < 3; j++){
					Vertex vertex = null;
					if (j == 0){
						vertex = polygon.v1;
					}else if (j == 1){
						vertex = polygon.v2;
					}else{
						vertex = polygon.v3;
					}
					// The polygon set is rebuilt once after all vertexes are added rather than per
					// vertex.
					selectOrDeselectVertex(vertex, false, false);
				}
			}

		}
		selectedPolygons.updateSelection();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}
	
	
	public void selectVertexesWithinRectangle(JCWindow window, int x1, int y1, int x2, int y2, boolean deselectItem){
		//General tip: to convert a mouse position within an orthogonal view to equivolent
		//studio vertex coordinates in the same units, call the screenPosToStudioPos. 
		
		boolean immediatelyReselectVertexes = Environment.shiftKeyPressed || Environment.altKeyPressed;
		
		//if a selection box was created without pressing the shift or alt button,
		//it must mean the user wants to select all the vertexes within that box
		//(aka no shift + normal select).  For this to work, we must deselect everything
		//and begin the selection.
		if (!Environment.shiftKeyPressed && !Environment.altKeyPressed){
			// Without shift or alt the rectangle replaces the old selection; with either key held
			// it adds to or removes from what is already selected.
			deselectAllPolygonsAndVertexes();
		}
		
		if (deselectItem){
			// Deselecting with nothing selected has no work to do, so it returns before any
			// conversion or redraw.
			if (selectedVertexes.size() == 0){
				return;
			}
		}

		
		int axisID = getAxisID(window.nameID);
		
		float x1Studio = screenPosToStudioPos(window, x1, y1, 0);
		float y1Studio = screenPosToStudioPos(window, x1, y1, 1);
		float x2Studio = screenPosToStudioPos(window, x2, y2, 0);
		float y2Studio = screenPosToStudioPos(window, x2, y2, 1);
		
		// The corners are swapped so x1/y1 hold the minimum and x2/y2 the maximum, letting the box
		// be dragged in any direction.
		if (x2Studio < x1Studio){
			float temp = x1Studio;
			x1Studio = x2Studio;
			x2Studio = temp;
		}
		if (y2Studio < y1Studio){
			float temp = y1Studio;
			y1Studio = y2Studio;
			y2Studio = temp;
		}
		
		boolean atLeastOnePolygonGroup = false;
		
		PolygonIterator polygonIterator = new PolygonIterator(Reference.model3DMatrix, PolygonIterator.ACTIVE_POLYGON_GROUPS);
		PolygonGroup polygonGroup;
		while((polygonGroup = polygonIterator.nextPolygonGroup()) != null) {
			atLeastOnePolygonGroup = true;
			for(int i = 0; i < polygonGroup.polygons.size(); i++){
				Polygon polygon = (Polygon) polygonGroup.polygons.elementAt(i);
				for(int j = 0; j < 3; j++){
					Vertex vertex = null;
					if (j == 0){
						vertex = polygon.v1;
					}else if (j == 1){
						vertex = polygon.v2;
					}else{
						vertex = polygon.v3;
					}
					// The rectangle is tested against the two coordinates the view shows,
					// inclusive at both ends: y-z for view 0, x-z for view 1, x-y for view 2.
					switch(axisID){
						case 0:
							if(vertex.y >= x1Studio && vertex.y <= x2Studio && vertex.z >= y1Studio && vertex.z <= y2Studio){
								selectOrDeselectVertex(vertex, deselectItem, immediatelyReselectVertexes);							
							}					
							break;
						case 1:
							if(vertex.x >= x1Studio && vertex.x <= x2Studio && vertex.z >= y1Studio && vertex.z <= y2Studio){
								selectOrDeselectVertex(vertex, deselectItem, immediatelyReselectVertexes);
							}					
							break;
						case 2:
							if(vertex.x >= x1Studio && vertex.x <= x2Studio && vertex.y >= y1Studio && vertex.y <= y2Studio){
								selectOrDeselectVertex(vertex, deselectItem, immediatelyReselectVertexes);
							}					
							break;				
					}
				}
			}
		}
		
		// With no active group there is nothing to pick from, so help text is shown instead of
		// refreshing selections and views.
		if (!atLeastOnePolygonGroup){
			Reference.helpBrowser.help("To select individual polygons or vertexes "+
					"you must use the Object Browser to activate a Direct Representation of a Polygon Group.",
					"help_selectingPolygonsAndVertexes.html");
		}else{
			selectedPolygons.updateSelection();
			Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
			displayCoords();
		}
		
	}
	
	public void selectPolygonsWithinRectangle(JCWindow window, int x1, int y1, int x2, int y2, boolean deselectItem){
		// Only queues a message; neither selection is changed.
		Reference.alertManager.messageQueued("The polygon selection feature is no longer supported. To select polyons " +
				"simply select all vertexes that define the polygon.");
	}	
	
	/***********************************************/
	/*      Guideline and mouse-click logic        */
	/***********************************************/
	public void mouseClicked(JCWindow window, int mouseX, int mouseY){
		// Positions relative to the window are used for the edge test, while the studio positions
		// become the guideline's plane.
		int mouseXRelative = mouseX - window.xPosition;
		int mouseYRelative = mouseY - window.yPosition;
		
		float mouseXStudio = screenPosToStudioPos(window, mouseX, mouseY, 0);
		float mouseYStudio = screenPosToStudioPos(window, mouseX, mouseY, 1);
		
		
		//we only add guidelines when clicking near the edges of the view windows
		int extent = Global.guidelineSelectRegionWidth;
		int axis = getAxisID(window.nameID);
		
		// A click within extent pixels of the top or bottom edge places a plane at the horizontal
		// studio position: y for view 0, x for views 1 and 2. This branch is tested first, so a
		// corner click always takes it; the strict bounds leave out the border pixels 0, h and w.
		if ((mouseYRelative < extent && mouseYRelative > 0) || (mouseYRelative > window.h - extent && mouseYRelative < window.h)){
			switch(axis){
				case 0: // y-z axis
					addGuideline(1, mouseXStudio);
					break;
				case 1: // x-z axis
					addGuideline(0, mouseXStudio);
					break;
				case 2: // x-y axis
					addGuideline(0, mouseXStudio);
					break;
			}
		}else if ((mouseXRelative < extent && mouseXRelative > 0) || (mouseXRelative > window.w - extent && mouseXRelative < window.w)){
			switch(axis){
				case 0: // y-z axis
					addGuideline(2, mouseYStudio);
					break;
				case 1: // x-z axis
					addGuideline(2, mouseYStudio);
					break;
				case 2: // x-y axis
					addGuideline(1, mouseYStudio);
					break;
			}
		}
	}
	
	public void addGuideline(int which, float position){
		// When the array is full its length doubles, e.g. 100 slots become 200, and the filled
		// entries are copied across.
		if (numberOfGuidelines == guideline.length){
			Guideline[] larger = new Guideline[guideline.length * 2];
			System.arraycopy(guideline, 0, larger, 0, numberOfGuidelines);
			guideline = larger;
		}
		guideline[numberOfGuidelines++] = new Guideline(which, position);
		// which indexes this table, so it must be 0, 1 or 2 for x, y or z; the guideline is
		// already stored before the lookup.
		String[] map = {"x", "y", "z"};
		Reference.terminalWindow.println("Guideline added (plane at " + map[which] + "=" + position + ").");
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}	
	
	/***********************************************/
	/*               Miscellaneous                 */
	/***********************************************/	
	public final boolean isVertexSelected(Vertex v){
		return v.selected;
	}
	
	public final boolean isPolygonSelected(Polygon v){
		return v.selected;
	}
	
	/***********************************************/
	/*         Tip: Coordinate conversions         */
	/***********************************************/	
	
	public Vertex screenPosToStudioPos(JCWindow s, int mouseX, int mouseY){
		int axis = getAxisID(s.nameID);
		switch(axis){
			case 0: // on the y-z axis
				return new Vertex(Reference.locatorWindow.x, screenPosToStudioPos(s, mouseX, mouseY, 0), screenPosToStudioPos(s, mouseX, mouseY, 1));
			case 1: // on the x-z axis
				return new Vertex(screenPosToStudioPos(s, mouseX, mouseY, 0), Reference.locatorWindow.y, screenPosToStudioPos(s, mouseX, mouseY, 1));
			case 2: // on the x-y axis
				return new Vertex(screenPosToStudioPos(s, mouseX, mouseY, 0), screenPosToStudioPos(s, mouseX, mouseY, 1), Reference.locatorWindow.z);
		}	
		
		return null;		
	}
	
	/*********************************************************************************************************************/
	/* Converts a screen location within an orthographic view window into equivolent studio vertex coordinates.  		 */
	/*********************************************************************************************************************/	
	public float screenPosToStudioPos(JCWindow s, int mouseX, int mouseY, int coord){
		// The view's scale and two offsets come from Renderer for this axis, and the window's
		// anti-alias level scales the pixel distances.
		int axis = getAxisID(s.nameID);
	
		float offsetX = Renderer.scale[axis];
		float offsetY = Renderer.offsetX[axis];
		float offsetZ = Renderer.offsetY[axis];
		int scaleFactor = s.antiAliasedLevel;
		
		int xAxisDirection = 1;
		int yAxisDirection = 1;
		// Each view reads its own flip settings from Environment, which multiply the result and so
		// set the sign of each screen axis.
		switch(axis){
			case 0: // on the y-z axis
				xAxisDirection = Environment.yAxisFlippedYZView;
				yAxisDirection = Environment.zAxisFlippedYZView;
				break;
			case 1: // on the x-z axis
				xAxisDirection = Environment.xAxisFlippedXZView;
				yAxisDirection = Environment.zAxisFlippedXZView;
				break;
			case 2: // on the x-y axis
				xAxisDirection = Environment.xAxisFlippedXYView;
				yAxisDirection = Environment.yAxisFlippedXYView;
				break;
		}	

		if (coord == 0){	
			// The pixel distance from the window center is scaled by the anti-alias level, divided
			// by the view scale, and shifted by the offset; e.g. mouseX 150, xPosition 100, level
			// 2, width 200, scale 4, offset 5 gives ((50*2 - 200)/4 - 5) = -30 before the flip.
			return (((mouseX - s.xPosition) * scaleFactor - (s.w * scaleFactor / 2.0f)) / offsetX - offsetY) * xAxisDirection;
		}else if (coord == 1){
			return (((mouseY - s.yPosition) * scaleFactor - (s.h * scaleFactor / 2.0f)) / offsetX - offsetZ) * yAxisDirection;
		}
		// Any coord other than 0 or 1 yields 0.
		return 0.0f;
	
	}	
	

	/**
	 * "X" gives 0, "Y" gives 1 and every other name gives 2, so a view with an unknown name is
	 * treated as the x-y view; a null name throws NullPointerException from equals.
	 */
	public int getAxisID(String id){
		if (id.equals("X")){
			return 0;
		}else if (id.equals("Y")){
			return 1;
		}else{
			return 2;
		}	
	}
	
	/***********************************************/
	/*          Changing polygon colors            */
	/***********************************************/
		
	public void changeColorOfSelectedPolygons(int channel, int amount){
		// An empty selection queues instructions and returns without requesting a redraw.
		if (selectedPolygons.size() == 0){
			Reference.alertManager.messageQueued("Please select at least one polygon by clicking the mouse over an Orthographic view window and dragging the selection box around the polygons you wish to select.");
			return;
		}
		
		for(int i = 0; i < selectedPolygons.size(); i++){
			Polygon p = (Polygon) selectedPolygons.elementAt(i);
			
			JCColor color = p.color;
			
			int red = color.red();
			int green = color.green();
			int blue = color.blue();
			int alpha = color.alpha();
			// Only the chosen channel is shifted and then clamped to 0 to 255, e.g. red 250 plus
			// 10 becomes 255 and 5 minus 20 becomes 0; any other channel number rewrites the color
			// unchanged.
			switch(channel){
				case 0:
					red += amount;
					if (red > 255){
						red = 255;
					}
					if (red < 0){
						red = 0;
					}
					break;
				case 1:
					green += amount;
					if (green > 255){
						green = 255;
					}
					if (green < 0){
						green = 0;
					}
					break;
				case 2:
					blue += amount;
					if (blue > 255){
						blue = 255;
					}
					if (blue < 0){
						blue = 0;
					}
					break;
				case 3:
					alpha += amount;
					if (alpha > 255){
						alpha = 255;
					}
					if (alpha < 0){
						alpha = 0;
					}
					break;
			}
			// The packed value is written into the existing color object, so every holder of that
			// object sees the change.
			p.color.color = FastColorUtilities.color(red, green, blue, alpha);	

		}
		Environment.viewWindowsRequestedForUpdateNextCycle();
	}

	public void setColorOfSelectedPolygons(int channel, String newStringValue){
		
		if (selectedPolygons.size() == 0){
			Reference.alertManager.messageQueued("Please select at least one polygon by clicking the mouse over an Orthographic view window and dragging the selection box around the polygons you wish to select.");
			return;
		}
		
		int newValue = 0;
		// Text that is not an integer, or a value outside 0 to 255, queues an alert and returns
		// before any polygon is changed.
		try{
			newValue = Integer.parseInt(newStringValue); 
		}catch (Exception e){
			Reference.alertManager.messageQueued("Invalid number '"+newStringValue+"'. This color value will be ignored.");
			return;
		}
		
		if (newValue < 0 || newValue > 255){
			Reference.alertManager.messageQueued("The color value is out of the range (0 to 255) and will be ignored.");
			return;
		}
		
		for(int i = 0; i < selectedPolygons.size(); i++){
			Polygon p = selectedPolygons.elementAt(i);
			JCColor color = p.color;
			// The other three channels are read back from the same color so only the chosen one is
			// replaced.
			switch(channel){
				case 0:
					
					p.color.color = FastColorUtilities.color(newValue, color.green(), color.blue(), color.alpha());
					break;
				case 1:
					
					p.color.color = FastColorUtilities.color(color.red(), newValue, color.blue(), color.alpha());

					break;
				case 2:
					
					p.color.color = FastColorUtilities.color(color.red(), color.green(), newValue, color.alpha());
					break;
				case 3:
					
					p.color.color = FastColorUtilities.color(color.red(), color.green(), color.blue(), newValue);
					break;
			}
		}	


		// The label stays empty for a channel number outside 0 to 3.
		String label = "";
		switch(channel){
			case 0:
				label = "Red";
				break;
			case 1:
				label = "Green";
				break;
			case 2:
				label = "Blue";
				break;
			case 3:
				label = "Alpha";
				break;
		}
		Reference.terminalWindow.println(label + " value of all selected polygons set to " + newValue + ".");
		Environment.viewWindowsRequestedForUpdateNextCycle(); 
		
	}
	
	public final void updateColorWindow(){
		// Does nothing when no window named "COL" exists.
		JCWindow colorWindow = Reference.gui.getWindow("COL");
		if (colorWindow == null){
			return;
		}
		
		// With zero or several polygons selected the four boxes are cleared, and the window is
		// flagged as not updated only for a box whose text actually changed.
		if (selectedPolygons.size() != 1){
			if (!colorWindow.getInputBox("COL_R").text.equals("")){
				colorWindow.getInputBox("COL_R").text = "";
				colorWindow.updated = false;
			}
			if (!colorWindow.getInputBox("COL_G").text.equals("")){
				colorWindow.getInputBox("COL_G").text = "";
				colorWindow.updated = false;
			}
			if (!colorWindow.getInputBox("COL_B").text.equals("")){
				colorWindow.getInputBox("COL_B").text = "";
				colorWindow.updated = false;
			}
			if (!colorWindow.getInputBox("COL_A").text.equals("")){
				colorWindow.getInputBox("COL_A").text = "";
				colorWindow.updated = false;
			}
		}else{
		
			
			// With exactly one polygon selected its four channels are written as text and the
			// window is always flagged.
			Polygon polygon = (Polygon) selectedPolygons.elementAt(0);			
			colorWindow.getInputBox("COL_R").text = "" + polygon.color.red();
			colorWindow.getInputBox("COL_G").text = "" + polygon.color.green();
			colorWindow.getInputBox("COL_B").text = "" + polygon.color.blue();
			colorWindow.getInputBox("COL_A").text = "" + polygon.color.alpha();
			colorWindow.updated = false;
			
		}
		
		
	}
	
}
