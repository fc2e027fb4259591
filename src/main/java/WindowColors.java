/*
 * Keeps a map from window codes to background colors, seeds it with defaults and pushes colors
 * onto open windows through Reference.gui. restoreWindowColorsFromConfigFile reads colors.cfg
 * lines of the form keyword=r,g,b,a. It maps readable keywords to window codes and stores each
 * valid color through setWindowColor. A "background" line sets the environment background instead.
 * VertexWindow calls restoreWindowColor after each rebuild so its stored color survives the
 * redraw.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

class WindowColors {
	/**
	 * Raw HashMap from String code to JCColor; values are cast back to JCColor when read.
	 */
	public HashMap windowColor = new HashMap();

	public WindowColors() {
		// One JCColor instance is shared by every code given all, while TER, PER, Z, Y and X get
		// their own.
		JCColor all = new JCColor(60, 60, 60, 180);
		windowColor.put("CMD", all);
		windowColor.put("FIL", all);
		windowColor.put("IMP", all);
		windowColor.put("COL", all);
		windowColor.put("VER", all);
		windowColor.put("SEL", all);
		windowColor.put("LOC", all);
		windowColor.put("TRA", all);
		windowColor.put("GEO", all);
		windowColor.put("TOO", all);

		windowColor.put("TER", new JCColor(0, 0, 0, 230));

		windowColor.put("ANI", all);
		windowColor.put("DIS", all);
		windowColor.put("CAM", all);
		windowColor.put("LIG", all);
		windowColor.put("MAT", all);

		windowColor.put("PER", new JCColor(0, 0, 0, 255));
		windowColor.put("Z", new JCColor(40, 40, 45, 240));
		windowColor.put("Y", new JCColor(40, 40, 45, 240));
		windowColor.put("X", new JCColor(40, 40, 45, 240));
	}

	/**
	 * Updates the map even when no window with that code is open, so the color applies when that
	 * window is next restored.
	 */
	public void setWindowColor(String windowCode, JCColor cn) {
		windowColor.remove(windowCode);
		windowColor.put(windowCode, cn);
		JCWindow window = Reference.gui.getWindow(windowCode);
		if (window != null) {
			window.changeBackgroundColor(cn);
		}
	}

	/**
	 * A code with no map entry is logged as an error; a known code whose window is closed is a
	 * silent no-op.
	 */
	public void restoreWindowColor(String wc) {
		JCColor c = (JCColor)windowColor.get(wc);
		if (c != null) {
			JCWindow w = Reference.gui.getWindow(wc);
			if (w != null) {
				w.changeBackgroundColor(c);
			}
		} else {
			Debug.error("Window key or mapping not defined for " + wc);
		}
	}

	public void restoreWindowColorsFromConfigFile() {
		String[][] mappings = {
				{"jcad", "CMD"},
				{"file", "FIL"},
				{"import", "IMP"},
				{"properties", "COL"},
				{"move", "VER"},
				{"selection", "SEL"},
				{"locator", "LOC"},
				{"transform", "TRA"},
				{"geometry", "GEO"},
				{"toolbox", "TOO"},
				{"terminal", "TER"},
				{"animation", "ANI"},
				{"display", "DIS"},
				{"camera", "CAM"},
				{"light", "LIG"},
				{"matrix", "MAT"},
				{"perspective", "PER"},
				{"xy", "Z"},
				{"xz", "Y"},
				{"yz", "X"}
		};
		boolean fileNotReadAnyValues = true;
		try {
			// "rw" mode makes RandomAccessFile create colors.cfg when it is missing, so a first
			// run reads an empty file and falls through to the defaults below.
			RandomAccessFile raf = new RandomAccessFile("colors.cfg", "rw");
			while (raf.getFilePointer() < raf.length()) {
				// Any line at all, even one rejected later, counts as read and stops the defaults
				// from being pushed again at the end.
				fileNotReadAnyValues = false;
				String line = raf.readLine();
				// Spaces are dropped before splitting. "move = 10, 20, 30, 200" becomes
				// "move=10,20,30,200", giving keyword move and values 10,20,30,200, which are
				// stored for VER.
				line = StringTools.characterRemove(line, ' ');
				String[] keywordValuePair = StringTools.breakSentenceIntoWords(line, "=");
				// Lines that do not split into exactly two pieces around "=" are ignored.
				if (keywordValuePair.length == 2) {
					String keyword = keywordValuePair[0];
					if (keyword == null) {
						continue;
					}
					//Line will be in this format after character remove:
					//jcad=103,100,120,30
					//Match the keyword to a mapping:
					String mappedTag = null;
					// Keywords match case-insensitively and the first match wins; unknown keywords
					// leave mappedTag null.
					for (int i = 0; i < mappings.length; i++) {
						if (keyword.equalsIgnoreCase(mappings[i][0])) {
							mappedTag = mappings[i][1];
							break;
						}
					}

					if (mappedTag != null) {
						String[] values = StringTools.breakSentenceIntoWords(keywordValuePair[1], ",");
						// A line with fewer than four values is ignored, and any fifth or later
						// value is unused.
						if (values.length >= 4) {
							try {
								// A non-numeric part throws NumberFormatException, which the empty
								// catch discards, so that color is not stored.
								int r = Integer.parseInt(values[0]);
								int g = Integer.parseInt(values[1]);
								int b = Integer.parseInt(values[2]);
								int a = Integer.parseInt(values[3]);
								// Any component outside 0 to 255 skips the rest of the line, so
								// its color is not stored.
								if (r < 0 || g < 0 || b < 0 || a < 0 || r > 255 || g > 255 || b > 255 || a > 255) {
									//Error reading numbers - just don't assign the color
									continue;
								}
								setWindowColor(mappedTag, new JCColor(r, g, b, a));

							} catch (Exception e) {}
						}
					}
					// Checked apart from the mappings, so a background line needs only three
					// values and carries no alpha.
					if (keyword.equalsIgnoreCase("background")) {
						Debug.println("Background keyword found.	");
						String[] values = StringTools.breakSentenceIntoWords(keywordValuePair[1], ",");
						if (values.length >= 3) {
							try {
								int r = Integer.parseInt(values[0]);
								int g = Integer.parseInt(values[1]);
								int b = Integer.parseInt(values[2]);
								if (r < 0 || g < 0 || b < 0 || r > 255 || g > 255 || b > 255) {
									//Error reading numbers - just don't assign the color
									continue;
								}
								// Only RGB is taken, and the virtual screen is reset so it uses
								// the new background.
								Global.environmentBackgroundColor = new JCColor(r, g, b).color;
								Reference.virtualScreen.resetVirtualScreen();

							} catch (Exception e) {
								Debug.println(
										"Failed to parse an integer value beside the 'background' keyword");
							}
						}
					}
				}
			}
			raf.close();
		} catch (IOException e) {
			Debug.error("General error reading configuration file colors.cfg");
		}
//If for any reason no data was read, draw it according to the settings that have already been declared.
		if (fileNotReadAnyValues) {
			// With an empty file, every mapped code is pushed again from the map so open windows
			// show the colors already held.
			for (int i = 0; i < mappings.length; i++) {
				String code = mappings[i][1];
				JCColor color = (JCColor)windowColor.get(code);
				//Restore the color
				setWindowColor(code, color);
			}
		}

	}
}
