/*
 * Builds a small tool-box window of mesh-editing operations that act on the selected polygons and
 * vertexes of the active polygon groups: bisecting the longest triangles, collapsing the shortest
 * shared side, relaxing selected vertexes and extruding flat triangles into blocks. drawWindow
 * rebuilds the controls from the iteration, thickness and axis fields, and the processButton,
 * processCheckBox and processInputBox handlers either update those fields and redraw, or run the
 * matching operation. Each operation checks the selection, records one undo instance and then
 * edits polygons in place through the shared Reference objects. Vertexes are matched by a per-axis
 * distance tolerance rather than by identity, so coincident corners of different polygons count as
 * one point.
 */
import java.util.Vector;

class ToolboxWindow {

  /**
   * Null whenever the tool-box is closed; isCreated, toggleCreated and destroy all rely on this.
   */
  JCWindow window;
  int ITERATIONS_BISECT = 1;
  int ITERATIONS_SIMPLIFICATION = 1;
  int ITERATIONS_RELAXATION = 1;
  float THICKNESS = 1f;
  /**
   * 0 means X, 1 means Y and 2 means Z, matching both the three checkboxes and the switch in
   * createBlock.
   */
  int axisOfThickness = 2;

  public ToolboxWindow() { create(); }

  public boolean isCreated() { return (window != null); }

  public void toggleCreated() {
    if (isCreated()) { destroy(); }
    else { create(); }
  }

  /**
   * Drawing must come first, because restorePosition writes into the window that drawWindow has
   * just made; on the first creation both saved values are -1, so the window stays at 25,25.
   */
  public void create() {
    drawWindow();
    restorePosition(); }

  /**
   * The position is read before the window is dropped, so that a later create reopens the tool-box
   * where the user left it.
   */
  public void destroy() {
    if (window != null) {
      savedX = window.xPosition;
      savedY = window.yPosition;
      window.destroy();
      window = null; }}

  /**
   * -1 marks that no position has been saved yet.
   */
  private int savedX = -1;
  private int savedY = -1;

  private void restorePosition() {
    if (savedX != -1) { window.xPosition = savedX; }
    if (savedY != -1) { window.yPosition = savedY; }}

  /**
   * When a window already exists, its position is kept and the old "TOO" window is destroyed
   * before the new one is added, so the frequent redraws after each input replace the window in
   * place instead of stacking copies.
   */
  public void drawWindow() {
    int x = 25;
    int y = 25;
    if (window != null) {
      x = window.xPosition;
      y = window.yPosition;
      Reference.gui.destroyWindow("TOO"); }
    window = Reference.gui.addWindow("TOO", 3,
     "Tool-box", x, y, 292, 110, true);
    // Rows step down by 14 pixels, with text drawn 9 below the row top: header at 5, bisect 19,
    // simplification 33, relaxation 47, then a 20 pixel gap to the block row at 67, thickness 81
    // and axis 95, all inside the 110 pixel height.
    int yPos = 5;
    window.addTextElement("", "Iterations", 190, yPos+9, JCColor.lightYellow);
    yPos+=14;
    window.addTextElement("", "Bisect largest polygons",
      4, yPos+9, JCColor.lightYellow);
    window.addInputBox("ITERATIONS_BISECT", 200, yPos, 41,
      ""+ITERATIONS_BISECT);
    window.addButton("APPLY_BISECT", 250, yPos, 38, 12, "Apply", 0, 0);
    yPos+=14;
    window.addTextElement("", "Surface simplication", 4, yPos+9,
      JCColor.lightYellow);
    window.addInputBox("ITERATIONS_SIMPLIFICATION", 200, yPos, 41,
      ""+ITERATIONS_SIMPLIFICATION);
    window.addButton("APPLY_SIMPLIFICATION", 250, yPos, 38, 12, "Apply", 0, 0);
    yPos+=14;
    window.addTextElement("", "Surface relaxation", 4, yPos+9,
      JCColor.lightYellow);
    window.addInputBox("ITERATIONS_RELAXATION", 200, yPos, 41,
      ""+ITERATIONS_RELAXATION);
    window.addButton("APPLY_RELAXING", 250, yPos, 38, 12, "Apply", 0, 0);
    yPos += 20;
    window.addTextElement("", "Create block from 2D object",
      4, yPos+9, JCColor.lightYellow);
    window.addButton("APPLY_CREATE_BLOCK", 250, yPos, 38, 12, "Apply", 0, 0);
    yPos+=14;
    window.addTextElement("", "   - Thickness", 4, yPos+9,
      JCColor.lightYellow);
    window.addInputBox("THICKNESS", 241, yPos, 47,
      ""+THICKNESS);
    yPos += 14;
    window.addTextElement("", "   - Axis of thickness",
      4, yPos+9, JCColor.lightYellow);
    window.addTextElement("", "X", 220, yPos+9, JCColor.lightYellow);
    window.addTextElement("", "Y", 250, yPos+9, JCColor.lightYellow);
    window.addTextElement("", "Z", 280, yPos+9, JCColor.lightYellow);
    // At most one box is checked, derived from axisOfThickness; clicking any box sets the axis and
    // redraws, which is how the other boxes become unchecked.
    window.addCheckBox("THICKNESS_X", 208, yPos+3, (axisOfThickness == 0));
    window.addCheckBox("THICKNESS_Y", 238, yPos+3, (axisOfThickness == 1));
    window.addCheckBox("THICKNESS_Z", 268, yPos+3, (axisOfThickness == 2));
    // The Close item calls destroy by reflection, so renaming destroy would break this menu
    // without a compile error.
    new JCPopupMenu(window, "tooWindowPopup").addMenuItem(JCPopupMenuItem.
      NORMAL, "", "Close", null, null, null, this,
      JCReflect.getMethod(this, "destroy"), null);
    Environment.windowColors.restoreWindowColor("TOO"); }

