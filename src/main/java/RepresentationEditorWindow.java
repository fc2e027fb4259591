/*
 * Shows the transformation matrix of the one active, non-direct representation as a 4x4 grid of
 * editable text areas, with a right-click menu. drawWindow rebuilds the whole window on each call,
 * keeping the position of the window it replaces. Each text area carries the representation and
 * its grid column and row, so textAreaSubmitted can write a parsed value back into the matrix,
 * redraw and ask the view windows to update. destroy stores the window position in savedX and
 * savedY, and create restores it on the next open.
 */
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.Vector;

/**
 * Window that allows "manual" editing of the transformation matrix of the
 * single active representation on the model.
 */

class RepresentationEditorWindow
{
  /**
   * Null whenever the window is not on screen; isCreated and update depend on this.
   */
  JCWindow window;
  
  //----------------//
  // Constructors   //
  //----------------//
  
  /** Default constructor. Creates the window. */
  
  public RepresentationEditorWindow()
  {
    create();
  }
  
  //----------------//
  // Public methods //
  //----------------//

  /**
   * Is the window currently on-screen?
   */
  
  public boolean isCreated()
  {
    return window != null;
  }
  
  /** If the window is created, destroy it; otherwise, create it. */
  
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
    // Must follow drawWindow, because restorePosition writes into the window that drawWindow has
    // just built.
    restorePosition();
  }
  
  public void createAndFetch()
  {
    create();
    // After drawing, moves the "MAT" window to the last mouse-click point and raises it above
    // other windows.
    Reference.gui.changeWindowPosition(
                  "MAT",
                  Environment.mouseXLastClicked,
                  Environment.mouseYLastClicked,
                  -1,
                  -1,
                  true);
    window.moveToTop();
  }
  
  public void destroy()
  {
    if (window != null)
    {
      // The position is stored before the window is destroyed, so a later create reopens it in the
      // same place.
      savedX = window.xPosition;
      savedY = window.yPosition;
      window.destroy();
      window = null;
    }
  }
  
  /**
   * Redraws only a window that is already shown, so a closed window is not reopened by updates.
   */
  public void update()
  {
    if (isCreated())
      drawWindow();
  }

  //---------------------//
  // Private data fields //
  //---------------------//
  
  private int savedX = -1;
  /**
   * -1 in either coordinate means no position has been saved yet.
   */
  private int savedY = -1;
  
  //-------------------//
  // Private methods   //
  //-------------------//

  private void restorePosition()
  {
    // Each coordinate is restored on its own, so only a saved one overrides the default of 25 set
    // by drawWindow.
    if (savedX != -1)
      window.xPosition = savedX;
    if (savedY != -1)
      window.yPosition = savedY;
  }
  
  public void drawWindow()
  {
    int windowX = 25, windowY = 25;
    String[] resultLabelOfRow = {"[ x' ]", "[ y' ]", "[ z' ]", "[    ]"};
    String[] inputLabelOfRow = {"[ x ]", "[ y ]", "[ z ]", "[ 1 ]"};
    JCFont serif8_font = Reference.virtualScreen.serif8_font; //alias

    // On a redraw, the current position is kept and the old window is destroyed before the new one
    // is added under the same name.
    if (window != null)
    {
      windowX = window.xPosition;
      windowY = window.yPosition;
      Reference.gui.destroyWindow("MAT");
    }

    window = Reference.gui.addWindow("MAT",
                                     3,
                                     "Representation Matrix Editor",
                                     windowX,
                                     windowY,
                                     388,
                                     120,
                                     true);
    Environment.windowColors.restoreWindowColor("MAT");
    // Null if no representation is active, if more than one is, or if an active one is direct; the
    // help text below is then shown in place of the grid.
    PolygonGroupRepresentation activeRepresentation =
      getSingleActiveTransposedRepresentation();
    JCPopupMenu menu = new JCPopupMenu();
    // The representation is passed as the only argument to resetMatrix and invertMatrix when their
    // menu items are chosen.
    Object [] noOptions = {activeRepresentation};
    
    if (activeRepresentation == null)
    {
      window.addTextBlock("",
                          "To edit the matrix for a Representation " +
                          "you must select exactly one Representation from the " +
                          "Object Browser. The Representation that you select " +
                          "must not be a Direct Representation.\n\n" +
                          (Reference.helpBrowser.isHelpEnabled() ?
                           "For help, please right-click " +
                           "this window and select 'help'." : ""),
                          7,
                          31,
                          serif8_font,
                          new JCColor(255,255,255,255),
                          378);
    }
    else
    {
      window.addTextBlock("",
                          "Active Representation: " + 
                          activeRepresentation.name,
                          7,
                          31,
                          serif8_font,
                          new JCColor(255,255,255,255),
                          378);

      //  The matrix is displayed transposed, so that each column of
      //  text areas shows element[column][...] of the matrix.
      //
      Matrix4f m = activeRepresentation.transformationMatrix;
      DecimalFormat format;

      window.addTextBlock("", "=", 41, 88, serif8_font,
                          new JCColor(255,255,255,255), 999);
      
      // Grid row i puts its text areas at y = 29 + i*22 and its labels 26 lower; for row 1 that is
      // 51 and 77.
      for (int i=0; i<4; i++)
      {
        window.addTextBlock("",
                            resultLabelOfRow[i],
                            7, 29 + i*22 + 26,
                            serif8_font,
                            new JCColor(255,255,255,255),
                            999);

        window.addTextBlock("",
                            inputLabelOfRow[i],
                            370, 29 + i*22 + 26,
                            serif8_font,
                            new JCColor(255,255,255,255),
                            999);
        
        for (int j=0; j<4; j++)
        {
          // Grid column j, row i shows element[j][i], so row 0, column 3 shows element[3][0].
          float rawValue = m.element[j][i]; //transposed
          
          // Values below 100000 get five decimals (1.5 becomes "1.50000"); larger ones get none
          // (250000 stays "250000"). Every negative value takes the first branch.
          if (rawValue < 100000)
            format = new DecimalFormat("#0.00000");
          else
            format = new DecimalFormat("#");
          // format writes its text into buffer; the FieldPosition is needed by that overload of
          // format.
          FieldPosition fp = new FieldPosition(0);
          StringBuffer buffer = new StringBuffer();
          format.format(rawValue, buffer, fp);
          // Columns start at x = 60 + j*74 and are 70 wide, so column 3 starts at 282.
          JCTextArea textArea = window.addTextArea
                                    (
                                    "", //no label
                                    60 + j*74,
                                    29 + i*22,
                                    70,
                                    1,
                                    serif8_font,
                                    buffer.toString()
                                    );
          textArea.objectContainingTextAreaSubmittedMethod = this;
          // The Vector holds the representation, j and i, in the order in which textAreaSubmitted
          // reads them at indexes 0, 1 and 2.
          textArea.generalPurposeObject = new Vector();
          ((Vector)(textArea.generalPurposeObject))
            .add(activeRepresentation);
          ((Vector)(textArea.generalPurposeObject))
            .add(new Integer(j));
          ((Vector)(textArea.generalPurposeObject))
            .add(new Integer(i)); //transposed
        }
      }
      // Reset and Invert are offered only when there is a representation to act on.
      menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Reset",
                       null, null, null, this,
                       JCReflect.getMethod(this,
                                           "resetMatrix",
                                           activeRepresentation),
                       noOptions);
      menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Invert",
                       null, null, null, this,
                       JCReflect.getMethod(this,
                                           "invertMatrix",
                                           activeRepresentation),
                       noOptions);
      menu.addMenuItem();
    }
    menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Affine Transformations",
                     null, null, null, Reference.transformWindow,
                     JCReflect.getMethod(Reference.transformWindow,
                                         "createAndFetch"),
                     null);
    menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Show Object Browser",
                     null, null, null, Reference.objectBrowser,
                     JCReflect.getMethod(Reference.objectBrowser,
                                         "createAndFetch"),
                     null);
    menu.addMenuItem();
    // The help page name is passed as the argument to helpBrowser.
    Object[] options = {"representationEditor.html"};
    menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Help",
                     null, null, null, Reference.helpBrowser,
                     JCReflect.getMethod(Reference.helpBrowser,
                                         "helpBrowser", ""),
                     options);
    menu.addMenuItem();
    menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close",
                     null, null, null, this,
                     JCReflect.getMethod(this, "destroy"),
                     null);
    window.rightClickPopupMenu = menu;
  }

  /**
   * Resets the matrix in place, then redraws the grid and asks the view windows to update on the
   * next cycle.
   */
  public void resetMatrix(PolygonGroupRepresentation r)
  {
    r.transformationMatrix.reset();
    drawWindow();
    Environment.viewWindowsRequestedForUpdateNextCycle();
  }
	
  public void invertMatrix(PolygonGroupRepresentation r)
  {
    // The result is checked before it replaces the stored matrix, so a failed inversion leaves the
    // matrix unchanged.
    Matrix4f p = r.transformationMatrix.inverse();

    // An infinite or undefined element means the inversion failed.
    if (Math.abs(p.element[0][0]) < Float.MAX_VALUE)
    {
      r.transformationMatrix = p;
      drawWindow();
      Environment.viewWindowsRequestedForUpdateNextCycle();
    }
    else
    {
      Reference.alertManager.messageQueued
        ("This matrix is not invertable because " +
         "the determinant is zero.");
    }
  }

  //  This method returns either a single selected active Representation
  //  or null, if either 1. there are more than one selected active
  //  Representations, 2. there are no selected active Representations,
  //  or 3. an active Representation is a Direct Representation.
  //
  public PolygonGroupRepresentation getSingleActiveTransposedRepresentation()
  {
    // Returns null as soon as any active representation is direct, even if another active one
    // would qualify.
    PolygonGroupRepresentation r;
    Vector allRepresentations = PolygonGroupRepresentation.
      allPolygonGroupRepresentations(Reference.model3DMatrix);
    PolygonGroupRepresentation singleActiveRepresentation = null;
    int numberOfActiveRepresentations = 0;
    
    for (int i=0; i<allRepresentations.size(); i++)
    {
      r = ((PolygonGroupRepresentation)(allRepresentations.elementAt(i)));
      
      if (r.active)
      {
        if (r.isDirectRepresentation()) // cannot edit "direct"
          return null;
        numberOfActiveRepresentations ++;
        singleActiveRepresentation = r;
      }
    }
    if (numberOfActiveRepresentations == 1)
      return singleActiveRepresentation;
    else
      return null;
  }

  /**
   * x is the grid column and y the grid row of the edited text area, as stored by drawWindow.
   */
  public void textAreaSubmitted(JCTextArea textArea)
  {
    Vector generalPurposeObject = (Vector)(textArea.generalPurposeObject);
    PolygonGroupRepresentation activeRepresentation =
      ((PolygonGroupRepresentation)(generalPurposeObject.elementAt(0)));
    int x = ((Integer)(generalPurposeObject.elementAt(1))).intValue();
    int y = ((Integer)(generalPurposeObject.elementAt(2))).intValue();

    // Row 3 is the bottom grid row (element[x][3]). Edits there are refused, and the redraw puts
    // the stored value back in the text area.
    if (y == 3)
    {
      //  The lower row must retain 0s to avoid space distortion.
      //  After the redrawing, it will have whatever value was saved
      //  previously at that position.
      //
      if (x == 3)
        Reference.alertManager.messageQueued
          ("The position 4, 4 value must be kept as 1 to avoid space distortion.");
      else
        Reference.alertManager.messageQueued
          ("The lower row must retain 0s to avoid to avoid space distortion");
      drawWindow();
    }
    else
    {
      float value;
      
      try
      {
        // A value that does not parse is reported, and the redraw shows the old value again; the
        // method returns without asking the views to update.
        value = Float.parseFloat(textArea.getText());
      }
      catch (Exception e)
      {
        Reference.alertManager.messageQueued
          ("Invalid matrix element '" +
           textArea.getText() +
           "'. The original value " +
           "will be retained.");
        drawWindow();
        return;
      }
      // Editing grid row 0, column 3 writes element[3][0], matching the transposed display.
      activeRepresentation.transformationMatrix.element[x][y] = value;
      drawWindow();
      Environment.viewWindowsRequestedForUpdateNextCycle();
    }
  }
}
