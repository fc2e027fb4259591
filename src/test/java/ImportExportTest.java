/*
 * Checks that each Import / Export format can write the selection and read it back. The setup
 * opens the window, builds a pyramid and sets the red channel to 200. roundTrip uses a format
 * number to name the buttons (EXPORTn, IMPORTn) and the file (m.n). It exports, deletes
 * everything, imports, and then checks the polygon count, the apex heights and, for formats that
 * keep colour, the red value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * Import / Export: each format exports the selected polygons and imports them back.
 */
public class ImportExportTest {

	@Before
	public void start() throws Exception {
		Engine.start("3dmatrix");
		Engine.menu(0, "Import / Export Window");
		ModelFilesTest.pyramid();
		Engine.enter("COL", "COL_R", "200");
	}

	static void roundTrip(int format, boolean keepsColour) throws Exception {
		String name = "m." + format;
		Engine.menu(1, "Select all");
		Engine.enter("IMP", "EXPORT_NAME", name);
		Engine.press("IMP", "EXPORT" + format);
		assertTrue(name, new File(name).length() > 0);
		Engine.menu(1, "Delete");
		assertEquals(0, Reference.model3DMatrix.numberOfPolygons());
		Engine.enter("IMP", "IMPORT_NAME", name);
		Engine.press("IMP", "IMPORT" + format);
		// The pyramid has 6 polygons, so an import must bring all of them back.
		assertEquals(name, 6, Reference.model3DMatrix.numberOfPolygons());
		PolygonGroup group = Reference.objectEditor.singleActivePolygonGroup();
		float apexes = 0;
		for (int i = 0; i < 6; i++) {
			Polygon p = (Polygon) group.polygons.elementAt(i);
			apexes += p.v1.z + p.v2.z + p.v3.z;
			// The tolerance of 1 allows a red value that loses precision through a format's number
			// conversion.
			if (keepsColour) assertEquals(name + " polygon " + i, 200, p.color.red(), 1);
		}
		// Its 18 vertices sum to 40 in z: the base is at 0 and the apex at 10 appears in the four
		// side faces.
		assertEquals(name, 40, apexes, 0.01); // the apex at height 10 in four faces
	}

	@Test
	public void dxfRawAndPovRay() throws Exception {
		roundTrip(1, false);
		// DXF output starts with an ENTITIES section header in group-code and value pairs, with
		// CRLF line ends.
		assertTrue(new String(Files.readAllBytes(new File("m.1").toPath())).startsWith("0\r\nSECTION\r\n2\r\nENTITIES\r\n"));
		roundTrip(2, false);
		roundTrip(7, false);
	}

	@Test
	public void rawColourQd3dCsvAndTabSeparatedKeepColours() throws Exception {
		roundTrip(3, false);
		roundTrip(4, true);
		roundTrip(5, true);
		roundTrip(6, true);
	}

	@Test
	public void anExportWithNothingSelectedLeavesTheFileAsItWas() throws Exception {
		Engine.menu(1, "Select all");
		Engine.enter("IMP", "EXPORT_NAME", "kept.4");
		Engine.press("IMP", "EXPORT4");
		long length = new File("kept.4").length();
		// With nothing selected the export must refuse with an alert and leave the file at its
		// earlier length.
		Reference.objectEditor.deselectAllPolygonsAndVertexes();
		Engine.press("IMP", "EXPORT4");
		assertTrue(Reference.alertManager.messageQueue.lastElement().toString().contains("must be selected"));
		assertEquals(length, new File("kept.4").length());
	}
}