  // Sentinel values returned when user input cannot be used.
  static final float FLOAT_PARSE_ERROR_CODE = -1.135240e-12f;
  static final int INT_PARSE_ERROR_CODE = -1352463574;

  /**
   * Queues an alert and returns the sentinel when parsing fails or the value is not strictly
   * between -1000000 and 1000000. The check is written as a negation so that NaN and infinities,
   * for which every comparison is false, are rejected too; for example "NaN" parses but fails
   * here.
   */
  private float getFloat(String str) {
    float value;
    try { value = Float.parseFloat(str); }
    catch (Exception e) {
      Reference.alertManager.messageQueued
        ("Please enter a valid floating-point number. "
        +"For example '10', '3.14159265', '1.423e-5'.");
        return FLOAT_PARSE_ERROR_CODE; }
    if (!(value > -1000000 && value < 1000000)) {
      Reference.alertManager.messageQueued("Value out of range.");
      return FLOAT_PARSE_ERROR_CODE; }
    return value; }

  /**
   * No range check happens here; each caller applies its own bounds. Text such as "1.5" or a
   * number beyond the int range fails to parse and yields the sentinel.
   */
  private int getInt(String str) {
    try { return Integer.parseInt(str); }
    catch (Exception e) {
      Reference.alertManager.messageQueued("Please enter a valid integer.");
      return INT_PARSE_ERROR_CODE; }}

  /**
   * Operations read the stored fields, not the current text of the input boxes, so a typed value
   * takes effect only after processInputBox has accepted it. Bisection requests its own view
   * update, so only the other three branches request one here.
   */
  public void processButton(JCButton button) {
    String s = button.name;
    if (s.equals("APPLY_BISECT")) {
      bisectLargestPolygons(ITERATIONS_BISECT); }
    if (s.equals("APPLY_SIMPLIFICATION")) {
      surfaceSimplification(ITERATIONS_SIMPLIFICATION);
      Environment.viewWindowsRequestedForUpdateNextCycle(); }
    if (s.equals("APPLY_RELAXING")) {
      surfaceRelaxing(ITERATIONS_RELAXATION);
      Environment.viewWindowsRequestedForUpdateNextCycle(); }
    if (s.equals("APPLY_CREATE_BLOCK")) {
      createBlock(THICKNESS, axisOfThickness);
      Environment.viewWindowsRequestedForUpdateNextCycle(); }}

  /**
   * The enabled flag is not used: clicking a box that is already checked keeps the same axis, and
   * the redraw re-derives all three box states.
   */
  public void processCheckBox(JCCheckBox checkBox, boolean enabled) {
    String s = checkBox.name;
    if (s.equals("THICKNESS_X")) { axisOfThickness = 0; }
    if (s.equals("THICKNESS_Y")) { axisOfThickness = 1; }
    if (s.equals("THICKNESS_Z")) { axisOfThickness = 2; }
    drawWindow(); }

  /**
   * A rejected value leaves its field unchanged, and the redraw at the end refills every box from
   * the fields, so invalid text is replaced by the last accepted value. Bisect and simplification
   * accept 1 to 5000, relaxation 1 to 50, and thickness anything getFloat passes, including zero
   * and negatives.
   */
  public void processInputBox(JCInputBox inputBox) {
    String name = inputBox.name;
    String s = inputBox.text;
    if (name.equals("ITERATIONS_BISECT")) {
      int y = getInt(s);
      if (y != INT_PARSE_ERROR_CODE) {
        if (y >= 1 && y <= 5000) {
          ITERATIONS_BISECT = y; }
        else { Reference.alertManager.messageQueued
          ("The number of bisect iterations "
          +"must be between 1 and 5000."); }}}
    if (name.equals("ITERATIONS_SIMPLIFICATION")) {
      int y = getInt(s);
      if (y != INT_PARSE_ERROR_CODE) {
        if (y >= 1 && y <= 5000) {
          ITERATIONS_SIMPLIFICATION = y; }
        else { Reference.alertManager.messageQueued
          ("The number of surface simplification iterations "
          +"must be between 1 and 5000."); }}}
    if (name.equals("ITERATIONS_RELAXATION")) {
      int y = getInt(s);
      if (y != INT_PARSE_ERROR_CODE) {
        if (y >= 1 && y <= 50) {
          ITERATIONS_RELAXATION = y; }
        else { Reference.alertManager.messageQueued
          ("The number of surface relaxation iterations "
          +"must be between 1 and 50."); }}}
    if (name.equals("THICKNESS")) {
      float y = getFloat(s);
      if (y != FLOAT_PARSE_ERROR_CODE) { THICKNESS = y; }}
    drawWindow(); }

