/*
 * Lays out a sequence of HTMLObject items into a pixel bitmap and sets the screen rectangle of
 * each clickable item. The bitmap is a Vector of int rows, each pageWidth wide. The constructor
 * calls render, which fills each line up to the right margin, moves a broken word to the next line
 * at its last space and may center the line. It then appends line-height rows of background and
 * draws each object upward from the line's bottom row. renderObject picks glyph, image, bullet or
 * indent handling by type; the font field and indentWidth carry state between objects and lines,
 * and running out of memory crops the result instead of failing.
 */
import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.FileInputStream;
import java.util.Vector;

class HTMLRenderer
{
	/**
	 * Finished bitmap: one int[] of pageWidth pixel values per row, top row first, assigned by the
	 * constructor from render's result.
	 */
	Vector rowBitmaps;
	/**
	 * Margin in pixels, used both as the blank rows at the top and as left and right padding of
	 * every line.
	 */
	final static int regionBorder = 10;
	/**
	 * The clickable offsets translate bitmap coordinates into the coordinates given to clickable
	 * regions; indentWidth is the left indent set by type 8 objects.
	 */
	int pageWidth, clickableRegionOffsetX, clickableRegionOffsetY, indentWidth;

	public HTMLRenderer (Vector myRow, int myPageWidth, int pageBackgroundColor, int myClickableRegionOffsetX, int myClickableRegionOffsetY)
	{
		clickableRegionOffsetX = myClickableRegionOffsetX;
		clickableRegionOffsetY = myClickableRegionOffsetY;
		indentWidth = 0;
		// render builds its own local vector and never sets the field, so this assignment is what
		// stores the bitmap.
		rowBitmaps = render (myRow, myPageWidth, pageBackgroundColor);
	}

