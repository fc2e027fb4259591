/*
 * Builds meshes of triangles and adds them to the one active polygon group, placed relative to the
 * Locator. Each public shape method calls begin to reset the shared triangles list and fetch the
 * group, then collects float[9] corner triples through triangle or grid, then turns them outwards,
 * and finally calls finish to record an undo, add the polygons and clear the list. Surfaces of
 * revolution build a radius/height profile with line and sweep it with revolve. Platonic solids
 * find their faces from the shortest vertex distances. drawSurface fills a grid from evaluated
 * expressions. Because the triangles field is shared, one shape's calls must not interleave with
 * another's.
 */
import java.util.Vector;

/**
 * Builds geometric shapes and surfaces into the single active polygon group, positioned
 * relative to the Locator. Closed shapes have their front faces outwards.
 */
class Builder {

	// Triangles of the shape being built, each float[9], relative to the Locator
	private Vector triangles;

	public Builder() {
	}

	//---------------------------------------------------------------------------------
	// Collecting triangles
	//---------------------------------------------------------------------------------

	private void triangle(float[] a, float[] b, float[] c) {
		// The cross product is zero when two corners coincide or all three are in a line, for
		// example where a revolved row has radius 0 and all its points sit on the axis.
		float[] n = normal(new float[] {a[0], a[1], a[2], b[0], b[1], b[2], c[0], c[1], c[2]});
		if (n[0] == 0 && n[1] == 0 && n[2] == 0) {
			return; // degenerate, where a row of the grid meets at a point
		}
		// The corners are copied into a new array, so a later flip swaps only this triangle's copy
		// and not the points that neighbouring grid cells share.
		triangles.add(new float[] {a[0], a[1], a[2], b[0], b[1], b[2], c[0], c[1], c[2]});
	}

	/**
	 * Unnormalised cross product (b - a) x (c - a), which follows the winding by the right-hand
	 * rule; for example (0,0,0), (1,0,0), (0,1,0) gives (0,0,1).
	 */
	private static float[] normal(float[] t) {
		float ax = t[3] - t[0], ay = t[4] - t[1], az = t[5] - t[2];
		float bx = t[6] - t[0], by = t[7] - t[1], bz = t[8] - t[2];
		return new float[] {ay * bz - az * by, az * bx - ax * bz, ax * by - ay * bx};
	}

	/**
	 * Swaps the second and third corners in place, which reverses the winding and negates the
	 * normal while keeping the first corner where it is.
	 */
	private static void flip(float[] t) {
		for (int i = 3; i < 6; i++) {
			float s = t[i];
			t[i] = t[i + 3];
			t[i + 3] = s;
		}
	}

	/**
	 * Two triangles for each cell of a grid of points p[row][column]; the front face is
	 * (next row - this row) x (next column - this column).
	 */
	private void grid(float[][][] p, boolean wrapColumns) {
		// The column count is taken from row 0, so every row must have the same length.
		int columns = p[0].length;
		for (int i = 0; i < p.length - 1; i++) {
			// With wrapColumns the last cell joins the last column back to column 0 through k; for
			// example with 4 columns, j runs 0..3 and k is 1, 2, 3, 0. Without wrapping there are
			// columns - 1 cells per row.
			for (int j = 0; j < (wrapColumns ? columns : columns - 1); j++) {
				int k = (j + 1) % columns;
				// Both triangles wind the same way: row x (row + column) and (row + column) x
				// column both reduce to row x column.
				triangle(p[i][j], p[i + 1][j], p[i + 1][k]);
				triangle(p[i][j], p[i + 1][k], p[i][k]);
			}
		}
	}

	/** Turns a closed shape's triangles outwards: its signed volume must be positive. */
	private void orientClosedShapeOutwards() {
		// For each triangle, n·t0 is six times the signed volume of the tetrahedron from the
		// origin. Over a closed surface the sum is six times the enclosed volume whatever the
		// origin, so the test also works for shapes that are not convex, such as a torus or a
		// spring.
		double volume = 0;
		for (int i = 0; i < triangles.size(); i++) {
			float[] t = (float[]) triangles.elementAt(i);
			float[] n = normal(t);
			volume += n[0] * t[0] + n[1] * t[1] + n[2] * t[2];
		}
		// The whole shape is flipped or none of it. A sum of exactly zero, for example from an
		// empty list, changes nothing.
		if (volume < 0) {
			for (int i = 0; i < triangles.size(); i++) {
				flip((float[]) triangles.elementAt(i));
			}
		}
	}