  /**
   * Sides are numbered 1 for v1 to v2, 2 for v2 to v3 and 3 for v3 to v1; bisectPolygon,
   * shortestSideTest and getEdgesBisectingVertex use the same numbering. For v1 (0,0,0) and v2
   * (3,4,0), side 1 has length 5.
   */
  private float lengthOfPolygonSide(Polygon polygon, int side) {
    switch (side) {
      case 1: return (float)Math.sqrt(Math.pow(polygon.v1.x - polygon.v2.x, 2)
        + Math.pow(polygon.v1.y - polygon.v2.y, 2)
        + Math.pow(polygon.v1.z - polygon.v2.z, 2));
      case 2: return (float)Math.sqrt(Math.pow(polygon.v2.x - polygon.v3.x, 2)
        + Math.pow(polygon.v2.y - polygon.v3.y, 2)
        + Math.pow(polygon.v2.z - polygon.v3.z, 2));
      case 3: return (float)Math.sqrt(Math.pow(polygon.v3.x - polygon.v1.x, 2)
        + Math.pow(polygon.v3.y - polygon.v1.y, 2)
        + Math.pow(polygon.v3.z - polygon.v1.z, 2));
      default: Debug.error("Bad value for 'side' "
        +"in lengthOfPolygonSide(..)"); return -1; }}

  /**
   * Each iteration picks the selected triangle with the greatest sum of squared side lengths,
   * splits its longest side at the midpoint, and then splits selected triangles that have a side
   * with that same midpoint, so a neighbour sharing the side is divided at the same point.
   */
  public void bisectLargestPolygons(int iterations) {
    if (Reference.objectEditor.selectedPolygons.size() == 0) {
      Reference.alertManager.messageQueued("At least one polygon "
        +"must be selected to perform polygon bisection.");
        return; }
    PolygonGroup activePolygonGroup
      = Reference.objectEditor.singleActivePolygonGroup();
    if (activePolygonGroup == null) {
      Reference.alertManager.messageQueued
        ("You need to select exactly one Polygon Group.");
        return; }
    // One undo instance is taken before the loop, so all iterations are undone together.
    Reference.undo3DMatrix.createUndoSavedInstance
      ("bisect largest polygons");
    for (int i=0; i<iterations; i++) {
      Polygon polygon = getLongestSelectedPolygon();
      if (polygon == null) {
        Reference.alertManager.messageQueued("An error occured trying to get "
          +"the largest selected polygon.");
          break;
        }
      float v1Length = lengthOfPolygonSide(polygon, 1);
      float v2Length = lengthOfPolygonSide(polygon, 2);
      float v3Length = lengthOfPolygonSide(polygon, 3);
      // When the perimeter falls below this tiny threshold the loop stops instead of producing
      // further degenerate halves.
      if (v1Length + v2Length + v3Length < 1.401e-42f) {
        Reference.alertManager.messageQueued
          ("The largest polygon is too small "
          +"for the floating point precision of the studio. "
          +"No more iterations will be performed.");
          break;
        }
      // Ties prefer side 3, then side 2, then side 1; an equilateral triangle is split on side 3.
      int longestSide = 0;
      if (v3Length >= v1Length && v3Length >= v2Length) { longestSide = 3; }
      else if (v2Length >= v1Length && v2Length >= v3Length) { longestSide = 2;
        } else if (v1Length >= v2Length && v1Length >= v3Length) {
          longestSide = 1; }
        Vertex newPoint = bisectPolygon(activePolygonGroup,
          polygon, longestSide);
        // After the split the original triangle no longer has a side whose midpoint is newPoint,
        // so the matches are other selected triangles that had the same side.
        Vector edges = getEdgesBisectingVertex(newPoint);
        if (edges != null) {
          // The list holds polygon and side pairs, hence the step of 2; neighbours are split only
          // while the list has at most 10 entries, that is up to five matching sides, and with
          // more none is split.
          for (int j=0; j<edges.size() && edges.size()<=10; j+=2) {
            bisectPolygon(activePolygonGroup,
              (Polygon)(edges.elementAt(j)),
              ((Integer)(edges.elementAt(j+1))).intValue()); }}}
    // The selection is refreshed after all iterations so it reflects the triangles that were
    // added.
    Reference.objectEditor.selectedPolygons.updateSelection();
    Environment.viewWindowsRequestedForUpdateNextCycle(); }

