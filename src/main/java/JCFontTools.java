/**
 * Measures text and draws it into a ScreenData pixel array with a JCFont. renderText is the core:
 * it wraps words to maxWidth, handles '\n' and the "\C" mark, and writes each '1' pixel of a
 * glyph. It also leaves results in static fields: RENDERED_WIDTH and RENDERED_HEIGHT,
 * LAST_CURSOR_X and LAST_CURSOR_Y for CURSOR_POSITION_IN_TEXT, and the text position nearest
 * CURSOR_POSITION_X_APPROX and CURSOR_POSITION_Y_APPROX. So callers set the cursor inputs and BOLD
 * before the call and read the outputs right after it, since the next render overwrites them.
 * heightOfParagraph measures by rendering with a null screen.
 */
public class JCFontTools
{
public static int ADDED_PIXEL_GAP_BETWEEN_LINES = 2;
public static int RENDERED_WIDTH, RENDERED_HEIGHT; // set by renderText()

/**
 * Sums glyph widths without bold's extra pixel, so for widths 5 and 6 "ab" gives 11.
 */
public static int textLengthInPixels(String text, JCFont font)
 {
  if (text == null)
   {
    return 0;
   }
  char[] chars = text.toCharArray();
  int l = 0;
  for (int s = 0; s < chars.length; s++)
   {
    JCCharacter c = font.getCharacter("" + chars[s]);
    l += c.width;
   }
  return l;
 }

/**
 * A null screen renders without drawing. The static outputs are still overwritten, and
 * Environment.screenHasChanged is still set.
 */
public static int heightOfParagraph(String text, JCFont font, int width,
                                    boolean bold)
 {
  if (text == null)
   {
    return 0;
   }
  boolean old_bold = BOLD;
  BOLD = bold;
  renderText(null, text, /*margin*/0, /*margin*/0, font, JCColor.black, width);
  BOLD = old_bold;
  return RENDERED_HEIGHT;
 }

public static int textHeightInPixels(String text, JCFont font)
 {
  if (text == null)
   {
    return 0;
   }
  if (text.equals(""))
   {
    // an empty text is as high as a space
    text = " ";
   }
  char[] chars = text.toCharArray();
  int maxLineHeight = 0;
  JCCharacter c;
  for (int s = 0; s < chars.length; s++)
   {
    c = font.getCharacter("" + chars[s]);
    if (c.lineHeight > maxLineHeight)
     {
      maxLineHeight = c.lineHeight;
     }
   }
  return maxLineHeight;
 }

/**
 * When set, each lit pixel is also drawn one pixel to the right, and each glyph advances one pixel
 * further.
 */
public static boolean BOLD = false;

// input
public static int  CURSOR_POSITION_X_APPROX, CURSOR_POSITION_Y_APPROX;

// output: position in the text nearest to the approximate coordinates
public static int  CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS;
/**
 * Input: the text position whose screen coordinates renderText stores in LAST_CURSOR_X and
 * LAST_CURSOR_Y.
 */
public static int  CURSOR_POSITION_IN_TEXT = 0;

// screen position of CURSOR_POSITION_IN_TEXT found by the last renderText()
public static int  LAST_CURSOR_X;
public static int  LAST_CURSOR_Y;

// put character shapes in the screen bitmap using the font; a space wraps
// the line if the following word doesn't fit into maxWidth, and "\C" draws
// a '|' centered on the current position
public static void renderText(ScreenData screenData, String text,
                              int startX, int startY, JCFont font,
                              JCColor color, int maxWidth)
 {
  if (text == null)
   {
    return;
   }
  char[] chars = text.toCharArray();
  int x = startX;
  int pixel = color.color;
  // y is the bottom row of the current line, because glyph pixels are drawn upward from y - dy.
  int y = startY;
  RENDERED_WIDTH = 0;
  RENDERED_HEIGHT = 0;
  int c_width, c_height;
  JCCharacter c;
  boolean access_rights_center = false; // set while drawing the "\C" mark
  // Counts text positions; a wrapped space and a '\n' each count as one, and "\C" counts as none.
  int position = 0; // cursor position in the text
  int MIN_DIFF = Integer.MAX_VALUE;
  CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS = 0;
  int i = 0, t_l;
  for (; i < chars.length; i++)
   {
    c       = font.getCharacter("" + chars[i]);
    c_height = c.height;
    c_width = c.width;
    if (chars[i] == ' ')
     {
      // move ahead to see how long the next word is
      int fut_length;
      // Sums the widths of the next word up to the next space or the end. A backslash skips itself
      // and the following char, so neither is counted.
      for (t_l = 0, fut_length = 0; t_l + (i + 1) < chars.length; t_l++)
       {
        if (chars[(i + 1) + t_l] == '\\')
         {
          t_l++; continue; // skip the escaped character
         }
        if (chars[(i + 1) + t_l] == ' ')
         {
          break;
         }
        fut_length += font.getCharacter("" + chars[(i + 1) + t_l]).width;
        if (BOLD)
         {
          fut_length++;
         }
       }
      fut_length += font.getCharacter(" ").width;

      // Example: at x - startX = 90 with maxWidth 100, a word of widths 5+5+5 plus a space of 3
      // gives 108, so the line wraps here.
      if ( (x - startX) + fut_length > maxWidth)
       {
        if (x - startX > RENDERED_WIDTH)
         {
          RENDERED_WIDTH = x - startX;
         }
        x = startX;
        y += font.getCharacter("a").lineHeight +
             JCFontTools.ADDED_PIXEL_GAP_BETWEEN_LINES;
        // The undrawn space still uses a position, so positions keep matching text indices.
        position++;
        continue; // the space at the line break is not drawn
       }
     }
    // '\n' only moves to the next line; the later checks skip drawing and advancing for it.
    if (chars[i] == '\n')
     {
      x = startX;
      y += font.getCharacter("a").lineHeight;
      y += JCFontTools.ADDED_PIXEL_GAP_BETWEEN_LINES;
      position++;
     }

    if (chars[i] == '\\' && i + 1 < chars.length && chars[i + 1] == 'C')
     {
      i++; // skip the 'C'
      c = font.getCharacter("" + '|');
      c_height = c.height;
      c_width  = c.width;
      access_rights_center = true;
      // The '|' is drawn shifted left by half its width, and x moves back by the same half
      // afterwards, so the mark takes no horizontal space.
      x -= c_width / 2;
     }
    // This catches single glyphs that don't fit even when no space came before them.
    if (!access_rights_center && (x - startX) + c_width > maxWidth)
     {
       x = startX;
       y += font.getCharacter("a").lineHeight;
       y += JCFontTools.ADDED_PIXEL_GAP_BETWEEN_LINES;
     }
    // find the text position nearest to the approximate cursor coordinates
         if (CURSOR_POSITION_Y_APPROX >= y - font.getCharacter("a").lineHeight
          &&
         CURSOR_POSITION_Y_APPROX <= y + 1)
          {
           // Within the line's band, the glyph's left edge stands for this position and its right
           // edge for the next. The nearer edge to the approximate x wins.
           if (distance(CURSOR_POSITION_X_APPROX, x) < MIN_DIFF)
            {
             CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS = position;
          MIN_DIFF = distance(CURSOR_POSITION_X_APPROX, x);
            }
           if (chars[i] != '\n' && distance(CURSOR_POSITION_X_APPROX, x + c_width) < MIN_DIFF)
            {
             CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS = position + 1;
          MIN_DIFF = distance(CURSOR_POSITION_X_APPROX, x + c_width);
            }
          }
    if (chars[i] != '\n')
     {
      if (CURSOR_POSITION_IN_TEXT == position)
       {
        LAST_CURSOR_X = x;
        LAST_CURSOR_Y = y;
       }
      if (screenData != null)
       {
        // Pixels past the screen edge throw; the catch ends the current glyph only, and rendering
        // goes on with the next char.
        try {
      char[][] bitmap = c.bitmap;
      for (int dy = 0; dy < c_height; dy++)
       {
        for (int dx = 0; dx < c_width; dx++)
         {
    if (bitmap[dy][dx] == '1')
     {
        screenData.point[y-dy][x+dx] = pixel;
        if (BOLD)
         {
          screenData.point[y-dy][x+dx+1] = pixel;
         }
     }
         }
       }
        }
        catch (Exception e)
         {
          Debug.println("Text rendering out of range in renderText().");
         }
       }
      if (!access_rights_center)
       {
        x += c_width;
        if (BOLD)
         {
          x++;
         }
        position++;
       }
      else
       {
        x += c_width / 2;
        access_rights_center = false;
       }
     }
   }
   // This is set even when screenData is null.
   Environment.screenHasChanged = true;
  // Example: two lines where "a" has line height 8 and the gap is 2 give y = startY + 10, so the
  // height is 18.
  RENDERED_HEIGHT = y - startY
                  + font.getCharacter("a").lineHeight;
  if (x - startX > RENDERED_WIDTH)
   {
    RENDERED_WIDTH = x - startX;
   }
  // A click below the last line maps to the end of the text.
  if (CURSOR_POSITION_Y_APPROX > y)
   {
    CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS = position;
   }
 }

private static int distance(int x1, int x2)
 {
  return x1 > x2 ? x1 - x2 : x2 - x1;
 }

} // end
