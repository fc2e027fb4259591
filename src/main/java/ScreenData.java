/**
 * Holds an int grid sized point[height][width], indexed by row then column, plus its dimensions
 * and a description.
 */
class ScreenData
{
  public int point[][];
  public int width, height;
  public String description;
  
  public ScreenData(int width, int height, String description)
  {
    this.description = description;
    point = new int[height][width];
    this.width = width;
    this.height = height;
  }
}