  /**
   * Returns a flat list that alternates a Polygon and an Integer side number, one pair for each
   * side of a selected polygon in the active groups whose midpoint lies within the tolerance of
   * newPoint. A polygon can contribute more than one pair, and the list is empty, never null, when
   * nothing matches; createBlock reads a size of 2 as exactly one matching side.
   */
  private Vector getEdgesBisectingVertex(Vertex newPoint) {
    Vector edges = new Vector(2);
    PolygonIterator iterator = new PolygonIterator
      (Reference.model3DMatrix, PolygonIterator.ACTIVE_POLYGON_GROUPS);
    while (true) {
      Polygon polygon = iterator.nextPolygon();
      if (polygon == null) { break; }
      if (!polygon.selected) { continue; }
      if (vertexesApproxEqualByDistance
        (newPoint, (polygon.v1.x+polygon.v2.x)/2,
        (polygon.v1.y+polygon.v2.y)/2, (polygon.v1.z+polygon.v2.z)/2)) {
        edges.add(polygon);
        edges.add(new Integer(1)); }
      if (vertexesApproxEqualByDistance
        (newPoint, (polygon.v2.x+polygon.v3.x)/2,
        (polygon.v2.y+polygon.v3.y)/2, (polygon.v2.z+polygon.v3.z)/2)) {
        edges.add(polygon);
        edges.add(new Integer(2)); }
      if (vertexesApproxEqualByDistance
        (newPoint, (polygon.v3.x+polygon.v1.x)/2,
        (polygon.v3.y+polygon.v1.y)/2, (polygon.v3.z+polygon.v1.z)/2)) {
        edges.add(polygon);
        edges.add(new Integer(3)); }}
    return edges; }

  /**
   * Adds a triangle made of the corner opposite the side, the midpoint and the side's second
   * endpoint, with the same color, then moves that second endpoint of the original triangle to the
   * midpoint. For side 1 of (0,0,0),(2,0,0),(0,2,0) the midpoint is (1,0,0), the new triangle is
   * (0,2,0),(1,0,0),(2,0,0) and the original becomes (0,0,0),(1,0,0),(0,2,0). The new corners are
   * built with the Vertex constructor before the move. Returns the midpoint vertex, or null after
   * reporting an invalid side.
   */
  private Vertex bisectPolygon(PolygonGroup activePolygonGroup,
    Polygon polygon, int longestSide) {
    Vertex newPoint = null;
    switch (longestSide) {
      case 1:
        float x = (polygon.v1.x + polygon.v2.x) / 2;
        float y = (polygon.v1.y + polygon.v2.y) / 2;
        float z = (polygon.v1.z + polygon.v2.z) / 2;
        newPoint = new Vertex(x, y, z);
        Reference.objectEditor.addArbitraryPolygonAndSelectVertexes
          (activePolygonGroup, new Vertex(polygon.v3.x, polygon.v3.y,
          polygon.v3.z), newPoint, new Vertex(polygon.v2.x, polygon.v2.y,
          polygon.v2.z), new JCColor(polygon.color.color));
        polygon.v2.x = x;
        polygon.v2.y = y;
        polygon.v2.z = z;
        break;
      case 2:
        x = (polygon.v2.x + polygon.v3.x) / 2;
        y = (polygon.v2.y + polygon.v3.y) / 2;
        z = (polygon.v2.z + polygon.v3.z) / 2;
        newPoint = new Vertex(x, y, z);
        Reference.objectEditor.addArbitraryPolygonAndSelectVertexes
          (activePolygonGroup, new Vertex(polygon.v1.x, polygon.v1.y,
          polygon.v1.z), newPoint, new Vertex(polygon.v3.x, polygon.v3.y,
          polygon.v3.z), new JCColor(polygon.color.color));
        polygon.v3.x = x;
        polygon.v3.y = y;
        polygon.v3.z = z;
        break;
      case 3:
        x = (polygon.v3.x + polygon.v1.x) / 2;
        y = (polygon.v3.y + polygon.v1.y) / 2;
        z = (polygon.v3.z + polygon.v1.z) / 2;
        newPoint = new Vertex(x, y, z);
        Reference.objectEditor.addArbitraryPolygonAndSelectVertexes
          (activePolygonGroup, new Vertex(polygon.v2.x, polygon.v2.y,
          polygon.v2.z), newPoint, new Vertex(polygon.v1.x, polygon.v1.y,
          polygon.v1.z), new JCColor(polygon.color.color));
        polygon.v1.x = x;
        polygon.v1.y = y;
        polygon.v1.z = z;
        break;
      default: Debug.error("Bad 'side value' in edges Vector."); }
    return newPoint; }

  /**
   * Ranks by the sum of squared side lengths, not by area, keeps the first polygon on ties and
   * returns null when nothing is selected. A triangle (0,0,0),(3,0,0),(0,4,0) scores 9+16+25 = 50.
   */
  private Polygon getLongestSelectedPolygon() {
    Polygon longestPolygon = null;
    float longestPolygonValue = -1;
    VectorInR3 v1 = new VectorInR3(0, 0, 0);
    VectorInR3 v2 = new VectorInR3(0, 0, 0);
    for (int i=0; i<Reference.objectEditor.selectedPolygons.size(); i++) {
      Polygon polygon = (Polygon)(Reference.objectEditor.selectedPolygons
        .elementAt(i));
      float sum = square(polygon.v1.x - polygon.v3.x)
        + square(polygon.v1.y - polygon.v3.y)
        + square(polygon.v1.z - polygon.v3.z);
      sum += square(polygon.v2.x - polygon.v1.x)
        + square(polygon.v2.y - polygon.v1.y)
        + square(polygon.v2.z - polygon.v1.z);
      sum += square(polygon.v3.x - polygon.v2.x)
        + square(polygon.v3.y - polygon.v2.y)
        + square(polygon.v3.z - polygon.v2.z);
      if (sum > longestPolygonValue) {
        longestPolygon = polygon;
        longestPolygonValue = sum; }}
    return longestPolygon; }

