/**
 * Maps a char to a fixed 7-by-5 monochrome glyph stored as a 35-character string of '0' and '1',
 * read row by row. It also exposes the grid size so callers can lay the glyph out. The class is
 * abstract and every member is static, so it is used only through class-level calls. getCharacter
 * is the single lookup, and characterExists is built on it. The size queries return shared
 * constants, so every glyph reports the same width and height.
 */
abstract class JCFont_Sans8
{

  /**
   * rows times cols gives 35, the length every glyph string must have; the pixel at row r, column
   * c sits at index r * cols + c, so row 2, column 3 is index 13.
   */
  public final static int rows = 7;
  public final static int cols = 5;
  public final static int defaultSpacing = 6;
  public final static int defaultHeight = 10;
  
  /**
   * Returned for any char with no case in getCharacter; it has the same 35-pixel layout, so a
   * caller can draw it like any glyph, and characterExists relies on this exact reference.
   */
  final static String badCharacter = 
 "11111100011000110001100011000111111";

  /**
   * Control codes 1 to 4 select the arrow glyphs, letting a caller embed an arrow inside an
   * ordinary String; none of them collides with a printable case in the switch.
   */
  final static char UP    = (char) 1;
  final static char DOWN  = (char) 2;
  final static char LEFT  = (char) 3;
  final static char RIGHT = (char) 4;
  

/*
 * use this to check whether the Character exists
 */
public static boolean characterExists (char c)
{
  // Compares references, not contents: the unmatched path returns this very field, and no case
  // literal has the same text, so every listed char gives true, including blank ones such as ' '
  // and '~'.
  return getCharacter (c) != badCharacter;
}


public static int getWidth (char c)
{
    	// The font is fixed-width, so c is ignored and every char, listed or not, reports 5.
    	return cols;    
}


/*
 * This font is created in 7 rows
 */
public static int getHeight (char c)
{
  // The argument has no effect, and the result is the grid height of 7, not defaultHeight.
  return rows;  
}


/*  
 * Returns the character as a string of rows * cols pixels, row by row.
 * Unknown characters give badCharacter.
 */

public static String getCharacter (char c)
{
// The switch has no default branch, so this starting value is what any unlisted char returns.
String theCharacter=badCharacter;

  // Each case assigns one 35-character literal and breaks. Upper- and lower-case letters have
  // separate entries, and chars such as '"', '#', '&', '?', '[', ']', '^', '`', '{' and '}' fall
  // back to badCharacter.
  switch(c)
  	{	
case ' ':
theCharacter="00000000000000000000000000000000000" ;break;
case '!':
theCharacter="00100001000010000100000000010000100" ;break;
 
case '$':
theCharacter="00100011101000001110000010111000100";break;

case '%':  /* % character */
theCharacter="10000000010001000100010001000000001";break;
 
case '\'':
theCharacter="01000010000000000000000000000000000";break;

case '(':  
theCharacter="00100010000100001000010000100000100";break;

case ')':  
theCharacter="00100000100001000010000100001000100";break;

case '*':
theCharacter="00000101010111011111011101010100000";break;

case '+':
theCharacter="00000001000010011111001000010000000";break;

case ',':  
theCharacter="00000000000000000000000000010001000";break;

case '-':  
theCharacter="00000000000000001110000000000000000";break;

case '.':  
theCharacter="00000000000000000000000000000001000";break;

case '/':        
theCharacter="00000000010001000100010001000000000";break;	

case '0':
theCharacter="01110100011000100000100011000101110";break;

case '1':	/* number 1 */
theCharacter="00010000100001000010000100001000010";break;

case '2':  
theCharacter="01110000010000101110100001000001110";break;

case '3':  
theCharacter="01110000010000101110000010000101110";break;

case '4':  /* 4 */
theCharacter="00000100011000101110000010000100001";break;

case '5':  
theCharacter="01110100001000001110000010000101110"; break;

case '6':  /* 6 */
theCharacter="01110100001000001110100011000101110";break;

case '7':  
theCharacter="01110000010000100000000010000100000";break;

case '8':  
theCharacter="01110100011000101110100011000101110";break;

case '9':  
theCharacter="01110100011000101110000010000101110";break;

case ':':  
theCharacter="00000000000010000000001000000000000";break;

case ';':  
theCharacter="00000000000010000000001000100000000";break;

case '<':  
theCharacter="00000001000100010000010000010000000";break;

case '=':  
theCharacter="00000000000111000000011100000000000";break;

case '>':  
theCharacter="00000001000001000001000100010000000";break;

case '@':
theCharacter="00000011101000110101100111000001110";break;

case 'A': 
theCharacter="01110100011000111111100011000110001";break;

case 'B':
theCharacter="11110100011000111110100011000111110";break;

case 'C':  
theCharacter="01110100011000010000100001000101110";break;

case 'D':
theCharacter="11110100011000110001100011000111110";break;

case 'E':
theCharacter="11111100001000011100100001000011111";break;

case 'F':
theCharacter="11111100001000011110100001000010000";break;

case 'G': 
theCharacter="01110100011000010110100011000101110";break;

case 'H':
theCharacter="10001100011000111111100011000110001";break;

case 'I': 
theCharacter="11111001000010000100001000010011111";break;

case 'J':
theCharacter="01111000100001000010000101001001100";break;

case 'K':
theCharacter="10001100011001011100100101000110001";break;

case 'L':
theCharacter="01000010000100001000010000100001111";break;

case 'M':
theCharacter="10001110111010110001100011000110001";break;

case 'N':
theCharacter="10001100011100110101100111000110001";break;

case 'O':
theCharacter="01110100011000110001100011000101110";break;

case 'P':
theCharacter="11110100011000111110100001000010000";break;

case 'Q':
theCharacter="01110100011000110001101011001001101";break;

case 'R':
theCharacter="11110100011000111110100011000110001";break;

case 'S':
theCharacter="01110100011000001110000011000101110";break;
	
case 'T':
theCharacter="11111001000010000100001000010000100";break;

case 'U':
theCharacter="10001100011000110001100011000101110";break;

case 'V':
theCharacter="10001100011000101010010100010000100";break;

case 'W':
theCharacter="10001100011000110001100011010101010";break;

case 'X':
theCharacter="10001100010101000100010101000110001";break;

case 'Y':	
theCharacter="10001100010101000100001000010000100";break;

case 'Z':
theCharacter="11111000010001000100010001000011111";break;

case '\\': /* backslash */
theCharacter="00000100000100000100000100000100000";break;

case '_':                     
theCharacter="00000000000000000000000000000011111";break;

case 'a':
theCharacter="00000000000111000001011111000101111";break;

case 'b':
theCharacter="10000100001111010001100011000111110";break;

case 'c':
theCharacter="00000000000111010001100001000101110";break;

case 'd':
theCharacter="00001000010111110001100011000101111";break;

case 'e':
theCharacter="00000000000111010001111111000001110";break;

case 'f':
theCharacter="00000001100100011110010000100001000";break;

case 'g':
theCharacter="00000000000111110001111110000111110";break;

case 'h':
theCharacter="10000100001111010001100011000110001";break;

case 'i':
theCharacter="00100000000010000100001000010000100";break;

case 'j':
theCharacter="00010000000001000010000100001001100";break;
  
case 'k':
theCharacter="01000010000100101010011000101001001";break;

case 'l':
theCharacter="00100001000010000100001000010000100";break;

case 'm':  
theCharacter="00000000001101010101101011010110101";break;

case 'n':
theCharacter="00000000001111010001100011000110001";break;

case 'o':
theCharacter="00000000000111010001100011000101110";break;

case 'p':
theCharacter="00000000001111010001100011111010000";break;

case 'q':
theCharacter="00000000000111110001100010111100001";break;

case 'r': 
theCharacter="00000000000101101100010000100001000";break;

case 's': 
theCharacter="00000000000111010000011100000101110";break;

case 't':    
theCharacter="00000010001111001000010000100000110";break;

case 'u':
theCharacter="00000000001000110001100011000101111";break;

case 'v':
theCharacter="00000000001000110001100010101000100";break;

case 'w':  
theCharacter="00000000001010110101101011010101010";break;

case 'x':
theCharacter="00000000001000101010001000101010001";break;

case 'y': 
theCharacter="00000000001000110001010100010001000";break;

case 'z':
theCharacter="00000000001111100010001000100011111";break;

case '|':   /* fill */
theCharacter="11111111111111111111111111111111111";break;

// '~' gets the same all-'0' pattern as the space, so it draws nothing but still counts as
// existing.
case '~':  
theCharacter="00000000000000000000000000000000000";break;

 // These cases match the control-char constants, so they are reached only when a caller embeds
 // codes 1 to 4.
 case UP:	/* up arrow */
theCharacter="00000001000111010101001000010000000";break;

 case DOWN:	/* down arrow */
theCharacter="00000001000010010101011100010000000";break;

 case LEFT:	/* left arrow */
theCharacter="00000001000100011111010000010000000";break;
  
 case RIGHT:	/* right arrow */
theCharacter="00000001000001011111000100010000000";break;
  
}
	
  return theCharacter;

 }




}
