import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

// Save and restore database records associated with JCad

public class JCadDatabase
{
    /**
     * Captured once when the object is built; a later change to Reference.gui is not seen by this
     * field.
     */
    private JCWindowCollection mainGUI = Reference.gui;      // Used to access mainGUI
    ObjectEditor objectEditor = Reference.objectEditor;
    
    
    
    // Write window locations into database so environment can be restored
    // later. Records are stored against the given file id.

    public boolean saveScreenEnvironment(int fileId)
    {
        // The caller, FileWindow.save, has recreated all destroyed windows temporarily so that
        // we can save their position for the next time they are created.
        
        // Open up a connection to the 'window' table
        JCTable table = new JCTable("window");
        
        // Positions come from every window mainGUI holds, including ones the caller has only
        // recreated temporarily.
        for(int i = 0; i < mainGUI.numberOfWindows(); i++)
        {
            // Loop through all windows and save them to the JCTable.
            JCWindow window = mainGUI.getWindow(i);
            
            // Windows flagged this way are neither inserted nor updated, so any row they already
            // have keeps its old values.
            if(!window.ignoreWhenSavingAndRestoringEnvironment)
            {
                String nameID = window.nameID;
    
                // A window marked for destruction is skipped, so its stored position and
                // visibility stay as they were last saved.
                if(!window.toBeDestroyed)
                {
                    // Get all table rows matching the WINDOW_CODE and the FILE_ID
                    JCRow[] rows = table.select
                    (
                        "WINDOW_CODE", "=", nameID,
                        "AND",
                        "FILE_ID", "=", fileId + ""
                    );
                    
                                        
                    // Set the visible value to 1 if the window is visible and 0 otherwise.
                    int visibleValue = (window.windowVisible) ? 1 : 0;
                    
                    
                    // Rows are keyed by the WINDOW_CODE and FILE_ID pair. The first save of a
                    // window for a file inserts its row, and later saves update it.
                    if(rows.length == 0)
                    {
                        // If no row exists for the FILE_ID and WINDOW_CODE
                        // create a new row.
                        JCRow row = new JCRow(table);
                       
                        row.setString("WINDOW_CODE", nameID);
                        row.setInt("XPOS", window.xPosition);
                        row.setInt("YPOS", window.yPosition);
                        row.setInt("WIDTH", window.w);
                        row.setInt("HEIGHT", window.h);
                        row.setInt("VISIBLE", visibleValue);
                        row.setInt("FILE_ID", fileId);
                        
                        // Save the row
                        table.insert(row);
                    }
                    else
                    {
                        // Duplicate rows stop the whole save at once. Windows already written in
                        // this loop stay written, and later windows are not saved.
                        if(rows.length > 1)
                        {
                            Debug.error("Error: " + rows.length + " window records found with same USER and WINDOW_CODE");
                            return false;
                        }                    
                        
                        // If exactly one row exists for the FILE_ID and WINDOW_CODE
                        // just update that row.
                        
                        int id = rows[0].getInt("ID");
                        
                        // Columns are given as space-separated NAME=value pairs. All values are
                        // ints, so none contains a space. The match is by ID alone, so only the
                        // row found above changes.
                        table.update
                        (
                            "XPOS=" + window.xPosition + " " +
                            "YPOS=" + window.yPosition + " " +
                            "WIDTH=" + window.w + " " +
                            "HEIGHT=" + window.h + " " + 
                            "VISIBLE=" + visibleValue,
                            "ID",
                            "=",
                            "" + id
                        );
                    }
                }
            }
        }
        // Also returned when there are no windows or every window was skipped.
        return true;
    }
    
    // Reload the last window positions saved for the given file id.
    