  private float square(float f) { return (f*f); }

  /**
   * Ranks by the length of the cross product of two edges taken from v1, which is twice the
   * triangle's area; the result is read from v1 after crossProduct. Ties keep the first polygon
   * and an empty selection gives null.
   */
  private Polygon getLargestSelectedPolygon() {
    Polygon largestPolygon = null;
    float largestPolygonValue = -1;
    VectorInR3 v1 = new VectorInR3(0, 0, 0);
    VectorInR3 v2 = new VectorInR3(0, 0, 0);
    for (int i=0; i<Reference.objectEditor.selectedPolygons.size(); i++) {
      Polygon polygon = (Polygon)(Reference.objectEditor.selectedPolygons
        .elementAt(i));
      v1.x = polygon.v2.x-polygon.v1.x;
      v1.y = polygon.v2.y-polygon.v1.y;
      v1.z = polygon.v2.z-polygon.v1.z;
      v2.x = polygon.v3.x-polygon.v1.x;
      v2.y = polygon.v3.y-polygon.v1.y;
      v2.z = polygon.v3.z-polygon.v1.z;
      v1.crossProduct(v2);
      float length = v1.length();
      if (length > largestPolygonValue) {
        largestPolygon = polygon;
        largestPolygonValue = length; }}
    return largestPolygon; }

  /**
   * Same measure as getLargestSelectedPolygon, starting from 1E30 so that any real triangle
   * replaces the initial value.
   */
  private Polygon getSmallestSelectedPolygon() {
    Polygon smallestPolygon = null;
    float smallestPolygonValue = 1E30f;
    VectorInR3 v1 = new VectorInR3(0, 0, 0);
    VectorInR3 v2 = new VectorInR3(0, 0, 0);
    for (int i=0; i<Reference.objectEditor.selectedPolygons.size(); i++) {
      Polygon polygon = (Polygon)(Reference.objectEditor.selectedPolygons
        .elementAt(i));
      v1.x = polygon.v2.x-polygon.v1.x;
      v1.y = polygon.v2.y-polygon.v1.y;
      v1.z = polygon.v2.z-polygon.v1.z;
      v2.x = polygon.v3.x-polygon.v1.x;
      v2.y = polygon.v3.y-polygon.v1.y;
      v2.z = polygon.v3.z-polygon.v1.z;
      v1.crossProduct(v2);
      float length = v1.length();
      if (length < smallestPolygonValue) {
        smallestPolygon = polygon;
        smallestPolygonValue = length; }}
    return smallestPolygon; }

  /**
   * Each iteration finds the shortest side of any selected polygon that another selected polygon
   * also has, in either direction, moves every vertex coincident with its two endpoints to the
   * side's midpoint and deletes the two polygons sharing it. It stops early on escape, when fewer
   * than four polygons stay selected, or when no shared side remains; earlier iterations stay
   * applied under the single undo instance.
   */
  public void surfaceSimplification(int iterations) {
    if (Reference.objectEditor.selectedPolygons.size() < 2) {
      Reference.alertManager.messageQueued("You must select polygons "
        +"to perform surface simplification.");
        return;
      }
    Reference.undo3DMatrix.createUndoSavedInstance("surface simplification");
    Reference.virtualScreen.cancelOption = true;
    for (int i=0; i<iterations; i++) {
      if (Environment.escapeKeyPressed()) {
        Reference.alertManager.messageQueued("Surface simplification "
          +"cancelled.");
          return;
        }
      Polygon square = null;
      Polygon neighbor = null;
      float v1Cache = 0;
      float v2Cache = 0;
      float v3Cache = 0;
      // Starting from 1E30 lets the first shared side be accepted; after that, shortestSideTest
      // reports only strictly shorter sides, so the loop ends holding the shortest shared side,
      // with ties kept at the first found.
      float resultSideLength = 1E30f;
      int resultSide = -1;
      if (Reference.objectEditor.selectedPolygons.size() < 4) {
        Reference.alertManager.messageQueued("There are too few selected "
          +"polygons to perform further polygon reduction. "
          +"Stopped after "+i+" iteration(s).");
          return;
        }
      for (int j=0; j<Reference.objectEditor.selectedPolygons.size(); j++) {
        Polygon polygon = (Polygon)(Reference.objectEditor.selectedPolygons
          .elementAt(j));
        Polygon tempSquare = null;
        for (int s=1; s<=3; s++) {
          Polygon tempNeighbor = shortestSideTest
            (polygon, s, resultSideLength);
          if (tempNeighbor != null) {
            square = polygon;
            neighbor = tempNeighbor;
            resultSideLength = lengthOfPolygonSide(polygon, s);
            resultSide = s; }}}
      if (resultSide == -1) {
        Reference.alertManager.messageQueued
          ("There are no more selected polygons "
          +"that share a common side.");
          return; }
      Vertex point1 = null;
      Vertex point2 = null;
      switch (resultSide) {
        case 1:
          point1 = square.v1;
          point2 = square.v2;
          break;
        case 2:
          point1 = square.v2;
          point2 = square.v3;
          break;
        case 3:
          point1 = square.v3;
          point2 = square.v1;
          break; }
      // The midpoint is computed before any vertex moves. allVertexesTouchingVertex skips point1
      // and point2 themselves, so point2 is still at its old place for the second search, and both
      // belong to square, which is deleted next.
      float x = (point1.x + point2.x) / 2;
      float y = (point1.y + point2.y) / 2;
      float z = (point1.z + point2.z) / 2;
      Vector vertexSet = allVertexesTouchingVertex(point1);
      for (int k=0; k<vertexSet.size(); k++) {
        ((Vertex)(vertexSet.elementAt(k))).x = x;
        ((Vertex)(vertexSet.elementAt(k))).y = y;
        ((Vertex)(vertexSet.elementAt(k))).z = z; }
      vertexSet = allVertexesTouchingVertex(point2);
      for (int k=0; k<vertexSet.size(); k++) {
        ((Vertex)(vertexSet.elementAt(k))).x = x;
        ((Vertex)(vertexSet.elementAt(k))).y = y;
        ((Vertex)(vertexSet.elementAt(k))).z = z; }
      Reference.objectEditor.deleteSinglePolygon(square);
      Reference.objectEditor.deleteSinglePolygon(neighbor); }}

