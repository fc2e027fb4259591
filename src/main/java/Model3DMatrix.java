/*
 * Loads, builds and queries a 3D model held as a tree of ModelFolder objects, each holding polygon
 * groups, lights, special points and child folders. A model starts empty, empty with three default
 * lights, or from an XML file. For a file, parseXMLFile yields a DOM Document,
 * build3DModelFromDocument checks the root tag and writes camera and guidelines into the global
 * Reference objects, and build3DModelFromFolder recurses through the folder tags. Parse and format
 * failures store their reason in XMLFormatError, and createModelFromFile then queues an alert and
 * falls back to the lit empty model. Load statistics are gathered while polygons are read, and the
 * lookup-by-id methods walk the tree with PolygonIterator.
 */
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds the folder tree in rootFolder plus the file's name and path. Creating a new model or
 * loading a file replaces rootFolder wholesale, so objects from the previous tree are no longer
 * reachable from this instance.
 */
class Model3DMatrix
{
 /**
  * Load statistics, filled only while build3DModelFromFolder reads polygons: the largest distance
  * of any polygon vertex from the origin, and the summed triangle area. Later edits to the model
  * do not change them.
  */
 private float totalPolygonAreaWhenModelLoaded, maximumDistanceOfVertexToCenterWhenModelLoaded;
 /**
  * Number of polygons read during loading; it is the divisor for the average area.
  */
 private long totalNumberOfPolygonsWhenModelLoaded;

 /**
  * Total area divided by the polygon count and then by 3. For two triangles of area 0.5 and 1.5
  * this is 2.0 / 2 / 3 ≈ 0.333. With no polygons loaded both values are zero, and the float
  * division gives NaN.
  */
 public float averagePolygonAreaWhenModelLoaded() { return(totalPolygonAreaWhenModelLoaded/(float)totalNumberOfPolygonsWhenModelLoaded/3F); }
 public float maximumDistanceOfVertexToCenterWhenModelLoaded() { return(maximumDistanceOfVertexToCenterWhenModelLoaded); }

 /**
  * Zeroes the three statistics. Every constructor calls it first, before any polygon is read.
  */
 private void resetModelLoadStatistics()
  {
   maximumDistanceOfVertexToCenterWhenModelLoaded = 0F;
   totalPolygonAreaWhenModelLoaded = 0F;
   totalNumberOfPolygonsWhenModelLoaded = 0L;
  }

 public String name;
 public String absoluteFilepath;
 public ModelFolder rootFolder;

 /**
  * Builds an empty model with no lights and makes its single polygon group active.
  */
 public Model3DMatrix()
  {
   resetModelLoadStatistics();
   createNewModel();
   activateFirstPolygonGroup();
  }

 /**
  * The only flag value the two-argument constructor accepts.
  */
 public static int CREATE_NEW_IF_FILE_NOT_FOUND = 0;
 
 /**
  * Loads the file if it exists, otherwise starts a new model with default lights. Any other flags
  * value only prints an error, leaving name, absoluteFilepath and rootFolder null.
  */
 public Model3DMatrix(String absoluteFilepath, int flags)
  {
   resetModelLoadStatistics();
   if(flags == CREATE_NEW_IF_FILE_NOT_FOUND)
    {
     // Existence is checked up front, so a missing file silently creates a fresh lit model instead
     // of taking the alert path in createModelFromFile.
     if((new File(absoluteFilepath)).exists() == true)
      {
       createModelFromFile(absoluteFilepath);
       activateFirstPolygonGroup();
      }
     else
      {
       createNewModelWithLights();
       activateFirstPolygonGroup();
      }
    }
   else System.err.println("Invalid option in Model3DMatrix(String, int) constructor: "+flags);
  }

 /**
  * Loads without an existence check. A missing file goes through parseXMLFile's IOException
  * branch, queues an alert and yields the lit empty model.
  */
 public Model3DMatrix(String absoluteFilepath)
  {
   resetModelLoadStatistics();
   createModelFromFile(absoluteFilepath);
   activateFirstPolygonGroup();
  }