    public boolean restoreScreenEnvironment(int fileId)
    {
        // Open a connection to the window table
        JCTable table = new JCTable("window");
        
        // Extract all rows for the given file id
        JCRow[] rows = table.select
        (
            "FILE_ID", "=", fileId
        );
        
        // Loop through all returned windows
        // and move them accordingly
        
        FileWindow.temporarilyCreateDestroyedWindows();
        
        // Destroyed windows were recreated just above so that every stored code has a window to
        // move. Hidden ones are destroyed again below.
        for(int i = 0; i < rows.length; i++)
        {
            // Is the window visible ?
            
            boolean windowVisible = false;
            
            // Only a stored 1 means visible. Any other value restores the window as hidden.
            if(rows[i].getInt("VISIBLE") == 1) windowVisible = true;    
            
            
            // Codes are compared exactly and case-sensitively below. A code with no branch is
            // repositioned but stays created even when hidden.
            String windowCode = rows[i].getString("WINDOW_CODE");
            
            // Change the windows position and size.
            
            mainGUI.changeWindowPosition
            (
                windowCode,
                Integer.parseInt(rows[i].getString("XPOS")),
                Integer.parseInt(rows[i].getString("YPOS")),
                Integer.parseInt(rows[i].getString("WIDTH")),
                Integer.parseInt(rows[i].getString("HEIGHT")),
                windowVisible
            );  
            
            
            // Destroy any windows not visible
            
            if(windowCode.equals("GEO") && windowVisible == false)
            {
                // A hidden window is destroyed only after changeWindowPosition has applied its
                // stored size and position.
                Reference.geometryWindow.destroy();
            }   
            
            if(windowCode.equals("COL") && windowVisible == false)
            {
                Reference.colorWindow.destroy();
            }   
            
            if(windowCode.equals("TRA") && windowVisible == false)
            {
                Reference.transformWindow.destroy();
            }  
            
            if(windowCode.equals("VER") && windowVisible == false)
            {
                Reference.vertexWindow.destroy();
            }  
            
            if(windowCode.equals("CAM") && windowVisible == false)
            {
                Reference.cameraWindow.destroy();
            }  
            
            if(windowCode.equals("IMP") && windowVisible == false)
            {
                Reference.importExportWindow.destroy();
            }  
            
            if(windowCode.equals("LOC") && windowVisible == false)
            {
                Reference.locatorWindow.destroy();
            }   
            
            if(windowCode.equals("LIG") && windowVisible == false)
            {
                Reference.lightWindow.destroy();
            }  
            
            if(windowCode.equals("DIS") && windowVisible == false)
            {
                Reference.displayWindow.destroy();
            }  
            
            if(windowCode.equals("TER") && windowVisible == false)
            {
                Reference.terminalWindow.destroy();
            }    
            
            if(windowCode.equals("TOO") && windowVisible == false)
            {
                Reference.toolboxWindow.destroy();
            }   
            
            if(windowCode.equals("FIL") && windowVisible == false)
            {
                Reference.fileWindow.destroy();
            }   
            
            // The single-letter codes pick the three orthographic views, each with its own destroy
            // method on the shared object.
            if(windowCode.equals("X") && windowVisible == false)
            {
                Reference.orthographicWindows.OX_destroy();
            }    
            
            if(windowCode.equals("Y") && windowVisible == false)
            {
                Reference.orthographicWindows.OY_destroy();
            }    
            
            if(windowCode.equals("Z") && windowVisible == false)
            {
                Reference.orthographicWindows.OZ_destroy();
            }  
            
            if(windowCode.equals("PER") && windowVisible == false)
            {
                Reference.perspectiveWindow.destroy();
            }     
            
            if(windowCode.equals("OBB") && windowVisible == false)
            {
                Reference.objectBrowser.destroy();
            }  
            
            if(windowCode.equals("HLP") && windowVisible == false)
            {
                Reference.helpBrowser.destroy();
            }  
            
            if(windowCode.equals("MAT") && windowVisible == false)
            {
                Reference.representationEditorWindow.destroy();
            }    
            
            if(windowCode.equals("TERMINAL-INPUT") && windowVisible == false)
            {
                Reference.terminalInputWindow.destroy();
            }   
            
            if(windowCode.equals("TERMINAL-OUTPUT") && windowVisible == false)
            {
                Reference.terminalOutputWindow.destroy();
            }     
            
            if(windowCode.equals("MATHS-MODELER") && windowVisible == false)
            {
                Reference.mathsModelerWindow.destroy();
            }  
            
            if(windowCode.equals("GRO") && windowVisible == false)
            {
                Reference.groupPropertiesWindow.destroy();
            }        
        }
        
        // Window colours come from the config file, not the window table. They are applied after
        // every row has been handled.
        Environment.windowColors.restoreWindowColorsFromConfigFile();
                
        // Returned even when no rows exist for fileId.
        return true;
    }
    
    
//  Convert a String "y"/"t" value to boolean