	public Vector render (Vector allTheText, int pageWidth, int pageBackgroundColor)
	{
		if (allTheText.size() == 0) allTheText.add (new HTMLObject (1)); // ensure rowBitmaps grows to something

		Vector rowBitmaps = null;
		try
		{
			// Glyph and image routines clip against this field, so it must be set before any
			// drawing.
			this.pageWidth = pageWidth;
			rowBitmaps = new Vector(2000); // reserve space for 2000 rows
			// Counts the rows emitted so far and marks the bottom edge of the line being drawn; 10
			// matches the regionBorder blank rows added just below.
			int currentRow = 10;

			for (int i=0; i<regionBorder; i++)
			{
				int[] newRow = new int[pageWidth];
				for (int j=0; j<pageWidth; j++) newRow[j] = pageBackgroundColor;

				rowBitmaps.addElement (newRow);
			}

			int htmlIndex = 0;
			boolean finished = false;

			while (finished == false)
			{

				// Indent is read once per line, so a type 8 object drawn on this line moves the
				// following lines, not this one.
				int currentWidth = regionBorder + indentWidth;
				Vector singleLine = new Vector(200);
				int height = 0; // blank lines are same size as current font size (this acts as a temporary buffer)

				int iterationIndex = 0;
				HTMLObject next;
				HTMLObject current;

				while (true)
				{
					current = (HTMLObject) allTheText.elementAt (htmlIndex);

					// WHITE SPACES AT START OF LINE
					if (iterationIndex == 0 && current.character == ' ' && htmlIndex < allTheText.size() - 1)
					{
						// Because iterationIndex is incremented here, only one leading space per
						// line is dropped, and the last object is never skipped, so the line
						// always has something to place.
						htmlIndex++; iterationIndex++;
						continue;
					}
					// OUT OF ROOM ON LINE
					else if (currentWidth + current.width() >= pageWidth - 0 - regionBorder && iterationIndex != 0)
					{
						// The first object of a line is always placed even if wider than the page,
						// so every pass advances htmlIndex.
						break;
					}
					// OTHERS
					else
					{
						singleLine.addElement (current);
						currentWidth += current.width();
						// Line height is the tallest object; a line break counts only as the first
						// object, so an empty line still gets the font height while a break ending
						// text does not enlarge it.
						if (current.height() > height && !(current.type == 0 && iterationIndex > 0)) height = current.height();

						htmlIndex++; iterationIndex++;
						// END OF PAGE
						if (htmlIndex >= allTheText.size()) { finished = true; break; }
						// ENTER
						else if (current.type == 0)	break;
					}
				}

				// REMOVE WHITE SPACES AT END OF LINE (type 4 is an image, type 0 a line break)
				if (finished == false)
				{
					// Trace: with [a,b,' ',c,d] placed and e not fitting, the loop below finds the
					// space three steps back, rewinds htmlIndex to the space and trims the line to
					// [a,b]; that space is then dropped as the next line's leading space.
					next = (HTMLObject) allTheText.elementAt (htmlIndex);

					// A line ending at or before an image or line break needs no word rewrapping.
					if (!(current.type == 4 || current.type == 0 || next.type == 4 || next.type == 0))
					{
						int iterations = 0;
						// Stops before index 0, so a word with no earlier space on the line is
						// split where it ran out of room.
						for (int i=singleLine.size()-1; i>0; i--)
						{
							iterations++;
							HTMLObject obj = (HTMLObject) singleLine.elementAt (i);

							if (obj.character == ' ')
							{
								htmlIndex -= iterations;

								for (int j=singleLine.size()-1; j>=i; j--) singleLine.remove (j);
								break;
							}
						}
					}
				}

				// DRAW LINE
				HTMLObject firstObject = (HTMLObject) singleLine.elementAt (0);
				// x position of the first object; each object drawn advances it by its width.
				int finalWidth = regionBorder + indentWidth;

				if (firstObject.centered)
				{
					int lineWidth = 0;
					for (int i=0; i<singleLine.size(); i++) lineWidth += ((HTMLObject) singleLine.elementAt(i)).width();
					// Centering is decided by the first object only. Example: pageWidth 300, no
					// indent, line width 100 gives 10 + (300 - 100 - 20) / 2 = 100; a line wider
					// than the page is clamped back to the margin.
					finalWidth += (pageWidth - lineWidth - (regionBorder * 2)) / 2;
					if (finalWidth < regionBorder) finalWidth = regionBorder;
				}

				// currentRow moves to the new bottom edge first; with the rows appended below it
				// stays equal to rowBitmaps.size(), and objects draw upward from row currentRow -
				// 1.
				currentRow += height;

				for (int i=0; i<height; i++)
				{
					int[] newRow = new int[pageWidth];
					for (int j=0; j<pageWidth; j++) newRow[j] = pageBackgroundColor;
					rowBitmaps.addElement (newRow);
				}

				for (int i=0; i<singleLine.size(); i++)
				{
					current = (HTMLObject) singleLine.elementAt (i);
					// renderObject may change indentWidth and the font field, which affect later
					// lines and bullets.
					renderObject (current, rowBitmaps, finalWidth, currentRow, height);
					finalWidth += current.width();
				}
			}
		}
		catch (OutOfMemoryError e)
		{
			Reference.alertManager.message ("This HTML page is too large to be displayed on this system and has been cropped. If possible, please make more memory available to the Java Virtual Machine: " + e);
			// Drops the last quarter of the rows built so far, e.g. 2000 rows become 1500, freeing
			// memory and returning a cropped page.
			int size = rowBitmaps.size();

			for (int i=0; i<size / 4; i++)
			{
				rowBitmaps.removeElementAt (rowBitmaps.size() - 1);
			}
		}
		return rowBitmaps;
	}

	private void renderObject (HTMLObject current, Vector renderThis, int finalWidth, int currentRow, int height)
	{
		// CLICKABLE REGION
		if (current.clickableRegion != null)
		{
			// Region spans the object's width and its height above the bottom row, shifted by the
			// clickable offsets, with the right edge clipped to the row length.
			int right = finalWidth + clickableRegionOffsetX + current.width();
			if (right > ((int[]) renderThis.elementAt (0)).length + clickableRegionOffsetX) right = ((int[]) renderThis.elementAt (0)).length + clickableRegionOffsetX;
			int left = finalWidth + clickableRegionOffsetX;
			int top = currentRow - current.height() + clickableRegionOffsetY;
			int bottom = currentRow + clickableRegionOffsetY;
			current.clickableRegion.setPosition (left, top, right, bottom);
		}
		// NORMAL TEXT
		if (current.type == 1 || current.type == 2 || current.type == 3) renderCharacter (current, renderThis, finalWidth, currentRow, height);
		// IMAGE
		else if (current.type == 4) renderImage (current, renderThis, finalWidth, currentRow);
		// INDENT EFFECT
		else if (current.type == 8) indentWidth = current.integerParameter;
		// BULLET LIST INDENT
		else if (current.type == 9) renderBullet (current, renderThis, finalWidth, currentRow);
	}