  /**
   * Walks every vertex of every polygon in the active groups, not only the selected ones, and
   * collects each other Vertex object within the tolerance of v1; v1 itself is excluded by
   * identity.
   */
  public Vector allVertexesTouchingVertex(Vertex v1) {
    Vector vertexSet = new Vector();
    PolygonIterator iterator
      = new PolygonIterator(Reference.model3DMatrix,
      PolygonIterator.ACTIVE_POLYGON_GROUPS);
    while (true) {
      Vertex v2 = iterator.nextVertex();
      if (v2 == null) { break; }
      if (v2 == v1) { continue; }
      if (vertexesApproxEqualByDistance(v2, v1)) {
        vertexSet.add(v2); }}
    return vertexSet; }

  /**
   * Returns null at once unless this side is strictly shorter than resultSideLength; otherwise
   * returns the first other selected polygon with a side on the same two endpoints. The six tests
   * cover each of its three sides in both directions, since neighbouring triangles usually run a
   * shared side the opposite way.
   */
  private Polygon shortestSideTest
    (Polygon polygon, int side, float resultSideLength) {
      Vertex point1 = null;
      Vertex point2 = null;
      switch (side) {
        case 1: point1 = polygon.v1;
          point2 = polygon.v2;
          break;
        case 2: point1 = polygon.v2;
          point2 = polygon.v3;
          break;
        case 3: point1 = polygon.v3;
          point2 = polygon.v1;
          break;
        default: Debug.error("Invalid value for 'side' "
          +"with shortestSideTest."); }
      float length = (float)(Math.sqrt(Math.pow(point1.x-point2.x, 2)
        + Math.pow(point1.y-point2.y, 2)
        + Math.pow(point1.z-point2.z, 2)));
        if (length >= resultSideLength) { return null; }
        for (int j=0; j<Reference.objectEditor.selectedPolygons.size(); j++) {
          Polygon polygon2 = (Polygon)(Reference.objectEditor.selectedPolygons
            .elementAt(j));
            if (polygon2 == polygon) { continue; }
            Vertex v1 = polygon2.v1;
            Vertex v2 = polygon2.v2;
            Vertex v3 = polygon2.v3;
            if ((vertexesApproxEqualByDistance(v1, point1)
              && vertexesApproxEqualByDistance(v2, point2))
            || (vertexesApproxEqualByDistance(v2, point1)
              && vertexesApproxEqualByDistance(v3, point2))
            || (vertexesApproxEqualByDistance(v3, point1)
              && vertexesApproxEqualByDistance(v1, point2))
            || (vertexesApproxEqualByDistance(v1, point2)
              && vertexesApproxEqualByDistance(v2, point1))
            || (vertexesApproxEqualByDistance(v2, point2)
              && vertexesApproxEqualByDistance(v3, point1))
            || (vertexesApproxEqualByDistance(v3, point2)
              && vertexesApproxEqualByDistance(v1, point1))) {
              return polygon2; }}
            return null; }

  /**
   * Compares per-axis quotients against 0.99999 to 1.00001. When a coordinate of v2 is zero the
   * quotient is infinite or NaN and the test returns false.
   */
  public boolean vertexesApproxEqualbyRatio(Vertex v1, Vertex v2) {
    float squareX = v1.x / v2.x;
    float squareY = v1.y / v2.y;
    float squareZ = v1.z / v2.z;
    if (squareX < 1.00001f && squareX > 0.99999f
      && squareY < 1.00001f && squareY > 0.99999f
      && squareZ < 1.00001f && squareZ > 0.99999f) { return true; }
    else { return false; }}

