/*
 * Runs the standalone programs and checks what they print. Most go through Engine.output, which
 * calls main in this JVM with System.out swapped for a buffer. Those that exit, or need JVM
 * options, go through Engine.run instead: a child Java process whose merged output ends in "exit"
 * and its status. The working directory is scratch space shared by all the tests, so each test
 * starts with it empty and writes any input file its program reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;

/**
 * The small command-line programs, run through their main as the README runs them.
 */
public class CommandLineProgramsTest {

	@Before
	public void emptyFolder() throws Exception {
		// false keeps the working folder itself and recursively deletes everything inside it,
		// including files such as page.html, window.dat and beep.wav that an earlier test left.
		Engine.delete(new File(System.getProperty("user.dir")), false);
	}

	@Test
	public void mStringToolsPrintsTwoDecimalFloats() throws Exception {
		String out = Engine.output("MStringTools", new String[0]);
		assertTrue(out, out.startsWith("1.43\n0.00\n0.10\n1.00\n"));
		assertTrue(out, out.contains("123411.00"));
	}

	@Test
	public void testPrintsPositiveModulus() throws Exception {
		String out = Engine.output("Test", new String[0]);
		// split drops trailing empty strings, so the final newline does not add a twenty-first
		// element.
		assertEquals(20, out.split("\n").length);
		assertTrue(out, out.startsWith("-2.0E7 % 4 = 0.0"));
		assertTrue(out, out.contains("-1.9999999E7 % 4 = 1.0"));
	}

	@Test
	public void deanDescribesHydrogen() throws Exception {
		assertEquals("Element of atomic mass 1.0 with symbol H\n", Engine.output("Dean", new String[0]));
	}

	@Test
	public void numberToolsPrintsRandomNumbers() throws Exception {
		String out = Engine.output("NumberTools", new String[0]);
		// (?s) lets the dot span line breaks, and matches needs the whole output to fit the
		// pattern, so no extra line may follow.
		assertTrue(out, out.matches("(?s)Random integer: -?\\d+\nRandom long: -?\\d+\nsmallFloat: 1.401E-42\n"));
	}

	@Test
	public void jcHashtableKeepsTheLastValueOfEachTrimmedKey() throws Exception {
		assertEquals("name=Fred\nage=12\n", Engine.output("JCHashtable", new String[0]));
	}

	@Test
	public void urlReaderPrintsTheContentOfAUrl() throws Exception {
		File page = new File("page.html");
		FileWriter writer = new FileWriter(page);
		writer.write("<p>hello</p>\n");
		writer.close();
		String out = Engine.output("URLReader", new String[] {page.toURI().toString()});
		assertTrue(out, out.contains("<p>hello</p>"));
		assertTrue(out, out.contains("was: text/html"));
		assertTrue(Engine.output("URLReader", new String[0]).startsWith("Syntax: URLReader"));
	}

	@Test
	public void mExpressionEvaluatesAnExpression() throws Exception {
		assertEquals("Expression returned: (2 * (3 + 4))\nValue: 14.0\n", Engine.output("MExpression", new String[] {"2*(3+4)"}));
		assertTrue(Engine.output("MExpression", new String[] {"2*-3"}).endsWith("Value: -6.0\n"));
	}

	@Test
	public void mUniverseExecutesAStatement() throws Exception {
		assertEquals("Input: x = 2\nOutput: 2.0\n", Engine.output("MUniverse", new String[] {"x = 2"}));
	}

	@Test
	public void jcFileToolsShowsTheBytesOfWindowDat() throws Exception {
		java.io.FileOutputStream out = new java.io.FileOutputStream("window.dat");
		// 0xE9 does not fit a signed byte: the cast gives 233 - 256 = -23. That is the number
		// shown in brackets, as 1, the space (32) and the newline (10) are shown.
		out.write(new byte[] {'a', 'b', 1, 'c', ' ', (byte) 0xE9, 'd', '\n'});
		out.close();
		assertEquals("ab[1]c[32][-23]d[10]\n", Engine.output("JCFileTools", new String[0]));
	}

	@Test
	public void jcUtilsPrintsTheMergedScanLines() throws Exception {
		String out = Engine.output("JCUtils", new String[0]);
		assertTrue(out, out.startsWith("Line 1 : \n(40, 50) \n\nLine 1 : \n(40, 60) \n"));
		assertTrue(out, out.contains("Line 1 : \n(2, 29) \n(40, 62) \n(64, 66) \n"));
		assertTrue(out, out.contains("Finished... now!"));
	}

	@Test
	public void jcSoundPlaysAFileForThreeSecondsAndExits() throws Exception {
		Engine.writeBeep();
		long start = System.currentTimeMillis();
		// The child process keeps the program's exit from ending the test JVM. The assertion below
		// requires the run to take at least three seconds, though the written tone lasts one
		// second.
		String out = Engine.run(new String[] {"JCSound", "beep.wav"});
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertTrue(out, out.contains("lastSoundPlayed='beep.wav'\nPlaying first three seconds\nexit 0"));
		out = Engine.run(new String[] {"JCSound", "nosuchfile.wav"});
		assertTrue(out, out.contains("Sound file not found 'nosuchfile.wav'") && !out.contains("audioClip"));
		assertTrue(Engine.run(new String[] {"JCSound"}).startsWith("Format: java JCSound soundFiletoPlay"));
	}

	@Test
	public void arrayTestFillsAVectorWithTwoMillionPolygons() throws Exception {
		// Arguments placed before the class name follow -cp and the classpath, so -Xmx1g reaches
		// the child JVM as its heap limit.
		String out = Engine.run(new String[] {"-Xmx1g", "ArrayTest"});
		assertTrue(out, out.startsWith("Creating vector\nTotal memory = "));
		assertTrue(out, out.endsWith("Vector filled!\nexit 0"));
	}

	@Test
	public void sphereSpreadsAndTriangulatesThirtyPoints() throws Exception {
		Engine.output("Sphere", new String[0]);
		// status is read in this JVM after main returns, which is why Sphere runs through output
		// and not run.
		assertTrue(Sphere.status);
	}

	@Test
	public void waslNamesItsApplicationsForAnUnknownArgument() throws Exception {
		assertEquals("Usage: Wasl [3dmatrix | wasl | survey | dzone | solarsystem]\n", Engine.output("Wasl", new String[] {"tetris"}));
	}
}
