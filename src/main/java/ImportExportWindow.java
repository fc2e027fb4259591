/**
 * Builds and rebuilds the import/export window, with a grid of Import and Export buttons, one pair
 * per file format, beside format labels and two file name boxes. create draws the window and then
 * reapplies a position saved by destroy, so a closed window reopens where it was left.
 */
class ImportExportWindow
{
	JCWindow window;

	public ImportExportWindow()
	{
		create();
	}

	public boolean isCreated() { return (window != null); }
	public void toggleCreated() { if (isCreated()) destroy(); else create(); }

	/**
	 * restorePosition must follow drawWindow, because it overwrites the coordinates of the window
	 * just built.
	 */
	public void create() { drawWindow(); restorePosition(); }

	public void destroy()
	{
		if (window != null)
		{
			savedX = window.xPosition;
			savedY = window.yPosition;

			window.destroy();
			window = null;
		}
	}

	/**
	 * -1 means no position saved yet, so drawWindow's default of 25,25 stays.
	 */
	private int savedX = -1, savedY = -1;
	private void restorePosition()
	{
		if (savedX != -1) window.xPosition = savedX;
		if (savedY != -1) window.yPosition = savedY;
	}

	public void drawWindow()
	{
		int x = 25, y = 25; // original positions

		if (window != null) // usually position should be retained to replace existing window
		{
			x = window.xPosition;
			y = window.yPosition;
			// The old window is removed before a new one with the same ID is added.
			Reference.gui.destroyWindow ("IMP");
		}

		int w = 292, h = 133;
		window = Reference.gui.addWindow ("IMP", 3, "Import / Export", x, y, w, h, true);

		// Import buttons form a column at x 194, 46 pixels wide (292 - 246), one row per 13 pixels
		// from y 38.
		int ew = w - 82, iunx = 194, iuny = 38, iuh = 13, iunw = w - 246, ieny = iuny + iuh;

		// Button suffixes pair with the FORMAT label suffixes, and both columns list them in the
		// order 1,7,2,3,4,5,6, so the POV-Ray (.pov) buttons sit on the second row.
		window.addButton ("IMPORT1", iunx, iuny, iunw, iuh, "Import", 0, 0);
		window.addButton ("IMPORT7", iunx, ieny, iunw, iuh, "Import", 0, 0);
		window.addButton ("IMPORT2", iunx, ieny + iuh, iunw, iuh, "Import", 0, 0);
		window.addButton ("IMPORT3", iunx, ieny + (iuh * 2), iunw, iuh, "Import", 0, 0);
		window.addButton ("IMPORT4", iunx, ieny + (iuh * 3), iunw, iuh, "Import", 0, 0);
		window.addButton ("IMPORT5", iunx, ieny + (iuh * 4), iunw, iuh, "Import", 0, 0);
		window.addButton ("IMPORT6", iunx, ieny + (iuh * 5), iunw, iuh, "Import", 0, 0);
		window.addInputBox ("EXPORT_NAME", 78, 21, ew, "");
		window.addTextElement ("FIL_IMPORT", "Export File", 4, 30, JCColor.lightYellow);

		// Export column starts 2 pixels right of the import column, at x 242, with the same width
		// and row spacing.
		int eunx = iunx + iunw + 2, euny = iuny, eunw = iunw, enx = eunx, eny = euny, enw = eunw;
		int eh = 13, euh = 13;

		window.addButton ("EXPORT1", enx, eny, enw, eh, "Export", 0, 0);
		window.addButton ("EXPORT7", enx, eny + euh, enw, eh, "Export", 0, 0);
		window.addButton ("EXPORT2", enx, eny + (euh * 2), enw, eh, "Export", 0, 0);
		window.addButton ("EXPORT3", enx, eny + (euh * 3), enw, eh, "Export", 0, 0);
		window.addButton ("EXPORT4", enx, eny + (euh * 4), enw, eh, "Export", 0, 0);
		window.addButton ("EXPORT5", enx, eny + (euh * 5), enw, eh, "Export", 0, 0);
		window.addButton ("EXPORT6", enx, eny + (euh * 6), enw, eh, "Export", 0, 0);

		window.addInputBox ("IMPORT_NAME", 78, 8, ew, "");
		window.addTextElement ("FIL_IMPORT", "Import File", 4, 17, JCColor.lightYellow);

		int tx = 4, ty = 35, th = 13;

		window.addTextElement ("FORMAT1", "DXF AutoCAD", tx, ty + th, JCColor.lightYellow);		
		window.addTextElement ("FORMAT7", "POV-Ray (.pov)", tx, ty + (th*2), JCColor.lightYellow);
		window.addTextElement ("FORMAT2", "POV-Ray RAW, Default", tx, ty + (th*3), JCColor.lightYellow);
		window.addTextElement ("FORMAT3", "POV-Ray RAW, Fractint Colour", tx, ty + (th*4), JCColor.lightYellow);
		window.addTextElement ("FORMAT4", "QD3D, Apple QuickTime 3D", tx, ty + (th*5), JCColor.lightYellow);
		window.addTextElement ("FORMAT5", "3DMatrix Comma Separated Values", tx, ty + (th*6), JCColor.lightYellow);
		window.addTextElement ("FORMAT6", "3DMatrix Separated Values", tx, ty + (th*7), JCColor.lightYellow);

		JCPopupMenu popup = new JCPopupMenu (window, "impWindowPopup");
		popup.addMenuItem (JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod (this, "destroy"), null);

		// Applies the color stored for the IMP window once all its elements exist.
		Environment.windowColors.restoreWindowColor ("IMP");
	}
}
