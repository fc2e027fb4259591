import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.Timer;


/**
 * Main frame. The program draws into the off-screen image bi, paint copies it to the frame, and
 * all input goes into userIOBuffer.
 */
public class Wasl extends JFrame implements MouseListener, MouseMotionListener {
	//Image Things
	BufferedImage bi;
	Graphics2D big;

	//Objects
	UserIOBuffer userIOBuffer = new UserIOBuffer();
	boolean graphicsInitialized = false;

	MockButtonToOverrideFocusManager dud;

	//Time at which the current main loop cycle started
	static long mainLoopStartTime;

	public Wasl() {
		// stderr goes to error.log only when that file can be opened. Otherwise stderr is left
		// unchanged.
		PrintStream ps = null;
		try {
			ps = new PrintStream(new FileOutputStream("error.log"));
		} catch (Exception e) {}
		if (ps != null) {
			System.setErr(ps);
		}

		// Order matters. The key listener below reads Reference.wasl, so Reference has to be
		// constructed before it.
		Global.initialize(this);
		new Reference(this);

		new Environment();

		addWindowListener(new WindowAdapter() {
			//Terminate the program cleanly on user request.
			public void windowClosing(WindowEvent ev) {
				System.exit(0);
			}
		});

		//Construct the image buffer, etc
		bi = new BufferedImage(Global.screenResolutionX,
							   Global.screenResolutionY,
							   BufferedImage.TYPE_INT_RGB);
		big = bi.createGraphics();

		//Input event connections - in mouse each method feeds data back to userIOBuffer connective object
		addMouseListener(this);
		addMouseMotionListener(this);

		//Simple Keys
		addKeyListener(new KeyAdapter() {
			// The buffer is looked up once, when the listener is created.
			UserIOBuffer userIOBuffer;

			{userIOBuffer = Reference.wasl.userIOBuffer;}

			public void keyTyped(KeyEvent ev) {
				userIOBuffer.addKeyTypedEvent(ev.getKeyChar());
			}

			public void keyPressed(KeyEvent ev) {
				userIOBuffer.addKeyPressedEvent(ev.getKeyCode());
			}

			public void keyReleased(KeyEvent ev) {
				userIOBuffer.addKeyReleasedEvent(ev.getKeyCode());
			}
		});

		//Set title and size, show the window
		setTitle("3DMatrix 1.6");
		setSize(new Dimension(Global.screenResolutionX, Global.screenResolutionY));
		show();

		//Track the top border of the frame, less 3 pixels when it is larger than that.
		int adjustedTopInset = getInsets().top > 3 ? getInsets().top - 3 : getInsets().top;

		// Insets are read after show(), once the frame has its border. A top inset of 25 becomes
		// 22, and one of 3 or less is kept as it is.
		Reference.virtualScreen.topInset = adjustedTopInset;
	}

	public void mouseEntered(MouseEvent ev) {
		userIOBuffer.addMouseEnteredEvent(ev.getX(), ev.getY());
	}

	public void mouseExited(MouseEvent ev) {
userIOBuffer.addMouseExitedEvent(ev.getX(),ev.getY());
	}

	public void mousePressed(MouseEvent ev) {
		userIOBuffer.addMousePressedEvent(ev);
	}

	public void mouseReleased(MouseEvent ev) {
		userIOBuffer.addMouseReleasedEvent(ev);
	}

	public void mouseClicked(MouseEvent ev) {
		userIOBuffer.addMouseClickedEvent(ev);
	}

	public void mouseDragged(MouseEvent ev) {
		userIOBuffer.addMouseDraggedEvent(ev.getX(), ev.getY());
	}

	public void mouseMoved(MouseEvent ev) {
userIOBuffer.addMouseMovedEvent(ev.getX(), ev.getY());
	}

	public void paint(Graphics gn) {
		Graphics2D g = (Graphics2D) gn;
		// Nothing is drawn until begin() has started the application.
		if (graphicsInitialized) {
			g.drawImage(bi, 0, 0, this);
		}
	}

	public static void main(String s[]) {
		// With no argument, Global.application keeps its initial value. Otherwise the first
		// argument is matched case-insensitively against applicationArguments, and its index
		// selects the application. An unknown name prints usage and ends.
		if (s.length > 0) {
			Global.application = -1;
			for (int i = 0; i < Global.applicationArguments.length; i++) {
				if (Global.applicationArguments[i].equalsIgnoreCase(s[0])) Global.application = i;
			}
			if (Global.application == -1) {
				System.out.println("Usage: Wasl [3dmatrix | wasl | survey | dzone | solarsystem]");
				return;
			}
		}
		new Wasl().begin();
	}

