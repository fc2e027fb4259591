import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.util.Hashtable;

/**
 * The virtual screen draws the engine's windows. Each window draws into its own ScreenData
 * through the drawing calls here; update() lays the visible windows onto the desktop, back to
 * front, and shows the desktop in the frame of Wasl.
 */
class VirtualScreen
{
	// The desktop onto which the windows are laid
	ScreenData screen;

	// Height of the frame's top border, set by Wasl once the frame shows
	public int topInset = 0;

	// Set by long operations, reset by UserIOBuffer
	public boolean cancelOption = false;

	public JCFont serif8_font;
	public JCFont serif11_font;
	public JCFont jcsmallfixed_font;

	// The colour used by the drawing calls that take none of their own
	int color = 0xFF000000;

	// The reduced content of each anti-aliased window, by window
	Hashtable reducedContent = new Hashtable();

	public VirtualScreen()
	{
		String folder = fontFolder();
		serif8_font = new JCFont(new File(folder, "serif8.jcf").getPath());
		serif11_font = new JCFont(new File(folder, "serif11.jcf").getPath());
		jcsmallfixed_font = new JCFont(new File(folder, "jcsmallfixed.jcf").getPath());
		FastColorUtilities.initializeGammaCorrectionLookupTable();
		initalizeLargeObjects();
	}