    private boolean stringToBoolean(String value)
    {
        // Only "y" or "t", in either case, give true. Any other text, including "", gives false. A
        // null value throws NullPointerException.
        if
        (
            value.equalsIgnoreCase("y")
            ||
            value.equalsIgnoreCase("t")
        )
        {
            return true;
        }
         
        return false;
    }
    
//  Restore the on/off states of various check boxes.

    public void restoreCheckBoxStates(JCRow tuple)
    {
        // The fields are assigned directly, and no window method is called for them.
        Reference.transformWindow.checkBox_ABOUT_CENTER = stringToBoolean(tuple.getString("CHECKBOX_ABOUT_CENTER"));

        Reference.transformWindow.checkBox_ABOUT_LOCATOR = stringToBoolean(tuple.getString("CHECKBOX_ABOUT_LOCATOR"));


		// Messaging is turned off while the following settings are restored.

		Reference.terminalWindow.blockMessages();


        Reference.displayWindow.showGrid(stringToBoolean(tuple.getString("CHECKBOX_ShowGrid")));
        Reference.displayWindow.showStars(stringToBoolean(tuple.getString("CHECKBOX_ShowStars")));

		Reference.objectEditor.lockToGrid(stringToBoolean(tuple.getString("CHECKBOX_SyncGrid")));
		Reference.objectEditor.setGuidelineVisibility(stringToBoolean(tuple.getString("CHECKBOX_ShowGuidelines")));

        Reference.locatorWindow.showLocator(stringToBoolean(tuple.getString("CHECKBOX_ShowLocator")));        
        
        Reference.displayWindow.showScale(stringToBoolean(tuple.getString("CHECKBOX_ShowScale")));
        
        Reference.renderer.cameraLockedToLocator(stringToBoolean(tuple.getString("CHECKBOX_CAM_LOCATOR")));
        
        // Reached only if every call above returns normally.
        Reference.terminalWindow.unblockMessages();
    }

    /**
     * Replaces this object's guidelines: old rows are deleted first, so a save with zero
     * guidelines leaves none stored.
     */
    public void saveGuidelines(int spaceObjectId)
    {
		// Get a connection to the guidelines table.
		JCTable guidelineTable = new JCTable("guideline");

		// Remove any old records.
		guidelineTable.delete("SPACEOBJECT", "=", "" + spaceObjectId);

		// Save all current records.
		for(int i = 0; i < this.objectEditor.numberOfGuidelines; i++)
		{
			// Inserted as space-separated NAME=value pairs, in the same form JCTable.update takes
			// in saveScreenEnvironment.
			String query = 
                "SPACEOBJECT=" + spaceObjectId + " " +
                "AXIS=" + this.objectEditor.guideline[i].axis + " " +
                "VALUE=" + this.objectEditor.guideline[i].value;

		   guidelineTable.insert(query);
		}
    }
    
    /**
     * Loads the stored guidelines for one space object into objectEditor and replaces its count.
     */
    public void restoreGuidelines(int spaceObjectId)
    {
		// Get a connection to the guidelines table.
		JCTable guidelineTable = new JCTable("guideline");

		// Read the guideline records for this object.
		JCRow[] rows = guidelineTable.select
		(
			"SPACEOBJECT", "=", spaceObjectId
		);

		// The guideline array must hold at least rows.length entries, or the loop throws
		// ArrayIndexOutOfBoundsException. Entries past the new count keep old objects but are not
		// counted.
		this.objectEditor.numberOfGuidelines = rows.length;

		// Restore each guideline record into an array of Guideline
		for(int i = 0; i < this.objectEditor.numberOfGuidelines; i++)
		{
			// Row order comes from the select, so guideline order may differ from the order they
			// were saved in.
			this.objectEditor.guideline[i] =
			new Guideline
			(
				rows[i].getInt("AXIS"),
				rows[i].getFloat("VALUE")
			);
		}
    }
    