	/** Turns each triangle of a convex shape to face away from its centre. */
	private void orientAwayFromCentre() {
		// Every triangle's corners are averaged, so shared vertices count once for each triangle.
		// By symmetry this stays inside the shapes that use it.
		float cx = 0, cy = 0, cz = 0;
		for (int i = 0; i < triangles.size(); i++) {
			float[] t = (float[]) triangles.elementAt(i);
			cx += t[0] + t[3] + t[6];
			cy += t[1] + t[4] + t[7];
			cz += t[2] + t[5] + t[8];
		}
		// The minimum of 1 avoids dividing by zero when there are no triangles. The centre is then
		// the origin and the loop that follows does nothing.
		int count = Math.max(1, triangles.size() * 3);
		cx /= count;
		cy /= count;
		cz /= count;
		for (int i = 0; i < triangles.size(); i++) {
			float[] t = (float[]) triangles.elementAt(i);
			float[] n = normal(t);
			// Each triangle is tested on its own, so this only works for convex shapes. For the
			// pyramid's base, for example, the first corner lies below the centre, so a +z normal
			// gives a negative dot product and the base is flipped to face down.
			if (n[0] * (t[0] - cx) + n[1] * (t[1] - cy) + n[2] * (t[2] - cz) < 0) {
				flip(t);
			}
		}
	}

	/**
	 * The list is reset before the group check. Callers return when the group is null, so nothing
	 * is added.
	 */
	private PolygonGroup begin() {
		triangles = new Vector();
		PolygonGroup polygonGroup = Reference.objectEditor.singleActivePolygonGroup();
		if (polygonGroup == null) {
			Reference.alertManager.messageQueued("There must be exactly one Polygon Group activated before you can create a shape.");
		}
		return polygonGroup;
	}

	/** Adds the collected triangles to the group at the Locator, selecting their vertexes. */
	private void finish(PolygonGroup polygonGroup, String description) {
		// The undo instance is recorded before any polygon is added to the group.
		Reference.undo3DMatrix.createUndoSavedInstance("create " + description);
		for (int i = 0; i < triangles.size(); i++) {
			float[] t = (float[]) triangles.elementAt(i);
			// Each triangle becomes three new Vertex objects with an opaque grey colour of 100,
			// 100, 100.
			Reference.objectEditor.addArbitraryPolygonRelativeToLocator(polygonGroup,
				new Vertex(t[0], t[1], t[2]), new Vertex(t[3], t[4], t[5]), new Vertex(t[6], t[7], t[8]),
				new JCColor(100, 100, 100, 255));
		}
		Reference.objectEditor.selectedPolygons.updateSelection();
		Reference.terminalWindow.println(triangles.size() + " polygons added (" + description + ").");
		// The list is cleared here. Only begin and drawSurface create a new one.
		triangles = null;
		Environment.viewWindowsRequestedForUpdateNextCycle();
		Reference.objectBrowser.update();
	}

	//---------------------------------------------------------------------------------
	// Surfaces of revolution about the z axis
	//---------------------------------------------------------------------------------

	/**
	 * Revolves the profile (radius[k], z[k]) about the z axis in the given number of
	 * segments; with interlaced, alternate rings are turned by half a segment.
	 */
	private void revolve(float[] radius, float[] z, float xRadius, float yRadius, int segments, boolean interlaced) {
		// There is one row for each profile point and one column for each segment, and grid wraps
		// the columns so the last segment closes onto the first.
		float[][][] p = new float[radius.length][segments][];
		for (int k = 0; k < radius.length; k++) {
			// Odd rings are turned half a segment; with 8 segments, odd rows sit at 22.5°, 67.5°
			// and so on.
			float offset = interlaced && k % 2 == 1 ? 0.5f : 0;
			for (int j = 0; j < segments; j++) {
				double angle = 2 * Math.PI * (j + offset) / segments;
				// The profile's radius is a fraction of the radii, which are scaled separately on
				// x and y to give elliptical rings. z is used unscaled.
				p[k][j] = new float[] {(float) (xRadius * radius[k] * Math.cos(angle)),
					(float) (yRadius * radius[k] * Math.sin(angle)), z[k]};
			}
		}
		grid(p, true);
	}

