/**
 * Packs one color into an int, with alpha in the top byte, then red, green and blue. The
 * constructors shift each 0..255 component into its byte, and the getters mask and shift them back
 * out. Constructors without alpha leave the top byte at 0, which is the totally transparent value
 * used by transparantBlack. The shared static instances are the palette that other code refers to
 * by name, for example the grey shades that JCCheckBox uses for its round bitmaps.
 */
class JCColor
{
public int color; //32 bits (4 bytes)
  // 0<->255
  // alpha, red, green, blue

// predefined colors

public static JCColor white  = new JCColor(255, 255, 255, /*opaque*/ 255);
public static JCColor lightGrey = new JCColor(200, 200, 200, 255);
public static JCColor grey   = new JCColor(140, 140, 140, 255);
public static JCColor darkGrey  = new JCColor(80,  80,  80,  255);
public static JCColor black  = new JCColor(0,   0,   0,   255);
public static JCColor red  = new JCColor(255,   0,   0,   255);
public static JCColor green   = new JCColor(0,   255,   0,   255);
public static JCColor blue  = new JCColor(0,   0,   255,   255);
public static JCColor lightYellow = new JCColor(255, 255, 230, 255);
public static JCColor transparantBlack = new JCColor(0, 0, 0, /* totally transparant */ 0);

public int alpha()
 {
  // the shift keeps the sign, so +256 % 256 brings it back to 0..255
  return (((color & FastColorUtilities.alphaMask) >> 24) + 256) % 256;
 }

// get
public int red()
 {
  // Red was shifted up by 16 in the constructors, so shifting the masked bits down by 16 gives
  // 0..255 again.
  return ((color & FastColorUtilities.redMask) >> 16);
 }
public int green()
 {
  return ((color & FastColorUtilities.greenMask) >> 8);
 }
public int blue()
 {
  return (color & FastColorUtilities.blueMask);
 }

public JCColor(int color)
 {
  this.color = color;
 }

public JCColor(byte red, byte green, byte blue)
 {
  color = (red << 16) + (green << 8) + blue;
 }

public JCColor(byte red, byte green, byte blue, byte alpha)
 {
  color = (alpha << 24) + (red << 16) + (green << 8) + blue;
 }

public JCColor(int red, int green, int blue)
 {
  color = (red << 16) + (green << 8) + blue;
 }

public JCColor(int red, int green, int blue, int alpha)
 {
  // With alpha 255 the top bit is set, so new JCColor(255, 0, 0, 255) gives a negative int; that
  // is why alpha() needs its +256 correction.
  color = (alpha << 24) + (red << 16) + (green << 8) + blue;
 }

public JCColor(JCColor c)
 {
  color = c.color;
 }
} // end
