import java.util.Vector;

// This class describes the clipboard used for inter-object copy & paste operations. The clipboard stores the polygons selected by the user (using the Object Editor), along with the location of the locator at the time of copying (so that the polygons are pasted at new location relative to this). The user pastes the polygons into the active Polygon Group by using the Object Editor.


class Clipboard3DMatrix {

	// Variables...
	Vector polygons;	// This vector contains references to the copied Polygon objects.
	/**
	 * These values record the locator position at copy time. Paste shifts polygons by how far the
	 * locator has moved since then.
	 */
	float locatorX, locatorY, locatorZ;

	public Clipboard3DMatrix(){
		polygons = new Vector();
	}


	// COPY SELECTED POLYGONS TO CLIPBOARD
	// This procedure puts the polygons that are selected in Model3DMatrix into the clipboard Clipboard3DMatrix.
	public void copySelectedPolygonsToClipboard(){
		PolygonGroup polygonGroup;
		Polygon pg3d;
		PolygonIterator iter;
		int k;

		// An empty selection returns early, leaving the previous clipboard contents and locator
		// position intact.
		if(Reference.objectEditor.selectedPolygons.size() == 0){
			return;
		}

		// Only references are stored. Later edits to the original polygons change what gets
		// pasted, and cut polygons stay available after deletion.
		polygons = new Vector();
		iter = new PolygonIterator(Reference.model3DMatrix, PolygonIterator.ACTIVE_POLYGON_GROUPS);
		while(true){
			// Go through each polygon group.
			polygonGroup = iter.nextPolygonGroup();
			if(polygonGroup == null){
				break;
			}
			// Go through each polygon in the group and add the selected polygons to the clipboard.
			for(k=0; k<polygonGroup.polygons.size(); k++){
				pg3d = (Polygon)polygonGroup.polygons.elementAt(k);
				if(pg3d.selected == true){
					polygons.add(pg3d);
				}
			}
		}

		// Record the location of the locator during this copy operation. These values are later used to shift polygons to be pasted.
		this.locatorX = Reference.locatorWindow.x;
		this.locatorY = Reference.locatorWindow.y;
		this.locatorZ = Reference.locatorWindow.z;

		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}


	// CUT SELECTED POLYGONS TO CLIPBOARD
	// This procedure performs the copy operation described by the method "copySelectedPolygonsToClipboard()" and then it deletes the selected polygons from Model3DMatrix.
	public void cutSelectedPolygonsToClipboard(){

		copySelectedPolygonsToClipboard();
		// The copy must come first, because it reads the selected flags that the delete clears
		// away.
		Reference.objectEditor.deleteSelectedPolygons(false);
	}


	// PASTE POLYGONS FROM CLIPBOARD TO MODEL3DMATRIX
	// This procedure takes polygons from the clipboard Clipboard3DMatrix and inserts them into the active Polygon Group (which is defined by the Object Editor). It generates copies of the polygons in the clipboard, shifted by the movement of the locator since copying. Everything else is deselected and the new polygons' vertexes are selected.
	public void pastePolygonsFromClipboardToModel3DMatrix(){
		PolygonGroup polygonGroup;
		Polygon pg3d;
		int i;
		Vertex v1, v2, v3;
		JCColor color;
		float xD, yD, zD;

		// Get the active Polygon Group object.
		polygonGroup = Reference.objectEditor.singleActivePolygonGroup();
		// Without exactly one active group nothing changes and an alert is queued. An empty
		// clipboard, by contrast, still deselects everything.
		if(polygonGroup == null){
			Reference.alertManager.messageQueued("There must be exactly one Polygon Group activated before you can paste polygons.");
			return;
		}

		// Deselect everything (on the assumption that the pasted polygons will become selected).
		Reference.objectEditor.deselectAllPolygonsAndVertexes();

		// Determine the new location of the pasted objects according to the whereabouts of the locator.
		xD = Reference.locatorWindow.x - this.locatorX;
		// For example, copying at (1,2,3) with the locator now at (4,2,0) shifts every vertex by
		// (3,0,-3).
		yD = Reference.locatorWindow.y - this.locatorY;
		zD = Reference.locatorWindow.z - this.locatorZ;

		// Go through each polygon within the clipboard.
		for(i=0; i<polygons.size(); i++){
			pg3d = (Polygon)polygons.elementAt(i);
			// New vertices and a new colour are built, so the clipboard polygons are never
			// modified and can be pasted repeatedly.
			v1 = new Vertex(pg3d.v1.x + xD, pg3d.v1.y + yD, pg3d.v1.z + zD);
			v2 = new Vertex(pg3d.v2.x + xD, pg3d.v2.y + yD, pg3d.v2.z + zD);
			v3 = new Vertex(pg3d.v3.x + xD, pg3d.v3.y + yD, pg3d.v3.z + zD);
			color = new JCColor(pg3d.color);
			// Add this polygon to the active polygon group.
			Reference.objectEditor.addArbitraryPolygonAndSelectVertexes(polygonGroup, v1, v2, v3, color);
		}

		// Update the polygon selection so that the pasted polygons become selected.
		Reference.objectEditor.selectedPolygons.updateSelection();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}
}
