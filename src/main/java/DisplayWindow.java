/**
 * Keeps five display flags and a window of matching checkboxes. Each setter stores its flag and
 * rebuilds the window only if it exists, so the boxes show the new state. It then asks for the
 * projective views to redraw next cycle, or the perspective view for stars. drawWindow keeps the
 * current position when it replaces an existing window; destroy saves that position in
 * savedX/savedY (-1 means none) and create restores it. Turning guidelines off stashes the
 * editor's guideline count and zeroes it and the select width; turning them on restores the stash,
 * which is 0 if no off came first.
 */
class DisplayWindow
{

JCWindow window;
private boolean showGrid = true;
private boolean showScale = true;
private boolean showStars = true;
private boolean showGuidelines = true;
private boolean showLocator = true;

/** Constructor. Immediately calls create(). */
public DisplayWindow()
{
  create();
}

/** Checks whether window is created or not */
public boolean isCreated()
{
  return (window != null);
}

/** Toggles whether window is created or not */
public void toggleCreated()
{
  if (isCreated())
    destroy();
  else create();
}

/** Like drawWindow but also restores last position that it was removed
    from if necessary */
public void create()
{
  drawWindow();
  restorePosition();
}

/** Removes the window from the screen and leaves record of where it was
    so that if it is created again it can be restored to the same
    position. */
public void destroy()
{
  if (window != null)
  {
    savedX = window.xPosition;
    savedY = window.yPosition;
    window.destroy(); window = null;
  }
}

private int savedX = -1;
private int savedY = -1;
private int storedNumberOfGuidelines;

private void restorePosition()
{
  if (savedX != -1) window.xPosition = savedX;
  if (savedY != -1) window.yPosition = savedY;
}

public void drawWindow()
{
  int x = 25;
  int y = 25;
  if (window != null)
  {
    x = window.xPosition;
    y = window.yPosition;
    Reference.gui.destroyWindow("DIS");
  }
  window = Reference.gui.addWindow("DIS",
    3,"Display",x,y,78,65, true);

  window.addCheckBox("ShowGrid",3,9,showGrid);
  window.addCheckBox("ShowScale",3,20,showScale);
  window.addCheckBox("ShowStars",3,31,showStars);
  window.addCheckBox("ShowGuidelines",3,42,showGuidelines);
  window.addCheckBox("ShowLocator",3,53,showLocator);

  window.addTextElement("","Grid",15,16,JCColor.lightYellow);
  window.addTextElement("","Origin",15,27,JCColor.lightYellow);
  window.addTextElement("","Starfield",15,38,JCColor.lightYellow);
  window.addTextElement("","Guidelines",15,49,JCColor.lightYellow);
  window.addTextElement("","Locator",15,60,JCColor.lightYellow);

  JCPopupMenu p = new JCPopupMenu(window,"disWindowPopup");
  p.addMenuItem(JCPopupMenuItem.NORMAL,"","Close",
    null,null,null,this,
    JCReflect.getMethod(this,"destroy"),null);

  Environment.windowColors.restoreWindowColor("DIS");

}

public void showGrid(boolean showGrid)
{
  this.showGrid = showGrid;
  if (isCreated())
  {
    drawWindow();
  }
  Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
}
public boolean getShowGrid() {return showGrid; }

public void showScale(boolean showScale)
{
  this.showScale = showScale;
  if (isCreated())
  {
    drawWindow();
  }
  Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
}
public boolean getShowScale() {return showScale; }

public void showStars(boolean showStars)
{
  this.showStars = showStars;
  if (isCreated())
  {
    drawWindow();
  }
  Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
}
public boolean getShowStars() {return showStars; }

public void showGuidelines(boolean showGuidelines)
{
  if (showGuidelines == false)
  {
    storedNumberOfGuidelines = Reference.objectEditor.numberOfGuidelines;
    Reference.objectEditor.numberOfGuidelines = 0;
    Global.guidelineSelectRegionWidth = 0;
  }
  else
  {
    Reference.objectEditor.numberOfGuidelines = storedNumberOfGuidelines;
    Global.guidelineSelectRegionWidth = 8;
  }
  this.showGuidelines = showGuidelines;
  if (isCreated())
  {
    drawWindow();
  }
  Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
}
public boolean getShowGuidelines() {return showGuidelines; }

public void showLocator(boolean showLocator)
{
  this.showLocator = showLocator;
  if (isCreated())
  {
    drawWindow();
  }
  Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
}
public boolean getShowLocator() {return showLocator; }


}