 /**
  * Fills this model from an XML file without throwing. On any failure the user is alerted through
  * Reference.alertManager with the text in XMLFormatError, and the model becomes a new one with
  * lights. Only a successful build sets name and records the path.
  */
 private void createModelFromFile(String absoluteFilepath)
  {
//
// Free memory before restoring this model
//   
   MemoryBooster.freeMemory(2);
//
// Parse the XML file and then convert the document to a 3DMatrix model
//   
   Document document;
   // parseXMLFile catches the SAX, configuration and IO exceptions itself and returns null, so
   // this catch only sees other exceptions.
   try { document = parseXMLFile(absoluteFilepath, false); }
   catch(Exception exception)
    {
     document = null;
     System.out.println("Trying to restore everything (1)");
     MemoryBooster.restore();
     System.out.println("Everything restored (1)");
    }
//
// If there was an error parsing the XML data, tell the user about it
// 
   if(document == null)
    {
     Reference.alertManager.messageQueued("There was a problem trying to restore '"+absoluteFilepath+"'.\n\n"+XMLFormatError);
     createNewModelWithLights();
    }
   else
    {
     // build3DModelFromDocument may already have added folders, polygons and statistics before
     // returning false. createNewModelWithLights drops the folders by replacing rootFolder, but
     // the statistics keep what was read.
     if(build3DModelFromDocument(document) == false)
      {
       Reference.alertManager.messageQueued("Invalid 3DMatrix XML file format with '"+absoluteFilepath+"'.\n\n"+XMLFormatError);
       createNewModelWithLights();
      }
     else
      {
       // name is the file's base name, so a path ending in cube.xml gives cube.xml.
       name = (new File(absoluteFilepath)).getName();
       this.absoluteFilepath = absoluteFilepath;
      }
    }
//
// Release the document, restore memory and activate the first polygon group
//
   document = null;
   System.out.println("Trying to restore everything (2)");
   MemoryBooster.restore();
   System.out.println("Everything restored (2)");
   // Runs for every outcome, so the loaded or fallback model has an active polygon group whenever
   // it has any group.
   activateFirstPolygonGroup();
  }

 /**
  * Marks the direct representation of the first polygon group returned by PolygonIterator as
  * active. It does nothing when the tree has no polygon groups and leaves other groups' flags
  * untouched.
  */
 public void activateFirstPolygonGroup()
  {
   PolygonIterator iterator = new PolygonIterator(this, PolygonIterator.ALL_POLYGON_GROUPS);
   PolygonGroup polygonGroup = iterator.nextPolygonGroup();
   if(polygonGroup == null) return;
   polygonGroup.directRepresentation.active = true;
  }

 /**
  * Resets to an empty model: one root folder holding one visible polygon group, with no lights or
  * special points. The editor's polygon and vertex selections are cleared before the tree is
  * replaced, and the null check lets this run before the editor exists.
  */
 public void createNewModel()
  {
   name = "Untitled";
   absoluteFilepath = null;
   if(Reference.objectEditor != null)
    {
     Reference.objectEditor.selectedPolygons.deselect();
     Reference.objectEditor.selectedVertexes.deselect();
    }
   rootFolder = new ModelFolder("Untitled",null);
   PolygonGroup polygonGroup = new PolygonGroup("Untitled Polygon Group", rootFolder, true, "Direct Representation", true);
   rootFolder.polygonGroups.add(polygonGroup);
  }

 /**
  * The fallback used by every failed load: a new model plus three visible lights. Each light is
  * given as x, y, z and then red, green, blue, the same argument order used for lights read from
  * XML.
  */
 public void createNewModelWithLights()
  {
   createNewModel();
   InbuiltLight light = null;
   light = new InbuiltLight(rootFolder, "Untitled Light", true, -200F, 200F, 500F, 40F, 40F, 40F); rootFolder.inbuiltLights.add(light);
   light = new InbuiltLight(rootFolder, "Untitled Light", true, 1000F, -500F, 100F, 5F, 20F, 20F); rootFolder.inbuiltLights.add(light);
   light = new InbuiltLight(rootFolder, "Untitled Light", true, 100F, 1000F, -500F, 5F, 10F, 30F); rootFolder.inbuiltLights.add(light);
  }

 /**
  * Reason for the last parse or build failure. parseXMLFile and build3DModelFromFolder write it,
  * createModelFromFile reads it for the alert text, and build3DModelFromDocument clears it at the
  * start.
  */
 String XMLFormatError;

 /**
  * Returns the parsed DOM, or null after storing a message in XMLFormatError; it does not throw
  * for SAX, parser-setup or IO errors. validate turns on DTD validation, and createModelFromFile
  * passes false.
  */
 public Document parseXMLFile(String absoluteFilepath, boolean validate)
  {
   try
    {
    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    	dbf.setValidating(validate);
    	// Keep external entities out of the parsed model
    	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	// Entity references are left as nodes rather than expanded into their replacement text.
    	dbf.setExpandEntityReferences(false);
    	DocumentBuilder db = dbf.newDocumentBuilder();
    	return(db.parse(new File(absoluteFilepath)));
    }
   catch(SAXException saxe) { XMLFormatError = "XML file not valid: "+saxe; }
   catch(ParserConfigurationException pce) { XMLFormatError = "Parser configuration problem. "; }
   catch(IOException ioe) { XMLFormatError = "Error reading XML file - '"+absoluteFilepath+"' not found. "; }
   return(null);
  }

