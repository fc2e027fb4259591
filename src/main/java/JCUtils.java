/*
 * Keeps, for each screen row, a sorted list of disjoint horizontal segments, stored as left/right
 * pairs in one flat int array; scanLineLength holds how many numbers each row uses.
 * addSegmentToScanLine inserts a segment in order, or merges it with every segment it overlaps or
 * touches. initialize must run before any add, because it allocates the shared static tables, and
 * resetMultiSegmentScanLine empties all rows between uses. The remaining methods print rows and
 * run a merge and timing check.
 */
import java.util.Date;
import java.util.Arrays;

//scanLineLength[] are in terms of the number of *numbers* in multiSegmentScanLine[][]
//e.g. if scanLineLength[8]=2, see multiSegmentScanLine[8][0] & [1] for the extreme left & right x-coords
//of the scan line.

class JCUtils
{  
  /**
   * Five spare rows beyond the screen height; addSegmentToScanLine ignores rows outside 0..maxY-1.
   */
  final static int maxY = Global.screenResolutionY + 5;
  static int[][] multiSegmentScanLine;  
  static int[] scanLineLength;
  
  public JCUtils ()
  {  
    initialize();  
  }
  
  public static void initialize()
  {
    // Room for 40 segments per row at first; a full row doubles in length when a new segment must
    // be inserted.
    multiSegmentScanLine = new int[maxY][2 * 40]; 
    scanLineLength = new int[maxY];
    overlappingSegment = new int[40];
    resetMultiSegmentScanLine();
  }
  
  public static void resetMultiSegmentScanLine()
  {  
    // Only the lengths are zeroed; old coordinates stay in place but lie beyond each row's length
    // and are never read.
    for (int i = 0; i < maxY; i++) scanLineLength[i] = 0;
  }
  
  /**
   * Scratch list of the starting indexes of the segments that overlap the one being added; it must
   * hold one entry for each possible pair in a row.
   */
  static int[] overlappingSegment;
  
  public static void addSegmentToScanLine(int y, int leftX, int rightX)
  {
    if (y < 0 || y > scanLineLength.length - 1) return;
    if (scanLineLength[y] == 0)
    {
      scanLineLength[y] = 2; 
      multiSegmentScanLine[y][0] = leftX;
      multiSegmentScanLine[y][1] = rightX;
      return;
    } 
    int numberOfOverlappingSegments = 0;
    int j, k;
    int insertPosition = 0;
    boolean itOverlaps;
    for (j = 0; j < scanLineLength[y]; j+=2)
    {  
      itOverlaps = false;
      // Since pairs are sorted by left edge, this ends as the index just after the last pair that
      // starts left of leftX, which is the slot that keeps the row sorted.
      if (leftX > multiSegmentScanLine[y][j]) insertPosition = j+2;
      // The plus and minus one make touching segments merge too, e.g. (40,60) and (61,62) become
      // (40,62).
      if (multiSegmentScanLine[y][j+1] + 1 >= leftX && multiSegmentScanLine[y][j] - 1 <= rightX)
        itOverlaps = true;
      if (itOverlaps) // then expand this to contain both segments
      {
        overlappingSegment[numberOfOverlappingSegments++] = j;
      }  
    }
    // Overlapping pairs are consecutive, so they collapse into one pair at the first index,
    // running from the smaller left edge to the larger right edge of the last pair; later pairs
    // shift left over the freed slots. For example, (2,5),(10,20),(30,40) plus (6,31) overlaps all
    // three: movementRequired is 4 and the row becomes (2,40) with length 2.
    if (numberOfOverlappingSegments > 0)
    {
      j = overlappingSegment[0];      
      int leftExtreme = Math.min(leftX, multiSegmentScanLine[y][j]);
      int rightExtreme =Math.max(rightX, multiSegmentScanLine[y][overlappingSegment[numberOfOverlappingSegments-1]+1]);
      int movementRequired = numberOfOverlappingSegments*2 - 2;
      for (k = j+2; k < scanLineLength[y] - movementRequired; k++)
        multiSegmentScanLine[y][k] = multiSegmentScanLine[y][k + movementRequired];
      multiSegmentScanLine[y][j+0] = leftExtreme;
      multiSegmentScanLine[y][j+1] = rightExtreme;
      scanLineLength[y] -= movementRequired;
    }
    else  // Just add this new segment
    {
      // The row grows before inserting, and the scratch array grows to match, so a later merge can
      // record every pair.
      if (scanLineLength[y] + 2 > multiSegmentScanLine[y].length)
        multiSegmentScanLine[y] = Arrays.copyOf(multiSegmentScanLine[y], multiSegmentScanLine[y].length * 2);
      if (overlappingSegment.length < multiSegmentScanLine[y].length / 2)
        overlappingSegment = Arrays.copyOf(overlappingSegment, multiSegmentScanLine[y].length / 2);
      // Shifts pairs from insertPosition one pair to the right, working from the end so nothing is
      // overwritten.
      for (j = scanLineLength[y]-1; j >= insertPosition; j--)
        multiSegmentScanLine[y][j+2] = multiSegmentScanLine[y][j];
      multiSegmentScanLine[y][insertPosition+0] = leftX; 
      multiSegmentScanLine[y][insertPosition+1] = rightX;
      scanLineLength[y] += 2;
    }
  } 
  