  /**
   * Same quotient test as vertexesApproxEqualbyRatio, against separate coordinates.
   */
  public boolean vertexesApproxEqualByRatio
    (Vertex v1, float x, float y, float z) {
      float squareX = v1.x / x;
      float squareY = v1.y / y;
      float squareZ = v1.z / z;
      if (squareX < 1.00001f && squareX > 0.99999f && squareY < 1.00001f
      && squareY > 0.99999f && squareZ < 1.00001f && squareZ > 0.99999f) {
        return true; }
      else { return false; }}

  /**
   * The tolerance is applied per axis with a strict comparison, so the matching region is a small
   * box, not a sphere; points differing by 0.000005 on x and equal elsewhere match.
   */
  public boolean vertexesApproxEqualByDistance(Vertex v1, Vertex v2) {
    float distance = distanceOfVertexesConsideredUnified;
    if (Math.abs(v1.x-v2.x) < distance && Math.abs(v1.y-v2.y) < distance
      && Math.abs(v1.z-v2.z) < distance) { return true; }
    else { return false; }}

  /**
   * Static and shared by every instance, so changing it changes vertex matching in all operations
   * of this class.
   */
  public static float distanceOfVertexesConsideredUnified = 0.00001f;

  public boolean vertexesApproxEqualByDistance
    (Vertex v1, float x, float y, float z) {
      float distance = distanceOfVertexesConsideredUnified;
      if (Math.abs(v1.x - x) < distance
        && Math.abs(v1.y - y) < distance
        && Math.abs(v1.z - z) < distance) { return true; }
      else { return false; }}

  /**
   * With 5 or more iterations, each pass of the loop consumes five of them at weight 0.5, and a
   * remainder below five is done in one pass at weight remainder/10; with fewer than 5, each
   * iteration is one pass at weight 0.1. For 12 iterations, i jumps 0 to 4, 5 to 9, then 10 to 11,
   * giving passes at 0.5, 0.5 and 0.2.
   */
  public void surfaceRelaxing(int iterations) {
    if (Reference.objectEditor.selectedVertexes.size() < 2) {
      Reference.alertManager.messageQueued("You must select at least two "
        +"vertexes to perform surface relaxing.");
        return;
      }
    Reference.undo3DMatrix.createUndoSavedInstance("surface relaxing");
    Reference.virtualScreen.cancelOption = true;
    float relaxingAmount = 0.5f;
    for (int i=0; i<iterations; i++) {
      relaxingAmount = 0.50f;
      if (iterations >= 5) {
        if (iterations-i >= 5) {
          i+=4; }
        else {
          float f = (float)(iterations % 5);
          relaxingAmount = f / 10;
          i = iterations-1; }}
      else {
        relaxingAmount = 0.10f; }
      // The list of Polygon objects made with the copy constructor is rebuilt on each pass, so it
      // is taken from the positions left by the previous pass.
      Vector touchingPolygons = new Vector();
      PolygonIterator iterator = new PolygonIterator(Reference.model3DMatrix,
        PolygonIterator.ACTIVE_POLYGON_GROUPS);
      while (true) {
        Polygon polygon = iterator.nextPolygon();
        if (polygon == null) { break; }
        polygon = new Polygon(polygon);
        touchingPolygons.add(polygon); }
      for (int j=0; j<Reference.objectEditor.selectedVertexes.size(); j++) {
        vertexTowardsMidpointOfNeighbouringVertexes(
          Reference.objectEditor.selectedVertexes.elementAt(j),
          relaxingAmount, touchingPolygons);
          // Escape is checked after each vertex; vertexes already moved stay moved and are covered
          // by the undo instance.
          if (Environment.escapeKeyPressed()) {
            Reference.alertManager.messageQueued("Surface relaxing cancelled.");
            return; }}}}

  /**
   * For each polygon with a corner matching v, adds the other two corners to a running sum; the
   * else-if chain counts at most one corner per polygon, so a neighbour shared by two triangles
   * weighs twice. The result is weight times the mean plus (1 - weight) times the old position:
   * with weight 0.5, v at (0,0,0) and a mean of (2,0,0), v moves to (1,0,0). With no matches v is
   * unchanged.
   */
  private void vertexTowardsMidpointOfNeighbouringVertexes
    (Vertex v, float weight, Vector touchingPolygons) {
      float m1 = 0;
      float m2 = 0;
      float m3 = 0;
      int count = 0;
      for (int i=0; i<touchingPolygons.size(); i++) {
        Polygon polygon = (Polygon)(touchingPolygons.elementAt(i));
        if (vertexesApproxEqualByDistance(v, polygon.v1)) {
          count+=2;
          m1+=polygon.v2.x;
          m2+=polygon.v2.y;
          m3+=polygon.v2.z;
          m1+=polygon.v3.x;
          m2+=polygon.v3.y;
          m3+=polygon.v3.z; }
        else if (vertexesApproxEqualByDistance(v, polygon.v2)) {
          count+=2;
          m1+=polygon.v1.x;
          m2+=polygon.v1.y;
          m3+=polygon.v1.z;
          m1+=polygon.v3.x;
          m2+=polygon.v3.y;
          m3+=polygon.v3.z; }
        else if (vertexesApproxEqualByDistance(v, polygon.v3)) {
          count+=2;
          m1+=polygon.v1.x;
          m2+=polygon.v1.y;
          m3+=polygon.v1.z;
          m1+=polygon.v2.x;
          m2+=polygon.v2.y;
          m3+=polygon.v2.z; }}
      if (count > 0) {
        v.x = (((m1*weight)/count) + ((1.0f-weight)*v.x));
        v.y = (((m2*weight)/count) + ((1.0f-weight)*v.y));
        v.z = (((m3*weight)/count) + ((1.0f-weight)*v.z)); }}