 public boolean build3DModelFromDocument(Document document)
  {
   XMLFormatError = "";
   Element element = document.getDocumentElement();
   // The root tag must be model3DMatrix, compared ignoring case, so MODEL3DMATRIX is also
   // accepted.
   if(!(element.getTagName().equalsIgnoreCase("model3DMatrix")))
    {
     XMLFormatError = "The tag <model3DMatrix name=\"Filename\"> was not found at the root level of the XML file. ";
     return(false);
    }
   
//   
// Restore the camera position
//   
   Vector<Element> camera = getChildNodesByTagName(element, "camera");
   if(camera.size() == 0) { }
   // Only the first camera child is used. Without one, the scene camera keeps its current values.
   Element cameraElement = (camera.size() == 0) ? null : camera.elementAt(0);
   // Attributes are parsed one at a time, so a bad or missing value stops at that attribute and
   // leaves the earlier ones already written to Reference.scene. The error is printed and loading
   // goes on.
   if(cameraElement != null) try
    {
     Reference.scene.cameraX = Float.parseFloat(cameraElement.getAttribute("x"));
     Reference.scene.cameraY = Float.parseFloat(cameraElement.getAttribute("y"));
     Reference.scene.cameraZ = Float.parseFloat(cameraElement.getAttribute("z"));
     // Attribute mRC is stored at element[C][R], swapping the indices: m01 goes to element[1][0]
     // and m10 goes to element[0][1].
     Reference.scene.cameraRotation.element[0][0] = Float.parseFloat(cameraElement.getAttribute("m00"));
     Reference.scene.cameraRotation.element[1][0] = Float.parseFloat(cameraElement.getAttribute("m01"));
     Reference.scene.cameraRotation.element[2][0] = Float.parseFloat(cameraElement.getAttribute("m02"));
     Reference.scene.cameraRotation.element[3][0] = Float.parseFloat(cameraElement.getAttribute("m03"));
     Reference.scene.cameraRotation.element[0][1] = Float.parseFloat(cameraElement.getAttribute("m10"));
     Reference.scene.cameraRotation.element[1][1] = Float.parseFloat(cameraElement.getAttribute("m11"));
     Reference.scene.cameraRotation.element[2][1] = Float.parseFloat(cameraElement.getAttribute("m12"));
     Reference.scene.cameraRotation.element[3][1] = Float.parseFloat(cameraElement.getAttribute("m13"));
     Reference.scene.cameraRotation.element[0][2] = Float.parseFloat(cameraElement.getAttribute("m20"));
     Reference.scene.cameraRotation.element[1][2] = Float.parseFloat(cameraElement.getAttribute("m21"));
     Reference.scene.cameraRotation.element[2][2] = Float.parseFloat(cameraElement.getAttribute("m22"));
     Reference.scene.cameraRotation.element[3][2] = Float.parseFloat(cameraElement.getAttribute("m23"));
     Reference.scene.cameraRotation.element[0][3] = Float.parseFloat(cameraElement.getAttribute("m30"));
     Reference.scene.cameraRotation.element[1][3] = Float.parseFloat(cameraElement.getAttribute("m31"));
     Reference.scene.cameraRotation.element[2][3] = Float.parseFloat(cameraElement.getAttribute("m32"));
     Reference.scene.cameraRotation.element[3][3] = Float.parseFloat(cameraElement.getAttribute("m33"));
    }
   catch(Exception e) { System.err.println("Error restoring camera position: "+e); }
   
//   
// Restore the guidelines
//   
   Vector<Element> guideline = getChildNodesByTagName(element, "guideline");
   // Camera and guidelines are written to the global scene and editor before the folder checks
   // below, so they stay applied even if those checks fail. Without an editor, the guideline tags
   // are ignored.
   if(Reference.objectEditor != null)
    {
     // The count is set before the loop. A failing guideline sets it to 0, which also ends the
     // loop, so one bad entry drops every guideline.
     Reference.objectEditor.numberOfGuidelines = guideline.size();
     for(int i=0; i<Reference.objectEditor.numberOfGuidelines; i++)
      {
       try
        {
         Element guidelineElement = guideline.elementAt(i);
         int axis = Integer.parseInt(guidelineElement.getAttribute("axis"));
         float value = Float.parseFloat(guidelineElement.getAttribute("value"));
         Reference.objectEditor.guideline[i] = new Guideline(axis, value);
        }
       catch(Exception e) { Reference.objectEditor.numberOfGuidelines = 0; System.err.println("Error restoring guideline: "+e); }
      }
    }
   
//   
// Restore the rest of the model
//   
   Vector<Element> folder = getChildNodesByTagName(element, "folder");
   // Exactly one folder child is required under the root. With two, the message reads "There were
   // 2 ..." and the build stops.
   if(folder.size() == 0)
    {
     XMLFormatError = "There were no <folder name=\"folderName\"> tags found under the model3DMatrix tag. ";
     return(false);
    }
   else if(folder.size() > 1)
    {
     XMLFormatError = "There were "+folder.size()+" <folder name=\"folderName\"> tags found under the model3DMatrix tag. You can have any number of folders within folders however there must be only one root folder within the model3DMatrix tag. ";
     return(false);
    }
   else if((folder.elementAt(0)).getAttribute("name") == null)
    {
     XMLFormatError = "The (root) folder tag within the model3DMatrix tag does not have a name attribute. ";
     return(false);
    }
   // Starts the recursion at the document element with a null folder, which build3DModelFromFolder
   // treats as the level above the root folder.
   return(build3DModelFromFolder(element, null));
  }