	public void renderBullet (HTMLObject bullet, Vector renderThis, int finalWidth, int currentRow)
	{
		// Bullet sits 20 pixels left of its object, never left of the margin, so it falls in the
		// indent area.
		int x = finalWidth - 20;
		if (x < regionBorder) x = regionBorder;
	
		// A positive integerParameter draws that number and a dot, e.g. 3 gives "3."; otherwise an
		// 'o' glyph is drawn 5 pixels right and 2 rows up.
		if (bullet.integerParameter > 0) // ordered list
		{
			String list = bullet.integerParameter + ".";
			char[] chars = list.toCharArray();
		
			for (int i=0; i<chars.length; i++)
			{
				// Uses whichever font renderCharacter set last, serif8_font before any character
				// has been drawn.
				JCCharacter character = font.getCharacter (chars[i] + "");
				int color = FastColorUtilities.color (0, 0, 0, 255);
				renderCharacterNoFormatting (character, color, renderThis, x, currentRow);
				x += character.width;
			}
		}
		else // unordered list
		{
			JCCharacter character = font.getCharacter ("o");
			int color = FastColorUtilities.color (0, 0, 0, 255);
			renderCharacterNoFormatting (character, color, renderThis, x + 5, currentRow - 2);
		}
	}

	/**
	 * Shared with renderBullet and reassigned on every character drawn.
	 */
	public JCFont font = Reference.virtualScreen.serif8_font;

	public Vector renderCharacter (HTMLObject current, Vector renderThis, int finalWidth, int currentRow, int height)
	{
		// Type 1 selects jcsmallfixed_font, type 2 serif8_font and any other type serif11_font.
		if (current.type == 1)
		{
			font = Reference.virtualScreen.jcsmallfixed_font;
		}
		else
		{
			if (current.type == 2) font = Reference.virtualScreen.serif8_font;
			else font = Reference.virtualScreen.serif11_font;
		}

		JCCharacter character = font.getCharacter (current.character + "");

		int textColor;

		// Clickable text uses color components 100,100,200 and is underlined below; all other text
		// is black.
		if (current.clickableRegion == null) textColor = FastColorUtilities.color (0,0,0, 255);
		else textColor = FastColorUtilities.color (100,100,200, 255);

		// Background is painted first so the glyph lands on top of it.
		if (current.backgroundColor != null) renderBackgroundColorBlock (character, current.backgroundColor.color, renderThis, finalWidth, currentRow, height);

		if (current.italics == false)
		{
			renderCharacterNoFormatting (character, textColor, renderThis, finalWidth, currentRow);
			// Bold is drawn as the same glyph again one pixel to the right.
			if (current.bold) renderCharacterNoFormatting (character, textColor, renderThis, finalWidth + 1, currentRow);
		}
		else
		{
			renderCharacterItalics (character, textColor, renderThis, finalWidth, currentRow);
			if (current.bold) renderCharacterItalics (character, textColor, renderThis, finalWidth + 1, currentRow);
		}

		if (current.clickableRegion != null) renderUnderline (character, textColor, renderThis, finalWidth, currentRow);

		return renderThis;
	}

	private void renderBackgroundColorBlock (JCCharacter character, int backgroundColor, Vector renderThis, int finalWidth, int currentRow, int height)
	{
		// Fills the full line height and one column more than the glyph width, so adjacent
		// characters' blocks join without gaps.
		int characterHeight = height;
		int characterWidth = character.width + 1;
		char[][] bitmap = character.bitmap;

		for (int j=0; j<characterHeight; j++)
		{
			int[] row = (int[]) renderThis.elementAt (currentRow - j - 1);

			for (int i=0; i<characterWidth; i++) if (finalWidth + i >= 0 && finalWidth + i <= pageWidth - 1) row[finalWidth + i] = backgroundColor;
		}
	}

	private void renderCharacterNoFormatting (JCCharacter character, int textColor, Vector renderThis, int finalWidth, int currentRow)
	{
		int characterHeight = character.height;
		int characterWidth = character.width;
		char[][] bitmap = character.bitmap;

		// Bitmap row j goes j rows above the bottom row, so glyph bitmaps are stored bottom row
		// first; only '1' pixels are painted and columns off the page are skipped.
		for (int j=0; j<characterHeight; j++)
		{
			int[] row = (int[]) renderThis.elementAt (currentRow - j - 1);

			for (int i=0; i<characterWidth; i++)
			{
				char pixelStatus = bitmap[j][i];
				if (pixelStatus == '1' && finalWidth + i >= 0 && finalWidth + i <= pageWidth - 1) row[finalWidth + i] = textColor;
			}
		}
	}

