/*
 * Handles the user actions that start, load and save the current 3D model, keeping the results in
 * the shared Reference fields. Starting and loading each pop up a confirmation form whose Proceed
 * button calls back newModelConfirmed or loadModelConfirmed, and both of those put the model into
 * the scene under the key "name" and then refresh the windows through updateView. Saving goes from
 * saveModel or saveModelAs into saveModelToAbsolutePath, which writes XML either as hand-built
 * text through a RandomAccessFile or as a DOM tree serialized by XMLTools. Two overloads of
 * addModelFolderToParentNode walk the folder tree recursively, one for each output style.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class Model3DMatrixLoaderAndSaver {

  /**
   * Most recent "new model" form, kept so a second request can cancel it while it is still
   * showing.
   */
  private FormWindow newConfirmationForm;
  /**
   * Most recent "load model" form, kept for the same reason as newConfirmationForm.
   */
  private FormWindow loadConfirmationForm;

  public Model3DMatrixLoaderAndSaver() {
  }

  public void newModel() {

    // Close the confirmation form if it is already popped up
    if ((newConfirmationForm != null) && newConfirmationForm.isPoppedUp()) {
      // Cancelling first means at most one "new model" form is popped up at a time.
      newConfirmationForm.cancel();
    }

    // Create a form to confirm this action
    FormWindow form = new FormWindow(null);
    // Add text and controls
    form.addText("Starting a new model requires closing the current model. Do you wish to continue?");
    form.addCancelButton();
    form.setSubmitLabel("Proceed");
    // When the submit button is selected, call the newModelConfirmed() method.
    form.setResponseMethods(this, JCReflect.getMethod(this, "newModelConfirmed", form), null, null);
    form.popup();

    // Stored only after popup, so the next call to newModel can find and cancel this form.
    newConfirmationForm = form;
  }

  /** if the 'proceed' button is selected in the confirmation form, then this method is called */
  public void newModelConfirmed(FormWindow form) {

    // Open a new model.
    Reference.model3DMatrix = new Model3DMatrix();
  
    // A fresh Scene replaces the old one, so camera position and rotation also go back to whatever
    // Scene's constructor sets.
    Reference.scene = new Scene();
    // The key "name" is the one loadModelConfirmed later removes, so both paths keep a single
    // positioned model under that key.
    Reference.scene.addPositionedModel(new PositionedModel("name",Reference.model3DMatrix));

    updateView();
  }

  public void loadModel() {

    // Close the confirmation form if it is already popped up
    if ((loadConfirmationForm != null) && loadConfirmationForm.isPoppedUp()) {
      loadConfirmationForm.cancel();
    }

    // Create a form to confirm this action
    FormWindow form = new FormWindow(null);
    // Add text and controls
    form.addText("Loading a new model requires closing the current model. Do you wish to continue?");
    form.addCancelButton();
    form.setSubmitLabel("Proceed");
    // When the submit button is selected, call the loadModelConfirmed() method.
    form.setResponseMethods(this, JCReflect.getMethod(this, "loadModelConfirmed", form), null, null);
    // Registers modelFailedToLoad, which takes the same form argument, as the form's secondary
    // method for when the submit method fails.
    form.setSecondaryMethodIfSubmitMethodFails(this, JCReflect.getMethod(this, "modelFailedToLoad", form));
    form.popup();

    loadConfirmationForm = form;
  }

  /** if the 'proceed' button is selected in the confirmation form, then this method is called */
  public void loadModelConfirmed(FormWindow form) {

    // Open a new model.

    JFileChooser chooser = new JFileChooser();
    // The dialog blocks until the user picks a file or dismisses it; any result other than
    // APPROVE_OPTION leaves file null.
    int returnVal = chooser.showOpenDialog(new JPanel());
    File file = null;
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      file = chooser.getSelectedFile();
    }
    if (file == null) {
      // A cancelled or closed dialog returns here and leaves the current model and scene
      // untouched.
      return;
    }
    String absoluteFilepath = "";
    if (file != null) {
      absoluteFilepath = file.getAbsolutePath();
    }

    // The model is built from the chosen path; unlike newModelConfirmed, the existing Scene and
    // its camera are kept.
    Reference.model3DMatrix = new Model3DMatrix(absoluteFilepath);

    // Removing before adding replaces the previous model under the same key instead of leaving two
    // entries.
    Reference.scene.removePositionedModel("name");
    Reference.scene.addPositionedModel(new PositionedModel("name",Reference.model3DMatrix));

    updateView();
  }
  
  public void modelFailedToLoad(FormWindow form) {
    // Called in place of a completed load, so the message below points to the heap size as the
    // likely cause.
    MemoryBooster.restore();
    Reference.alertManager.messageQueued("It is likely that there is not enough memory granted to the Java environment to load this XML file.");
  }

  public void updateView() {
    // Those three windows are updated right away, while the view windows are only flagged and
    // redraw on the next cycle.
    Reference.objectBrowser.update();
    Reference.representationEditorWindow.update();
    Reference.lightWindow.update();
    Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
    Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
  }

  public void saveModel() {
    // A model with no stored path, or with the path "default.xml", goes through the Save As dialog
    // instead of being written in place.
    if (Reference.model3DMatrix.absoluteFilepath == null) {
      saveModelAs();
    } else {
      if (Reference.model3DMatrix.absoluteFilepath.equals("default.xml")) {
        saveModelAs();
      } else {
        // Any other stored path is overwritten directly with the text writer (randomAccess true).
        saveModelToAbsolutePath(Reference.model3DMatrix.absoluteFilepath,true);
      }
    }
  }

  public void saveModelAs() {
    JFileChooser chooser = new JFileChooser();
    int returnVal = chooser.showSaveDialog(new JPanel());
    File file = null;
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      file = chooser.getSelectedFile();

      // Add a '.xml' extension if the name has no extension.
      String filename = file.getName();
      boolean addedXmlExtension = false;
      // Only a name with no dot at all gets ".xml"; for example "cube" becomes "cube.xml", while
      // "v1.2" is kept as it is.
      if (filename.indexOf(".") == -1) {
        filename = filename+".xml";
        addedXmlExtension = true;
        System.out.println("Adding .xml extension to filename");
      }

      Reference.model3DMatrix.name = filename;
      // The suffix is added to the full path as well as to the name, so a choice of dir/cube is
      // saved as dir/cube.xml.
      Reference.model3DMatrix.absoluteFilepath = file.getAbsolutePath() + (addedXmlExtension ? ".xml" : "");
      // Saving happens before the browser refresh so the browser shows the new name once the file
      // is written.
      saveModelToAbsolutePath(Reference.model3DMatrix.absoluteFilepath,true);
      Reference.objectBrowser.update();
    }
  }

  public void saveModelToAbsolutePath(String absoluteFilepath, boolean randomAccess) {

    // Create instance of XML DocumentBuilderFactory.
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // No validation is required.
    dbf.setValidating(false);

    // When true, the XML is written as text, including camera and guidelines; when false, a DOM
    // tree of the folders alone is serialized.
    if (randomAccess) {

      try {
        // Mode "rw" opens an existing file or creates a new one.
        RandomAccessFile raf = new RandomAccessFile(absoluteFilepath,"rw");
        raf.seek(0);
        // Truncating removes the old contents, so a shorter new save does not leave stale bytes
        // from a longer earlier file after the closing tag.
        raf.setLength(0);

        raf.writeBytes("<model3DMatrix>\n");
        // Attribute mRC takes e[C][R], so the element array is read with its first index as the
        // column; for example m01 comes from e[1][0] and m30 from e[0][3].
        float e[][] = Reference.scene.cameraRotation.element;
        raf.writeBytes(
          "<camera x=\""+Reference.scene.cameraX+"\" "+
          "y=\""+Reference.scene.cameraY+"\" "+
          "z=\""+Reference.scene.cameraZ+"\" "+
          "m00=\""+e[0][0]+"\" "+
          "m01=\""+e[1][0]+"\" "+
          "m02=\""+e[2][0]+"\" "+
          "m03=\""+e[3][0]+"\" "+
          "m10=\""+e[0][1]+"\" "+
          "m11=\""+e[1][1]+"\" "+
          "m12=\""+e[2][1]+"\" "+
          "m13=\""+e[3][1]+"\" "+
          "m20=\""+e[0][2]+"\" "+
          "m21=\""+e[1][2]+"\" "+
          "m22=\""+e[2][2]+"\" "+
          "m23=\""+e[3][2]+"\" "+
          "m30=\""+e[0][3]+"\" "+
          "m31=\""+e[1][3]+"\" "+
          "m32=\""+e[2][3]+"\" "+
          "m33=\""+e[3][3]+"\"/>\n"
          );
        // Only the first numberOfGuidelines entries of the guideline array are written, one empty
        // element per guideline.
        for (int i=0; i<Reference.objectEditor.numberOfGuidelines; i++) {
          raf.writeBytes(
            "<guideline axis=\""+Reference.objectEditor.guideline[i].axis+"\" "+
            "value=\""+Reference.objectEditor.guideline[i].value+"\"/>\n"
            );
        }
        // Nesting level 0 writes the root folder with no indent; subfolders indent four spaces per
        // level.
        addModelFolderToParentNode(raf,Reference.model3DMatrix.rootFolder,0);
        raf.writeBytes("</model3DMatrix>\n");
        
        raf.close();

      } catch (IOException exc) {
        // Any write failure is reported through the alert queue rather than thrown, so the caller
        // cannot tell from the return that the save failed.
        Reference.alertManager.messageQueued("There was a problem writing the XML file: "+exc);
      }

    } else {

      // Create instance of DOM.
      Document doc = null;

      // Create an instance of the DocumentBuilder class.    
      DocumentBuilder builder = null;
      try {
        // If the builder or the document cannot be created, the error is printed and nothing is
        // written to the file.
        builder = dbf.newDocumentBuilder();
        doc = builder.newDocument();
      } catch (Exception ex) {
        System.err.println("Unable to create DOM object: "+ex);
        return;
      }
    
      // The root element has the same name as in the text writer, but here it holds only the
      // folder tree.
      org.w3c.dom.Element rootNode = doc.createElement("model3DMatrix");
      doc.appendChild(rootNode);
   
      // Cycle through the model folders, polygon groups, etc. that are to be added to the model tree.
      addModelFolderToParentNode(doc,rootNode,Reference.model3DMatrix.rootFolder);

      // Get an instance of the class containing helper functions for working with the
      // XML document.  We'll use it to serialize our DOM tree to an XML file.
      XMLTools toolkit = new XMLTools();
      // XMLTools does the actual serialization of the DOM to the given path.
      toolkit.writeXmlFile(doc, absoluteFilepath);

    }

  }
  
  /**
   * Builds one "folder" element under parentNode and recurses for subfolders, so the element
   * nesting matches the folder tree.
   */
  private void addModelFolderToParentNode(Document doc, Node parentNode, ModelFolder modelFolder) {

    org.w3c.dom.Element modelFolderNode = doc.createElement("folder");
    modelFolderNode.setAttribute("name",modelFolder.name);
    // This is the folder's own flag from isVisible(), not the inherited result of visible(), so a
    // shown child of a hidden folder stays "true".
    modelFolderNode.setAttribute("visibility",modelFolder.isVisible()+"");
    parentNode.appendChild(modelFolderNode);

    for (int i=0; i<modelFolder.polygonGroups.size(); i++) {
      PolygonGroup polygonGroup = (PolygonGroup)modelFolder.polygonGroups.elementAt(i);
      org.w3c.dom.Element polygonGroupNode = doc.createElement("polygonGroup");
      polygonGroupNode.setAttribute("name",polygonGroup.name);
      polygonGroupNode.setAttribute("visibility",polygonGroup.isVisible()+"");
      polygonGroupNode.setAttribute("directRepresentationVisibility",polygonGroup.directRepresentation.isVisible()+"");
      modelFolderNode.appendChild(polygonGroupNode);

      for (int j=0; j<polygonGroup.polygons.size(); j++) {
        Polygon polygon = (Polygon)polygonGroup.polygons.elementAt(j);
        org.w3c.dom.Element polygonNode = doc.createElement("polygon");
        polygonNode.setAttribute("red",polygon.color.red()+"");
        polygonNode.setAttribute("green",polygon.color.green()+"");
        polygonNode.setAttribute("blue",polygon.color.blue()+"");
        polygonNode.setAttribute("alpha",polygon.color.alpha()+"");
        polygonNode.setAttribute("x1",polygon.v1.x+"");
        polygonNode.setAttribute("y1",polygon.v1.y+"");
        polygonNode.setAttribute("z1",polygon.v1.z+"");
        polygonNode.setAttribute("x2",polygon.v2.x+"");
        polygonNode.setAttribute("y2",polygon.v2.y+"");
        polygonNode.setAttribute("z2",polygon.v2.z+"");
        polygonNode.setAttribute("x3",polygon.v3.x+"");
        polygonNode.setAttribute("y3",polygon.v3.y+"");
        polygonNode.setAttribute("z3",polygon.v3.z+"");
        polygonGroupNode.appendChild(polygonNode);
      }

      for (int j=0; j<polygonGroup.transposedRepresentations.size(); j++) {
        PolygonGroupRepresentation polygonGroupRepresentation = (PolygonGroupRepresentation)polygonGroup.transposedRepresentations.elementAt(j);
        float e[][] = polygonGroupRepresentation.transformationMatrix.element;
        org.w3c.dom.Element representationNode = doc.createElement("representation");
        representationNode.setAttribute("name",polygonGroupRepresentation.name);
        representationNode.setAttribute("visibility",polygonGroupRepresentation.isVisible()+"");
        // The same column-first reading as the camera matrix: mRC comes from e[C][R].
        representationNode.setAttribute("m00",e[0][0]+"");
        representationNode.setAttribute("m01",e[1][0]+"");
        representationNode.setAttribute("m02",e[2][0]+"");
        representationNode.setAttribute("m03",e[3][0]+"");
        representationNode.setAttribute("m10",e[0][1]+"");
        representationNode.setAttribute("m11",e[1][1]+"");
        representationNode.setAttribute("m12",e[2][1]+"");
        representationNode.setAttribute("m13",e[3][1]+"");
        representationNode.setAttribute("m20",e[0][2]+"");
        representationNode.setAttribute("m21",e[1][2]+"");
        representationNode.setAttribute("m22",e[2][2]+"");
        representationNode.setAttribute("m23",e[3][2]+"");
        representationNode.setAttribute("m30",e[0][3]+"");
        representationNode.setAttribute("m31",e[1][3]+"");
        representationNode.setAttribute("m32",e[2][3]+"");
        representationNode.setAttribute("m33",e[3][3]+"");
        polygonGroupNode.appendChild(representationNode);
      }
    }
   
    for (int i=0; i<modelFolder.inbuiltLights.size(); i++) {
      InbuiltLight inbuiltLight = (InbuiltLight)modelFolder.inbuiltLights.elementAt(i);
      org.w3c.dom.Element inbuiltLightNode = doc.createElement("light");
      inbuiltLightNode.setAttribute("name",inbuiltLight.name);
      inbuiltLightNode.setAttribute("x",inbuiltLight.x()+"");
      inbuiltLightNode.setAttribute("y",inbuiltLight.y()+"");
      inbuiltLightNode.setAttribute("z",inbuiltLight.z()+"");
      inbuiltLightNode.setAttribute("red",inbuiltLight.red()+"");
      inbuiltLightNode.setAttribute("green",inbuiltLight.green()+"");
      inbuiltLightNode.setAttribute("blue",inbuiltLight.blue()+"");
      // A light's "visibility" attribute holds its on or off state from isOn().
      inbuiltLightNode.setAttribute("visibility",(inbuiltLight.isOn())+"");
      modelFolderNode.appendChild(inbuiltLightNode);
    }
    
    for (int i=0; i<modelFolder.specialPoints.size(); i++) {
      SpecialPoint specialPoint = (SpecialPoint)modelFolder.specialPoints.elementAt(i);
      org.w3c.dom.Element specialPointNode = doc.createElement("specialPoint");
      specialPointNode.setAttribute("name",specialPoint.name);
      specialPointNode.setAttribute("x",specialPoint.x+"");
      specialPointNode.setAttribute("y",specialPoint.y+"");
      specialPointNode.setAttribute("z",specialPoint.z+"");
      specialPointNode.setAttribute("red",specialPoint.red+"");
      specialPointNode.setAttribute("green",specialPoint.green+"");
      specialPointNode.setAttribute("blue",specialPoint.blue+"");
      specialPointNode.setAttribute("visibility",(specialPoint.isVisible())+"");
      modelFolderNode.appendChild(specialPointNode);
    }
    
    // Subfolders come after this folder's groups, lights and points, and each recursive call
    // appends to modelFolderNode.
    for (int i=0; i<modelFolder.modelFolders.size(); i++) {
      addModelFolderToParentNode(doc,modelFolderNode,(ModelFolder)modelFolder.modelFolders.elementAt(i));
    }
    
  }

  /** Escapes characters that cannot be written verbatim inside an XML attribute value. */
  private static String escapeXml(String s) {
    // Null goes back unchanged, and string concatenation then writes it as the text "null".
    if (s == null) {
      return null;
    }
    // The ampersand is replaced first so that the entities added afterwards are not escaped again;
    // for example "<" becomes "&lt;" and not "&amp;lt;".
    String escaped = s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
    StringBuilder sb = new StringBuilder();
    for (int i=0; i<escaped.length(); ) {
      int cp = escaped.codePointAt(i);
      // Characters above ASCII become decimal references because RandomAccessFile.writeBytes keeps
      // only the low eight bits of each char; for example "é" (233) becomes "&#233;".
      if (cp > 127) {
        sb.append("&#").append(cp).append(';');
      } else {
        sb.append((char)cp);
      }
      // Stepping by charCount keeps a surrogate pair together as one code point, so U+1F600 is
      // written as "&#128512;" and not as two broken halves.
      i += Character.charCount(cp);
    }
    return sb.toString();
  }
  
  /**
   * Text counterpart of the DOM builder; it writes one folder as indented XML and recurses with
   * nestingLevel+1 for each subfolder.
   */
  private void addModelFolderToParentNode(RandomAccessFile raf, ModelFolder modelFolder, int nestingLevel) {

    String indent = "";
    // For example, nestingLevel 2 gives an indent of eight spaces, twelve for direct children, and
    // sixteen for polygons and representations.
    for (int i=0; i<nestingLevel; i++) {
      indent = indent+"    ";
    }
    String deeperIndent = indent+"    ";
    
    try {

      raf.writeBytes(indent+
          "<folder name=\""+escapeXml(modelFolder.name)+"\""+
          " visibility=\""+modelFolder.isVisible()+"\">\n"
          );

      for (int i=0; i<modelFolder.polygonGroups.size(); i++) {
        PolygonGroup polygonGroup = (PolygonGroup)modelFolder.polygonGroups.elementAt(i);
        // Unlike the DOM output, a polygon group here also records reflection and the two
        // light-direction sensitivities.
        raf.writeBytes(deeperIndent+
            "<polygonGroup name=\""+escapeXml(polygonGroup.name)+"\" "+
            "visibility=\""+polygonGroup.isVisible()+"\" "+
            "directRepresentationVisibility=\""+polygonGroup.directRepresentation.isVisible()+"\" "+
            "reflection=\""+polygonGroup.reflection+"\" "+
            "reflectedLightDirectionSensitivity=\""+polygonGroup.reflectedLightDirectionSensitivity+"\" "+
            "dispersedLightDirectionSensitivity=\""+polygonGroup.dispersedLightDirectionSensitivity+"\">\n"
            );
        for (int j=0; j<polygonGroup.polygons.size(); j++) {
          Polygon polygon = (Polygon)polygonGroup.polygons.elementAt(j);
          // Polygon elements are written four spaces deeper than their group; the float fields go
          // through Java's default number-to-string conversion.
          raf.writeBytes(deeperIndent+
              "    <polygon red=\""+polygon.color.red()+"\" "+
              "green=\""+polygon.color.green()+"\" "+
              "blue=\""+polygon.color.blue()+"\" "+
              "alpha=\""+polygon.color.alpha()+"\" "+
              "x1=\""+polygon.v1.x+"\" "+
              "y1=\""+polygon.v1.y+"\" "+
              "z1=\""+polygon.v1.z+"\" "+
              "x2=\""+polygon.v2.x+"\" "+
              "y2=\""+polygon.v2.y+"\" "+
              "z2=\""+polygon.v2.z+"\" "+
              "x3=\""+polygon.v3.x+"\" "+
              "y3=\""+polygon.v3.y+"\" "+
              "z3=\""+polygon.v3.z+"\"/>\n"
              );
        }
        for (int j=0; j<polygonGroup.transposedRepresentations.size(); j++) {
          PolygonGroupRepresentation polygonGroupRepresentation = (PolygonGroupRepresentation)polygonGroup.transposedRepresentations.elementAt(j);
          float e[][] = polygonGroupRepresentation.transformationMatrix.element;
          // Representation matrices use the same column-first layout as the camera, mRC from
          // e[C][R].
          raf.writeBytes(deeperIndent+
              "    <representation name=\""+escapeXml(polygonGroupRepresentation.name)+"\" "+
              "visibility=\""+polygonGroupRepresentation.isVisible()+"\" "+
              "m00=\""+e[0][0]+"\" "+
              "m01=\""+e[1][0]+"\" "+
              "m02=\""+e[2][0]+"\" "+
              "m03=\""+e[3][0]+"\" "+
              "m10=\""+e[0][1]+"\" "+
              "m11=\""+e[1][1]+"\" "+
              "m12=\""+e[2][1]+"\" "+
              "m13=\""+e[3][1]+"\" "+
              "m20=\""+e[0][2]+"\" "+
              "m21=\""+e[1][2]+"\" "+
              "m22=\""+e[2][2]+"\" "+
              "m23=\""+e[3][2]+"\" "+
              "m30=\""+e[0][3]+"\" "+
              "m31=\""+e[1][3]+"\" "+
              "m32=\""+e[2][3]+"\" "+
              "m33=\""+e[3][3]+"\"/>\n"
              );
        }
        raf.writeBytes(deeperIndent+
            "</polygonGroup>\n"
            );
      }
      for (int i=0; i<modelFolder.inbuiltLights.size(); i++) {
        InbuiltLight inbuiltLight = (InbuiltLight)modelFolder.inbuiltLights.elementAt(i);
        raf.writeBytes(deeperIndent+
            "<light name=\""+escapeXml(inbuiltLight.name)+"\" "+
            "visibility=\""+inbuiltLight.isOn()+"\" "+
            "x=\""+inbuiltLight.x()+"\" "+
            "y=\""+inbuiltLight.y()+"\" "+
            "z=\""+inbuiltLight.z()+"\" "+
            "red=\""+inbuiltLight.red()+"\" "+
            "green=\""+inbuiltLight.green()+"\" "+
            "blue=\""+inbuiltLight.blue()+"\"/>\n"
            );
      }
      for (int i=0; i<modelFolder.specialPoints.size(); i++) {
        SpecialPoint specialPoint = (SpecialPoint)modelFolder.specialPoints.elementAt(i);
        raf.writeBytes(deeperIndent+
            "<specialPoint name=\""+escapeXml(specialPoint.name)+"\" "+
            "visibility=\""+specialPoint.isVisible()+"\" "+
            "x=\""+specialPoint.x+"\" "+
            "y=\""+specialPoint.y+"\" "+
            "z=\""+specialPoint.z+"\" "+
            "red=\""+specialPoint.red+"\" "+
            "green=\""+specialPoint.green+"\" "+
            "blue=\""+specialPoint.blue+"\"/>\n"
            );
      }
      for (int i=0; i<modelFolder.modelFolders.size(); i++) {
        // Each recursive call catches its own IOException, so a failure inside a subfolder is
        // alerted and the writing of the parent continues.
        addModelFolderToParentNode(raf,(ModelFolder)modelFolder.modelFolders.elementAt(i),nestingLevel+1);
      }
      // The closing tag uses the same indent as the opening one, after all children, so the
      // nesting stays balanced.
      raf.writeBytes(indent+
          "</folder>\n"
          );

    } catch (IOException exc) {
      Reference.alertManager.messageQueued("There was a problem writing the XML file: "+exc);
    }

  }

}
