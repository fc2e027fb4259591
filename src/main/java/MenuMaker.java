/*
 * Builds the program's menus from a name. createMenu turns "3DMATRIX" into a menu bar with six
 * submenus, and createPopupMenu turns "3DMATRIX_DESKTOP" into a flat right-click popup. Every item
 * is wired to windows and helpers held in static fields of Reference. Bulleted items get a
 * no-argument method on their object, found by reflection through getIsCreatedMethod or
 * JCReflect.getMethod. Action items get a target object, a method and an optional argument array.
 * An earlier menu of the same kind is destroyed before its replacement is filled, and the menu bar
 * takes over the old one's screen position.
 */
import java.lang.reflect.Method;

/**
  *  Creates menus depending on the name
  */
class MenuMaker {
  /**
    *  Create a menubar depending on its name.
    */
  public static JCMenu createMenu(String name) {
    // Returns a built JCMenu for the name "3DMATRIX"; a null name throws NullPointerException at
    // the equals test. One JCPopupMenu variable, smenu, is reused: each submenu is created with
    // menu as its owner, filled, then passed to menu.addMenu before the variable moves on, in the
    // order File, Edit, View, Tools, Environment, Help.
    JCMenu menu =null;
    JCPopupMenu smenu= null;
    if(name.equals("3DMATRIX")){
      menu = new JCMenu(name);
      // Check if another menu already exists
      if(Reference.gui.getWindow("3DMATRIX") != null){
	// If a "3DMATRIX" window exists, its x and y are read from its menuManager's window before
	// that menuManager is destroyed, so the values come from the old menu and not from whatever
	// destroy leaves behind; getWindow is looked up afresh on each of these lines.
	int xpos = Reference.gui.getWindow("3DMATRIX").menuManager.window.xPosition;
	int ypos = Reference.gui.getWindow("3DMATRIX").menuManager.window.yPosition;
	Reference.gui.getWindow("3DMATRIX").menuManager.destroy();
	// The stored position is set before menu.build() runs at the end of the method, so the
	// replacement is built at the old coordinates.
	menu.setBuildPosition(xpos,ypos);
      }
      
      // Create the sub-JCPopupMenu: File
      smenu = new JCPopupMenu(menu,"File");
      
      // Action-only items pass (Object)null and (Method)null as the first object-method pair, then
      // the target object, the method found by name through JCReflect.getMethod, and
      // (Object[])null for no call arguments; the casts tell the compiler which addMenuItem
      // overload each null literal is meant for.
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"","New 3D Model","Ctrl+n", 
			(Object)null,
			(Method)null, 
			Reference.model3DMatrixLoaderAndSaver, 
			JCReflect.getMethod(Reference.model3DMatrixLoaderAndSaver,"newModel"), 
			(Object[])null);
      
      // Open, Save and Save As follow the same shape as New, differing only in the method name
      // looked up on model3DMatrixLoaderAndSaver: loadModel, saveModel and saveModelAs.
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"","Open 3D Model...","Ctrl+o", 
			(Object)null,
			(Method)null, 
			Reference.model3DMatrixLoaderAndSaver, 
			JCReflect.getMethod(Reference.model3DMatrixLoaderAndSaver,"loadModel"),  
			(Object[])null);
      
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"","Save 3D Model","Ctrl+s", 
			(Object)null,
			(Method)null, 
			Reference.model3DMatrixLoaderAndSaver, 
			JCReflect.getMethod(Reference.model3DMatrixLoaderAndSaver,"saveModel"), 
			(Object[])null);

      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"","Save As...","Shift+Ctrl+s", 
			(Object)null,
			(Method)null, 
			Reference.model3DMatrixLoaderAndSaver, 
			JCReflect.getMethod(Reference.model3DMatrixLoaderAndSaver,"saveModelAs"), 
			(Object[])null);

      // The no-argument addMenuItem call appears between groups of items in every submenu and in
      // the popup.
      smenu.addMenuItem();

      // Bulleted window items use the short addMenuItem form: an id such as SHOW_FILE_WINDOW, a
      // label, a shortcut, the window object and the method found on it by getIsCreatedMethod. If
      // that lookup fails, meth is null and the null is what gets passed.
      Method meth = getIsCreatedMethod(Reference.fileWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_FILE_WINDOW","Save Screen Environment Window","e", 
			Reference.fileWindow,
			meth);

      meth = getIsCreatedMethod(Reference.importExportWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_IMPORT_EXPORT_WINDOW","Import / Export Window","i", 
			Reference.importExportWindow,
			meth);

      
      // New File items belong above this call; the next statement points smenu at a fresh Edit
      // submenu.
      menu.addMenu(smenu);
      
      // Create the sub-JCPopupMenu: Edit
      smenu = new JCPopupMenu(menu,"Edit");

      
      // Add the menu items
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"UNDO","Undo","Ctrl+Z",false);
      // The Edit items from Undo to Add Polygon carry only an id, a label, a shortcut (null for
      // Add Polygon) and false, with no target object or method, unlike the bulleted window items
      // below them.
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"REDO","Redo","Ctrl+Y",false);
      smenu.addMenuItem();
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"POLYGON_CUT","Cut","Ctrl+x",false);
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"POLYGON_COPY","Copy","Ctrl+c",false);
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"POLYGON_PASTE","Paste at Locator","Ctrl+v",false);
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"POLYGON_DELETE","Delete","Delete",false);
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"POLYGON_SELECT_ALL","Select all","Ctrl+a",false);
      smenu.addMenuItem();						
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"ADD_POLYGON","Add Polygon",null,false);
      smenu.addMenuItem();
      
      // meth is reused for every lookup. Java passes the reference by value, so each item keeps
      // the Method that was current when its addMenuItem ran, and reassigning meth later leaves
      // earlier items unchanged.
      meth = getIsCreatedMethod(Reference.groupPropertiesWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_GROUP_PROPERTIES_WINDOW","Group Properties","Shift+g", 
			Reference.groupPropertiesWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.colorWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_POLYGON_PROPERTIES_WINDOW","Polygon Properties","p", 
			Reference.colorWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.locatorWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_LOCATOR_WINDOW","Locator and Guidelines",null, 
			Reference.locatorWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.vertexWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_VERTEX_WINDOW","Vertex Editor","v", 
			Reference.vertexWindow, 
			meth);
      
      menu.addMenu(smenu);
      
      // Create the sub-JCPopupMenu: View
      smenu = new JCPopupMenu(menu,"View");
      
      meth = getIsCreatedMethod(Reference.displayWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_DISPLAY_WINDOW","Display Settings Window","d", 
			Reference.displayWindow, 
			meth);

      smenu.addMenuItem();
      
      // getIsCreatedMethod finds any no-argument method, not only isCreated. Here it finds
      // getShowScale on displayWindow, and the next four items do the same with getShowLocator,
      // getShowGrid, getShowGuidelines and getShowStars, each under its own BUTTON_ id.
      meth = getIsCreatedMethod(Reference.displayWindow,"getShowScale");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"BUTTON_ShowScale","Origin",null, 
			Reference.displayWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.displayWindow,"getShowLocator");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"BUTTON_ShowLocator","Locator",null, 
			Reference.displayWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.displayWindow,"getShowGrid");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"BUTTON_ShowGrid","Grids",null, 
			Reference.displayWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.displayWindow,"getShowGuidelines");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"BUTTON_ShowGuidelines","Guidelines",null, 
			Reference.displayWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.displayWindow,"getShowStars");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"BUTTON_ShowStars","Starfield",null, 
			Reference.displayWindow, 
			meth);
      
      smenu.addMenuItem();
      // orthographicWindows backs three items, each with its own lookup (OX_isCreated,
      // OY_isCreated, OZ_isCreated) and id. The x item is labelled Y/Z, the y item Z/X and the z
      // item X/Y.
      meth = getIsCreatedMethod(Reference.orthographicWindows,"OX_isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_X_WINDOW","Y/Z Orthographic View","x", 
			Reference.orthographicWindows, 
			meth);
      meth = getIsCreatedMethod(Reference.orthographicWindows,"OY_isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_Y_WINDOW","Z/X Orthographic View","y", 
			Reference.orthographicWindows, 
			meth);
      meth = getIsCreatedMethod(Reference.orthographicWindows,"OZ_isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_Z_WINDOW","X/Y Orthographic View","z", 
			Reference.orthographicWindows, 
			meth);

      smenu.addMenuItem();
      meth = getIsCreatedMethod(Reference.perspectiveWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_PERSPECTIVE_WINDOW","Perspective View","Shift+p", 
			Reference.perspectiveWindow, 
			meth);
      
      // Each rendering-mode item gets a one-element array holding 0, 1 or 2. All three items use
      // the same renderingMode lookup and differ only in that array and in their state method.
      Object[] args0 = { new Integer(0) };
      Object[] args1 = { new Integer(1) };
      Object[] args2 = { new Integer(2) };
      
      // This long addMenuItem form takes two object-method pairs and an argument array. The first
      // pair is the renderer with usesDoubleSidedPolygons, the second is the renderer with
      // renderingMode, looked up with new Integer(0) beside the name, and args0 comes last.
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","     - Double-sided Polygons",null, 
			Reference.renderer,
			JCReflect.getMethod(Reference.renderer,"usesDoubleSidedPolygons"),
			Reference.renderer,
			JCReflect.getMethod(Reference.renderer,"renderingMode",new Integer(0)), 
			args0);

      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","     - Back-face Culling",null, 
			Reference.renderer,
			JCReflect.getMethod(Reference.renderer,"usesBackfaceCulling"),
			Reference.renderer,
			JCReflect.getMethod(Reference.renderer,"renderingMode",new Integer(0)), 
			args1);

      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","     - Highlight Reverse Sides",null, 
			Reference.renderer,
			JCReflect.getMethod(Reference.renderer,"usesHiglightReverseSide"),
			Reference.renderer,
			JCReflect.getMethod(Reference.renderer,"renderingMode",new Integer(0)),
			args2);

      
      menu.addMenu(smenu);
  
      // Create the sub-JCPopupMenu: Tools
      smenu = new JCPopupMenu(menu,"Tools");
      
      // Every Tools item follows the window pattern: one id and one isCreated lookup per window
      // object from Reference.
      meth = getIsCreatedMethod(Reference.cameraWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_CAMERA_WINDOW","Camera Navigator","c", 
			Reference.cameraWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.geometryWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_GEOMETRY_WINDOW","Geometry Builder","g", 
			Reference.geometryWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.lightWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_LIGHT_WINDOW","Light Editor","l", 
			Reference.lightWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.objectBrowser,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_OBJECT_BROWSER","Object Browser","o", 
			Reference.objectBrowser, 
			meth);
      
      meth = getIsCreatedMethod(Reference.mathsModelerWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_MATHS_MODELER_WINDOW","Mathematical Modeler","m", 
			Reference.mathsModelerWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.terminalInputWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_TERMINAL_INPUT_WINDOW","Terminal Input","Shift-t", 
			Reference.terminalInputWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.terminalOutputWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_TERMINAL_OUTPUT_WINDOW","Terminal Output",null, 
			Reference.terminalOutputWindow, 
			meth);

      
      meth = getIsCreatedMethod(Reference.toolboxWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_TOOLBOX_WINDOW","Toolbox","b", 
			Reference.toolboxWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.transformWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_TRANSFORM_WINDOW","Transformations","t", 
			Reference.transformWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.representationEditorWindow,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_REPRESENTATION_WINDOW","Representation Editor","r", 
			Reference.representationEditorWindow, 
			meth);
      
      menu.addMenu(smenu);
      
      // Create the sub-JCPopupMenu: Environment
      smenu = new JCPopupMenu(menu,"Environment");
      
      // arglist1 to arglist10 hold the numbers 1 to 10, and Configuration N passes arglistN, so
      // the item labelled 1 carries the value 1, not 0.
      Object[] arglist1 = { new Integer(1) };
      Object[] arglist2 = { new Integer(2) };
      Object[] arglist3 = { new Integer(3) };
      Object[] arglist4 = { new Integer(4) };
      Object[] arglist5 = { new Integer(5) };
      Object[] arglist6 = { new Integer(6) };
      Object[] arglist7 = { new Integer(7) };
      Object[] arglist8 = { new Integer(8) };
      Object[] arglist9 = { new Integer(9) };
      Object[] arglist10 = { new Integer(10) };

      // Save selected environment is an action-only item that calls saveSelectedEnvironment on
      // fileWindow with no arguments.
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"","Save selected environment",null, 
			(Object)null, 
			(Method)null, 
			Reference.fileWindow, 
			JCReflect.getMethod(Reference.fileWindow,"saveSelectedEnvironment"), 
			(Object[])null);
      smenu.addMenuItem();
      
      // Each Configuration item pairs its own state method on fileWindow (configuration1Selected
      // for item 1, up to configuration10Selected) with one setConfiguration lookup, made with new
      // Integer(0) beside the name. Only the state method, label, shortcut and argument array
      // change from item to item.
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Configuration 1","Ctrl+1", 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"configuration1Selected"),
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"setConfiguration",new Integer(0)), 
			arglist1); 
     smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Configuration 2","Ctrl+2", 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"configuration2Selected"), 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"setConfiguration",new Integer(0)), 
			arglist2); 
     smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Configuration 3","Ctrl+3", 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"configuration3Selected"), 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"setConfiguration",new Integer(0)), 
			arglist3); 
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Configuration 4","Ctrl+4", 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"configuration4Selected"), 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"setConfiguration",new Integer(0)), 
			arglist4); 
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Configuration 5","Ctrl+5", 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"configuration5Selected"), 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"setConfiguration",new Integer(0)), 
			arglist5);
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Configuration 6","Ctrl+6", 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"configuration6Selected"), 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"setConfiguration",new Integer(0)), 
			arglist6); 
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Configuration 7","Ctrl+7", 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"configuration7Selected"), 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"setConfiguration",new Integer(0)), 
			arglist7); 
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Configuration 8","Ctrl+8", 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"configuration8Selected"), 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"setConfiguration",new Integer(0)), 
			arglist8); 
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Configuration 9","Ctrl+9", 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"configuration9Selected"), 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"setConfiguration",new Integer(0)), 
			arglist9); 
      // The tenth item carries the shortcut text Ctrl+10 and arglist10, the value 10.
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Configuration 10","Ctrl+10", 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"configuration10Selected"), 
			Reference.fileWindow,
			JCReflect.getMethod(Reference.fileWindow,"setConfiguration",new Integer(0)), 
			arglist10); 
      
      menu.addMenu(smenu);
      

      // Create the sub-JCPopupMenu: Help
      smenu = new JCPopupMenu(menu,"Help");

      // Contents calls helpBrowser's helpBrowser method, looked up with an empty string beside the
      // name, and passes the single argument "contents.html".
      Object[] arglist = { "contents.html" };

      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"","Contents","F1", 
			(Object)null, 
			(Method)null, 
			Reference.helpBrowser, 
			JCReflect.getMethod(Reference.helpBrowser,"helpBrowser",""),  
			arglist);

      arglist = new Object[1];
      arglist[0] = "tutorials.html";
      // Real-time Help Mode uses helpMode as its state method and toggleHelp as its action, both
      // on helpBrowser, with no call arguments.
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"","Real-time Help Mode",
			"h", Reference.helpBrowser, JCReflect.getMethod(Reference.helpBrowser,"helpMode"), 
			Reference.helpBrowser, JCReflect.getMethod(Reference.helpBrowser,"toggleHelp"), (Object[])null);
      smenu.addMenuItem();
      // This item uses the same id, SHOW_HELP_BROWSER, and the same isCreated lookup as the Help
      // Browser entry in the desktop popup.
      meth=getIsCreatedMethod(Reference.helpBrowser,"isCreated");
      smenu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_HELP_BROWSER","Help Browser",null, 
			Reference.helpBrowser, 
			meth);

      
      smenu.addMenuItem();

      // Random Tip and About 3DMatrix pass an empty shortcut string rather than null, and call
      // toolTips.popup and helpBrowser.about with no arguments.
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"","Random Tip","", 
			(Object)null, (Method)null, 
			Reference.toolTips, JCReflect.getMethod(Reference.toolTips,"popup"), (Object[])null);
      
      smenu.addMenuItem();
      smenu.addMenuItem(JCPopupMenuItem.NORMAL,"","About 3DMatrix","", 
			(Object)null, (Method)null, 
			Reference.helpBrowser, JCReflect.getMethod(Reference.helpBrowser,"about"), (Object[])null);

      menu.addMenu(smenu);
    
    }

    // build is called once, after all six submenus and any inherited build position are in place;
    // the built menu is then returned.
    menu.build();
    return menu;
  }
  
  /**
   * Right-click counterpart of createMenu. It fills a single JCPopupMenu directly with no submenus
   * and returns null for any name other than "3DMATRIX_DESKTOP". Unlike createMenu, it does not
   * call build. A null name throws NullPointerException.
   */
  public static JCPopupMenu createPopupMenu(String name) {
    JCPopupMenu menu =null;
    JCPopupMenuItem smenu= null;
    // 
    // RIGHT CLICK POPUP MENUS
    //
    if(name.equals("3DMATRIX_DESKTOP")){
      // Destroy JCPopupMenu if it already exists.
      if(Reference.gui.rightClickPopupMenu != null)
	Reference.gui.rightClickPopupMenu.destroy();

      // Any popup left in Reference.gui.rightClickPopupMenu is destroyed first. The new menu is
      // owned by Reference.gui rather than by a menu bar, and it is not stored in that field here,
      // so the caller gets it only through the return value.
      menu = new JCPopupMenu(Reference.gui,name);

      // The popup repeats the window items of the menu bar with the same ids and lookups, starting
      // with the perspective and three orthographic views. Some labels and shortcuts differ: the
      // file window reads "Save Environment", and the locator window gets Shift+l.
      Method meth = getIsCreatedMethod(Reference.perspectiveWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_PERSPECTIVE_WINDOW","Perspective View","Shift+p", 
			Reference.perspectiveWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.orthographicWindows,"OX_isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_X_WINDOW","Y/Z Orthographic View","x", 
			Reference.orthographicWindows, 
			meth);
      meth = getIsCreatedMethod(Reference.orthographicWindows,"OY_isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_Y_WINDOW","Z/X Orthographic View","y", 
			Reference.orthographicWindows, 
			meth);
      meth = getIsCreatedMethod(Reference.orthographicWindows,"OZ_isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_Z_WINDOW","X/Y Orthographic View","z", 
			Reference.orthographicWindows, 
			meth);

      menu.addMenuItem();

      meth = getIsCreatedMethod(Reference.cameraWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_CAMERA_WINDOW","Camera Navigator","c", 
			Reference.cameraWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.displayWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_DISPLAY_WINDOW","Display Settings Window","d", 
			Reference.displayWindow, 
			meth);

      // The id SHOW_FILE_WINDOW matches the File submenu entry, although the label here is
      // shorter.
      meth = getIsCreatedMethod(Reference.fileWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_FILE_WINDOW","Save Environment","e", 
			Reference.fileWindow, 
			meth);
      
      
      meth = getIsCreatedMethod(Reference.geometryWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_GEOMETRY_WINDOW","Geometry Builder","g", 
			Reference.geometryWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.helpBrowser,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_HELP_BROWSER","Help Browser","o", 
			Reference.helpBrowser, 
			meth);

      meth = getIsCreatedMethod(Reference.importExportWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_IMPORT_EXPORT_WINDOW","Import / Export Window","i", 
			Reference.importExportWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.lightWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_LIGHT_WINDOW","Light Editor","l", 
			Reference.lightWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.locatorWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_LOCATOR_WINDOW","Locator and Guidelines","Shift+l", 
			Reference.locatorWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.objectBrowser,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_OBJECT_BROWSER","Object Browser","o", 
			Reference.objectBrowser, 
			meth);

      meth = getIsCreatedMethod(Reference.colorWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_POLYGON_PROPERTIES_WINDOW","Polygon Properties","p", 
			Reference.colorWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.groupPropertiesWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_GROUP_PROPERTIES_WINDOW","Group Properties","Shift+g", 
			Reference.groupPropertiesWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.representationEditorWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_REPRESENTATION_WINDOW","Representation Editor","r", 
			Reference.representationEditorWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.toolboxWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_TOOLBOX_WINDOW","Toolbox","b", 
			Reference.toolboxWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.transformWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_TRANSFORM_WINDOW","Transformations","t", 
			Reference.transformWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.vertexWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_VERTEX_WINDOW","Vertex Editor","v", 
			Reference.vertexWindow, 
			meth);
      
      meth = getIsCreatedMethod(Reference.mathsModelerWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_MATHS_MODELER_WINDOW","Mathematical Modeler","m", 
			Reference.mathsModelerWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.terminalInputWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_TERMINAL_INPUT_WINDOW","Terminal Input","Shift-t", 
			Reference.terminalInputWindow, 
			meth);

      meth = getIsCreatedMethod(Reference.terminalOutputWindow,"isCreated");
      menu.addMenuItem(JCPopupMenuItem.BULLETED,"SHOW_TERMINAL_OUTPUT_WINDOW","Terminal Output",null, 
			Reference.terminalOutputWindow, 
			meth);

      // The last group, after the no-argument call, holds only Cascade Open Windows.
      menu.addMenuItem();
      
      // Cascade Open Windows is an id-only item with a null shortcut and false, in the same form
      // as the Edit items of the menu bar.
      menu.addMenuItem(JCPopupMenuItem.NORMAL,"CASCADE_ALL_WINDOWS","Cascade Open Windows",
		       null, false);
    }
    
    // For "3DMATRIX_DESKTOP" this is the filled, unbuilt popup; for any other name it is still
    // null.
    return menu;
  }
  
  /**
    *  Look up a no-argument method declared by the class of the given object.
    *  Returns null if it cannot be found.
    */
  public static Method getIsCreatedMethod(Object window, String name){
    // Returns null instead of throwing, and callers pass that null on to addMenuItem unchanged.
    Method meth=null;
    try{
      // getDeclaredMethod treats a null parameter-type array as an empty one, so only a
      // no-argument method matches. It searches only the object's runtime class, so a method
      // inherited from a superclass is not found, while a non-public one declared on that class
      // is.
      meth = window.getClass().getDeclaredMethod(name,null);
    }
    catch(Exception e){
      // Any exception is reported on standard error with this helper's name and the exception
      // text, and meth stays null. This includes NoSuchMethodException and the
      // NullPointerException that a null window raises at getClass.
      System.err.println("Problem with MenuMaker.getIsCreatedMethod(..):"+e);
    }
    return meth;
  }
  
}