 /**
  * Reads one folder level and recurses depth-first into its folder children, in document order.
  * With folder null, only child folders are read: each becomes a new root named Root, ignoring its
  * name attribute, and is stored in rootFolder. With a real folder, its polygon groups, lights and
  * special points are added before its subfolders. The first failure sets XMLFormatError and
  * returns false up the whole recursion, leaving whatever was already added in place.
  */
 public boolean build3DModelFromFolder(Element element, ModelFolder folder)
  {
//
// We first need to get all the polygon groups, with their polygons and the list of representations of each
// polygon group. Then we need to create the named special points and world lights
//
  if(folder != null)
   {
//  
// This is the main representation first, then all the alternate representations
//     
    Vector<Element> polygonGroup = getChildNodesByTagName(element, "polygonGroup");
    // For each polygon group, visibility and directRepresentationVisibility are required, while
    // the three direction sensitivities are optional.
    for(int i=0; i<polygonGroup.size(); i++)
     {
      Element polygonGroupElement = polygonGroup.elementAt(i);
      String polygonGroupName = polygonGroupElement.getAttribute("name");
      if(polygonGroupName == null) { XMLFormatError = "A 'polygonGroup' tag in the folder '"+element.getAttribute("name")+"' is missing the 'name' attribute. "; return(false); }
      boolean visibility;
      // A missing attribute reads as an empty string, which is rejected here.
      String visibilityAttribute = polygonGroupElement.getAttribute("visibility");
      if(visibilityAttribute.equals("")) { XMLFormatError = "The polygonGroup "+polygonGroupName+" in the polygonGroup '"+polygonGroupName+"' does not have a valid 'visibility' boolean attribute. "; return(false); }
                                    else visibility = StringTools.stringToBoolean(visibilityAttribute);
      int ambientIncandescenceDirectionSensitivity;
      // The reflection attribute supplies the ambient incandescence sensitivity. A missing or
      // non-integer value falls back to 5, and the next two fall back to 10 and 30.
      String ambientIncandescenceDirectionSensitivityAttribute = polygonGroupElement.getAttribute("reflection");
      try { ambientIncandescenceDirectionSensitivity = Integer.parseInt(ambientIncandescenceDirectionSensitivityAttribute); }
      catch(Exception e) { ambientIncandescenceDirectionSensitivity = 5; }
      int dispersionDirectionSensitivity;
      String dispersionDirectionSensitivityAttribute = polygonGroupElement.getAttribute("dispersedLightDirectionSensitivity");
      try { dispersionDirectionSensitivity = Integer.parseInt(dispersionDirectionSensitivityAttribute); }
      catch(Exception e) { dispersionDirectionSensitivity = 10; }
      int reflectionDirectionSensitivity;
      String reflectionDirectionSensitivityAttribute = polygonGroupElement.getAttribute("reflectedLightDirectionSensitivity");
      try { reflectionDirectionSensitivity = Integer.parseInt(reflectionDirectionSensitivityAttribute); }
      catch(Exception e) { reflectionDirectionSensitivity = 30; }
      String directRepresentationVisibilityAttribute = polygonGroupElement.getAttribute("directRepresentationVisibility");
      boolean directRepresentationVisibility;
      if(directRepresentationVisibilityAttribute.equals("")) { XMLFormatError = "The polygonGroup "+polygonGroupName+" in the polygonGroup '"+polygonGroupName+"' does not have a valid 'directRepresentationVisibility' boolean attribute. "; return(false); }
                                                        else directRepresentationVisibility = StringTools.stringToBoolean(directRepresentationVisibilityAttribute);
      // After the visibilities, the arguments are ambient, reflection and then dispersion
      // sensitivity, which is not the order they are read in.
      PolygonGroup polygonGroupObject = new PolygonGroup(polygonGroupName, folder, visibility, "Direct Representation", directRepresentationVisibility, ambientIncandescenceDirectionSensitivity, reflectionDirectionSensitivity, dispersionDirectionSensitivity);
      // The group is attached to the folder before its polygons are parsed, so a later failure
      // leaves a partial group in the tree.
      folder.polygonGroups.add(polygonGroupObject);
//  
// These are the polygons in this polygon group
//     
      Vector<Element> polygon = getChildNodesByTagName(polygonGroupElement, "polygon");
      // Every polygon needs nine float coordinates and four integer colour components. The first
      // missing or unparsable one fails the whole load with a 1-based polygon number; for example,
      // the third polygon is reported as Polygon # 3.
      for(int j=0; j<polygon.size(); j++)
       {
        Element polygonElement = polygon.elementAt(j);
        float x1 = 0F, y1 = 0F, z1 = 0F, x2 = 0F, y2 = 0F, z2 = 0F, x3 = 0F, y3 = 0F, z3 = 0F;
        int red = 0, green = 0, blue = 0, alpha = 0;
        try { x1 = Float.parseFloat(polygonElement.getAttribute("x1")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'x1' attribute. "; return(false); }
        try { y1 = Float.parseFloat(polygonElement.getAttribute("y1")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'y1' attribute. "; return(false); }
        try { z1 = Float.parseFloat(polygonElement.getAttribute("z1")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'z1' attribute. "; return(false); }
        try { x2 = Float.parseFloat(polygonElement.getAttribute("x2")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'x2' attribute. "; return(false); }
        try { y2 = Float.parseFloat(polygonElement.getAttribute("y2")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'y2' attribute. "; return(false); }
        try { z2 = Float.parseFloat(polygonElement.getAttribute("z2")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'z2' attribute. "; return(false); }
        try { x3 = Float.parseFloat(polygonElement.getAttribute("x3")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'x3' attribute. "; return(false); }
        try { y3 = Float.parseFloat(polygonElement.getAttribute("y3")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'y3' attribute. "; return(false); }
        try { z3 = Float.parseFloat(polygonElement.getAttribute("z3")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'z3' attribute. "; return(false); }
        try { red = Integer.parseInt(polygonElement.getAttribute("red")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'red' attribute. "; return(false); }
        try { green = Integer.parseInt(polygonElement.getAttribute("green")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'green' attribute. "; return(false); }
        try { blue = Integer.parseInt(polygonElement.getAttribute("blue")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'blue' attribute. "; return(false); }
        try { alpha = Integer.parseInt(polygonElement.getAttribute("alpha")); }
        catch(Exception e) { XMLFormatError = "Polygon # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'alpha' attribute. "; return(false); }

        // The colour components are not range-checked here; they go straight to JCColor.
        Polygon polygonObject = new Polygon(new Vertex(x1,y1,z1),new Vertex(x2,y2,z2),new Vertex(x3,y3,z3),new JCColor(red, green, blue, alpha));
        polygonGroupObject.polygons.add(polygonObject);
//
// Update model statistics (the farthest vertex from the center and the total polygon area)
//     
        float distance_to_center = (float)Math.sqrt(x1*x1+y1*y1+z1*z1);
        if(distance_to_center > maximumDistanceOfVertexToCenterWhenModelLoaded) maximumDistanceOfVertexToCenterWhenModelLoaded = distance_to_center;
        distance_to_center = (float)Math.sqrt(x2*x2+y2*y2+z2*z2);
        if(distance_to_center > maximumDistanceOfVertexToCenterWhenModelLoaded) maximumDistanceOfVertexToCenterWhenModelLoaded = distance_to_center;
        distance_to_center = (float)Math.sqrt(x3*x3+y3*y3+z3*z3);
        if(distance_to_center > maximumDistanceOfVertexToCenterWhenModelLoaded) maximumDistanceOfVertexToCenterWhenModelLoaded = distance_to_center;
        // Adds this triangle's area, computed by polygonArea.
        totalPolygonAreaWhenModelLoaded += polygonArea(x1,y1,z1,x2,y2,z2,x3,y3,z3);
        totalNumberOfPolygonsWhenModelLoaded++;
       }
//  
// These are the representations of this polygon group
//     
      Vector<Element> representation = getChildNodesByTagName(polygonGroupElement, "representation");
      // Each representation tag becomes a transposed representation with a full 4x4 matrix, and
      // all 16 values from m00 to m33 are required.
      for(int j=0; j<representation.size(); j++)
       {
        Element representationElement = representation.elementAt(j);
        float m00 = 0F, m01 = 0F, m02 = 0F, m03 = 0F, m10 = 0F, m11 = 0F, m12 = 0F, m13 = 0F;
        float m20 = 0F, m21 = 0F, m22 = 0F, m23 = 0F, m30 = 0F, m31 = 0F, m32 = 0F, m33 = 0F;
        try { m00 = Float.parseFloat(representationElement.getAttribute("m00")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm00' attribute. "; return(false); }
        try { m01 = Float.parseFloat(representationElement.getAttribute("m01")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm01' attribute. "; return(false); }
        try { m02 = Float.parseFloat(representationElement.getAttribute("m02")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm02' attribute. "; return(false); }
        try { m03 = Float.parseFloat(representationElement.getAttribute("m03")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm03' attribute. "; return(false); }
        try { m10 = Float.parseFloat(representationElement.getAttribute("m10")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm10' attribute. "; return(false); }
        try { m11 = Float.parseFloat(representationElement.getAttribute("m11")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm11' attribute. "; return(false); }
        try { m12 = Float.parseFloat(representationElement.getAttribute("m12")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm12' attribute. "; return(false); }
        try { m13 = Float.parseFloat(representationElement.getAttribute("m13")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm13' attribute. "; return(false); }
        try { m20 = Float.parseFloat(representationElement.getAttribute("m20")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm20' attribute. "; return(false); }
        try { m21 = Float.parseFloat(representationElement.getAttribute("m21")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm21' attribute. "; return(false); }
        try { m22 = Float.parseFloat(representationElement.getAttribute("m22")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm22' attribute. "; return(false); }
        try { m23 = Float.parseFloat(representationElement.getAttribute("m23")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm23' attribute. "; return(false); }
        try { m30 = Float.parseFloat(representationElement.getAttribute("m30")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm30' attribute. "; return(false); }
        try { m31 = Float.parseFloat(representationElement.getAttribute("m31")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm31' attribute. "; return(false); }
        try { m32 = Float.parseFloat(representationElement.getAttribute("m32")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm32' attribute. "; return(false); }
        try { m33 = Float.parseFloat(representationElement.getAttribute("m33")); }
        catch(Exception e) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' has an invalid or missing 'm33' attribute. "; return(false); }
        
        // The name may be empty; it is passed on as the representation's label.
        String info = representationElement.getAttribute("name");
        if(info.equals("")) { }
        
        String representationVisibilityAttribute = representationElement.getAttribute("visibility");
        boolean representationVisibility;
        if(representationVisibilityAttribute.equals("")) { XMLFormatError = "Representation # "+(j+1)+" in the polygonGroup '"+polygonGroupName+"' does not have a valid 'visibility' boolean attribute. "; return(false); }
                                                    else representationVisibility = StringTools.stringToBoolean(representationVisibilityAttribute);
        // The matrix values are passed in attribute order m00, m01, ..., m33.
        PolygonGroupRepresentation polygonGroupRepresentation = new PolygonGroupRepresentation(polygonGroupObject, info, representationVisibility, m00,m01,m02,m03,m10,m11,m12,m13,m20,m21,m22,m23,m30,m31,m32,m33);
        polygonGroupObject.transposedRepresentations.add(polygonGroupRepresentation);
       }
     }
//  
// These are the custom lights
//     
    Vector<Element> light = getChildNodesByTagName(element, "light");
    // Lights need a non-empty name and six float attributes. Visibility is not required: its raw
    // string, empty when absent, goes to StringTools.stringToBoolean.
    for(int i=0; i<light.size(); i++)
     {
      Element lightElement = light.elementAt(i);
      String name = lightElement.getAttribute("name");
      if(name.equals("")) { XMLFormatError = "A 'light' tag under the parent '"+element.getAttribute("name")+"' is missing the 'name' attribute. "; return(false); }
      boolean visibility = StringTools.stringToBoolean(lightElement.getAttribute("visibility"));
      float x = 0F, y = 0F, z = 0F, red = 0F, green = 0F, blue = 0F;
      try { x = Float.parseFloat(lightElement.getAttribute("x")); }
      catch(Exception e) { XMLFormatError = "Light '"+name+"' in the folder '"+folder.name+"' has an invalid or missing 'x' attribute. "; return(false); }
      try { y = Float.parseFloat(lightElement.getAttribute("y")); }
      catch(Exception e) { XMLFormatError = "Light '"+name+"' in the folder '"+folder.name+"' has an invalid or missing 'y' attribute. "; return(false); }
      try { z = Float.parseFloat(lightElement.getAttribute("z")); }
      catch(Exception e) { XMLFormatError = "Light '"+name+"' in the folder '"+folder.name+"' has an invalid or missing 'z' attribute. "; return(false); }
      try { red = Float.parseFloat(lightElement.getAttribute("red")); }
      catch(Exception e) { XMLFormatError = "Light '"+name+"' in the folder '"+folder.name+"' has an invalid or missing 'red' attribute. "; return(false); }
      try { green = Float.parseFloat(lightElement.getAttribute("green")); }
      catch(Exception e) { XMLFormatError = "Light '"+name+"' in the folder '"+folder.name+"' has an invalid or missing 'green' attribute. "; return(false); }
      try { blue = Float.parseFloat(lightElement.getAttribute("blue")); }
      catch(Exception e) { XMLFormatError = "Light '"+name+"' in the folder '"+folder.name+"' has an invalid or missing 'blue' attribute. "; return(false); }
      InbuiltLight customLight = new InbuiltLight(folder, name, visibility, x, y, z, red, green, blue);
      folder.inbuiltLights.add(customLight);
     }
//  
// These are the named special points
//     
    Vector<Element> specialPoint = getChildNodesByTagName(element, "specialPoint");
    // Special points require a name and coordinates. Colour components that are missing or not
    // integers stay at 255.
    for(int i=0; i<specialPoint.size(); i++)
     {
      Element specialPointElement = specialPoint.elementAt(i);
      String name = specialPointElement.getAttribute("name");
      if(name.equals("")) { XMLFormatError = "A 'specialPoint' tag under the parent '"+element.getAttribute("name")+"' is missing the 'name' attribute. "; return(false); }
      boolean visibility = StringTools.stringToBoolean(specialPointElement.getAttribute("visibility"));
      float x = 0F, y = 0F, z = 0F;
      int red = 255, green = 255, blue = 255;
      try { x = Float.parseFloat(specialPointElement.getAttribute("x")); }
      catch(Exception e) { XMLFormatError = "SpecialPoint '"+name+"' in the folder '"+folder.name+"' has an invalid or missing 'x' attribute. "; return(false); }
      try { y = Float.parseFloat(specialPointElement.getAttribute("y")); }
      catch(Exception e) { XMLFormatError = "SpecialPoint '"+name+"' in the folder '"+folder.name+"' has an invalid or missing 'y' attribute. "; return(false); }
      try { z = Float.parseFloat(specialPointElement.getAttribute("z")); }
      catch(Exception e) { XMLFormatError = "SpecialPoint '"+name+"' in the folder '"+folder.name+"' has an invalid or missing 'z' attribute. "; return(false); }
      try { red = Integer.parseInt(specialPointElement.getAttribute("red")); } catch(Exception e) {}
      try { green = Integer.parseInt(specialPointElement.getAttribute("green")); } catch(Exception e) {}
      try { blue = Integer.parseInt(specialPointElement.getAttribute("blue")); } catch(Exception e) {}
      SpecialPoint customSpecialPoint = new SpecialPoint(folder, name, visibility, x, y, z, red, green, blue);
      folder.specialPoints.add(customSpecialPoint);
     }
   }
//  
// Restore the sub-folders for this folder
//  
  Vector<Element> modelFolder = getChildNodesByTagName(element, "folder");
  // At the null level, build3DModelFromDocument has already limited the folder count to one. If
  // this were called directly with several, each folder would replace rootFolder in turn.
  for(int i=0; i<modelFolder.size(); i++)
   {
    Element subFolder = modelFolder.elementAt(i);
    ModelFolder folderObject = null;
    if(folder != null)
     {
      String folderName = subFolder.getAttribute("name");
      // Subfolders need a non-empty name; only the root's name is ignored.
      if(folderName.equals("")) { XMLFormatError = "A folder under the parent '"+element.getAttribute("name")+"' is missing the 'name' attribute. "; return(false); }
      folderObject = new ModelFolder(folderName, folder);
      folder.modelFolders.add(folderObject);
     }
    else
     {
      folderObject = new ModelFolder("Root", null);
      this.rootFolder = folderObject;
     }
    // A failure deep in the tree stops this loop and propagates false, so later sibling folders
    // are not read.
    if(build3DModelFromFolder(subFolder, folderObject) == false) return(false);
   }
  return(true);
 }

 /**
  * Linear search over every folder yielded by PolygonIterator. It returns the first folder with
  * this id, or null when the iterator runs out.
  */
 public ModelFolder getModelFolderFromID(long id)
  {
   PolygonIterator polygonIterator = new PolygonIterator(this, PolygonIterator.ALL_POLYGON_GROUPS);
   ModelFolder modelFolder;
   do
    {
     modelFolder = polygonIterator.nextModelFolder();
     if(modelFolder == null) return(null);
    }
   while(modelFolder.id != id);
   return(modelFolder);
  }

 /**
  * The same linear search, over polygon groups.
  */
 public PolygonGroup getPolygonGroupFromID(long id)
  {
   PolygonIterator polygonIterator = new PolygonIterator(this, PolygonIterator.ALL_POLYGON_GROUPS);
   PolygonGroup polygonGroup;
   do
    {
     polygonGroup = polygonIterator.nextPolygonGroup();
     if(polygonGroup == null) return(null);
    }
   while(polygonGroup.id != id);
   return(polygonGroup);
  }

 /**
  * Checks each group's direct representation and then its transposed ones, and returns null once
  * all groups are exhausted.
  */
 public PolygonGroupRepresentation getPolygonGroupRepresentationFromID(long id)
  {
   PolygonIterator polygonIterator = new PolygonIterator(this, PolygonIterator.ALL_POLYGON_GROUPS);
   while(true)
    {
     PolygonGroup polygonGroup = polygonIterator.nextPolygonGroup();
     if(polygonGroup == null) return(null);
     // Index -1 stands for the direct representation, the rest are the transposed ones
     for(int i=-1; i<polygonGroup.transposedRepresentations.size(); i++)
      {
       PolygonGroupRepresentation polygonGroupRepresentation = null;
       if(i == -1) polygonGroupRepresentation = polygonGroup.directRepresentation; else polygonGroupRepresentation = (PolygonGroupRepresentation)polygonGroup.transposedRepresentations.elementAt(i);
       if(polygonGroupRepresentation.id == id) return(polygonGroupRepresentation);
      }
    }
  }

 /**
  * Checks the inbuilt lights of each folder in iterator order, and returns null when none matches.
  */
 public InbuiltLight getInbuiltLightFromID(long id)
  {
   PolygonIterator polygonIterator = new PolygonIterator(this, PolygonIterator.ALL_POLYGON_GROUPS);
   while(true)
    {
     ModelFolder modelFolder = polygonIterator.nextModelFolder();
     if(modelFolder == null) return(null);
     for(int i=0; i<modelFolder.inbuiltLights.size(); i++)
      {
       InbuiltLight light = (InbuiltLight)modelFolder.inbuiltLights.elementAt(i);
       if(light.id == id) return(light);
      }
    }
  }

 /**
  * The same search, over each folder's special points.
  */
 public SpecialPoint getSpecialPointFromID(long id)
  {
   PolygonIterator polygonIterator = new PolygonIterator(this, PolygonIterator.ALL_POLYGON_GROUPS);
   while(true)
    {
     ModelFolder modelFolder = polygonIterator.nextModelFolder();
     if(modelFolder == null) return(null);
     for(int i=0; i<modelFolder.specialPoints.size(); i++)
      {
       SpecialPoint specialPoint = (SpecialPoint)modelFolder.specialPoints.elementAt(i);
       if(specialPoint.id == id) return(specialPoint);
      }
    }
  }
  
 /**
  * Counts the polygons currently in the tree, so unlike totalNumberOfPolygonsWhenModelLoaded it
  * reflects later edits. An empty polygon group adds zero.
  */
 public long numberOfPolygons()
  {
   PolygonIterator polygonIterator = new PolygonIterator(this, PolygonIterator.ALL_POLYGON_GROUPS);
   long count = 0;
   while(true)
    {
     PolygonGroup polygonGroup = polygonIterator.nextPolygonGroup();
     if(polygonGroup == null) return(count);
     count += polygonGroup.polygons.size();
    }
  }
     
 /**
  * Returns only direct child elements whose tag equals tagName ignoring case, in document order.
  * Nested descendants are not searched, which is why folders are walked by recursion. When nothing
  * matches, the Vector is empty.
  */
 public static Vector<Element> getChildNodesByTagName(Element parent, String tagName)
  {
   NodeList nodes = parent.getChildNodes();
   Vector<Element> matchingElements = new Vector<Element>();
   for(int i=0; i<nodes.getLength(); i++)
    {
     Element element = null;
     // Child nodes that are not elements (text, comments) are skipped
     try { element = (Element)nodes.item(i); } catch(Exception e) { continue; }
     String tag = element.getTagName();
     if((tag != null) && tag.equalsIgnoreCase(tagName)) matchingElements.add(element);
    }
   return(matchingElements);
  }

 /**
  * Area of a triangle, computed as half the length of the cross product of two edge vectors from
  * the first vertex. For (0,0,0), (1,0,0), (0,1,0): v1 = (1,0,0), v2 = (0,1,0), the cross product
  * is (0,0,1) and the area is 0.5. Collinear or repeated vertices give 0.
  */
 public static float polygonArea(float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3)
  {
   VectorInR3 v1 = new VectorInR3(x2-x1, y2-y1, z2-z1);
   VectorInR3 v2 = new VectorInR3(x3-x1, y3-y1, z3-z1);
   float dotProduct = v1.dotProduct(v2);
   // The edge vectors and their dot product are printed to standard output on every call; they do
   // not enter the result.
   System.out.println("v1.x = "+v1.x+", v1.y = "+v1.y+", v1.z = "+v1.z);
   System.out.println("v2.x = "+v2.x+", v2.y = "+v2.y+", v2.z = "+v2.z);
   System.out.println("dotProduct = "+dotProduct+", dotProduct^2 = "+dotProduct*dotProduct);
   System.out.println("");
   // The cross product components are squared with Math.pow in double, and the square root is cast
   // back to float.
   return(0.5F*(float)Math.sqrt(Math.pow(v1.y*v2.z-v1.z*v2.y,2)+Math.pow(v1.z*v2.x-v1.x*v2.z,2)+Math.pow(v1.x*v2.y-v1.y*v2.x,2)));
  }
 }
