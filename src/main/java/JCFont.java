/*
 * Loads a bitmap font from a text file into a table that maps each symbol string to its
 * JCCharacter. Lookups fall back to the character stored under "null" when a symbol is missing. If
 * the file can't be opened, or a line height is not a number, or a glyph reaches 32 rows,
 * characters is set to null, and notInstalled() reports that. main prints chosen glyphs as '.' and
 * '#' grids.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

class JCFont
{
Hashtable characters = new Hashtable(125, 0.85f);

public JCCharacter getCharacter(String chrStr)
 {
  // This returns null when the symbol is missing and the font also has no "null" entry.
  JCCharacter c = (JCCharacter) characters.get(chrStr);
  if (c != null)
   {
    return c;
   }
  return symbolForNotFound();
 }

// character stored under the symbol "null", used for missing symbols
public JCCharacter symbolForNotFound()
 {
  return (JCCharacter) characters.get("null");
 }

// characters is set to null when loading the font failed
public boolean notInstalled()
 {
  if (characters == null)
   {
    return true;
   }
  return false;
 }

public static void main(String[] ps)
 {
  // At least a font file name and one symbol are needed.
  if (ps.length < 2)
   {
    System.out.println("To test characters use the following format:\n" +
     "\njava JCFont file [symbol] {..symbol}\n\n" +
     "For example: c:\\jdk1.4.0\\bin\\java JCFont FixedWidthSmall.jcf a b c");
    System.exit(1);
   }
  JCFont font = new JCFont(ps[0]);
  for (int i = 1; i < ps.length; i++)
   {
    // error catching test example
    if (font.notInstalled())
     {
      System.out.println("An error with the font installation was caught " +
                         "successfully using the notInstalled() method");
      System.exit(1);
     }
    font.characters.size();
    JCCharacter c = font.getCharacter(ps[i]);
    if (c == null)
     {
      System.out.println("\nCharacter '" + ps[i] + "' not covered in " + ps[0]);
     }
    else
     {
      int x, y;
      System.out.println("\nBitmap for the letter '" + ps[i] + "', height " + c.lineHeight + ":");
      // Rows are stored bottom row first, so counting y downward prints the glyph top row first.
      for (y = c.height-1; y >= 0; y--)
       {
        for (x = 0; x < c.width; x++)
         {
          if (c.bitmap[y][x] == '0')
           {
            System.out.print(".");
           }
          else
           {
            System.out.print("#");
           }
         }
        System.out.println("");
       }
     }
   }
 }

public JCFont(String filename)
 {
  // for each symbol the font file holds a line with the symbol, a line
  // with its line height and then the bitmap rows, top row first, ended
  // by a row starting with '.'
  loadFont(filename);
 }

private void loadFont(String filename)
 {
  // Holds one glyph in file order before it is flipped; glyphs are limited to 32 rows by 32
  // columns.
  char tempBitmap[][] = new char[32][32];
  int x = 0, y = 0, maxY = 0, w = 0, h = 0;
  String symbol, height;

  RandomAccessFile f;
  try
   {
    f = new RandomAccessFile(filename, "r");
   }
  catch (IOException e)
   {
    Debug.error("Font file not found: " + filename);
    characters = null;
    return;
   }
  // Each pass reads one glyph: its symbol line, its line-height line, then its rows. It stops
  // quietly at end of file.
  while (true)
   {
    try
     {
      symbol = f.readLine();
     }
    catch (Exception e)
     {
      break;
     }
    if (symbol == null)
     {
      break;
     }
    try
     {
      height = f.readLine();
     }
    catch (Exception e)
     {
      break;
     }
    if (height == null)
     {
      break;
     }
    try
     {
      y = Integer.parseInt(height);
      h = 0;
      w = 0;
      maxY = 0;
     }
    catch (Exception e)
     {
      Debug.error("Bad format in " + filename + ", symbol '" + symbol + "'. " +
                  "Line height '" + height + "' is not an integer.");
      characters = null;
      return;
     }
    while (h < 32)
     {
      char[] chars;
      try
       {
        // At end of file readLine returns null and toCharArray throws, so loading ends. Glyphs
        // stored so far stay in the table; the glyph being read is dropped.
        chars = f.readLine().toCharArray();
       }
      catch (Exception e)
       {
        return;
       }
      if (h == 0)
       {
        // The width is taken from the first row's length; later rows are copied only up to that
        // width.
        w = chars.length;
       }
      if (chars[0] == '.')
       {
        maxY = h;
        break;
       }
      for(x = 0; x < w; x++)
       {
        tempBitmap[h][x] = chars[x];
       }
      h++;
     }
    // Reaching 32 means no '.' row was seen in time. The whole font is then discarded.
    if (h == 32)
     {
      Debug.error("Error loading font " + filename + ", symbol '" + symbol + "'. " + 
                  "Size exceeds " + h + ".");
      characters = null;
      return;
     }
    // Arguments are width w, row count maxY and the parsed line height, which is held in y.
    JCCharacter character = new JCCharacter(w, maxY, y); // create char
    char[][] bitmap = character.bitmap;

    // rows are stored bottom row first
    for(y = 0; y < maxY; y++)
     {
      for(x = 0; x < w; x++)
       {
        // The rows are flipped: with maxY 3, file row 0 (the top) lands in bitmap[2] and file row
        // 2 in bitmap[0].
        bitmap[maxY-y-1][x] = tempBitmap[y][x];
       }
     }
    // A symbol that appears twice keeps only its later glyph.
    characters.put(symbol, character);
   }
 }
}
