/**
 * Bitmap of one glyph, indexed [row][column] with height rows of width columns, plus the line
 * height it was built for.
 */
class JCCharacter {

	public int width;
	public int height;
	public int lineHeight;
	public char[][] bitmap;

	////////////////////////////////////////////////////////////////////////
	//
	//                    Instantiate stuff
	//
	////////////////////////////////////////////////////////////////////////

	public JCCharacter (int width,int height,int lineHeight) {
		this.width = width;
		this.height = height;
		this.lineHeight = lineHeight;
		bitmap = new char[height][width];
	}

}
