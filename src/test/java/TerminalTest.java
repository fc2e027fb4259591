/*
 * Starts 3dmatrix before each test and drives the terminal input and the Mathematical Modeler
 * through Engine. Results are checked in the last message of the terminal output window, read by
 * lastOutput through Engine.field, and in the root folder's polygon groups.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * Terminal Input and Output and the Mathematical Modeler.
 */
public class TerminalTest {

	@Before
	public void start() throws Exception {
		Engine.start("3dmatrix");
	}

	static String lastOutput() throws Exception {
		Vector messages = (Vector) Engine.field(Reference.terminalOutputWindow, "messages");
		return messages.lastElement().toString();
	}

	@Test
	public void statementsAreExecutedAndTheirResultsShown() throws Exception {
		// Results show in bold as floats, so x = 2 prints 2.0, and x keeps its value for the next
		// statement: x*3 gives 6.0.
		Engine.submit("TERMINAL-INPUT", "TERMINAL_INPUT", "x = 2");
		assertTrue(lastOutput(), lastOutput().contains("<b>2.0</b>"));
		Engine.submit("TERMINAL-INPUT", "TERMINAL_INPUT", "x*3");
		assertTrue(lastOutput(), lastOutput().contains("<b>6.0</b>"));
		Engine.submit("TERMINAL-INPUT", "TERMINAL_INPUT", "q+1");
		assertTrue(lastOutput(), lastOutput().contains("<b>(q + 1)</b>")); // an unknown variable stays unevaluated
		// The new group must be second in the root folder, at index 1, after the group present at
		// start.
		Engine.submit("TERMINAL-INPUT", "TERMINAL_INPUT", "createpolygongroup(Legs)");
		assertEquals(2, Reference.model3DMatrix.rootFolder.polygonGroups.size());
		assertEquals("Legs", ((PolygonGroup) Reference.model3DMatrix.rootFolder.polygonGroups.elementAt(1)).name);
	}

	@Test
	public void aMathProgrammeChosenInTheModelerDrawsItsSurface() throws Exception {
		Engine.menu(3, "Mathematical Modeler");
		JCPulldown models = Reference.gui.getWindow("MATHS-MODELER").getPulldown("MODEL");
		// saddle.math must be option 1; choosing it loads its text into the input area, and
		// pressing the button named "" runs it, drawing 200 polygons into a new Saddle group.
		assertEquals(1, WaslTest.option(models, "saddle.math"));
		Engine.choose("MATHS-MODELER", "MODEL", 1);
		assertTrue(Reference.gui.getWindow("MATHS-MODELER").getTextArea("MATHS_MODELER_INPUT").getText().contains("createpolygongroup(Saddle)"));
		Engine.press("MATHS-MODELER", "");
		PolygonGroup saddle = (PolygonGroup) Reference.model3DMatrix.rootFolder.polygonGroups.elementAt(1);
		assertEquals("Saddle", saddle.name);
		assertEquals(200, saddle.polygons.size());
		assertTrue(lastOutput(), lastOutput().contains("Function of two variables drawn."));
	}
}
