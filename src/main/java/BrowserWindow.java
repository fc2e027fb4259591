import java.io.File;
import java.net.URL;

// This class is the manager for a HTMLPage.


class BrowserWindow {
	JCWindow window;
	String message;

	// Optimization variables:
	URL url;	// The current URL of this browser window.
	URL previousUrl;	// The URL that was displayed before the current page was loaded.
	int inputMode;	// HTMLParser.HTML_FILE or HTMLParser.HTML_STRING

	public HTMLPage htmlPage;	// A pointer to the HTMLPage that is being displayed within this window.

	// Configuration variables:
	public String windowCode;	// The window code that is used within the GUI.
	public String windowTitle;

	// INITIALIZE WINDOW
	public void initializeWindow(String windowCode){
		// Create a new window.
		this.windowCode = windowCode;
		// These are default geometry values. loadPosition may then replace them with the position
		// saved in windows.txt.
		window = Reference.gui.addWindow(130,30,600,600,windowCode,4,"",330,55,670,570,true);
		window.browserManager = this;

		// Load the window's last position & size from disk (if it exists).
		window.loadPosition("windows.txt");

		window.addScrollbar();
		window.changeBackgroundColor(new JCColor(255,255,255,255));
	}


	// CONSTRUCTOR
	public BrowserWindow(String windowCode,String windowTitle,int inputMode,String message){
		// The title must be set before loadPage, which reads windowTitle to choose what the window
		// shows.
		this.windowTitle = windowTitle;

		// Initialize the window.
		initializeWindow(windowCode);

		// Load the initial page to be displayed.
		loadPage(inputMode,message);
	}


	// CONSTRUCTOR
	public BrowserWindow(String windowCode,int inputMode,String message){
		// Initialize the window.
		initializeWindow(windowCode);

		// Load the initial page to be displayed.
		loadPage(inputMode,message);
	}


	// CONSTRUCTOR
	public BrowserWindow(String windowCode){
		// The start page is index.html in the working directory, joined with the platform's file
		// separator.
		String path, url;

		// Initialize the window.
		initializeWindow(windowCode);

		// Get the program directory to find the index.html file.
		path = System.getProperty("user.dir");

		// Craft the URL.
		url = "file:///"+path+File.separator+"index.html";

		// Load the page specified by the URL.
		loadPage(HTMLParser.HTML_FILE,url);
	}


	// CONSTRUCTOR
	public BrowserWindow(String windowCode,int inputMode,String message,String windowTitle,int x,int y,int w,int h){
		// Set the title
		this.windowTitle = windowTitle;

		// Initialize the window.
		initializeWindow(windowCode);

		// Set the position of the window to *exactly* where it was requested.
		window.xPosition = x;
		// These values are assigned after initializeWindow, so they override any position loaded
		// from windows.txt.
		window.yPosition = y;
		window.w = w;
		window.h = h;

		// Load the required page.
		loadPage(inputMode,message);
	}


	// REFRESH
	public void refresh(){
		renderHTML();
	}


	/**
	 * This parses the page again from the stored inputMode, url and message at the current window
	 * width, so a resize reflows the text. It uses this.url as stored, without the
	 * working-directory fallback.
	 */
	public void renderHTML(){
		// Pass the page to the HTML Parser.
		htmlPage = new HTMLPage(this.inputMode,this.url,this.message,window.w,window.windowBGColor.color,this);

		// Display the page.
		window.scrollablePage = htmlPage.entirePageBitmap;	// Send the page to the window.
		window.updated = false;
	}


	// LOAD PAGE
	public void loadPage(int inputMode,String message){
		// Remember the parameters used to the method in the class.
		this.inputMode = inputMode;
		// The mode and message are kept so that renderHTML can rebuild the same page later.
		this.message = message;

		// Past URL is stored for use in case the browser window is resized, a refresh must occur.
		previousUrl = this.url;

		// If the url is null then the user is visiting the page for the first time.
		// We will set it to the working directory.

		URL url = this.url;
		// The first load has no URL, so the working directory serves as the base. If that URL
		// cannot be built, the failure is swallowed and url stays null.
		if(url == null){
			try{url = new URL("file:///"+System.getProperty("user.dir")+File.separator);}catch(Exception e){}
		}

		// Pass the page to the HTML Parser.
		htmlPage = new HTMLPage(inputMode,url,message,window.w,window.windowBGColor.color,this);

		// Display the page.
		this.url = htmlPage.url;
		window.scrollablePage = htmlPage.entirePageBitmap;	// Send the page to the window.
		// The title follows a fixed precedence: an explicit windowTitle always wins, file input
		// shows the current URL, and string input shows a fixed label.
		if(windowTitle != null){
			// Use the window title and leave it there.
			window.title = windowTitle;
		}
		else if(inputMode == HTMLParser.HTML_FILE){
			window.title = "Browser: " + this.url;
		}
		else{
			window.title = "Browser";
		}
		window.updated = false;
	}
}