  public static void outputSample(int number)
  {
    // Prints rows evenly spaced; e.g. with maxY 485 and number 5 the step is 98.
    for (int y = 0; y < maxY; y += 1 + maxY/number)
    {
     displayScanLine(y); 
    }
  }
  
  public static void displayScanLine(int scanLine)
  {
    Debug.println("Line " + scanLine + " : ");
    for (int j = 0; j < scanLineLength[scanLine]; j += 2)
      Debug.println("(" + multiSegmentScanLine[scanLine][j] + ", " + multiSegmentScanLine[scanLine][j+1] + ") ");
    Debug.println("");
  }
  
  public void multiSegmentScanLineTest()
  {
    addSegmentToScanLine(1, 40, 50); displayScanLine(1);
    addSegmentToScanLine(1, 40, 60); displayScanLine(1);
    addSegmentToScanLine(1, 40, 60); displayScanLine(1); // Should not change anything
    addSegmentToScanLine(1, 61, 62); displayScanLine(1);
    addSegmentToScanLine(1, 64, 66); displayScanLine(1);
    addSegmentToScanLine(1, 2, 5); displayScanLine(1);
    addSegmentToScanLine(1, 3, 28); displayScanLine(1);
    addSegmentToScanLine(1, 28, 29); displayScanLine(1);
    addSegmentToScanLine(1, 100, 110); displayScanLine(1);
    addSegmentToScanLine(1, 80, 85); displayScanLine(1);
    addSegmentToScanLine(1, 90, 105); displayScanLine(1);
    addSegmentToScanLine(1, 90, 110); displayScanLine(1);
    addSegmentToScanLine(1, 150, 160); displayScanLine(1);
    addSegmentToScanLine(1, 180, 190); displayScanLine(1);
    addSegmentToScanLine(1, 77, 179); displayScanLine(1);
    addSegmentToScanLine(1, 60, 100); displayScanLine(1);
    Debug.println("\nExtreme case time test.");
    Debug.println("Start - now!");
    // Date.getTime counts milliseconds, so the elapsed value below is in milliseconds.
    long startTime = new Date().getTime();
    int x, x2;
    for (int loop = 0; loop < 20000; loop++)
    {
      x = (int) (Math.random() * 600);
      x2 = x + (int) (Math.random() * 400);
      for (int scanLine = 0; scanLine < 300; scanLine++)
        addSegmentToScanLine(scanLine, x, x2);      
    }
    long endTime = new Date().getTime();
    long microSecondTimeTaken = endTime - startTime;
    // Computed as 1000 divided by the elapsed milliseconds, times 500; an elapsed time of 0 gives
    // infinity through float division.
    float theFrameRate = 1000.0f / (float) microSecondTimeTaken * 500;
    Debug.println("Finished... now!");
    Debug.println("Without the other work for each frame, frame rate = " + theFrameRate + "fps."); 
   
  }
  
  public static void main(String[] arguments)
  {                             
    // The constructor calls initialize, which allocates the tables the test writes to.
    new JCUtils().multiSegmentScanLineTest(); 
  }
}
