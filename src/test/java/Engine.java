import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Runs the program as its users do: in a copy of an application's working folder (the test's
 * working directory), started as Wasl's main starts it, driven through its main loop.
 */
class Engine {
	static Wasl wasl;

	static {
		// MouseEvent's class is set up before a frame shows: were the toolkit's thread to set it up for a
		// pointer crossing while a test makes its first MouseEvent, each would wait for the other
		MouseEvent.getMouseModifiersText(0);
	}

	/** Empties the working directory and copies the application's folder into it. */
	static void useFolder(String application) throws IOException {
		File work = new File(System.getProperty("user.dir"));
		delete(work, false);
		File source = new File(System.getProperty("project.root"), "apps/" + application);
		copy(source, work);
	}

	static void delete(File folder, boolean itself) {
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i], true);
		}
		if (itself) folder.delete();
	}

	static void copy(File from, File to) throws IOException {
		File[] files = from.listFiles();
		for (int i = 0; i < files.length; i++) {
			File target = new File(to, files[i].getName());
			if (files[i].isDirectory()) {
				target.mkdir();
				copy(files[i], target);
			} else {
				Files.copy(files[i].toPath(), target.toPath());
			}
		}
	}

	/** Starts the engine with the application named as Wasl's first argument. */
	static Wasl start(String application) throws Exception {
		useFolder(application);
		for (int i = 0; i < Global.applicationArguments.length; i++) {
			if (Global.applicationArguments[i].equals(application)) Global.application = i;
		}
		// The state a new process starts with: no application objects, no input in progress
		java.lang.reflect.Field[] fields = Reference.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (!fields[i].getType().isPrimitive()) fields[i].set(null, null);
		}
		JCTextArea.deselectTextArea();
		Environment.inputBoxSelected = null;
		Environment.activePulldownMenu = null;
		Environment.buttonLastPressed = null;
		Environment.shiftKeyPressed = Environment.ctrlKeyPressed = Environment.altKeyPressed = false;
		Environment.windowColors = new WindowColors();
		Keyboard.focus = Keyboard.JCAD_DEFAULT;
		wasl = new Wasl();
		wasl.startApplication();
		wasl.graphicsInitialized = true;
		cycles(3);
		return wasl;
	}

	static void cycles(int n) {
		for (int i = 0; i < n; i++) {
			Environment.advanceCycle();
			Environment.lastFramePeriod = 33;
			wasl.runCycle();
		}
	}

	static MouseEvent mouse(int id, int x, int y, int button) {
		return new MouseEvent(wasl, id, System.currentTimeMillis(), 0, x, y, 1, false, button);
	}

	/** A left click at (x, y), as the frame reports it. */
	static void click(int x, int y) {
		clickWith(x, y, MouseEvent.BUTTON1);
	}

	static void clickWith(int x, int y, int button) {
		Environment.timeWhenMouseLastClicked = 0; // a pause since the last click, so no double click
		wasl.userIOBuffer.addMouseMovedEvent(x, y);
		wasl.userIOBuffer.addMousePressedEvent(mouse(MouseEvent.MOUSE_PRESSED, x, y, button));
		wasl.userIOBuffer.addMouseReleasedEvent(mouse(MouseEvent.MOUSE_RELEASED, x, y, button));
		wasl.userIOBuffer.addMouseClickedEvent(mouse(MouseEvent.MOUSE_CLICKED, x, y, button));
		cycles(2);
	}

	/** Brings the named window to the front, as a click on its title does, and returns it. */
	static JCWindow front(String windowName) {
		JCWindow window = Reference.gui.getWindow(windowName);
		window.moveToTop();
		return window;
	}

	/** Clicks the centre of the named button of the named window. */
	static void press(String windowName, String buttonName) {
		JCWindow window = front(windowName);
		JCButton button = window.getButton(buttonName);
		click(window.xPosition + button.x + button.length / 2, window.yPosition + button.y + button.height / 2);
	}

	/** Presses the mouse on the named button of the named window and drags it by (dx, dy). */
	static void drag(String windowName, String buttonName, int dx, int dy) {
		JCWindow window = front(windowName);
		JCButton button = window.getButton(buttonName);
		dragFrom(window.xPosition + button.x + button.length / 2, window.yPosition + button.y + button.height / 2, dx, dy);
	}

	/** Drags the mouse from (x, y) by (dx, dy). */
	static void dragFrom(int x, int y, int dx, int dy) {
		wasl.userIOBuffer.addMouseMovedEvent(x, y);
		wasl.userIOBuffer.addMousePressedEvent(mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1));
		wasl.userIOBuffer.addMouseDraggedEvent(x + dx, y + dy);
		wasl.userIOBuffer.addMouseReleasedEvent(mouse(MouseEvent.MOUSE_RELEASED, x + dx, y + dy, MouseEvent.BUTTON1));
		cycles(2);
	}

	/** Opens the pulldown and clicks its option of the given index. */
	static void choose(String windowName, JCPulldown pulldown, int option) {
		JCWindow window = front(windowName);
		click(window.xPosition + pulldown.x + pulldown.width / 2, window.yPosition + pulldown.y + pulldown.height / 2);
		JCWindow overlay = Reference.gui.getWindow("overlay");
		JCButton button = overlay.getButton("overlay_" + option);
		click(overlay.xPosition + button.x + button.length / 2, overlay.yPosition + button.y + button.height / 2);
	}

	static void choose(String windowName, String pulldownName, int option) {
		choose(windowName, Reference.gui.getWindow(windowName).getPulldown(pulldownName), option);
	}

	/** Clicks a check box or radio button of the named window. */
	static void check(String windowName, JCCheckBox box) {
		JCWindow window = front(windowName);
		click(window.xPosition + box.x + box.length / 2, window.yPosition + box.y + box.height / 2);
	}

	/** Clicks the first link to the page, exam, survey or sound named on the page in the named browser window. */
	static void follow(String windowName, String target) {
		JCWindow window = front(windowName);
		java.util.Vector regions = window.browserManager.htmlPage.clickableRegions;
		ClickableRegion region = null;
		for (int i = regions.size() - 1; i >= 0; i--) {
			ClickableRegion r = (ClickableRegion) regions.elementAt(i);
			if (target.equals(r.HTMLFilename) || target.equals(r.examName) || target.equals(r.soundFile)
					|| target.equals(r.typeOfLink + ":" + r.surveyID) || target.equals(r.typeOfLink + ":" + r.soundFile) || (r.internalInstructionHyperlink != null
					&& target.equals(r.internalInstructionHyperlink.instruction + ":" + r.internalInstructionHyperlink.parameters))) region = r;
		}
		int offset = window.scrollbar.getOffsetScrolledInPixels();
		click(window.xPosition + (region.x1 + region.x2) / 2, window.yPosition + (region.y1 + region.y2) / 2 - offset);
	}

	/** The screen position of studio coordinates (a, b) in an orthographic view window. */
	static int[] viewPoint(String windowName, float a, float b) {
		JCWindow window = Reference.gui.getWindow(windowName);
		int axis = windowName.equals("X") ? 0 : windowName.equals("Y") ? 1 : 2;
		int[] directions = {Environment.yAxisFlippedYZView, Environment.zAxisFlippedYZView, Environment.xAxisFlippedXZView,
			Environment.zAxisFlippedXZView, Environment.xAxisFlippedXYView, Environment.yAxisFlippedXYView};
		int level = window.antiAliasedLevel;
		float scale = Renderer.scale[axis];
		int x = window.xPosition + Math.round(((a * directions[2 * axis] + Renderer.offsetX[axis]) * scale + window.w * level / 2.0f) / level);
		int y = window.yPosition + Math.round(((b * directions[2 * axis + 1] + Renderer.offsetY[axis]) * scale + window.h * level / 2.0f) / level);
		return new int[] {x, y};
	}

	/** Clicks the named check box or radio button of the named window. */
	static void check(String windowName, String checkBoxName) {
		check(windowName, Reference.gui.getWindow(windowName).getCheckBox(checkBoxName));
	}

	/** Clicks the named input box, replaces its text by typing, and presses Enter. */
	static void enter(String windowName, String inputBoxName, String text) {
		retype(windowName, inputBoxName, text);
		key(KeyEvent.VK_ENTER);
	}

	/** Clicks the named input box and replaces its text by typing. */
	static void retype(String windowName, String inputBoxName, String text) {
		JCWindow window = front(windowName);
		JCInputBox box = window.getInputBox(inputBoxName);
		click(window.xPosition + box.x + box.length / 2, window.yPosition + box.y + box.height / 2);
		for (int i = box.text.length(); i > 0; i--) {
			wasl.userIOBuffer.addKeyPressedEvent(KeyEvent.VK_BACK_SPACE);
		}
		type(text);
	}

	/** Clicks the named text area and replaces its text by typing. */
	static void fill(String windowName, String textAreaName, String text) {
		fill(windowName, Reference.gui.getWindow(windowName).getTextArea(textAreaName), text);
	}

	static void fill(String windowName, JCTextArea area, String text) {
		JCWindow window = front(windowName);
		click(window.xPosition + area.x + 3, window.yPosition + area.y + 3);
		for (int i = area.getText().length(); i > 0; i--) {
			wasl.userIOBuffer.addKeyPressedEvent(KeyEvent.VK_DELETE);
		}
		type(text);
	}

	/** Fills the named text area and presses Enter. */
	static void submit(String windowName, String textAreaName, String text) {
		fill(windowName, textAreaName, text);
		key(KeyEvent.VK_ENTER);
	}

	/** Picks a menu's item by its text, as a click on the menu title and then on the item does. */
	static void menu(int title, String item) {
		press("3DMATRIX", "MENU_BUTTON(3DMATRIX)[" + title + "]");
		pick(item);
	}

	/** Clicks the item whose text starts with the given text in the popup or menu on top. */
	static void pick(String item) {
		JCButton found = null;
		for (int i = 0; i < Reference.gui.numberOfWindows(); i++) {
			JCWindow window = Reference.gui.getWindow(i);
			if (!window.windowVisible || window.toBeDestroyed) continue;
			for (int b = 0; b < window.numberOfButtons; b++) {
				JCButton button = window.button[b];
				if (button.secondText != null && button.secondText.startsWith(item) && (found == null || window.depth < found.parent.depth)) found = button;
			}
		}
		if (found == null) throw new AssertionError("No menu item " + item);
		JCWindow window = found.parent;
		window.moveToTop();
		click(window.xPosition + found.x + found.length / 2, window.yPosition + found.y + found.height / 2);
	}

	/** Types the text into the first field of the form window on top and presses its submit button. */
	static void submitForm(String text) {
		JCWindow form = topForm();
		fill(form.nameID, form.textArea[0].name, text);
		submitForm();
	}

	static JCWindow topForm() {
		JCWindow form = null;
		for (int i = 0; i < Reference.gui.numberOfWindows(); i++) {
			JCWindow w = Reference.gui.getWindow(i);
			if (w.nameID.startsWith("FORM_") && !w.toBeDestroyed && (form == null || w.depth < form.depth)) form = w;
		}
		return form;
	}

	/** Presses the submit button of the form window on top. */
	static void submitForm() {
		JCWindow form = topForm();
		press(form.nameID, form.nameID + "_SUBMIT");
	}

	/** Answers the next file chooser that the program opens with the given file, or cancels it for null. */
	static void chooseFileLater(final File file) {
		new Thread() {
			public void run() {
				for (int i = 0; i < 400; i++) {
					java.awt.Window[] windows = java.awt.Window.getWindows();
					for (int w = 0; w < windows.length; w++) {
						final javax.swing.JFileChooser chooser = fileChooser(windows[w]);
						if (windows[w].isShowing() && chooser != null) {
							javax.swing.SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (file == null) {
										chooser.cancelSelection();
										return;
									}
									chooser.setSelectedFile(file);
									chooser.approveSelection();
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	static javax.swing.JFileChooser fileChooser(java.awt.Component component) {
		if (component instanceof javax.swing.JFileChooser) return (javax.swing.JFileChooser) component;
		if (component instanceof java.awt.Container) {
			java.awt.Component[] children = ((java.awt.Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				javax.swing.JFileChooser chooser = fileChooser(children[i]);
				if (chooser != null) return chooser;
			}
		}
		return null;
	}

	/** The text of a page as the HTML parser makes it, its images as [filename]. */
	static String pageText(String file) throws Exception {
		HTMLParser parser = new HTMLParser(new java.net.URL("file:///" + System.getProperty("user.dir") + "/"), file, null);
		StringBuffer text = new StringBuffer();
		addText(parser.htmlObjects, text);
		return text.toString();
	}

	static void addText(java.util.Vector objects, StringBuffer text) {
		for (int i = 0; objects != null && i < objects.size(); i++) {
			HTMLObject o = (HTMLObject) objects.elementAt(i);
			if (o.type == HTMLObject.IMAGE) text.append("[" + o.filename + "]");
			else if (o.type >= HTMLObject.FONT_TYPE1 && o.type <= HTMLObject.FONT_TYPE3) text.append(o.character);
			addText(o.children, text);
		}
	}

	/** The value of a field that the program keeps private. */
	static Object field(Object object, String name) throws Exception {
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	static void key(int keyCode) {
		wasl.userIOBuffer.addKeyPressedEvent(keyCode);
		wasl.userIOBuffer.addKeyReleasedEvent(keyCode);
		cycles(1);
	}

	static void type(String text) {
		for (int i = 0; i < text.length(); i++) {
			wasl.userIOBuffer.addKeyTypedEvent(text.charAt(i));
		}
		cycles(1);
	}

	/** Writes a second of a tone to beep.wav in the working directory. */
	static void writeBeep() throws IOException {
		byte[] samples = new byte[8000];
		for (int i = 0; i < samples.length; i++) samples[i] = (byte) (60 * Math.sin(i * 0.3));
		javax.sound.sampled.AudioFormat format = new javax.sound.sampled.AudioFormat(8000, 8, 1, true, false);
		javax.sound.sampled.AudioSystem.write(new javax.sound.sampled.AudioInputStream(new java.io.ByteArrayInputStream(samples), format, samples.length),
			javax.sound.sampled.AudioFileFormat.Type.WAVE, new File("beep.wav"));
	}

	/** Runs a command-line program in a Java process of its own and returns what it prints. */
	static String run(String[] command) throws Exception {
		String[] full = new String[command.length + 3];
		full[0] = System.getProperty("java.home") + "/bin/java";
		full[1] = "-cp";
		full[2] = System.getProperty("java.class.path");
		System.arraycopy(command, 0, full, 3, command.length);
		Process process = new ProcessBuilder(full).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return out + "exit " + process.exitValue();
	}

	/** Runs a command-line program's main and returns what it prints. */
	static String output(String className, String[] arguments) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) arguments);
		} finally {
			System.setOut(old);
		}
		return bytes.toString();
	}
}
