/*
 * Routes user interface events to the handlers that act on them: button presses, input box
 * commits, check box changes, typed characters, key presses and releases, and mouse releases.
 * Handlers are reached through static fields of Reference, and much shared state lives in
 * Environment flags. Button dispatch first runs an optional reflective callback, then tests the
 * button name against several independent if/else chains, so one press can act in more than one
 * chain. Keyboard input goes first to a selected input box, then to a selected text area, then to
 * the modeler or D-Zone according to Keyboard.focus. Key presses set camera movement flags in
 * Environment, and the matching key releases clear them.
 */
import java.awt.event.KeyEvent;

/*>>>
	The JCADInterfaceProcesses class defines a set of processes which capture a user interface event and execute the appropriate
	set of actions.
*/
class JCADInterfaceProcesses
{
	/**
	 * Captured from Reference.gui when this object is constructed. A later reassignment of
	 * Reference.gui is not seen here. processCheckBox uses it to raise the check box's window.
	 */
	JCWindowCollection mainGUI = Reference.gui;
	Renderer renderer;
	JCadDatabase database = Reference.database;

	/**
	 * All setup happens in the field initializers. Reference.gui and Reference.database must
	 * already be assigned before construction, or the fields hold whatever those statics held at
	 * that moment.
	 */
	public JCADInterfaceProcesses()
	{
	}
	