    /**
     * Renderer index 0 is the view through X (ZY), 1 through Y (XZ), 2 through Z (XY), matching
     * YZ_VIEW, XZ_VIEW and XY_VIEW.
     */
    public void restoreCamera(JCRow tuple)
    {
        // ----------------------------------------------------------------------------
        // Set 2D rendering scale and offsets for Z Window, Y Window, X Window.
        // ----------------------------------------------------------------------------

        Renderer.scale[2] = tuple.getFloat("XY_SCALE");           // From the viewpoint of the camera, look through Z, to see the X-Y plane.
        // Offsets for index 2 pair with the XY_ columns. Keep each index's scale and both offsets
        // from the same view.
        Renderer.offsetX[2] = tuple.getFloat("XY_OFFSET_X");
        Renderer.offsetY[2] = tuple.getFloat("XY_OFFSET_Y");

        Renderer.scale[1] = tuple.getFloat("XZ_SCALE");           // From the viewpoint of the camera, look through Y, to see the X-Z plane.
        Renderer.offsetX[1] = tuple.getFloat("XZ_OFFSET_X");
        Renderer.offsetY[1] = tuple.getFloat("XZ_OFFSET_Y");

        Renderer.scale[0] = tuple.getFloat("ZY_SCALE");           // From the viewpoint of the camera, look through X, to see the Z-Y plane.
        Renderer.offsetX[0] = tuple.getFloat("ZY_OFFSET_X");
        Renderer.offsetY[0] = tuple.getFloat("ZY_OFFSET_Y");

        // Restored with the camera row, so the movement step follows the saved file.
        Reference.vertexWindow.setMovement(tuple.getFloat("MOVEMENT"));

        // --------------------------- Camera position and orientation -------------------------------------

        Reference.renderer.changeCameraX(tuple.getFloat("CAMERA_X"));
        // Position is set through the renderer's change methods, one axis at a time.
        Reference.renderer.changeCameraY(tuple.getFloat("CAMERA_Y"));
        Reference.renderer.changeCameraZ(tuple.getFloat("CAMERA_Z"));

        Matrix4f cameraRotation = Reference.renderer.getCameraOrientation();

        // DIR1 to DIR9 fill the upper-left 3x3 of the orientation row by row: DIR1 to DIR3 are row
        // 0, DIR7 to DIR9 are row 2.
        cameraRotation.element[0][0] = tuple.getFloat("CAMERA_DIR1");
        cameraRotation.element[0][1] = tuple.getFloat("CAMERA_DIR2");
        cameraRotation.element[0][2] = tuple.getFloat("CAMERA_DIR3");

        cameraRotation.element[1][0] = tuple.getFloat("CAMERA_DIR4");
        cameraRotation.element[1][1] = tuple.getFloat("CAMERA_DIR5");
        cameraRotation.element[1][2] = tuple.getFloat("CAMERA_DIR6");

        cameraRotation.element[2][0] = tuple.getFloat("CAMERA_DIR7");
        cameraRotation.element[2][1] = tuple.getFloat("CAMERA_DIR8");
        cameraRotation.element[2][2] = tuple.getFloat("CAMERA_DIR9");

        // ----------------------------------------------------------------------------
        // Load the color window settings
        //
        // The color window settings were previously saved in the database.
        // ----------------------------------------------------------------------------

        Reference.colorWindow.RED_START = tuple.getInt("RED_START");
        // Each channel has a START and END pair. Colour window text boxes show them only after
        // updateWindow below.
        Reference.colorWindow.RED_END = tuple.getInt("RED_END");
        Reference.colorWindow.GREEN_START = tuple.getInt("GREEN_START");
        Reference.colorWindow.GREEN_END = tuple.getInt("GREEN_END");
        Reference.colorWindow.BLUE_START = tuple.getInt("BLUE_START");
        Reference.colorWindow.BLUE_END = tuple.getInt("BLUE_END");
        Reference.colorWindow.ALPHA_START = tuple.getInt("ALPHA_START");
        Reference.colorWindow.ALPHA_END = tuple.getInt("ALPHA_END");

        // ----------------------------------------------------------------------------------------------------

        Reference.colorWindow.updateWindow();         // Update the values displayed in color window text boxes to reflect
                                                      // saved color window settings just loaded.

        // ----------------------------------------------------------------------------------------------------

		// Restore the scene ambient light settings.
        Reference.scene.lightManager.ambientRed = tuple.getFloat("AMBIENT_RED");
        // These overwrite the 1.5 defaults that LightManager starts with.
        Reference.scene.lightManager.ambientGreen = tuple.getFloat("AMBIENT_GREEN");
        Reference.scene.lightManager.ambientBlue = tuple.getFloat("AMBIENT_BLUE");

		// Restore to last saved rendering mode
		Reference.lightWindow.setRenderingMode(tuple.getInt("RENDERING_MODE"));
    }
}