	private void renderCharacterItalics (JCCharacter character, int textColor, Vector renderThis, int finalWidth, int currentRow)
	{
		int characterHeight = character.height;
		int characterWidth = character.width;
		int lineHeight = character.lineHeight;
		char[][] bitmap = character.bitmap;

		for (int j=0; j<characterHeight; j++)
		{
			int[] row = (int[]) renderThis.elementAt (currentRow - j - 1);

			for (int i=0; i<characterWidth; i++)
			{
				char pixelStatus = bitmap[j][i];
				// Higher rows shift further right; with lineHeight 12, row 0 moves 3 pixels left,
				// row 6 stays and row 10 moves 2 right.
				int characterWidthPosition = finalWidth + i + j / 2 - lineHeight / 4;
				if (pixelStatus == '1' && characterWidthPosition >= 0 && characterWidthPosition <= pageWidth - 1) row[characterWidthPosition] = textColor;
			}
		}
	}

	private void renderUnderline (JCCharacter character, int textColor, Vector renderThis, int finalWidth, int currentRow)
	{
		int characterWidth = character.width;
		int lineHeight = character.lineHeight;

		// Paints character.width + 1 pixels on the bottom row, the same span as the background
		// block.
		int[] row = (int[]) renderThis.elementAt (currentRow - 1);
		int i;
		for (i=finalWidth; i<=finalWidth + characterWidth; i++) row[i] = textColor;
	}

	public Vector renderImage (HTMLObject current, Vector renderThis, int finalWidth, int currentRow)
	{
		BufferedImage image = null;

		boolean loadedErrorCondition = false;
		// An object without a file draws nothing but keeps its reserved space on the line.
		if (current.filename == null) return renderThis;

		try
		{
			FileInputStream input = new FileInputStream (current.filename);
			image = JPEGCodec.createJPEGDecoder (input).decodeAsBufferedImage();
			input.close();
		}
		catch (Exception e)
		{
			Debug.error ("General IO exception in browserWindow.renderImage: " + e); loadedErrorCondition = true;
		}

		if (loadedErrorCondition == true) return renderThis;

		int imageHeight = image.getHeight();
		int imageWidth = image.getWidth();

		// Scales only when the decoded size differs from the object's size; e.g. a 200x100 image
		// in a 100x50 object uses factors 0.5 and 0.5.
		if (!(imageHeight == current.height() && imageWidth == current.width()))
		{
			double scaleFactorWidth = ((double)current.width()) / ((double)imageWidth);
			double scaleFactorHeight = ((double)current.height()) / ((double)imageHeight);

			if (scaleFactorWidth == 0 || scaleFactorHeight == 0) return renderThis;

			image = scaledBufferedImage (image, scaleFactorWidth, scaleFactorHeight); // scales the image if necessary

			imageHeight = image.getHeight();
			imageWidth = image.getWidth();
		}

		int[] bitmapArray = null;

		try {
			// Direct pixel access works only when the raster is backed by an int buffer; other
			// formats return here without drawing.
			bitmapArray = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		} catch (Exception e) { System.err.println ("Could not load the JPEG file in HTMLRenderer.renderImage(..) and it is likely that the JPG is not a supported format. For example, grey scale JPG format not supported: " + e); return renderThis; }

		for (int j=0; j<imageHeight; j++)
		{
			for (int i=0; i<imageWidth; i++)
			{
				if (finalWidth + i < pageWidth)
				{
					// Image bottom aligns with the line's bottom row; columns past the right edge
					// are skipped.
					int[] row = (int[]) renderThis.elementAt (currentRow - imageHeight + j);
					row[finalWidth + i] = bitmapArray [j * imageWidth + i] - 0x01000000;
				}
			}
		}

		return renderThis;
	}

	public final BufferedImage scaledBufferedImage (BufferedImage originalImage, double widthScaleFactor, double heightScaleFactor)
	{
		// With both factors 1 the original image is returned as is; otherwise filter with a null
		// destination creates a new image.
		if (!(widthScaleFactor == 1 && heightScaleFactor == 1))
		{
			AffineTransform scalingtransform = AffineTransform.getScaleInstance (widthScaleFactor, heightScaleFactor);
			AffineTransformOp scale = new AffineTransformOp (scalingtransform, null);
			BufferedImage bufferedImage = null;
			bufferedImage = scale.filter (originalImage, bufferedImage);
			return (bufferedImage);
		}
		else return originalImage;
	}
}
