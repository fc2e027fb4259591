/*
 * Each test starts the modeller afresh and opens the Save Screen Environment window FIL from the
 * menu with title index 0. Saved environments are rows of the spaceobject table, found by NAME.
 * Window positions are rows of the window table, keyed by FILE_ID and WINDOW_CODE. The tests read
 * these tables directly through JCTable.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;

import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

/**
 * Screen environments: the Save Screen Environment window, the Environment menu's
 * configurations, and window colours from colors.cfg.
 */
public class EnvironmentsTest {

	@Before
	public void start() throws Exception {
		Engine.start("3dmatrix");
		Engine.menu(0, "Save Screen Environment Window");
	}

	/**
	 * Finds the FIL button whose name starts with prefix and whose intProperty is the
	 * environment's spaceobject ID. Indexing [0] fails when no such environment exists, and null
	 * comes back when no button matches.
	 */
	static JCButton button(String prefix, String environment) {
		JCWindow window = Reference.gui.getWindow("FIL");
		int id = new JCTable("spaceobject").select("NAME", "=", environment)[0].getInt("ID");
		for (int i = 0; i < window.numberOfButtons; i++)
			if (window.button[i].name.startsWith(prefix) && window.button[i].intProperty == id) return window.button[i];
		return null;
	}

	@Test
	public void anEnvironmentIsSavedOpenedAndDeleted() {
		Engine.enter("FIL", "FIL_NAME", "work");
		Engine.press("FIL", "FIL_SAVE");
		assertEquals(1, new JCTable("spaceobject").select("NAME", "=", "work").length);
		JCWindow vertex = Reference.gui.getWindow("VER");
		int x = vertex.xPosition;
		// The group properties window is open only after the save, so reopening the environment
		// must close it.
		Reference.groupPropertiesWindow.toggleCreated(); // opened after saving
		vertex.xPosition = x + 100;
		Engine.press("FIL", button("FIL_OPEN", "work").name);
		assertEquals(x, Reference.gui.getWindow("VER").xPosition);
		assertNull(Reference.groupPropertiesWindow.window); // closed when saved, so closed again
		Engine.menu(0, "Save Screen Environment Window");
		Engine.press("FIL", button("FIL_DEL", "work").name);
		assertEquals(0, new JCTable("spaceobject").select("NAME", "=", "work").length);
		// Deleting config1 leaves its row in place: one row still exists.
		Engine.press("FIL", button("FIL_DEL", "config1").name);
		assertEquals(1, new JCTable("spaceobject").select("NAME", "=", "config1").length);
	}

	@Test
	public void configurationsAreSelectedAndSaved() {
		Engine.menu(4, "Configuration 2");
		assertEquals(2, Reference.fileWindow.selectedConfigurationNumber);
		Reference.gui.getWindow("CAM").xPosition = 300;
		Engine.menu(4, "Save selected environment");
		JCRow config = new JCTable("spaceobject").select("NAME", "=", "config2")[0];
		// Reads the saved X position of window CAM back from the window row that belongs to
		// config2.
		assertEquals(300, new JCTable("window").select("FILE_ID", "=", config.getString("ID"), "AND", "WINDOW_CODE", "=", "CAM")[0].getInt("XPOS"));
		Engine.menu(4, "Configuration 1");
		assertEquals(845, Reference.gui.getWindow("CAM").xPosition);
		Engine.menu(4, "Configuration 2");
		assertEquals(300, Reference.gui.getWindow("CAM").xPosition);
	}

	@Test
	public void windowColoursComeFromColorsCfg() throws Exception {
		FileWriter colours = new FileWriter("colors.cfg");
		// Spaces around = and after commas are accepted. properties gives four components, the
		// fourth going to JCColor's fourth argument, and background gives three.
		colours.write("properties = 10, 20, 30, 40\nbackground=5,6,7\n");
		colours.close();
		Engine.menu(4, "Configuration 1");
		assertNotNull(Reference.gui.getWindow("COL"));
		assertEquals(new JCColor(10, 20, 30, 40).color, Reference.gui.getWindow("COL").windowBGColor.color);
		assertEquals(new JCColor(5, 6, 7).color, Global.environmentBackgroundColor);
		// An empty file leaves the colours already declared, also for windows that do not exist
		new FileWriter("colors.cfg").close();
		// Restarting the application reads the now empty colors.cfg before Configuration 1 is
		// opened again.
		Engine.wasl.startApplication(); // as the program's start opens Configuration 1
		Engine.menu(4, "Configuration 1");
		assertEquals(new JCColor(10, 20, 30, 40).color, Reference.gui.getWindow("COL").windowBGColor.color);
	}
}
