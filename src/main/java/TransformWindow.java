import java.util.Vector;

/**
 * Floating window of translate, rotate, scale and flip controls. Each operation goes to the single
 * active transposed representation's matrix if there is one, otherwise to the vertexes selected in
 * an orthographic view.
 */
class TransformWindow
	{
	public JCWindow window;

	public float rotationDegrees=45.0f;
	public float scaleFactor=1.1f;

	public TransformWindow()
		{
		create();
		}

	// a useful public interface for triggering the form from e.g. a menu item:
	public boolean isCreated()
		{
		// Created means a window object is held; destroy() clears it, so toggleCreated()
		// alternates between the two states.
		return (window==null)?false:true;
		}

	public void toggleCreated()
		{
		if (isCreated())
			{
			destroy();
			}
		else
			{
			create();
			}
		}

	public void create()
		{
		drawWindow();

		// if there is a saved previous position, move the window back to it:
		restorePosition();
		}

	// creates the window and moves it to the position of the last mouse click:
	public void createAndFetch()
		{
		create();

		// This runs after create(), so the last mouse click position overrides any restored
		// position.
		Reference.gui.changeWindowPosition("TRA",Environment.mouseXLastClicked,Environment.mouseYLastClicked,-1,-1,true);
		}

	public void destroy()
		{
		// Calling destroy when nothing is drawn does nothing and keeps the earlier saved position.
		if (window!=null)
			{
			// remember current position so it can be restored if the window is drawn again:
			savedX=window.xPosition;
			savedY=window.yPosition;

			window.destroy();
			window=null;
			}
		}

	/**
	 * -1 marks that nothing has been saved yet, so restorePosition() keeps the default 25,25 for
	 * that axis. Each axis is checked on its own.
	 */
	private int savedX=-1;
	private int savedY=-1;

	private void restorePosition()
		{
		if (savedX!=-1) window.xPosition=savedX;
		if (savedY!=-1) window.yPosition=savedY;
		}

	/* initial settings of the form */
	String inputBox_TRA_X="0";
	/**
	 * These values are put back into the form every time it is redrawn. Only the scale factor text
	 * is written back in the shown code, in scaleSelectedVertexes().
	 */
	String inputBox_TRA_Y="0";
	String inputBox_TRA_Z="0";
	String inputBox_SCALE_FACTOR="1.1";
	boolean checkBox_ABOUT_CENTER=true;
	boolean checkBox_ABOUT_LOCATOR=false;
	int pulldown_AFFECTS_COORDS=0;

	/**
	 * These must match the pulldown option order in drawWindow(), index 0 to 6. Reordering the
	 * options without changing these makes scaling affect the wrong axes.
	 */
	public static int ALL=0,X=1,Y=2,Z=3,XY=4,YZ=5,ZX=6;

	/**
	 * Also used to refresh the form: an existing window is destroyed and redrawn at the same
	 * position.
	 */
	public void drawWindow()
		{
		// take parameters from a current instance of the window to force the new instance to have the same positioning:
		int x=25;
		int y=25;
		if (window!=null)
			{
			x=window.xPosition;
			y=window.yPosition;
			window.destroy();
			}
	
		window=Reference.gui.addWindow("TRA",3,"Transformations",x,y,101,355,true);

		window.addTextElement("","Translate",20,16,JCColor.lightYellow);
	
		window.addTextElement("","x",4,29,JCColor.lightYellow);
		window.addTextElement("","y",4,42,JCColor.lightYellow);
		window.addTextElement("","z",4,55,JCColor.lightYellow);
		
		window.addInputBox("TRA_X",14,20,79,inputBox_TRA_X);
		window.addInputBox("TRA_Y",14,33,79,inputBox_TRA_Y);
		window.addInputBox("TRA_Z",14,46,79,inputBox_TRA_Z);

		window.addTextElement("","Apply",38,70,JCColor.lightYellow);
		window.addButton("TRA_APPLY_MINUS",71,60,13,12,"-",0,0);
		window.addButton("TRA_APPLY_PLUS",85,60,13,12,"+",0,0);
		
		window.addTextElement("","_________________",0,77,JCColor.lightYellow);

		window.addTextElement("","Rotate",30,88,JCColor.lightYellow);

		window.addButton("XY_ROT_PAD",23,93,51,12,"X/Y Pad",0,1);
		window.addButton("XZ_ROT_PAD",23,106,51,12,"X/Z Pad",0,1);
		window.addButton("YZ_ROT_PAD",23,119,51,12,"Y/Z Pad",0,1);

		window.addButton("ROT_Y_MINUS",28,136,13,13,"y",0,0);
		window.addButton("ROT_Y_PLUS",28,164,13,13,"y",0,0);
		window.addButton("ROT_X_MINUS",14,150,13,13,"x",0,0);
		window.addButton("ROT_X_PLUS",42,150,13,13,"x",0,0);
		window.addButton("ROT_Z_MINUS",65,136,13,13,"z",0,0);
		window.addButton("ROT_Z_PLUS",65,164,13,13,"z",0,0);

		// This is filled from rotationDegrees, not from the last entry, so a redraw resets the box
		// to 45.0.
		window.addInputBox("ROT_DEGREES",3,183,48,""+rotationDegrees);
		window.addTextElement("","degrees",54,192,JCColor.lightYellow);

		window.addTextElement("","_________________",0,200,JCColor.lightYellow);

		window.addTextElement("","Scale",32,211,JCColor.lightYellow);
		window.addButton("SCA_MINUS",31,214,13,13,"-",0,0);
		window.addButton("SCA_PLUS",49,214,13,13,"+",0,0);

		window.addTextElement("","Factor",3,240,JCColor.lightYellow);
		window.addInputBox("SCALE_FACTOR",45,230,54,""+inputBox_SCALE_FACTOR);

		window.addTextElement("","Apply to",3,255,JCColor.lightYellow);
		Vector pulldownStringPairs=new Vector();
		pulldownStringPairs.add(new StringPair("Each axis","all"));
		pulldownStringPairs.add(new StringPair("x co-ords only","x"));
		pulldownStringPairs.add(new StringPair("y co-ords only","y"));
		pulldownStringPairs.add(new StringPair("z co-ords only","z"));
		pulldownStringPairs.add(new StringPair("x, y co-ords","xy"));
		pulldownStringPairs.add(new StringPair("y, z co-ords","xz"));
		pulldownStringPairs.add(new StringPair("z, x co-ords","zx"));
		JCPulldown pulldown=window.addPulldown("AFFECTS_AXIS",pulldownStringPairs,4,258,94,16);
		// This restores the remembered choice, so a redraw keeps the selected axes.
		pulldown.selectedOption=pulldown_AFFECTS_COORDS; // set default option
		// The callback is found by name and by a java.lang.Integer parameter. Renaming
		// pulldownValueChosen or changing it to int only prints an error. The pulldown still
		// works, but the choice is no longer recorded and scaling keeps the old axes.
		try {
			Class[] parameterTypes = new Class[1];
			parameterTypes[0]=Class.forName("java.lang.Integer");
			pulldown.optionalMethodToExecuteWhenNewValueSelected=this.getClass().getDeclaredMethod("pulldownValueChosen",parameterTypes);
			pulldown.objectHavingOptionalMethodToExecuteWhenNewValueSelected=this;
			}
		catch (Exception e)
			{
			System.err.println("A problem occured creating method object in TransformWindow.drawWindow(): "+e);
			}

		window.addTextElement("","_________________",0,278,JCColor.lightYellow);

		window.addTextElement("","Flip",35,290,JCColor.lightYellow);
		
		window.addButton("FLIP_X",22,293,13,13,"x",0,0);
		window.addButton("FLIP_Y",40,293,13,13,"y",0,0);
		window.addButton("FLIP_Z",58,293,13,13,"z",0,0);
	
		window.addTextElement("","_________________",0,311,JCColor.lightYellow);

		window.addTextElement("","Transform about",3,324,JCColor.lightYellow);
		window.addCheckBox("ABOUT_CENTER",3,330,checkBox_ABOUT_CENTER);
		window.addTextElement("","Center",15,337,JCColor.lightYellow);
		window.addCheckBox("ABOUT_LOCATOR",3,342,checkBox_ABOUT_LOCATOR);
		window.addTextElement("","Locator",15,349,JCColor.lightYellow);

		JCPopupMenu popupMenu=new JCPopupMenu(window,"traWindowPopup");
		// Close is bound to destroy() by name, so renaming destroy breaks this menu item.
		popupMenu.addMenuItem(JCPopupMenuItem.NORMAL,"","Close",null,null,null,this,JCReflect.getMethod(this,"destroy"),null);

		Environment.windowColors.restoreWindowColor("TRA");
		}

	/**
	 * Callers use this only to decide whether to save an undo point. The transformation is still
	 * attempted when it returns false.
	 */
	public boolean validVertexSelection()
		{
		// a transposed representation selection is valid:
		if (Reference.representationEditorWindow.getSingleActiveTransposedRepresentation()!=null) return true;

		// there exists a vertex selection in an orthographic view window:
		if (Reference.objectEditor.selectedVertexes.size()>0) return true;

		System.out.println("Selection invalid");
		return false;
		}

	public void applyTransformation(Matrix4f transformationMatrix)
		{
		// A transposed representation takes precedence over any orthographic vertex selection.
		PolygonGroupRepresentation targetRepresentation=Reference.representationEditorWindow.getSingleActiveTransposedRepresentation();
		if (targetRepresentation==null)
			{
			// apply transformation to vertexes selected from an orthographic projection:
			for (int loop=0;loop<Reference.objectEditor.selectedVertexes.size();loop++)
				{
				Vertex selectedVertex=Reference.objectEditor.selectedVertexes.elementAt(loop);
				selectedVertex.transform(transformationMatrix);
				}

			// The loop above does nothing on an empty selection. The message then shows and the
			// method returns before the view update.
			if (Reference.objectEditor.selectedVertexes.size()==0)
				{
				String message="There are no selected vertexes to apply the transformation to.";
				if (Reference.helpBrowser.isHelpEnabled())
					{
					message+="\n\nBackground: You can apply transformations to individually selected vertexes by selecting any Direct Representation from the Object Browser and then highlighting the vertexes you wish to transform by dragging the mouse selector in an Orthographic view window.\n\nAlternatively you can apply transformations to an entire Representation by clicking any Representation within a Polygon Group from the Object Browser. The Matrix that you are affecting can be viewed using the Representation Matrix Editor.";
					}
				Reference.alertManager.message(message);
				return;
				}
			}
		else
			{
			// apply transformation to a transposed representation:
			targetRepresentation.transformationMatrix.preMultiply(transformationMatrix);
			Reference.representationEditorWindow.update();
			}

		Environment.viewWindowsRequestedForUpdateNextCycle();
		}

	/**
	 * invert scales every offset: 1 applies the entered values and -1 reverses them. For example,
	 * x=2 with -1 moves by -2.
	 */
	public void applyTranslation(int invert)
		{
		// The undo point is saved before parsing, so invalid input still leaves an undo entry.
		if (validVertexSelection()) Reference.undo3DMatrix.createUndoSavedInstance("translate vertexes");

		float x=0.0f;
		float y=0.0f;
		float z=0.0f;
		// All three boxes are checked before failing, so one message lists every invalid value.
		String errorMessage="";
		String inputEntry=null;
		try {
			inputEntry=window.getInputBox("TRA_X").text;
			x=Float.parseFloat(inputEntry);
			}
		catch (Exception e)
			{
			errorMessage+="Invalid x value '"+inputEntry+"'. ";
			}
		try {
			inputEntry=window.getInputBox("TRA_Y").text;
			y=Float.parseFloat(inputEntry);
			}
		catch (Exception e)
			{
			errorMessage+="Invalid y value '"+inputEntry+"'. ";
			}
		try {
			inputEntry=window.getInputBox("TRA_Z").text;
			z=Float.parseFloat(inputEntry);
			}
		catch (Exception e)
			{
			errorMessage+="Invalid z value '"+inputEntry+"'. ";
			}
		if (!errorMessage.equals(""))
			{
			Reference.alertManager.messageQueued("Translation cannot be applied without valid X, Y and Z values: "+errorMessage);
			return;
			}

		applyTransformation(new Matrix4f().translate(x*invert,y*invert,z*invert));
		}

	/**
	 * The box holds degrees; the overload below converts them. For example, 45 with invert -1
	 * gives -45 degrees. Keep the angle a float, or the call resolves back to this int,int
	 * overload.
	 */
	public void rotateSelectedVertexes(int invert,int axisOfRotation)
		{
		if (validVertexSelection()) Reference.undo3DMatrix.createUndoSavedInstance("rotate vertexes");

		String inputEntry=null;
		float rotationRadians=0.0f;
		try {
			inputEntry=window.getInputBox("ROT_DEGREES").text;
			rotationRadians=Float.parseFloat(inputEntry);
			}
		catch (Exception e)
			{
			Reference.alertManager.messageQueued("Invalid degrees value '"+inputEntry+"'. Rotation will not be applied.");
			return;
			}
		rotateSelectedVertexes(axisOfRotation,invert*rotationRadians);
		}

	public void rotateSelectedVertexes(int axisOfRotation,float angleDegrees)
		{
		// For example, 45 degrees becomes about 0.785 radians.
		float rotationRadians=(float)(angleDegrees*Math.PI/180.0f);

		// rotate the vertexes about either the center of the selected vertexes or about the locator position:
		Vertex rotationAxisPoint=null;
		// The checkbox handlers keep ABOUT_CENTER and ABOUT_LOCATOR exclusive, so only the locator
		// flag is tested.
		if (checkBox_ABOUT_LOCATOR)
			{
			rotationAxisPoint=new Vertex(Reference.locatorWindow.x,Reference.locatorWindow.y,Reference.locatorWindow.z);
			}
		else
			{
			rotationAxisPoint=arithmeticCenterOfSelectedVertexes();
			}

		// Translate to the pivot, rotate, then translate back, in that order, so the pivot point
		// stays fixed. An axis other than 0, 1 or 2 leaves only the two translations.
		Matrix4f matrix=new Matrix4f();

		// move the point of rotation to the origin:
		matrix=matrix.translate(-rotationAxisPoint.x,-rotationAxisPoint.y,-rotationAxisPoint.z);

		// apply a rotation about the origin to the matrix:
		switch (axisOfRotation)
			{
			case 0: // x
				matrix=matrix.rotateX(rotationRadians);
				break;
			case 1: // y
				matrix=matrix.rotateY(rotationRadians);
				break;
			case 2: // z
				matrix=matrix.rotateZ(rotationRadians);
				break;
			}

		// now translate the rotation point back to where it came from:
		matrix=matrix.translate(rotationAxisPoint.x,rotationAxisPoint.y,rotationAxisPoint.z);

		// apply the rotation matrix to the representation or vertexes:
		applyTransformation(matrix);
		}

	/**
	 * Arithmetic mean used as the pivot. An empty orthographic selection gives the origin.
	 */
	private Vertex arithmeticCenterOfSelectedVertexes()
		{
		float xTotal=0.0f;
		float yTotal=0.0f;
		float zTotal=0.0f;

		PolygonGroupRepresentation targetRepresentation=Reference.representationEditorWindow.getSingleActiveTransposedRepresentation();
		if (targetRepresentation==null) // no transposed representation is active; process orthographic selected vertexes:
			{
			// if there are no selected vertexes, the vertex group's center is at the 0,0,0 origin:
			if (Reference.objectEditor.selectedVertexes.size()==0) return new Vertex(0.0f,0.0f,0.0f);

			// calculate the total values in order to work out the arithmetic mean (center):
			for (int loop=0;loop<Reference.objectEditor.selectedVertexes.size();loop++)
				{
				Vertex thisVertex=Reference.objectEditor.selectedVertexes.elementAt(loop);
				xTotal+=thisVertex.x;
				yTotal+=thisVertex.y;
				zTotal+=thisVertex.z;
				}
			xTotal=xTotal/(float)Reference.objectEditor.selectedVertexes.size();
			yTotal=yTotal/(float)Reference.objectEditor.selectedVertexes.size();
			zTotal=zTotal/(float)Reference.objectEditor.selectedVertexes.size();
			}
		else // a transposed representation is selected; process its vertexes:
			{
			for (int loop=0;loop<targetRepresentation.parentPolygonGroup.polygons.size();loop++)
				{ // for each polygon:

				Polygon polygon=(Polygon)targetRepresentation.parentPolygonGroup.polygons.elementAt(loop);

				// add the polygons vertexes:
				Vertex vertex=null;
				// Positions are averaged after the representation's matrix is applied, so the
				// pivot follows the transformed shape.
				vertex=new Vertex(polygon.v1);
				vertex.transform(targetRepresentation.transformationMatrix);
				xTotal+=vertex.x;
				yTotal+=vertex.y;
				zTotal+=vertex.z;
				vertex=new Vertex(polygon.v2);
				vertex.transform(targetRepresentation.transformationMatrix);
				xTotal+=vertex.x;
				yTotal+=vertex.y;
				zTotal+=vertex.z;
				vertex=new Vertex(polygon.v3);
				vertex.transform(targetRepresentation.transformationMatrix);
				xTotal+=vertex.x;
				yTotal+=vertex.y;
				zTotal+=vertex.z;
				}
			// Every polygon adds three vertexes, so 2 polygons divide by 6. A vertex shared by
			// polygons counts once per polygon. With no polygons the divisions are 0/0 and give
			// NaN.
			xTotal=xTotal/(float)(targetRepresentation.parentPolygonGroup.polygons.size()*3);
			yTotal=yTotal/(float)(targetRepresentation.parentPolygonGroup.polygons.size()*3);
			zTotal=zTotal/(float)(targetRepresentation.parentPolygonGroup.polygons.size()*3);
			}

		return new Vertex(xTotal,yTotal,zTotal);
		}

	/* frameEvents */

	public void aboutCenterCheckBoxSelected(boolean buttonValue)
		{
		// The two checkboxes act as a radio pair. buttonValue is ignored, so clicking the checked
		// box keeps it checked. The redraw shows the new state.
		checkBox_ABOUT_CENTER=true;
		checkBox_ABOUT_LOCATOR=false;
		drawWindow();
		}

	public void aboutLocatorCheckBoxSelected(boolean buttonValue)
		{
		checkBox_ABOUT_CENTER=false;
		checkBox_ABOUT_LOCATOR=true;
		drawWindow();
		}

	/**
	 * 1 scales by the entered factor; any other value scales by its reciprocal. For example, 1.1
	 * down gives about 0.909.
	 */
	public void scaleSelectedVertexes(int scale_up_or_down)
		{
		if (validVertexSelection()) Reference.undo3DMatrix.createUndoSavedInstance("scale vertexes");

		// translate the center axis to the scaling origin, scale about the origin then return to the original position:
		Vertex scaleAxisPoint=null;
		if (checkBox_ABOUT_LOCATOR)
			{
			scaleAxisPoint=new Vertex(Reference.locatorWindow.x,Reference.locatorWindow.y,Reference.locatorWindow.z);
			}
		else
			{
			scaleAxisPoint=arithmeticCenterOfSelectedVertexes();
			}

		try {
			// Stored before parsing, so the error message and later redraws show the text as
			// entered.
			inputBox_SCALE_FACTOR=window.getInputBox("SCALE_FACTOR").text;
			scaleFactor=Float.parseFloat(inputBox_SCALE_FACTOR);
			}
		catch (Exception e)
			{
			Reference.alertManager.messageQueued("Invalid scale factor '"+inputBox_SCALE_FACTOR+"'. Scale cannot be applied.");
			return;
			}
		if (scale_up_or_down!=1) // then scale down
			{
			// A zero factor cannot be inverted, so scaling down does nothing.
			if (scaleFactor==0.0f)
				{
				// no need to scale, it would be scaling by infinity anyway
				return;
				}
			else scaleFactor=1.0f/scaleFactor;
			}

		Matrix4f matrix=new Matrix4f();

		// move the center axis to the 0,0,0 point:
		matrix=matrix.translate(-scaleAxisPoint.x,-scaleAxisPoint.y,-scaleAxisPoint.z);

		// apply a scaling matrix about the 0,0,0 point for the matrix:
		if (pulldown_AFFECTS_COORDS==ALL) matrix=matrix.scale(scaleFactor,scaleFactor,scaleFactor);
		else if (pulldown_AFFECTS_COORDS==XY) matrix=matrix.scale(scaleFactor,scaleFactor,1.0f);
		else if (pulldown_AFFECTS_COORDS==YZ) matrix=matrix.scale(1.0f,scaleFactor,scaleFactor);
		else if (pulldown_AFFECTS_COORDS==ZX) matrix=matrix.scale(scaleFactor,1.0f,scaleFactor);
		else if (pulldown_AFFECTS_COORDS==X) matrix=matrix.scale(scaleFactor,1.0f,1.0f);
		else if (pulldown_AFFECTS_COORDS==Y) matrix=matrix.scale(1.0f,scaleFactor,1.0f);
		else if (pulldown_AFFECTS_COORDS==Z) matrix=matrix.scale(1.0f,1.0f,scaleFactor);
		else
			{
			Reference.alertManager.messageQueued("Invalid menu option in scaleSelectedVertexes(..): "+pulldown_AFFECTS_COORDS);
			return;	
			}

		// now translate the origin point back to where it came from:
		matrix=matrix.translate(scaleAxisPoint.x,scaleAxisPoint.y,scaleAxisPoint.z);

		// apply the scale matrix to the representation or vertexes:
		applyTransformation(matrix);
		}

	/**
	 * axis is 0, 1 or 2 for x, y or z. Any other value applies only the two translations, which
	 * cancel out.
	 */
	public void flipSelectedVertexes(int axis)
		{
		if (validVertexSelection()) Reference.undo3DMatrix.createUndoSavedInstance("flip vertexes");

		// flip the selected vertexes about either the center of the selected vertexes or about the locator position:
		Vertex flipAxisPoint=null;
		if (checkBox_ABOUT_LOCATOR)
			{
			flipAxisPoint=new Vertex(Reference.locatorWindow.x,Reference.locatorWindow.y,Reference.locatorWindow.z);
			}
		else
			{
			flipAxisPoint=arithmeticCenterOfSelectedVertexes();
			}

		Matrix4f matrix=new Matrix4f();

		// move the point of flipping to the 0,0,0 origin:
		matrix=matrix.translate(-flipAxisPoint.x,-flipAxisPoint.y,-flipAxisPoint.z);

		// apply a flip scaling matrix about the 0,0,0 origin:
		switch (axis)
			{
			case 0: // x
				matrix=matrix.scale(-1.0f,1.0f,1.0f);
				break;
			case 1: // y
				matrix=matrix.scale(1.0f,-1.0f,1.0f);
				break;
			case 2: // z
				matrix=matrix.scale(1.0f,1.0f,-1.0f);
				break;				
			}

		// now translate the 0,0,0 origin point back to where it came from:
		matrix=matrix.translate(flipAxisPoint.x,flipAxisPoint.y,flipAxisPoint.z);

		// apply the scale matrix to the representation or vertexes:
		applyTransformation(matrix);
		}

	/* callback for Affects Axis pulldown */

	public void pulldownValueChosen(Integer selectedAxis)
		{
		// Called through reflection with the index of the newly selected option.
		pulldown_AFFECTS_COORDS=selectedAxis.intValue();
		}
	}