	/*>>>
		The processButton(..) method is called by the GUI whenever the user presses a button on the interface. 
	
		Parameters
			button: a JCButton which the user has pressed
			x, y: the position at which the button was pressed
	*/		
	public void processButton(JCButton button, int x, int y)
	{
		if(Environment.applicationExpired())
		{
		}
		// Captured once per press and used by the polygon, vertex and colour branches below.
		ObjectEditor objectEditor = Reference.objectEditor;
		// This local shadows the field of the same name. It is assigned from Reference.renderer
		// after the context menu check, and the flying camera branches read it.
		Renderer renderer;
		/*	Extract the button state.	*/
		String name = button.name;
		// The branches for CREATE_ACCOUNT, CREATE_ACCOUNT_CANCEL, OBJECT_BROWSER_REFRESH and
		// HELP_BROWSER_REFRESH cast this object to the type they expect. A button carrying another
		// type throws ClassCastException in that branch.
		Object o = button.generalPurposeObject;
		
		// The reflective callback runs before any name test. A button with both a callback and a
		// recognised name therefore gets both actions.
		if(button.onPressedMethod != null)
		{
			try
			{
				// The call uses onPressedObject as the target and onPressedParameters as the
				// arguments. Any exception, including one thrown inside the callback, lands in the
				// catch below.
				button.onPressedMethod.invoke(button.onPressedObject, button.onPressedParameters);
			}
			catch(Exception e)
			{
				// A failing callback is only logged. The press still falls through to the name
				// based handling that follows.
				System.err.println("Error in JCadInterfaceProcesses.processButton(..) with button '" + name + "': " + e);
			}
		}

		// ---------------------------------------------------------------------------------------------------------------------
		// Toolbox special case
		if(button.parent.nameID.equals("TOO"))
		{
			// Toolbox buttons are handed to the toolbox window, but nothing returns here, so their
			// names are still tested against every chain below. button.parent is dereferenced, so
			// every button must have a non-null parent.
			Reference.toolboxWindow.processButton(button);
		}
		
		// ---------------------------------------------------------------------------------------------------------------------
		// Context Menu
		
		if(button.parent.nameID.equals("overlay") && Environment.activePulldownMenu != null)
		{
			// An overlay button counts as a context menu choice only while a pulldown menu is
			// active. Otherwise it continues through the name tests.
			Environment.activePulldownMenu.optionSelected(button);
			// This is the only early exit in the method. Without it, a menu option whose name
			// matched a command below would also run that command.
			return;
		}

		// ---------------------------------------------------------------------------------------------------------------------
		// Main Modeler Interface
		
		/*	Reference special object editor routines.	*/
		renderer = Reference.renderer;

		// ---------------------------------------------------------------------------------------------------------------------
		// Top-Level user routines
		
		if(name.equals("DESTROY_WINDOW"))
		{
			// A DESTROY_WINDOW press lets the alert manager continue from its pending alert.
			Reference.alertManager.processContinue();
		}
		else if(name.length() > 11 && name.substring(0, 11).equals("MENU_BUTTON"))
		{
			// The length test must come before substring, because substring(0, 11) throws on names
			// shorter than 11 characters. "MENU_BUTTON" is 11 characters long, so a name needs at
			// least one more character: "MENU_BUTTON3" (length 12) passes, while the bare
			// "MENU_BUTTON" is ignored.
			JCMenu.menuTitlePressed(name);
		}
		// ---------------------------------------------------------------------------------------------------------------------
		// WASL exam application and survey tool
		else if(name.equals("PROCESS_LOGIN"))
		{
			Reference.loginWindow.process();
		}
		else if(name.equals("SUBMIT_ANSWER"))
		{
			Reference.examWindow.processQuestion();
		}
		else if(name.equals("PRINT_ESSAY"))
		{
			Reference.examWindow.printEssay();
		}
		else if(name.equals("USER_ADMIN_PROCESS"))
		{
			// Two windows share this button name, and the button's parent picks which one handles
			// it. When userAdministrationWindow is null, or the button sits in another window, the
			// survey administration window is used.
			if(Reference.userAdministrationWindow != null && button.parent == Reference.userAdministrationWindow.window)
				Reference.userAdministrationWindow.process();
			else
				Reference.surveyUserAdministrationWindow.process();
		}
		else if(name.equals("UPDATE_ESSAY_GRADE"))
		{
			Reference.essayMarkerWindow.updateGrade();
		}
		else if(name.equals("ESSAY_MARKER_PRINT"))
		{
			Reference.essayMarkerWindow.print();
		}
		else if(name.equals("ESSAY_MARKER_CLOSE"))
		{
			Reference.essayMarkerWindow.close();
		}
		else if(name.equals("SIGN_UP_BUTTON") || name.equals("LOGIN_BUTTON") || name.equals("LOGOUT_BUTTON"))
		{
			// Three names share one handler, which receives the name so it can tell sign up, login
			// and logout apart.
			Reference.surveyLoginWindow.process(name);
		}
		else if(name.equals("SUBMIT_SURVEY_QUESTION"))
		{
			Reference.surveyWindow.process();
		}
		else if(name.equals("SURVEY_NEW"))
		{
			Reference.surveyCreatorWindow.addSurvey();
		}
		else if(name.equals("SURVEY_UPDATE"))
		{
			Reference.surveyCreatorWindow.updateSurvey();
		}
		else if(name.equals("SURVEY_CLEAR_RESULTS"))
		{
			Reference.surveyCreatorWindow.clearResults();
		}
		else if(name.equals("SURVEY_DELETE"))
		{
			Reference.surveyCreatorWindow.deleteSurvey();
		}
		else if(name.equals("SURVEY_DUPLICATE"))
		{
			Reference.surveyCreatorWindow.duplicateSurvey();
		}
		else if(name.equals("QUESTION_NEW"))
		{
			Reference.surveyCreatorWindow.addQuestion();
		}
		else if(name.equals("QUESTION_UPDATE"))
		{
			Reference.surveyCreatorWindow.updateQuestion();
		}
		else if(name.equals("QUESTION_DELETE"))
		{
			Reference.surveyCreatorWindow.deleteQuestion();
		}
		else if(name.equals("OPTION_NEW"))
		{
			Reference.surveyCreatorWindow.addOption();
		}
		else if(name.equals("OPTION_UPDATE"))
		{
			Reference.surveyCreatorWindow.updateOption();
		}
		else if(name.equals("OPTION_DELETE"))
		{
			Reference.surveyCreatorWindow.deleteOption();
		}
		// ---------------------------------------------------------------------------------------------------------------------
		// D-Zone
		else if(name.equals("ENTER_DZONE"))
		{
			// The play window is created and stored in Reference before the game starts, so
			// startGame can find it there.
			Reference.dzonePlayWindow = new DZonePlayWindow();
			Reference.dzoneGame.startGame();
		}
		else if(name.equals("EXIT_DZONE"))
		{
			// A D-Zone exit is handed to the setup window, which owns leaving the game.
			Reference.dzoneMainSetupWindow.exitDzone();
		}
		else if(name.equals("CREATE_ACCOUNT"))
		{
			((CreateAccountWindow) o).create();
		}
		else if(name.equals("CREATE_ACCOUNT_CANCEL"))
		{
			((CreateAccountWindow) o).close();
		}

		// Each chain from here on begins with a plain if rather than else if. Every name is
		// therefore tested against every chain, and a name acts in each chain where it matches.
		if(name.equals("ADD_POLYGON"))
		{
			// Adds a polygon through the object editor. The DELETE_POLYGON branch below calls
			// deleteSelectedPolygons with true.
			objectEditor.addPolygon();
		}
		else if(name.equals("DELETE_POLYGON"))
		{
			objectEditor.deleteSelectedPolygons(true);
		}
		
		/*	Process movement of the selected vertexes.	*/
		else if(name.equals("OBJ_X_PLUS"))
		{
			// The first argument is the axis index taken from the button name (X=0, Y=1, Z=2). The
			// second is the step sign, so OBJ_Y_MINUS becomes moveSelectedVertexes(1, -1).
			objectEditor.moveSelectedVertexes(0, 1);
		}
		else if(name.equals("OBJ_X_MINUS"))
		{
			objectEditor.moveSelectedVertexes(0, -1);
		}
		else if(name.equals("OBJ_Y_PLUS"))
		{
			objectEditor.moveSelectedVertexes(1, 1);
		}
		else if(name.equals("OBJ_Y_MINUS"))
		{
			objectEditor.moveSelectedVertexes(1, -1);
		}
		else if(name.equals("OBJ_Z_PLUS"))
		{
			objectEditor.moveSelectedVertexes(2, 1);
		}
		else if(name.equals("OBJ_Z_MINUS"))
		{
			objectEditor.moveSelectedVertexes(2, -1);
		}
		else if(name.equals("APPLY_RANDOM_TONER"))
		{
			// This colour window action shares the editor chain, so it is tested here rather than
			// in the colour chain further down.
			Reference.colorWindow.applyRandomToner(true);
		}
		
		/* Flying camera movement. */
		else if(name.equals("CAM_U"))
		{
			// Each camera button passes a fixed step of plus or minus 1. Note that CAM_L passes +1
			// and CAM_R passes -1 to changeCameraHue.
			renderer.changeCameraVert(1, true);
		}
		else if(name.equals("CAM_D"))
		{
			renderer.changeCameraVert(-1, true);
		}
		else if(name.equals("CAM_L"))
		{
			renderer.changeCameraHue(1, true);
		}
		else if(name.equals("CAM_R"))
		{
			renderer.changeCameraHue(-1, true);
		}
		else if(name.equals("CAM_F"))
		{
			renderer.moveCamera(1, true);
		}
		else if(name.equals("CAM_B"))
		{
			renderer.moveCamera(-1, true);
		}
		else if(name.equals("FLIP"))
		{
			// Flips the camera through the renderer.
			renderer.flipCamera();
		}
		else if(name.equals("CAM_DIR"))
		{
			// The three camera pads pass the press position to the mouse drag handler, which then
			// tracks the drag from that point.
			Reference.mouseDrag.engageCameraDirectionPad(x, y);
		}
		else if(name.equals("CAM_ROT"))
		{
			Reference.mouseDrag.engageCameraRotationPad(x, y);
		}
		else if(name.equals("CAM_POS"))
		{
			Reference.mouseDrag.engageCameraPositionPad(x, y);
		}

		// ---------------------------------------------------------------------------------------------------------------------
		// Geometry Window
		
		/*	Handle user interface input relating to the Geometry window.	*/
		if(name.length() > 11 && name.substring(0, 11).equals("GEO_CREATE_"))
		{
			// "GEO_CREATE_" is 11 characters long, so only names with a suffix reach the geometry
			// window. It receives the whole button and can read the suffix itself.
			Reference.geometryWindow.processCreateButton(button);
		}
		
		// ---------------------------------------------------------------------------------------------------------------------
		// Transform Window
		/*	Handle user interface input relating to the Transform window.	*/
		if(name.equals("TRA_APPLY_PLUS"))
		{
			// Translation uses the sign only: +1 for PLUS and -1 for MINUS.
			Reference.transformWindow.applyTranslation(1);
		}
		else if(name.equals("TRA_APPLY_MINUS"))
		{
			Reference.transformWindow.applyTranslation(-1);
		}
		else if(name.equals("XY_ROT_PAD"))
		{
			// Each rotation pad passes the index of the axis missing from its plane: XY leaves Z
			// (2), XZ leaves Y (1) and YZ leaves X (0), matching the X=0, Y=1, Z=2 indices used
			// for vertex moves.
			Reference.mouseDrag.engageRotationPad(x, y, 2);
		}
		else if(name.equals("XZ_ROT_PAD"))
		{
			Reference.mouseDrag.engageRotationPad(x, y, 1);
		}
		else if(name.equals("YZ_ROT_PAD"))
		{
			Reference.mouseDrag.engageRotationPad(x, y, 0);
		}
		else if(name.equals("ROT_Y_MINUS"))
		{
			// The argument order here is the reverse of moveSelectedVertexes: the sign comes first
			// and the axis index second, so ROT_Y_MINUS is (-1, 1).
			Reference.transformWindow.rotateSelectedVertexes(-1, 1);
		}
		else if(name.equals("ROT_Y_PLUS"))
		{
			Reference.transformWindow.rotateSelectedVertexes(1, 1);
		}
		else if(name.equals("ROT_X_MINUS"))
		{
			Reference.transformWindow.rotateSelectedVertexes(-1, 0);
		}
		else if(name.equals("ROT_X_PLUS"))
		{
			Reference.transformWindow.rotateSelectedVertexes(1, 0);
		}
		else if(name.equals("ROT_Z_MINUS"))
		{
			Reference.transformWindow.rotateSelectedVertexes(-1, 2);
		}
		else if(name.equals("ROT_Z_PLUS"))
		{
			Reference.transformWindow.rotateSelectedVertexes(1, 2);
		}
		else if(name.equals("SCA_MINUS"))
		{
			// Scaling takes only a direction: -1 for SCA_MINUS and +1 for SCA_PLUS.
			Reference.transformWindow.scaleSelectedVertexes(-1);
		}
		else if(name.equals("SCA_PLUS"))
		{
			Reference.transformWindow.scaleSelectedVertexes(1);
		}
		else if(name.equals("FLIP_X"))
		{
			// The flip axis is given by index: FLIP_X=0, FLIP_Y=1, FLIP_Z=2.
			Reference.transformWindow.flipSelectedVertexes(0);
		}
		else if(name.equals("FLIP_Y"))
		{
			Reference.transformWindow.flipSelectedVertexes(1);
		}
		else if(name.equals("FLIP_Z"))
		{
			Reference.transformWindow.flipSelectedVertexes(2);
		}
		
		// ---------------------------------------------------------------------------------------------------------------------
		// Color Window
		/*	Handle user interface input relating to the Color window.	*/
		if(name.equals("FLIP_POLYGONS"))
		{
			// This starts the colour chain, which is independent of the transform chain above.
			Reference.colorWindow.flipSelectedPolygons();
		}
		else if(name.equals("AWAY_LOCATOR"))
		{
			// Flips the polygons so they face away from the locator.
			Reference.colorWindow.flipPolygonsToFaceAwayFromLocator(true);
		}
		else if(name.equals("COL_R_MINUS"))
		{
			// The first argument is the channel index (R=0, G=1, B=2, A=3) and the second is the
			// step sign, so COL_A_PLUS is (3, 1).
			objectEditor.changeColorOfSelectedPolygons(0, -1);
		}
		else if(name.equals("COL_G_MINUS"))
		{
			objectEditor.changeColorOfSelectedPolygons(1, -1);
		}
		else if(name.equals("COL_B_MINUS"))
		{
			objectEditor.changeColorOfSelectedPolygons(2, -1);
		}
		else if(name.equals("COL_A_MINUS"))
		{
			objectEditor.changeColorOfSelectedPolygons(3, -1);
		}
		else if(name.equals("COL_R_PLUS"))
		{
			objectEditor.changeColorOfSelectedPolygons(0, 1);
		}
		else if(name.equals("COL_G_PLUS"))
		{
			objectEditor.changeColorOfSelectedPolygons(1, 1);
		}
		else if(name.equals("COL_B_PLUS"))
		{
			objectEditor.changeColorOfSelectedPolygons(2, 1);
		}
		else if(name.equals("COL_A_PLUS"))
		{
			objectEditor.changeColorOfSelectedPolygons(3, 1);
		}
		else if(name.equals("RED_PAD"))
		{
			// Each colour and material pad passes the press position to the mouse drag handler,
			// which tracks the drag for that property.
			Reference.mouseDrag.engageRedPad(x, y);
		}
		else if(name.equals("GREEN_PAD"))
		{
			Reference.mouseDrag.engageGreenPad(x, y);
		}
		else if(name.equals("BLUE_PAD"))
		{
			Reference.mouseDrag.engageBluePad(x, y);
		}
		else if(name.equals("ALPHA_PAD"))
		{
			Reference.mouseDrag.engageAlphaPad(x, y);
		}
		else if(name.equals("DISPERSED_SHININESS_PAD"))
		{
			Reference.mouseDrag.engageDispersedShininessPad(x, y);
		}
		else if(name.equals("REFLECTED_SHININESS_PAD"))
		{
			Reference.mouseDrag.engageReflectedShininessPad(x, y);
		}
		else if(name.equals("REFLECTION_PAD"))
		{
			Reference.mouseDrag.engageReflectionPad(x, y);
		}

		// ---------------------------------------------------------------------------------------------------------------------
		// Locator Window
		
		/*	Process user interface relating to the Locator window.	*/
		if(name.equals("X_GUIDELINE"))
		{
			// The guideline axis is passed by index: X_GUIDELINE=0, Y_GUIDELINE=1, Z_GUIDELINE=2.
			Reference.locatorWindow.createGuidelineFromLocator(0);
		}
		else if(name.equals("Y_GUIDELINE"))
		{
			Reference.locatorWindow.createGuidelineFromLocator(1);
		}
		else if(name.equals("Z_GUIDELINE"))
		{
			Reference.locatorWindow.createGuidelineFromLocator(2);
		}
		
		// ---------------------------------------------------------------------------------------------------------------------
		// Projection type
		
		/*	Process the "PROJ" button event.	*/
		if(name.length() > 4 && name.substring(0, 4).equals("PROJ"))
		{
			// A name must be longer than "PROJ" to get here, so a bare "PROJ" is skipped. The
			// whole button goes to the renderer, which reads the rest of the name.
			Reference.renderer.processButton(button);
		}
		else if(name.equals("SYS_ZOOM_PLUS"))
		{
			// The system window's zoom, scroll and world info buttons share this chain with the
			// projection buttons.
			Reference.systemWindow.zoomPlus();
		}
		else if(name.equals("SYS_ZOOM_MINUS"))
		{
			Reference.systemWindow.zoomMinus();
		}
		else if(name.equals("SYS_UP"))
		{
			Reference.systemWindow.scrollUp();
		}
		else if(name.equals("SYS_DOWN"))
		{
			Reference.systemWindow.scrollDown();
		}
		else if(name.equals("SYS_LEFT"))
		{
			Reference.systemWindow.scrollLeft();
		}
		else if(name.equals("SYS_RIGHT"))
		{
			Reference.systemWindow.scrollRight();
		}
		else if(name.equals("SYS_WORLD_INFO"))
		{
			Reference.systemWindow.toggleWorldInfo();
		}

		// ---------------------------------------------------------------------------------------------------------------------
		// Import/Export methods
		if(Reference.importExportRoutines != null)
		{
		/*	If this is the import/export routine, react to individual buttons.	*/
			if(name.equals("IMPORT1"))
			{
				// Each numbered IMPORTn or EXPORTn button maps to one format pair on the
				// import/export routines. All of them are ignored while
				// Reference.importExportRoutines is null.
				Reference.importExportRoutines.importDXF();
			}
			else if(name.equals("EXPORT1"))
			{
				Reference.importExportRoutines.exportDXF();
			}
			else if(name.equals("IMPORT2"))
			{
				Reference.importExportRoutines.importRAWDefault();
			}
			else if(name.equals("EXPORT2"))
			{
				Reference.importExportRoutines.exportRAWDefault();
			}
			else if(name.equals("IMPORT3"))
			{
				Reference.importExportRoutines.importRAWColor();
			}
			else if(name.equals("EXPORT3"))
			{
				Reference.importExportRoutines.exportRAWColor();
			}
			else if(name.equals("IMPORT4"))
			{
				Reference.importExportRoutines.importQD3D();
			}
			else if(name.equals("EXPORT4"))
			{
				Reference.importExportRoutines.exportQD3D();
			}
			else if(name.equals("IMPORT5"))
			{
				Reference.importExportRoutines.importCSV();
			}
			else if(name.equals("EXPORT5"))
			{
				Reference.importExportRoutines.exportCSV();
			}
			else if(name.equals("IMPORT6"))
			{
				Reference.importExportRoutines.importCTV();
			}
			else if(name.equals("EXPORT6"))
			{
				Reference.importExportRoutines.exportCTV();
			}
			else if(name.equals("IMPORT7"))
			{
				Reference.importExportRoutines.importPovRay();
			}
			else if(name.equals("EXPORT7"))
			{
				Reference.importExportRoutines.exportPovRay();
			}
		}

		// ---------------------------------------------------------------------------------------------------------------------
		// File-type routines
		if(Reference.fileWindow != null)
		{
			/*	Else if this is the user's file window, react to individual buttons.	*/
			if(name.equals("FIL_SAVE"))
			{
				// The file buttons are ignored while Reference.fileWindow is null.
				Reference.fileWindow.save();
			}
			else if(name.length() > 7 && name.substring(0, 7).equals("FIL_DEL"))
			{
				// "FIL_DEL" is 7 characters long, so a suffix is required. The button is passed on
				// so the file window can tell which file is meant.
				Reference.fileWindow.deleteFile(button);
			}
			else if(name.length() > 8 && name.substring(0, 8).equals("FIL_OPEN"))
			{
				// "FIL_OPEN" is 8 characters long, so the same suffix rule applies as for FIL_DEL.
				Reference.fileWindow.openFile(button);
			}
		}

		// ---------------------------------------------------------------------------------------------------------------------
		// Object Browser
		
		if(name.equals("OBJECT_BROWSER_REFRESH"))
		{
			((ObjectBrowser) o).update();
		}
		else if(name.equals("HELP_BROWSER_REFRESH"))
		{
			((HelpBrowser) o).update();
		}
		
		// ---------------------------------------------------------------------------------------------------------------------
		// Menu items
		else if(name.equals("POLYGON_CUT"))
		{
			// Cut, copy and paste go through the shared 3D clipboard, and the ctrl key shortcuts
			// in processKeyboardPress call the same three methods.
			Reference.clipboard3DMatrix.cutSelectedPolygonsToClipboard();
		}
		else if(name.equals("POLYGON_COPY"))
		{
			Reference.clipboard3DMatrix.copySelectedPolygonsToClipboard();
		}
		else if(name.equals("POLYGON_PASTE"))
		{
			Reference.clipboard3DMatrix.pastePolygonsFromClipboardToModel3DMatrix();
		}
		else if(name.equals("POLYGON_DELETE"))
		{
			// The undo snapshot is taken before the deletion, so undo can restore the polygons
			// this branch removes. Reversing the two calls would save a state that no longer
			// contains them.
			Reference.undo3DMatrix.createUndoSavedInstance("delete polygons");
			Reference.objectEditor.deleteSelectedPolygons(true);
		}
		else if(name.equals("POLYGON_SELECT_ALL"))
		{
			Reference.objectEditor.selectAllVertexesAndPolygons();
		}
		else if(name.equals("UNDO"))
		{
			Reference.undo3DMatrix.undo();
		}
		else if(name.equals("REDO"))
		{
			Reference.undo3DMatrix.redo();
		}
		else if(name.equals("CASCADE_ALL_WINDOWS"))
		{
			// Cascades all windows through the main GUI.
			Reference.gui.cascadeAllWindows();
		}
		else if(name.equals("SHOW_GEOMETRY_WINDOW"))
		{
			// Each SHOW_ button toggles whether its window exists. Several of them have single
			// character shortcuts in processKeyboardChar.
			Reference.geometryWindow.toggleCreated();
		}
		else if(name.equals("SHOW_POLYGON_PROPERTIES_WINDOW"))
		{
			Reference.colorWindow.toggleCreated();
		}
		else if(name.equals("SHOW_TOOLBOX_WINDOW"))
		{
			Reference.toolboxWindow.toggleCreated();
		}
		else if(name.equals("SHOW_TRANSFORM_WINDOW"))
		{
			Reference.transformWindow.toggleCreated();
		}
		else if(name.equals("SHOW_TERMINAL_WINDOW"))
		{
			Reference.terminalWindow.toggleCreated();
		}
		else if(name.equals("SHOW_DISPLAY_WINDOW"))
		{
			Reference.displayWindow.toggleCreated();
		}
		else if(name.equals("SHOW_LOCATOR_WINDOW"))
		{
			Reference.locatorWindow.toggleCreated();
		}
		else if(name.equals("SHOW_IMPORT_EXPORT_WINDOW"))
		{
			Reference.importExportWindow.toggleCreated();
		}
		else if(name.equals("SHOW_CAMERA_WINDOW"))
		{
			Reference.cameraWindow.toggleCreated();
		}
		else if(name.equals("SHOW_VERTEX_WINDOW"))
		{
			Reference.vertexWindow.toggleCreated();
		}
		else if(name.equals("SHOW_LIGHT_WINDOW"))
		{			
			Reference.lightWindow.toggleCreated();
		}
		else if(name.equals("SHOW_FILE_WINDOW"))
		{
			Reference.fileWindow.toggleCreated();	
		}
		else if(name.equals("SHOW_X_WINDOW"))
		{
			// The three orthographic views live in one object, with a separate toggle for each
			// axis.
			Reference.orthographicWindows.OX_toggleCreated();
		}
		else if(name.equals("SHOW_Y_WINDOW"))
		{
			Reference.orthographicWindows.OY_toggleCreated();
		}
		else if(name.equals("SHOW_Z_WINDOW"))
		{
			Reference.orthographicWindows.OZ_toggleCreated();
		}
		else if(name.equals("SHOW_PERSPECTIVE_WINDOW"))
		{
			Reference.perspectiveWindow.toggleCreated();
		}
		else if(name.equals("SHOW_OBJECT_BROWSER"))
		{
			Reference.objectBrowser.toggleCreated();
		}
		else if(name.equals("SHOW_HELP_BROWSER"))
		{
			Reference.helpBrowser.toggleCreated();
		}
		else if(name.equals("SHOW_REPRESENTATION_WINDOW"))
		{
			Reference.representationEditorWindow.toggleCreated();
		}
		else if(name.equals("SHOW_TERMINAL_INPUT_WINDOW"))
		{
			Reference.terminalInputWindow.toggleCreated();
		}
		else if(name.equals("SHOW_TERMINAL_OUTPUT_WINDOW"))
		{
			Reference.terminalOutputWindow.toggleCreated();
		}
		else if(name.equals("SHOW_MATHS_MODELER_WINDOW"))
		{
			Reference.mathsModelerWindow.toggleCreated();
		}
		else if(name.equals("SHOW_GROUP_PROPERTIES_WINDOW"))
		{
			Reference.groupPropertiesWindow.toggleCreated();
		}
		
		// ---------------------------------------------------------------------------------------------------------------------
		// Toolbar buttons
		
		else if(name.equals("BUTTON_ShowStars"))
		{
			// Each toolbar button reads the current display setting and writes back its negation,
			// so every press flips it.
			Reference.displayWindow.showStars(!Reference.displayWindow.getShowStars());
		}
		else if(name.equals("BUTTON_ShowGuidelines"))
		{
			Reference.displayWindow.showGuidelines(!Reference.displayWindow.getShowGuidelines());
		}
		else if(name.equals("BUTTON_ShowGrid"))
		{
			Reference.displayWindow.showGrid(!Reference.displayWindow.getShowGrid());
		}
		else if(name.equals("BUTTON_ShowLocator"))
		{
			Reference.displayWindow.showLocator(!Reference.displayWindow.getShowLocator());
		}
		else if(name.equals("BUTTON_ShowScale"))
		{
			Reference.displayWindow.showScale(!Reference.displayWindow.getShowScale());
		}
	}
	/*>>>
		The processInputBox(..) method captures user input from an input box and responds accordingly.
		
		Parameters
			box: the input box
	*/
	public void processInputBox(JCInputBox box)
	{
		// Not read by the window specific handlers, only by the VER_ branches at the end.
		ObjectEditor objectEditor = Reference.objectEditor;
		String name;

		/*	Remove the text cursor from the input box.	*/
		Environment.inputBoxSelected = null;
		// Selection is cleared before anything else, so the keystrokes that follow no longer reach
		// this box. The parent window's updated flag is then reset.
		box.parentWindow.updated = false;
		// returnTyped runs before the name and text are read, so the handlers below see the box as
		// it stands after the return.
		box.returnTyped();
		
		/*	Extract the box state.	*/
		name = box.name;
	
		// ---------------------------------------------------------------------------------------------------------------------
		// Geometry window
	
		if(box.parentWindow.nameID.equals("GEO"))
		{
			// The window level handlers are chosen by three letter nameID and tested
			// independently. The name based chains below still run after them.
			Reference.geometryWindow.processInputBox(box);
		}
		
		// ---------------------------------------------------------------------------------------------------------------------
		// Color window
	
		if(box.parentWindow.nameID.equals("COL"))
		{
			Reference.colorWindow.processInputBox(box);
		}
		
		// ---------------------------------------------------------------------------------------------------------------------
		// Light window
	
		if(box.parentWindow.nameID.equals("LIG"))
		{
			Reference.lightWindow.processInputBox(box);
		}
		
		// ---------------------------------------------------------------------------------------------------------------------
		// Toolbox window
		
		if(box.parentWindow.nameID.equals("TOO"))
		{
			Reference.toolboxWindow.processInputBox(box);
		}

		// ---------------------------------------------------------------------------------------------------------------------
		// Process camera coordinate input boxes
		/*	Determine whether the user has changed the camera's position, and if so update the screen.*/
		if(name.equals("CAM_X"))
		{
			// The raw box text is handed over, and the renderer is left to parse it.
			Reference.renderer.setCameraPositionX(box.text);
		}
		else if(name.equals("CAM_Y"))
		{
			Reference.renderer.setCameraPositionY(box.text);
		}
		else if(name.equals("CAM_Z"))
		{
			Reference.renderer.setCameraPositionZ(box.text);
		}
		
		else if(name.equals("MOVEMENT"))
		{
			// The raw text is handed to the vertex window as the movement value.
			Reference.vertexWindow.setMovement(box.text);
		}

		// ---------------------------------------------------------------------------------------------------------------------
		// Locator Window
		
		/*	Process user interface relating to the Locator window.	*/
		if(name.equals("LOC_X"))
		{
			// The locator axis is passed by index (X=0, Y=1, Z=2) together with the raw text.
			Reference.locatorWindow.moveLocator(box.text, 0);
		}
		else if(name.equals("LOC_Y"))
		{
			Reference.locatorWindow.moveLocator(box.text, 1);
		}
		else if(name.equals("LOC_Z"))
		{
			Reference.locatorWindow.moveLocator(box.text, 2);
		}

		// ---------------------------------------------------------------------------------------------------------------------
		// Process vertex coordinate input boxes
		/*	Determine whether the user has alterd the position of the selected vertex.*/
		if(name.equals("VER_X"))
		{
			// Sets the selected vertex's coordinate from the raw text on the indexed axis.
			objectEditor.setVertexPosition(box.text, 0);
		}
		else if(name.equals("VER_Y"))
		{
			objectEditor.setVertexPosition(box.text, 1);
		}
		else if(name.equals("VER_Z"))
		{
			objectEditor.setVertexPosition(box.text, 2);
		}
	}
	/*>>>
		The processCheckBox(..) method captures user input from a check box and responds accordingly.
		
		Parameters
			box: the check box
	*/
	public void processCheckBox(JCCheckBox box)
	{
		ObjectEditor objectEditor = Reference.objectEditor;
		// Every check box click first raises its window to the top, using the GUI captured when
		// this object was constructed.
		mainGUI.moveWindowToTop(box.parentWindow.nameID);
		/*	Extract the box state.	*/
		String name = box.name;
		// The state is read once and passed to every handler, so all of them see the same value.
		boolean selected = (box.selected());
		
		// ---------------------------------------------------------------------------------------------------------------------
		// Geometry Window
	
		if(box.parentWindow == Reference.geometryWindow.window)
		{
			// Windows are matched by object identity. Reference.geometryWindow and
			// Reference.toolboxWindow are dereferenced for every check box, so both must be
			// non-null.
			Reference.geometryWindow.processCheckBox(box, selected);
		}
	
		// ---------------------------------------------------------------------------------------------------------------------
		// Toolbox Window
		
		if(box.parentWindow == Reference.toolboxWindow.window)
		{
			Reference.toolboxWindow.processCheckBox(box, selected);
		}
	
		// ---------------------------------------------------------------------------------------------------------------------
		// Handling user input from the view boxes.
		
		if(name.equals("ShowGrid"))
		{
			// These view boxes set a display or editor setting directly from the box state,
			// instead of flipping it as the toolbar buttons do.
			Reference.displayWindow.showGrid(selected);
		}
		else if(name.equals("ShowStars"))
		{
			Reference.displayWindow.showStars(selected);
		}
		else if(name.equals("SyncGrid"))
		{
			// SyncGrid turns the object editor's grid lock on or off.
			objectEditor.lockToGrid(selected);	
		}
		else if(name.equals("ShowGuidelines"))
		{
			objectEditor.setGuidelineVisibility(selected);	
		}
		else if(name.equals("ShowLocator"))
		{
			Reference.displayWindow.showLocator(selected);
		}
		else if(name.equals("ShowScale"))
		{
			Reference.displayWindow.showScale(selected);
		}
		else if(name.equals("ABOUT_CENTER"))
		{
			// The two pivot boxes report their own state, and the transform window settles how
			// they interact.
			Reference.transformWindow.aboutCenterCheckBoxSelected(selected);
		}
		else if(name.equals("ABOUT_LOCATOR"))
		{
			Reference.transformWindow.aboutLocatorCheckBoxSelected(selected);
		}
		else if(name.equals("CAM_LOCATOR"))
		{
			// Turns the camera's lock to the locator on or off.
			Reference.renderer.cameraLockedToLocator(selected);
		}
	}
	