	// The fonts are shipped once, in the folder "fonts" beside the program's classes
	private static String fontFolder()
	{
		try
		{
			return new File(new File(VirtualScreen.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "fonts").getPath();
		}
		catch (Exception e)
		{
			return "fonts";
		}
	}

	public void initalizeLargeObjects()
	{
		if (screen == null) screen = new ScreenData(Global.screenResolutionX, Global.screenResolutionY, "Desktop");
	}

	public void dereferenceLargeObjects()
	{
		screen = null;
		reducedContent.clear();
	}

	// Redraws every window, as after the background colour changes
	public void resetVirtualScreen()
	{
		for (int i = 0; i < Reference.gui.numberOfWindows(); i++)
			Reference.gui.getWindow(i).updated = false;
		Environment.screenHasChanged = true;
	}

	//-----------------------------------------------------------------------------
	// Laying the windows onto the desktop
	//-----------------------------------------------------------------------------

	public void update()
	{
		initalizeLargeObjects();
		JCWindowCollection gui = Reference.gui;
		gui.destroyTerminallyIllWindows();

		int background = Global.environmentBackgroundColor | 0xFF000000;
		for (int y = 0; y < screen.height; y++)
			java.util.Arrays.fill(screen.point[y], background);

		if (gui.depthSortedSequence != null)
			for (int i = 0; i < gui.depthSortedSequence.size(); i++)
			{
				JCWindow window = gui.getWindow(gui.depthSortedSequence.get(i));
				if (window.windowVisible && !window.toBeDestroyed) layWindow(window);
			}

		if (Reference.wasl != null && Reference.wasl.bi != null)
		{
			int[] pixels = ((DataBufferInt) Reference.wasl.bi.getRaster().getDataBuffer()).getData();
			int width = Math.min(screen.width, Reference.wasl.bi.getWidth());
			int height = Math.min(screen.height, Reference.wasl.bi.getHeight());
			for (int y = 0; y < height; y++)
				System.arraycopy(screen.point[y], 0, pixels, y * Reference.wasl.bi.getWidth(), width);
			Reference.wasl.repaint();
		}

		Environment.screenHasChanged = false;
		// A button held down goes on acting in the next cycle, and is drawn again once released
		if (Environment.buttonLastPressed != null) Environment.furtherRendering = 2;
		if (Environment.furtherRendering > 0) Environment.furtherRendering--;
	}

	public void repeatedUpdateThroughSubframes()
	{
		for (int i = 0; i < Global.subFrames; i++) update();
	}

	private void layWindow(JCWindow window)
	{
		if (window.useAntiAliasedContent && window.preAntiAliasedContent != null)
			layScreenData(reducedContent(window), 0, 0, window.w, window.h, window.xPosition, window.yPosition);
		layScreenData(window.window, 0, 0, window.w + 2 * window.borderWidth, window.h + 2 * window.borderWidth + window.titleHeight,
			window.xPosition - window.borderWidth, window.yPosition - window.borderWidth - window.titleHeight);
		window.renderingRequired = false;
	}

	// The window's content reduced from its preAntiAliasedContent, made again when it was rendered
	private ScreenData reducedContent(JCWindow window)
	{
		ScreenData reduced = (ScreenData) reducedContent.get(window);
		if (reduced != null && !window.renderingRequired && reduced.width == window.w && reduced.height == window.h) return reduced;
		reduced = new ScreenData(window.w, window.h, "Reduced content of " + window.nameID);
		int level = window.antiAliasedLevel;
		int[][] source = window.preAntiAliasedContent.point;
		for (int y = 0; y < window.h; y++)
			for (int x = 0; x < window.w; x++)
			{
				if (level == 1)
				{
					reduced.point[y][x] = source[y][x] | 0xFF000000;
					continue;
				}
				int r = 0, g = 0, b = 0;
				for (int dy = 0; dy < level; dy++)
					for (int dx = 0; dx < level; dx++)
					{
						int p = source[y * level + dy][x * level + dx];
						r += FastColorUtilities.red(p);
						g += FastColorUtilities.green(p);
						b += FastColorUtilities.blue(p);
					}
				int n = level * level;
				reduced.point[y][x] = FastColorUtilities.colorWithGammaAdjustment(r / n, g / n, b / n) | 0xFF000000;
			}
		reducedContent.put(window, reduced);
		return reduced;
	}

	// Alpha-blends the w x h area of source at (sx, sy) onto the desktop at (dx, dy)
	private void layScreenData(ScreenData source, int sx, int sy, int w, int h, int dx, int dy)
	{
		for (int y = 0; y < h; y++)
		{
			int ty = dy + y;
			if (ty < 0 || ty >= screen.height || sy + y >= source.height) continue;
			int[] from = source.point[sy + y];
			int[] to = screen.point[ty];
			for (int x = 0; x < w; x++)
			{
				int tx = dx + x;
				if (tx < 0 || tx >= screen.width || sx + x >= source.width) continue;
				to[tx] = blend(from[sx + x], to[tx]);
			}
		}
	}

	// The source colour laid over the destination by its alpha
	static int blend(int source, int destination)
	{
		int a = FastColorUtilities.alpha(source);
		if (a == 255) return source;
		if (a == 0) return destination;
		int r = (FastColorUtilities.red(source) * a + FastColorUtilities.red(destination) * (255 - a)) / 255;
		int g = (FastColorUtilities.green(source) * a + FastColorUtilities.green(destination) * (255 - a)) / 255;
		int b = (FastColorUtilities.blue(source) * a + FastColorUtilities.blue(destination) * (255 - a)) / 255;
		int alpha = a + FastColorUtilities.alpha(destination) * (255 - a) / 255;
		return FastColorUtilities.color(r, g, b, alpha);
	}

	//-----------------------------------------------------------------------------
	// The wait message, drawn straight onto the frame while the main loop is busy
	//-----------------------------------------------------------------------------

	public void displayWaitPleaseWaitMessage()
	{
		Graphics g = Reference.wasl.getGraphics();
		if (g == null) return;
		int x = Global.screenResolutionX / 2 - 80, y = Global.screenResolutionY / 2 - 15;
		g.setColor(new Color(255, 255, 230));
		g.fillRect(x, y, 160, 30);
		g.setColor(Color.black);
		g.drawRect(x, y, 160, 30);
		g.drawString("Please wait...", x + 45, y + 19);
	}

	public void removeWaitPleaseWaitMessage()
	{
		Reference.wasl.repaint();
	}

	//-----------------------------------------------------------------------------
	// Drawing calls
	//-----------------------------------------------------------------------------

	public void setColor(JCColor c)
	{
		color = c.color;
	}

	public void setColor(int argb)
	{
		color = argb;
	}

	public void setColor(int r, int g, int b, int a)
	{
		color = FastColorUtilities.color(r, g, b, a);
	}

	public void JCDrawPixel(ScreenData sd, int x, int y)
	{
		sd.point[y][x] = color;
	}

	public void JCDrawPixelWithCropping(ScreenData sd, int x, int y)
	{
		if (x >= 0 && y >= 0 && x < sd.width && y < sd.height) sd.point[y][x] = color;
	}

	public void JCDrawRectangle(ScreenData sd, int x, int y, int w, int h)
	{
		JCDrawRectangleWithCropping(sd, x, y, w, h);
	}

	public void JCDrawRectangleWithCropping(ScreenData sd, int x, int y, int w, int h)
	{
		for (int i = x; i < x + w; i++)
		{
			JCDrawPixelWithCropping(sd, i, y);
			JCDrawPixelWithCropping(sd, i, y + h - 1);
		}
		for (int j = y; j < y + h; j++)
		{
			JCDrawPixelWithCropping(sd, x, j);
			JCDrawPixelWithCropping(sd, x + w - 1, j);
		}
	}

	public void fastHorizontalLine(ScreenData sd, int x, int y, int length, int argb)
	{
		if (y < 0 || y >= sd.height) return;
		int from = Math.max(0, x), to = Math.min(sd.width, x + length);
		if (from < to) java.util.Arrays.fill(sd.point[y], from, to, argb);
	}

	public void JCDrawFilledRectangle(ScreenData sd, int x, int y, int w, int h, JCColor c)
	{
		for (int j = y; j < y + h; j++)
			fastHorizontalLine(sd, x, j, w, c.color);
	}

	// Fills with c1 at the top and bottom edges and c2 in the middle, changing along a sine
	public void JCDrawFilledRectangleSineGradient(ScreenData sd, int x, int y, int w, int h, JCColor c1, JCColor c2)
	{
		for (int j = 0; j < h; j++)
		{
			double t = Math.sin(Math.PI * (j + 0.5) / h);
			fastHorizontalLine(sd, x, y + j, w, FastColorUtilities.color(
				mix(c1.red(), c2.red(), t), mix(c1.green(), c2.green(), t), mix(c1.blue(), c2.blue(), t), mix(c1.alpha(), c2.alpha(), t)));
		}
	}

	private static int mix(int a, int b, double t)
	{
		return (int) Math.round(a + (b - a) * t);
	}

	// A line in the current colour, clipped to the buffer; blended by its alpha when blend is true
	public void JCLine(ScreenData sd, int x0, int y0, int x1, int y1, boolean blend)
	{
		int dx = Math.abs(x1 - x0), dy = -Math.abs(y1 - y0);
		int stepX = x0 < x1 ? 1 : -1, stepY = y0 < y1 ? 1 : -1;
		int error = dx + dy;
		while (true)
		{
			if (x0 >= 0 && y0 >= 0 && x0 < sd.width && y0 < sd.height)
				sd.point[y0][x0] = blend ? blend(color, sd.point[y0][x0]) : color;
			if (x0 == x1 && y0 == y1) break;
			int e2 = 2 * error;
			if (e2 >= dy) { error += dy; x0 += stepX; }
			if (e2 <= dx) { error += dx; y0 += stepY; }
		}
	}

	public void JCCirle(ScreenData sd, int cx, int cy, int radius, JCColor c, boolean filled)
	{
		for (int y = -radius; y <= radius; y++)
			for (int x = -radius; x <= radius; x++)
			{
				int d = x * x + y * y;
				boolean inside = d <= radius * radius;
				boolean edge = inside && d > (radius - 1) * (radius - 1);
				int px = cx + x, py = cy + y;
				if ((filled ? inside : edge) && px >= 0 && py >= 0 && px < sd.width && py < sd.height)
					sd.point[py][px] = c.color;
			}
	}

	//-----------------------------------------------------------------------------
	// Text
	//-----------------------------------------------------------------------------

	// Draws the text in the current colour with its baseline at y, wrapped at maxWidth
	public void drawString(ScreenData sd, int maxWidth, String text, int x, int y, boolean bold)
	{
		boolean oldBold = JCFontTools.BOLD;
		JCFontTools.BOLD = bold;
		JCFontTools.renderText(sd, text, x, y, serif8_font, new JCColor(color), maxWidth);
		JCFontTools.BOLD = oldBold;
	}

	// The number of lines the text takes when wrapped at maxWidth, without drawing it
	public int drawString(int maxWidth, String text, int x, int y)
	{
		JCFontTools.renderText(null, text, x, y, serif8_font, new JCColor(color), maxWidth);
		int lineHeight = serif8_font.getCharacter("a").lineHeight;
		return (JCFontTools.RENDERED_HEIGHT - lineHeight) / (lineHeight + JCFontTools.ADDED_PIXEL_GAP_BETWEEN_LINES) + 1;
	}

	// Draws the text at twice the size of serif8, its baseline at y, clipped to the buffer
	public void drawStringDoubleSize(ScreenData sd, String text, int x, int y)
	{
		for (int i = 0; i < text.length(); i++)
		{
			JCCharacter c = serif8_font.getCharacter("" + text.charAt(i));
			for (int dy = 0; dy < c.height; dy++)
				for (int dx = 0; dx < c.width; dx++)
					if (c.bitmap[dy][dx] == '1')
						for (int k = 0; k < 4; k++)
							JCDrawPixelWithCropping(sd, x + 2 * dx + k % 2, y - 2 * dy - k / 2);
			x += 2 * c.width;
		}
	}

	//-----------------------------------------------------------------------------
	// Polygons
	//-----------------------------------------------------------------------------

	/**
	 * Fills the triangle in the current colour, clipped to width x height, at the pixels where
	 * z is nearer than the z-buffer, storing z there; render, when given, records the polygon
	 * drawn at each pixel.
	 */
	public void renderPolygon(ScreenData screen, float[][] zBuffer, float z, float x0, float y0, float x1, float y1,
		float x2, float y2, boolean useZBuffer, int width, int height, Polygon polygon, Polygon[][] render)
	{
		// Sort the corners by y
		float t;
		if (y1 < y0) { t = y0; y0 = y1; y1 = t; t = x0; x0 = x1; x1 = t; }
		if (y2 < y0) { t = y0; y0 = y2; y2 = t; t = x0; x0 = x2; x2 = t; }
		if (y2 < y1) { t = y1; y1 = y2; y2 = t; t = x1; x1 = x2; x2 = t; }
		width = Math.min(width, screen.width);
		height = Math.min(height, screen.height);
		int top = Math.max(0, (int) Math.ceil(y0 - 0.5f));
		int bottom = Math.min(height - 1, (int) Math.ceil(y2 - 0.5f) - 1);
		for (int y = top; y <= bottom; y++)
		{
			float py = y + 0.5f;
			// x on the long edge, and on the short edge of this half
			float xa = x0 + (x2 - x0) * (py - y0) / (y2 - y0);
			float xb = py < y1 ? x0 + (x1 - x0) * (py - y0) / (y1 - y0) : x1 + (x2 - x1) * (py - y1) / (y2 - y1);
			if (y2 == y1 && py >= y1) xb = x1;
			float left = Math.min(xa, xb), right = Math.max(xa, xb);
			int from = Math.max(0, (int) Math.ceil(left - 0.5f));
			int to = Math.min(width - 1, (int) Math.ceil(right - 0.5f) - 1);
			int[] row = screen.point[y];
			for (int x = from; x <= to; x++)
			{
				if (useZBuffer)
				{
					if (!(z < zBuffer[y][x])) continue;
					zBuffer[y][x] = z;
				}
				row[x] = color;
				if (render != null) render[y][x] = polygon;
			}
		}
	}
}
