/**
 * A class that contains all the references to objects so that other classes can easily
 * get to the information they need
 */
class Reference
{
    /**
     * Static registry shared across the program. Each field is null until assigned: the
     * constructor fills most of them, while others, such as browserWindow, the DZone and
     * login/survey fields, eaUser and surveyUser, are not assigned here.
     */
    public static Wasl wasl;
    public static MouseDrag mouseDrag;
    public static VirtualScreen virtualScreen;
    public static JCWindowCollection gui;
    public static JCGraphics graphics;
    public static JCADInterfaceProcesses interfaceProcesses;
    public static BrowserWindow browserWindow;
    public static AlertManager alertManager;
    public static JCSound soundManager;
    public static ObjectEditor objectEditor;
    public static ObjectBrowser objectBrowser;
    public static HelpBrowser helpBrowser;
    public static ImportExportRoutines importExportRoutines;
    public static Model3DMatrix model3DMatrix;
    public static JCMenu mainMenu3DMatrix;
    public static Clipboard3DMatrix clipboard3DMatrix;
    public static Undo3DMatrix undo3DMatrix;
    public static Scene scene;
    public static Renderer renderer;
    public static FileWindow fileWindow;
    public static JCadDatabase database;
    public static TerminalWindow terminalWindow;
    public static ImportExportWindow importExportWindow;
    public static CameraWindow cameraWindow;
    public static VertexWindow vertexWindow;
    public static DisplayWindow displayWindow;
    public static LocatorWindow locatorWindow;
    public static GeometryWindow geometryWindow;
    public static ColorWindow colorWindow;
    public static GroupPropertiesWindow groupPropertiesWindow;
    public static LightWindow lightWindow;
    public static ToolboxWindow toolboxWindow;
    public static TransformWindow transformWindow;
    public static OrthographicWindows orthographicWindows;
    public static PerspectiveWindow perspectiveWindow;
    public static RepresentationEditorWindow representationEditorWindow;
    public static Model3DMatrixLoaderAndSaver model3DMatrixLoaderAndSaver;
    public static ToolTips toolTips;
    public static TerminalInputWindow terminalInputWindow;
    public static TerminalOutputWindow terminalOutputWindow;
    public static MathsModelerWindow mathsModelerWindow;
    public static ModelLoader modelLoader;
    public static DZonePlayWindow dzonePlayWindow;
    public static DZoneMainSetupWindow dzoneMainSetupWindow;
    public static DZoneGame dzoneGame;
    public static DZoneMissileManager dzoneMissileManager;
    public static PreBuiltWeaponSpecifications preBuiltWeaponSpecifications;
    public static SolarSystem solarSystem;
    public static SystemWindow systemWindow;

    public static LoginWindow loginWindow;
    public static EAUser eaUser;
    public static CreateAccountWindow createAccountWindow;
    public static UserAdministrationWindow userAdministrationWindow;
    public static ExamWindow examWindow;
    public static EssayMarkerWindow essayMarkerWindow;

    public static SurveyUserAdministrationWindow surveyUserAdministrationWindow;
    public static SurveyLoginWindow surveyLoginWindow;
    public static SurveyCreateAccountWindow surveyCreateAccountWindow;
    public static SurveyUser surveyUser;
    public static SurveyCreatorWindow surveyCreatorWindow;
    public static SurveyWindow surveyWindow;




	/**
	 * Builds the shared objects one after another into the static fields. virtualScreen must exist
	 * before gui, which receives it, and gui before renderer, which receives gui.
	 */
	public Reference(Wasl ref)
	{
        Reference.wasl=ref;
        virtualScreen = new VirtualScreen();
        gui = new JCWindowCollection(virtualScreen);
		graphics = new JCGraphics();
		
		alertManager=new AlertManager();
		soundManager=new JCSound();
        interfaceProcesses= new JCADInterfaceProcesses();

        mouseDrag=new MouseDrag();
        renderer=new Renderer(gui);
        locatorWindow=new LocatorWindow(0,0,0);
        
        objectEditor=new ObjectEditor();
        // Loads "default.xml" into the shared editing model, passing the
        // CREATE_NEW_IF_FILE_NOT_FOUND flag.
        model3DMatrix=new Model3DMatrix("default.xml",(Model3DMatrix.CREATE_NEW_IF_FILE_NOT_FOUND));
        objectBrowser=new ObjectBrowser();
        helpBrowser=new HelpBrowser();
        		
		fileWindow = new FileWindow();
		// The database is created before the terminal window, and the terminal window before the
		// scene.
		database=new JCadDatabase();
        terminalWindow=new TerminalWindow();
        // Startup banner written to the terminal window created on the line above.
        terminalWindow.println("Welcome to 3DMatrix. Copyright (c) 2000-2003 ExampleWorks, www.exampleworks.example. Written by Alex Sample. For support please contact me at support@exampleworks.example.");
        scene=new Scene();
        // The scene starts with one placement of the shared model at the origin. A non-null name
        // is passed, so no random name is generated.
        scene.addPositionedModel(new PositionedModel("name",model3DMatrix));
        clipboard3DMatrix=new Clipboard3DMatrix();
        importExportRoutines=new ImportExportRoutines();
        undo3DMatrix=new Undo3DMatrix();
        geometryWindow=new GeometryWindow();
        transformWindow=new TransformWindow();
        toolboxWindow=new ToolboxWindow();
        colorWindow=new ColorWindow();
        groupPropertiesWindow=new GroupPropertiesWindow();
        lightWindow=new LightWindow();
        vertexWindow=new VertexWindow();
        displayWindow=new DisplayWindow();
        importExportWindow=new ImportExportWindow();
        cameraWindow=new CameraWindow();
        orthographicWindows=new OrthographicWindows();
        perspectiveWindow=new PerspectiveWindow();
        representationEditorWindow=new RepresentationEditorWindow();
        model3DMatrixLoaderAndSaver=new Model3DMatrixLoaderAndSaver();
        toolTips=new ToolTips();
        terminalInputWindow=new TerminalInputWindow();
        terminalOutputWindow=new TerminalOutputWindow();
        mathsModelerWindow=new MathsModelerWindow();

        // Free heap is converted from bytes to whole megabytes by two integer divisions, for
        // example 52428800 / 1024 = 51200, then / 1024 = 50.
        System.out.println("Free memory after initializing everything = "+((Runtime.getRuntime().freeMemory()/1024)/1024)+" MB");
        // Only this application gets the main and desktop popup menus. Any other application keeps
        // the objects but tears down the view windows and hides every window.
        if (Global.application == Global.JCAD)
        {
            MenuMaker.createMenu("3DMATRIX");
            gui.rightClickPopupMenu= MenuMaker.createPopupMenu("3DMATRIX_DESKTOP");
        }
        else
        {
            // The other applications use the modeller's objects, but not its windows; the view
            // windows are closed, so that loading a model does not open them again
            orthographicWindows.OX_destroy();
            orthographicWindows.OY_destroy();
            orthographicWindows.OZ_destroy();
            perspectiveWindow.destroy();
            // Hides each window registered in gui at this point, including all those constructed
            // above.
            for (int i = 0; i < gui.numberOfWindows(); i++) gui.getWindow(i).windowVisible = false;
        }
		
	} //constructor
}