	/** Appends the straight profile from (r0, z0) to (r1, z1) in the given steps. */
	private static int line(float[] radius, float[] z, int start, float r0, float z0, float r1, float z1, int steps) {
		// Only the end points of each step are written, not (r0, z0), so segments laid end to end
		// share no duplicate. For example line(r, z, 1, 0, 0, 1, 0, 4) sets r[1..4] to 0.25, 0.5,
		// 0.75 and 1 and returns 5, the next free index.
		for (int i = 1; i <= steps; i++) {
			radius[start] = r0 + (r1 - r0) * i / steps;
			z[start] = z0 + (z1 - z0) * i / steps;
			start++;
		}
		return start;
	}

	//---------------------------------------------------------------------------------
	// The Geometry Builder's shapes
	//---------------------------------------------------------------------------------

	public void createSphere(int vertexes, float radius) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		Sphere sphere = new Sphere(vertexes, radius);
		// A false Sphere.status after construction ends the call without adding polygons.
		if (!Sphere.status) return;
		for (int i = 0; i < sphere.numberOfTriangles; i++) {
			TriangleOnSphere t = sphere.triangles[i];
			// The sphere's coordinates are narrowed from double to float. Their winding is not
			// relied on, because orientAwayFromCentre sets it.
			triangle(new float[] {(float) t.p1.x, (float) t.p1.y, (float) t.p1.z},
					 new float[] {(float) t.p2.x, (float) t.p2.y, (float) t.p2.z},
					 new float[] {(float) t.p3.x, (float) t.p3.y, (float) t.p3.z});
		}
		orientAwayFromCentre();
		finish(polygonGroup, "sphere");
	}

	public void createPyramid(float xLength, float yLength, float height) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		// The base is centred on the origin in the z = 0 plane, with the apex above its centre.
		float x = xLength / 2, y = yLength / 2;
		float[][] base = {{-x, -y, 0}, {x, -y, 0}, {x, y, 0}, {-x, y, 0}};
		float[] apex = {0, 0, height};
		// One side for each base edge, wrapping 3 back to 0. The base follows as two triangles
		// split along the diagonal from corner 0 to corner 2.
		for (int i = 0; i < 4; i++) {
			triangle(base[i], base[(i + 1) % 4], apex);
		}
		triangle(base[0], base[1], base[2]);
		triangle(base[0], base[2], base[3]);
		orientAwayFromCentre();
		finish(polygonGroup, "pyramid");
	}

	private void block(float xLength, float yLength, float zLength, int complexity) {
		float[] size = {xLength, yLength, zLength};
		for (int axis = 0; axis < 3; axis++) {
			// axis is the face's normal and a, b are the other two axes in cyclic order; for axis
			// 0 they are y and z, and side -1 and +1 put the faces at x = -xLength/2 and
			// +xLength/2.
			int a = (axis + 1) % 3, b = (axis + 2) % 3;
			for (int side = -1; side <= 1; side += 2) {
				float[][][] p = new float[complexity + 1][complexity + 1][];
				for (int i = 0; i <= complexity; i++) {
					for (int j = 0; j <= complexity; j++) {
						float[] v = new float[3];
						v[axis] = side * size[axis] / 2;
						// i / complexity - 0.5 runs from -0.5 to 0.5; with complexity 2 the points
						// lie at -0.5, 0 and 0.5 times the size.
						v[a] = size[a] * ((float) i / complexity - 0.5f);
						v[b] = size[b] * ((float) j / complexity - 0.5f);
						p[i][j] = v;
					}
				}
				// Each face is an open sheet whose winding depends on side, so the orientation
				// pass below is needed.
				grid(p, false);
			}
		}
		orientAwayFromCentre();
	}

	public void createBlock(float xLength, float yLength, float zLength, int complexity) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		block(xLength, yLength, zLength, complexity);
		finish(polygonGroup, "block");
	}

	private void ellipse(float xRadius, float yRadius, float z, int radiusDivisions, int segments, boolean interlaced, boolean reversed) {
		// A flat disc at height z. Index 0 is left at radius 0, so the centre ring collapses to
		// one point, and triangle() drops the cells there that would have no area.
		float[] radius = new float[radiusDivisions + 1];
		float[] height = new float[radiusDivisions + 1];
		height[0] = z;
		line(radius, height, 1, 0, z, 1, z, radiusDivisions);
		revolve(radius, height, xRadius, yRadius, segments, interlaced);
		// The disc gets no orientation pass. With positive radii, radial x tangential gives +z,
		// for example (1,0,0) x (0,1,0) = (0,0,1), so it faces up unless reversed.
		if (reversed) {
			for (int i = 0; i < triangles.size(); i++) {
				flip((float[]) triangles.elementAt(i));
			}
		}
	}

	public void createEllipse(float xRadius, float yRadius, float z, int radiusDivisions, int segments, boolean reversed) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		ellipse(xRadius, yRadius, z, radiusDivisions, segments, false, reversed);
		finish(polygonGroup, "ellipse");
	}

	public void createEllipseInterlaced(float xRadius, float yRadius, float z, int radiusDivisions, int segments, boolean reversed) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		ellipse(xRadius, yRadius, z, radiusDivisions, segments, true, reversed);
		finish(polygonGroup, "interlaced ellipse");
	}

	public void createCylinder(float xRadius, float yRadius, int radiusDivisions, int segments, float length, int lengthDivisions, boolean interlacedEdges) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		// The profile runs across the bottom, up the side and back across the top, giving
		// 2·radiusDivisions + lengthDivisions + 1 points. For example, 2 and 3 divisions give r =
		// 0, 0.5, 1 at z = 0, then 1, 1, 1 rising to length, then 0.5, 0 at z = length.
		float[] radius = new float[2 * radiusDivisions + lengthDivisions + 1];
		float[] z = new float[radius.length];
		// Each call returns the next free index, where the following segment starts.
		int k = line(radius, z, 1, 0, 0, 1, 0, radiusDivisions);
		k = line(radius, z, k, 1, 0, 1, length, lengthDivisions);
		line(radius, z, k, 1, length, 0, length, radiusDivisions);
		revolve(radius, z, xRadius, yRadius, segments, interlacedEdges);
		// The profile starts and ends on the axis, so the surface is closed and the volume test
		// can orient it.
		orientClosedShapeOutwards();
		finish(polygonGroup, "cylinder");
	}

	public void createCone(float xRadius, float yRadius, int radiusDivisions, int segments, float height, int heightDivisions) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		// The profile is the bottom disc out to the rim, then a slant line up to radius 0 at the
		// apex.
		float[] radius = new float[radiusDivisions + heightDivisions + 1];
		float[] z = new float[radius.length];
		int k = line(radius, z, 1, 0, 0, 1, 0, radiusDivisions);
		line(radius, z, k, 1, 0, 0, height, heightDivisions);
		revolve(radius, z, xRadius, yRadius, segments, false);
		orientClosedShapeOutwards();
		finish(polygonGroup, "cone");
	}

	public void createTearDrop(float radius, float height, int segments, int divisions) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		float[] r = new float[divisions + 1];
		float[] z = new float[divisions + 1];
		for (int i = 0; i <= divisions; i++) {
			// t runs from 0 to π, so z falls from height to 0. r = sin t · sin(t/2) is 0 at both
			// ends, which closes the shape; at t = π/2, r ≈ 0.707 and z = height/2.
			double t = Math.PI * i / divisions;
			r[i] = (float) (Math.sin(t) * Math.sin(t / 2));
			z[i] = (float) (height * (1 + Math.cos(t)) / 2);
		}
		// The same radius is used on x and y, giving circular rings.
		revolve(r, z, radius, radius, segments, false);
		orientClosedShapeOutwards();
		finish(polygonGroup, "tear-drop");
	}

	// The superquadric's signed power: sign(cos w) |cos w|^m, and likewise for sin
	private static float c(double w, float m) {
		// The sign is kept and the power is applied to the magnitude, because Math.pow of a
		// negative base with a fractional exponent is NaN. For example c(π, 2) = -1 and c(π/3, 2)
		// = 0.25.
		double c = Math.cos(w);
		return (float) (Math.signum(c) * Math.pow(Math.abs(c), m));
	}

	private static float s(double w, float m) {
		double s = Math.sin(w);
		return (float) (Math.signum(s) * Math.pow(Math.abs(s), m));
	}

	public void createSuperellipsoid(float xRadius, float yRadius, float zRadius, float n1, float n2, int segments, int divisions) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		// Rows are latitudes from -π/2 to π/2 and columns are wrapped longitudes. At both poles
		// c(v, n1) is 0, so each pole row is one point and its degenerate triangles are dropped.
		float[][][] p = new float[divisions + 1][segments][];
		for (int i = 0; i <= divisions; i++) {
			double v = -Math.PI / 2 + Math.PI * i / divisions;
			for (int j = 0; j < segments; j++) {
				double u = -Math.PI + 2 * Math.PI * j / segments;
				p[i][j] = new float[] {xRadius * c(v, n1) * c(u, n2), yRadius * c(v, n1) * s(u, n2), zRadius * s(v, n1)};
			}
		}
		grid(p, true);
		orientClosedShapeOutwards();
		finish(polygonGroup, "superellipsoid");
	}

	public void createSupertoroid(float radius, float thickness, float n1, float n2, int segments, int perimeterDivisions) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		float[][][] p = new float[perimeterDivisions + 1][segments][];
		for (int i = 0; i <= perimeterDivisions; i++) {
			// Taking i modulo perimeterDivisions makes the last row recompute v = -π, so the
			// tube's final ring repeats the first and the surface closes.
			double v = -Math.PI + 2 * Math.PI * (i % perimeterDivisions) / perimeterDivisions;
			for (int j = 0; j < segments; j++) {
				double u = -Math.PI + 2 * Math.PI * j / segments;
				// ring is the distance from the z axis of the cross-section point at angle v.
				float ring = radius + thickness * c(v, n1);
				p[i][j] = new float[] {ring * c(u, n2), ring * s(u, n2), thickness * s(v, n1)};
			}
		}
		grid(p, true);
		orientClosedShapeOutwards();
		finish(polygonGroup, "supertoroid");
	}

	public void createSpring(float coilRadius, float periodLength, int turns, float r1, float r2, int segments, int divisions) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		// steps rings are laid along the helix, for i from 0 to steps. Rows 1 to steps + 1 hold
		// the rings, and rows 0 and steps + 2 repeat one centre point to cap each end.
		int steps = turns * segments;
		// Rows: the closed start, the tube's rings along the helix, the closed end
		float[][][] p = new float[steps + 3][divisions][];
		for (int i = 0; i <= steps; i++) {
			// t advances 2π every segments rings, so the tube winds turns full turns.
			double t = 2 * Math.PI * i / segments;
			float cx = (float) (coilRadius * Math.cos(t)), cy = (float) (coilRadius * Math.sin(t));
			// The height rises by periodLength for each turn.
			float cz = (float) (periodLength * t / (2 * Math.PI));
			for (int j = 0; j < divisions; j++) {
				double a = 2 * Math.PI * j / divisions;
				// The tube's cross-section is an ellipse with radius r1 away from the helix axis,
				// in the direction of t, and radius r2 vertically.
				float radial = (float) (r1 * Math.cos(a));
				p[i + 1][j] = new float[] {(float) (cx + radial * Math.cos(t)), (float) (cy + radial * Math.sin(t)),
					(float) (cz + r2 * Math.sin(a))};
			}
			if (i == 0 || i == steps) {
				for (int j = 0; j < divisions; j++) {
					p[i == 0 ? 0 : steps + 2][j] = new float[] {cx, cy, cz};
				}
			}
		}
		grid(p, true);
		orientClosedShapeOutwards();
		finish(polygonGroup, "spring");
	}

	public void createPlatonicSolid(int shape, float size) {
		PolygonGroup polygonGroup = begin();
		if (polygonGroup == null) return;
		// Shape 0 uses alternate cube corners, 1 the six unit axis points, 2 a cube, 4 the dual of
		// the twelve golden-ratio points, and any other value those twelve points themselves.
		if (shape == 2) {
			// Hexahedron: a cube whose corners lie at the given size from its centre
			float side = (float) (2 * size / Math.sqrt(3));
			block(side, side, side, 1);
		} else {
			float phi = (float) ((1 + Math.sqrt(5)) / 2);
			float[][] v;
			if (shape == 0) {
				v = new float[][] {{1, 1, 1}, {1, -1, -1}, {-1, 1, -1}, {-1, -1, 1}};
			} else if (shape == 1) {
				v = new float[][] {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
			} else {
				v = new float[12][];
				for (int i = 0; i < 4; i++) {
					// The two low bits of i choose the signs: i = 0..3 gives (1, φ), (-1, φ), (1,
					// -φ), (-1, -φ). Placing each pair in three cyclic positions gives the twelve
					// points.
					float a = (i & 1) == 0 ? 1 : -1, b = (i & 2) == 0 ? phi : -phi;
					v[i] = new float[] {0, a, b};
					v[i + 4] = new float[] {a, b, 0};
					v[i + 8] = new float[] {b, 0, a};
				}
			}
			Vector faces = trianglesOfShortestEdges(v);
			if (shape == 4) {
				faces = dual(v, faces);
				v = null;
			}
			for (int i = 0; i < faces.size(); i++) {
				float[][] f = (float[][]) faces.elementAt(i);
				// Each face is fanned from corner 0 into triangles (0, k, k + 1): one for a
				// triangle and three for a pentagon. This relies on the dual's corners being in
				// angular order.
				for (int k = 1; k < f.length - 1; k++) {
					// Every corner is scaled to distance size from the centre. The dual's face
					// centres all share one distance, so its faces stay planar.
					triangle(scaled(f[0], size), scaled(f[k], size), scaled(f[k + 1], size));
				}
			}
			orientAwayFromCentre();
		}
		finish(polygonGroup, "platonic solid");
	}

	private static float[] scaled(float[] v, float size) {
		float length = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		return new float[] {v[0] * size / length, v[1] * size / length, v[2] * size / length};
	}

	private static float distance(float[] a, float[] b) {
		return (float) Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]));
	}

	/** The faces of a solid with triangular faces: the triples whose sides are all the shortest edge. */
	private static Vector trianglesOfShortestEdges(float[][] v) {
		// The shortest pairwise distance is taken as the edge length.
		float edge = Float.MAX_VALUE;
		for (int i = 0; i < v.length; i++)
			for (int j = i + 1; j < v.length; j++)
				edge = Math.min(edge, distance(v[i], v[j]));
		Vector faces = new Vector();
		// Triples whose three sides are all within 1% of the edge length are faces; the margin
		// absorbs float rounding. For the octahedron, opposite points are 2 apart against edges of
		// √2, so they never share a face.
		for (int i = 0; i < v.length; i++)
			for (int j = i + 1; j < v.length; j++)
				for (int k = j + 1; k < v.length; k++)
					if (distance(v[i], v[j]) < edge * 1.01f && distance(v[j], v[k]) < edge * 1.01f
							&& distance(v[i], v[k]) < edge * 1.01f)
						faces.add(new float[][] {v[i], v[j], v[k]});
		return faces;
	}

	/**
	 * The dual of a solid: a vertex at the centre of each face, and a face around each
	 * vertex, its corners in order around it.
	 */
	private static Vector dual(float[][] v, Vector faces) {
		Vector dualFaces = new Vector();
		for (int i = 0; i < v.length; i++) {
			Vector corners = new Vector();
			for (int f = 0; f < faces.size(); f++) {
				float[][] face = (float[][]) faces.elementAt(f);
				// The comparison is by reference. It works because the faces hold the same arrays
				// as v.
				if (face[0] == v[i] || face[1] == v[i] || face[2] == v[i]) {
					// The centroid of each face around this vertex becomes one corner of the dual
					// face.
					corners.add(new float[] {(face[0][0] + face[1][0] + face[2][0]) / 3,
						(face[0][1] + face[1][1] + face[2][1]) / 3, (face[0][2] + face[1][2] + face[2][2]) / 3});
				}
			}
			// Order the corners by their angle about the vertex's axis
			float[] first = (float[]) corners.elementAt(0);
			float[] ordered[] = new float[corners.size()][];
			double[] angles = new double[corners.size()];
			// e1 points from the vertex to the first corner, so that corner has angle 0. e2 = v ×
			// e1 is perpendicular to the vertex's direction and to e1, so the pair spans the plane
			// in which atan2 measures each corner's angle.
			float[] e1 = new float[] {first[0] - v[i][0], first[1] - v[i][1], first[2] - v[i][2]};
			float[] e2 = new float[] {v[i][1] * e1[2] - v[i][2] * e1[1], v[i][2] * e1[0] - v[i][0] * e1[2], v[i][0] * e1[1] - v[i][1] * e1[0]};
			for (int k = 0; k < corners.size(); k++) {
				float[] c = (float[]) corners.elementAt(k);
				float[] d = new float[] {c[0] - v[i][0], c[1] - v[i][1], c[2] - v[i][2]};
				angles[k] = Math.atan2(d[0] * e2[0] + d[1] * e2[1] + d[2] * e2[2], d[0] * e1[0] + d[1] * e1[1] + d[2] * e1[2]);
				ordered[k] = c;
			}
			// An insertion sort on the angles, swapping the corners along with them. Their winding
			// is corrected later by orientAwayFromCentre.
			for (int a = 1; a < ordered.length; a++) {
				for (int b = a; b > 0 && angles[b - 1] > angles[b]; b--) {
					double angle = angles[b];
					angles[b] = angles[b - 1];
					angles[b - 1] = angle;
					float[] c = ordered[b];
					ordered[b] = ordered[b - 1];
					ordered[b - 1] = c;
				}
			}
			dualFaces.add(ordered);
		}
		return dualFaces;
	}

	//---------------------------------------------------------------------------------
	// Drawing from expressions
	//---------------------------------------------------------------------------------

	/**
	 * Draws the surface (x(u,v), y(u,v), z(u,v)) for u from uMin to uMax and v from vMin to vMax.
	 */
	public void drawParametricEquation(MUniverse universe, MExpression x, MExpression y, MExpression z,
			MExpression u, MExpression uMin, MExpression uMax, MExpression uSteps,
			MExpression v, MExpression vMin, MExpression vMax, MExpression vSteps) throws Exception {
		drawSurface("parametric equation", universe, x, y, z, u, uMin, uMax, uSteps, v, vMin, vMax, vSteps);
	}

	/**
	 * Draws the surface z = f(x, y) for x from xMin to xMax and y from yMin to yMax: the
	 * parametric surface (x, y, f(x, y)).
	 */
	public void drawFunctionOfTwoVariables(MUniverse universe, MExpression f,
			MExpression x, MExpression xMin, MExpression xMax, MExpression xSteps,
			MExpression y, MExpression yMin, MExpression yMax, MExpression ySteps) throws Exception {
		// x and y serve both as the coordinate expressions and as the parameters, so the surface
		// point is (x, y, f).
		drawSurface("function of two variables", universe, x, y, f, x, xMin, xMax, xSteps, y, yMin, yMax, ySteps);
	}

	private void drawSurface(String description, MUniverse universe, MExpression x, MExpression y, MExpression z,
			MExpression u, MExpression uMin, MExpression uMax, MExpression uSteps,
			MExpression v, MExpression vMin, MExpression vMax, MExpression vSteps) throws Exception {
		// The bounds and step counts are evaluated once, and the step counts are truncated to int.
		double u0 = uMin.evaluateExpression(universe), u1 = uMax.evaluateExpression(universe);
		double v0 = vMin.evaluateExpression(universe), v1 = vMax.evaluateExpression(universe);
		int us = (int) uSteps.evaluateExpression(universe), vs = (int) vSteps.evaluateExpression(universe);
		// The text of the u and v expressions is used as the variable names to define.
		String uName = u.getExpression(), vName = v.getExpression();
		float[][][] p = new float[us + 1][vs + 1][];
		for (int i = 0; i <= us; i++) {
			for (int j = 0; j <= vs; j++) {
				// Both variables are redefined as decimal strings before each point is evaluated.
				// For example, with u from 0 to 1 in 4 steps, i = 2 gives "0.5".
				universe.defineVariable(uName, "" + (u0 + (u1 - u0) * i / us));
				universe.defineVariable(vName, "" + (v0 + (v1 - v0) * j / vs));
				p[i][j] = new float[] {(float) x.evaluateExpression(universe), (float) y.evaluateExpression(universe),
					(float) z.evaluateExpression(universe)};
			}
		}
		// The group is checked only after every point has been evaluated. A missing group throws
		// rather than queuing an alert.
		PolygonGroup polygonGroup = Reference.objectEditor.singleActivePolygonGroup();
		if (polygonGroup == null) {
			throw new Exception("There must be exactly one Polygon Group activated before you can draw.");
		}
		// begin is not used on this path, so the list is created here.
		triangles = new Vector();
		// The surface is open and gets no orientation pass. Its front is (u step) x (v step); for
		// a function of x and y with increasing ranges this is +z.
		grid(p, false);
		finish(polygonGroup, description);
	}
}
