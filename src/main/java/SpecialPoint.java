/*
 * Holds a named, coloured 3D point owned by a ModelFolder. Changing its visibility, position or
 * colour asks the projective view windows to redraw on the next cycle. A static helper walks a
 * matrix's folders and gathers their points.
 */
import java.util.Vector;

class SpecialPoint
{
	public String name;
	public long id;
	public ModelFolder parent;
	private boolean visibility;
	public float x;
	public float y;
	public float z;
	public int red;
	public int green;
	public int blue;
	
	public SpecialPoint(ModelFolder parent, String name, boolean visibility, float x, float y, float z, int red, int green, int blue)
	{
		this.parent = parent;
		// The id is drawn at random rather than passed in.
		this.id = NumberTools.randomLong();
		this.name = name;
		this.visibility = visibility;
		this.x = x;
		this.y = y;
		this.z = z;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public boolean visibility()
	{
		return this.visibility;
	}
	
	public boolean isVisible()
	{
		return this.visibility;
	}
	
	public boolean isHidden()
	{
		return this.visibility == false;
	}
		
	public void visibility(boolean visibility)
	{
		this.visibility = visibility;
		// The object browser is refreshed only when one exists.
		if (Reference.objectBrowser != null) Reference.objectBrowser.update();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}
	
	public void toggleVisibility()
	{
		// Goes through the setter so its refresh side effects run.
		this.visibility(!this.visibility());
	}
		
	public void setPositionToLocatorPosition()
	{
		// Reference.locatorWindow must be set before this is called.
		this.x = Reference.locatorWindow.x;
		this.y = Reference.locatorWindow.y;
		this.z = Reference.locatorWindow.z;
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}
			
	public void setColor(JCColor color)
	{
		this.red = color.red();
		this.green = color.green();
		this.blue = color.blue();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}
	
	public static Vector getAllSpecialPoints(Model3DMatrix matrix) 
	{
		Vector result = new Vector();
		PolygonIterator polygonIterator = new PolygonIterator(
				matrix,
				PolygonIterator.ALL_POLYGON_GROUPS);
		// Runs until nextModelFolder returns null, so every element of each folder's specialPoints
		// must be a SpecialPoint for the cast to succeed.
		while (true)
		{
			ModelFolder folderNode = polygonIterator.nextModelFolder();
			if (folderNode == null) break;
			for (int ii = 0; ii < folderNode.specialPoints.size(); ii++)
			{
				result.add((SpecialPoint)folderNode.specialPoints.elementAt(ii));
			}
		}
		return result;
	}
}
