/*
 * Drives the Geometry Builder (the GEO window) and the Terminal Input window through Engine, then
 * checks the polygons left selected in the object editor. The setup starts the program and puts
 * the Locator at (100, -50, 20). The helpers volume and normal measure the selection against that
 * same point, so the shape tests depend on the setup. create presses one item's create button and
 * asserts that the builder selected exactly the polygons it added.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The Geometry Builder's shapes and the Mathematical Modeler's drawing functions,
 * through the GEO window's buttons and the Terminal Input window.
 */
public class GeometryBuilderTest {

	@Before
	public void start() throws Exception {
		Engine.start("3dmatrix");
		// volume, thePlatonicSolids and the terminal test subtract 100, -50 and 20 from vertex
		// coordinates by hand, so these three values must change together with them.
		Reference.locatorWindow.x = 100;
		Reference.locatorWindow.y = -50;
		Reference.locatorWindow.z = 20;
	}

	// Six times the signed volume of the selected polygons about the Locator, and whether
	// each faces away from their centre
	static double volume(boolean[] eachFacesOut) {
		SelectedPolygons polygons = Reference.objectEditor.selectedPolygons;
		// The centre is the mean of the triangle centres, since each term is already divided by
		// the selection size. With an empty selection neither loop runs, and the result is 0.
		float cx = 0, cy = 0, cz = 0;
		for (int i = 0; i < polygons.size(); i++) {
			Polygon p = polygons.elementAt(i);
			cx += (p.v1.x + p.v2.x + p.v3.x) / 3 / polygons.size();
			cy += (p.v1.y + p.v2.y + p.v3.y) / 3 / polygons.size();
			cz += (p.v1.z + p.v2.z + p.v3.z) / 3 / polygons.size();
		}
		double volume = 0;
		// Starts true and is cleared by any polygon whose normal points at or across the centre.
		// The test only means something for convex shapes.
		eachFacesOut[0] = true;
		for (int i = 0; i < polygons.size(); i++) {
			Polygon p = polygons.elementAt(i);
			float[] n = normal(p);
			// n · (v1 - Locator) is the scalar triple product, six times the signed volume of the
			// tetrahedron from the Locator to the triangle. For a closed surface whose normals
			// face outwards the sum is six times the enclosed volume. For a pyramid with a 10 by
			// 10 base and height 10 that is 6 × 1000/3 = 2000.
			volume += n[0] * (p.v1.x - 100) + n[1] * (p.v1.y + 50) + n[2] * (p.v1.z - 20);
			if (n[0] * (p.v1.x - cx) + n[1] * (p.v1.y - cy) + n[2] * (p.v1.z - cz) <= 0) eachFacesOut[0] = false;
		}
		return volume;
	}

	/**
	 * Cross product (v2 - v1) × (v3 - v1). Its length is twice the triangle's area, and its
	 * direction follows the vertex order by the right-hand rule, so a face with reversed winding
	 * gets a reversed normal.
	 */
	static float[] normal(Polygon p) {
		float ax = p.v2.x - p.v1.x, ay = p.v2.y - p.v1.y, az = p.v2.z - p.v1.z;
		float bx = p.v3.x - p.v1.x, by = p.v3.y - p.v1.y, bz = p.v3.z - p.v1.z;
		return new float[] {ay * bz - az * by, az * bx - ax * bz, ax * by - ay * bx};
	}

	static int create(String item) {
		Engine.check("GEO", item);
		long before = Reference.model3DMatrix.numberOfPolygons();
		Engine.press("GEO", "GEO_CREATE_" + item);
		// The count of new polygons in the model must equal the size of the selection, so the
		// builder selects what it adds and nothing else.
		assertEquals(Reference.model3DMatrix.numberOfPolygons() - before, Reference.objectEditor.selectedPolygons.size());
		return Reference.objectEditor.selectedPolygons.size();
	}

