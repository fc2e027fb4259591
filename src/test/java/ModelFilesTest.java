/*
 * Tests New, Open, Save and Save As from the File menu. The helpers are shared: pyramid, used by
 * the other test classes too, builds a pyramid with the random toner checked, and folderId gives
 * the root folder's id for Object Browser link names. The round-trip test builds a model with a
 * second group, a special point and a representation, saves it, clears it, reopens it and compares
 * the parts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * Model files: New, Open, Save and Save As from the File menu.
 */
public class ModelFilesTest {

	@Before
	public void start() throws Exception {
		Engine.start("3dmatrix");
	}

	static void pyramid() {
		Engine.check("GEO", "Pyramid");
		Engine.check("GEO", "USE_RANDOM_TONER");
		Engine.press("GEO", "GEO_CREATE_Pyramid");
	}

	static String folderId() {
		return "" + Reference.model3DMatrix.rootFolder.id;
	}

	@Test
	public void aModelSavedAndOpenedAgainIsTheSame() throws Exception {
		pyramid();
		Engine.enter("COL", "COL_R", "200");
		// Object Browser links are named as action:id. The popup that follows depends on the icon
		// clicked.
		Engine.follow("OBB", "folderIconClicked:" + folderId());
		Engine.pick("New Special Point At Locator");
		Engine.submitForm("Axis");
		Engine.follow("OBB", "folderIconClicked:" + folderId());
		Engine.pick("New Polygon Group");
		Engine.submitForm("Second");
		PolygonGroup first = (PolygonGroup) Reference.model3DMatrix.rootFolder.polygonGroups.elementAt(0);
		Engine.follow("OBB", "polygonGroupIconClicked:" + first.id);
		Engine.pick("New Representation");
		Engine.submitForm("Mirror");
		File file = new File("model.xml").getAbsoluteFile();
		// In each case chooseFileLater queues the answer before the call that shows the file
		// chooser.
		Engine.chooseFileLater(file);
		Engine.menu(0, "Save As...");
		assertTrue(file.exists());

		Engine.menu(0, "New 3D Model");
		Engine.submitForm();
		// New 3D Model must leave no polygons.
		assertEquals(0, Reference.model3DMatrix.numberOfPolygons());

		Engine.menu(0, "Open 3D Model...");
		Engine.chooseFileLater(file);
		Engine.submitForm();
		Model3DMatrix model = Reference.model3DMatrix;
		ModelFolder root = model.rootFolder;
		assertEquals(6, model.numberOfPolygons());
		assertEquals(2, root.polygonGroups.size());
		assertEquals("Second", ((PolygonGroup) root.polygonGroups.elementAt(1)).name);
		assertEquals(3, root.inbuiltLights.size());
		assertEquals(1, root.specialPoints.size());
		assertEquals("Axis", ((SpecialPoint) root.specialPoints.elementAt(0)).name);
		PolygonGroup group = (PolygonGroup) root.polygonGroups.elementAt(0);
		assertEquals("Mirror", ((PolygonGroupRepresentation) group.transposedRepresentations.elementAt(0)).name);
		Polygon p = (Polygon) group.polygons.elementAt(0);
		// The red value of 200 set through COL_R must survive the file.
		assertEquals(200, p.color.red());
		assertEquals(100, p.color.green());

		// Open, then Cancel in the file chooser: the open model stays
		Engine.menu(0, "Open 3D Model...");
		Engine.chooseFileLater(null);
		Engine.submitForm();
		// Cancelling the chooser must leave the open model in place rather than replace it.
		assertEquals(model, Reference.model3DMatrix);
	}

	@Test
	public void saveAfterUndoKeepsTheUsersFile() throws Exception {
		File file = new File("kept.xml").getAbsoluteFile();
		Engine.chooseFileLater(file);
		Engine.menu(0, "Save As...");
		pyramid();
		Engine.menu(1, "Undo");
		Engine.menu(1, "Redo");
		Engine.menu(0, "Save 3D Model");
		String saved = new String(Files.readAllBytes(file.toPath()));
		// Splitting on "<polygon " gives one more piece than there are polygons. Six means the
		// pyramid, restored by Redo, was saved to the file chosen earlier.
		assertEquals(6, saved.split("<polygon ").length - 1);
		// The model's path stays the one given to Save As.
		assertEquals(file.getPath(), Reference.model3DMatrix.absoluteFilepath);
	}
}