	/**
	 * Written only by the timer, so the wait message is removed once and not on every tick.
	 */
	static boolean waitMessageBeingDisplayed = false;

	public void begin() {
		//Ensure the main keystroke window has focus
		requestFocus();

		startApplication();
		graphicsInitialized = true;

//Kick off virtual engine
		Reference.virtualScreen.update();

		// Runs on the Swing event thread while the main loop blocks this thread. It can therefore
		// show the wait message when one cycle has run past 3000 ms, and it clears the message
		// once cycles are fast again.
		ActionListener taskPerformer = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (Reference.virtualScreen != null) {
					if (Environment.currentTime() - mainLoopStartTime > 3000) {
						waitMessageBeingDisplayed = true;
						Reference.virtualScreen.displayWaitPleaseWaitMessage();
					} else {
						if (waitMessageBeingDisplayed) {
							waitMessageBeingDisplayed = false;
							Reference.virtualScreen.removeWaitPleaseWaitMessage();
						}
					}
				}
			}
		};
		//The timer expires every 1500 milliseconds
		Timer t = new Timer(1500, taskPerformer);
		t.start();

		// Integer division of a 33 ms frame. subFrames 2 gives 16 ms, and subFrames above 33 gives
		// 0, which means no sleeping. subFrames must not be 0.
		int minimumFramePeriod = 33 / Global.subFrames;
		while (true) {
			Environment.advanceCycle();
			// Measured from the start of the previous cycle. After sleeping it is set to the
			// minimum, so a short frame reports exactly minimumFramePeriod.
			Environment.lastFramePeriod = Environment.currentTime() - mainLoopStartTime;
			//Is the processor achieving a speed faster than the minimum frame period?
			//If so, slow it down.
			if (Environment.lastFramePeriod < minimumFramePeriod) {
				try {
					Thread.sleep(minimumFramePeriod - Environment.lastFramePeriod);
				} catch (Exception e) {
					Debug.error("Unexpected error while sleeping (1)");
				}
				Environment.lastFramePeriod = minimumFramePeriod;
			}
			// Taken after any sleep, so the next measurement covers advanceCycle and runCycle but
			// not the sleep.
			mainLoopStartTime = Environment.currentTime();
			runCycle();
		} //END WHILE TRUE
	}

	/**
	 * Opens the first window of the application that Global.application names.
	 */
	public void startApplication() {
		// Any value without its own case opens the file window.
		switch (Global.application) {
			case Global.WASL:
				Reference.loginWindow = new LoginWindow();
				break;
			case Global.SURVEY_TOOL:
				Reference.surveyLoginWindow = new SurveyLoginWindow();
				break;
			case Global.DZONE:
				Reference.modelLoader = new ModelLoader();
				Reference.preBuiltWeaponSpecifications = new PreBuiltWeaponSpecifications();
				Reference.dzoneMissileManager = new DZoneMissileManager();
				Reference.dzoneGame = new DZoneGame();
				Reference.dzoneMainSetupWindow = new DZoneMainSetupWindow();
				break;
			case Global.SOLAR_SYSTEM:
				Reference.solarSystem = new SolarSystem();
				Reference.systemWindow = new SystemWindow(Reference.solarSystem);
				break;
			default:
				Reference.fileWindow.open(null);
		}
	}

	/**
	 * One cycle of the main loop: user input, the game's tick, drawing.
	 */
	public void runCycle() {
			// Input is handled before the game tick and drawing, so this cycle's frame reflects
			// it. The screen is only pushed when something changed or furtherRendering is still
			// positive.
			userIOBuffer.process();

			if (Reference.dzoneGame != null && Reference.dzoneGame.gamePlayInProgress()) {
				Reference.dzoneGame.respondToGameTick();
				Environment.screenHasChanged = true;
			}

			Reference.gui.drawWindows();

			//The drawn screen will only display if changes have been made.
			//The Environment.furtherRendering value can be used to obtain smooth
			//animation, etc by continuing to display after the next loop
			if (Environment.screenHasChanged || Environment.furtherRendering > 0) {
				Environment.processButtonsAndKeysThatAreHeld();
				Reference.virtualScreen.update();
			}
	}





}