  /**
   * For each selected triangle, builds v4 to v6 from v1 to v3, shifted by thickness along the
   * chosen axis, and adds a cap triangle through them in reverse order. Wall pairs are added only
   * for sides whose midpoint matches exactly one selected side, which is the triangle's own, so
   * sides shared with another selected triangle get no wall. A negative thickness offsets the cap
   * the other way, and an axis outside 0 to 2 leaves the copies unshifted.
   */
  public void createBlock(float thickness, int axisOfThickness) {
    Reference.virtualScreen.cancelOption = true;
    if (Reference.objectEditor.selectedPolygons.size() == 0) {
      Reference.alertManager.messageQueued("You must select polygons "
        +"to perform the 2D to 3D transformation.");
        return; }
    PolygonGroup polygonGroup = Reference.objectEditor.singleActivePolygonGroup();
    if (polygonGroup == null) {
      Reference.alertManager.messageQueued("You need to select exactly "
        +"one Polygon Group.");
        return; }
    Reference.undo3DMatrix.createUndoSavedInstance("create block");
    // The selection size is read on every pass, and escape ends the loop with the blocks built so
    // far left in place.
    for (int i=0; i<Reference.objectEditor.selectedPolygons.size(); i++) {
      if (Environment.escapeKeyPressed()) {
        Reference.alertManager.messageQueued("Block construction cancelled.");
        return; }
      Polygon polygon = (Polygon)(Reference.objectEditor.selectedPolygons
        .elementAt(i));
      int color = polygon.color.color;
      Vertex v1 = polygon.v1;
      Vertex v2 = polygon.v2;
      Vertex v3 = polygon.v3;
      Vertex v4 = new Vertex(v1);
      Vertex v5 = new Vertex(v2);
      Vertex v6 = new Vertex(v3);
      switch (axisOfThickness) {
        case 0:
          v4.x += thickness;
          v5.x += thickness;
          v6.x += thickness;
          break;
        case 1:
          v4.y += thickness;
          v5.y += thickness;
          v6.y += thickness;
          break;
        case 2:
          v4.z += thickness;
          v5.z += thickness;
          v6.z += thickness;
          break; }
      Reference.objectEditor.addArbitraryPolygonNoSelect(polygonGroup,
        new Vertex(v6), new Vertex(v5), new Vertex(v4), new JCColor(color));
        // A size of 2 is one polygon and side pair, meaning no other selected polygon shares the
        // side v1 to v2.
        if (getEdgesBisectingVertex(midPoint(v1, v2)).size() == 2) {
          Reference.objectEditor.addArbitraryPolygonNoSelect(polygonGroup,
            new Vertex(v1), new Vertex(v4),
            new Vertex(v2), new JCColor(color));
            Reference.objectEditor.addArbitraryPolygonNoSelect(polygonGroup,
              new Vertex(v4), new Vertex(v5),
              new Vertex(v2), new JCColor(color)); }
        if (getEdgesBisectingVertex(midPoint(v2, v3)).size() == 2) {
          Reference.objectEditor.addArbitraryPolygonNoSelect(polygonGroup,
            new Vertex(v2), new Vertex(v5),
            new Vertex(v6), new JCColor(color));
            Reference.objectEditor.addArbitraryPolygonNoSelect(polygonGroup,
              new Vertex(v2), new Vertex(v6),
              new Vertex(v3), new JCColor(color)); }
        if (getEdgesBisectingVertex(midPoint(v1, v3)).size() == 2) {
          Reference.objectEditor.addArbitraryPolygonNoSelect(polygonGroup,
            new Vertex(v1), new Vertex(v6),
            new Vertex(v4), new JCColor(color));
            Reference.objectEditor.addArbitraryPolygonNoSelect(polygonGroup,
              new Vertex(v1), new Vertex(v3),
              new Vertex(v6), new JCColor(color)); }}}

  /**
   * Returns a new vertex at the average of the two; createBlock uses it only to probe
   * getEdgesBisectingVertex.
   */
  private Vertex midPoint(Vertex v1, Vertex v2) {
    return new Vertex((v1.x+v2.x)/2, (v1.y+v2.y)/2, (v1.z+v2.z)/2); }
}