	@Test
	public void eachShapeIsBuiltAtTheLocatorWithItsFacesOutwards() {
		String[] items = {"n-Vertex polyhedra", "Pyramid", "Cylinder", "Cone", "Superellipsoid", "Supertoroid", "Block", "Spring", "Tear-drop"};
		// The four arrays are parallel by index. A volume of 0 skips the exact check and keeps
		// only the sign check. convex marks the shapes whose faces are checked against the centre.
		int[] polygons = {56, 6, 200, 140, 800, 800, 48, 1640, 764};
		double[] volumes = {0, 6 * 1000 / 3.0, 0, 0, 0, 0, 6 * 1000, 0, 0};
		boolean[] convex = {true, true, false, false, false, false, true, false, false};
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], polygons[i], create(items[i]));
			boolean[] eachFacesOut = new boolean[1];
			double volume = volume(eachFacesOut);
			assertTrue(items[i], volume > 0);
			// The tolerance of 0.5 absorbs float rounding in the sum of many products.
			if (volumes[i] > 0) assertEquals(items[i], volumes[i], volume, 0.5);
			if (convex[i]) assertTrue(items[i], eachFacesOut[0]);
		}
	}

	@Test
	public void thePlatonicSolids() {
		String[] shapes = {"tetrahedron", "octahedron", "hexahedron", "icosahedron", "dodechedron"};
		// Triangle counts per solid. 36 for the twelve-faced solid means three triangles per
		// pentagon.
		int[] polygons = {4, 8, 12, 20, 36};
		Engine.check("GEO", "Platonic solids");
		for (int i = 0; i < shapes.length; i++) {
			Engine.check("GEO", "PLATONIC_SOLIDS_" + shapes[i]);
			assertEquals(shapes[i], polygons[i], create("Platonic solids"));
			boolean[] eachFacesOut = new boolean[1];
			assertTrue(shapes[i], volume(eachFacesOut) > 0);
			assertTrue(shapes[i], eachFacesOut[0]);
			// Every corner lies at the size from the Locator
			Polygon p = Reference.objectEditor.selectedPolygons.elementAt(0);
			// Only the first vertex of the first polygon is measured against the radius field.
			float d = (float) Math.sqrt((p.v1.x - 100) * (p.v1.x - 100) + (p.v1.y + 50) * (p.v1.y + 50) + (p.v1.z - 20) * (p.v1.z - 20));
			assertEquals(shapes[i], Reference.geometryWindow.PLATONIC_SOLIDS_radius, d, 0.01);
		}
	}

	@Test
	public void bothEllipsesLieFlatAtTheLocatorFacingUp() {
		// Pass 0 builds the plain ellipse and pass 1 builds it with ELLIPSE_interlaced also
		// checked. Both must give 90 polygons.
		for (int interlaced = 0; interlaced < 2; interlaced++) {
			Engine.check("GEO", "Circle and ellipse");
			if (interlaced == 1) Engine.check("GEO", "ELLIPSE_interlaced");
			assertEquals(90, create("Circle and ellipse"));
			for (int i = 0; i < 90; i++) {
				Polygon p = Reference.objectEditor.selectedPolygons.elementAt(i);
				// 20 is the Locator's z from the setup. A positive z normal means each polygon
				// faces up.
				assertEquals(20, p.v1.z, 0.001);
				assertTrue(normal(p)[2] > 0);
			}
		}
	}

	@Test
	public void nothingIsBuiltWithoutASingleActiveGroup() {
		PolygonGroup group = Reference.objectEditor.singleActivePolygonGroup();
		// Making the only group inactive leaves no single active group, so the create button must
		// add nothing and post an alert instead.
		group.directRepresentation.active = false;
		Engine.check("GEO", "Pyramid");
		Engine.press("GEO", "GEO_CREATE_Pyramid");
		assertEquals(0, Reference.model3DMatrix.numberOfPolygons());
		assertTrue(Reference.alertManager.messageQueue.lastElement().toString().contains("exactly one Polygon Group"));
	}

	@Test
	public void theTerminalDrawsAFunctionOfTwoVariablesAndAParametricSurface() throws Exception {
		// A 10 by 10 grid of cells with two triangles per cell gives 200 polygons.
		Engine.submit("TERMINAL-INPUT", "TERMINAL_INPUT", "drawfunctionoftwovariables(x*y, x, -1, 1, 10, y, -1, 1, 10)");
		assertEquals(200, Reference.model3DMatrix.numberOfPolygons());
		Polygon p = Reference.objectEditor.selectedPolygons.elementAt(0);
		// The surface is placed relative to the Locator, so z - 20 equals (x - 100)(y + 50) at any
		// vertex.
		assertEquals((p.v1.x - 100) * (p.v1.y + 50), p.v1.z - 20, 0.001);
		Engine.submit("TERMINAL-INPUT", "TERMINAL_INPUT", "drawparametricequation(cos(u), sin(u), v, u, 0, 6, 12, v, 0, 2, 3)");
		// 12 by 3 cells with two triangles each add 72 polygons.
		assertEquals(200 + 72, Reference.model3DMatrix.numberOfPolygons());
	}
}