	/*>>>
		processKeyboardChar() is called by the JCADInterface whenever the user types a normal 'keyboard character'
		(a different procedure involing 'keys' such as arrow and shifts).
	*/
	public void processKeyboardChar(char kc)
	{
		ObjectEditor objectEditor = Reference.objectEditor;
		/*	First, if an inputbox is selected, then feed the user's keyboard input to it.	*/
		if(Environment.inputBoxSelected != null)
		{
			// Keys with no character, such as arrows, arrive as CHAR_UNDEFINED and are kept out of
			// the box. processKeyboardPress handles them instead.
			if(kc != KeyEvent.CHAR_UNDEFINED)
			{
				Environment.inputBoxSelected.addCharacter(kc);
			}
		}
		/*	Else, if a text area is being used, feed the text to it.	*/
		else if(JCTextArea.textAreaSelected() != null)
		{
			// A text area receives characters only when no input box is selected, because the
			// input box test comes first.
			if(kc != KeyEvent.CHAR_UNDEFINED)
			{
				JCTextArea.textAreaSelected().addCharacter(kc);
			}
		}
		else if(Environment.ctrlKeyPressed || Keyboard.focus == Keyboard.DZONE || Global.application == Global.WASL || Global.application == Global.SURVEY_TOOL)
		{
		}
		else
		{
			// Reached only when nothing is selected for text and the empty branch above has not
			// swallowed the character: ctrl is up, D-Zone does not have focus, and the application
			// is neither WASL nor the survey tool. Reference.wasl is dereferenced on every such
			// character, even one that matches no case.
			UserIOBuffer uio = Reference.wasl.userIOBuffer;
			// The cases are case sensitive: 'g', 'l', 'p' and 't' open different windows from 'G',
			// 'L', 'P' and 'T'. Characters without a case do nothing.
			switch(kc)
			{
				case 'a':
				{
					// Unlike the window toggles, this case and the 'h' and 'u' cases leave the
					// user I/O buffer unchanged.
					Reference.objectEditor.addPolygon();
				}
				break;
				case 'b':
				{
					Reference.toolboxWindow.toggleCreated();
					// Every window toggle clears the user I/O buffer after toggling.
					uio.clear();
				}
				break;
				case 'c':
				{
					Reference.cameraWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'd':
				{
					Reference.displayWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'e':
				{
					Reference.fileWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'g':
				{
					Reference.geometryWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'h':
				{
					// 'h' toggles help and 'u' shows the about view, both through the help
					// browser.
					Reference.helpBrowser.toggleHelp();
				}
				break;
				case 'i':
				{
					Reference.importExportWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'l':
				{		
					Reference.lightWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'm':
				{
					Reference.mathsModelerWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'o':
				{
					Reference.objectBrowser.toggleCreated();
					uio.clear();
				}
				break;
				case 'p':
				{
					Reference.colorWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'r':
				{
					Reference.representationEditorWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 't':
				{
					Reference.transformWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'u':
				{
					Reference.helpBrowser.about();
				}
				break;
				case 'v':
				{
					Reference.vertexWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'x':
				{
					// 'x', 'y' and 'z' toggle the three orthographic views.
					Reference.orthographicWindows.OX_toggleCreated();
					uio.clear();
				}
				break;
				case 'y':
				{
					Reference.orthographicWindows.OY_toggleCreated();
					uio.clear();
				}
				break;
				case 'z':
				{
					Reference.orthographicWindows.OZ_toggleCreated();
					uio.clear();
				}
				break;
				// The capital letter shortcuts open windows that have no lowercase key.
				case 'G':
				{
					Reference.groupPropertiesWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'L':
				{
					Reference.locatorWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'P':
				{
					Reference.perspectiveWindow.toggleCreated();
					uio.clear();
				}
				break;
				case 'T':
				{
					Reference.terminalInputWindow.toggleCreated();
					uio.clear();
				}
				break;
			}
		}
	}
	
	/*>>>
		processKeyboardPress() is called by the JCADInterface whenever the user presses a key such as a cursor key or a space bar.
	*/
	public void processKeyboardPress(int key)
	{
		ObjectEditor objectEditor = Reference.objectEditor;
		/*	First, if there is an inputbox selected then process all keystrokes by feeding them to the input box.*/
		if(Environment.inputBoxSelected != null)
		{
			// Delete and Backspace have the same effect inside an input box: both call
			// deleteCharacter.
			if(key == KeyEvent.VK_DELETE)
			{
				Environment.inputBoxSelected.deleteCharacter();
			}
			else if(key == KeyEvent.VK_BACK_SPACE)
			{
				Environment.inputBoxSelected.deleteCharacter();
			}
			else if(key == KeyEvent.VK_ENTER)
			{
				// Enter commits the box through the shared instance in Reference. processInputBox
				// then clears the selection itself.
				Reference.interfaceProcesses.processInputBox(Environment.inputBoxSelected);
			}
			else if(key == KeyEvent.VK_ESCAPE)
			{
				// Escape drops the selection without calling processInputBox, so returnTyped never
				// runs and no handler sees the text. All other keys are ignored while a box is
				// selected.
				Environment.inputBoxSelected = null;
			}
		}
		else if(JCTextArea.textAreaSelected() != null)
		{
			// A text area, unlike an input box, tells Delete and Backspace apart and also handles
			// cursor movement, return and tab.
			if(key == KeyEvent.VK_DELETE)
			{
				JCTextArea.textAreaSelected().deleteTyped();
			}
			else if(key == KeyEvent.VK_BACK_SPACE)
			{
				JCTextArea.textAreaSelected().backSpaceTyped();
			}
			else if(key == KeyEvent.VK_ENTER)
			{
				JCTextArea.textAreaSelected().returnTyped();
			}
			else if(key == KeyEvent.VK_RIGHT)
			{
				JCTextArea.textAreaSelected().cursorRight();
			}
			else if(key == KeyEvent.VK_LEFT)
			{
				JCTextArea.textAreaSelected().cursorLeft();
			}
			else if(key == KeyEvent.VK_UP)
			{
				JCTextArea.textAreaSelected().cursorUp();
			}
			else if(key == KeyEvent.VK_DOWN)
			{
				JCTextArea.textAreaSelected().cursorDown();
			}
			else if(key == KeyEvent.VK_HOME)
			{
				JCTextArea.textAreaSelected().cursorHome();
			}
			else if(key == KeyEvent.VK_END)
			{
				JCTextArea.textAreaSelected().cursorEnd();
			}
			else if(key == KeyEvent.VK_PAGE_UP)
			{
				JCTextArea.textAreaSelected().cursorPageUp();
			}
			else if(key == KeyEvent.VK_PAGE_DOWN)
			{
				JCTextArea.textAreaSelected().cursorPageDown();
			}
			else if(key == KeyEvent.VK_TAB)
			{
				JCTextArea.textAreaSelected().tabTyped();
			}
			else if(key == KeyEvent.VK_ALT)
			{
				JCTextArea.textAreaSelected().tabTyped();
			}
		}
		/*	Otherwise, check the focus of the program. If we're in the modeler, then process keyboard commands.*/
		else if(Global.application != Global.WASL && Global.application != Global.SURVEY_TOOL) switch(Keyboard.focus)
		{
			/*	Handle the modeler.	*/
			case 0:
			{
				// Without ctrl, every key marks the screen as changed, even one that matches no
				// case below.
				if(!Environment.ctrlKeyPressed)
				{
					Environment.screenHasChanged = true;
					switch(key)
					{
						case KeyEvent.VK_UP:
						{
							// The four arrows and the two pivot keys only raise a flag. Movement
							// lasts until processKeyboardRelease clears the same flag.
							Environment.moveCameraUp = true;
						}
						break;
						case KeyEvent.VK_DOWN:
						{
							Environment.moveCameraDown = true;
						}
						break;
						case KeyEvent.VK_RIGHT:
						{
							Environment.moveCameraRight = true;
						}
						break;
						case KeyEvent.VK_LEFT:
						{
							Environment.moveCameraLeft = true;
						}
						break;
						case KeyEvent.VK_QUOTE:	
						{
							Environment.moveCameraRightPivot = true;
						}
						break;
						case KeyEvent.VK_SEMICOLON:
						{
							Environment.moveCameraLeftPivot = true;
						}
						break;
						// Period, plus and equals all move forwards, and comma and minus move
						// backwards, so either key pair gives the same motion.
						case KeyEvent.VK_PERIOD:
						case KeyEvent.VK_PLUS:
						case KeyEvent.VK_EQUALS:
						{
							Environment.moveCameraForwards = true;
						}
						break;
						case KeyEvent.VK_COMMA:
						case KeyEvent.VK_MINUS:
						{
							Environment.moveCameraBackwards = true;
						}
						break;
						case KeyEvent.VK_ESCAPE:
						{
							// Escape without ctrl cancels the polygon being created.
							objectEditor.polygonCreator.cancel();
						}
						break;
						case KeyEvent.VK_F1:
						{
							Reference.helpBrowser.create();
						}
						break;
						case KeyEvent.VK_DELETE:
						{
							// As with POLYGON_DELETE, the undo snapshot is taken before the
							// polygons are removed.
							Reference.undo3DMatrix.createUndoSavedInstance("delete polygons");
							Reference.objectEditor.deleteSelectedPolygons(true);
						}
						break;
					}
				}
				/*	Else, the ctrl key is pressed.	*/
				else switch(key)
				{
					case KeyEvent.VK_ESCAPE:
					{
						// Ctrl+Escape sets the creator's state to 0 directly instead of calling
						// cancel(), then refreshes all projective views so they redraw.
						objectEditor.polygonCreator.state = 0;
						Reference.renderer.updateAllProjectiveViewWindows();
					}
					break;
					case KeyEvent.VK_LEFT:
					{
						// Ctrl with left/right moves the selection on axis 0, with down/up on axis
						// 1, and with comma/period on axis 2, each by a sign of plus or minus 1.
						objectEditor.moveSelectedVertexes(0, -1);
					}
					break;
					case KeyEvent.VK_RIGHT:
					{
						objectEditor.moveSelectedVertexes(0, 1);
					}
					break;
					case KeyEvent.VK_DOWN:
					{
						objectEditor.moveSelectedVertexes(1, -1);
					}
					break;
					case KeyEvent.VK_UP:
					{
						objectEditor.moveSelectedVertexes(1, 1);
					}
					break;
					case KeyEvent.VK_COMMA:
					{
						objectEditor.moveSelectedVertexes(2, -1);
					}
					break;
					case KeyEvent.VK_PERIOD:
					{
						objectEditor.moveSelectedVertexes(2, 1);
					}
					break;
					case KeyEvent.VK_1:
					{
						// Keys 1 to 9 select the matching configuration number, and key 0 selects
						// configuration 10.
						Reference.fileWindow.setConfiguration(new Integer(1));
					}
					break;
					case KeyEvent.VK_2:
					{
						Reference.fileWindow.setConfiguration(new Integer(2));
					}
					break;
					case KeyEvent.VK_3:
					{
						Reference.fileWindow.setConfiguration(new Integer(3));
					}
					break;
					case KeyEvent.VK_4:
					{
						Reference.fileWindow.setConfiguration(new Integer(4));
					}
					break;
					case KeyEvent.VK_5:
					{
						Reference.fileWindow.setConfiguration(new Integer(5));
					}
					break;
					case KeyEvent.VK_6:
					{
						Reference.fileWindow.setConfiguration(new Integer(6));
					}
					break;
					case KeyEvent.VK_7:
					{
						Reference.fileWindow.setConfiguration(new Integer(7));
					}
					break;
					case KeyEvent.VK_8:
					{
						Reference.fileWindow.setConfiguration(new Integer(8));
					}
					break;
					case KeyEvent.VK_9:
					{
						Reference.fileWindow.setConfiguration(new Integer(9));
					}
					break;
					case KeyEvent.VK_0:
					{
						Reference.fileWindow.setConfiguration(new Integer(10));
					}
					break;
					// These ctrl letter shortcuts call the same clipboard, undo and selection
					// methods as the menu buttons.
					case KeyEvent.VK_A:
					{
						Reference.objectEditor.selectAllVertexesAndPolygons();
					}
					break;
					case KeyEvent.VK_C:
					{
						Reference.clipboard3DMatrix.copySelectedPolygonsToClipboard();
					}
					break;
					case KeyEvent.VK_V:
					{
						Reference.clipboard3DMatrix.pastePolygonsFromClipboardToModel3DMatrix();
					}
					break;
					case KeyEvent.VK_X:
					{
						Reference.clipboard3DMatrix.cutSelectedPolygonsToClipboard();
					}
					break;
					case KeyEvent.VK_Z:
					{
						Reference.undo3DMatrix.undo();
					}
					break;
					case KeyEvent.VK_Y:
					{
						Reference.undo3DMatrix.redo();
					}
					break;
					case KeyEvent.VK_N:
					{
						Reference.model3DMatrixLoaderAndSaver.newModel();
					}
					break;
					case KeyEvent.VK_O:
					{
						Reference.model3DMatrixLoaderAndSaver.loadModel();
					}
					break;
					case KeyEvent.VK_S:
					{
						// Ctrl+Shift+S saves under a new name, and ctrl+S alone saves the current
						// model.
						if(Environment.shiftKeyPressed)
						{
							Reference.model3DMatrixLoaderAndSaver.saveModelAs();
						}
						else
						{
							Reference.model3DMatrixLoaderAndSaver.saveModel();
						}
					}
					break;
				}
			}
			break;
			/*	Handle the dzone game by feeding key press events to it.	*/
			case 1:
			{
				// Under D-Zone focus, every key press goes unfiltered to the game.
				Reference.dzoneGame.keyPressed(key);
			}
			break;
		}
	}
	
	/*>>>
		processKeyboardRelease() is called by the JCADInterface whenever the user releases a key such as a cursor key or a space bar.
	*/
	public void processKeyboardRelease(int key)
	{
		// There is no input box, text area or ctrl check here. Releasing a key always clears its
		// movement flag, even if its press went to a text field or a ctrl shortcut.
		if(Global.application != Global.WASL && Global.application != Global.SURVEY_TOOL) switch(Keyboard.focus)
		{
			/*	Handle the modeler.	*/
			case 0:
			{
				/*	Handle the various keys.	*/
				Environment.screenHasChanged = true;
				// Every release under modeler focus marks the screen as changed before the key is
				// tested.
				switch(key)
				{
					case KeyEvent.VK_UP:
					{
						Environment.moveCameraUp = false;
					}
					break;
					case KeyEvent.VK_DOWN:
					{
						Environment.moveCameraDown = false;
					}
					break;
					case KeyEvent.VK_RIGHT:
					{
						Environment.moveCameraRight = false;
					}
					break;
					case KeyEvent.VK_LEFT:
					{
						Environment.moveCameraLeft = false;
					}
					break;
					case KeyEvent.VK_QUOTE:	
					{
						Environment.moveCameraRightPivot = false;
					}
					break;
					case KeyEvent.VK_SEMICOLON:
					{
						Environment.moveCameraLeftPivot = false;
					}
					break;
					case KeyEvent.VK_PERIOD:
					case KeyEvent.VK_PLUS:
					case KeyEvent.VK_EQUALS:
					{
						// Only the forward and backward releases refresh the camera window, so it
						// shows the position reached after that movement.
						Environment.moveCameraForwards = false;
						Reference.cameraWindow.update();
					}
					break;
					case KeyEvent.VK_COMMA:
					case KeyEvent.VK_MINUS:
					{
						Environment.moveCameraBackwards = false;
						Reference.cameraWindow.update();
					}
					break;
				}
			}
			break;
			/*	Handle the dzone game by feeding key release events to it.	*/
			case 1:
			{
				// Key releases are forwarded to the game just like presses, so it can tell when a
				// key is let go.
				Reference.dzoneGame.keyReleased(key);
			}
			break;
		}
	}
	/**
	 * Takes no position, so any mouse release anywhere stops all four scroll actions and lets go
	 * of any held scroll bar.
	 */
	public void processMouseRelease()
	{
		/*	Cancel any timed events.	*/
		Environment.windowScrollUp = false;
		Environment.windowScrollDown = false;
		Environment.windowPageUp = false;
		Environment.windowPageDown = false;
		
		/*	Release any held scroll bar.	*/
		Environment.scrollbarHeld = null;
	}
}
