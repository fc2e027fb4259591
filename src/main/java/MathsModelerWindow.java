/*
 * Shows a window for editing model files whose names contain ".math", found in the working
 * directory. drawWindow rebuilds the whole window on every call: a pulldown listing the files
 * after a placeholder at option 0, Create, Save As, Delete and New buttons bound to methods of
 * this class by reflection, and a text area. Choosing a model loads that file into the text area,
 * and Create runs the text as a programme. Save As, New and Delete open forms whose submit
 * callbacks write or delete a file, redraw the window and set the selection. The file list is read
 * from disk again each time it is used, so pulldown option m+1 maps to list entry m only while the
 * directory is unchanged.
 */
import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.Vector;

class MathsModelerWindow
{
  /**
   * Null whenever the window is not shown; isCreated and toggleCreated depend on this.
   */
  JCWindow window;
  public MathsModelerWindow()
    {
      create();
    }
  public boolean isCreated()
    {
      return window!=null;
    }
  public void toggleCreated()
    {
      if (isCreated())
      destroy();
      else
      create();
    }
  public void create()
    {
      drawWindow();
      // Must run after drawWindow, because drawing puts a new window at the default 25,25.
      restorePosition();
    }
  public void createAndFetch()
    {
      create();
      Reference.gui.changeWindowPosition("MATHS-MODELER", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
      window.moveToTop();
    }
  public void destroy()
    {
      if (window!=null)
      {
        // The position is saved before destroying, so the next create() reopens the window where
        // it was.
        savedX=window.xPosition;
        savedY=window.yPosition;
        window.destroy();
        window=null;
      }
    }
  /**
   * A value of -1 means nothing has been saved yet, and restorePosition leaves that coordinate
   * unchanged.
   */
  private int savedX=-1;
  private int savedY=-1;
  private void restorePosition()
    {
      if (savedX!=-1)
      window.xPosition=savedX;
      
      if (savedY!=-1)
      window.yPosition=savedY;
    }
  public void update()
    {
      if (isCreated())
      {
        drawWindow();
      }
    }
  private int windowWidth=200;
  /**
   * Each field holds the last form of its kind, so pressing the button again cancels an open form
   * before showing a new one.
   */
  private FormWindow saveAsModelFormWindow;
  private FormWindow deleteModelFormWindow;
  private FormWindow newModelFormWindow;
  public void drawWindow()
    {
      int x=25;
      int y=25;
      // On a redraw the old position is carried over and the old window is removed, because the
      // new one is added under the same id.
      if (window!=null)
      {
        x=window.xPosition;
        y=window.yPosition;
        Reference.gui.destroyWindow("MATHS-MODELER");
      }
      JCFont serif8_font = Reference.virtualScreen.serif8_font;
      window=Reference.gui.addWindow("MATHS-MODELER", 3, "Mathematics Modeler", x, y, 400, 360, true);
      
      Vector options=new Vector();
      // Placeholder at option 0, so file m from getMathsModels appears at option m+1.
      options.add(new StringPair("- Select mathematical model -", "-1"));
      Vector models=getMathsModels();
      for (int m=0; m<models.size(); m++)
      {
        String name=(String)models.elementAt(m);
        options.add(new StringPair(name, name));
      }
      JCPulldown modelPulldown=window.addPulldown("MODEL", options, 2, 8, 190, 16);
      Method mathsModelSelectedMethod=null;
      Class[] classes = new Class[1];
      // The lookup needs the Integer parameter type so it finds mathsModelSelected(Integer), which
      // the pulldown calls with the chosen option index.
      classes[0] = new Integer(0).getClass();
      try
      {
        mathsModelSelectedMethod = getClass().getDeclaredMethod("mathsModelSelected", classes);
      }
      catch (Exception e)
      {
        System.err.println("Problem creating Method within MathsModelerWindow.drawWindow(..):"+e);
      }
      modelPulldown.optionalMethodToExecuteWhenNewValueSelected = mathsModelSelectedMethod;
      modelPulldown.objectHavingOptionalMethodToExecuteWhenNewValueSelected = this;
      modelPulldown.selectedOption=0;
      
      // getDeclaredMethod treats a null parameter array as an empty one, so these lookups find the
      // no-argument handlers. If a lookup fails, that button gets a null method.
      Class[] noClasses = null;
      Method createMethod=null;
      JCButton createMathModelButton=window.addButton("", 194, 7, 48, 17, "Create", 9, 0);
      try
      {
        createMethod = getClass().getDeclaredMethod("createButtonPressed", noClasses);
      }
      catch (Exception e)
      {
      }
      createMathModelButton.onPressedMethod=createMethod;
      createMathModelButton.onPressedObject=this;     
      
      Method saveAsMethod=null;
      JCButton saveAsButton=window.addButton("", 271, 7, 48, 17, "Save As", 10, 0);
      try
      {
        saveAsMethod = getClass().getDeclaredMethod("saveAsButtonPressed", noClasses);
      }
      catch (Exception e)
      {
      }
      saveAsButton.onPressedMethod=saveAsMethod;
      saveAsButton.onPressedObject=this;
      
      Method deleteMethod=null;
      JCButton deleteModelButton=window.addButton("", 321, 7, 44, 17, "Delete", 10, 0);
      try
      {
        deleteMethod = getClass().getDeclaredMethod("deleteButtonPressed", noClasses);
      }
      catch (Exception e)
      {
      }
      deleteModelButton.onPressedMethod=deleteMethod;
      deleteModelButton.onPressedObject=this;
      
      Method newMethod=null;
      JCButton newModelButton=window.addButton("", 367, 7, 30, 17, "New", 10, 0);
      try
      {
        newMethod = getClass().getDeclaredMethod("newButtonPressed", noClasses);
      }
      catch (Exception e)
      {
      }
      newModelButton.onPressedMethod=newMethod;
      newModelButton.onPressedObject=this;
      
      // This id is how every handler fetches the text area again.
      JCTextArea mathInput=window.addTextArea("MATHS_MODELER_INPUT", 0, 26, 400, 25, serif8_font, "");
      mathInput.endMark="";
      
      window.drawWindow();
      
      JCPopupMenu popupMenu = new JCPopupMenu(window, "mathsModelerWindowPopup");
      // Close calls destroy, which saves the window position first.
      popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);
      
      Environment.windowColors.restoreWindowColor("MATHS-MODELER");
    }
  private Vector getMathsModels()
    {
      Vector results=new Vector();
      
      URL context=null;
      String urlDefintion=null;
      try
      {
        // The working directory is turned into a file URL and then a File. If that fails, the File
        // is made directly from the user.dir path.
        urlDefintion="file:///"+System.getProperty("user.dir")+File.separator;
        context=new URL(urlDefintion);
      }
      catch (Exception e)
      {
      }
      File f=null;
      try
      {
        f=new File(new URI(context.toString()));
      }
      catch (Exception e2)
      {
        String default_directory=System.getProperty("user.dir");
        System.err.println("Error trying to form File from default directory. Attempting to create File directly from user.dir='"+default_directory+"' property. Notes: url="+urlDefintion+", urlContext="+context);
        f=new File(default_directory);
      }
      // File.listFiles gives no guaranteed order, and the pulldown order follows whatever order it
      // returns.
      File[] files=f.listFiles();
      
      File current_file;
      String filename;
      for (int i=0; i<files.length; i++)
      {
        current_file=files[i];
        filename=current_file.getName();
        // Names are matched by a case-insensitive search for ".math", and directories are skipped,
        // so only regular files are listed.
        if (StringTools.findIgnoreCase(filename, ".math"))
        {
          if (current_file.isFile())
          {
            // Ignore directories
            results.add(filename);
          }
        }
      }
      
      return results;
    }
  public void mathsModelSelected(Integer index)
    {
      // Selecting the placeholder clears the editor instead of loading a file.
      if (index.intValue()==0)
      {
        JCTextArea mathInput=window.getTextArea("MATHS_MODELER_INPUT");
        mathInput.setText("");
        mathInput.deselect();
        return;
      }
      
      Vector models=getMathsModels();
      String filePath=null;
      
      try 
      {
        // Option indices are one greater than list positions. For example, option 3 loads
        // models[2].
        filePath=(String)models.elementAt(index.intValue()-1);
      }
      catch (Exception e)
      {
        Reference.alertManager.messageQueued("The file has been removed");
      }
      
      String fileContent=JCFileTools.readFile(filePath, false);
      // Normalise end-of-line characters to '\n'.
      fileContent=StringTools.stringReplaceCaseInsensitive(fileContent, "\n\r", "\n");
      fileContent=StringTools.stringReplaceCaseInsensitive(fileContent, "\r\n", "\n");
      fileContent=StringTools.stringReplaceCaseInsensitive(fileContent, "\r", "");
      
      JCTextArea mathInput=window.getTextArea("MATHS_MODELER_INPUT");
      mathInput.setText(fileContent);
      mathInput.deselect();
    }
  public void createButtonPressed()
    {
      JCTextArea mathInput=window.getTextArea("MATHS_MODELER_INPUT");
      String enteredText=mathInput.getText();
      // The editor text is handed over as it is to be run as a programme.
      TerminalInputWindow.executeProgramme(enteredText);
    }
  public void saveAsButtonPressed()
    {
      JCPulldown modelPulldown=window.getPulldown("MODEL");
      int index=modelPulldown.selectedOption;
      String filePath=null;
      Vector models=getMathsModels();
      
      // With the placeholder selected, filePath stays null.
      if (index!=0)
      {
        try
        {
          filePath=(String)models.elementAt(index-1);
        } catch (Exception e)
        {
          Reference.alertManager.messageQueued("The file has been removed");
        }
      }
      
      // Popup 'save as' window:
      if (saveAsModelFormWindow!=null && saveAsModelFormWindow.isPoppedUp())
      saveAsModelFormWindow.cancel();
      FormWindow form=new FormWindow(null);
      form.addInputBox("New Mathematical Model Name");
      form.addCancelButton();
      form.setSubmitLabel("Submit");
      // The submit callback receives the form itself so it can read the entered name. Cancel does
      // nothing.
      form.setResponseMethods(this, JCReflect.getMethod(this, "saveAsModelFormSubmitted", form), this, JCReflect.getMethod(this, "saveAsModelFormCancelled"));
      form.popup();
      saveAsModelFormWindow=form;
    }
  public void saveAsModelFormSubmitted(FormWindow form)
    {
      String name=form.get("New Mathematical Model Name").stringValue();
      // An empty name becomes "Untitled". After filtering, ".math" is appended, giving
      // "Untitled.math".
      if (name.equals(""))
      name="Untitled";
      name=StringTools.filenameFilter(name);
      name=name+".math";
      
      JCTextArea mathInput=window.getTextArea("MATHS_MODELER_INPUT");
      String content=mathInput.getText();
      JCFileTools.outputFile(name, content);
      
      // The redraw rebuilds the pulldown so it includes the new file. The loop then selects that
      // file at option m+1 and loads it back into the editor.
      update();
      Vector models=getMathsModels();
      for (int m=0; m<models.size(); m++)
      {
        String model=(String)models.elementAt(m);
        if (model.equals(name))
        {
          JCPulldown modelPulldown=window.getPulldown("MODEL");
          modelPulldown.selectedOption=m+1;
          mathsModelSelected(new Integer(m+1));
        }
      }
    }
  public void saveAsModelFormCancelled()
    {
    }
  public void deleteButtonPressed()
    {
      JCPulldown modelPulldown=window.getPulldown("MODEL");
      int index=modelPulldown.selectedOption;
      String filePath=null;
      
      // Option 0 is the placeholder, so there is no file to delete.
      if (index==0)
      {
        Reference.alertManager.messageQueued("Your must select a mathematical model before deleting.");
        return;
      }
      
      Vector models=getMathsModels();
      try
      {
        filePath=(String)models.elementAt(index-1);
      } catch (Exception e)
      {
        Reference.alertManager.messageQueued("The file has been removed");
      }
      
      // Popup 'Are you sure?' window:
      if (deleteModelFormWindow!=null && deleteModelFormWindow.isPoppedUp())
      deleteModelFormWindow.cancel();
      FormWindow form=new FormWindow(null);
      form.addText("Are you sure you wish to delete '"+filePath+"'?");
      form.addCancelButton();
      form.setSubmitLabel("Delete");
      form.setResponseMethods(this, JCReflect.getMethod(this, "deleteModelFormSubmitted", form), this, JCReflect.getMethod(this, "deleteModelFormCancelled"));
      // The path is stored on the form, so the submit handler deletes the file that was selected
      // when the form opened, even if the selection changes later.
      form.generalPurposeObject=filePath;
      form.popup();
      deleteModelFormWindow=form;
    }
  public void deleteModelFormSubmitted(FormWindow form)
    {
      JCFileTools.delete((String)form.generalPurposeObject);
      // After the file is removed, the pulldown is rebuilt and reset to the placeholder.
      update();
      JCPulldown modelPulldown=window.getPulldown("MODEL");
      modelPulldown.selectedOption=0;
    }
  public void deleteModelFormCancelled()
    {
    }
  public void newButtonPressed()
    {
      // Popup 'new model' window:
      if (newModelFormWindow!=null && newModelFormWindow.isPoppedUp())
      newModelFormWindow.cancel();
      FormWindow form=new FormWindow(null);
      form.addInputBox("New Mathematical Model Name");
      form.addCancelButton();
      form.setSubmitLabel("Submit");
      form.setResponseMethods(this, JCReflect.getMethod(this, "newModelFormSubmitted", form), this, JCReflect.getMethod(this, "newModelFormCancelled"));
      form.popup();
      newModelFormWindow=form;
    }
  public void newModelFormSubmitted(FormWindow form)
    {
      String name=form.get("New Mathematical Model Name").stringValue();
      if (name.equals(""))
      name="Untitled";
      name=StringTools.filenameFilter(name);
      name=name+".math";
      
      // A new model starts as an empty file. Selecting it below clears the editor.
      String content="";
      JCFileTools.outputFile(name, content);
      
      update();
      Vector models=getMathsModels();
      for (int m=0; m<models.size(); m++)
      {
        String model=(String)models.elementAt(m);
        if (model.equals(name))
        {
          JCPulldown modelPulldown=window.getPulldown("MODEL");
          modelPulldown.selectedOption=m+1;
          mathsModelSelected(new Integer(m+1));
        }
      }
    }
  public void newModelFormCancelled()
    {
    }
}
