/**
 * Decodes JPEG files into ScreenData pixel grids and writes ScreenData back out as JPEG. A decoded
 * image is either copied into an existing grid at an offset, with clipping, or into a new grid of
 * the image's own size. Decoding uses the com.sun JPEG codec and then reads the raster's int
 * buffer directly, so an image whose raster is not int-backed counts as unreadable. renderImage
 * records the last decoded size in IMAGE_WIDTH and IMAGE_HEIGHT, and JPGSize finds a size by fully
 * decoding through the shared Reference.graphics instance. Other helpers halve a grid by 2x2
 * averaging and switch screen devices into full-screen display modes.
 */
class JCGraphics
{

    /**
     * Size of the image most recently decoded by renderImage; both are set to 0 when the file
     * can't be opened or read.
     */
    public int IMAGE_WIDTH;
    public int IMAGE_HEIGHT;

    /**
     * Copies the JPEG at filename into screen with its top-left corner at (startx, starty),
     * clipped to the screen; a null screen only measures the image into IMAGE_WIDTH and
     * IMAGE_HEIGHT.
     */
    public void renderImage(ScreenData screen, String filename, int startx, int starty)
    {
        Debug.println("Loading image '" + filename + "'");

        boolean imageLoaded;
        java.awt.image.BufferedImage image = null;

        int[] imageData;

        // Read image
        try
        {
            // An open or read failure is caught and only clears imageLoaded, so the rest of the
            // method is skipped.
            java.io.InputStream inputStream = new java.io.FileInputStream(filename);
            com.sun.image.codec.jpeg.JPEGImageDecoder imageDecoder = com.sun.image.codec.jpeg.JPEGCodec.createJPEGDecoder(inputStream);
            image = imageDecoder.decodeAsBufferedImage();
            inputStream.close();
            imageLoaded = true;
        } catch (java.io.FileNotFoundException fnfe)
        {
            imageLoaded = false;
        } catch (java.io.IOException ioe)
        {
            imageLoaded = false;
        }

        if (imageLoaded)
        {
            // Get pixel array
            try
            {
                // The cast assumes one int per pixel and throws for any other buffer type. Rows
                // lie back to back, so pixel (x, y) is at index y * imageWidth + x.
                imageData = ((java.awt.image.DataBufferInt)(image.getRaster().getDataBuffer())).getData();
            } catch (Exception e)
            {
                return;   // image probably wasn't RGB
            }

            int imageHeight = image.getHeight();
            int imageWidth = image.getWidth();
            IMAGE_HEIGHT = imageHeight;
            IMAGE_WIDTH = imageWidth;
            int x, y, sx, sy, ex, ey;

            if (screen != null)
            {
                sy = 0;
                sx = 0;
                ey = imageHeight;
                ex = imageWidth;

                // sx and sy skip image columns and rows that would land left of or above the
                // screen, and ex and ey stop at the right and bottom edges. Example: a 100-wide
                // image at startx -10 on an 80-wide screen gives sx 10 and ex 90, so image columns
                // 10 to 89 fill screen columns 0 to 79.
                if (startx < 0) sx = -startx;
                if (starty < 0) sy = -starty;

                if (startx + ex > screen.width) ex = screen.width - startx;
                if (starty + ey > screen.height) ey = screen.height - starty;

                // If the image lies wholly past the right or bottom edge, ex or ey ends up at or
                // below its start and the loops do nothing.
                for (y = sy; y < ey; y++)
                    for (x = sx; x < ex; x++)
                        screen.point[y + starty][x + startx] = imageData[y * imageWidth + x] - 0x01000000;
            }
        } else
        {
            IMAGE_HEIGHT = IMAGE_WIDTH = 0;
        }
    }

    /**
     * Decodes filename into a new ScreenData of exactly the image's size, described by its path;
     * returns null when the file can't be read or its raster isn't int-backed.
     */
    public ScreenData getJPG(String filename)
    {
        boolean imageLoaded;
        ScreenData screen = null;
        java.awt.image.BufferedImage image = null;

        int[] imageData;

        // Read image
        try
        {
            java.io.InputStream inputStream = new java.io.FileInputStream(filename);
            com.sun.image.codec.jpeg.JPEGImageDecoder imageDecoder = com.sun.image.codec.jpeg.JPEGCodec.createJPEGDecoder(inputStream);
            image = imageDecoder.decodeAsBufferedImage();
            inputStream.close();
            imageLoaded = true;
        } catch (java.io.FileNotFoundException fnfe)
        {
            imageLoaded = false;
        } catch (java.io.IOException ioe)
        {
            imageLoaded = false;
        }

        if (imageLoaded)
        {
            // Get pixel array
            try
            {
                imageData = ((java.awt.image.DataBufferInt)(image.getRaster().getDataBuffer())).getData();
            } catch (Exception e)
            {
                return null;   // image probably wasn't RGB
            }

            int imageHeight = image.getHeight();
            int imageWidth = image.getWidth();
            int x, y;

            // With both offsets at zero, the copy below maps image pixel (x, y) straight to
            // screen.point[y][x].
            int startx = 0;
            int starty = 0;
            screen = new ScreenData(imageWidth, imageHeight, "JPG image with path '" + filename + "'");

            for (y = starty; y < starty + imageHeight; y++)
                for (x = startx; x < startx + imageWidth; x++)
                    screen.point[y][x] = imageData[(y - starty) * imageWidth + (x - startx)] - 0x01000000;
        }
        return screen;
    }

    /**
     * Reports the size as strings under the keys width and height, or returns null when getJPG
     * can't load the file; the whole image is decoded just to learn its size.
     */
    public java.util.Hashtable JPGSize(String filepath)
    {
        ScreenData image;
        java.util.Hashtable result;

        image = Reference.graphics.getJPG(filepath);

        if (image != null)
        {
            result = new java.util.Hashtable();
            result.put("width", "" + image.width);
            result.put("height", "" + image.height);
            return result;
        } else
        {
            return null;
        }
    }

    public void saveScreenDataAsJPG(ScreenData screen, String filepath, float quality)
    {
        java.awt.image.BufferedImage image;

        image = convertScreenDataToBufferedImage(screen);
        saveImageAsJPG(image, filepath, quality);
    }

    /**
     * Copies one row of screen.point per setRGB call. TYPE_INT_RGB has no alpha channel, so alpha
     * bits in the grid are not kept.
     */
    public java.awt.image.BufferedImage convertScreenDataToBufferedImage(ScreenData screen)
    {
        java.awt.image.BufferedImage image;
        int y;

        image = new java.awt.image.BufferedImage(screen.width, screen.height, java.awt.image.BufferedImage.TYPE_INT_RGB);

        for (y = 0; y < screen.height; y++)
        {
            image.setRGB(0, y, screen.width, 1, screen.point[y], 0, screen.width);
        }
        return image;
    }

    /**
     * quality goes to setQuality with forceBaseline true. Open or write failures are only printed
     * to standard error, so callers get no sign that the save failed.
     */
    public void saveImageAsJPG(java.awt.image.BufferedImage image, String filepath, float quality)
    {

        try
        {
            java.io.FileOutputStream out = new java.io.FileOutputStream(filepath);
            com.sun.image.codec.jpeg.JPEGImageEncoder encoder = com.sun.image.codec.jpeg.JPEGCodec.createJPEGEncoder(out);
            com.sun.image.codec.jpeg.JPEGEncodeParam param = com.sun.image.codec.jpeg.JPEGCodec.getDefaultJPEGEncodeParam(image);
            param.setQuality(quality, true);
            encoder.encode(image, param);
            out.flush();
            out.close();
        } catch (java.io.FileNotFoundException fnfe)
        {
            System.err.println("saveImageAsJPG: FileNotFound exception while writing JPG file: " + fnfe);
        } catch (java.io.IOException ioe)
        {
            System.err.println("JCGraphCreatosaveImageAsJPG: General IO exception while writing JPG: " + ioe);
        }
    }

    /**
     * Makes mainWindow full screen on every local screen device and sets each one to the same
     * mode. Returns false at the first device that throws, leaving the devices already handled in
     * the new mode; otherwise returns true.
     */
    public static boolean setDisplayModeForAllDevices(java.awt.Window mainWindow, int width, int height, int bitDepth, int refreshRate)
    {
        java.awt.DisplayMode requestedDisplayMode = new java.awt.DisplayMode(width, height, bitDepth, refreshRate);
        java.awt.GraphicsDevice[] graphicsDevices = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

        java.awt.GraphicsDevice graphicsDevice;
        java.awt.DisplayMode originalDisplayMode;

        for (int i = 0; i < graphicsDevices.length; i++)
        {
            graphicsDevice = graphicsDevices[i];
            originalDisplayMode = graphicsDevice.getDisplayMode();
            try
            {
                graphicsDevice.setFullScreenWindow(mainWindow);
                graphicsDevice.setDisplayMode(requestedDisplayMode);
            } catch (Exception e)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Halves each dimension with integer division and averages every 2x2 source block, one channel
     * at a time, so an odd last row or column is dropped. Example: a 5x3 source gives a 2x1
     * target, and red values 10, 20, 30 and 41 in one block average to 101 / 4 = 25.
     */
    public ScreenData createAntialiasedScreenData(ScreenData source)
    {
        ScreenData target;
        int targetx, targety;
        int sourcex, sourcey;
        int sourcePixel0, sourcePixel1, sourcePixel2, sourcePixel3;
        int r, g, b;

        target = new ScreenData(source.width / 2, source.height / 2, source.description + " (anti-aliased)");

        for (targety = 0; targety < target.height; targety++)
            for (targetx = 0; targetx < target.width; targetx++)
            {
                sourcex = targetx * 2;
                sourcey = targety * 2;
                sourcePixel0 = source.point[sourcey][sourcex];
                sourcePixel1 = source.point[sourcey][sourcex + 1];
                sourcePixel2 = source.point[sourcey + 1][sourcex];
                sourcePixel3 = source.point[sourcey + 1][sourcex + 1];
                r = (FastColorUtilities.red(sourcePixel0) + FastColorUtilities.red(sourcePixel1) + FastColorUtilities.red(sourcePixel2) + FastColorUtilities.red(sourcePixel3)) / 4;
                g = (FastColorUtilities.green(sourcePixel0) + FastColorUtilities.green(sourcePixel1) + FastColorUtilities.green(sourcePixel2) + FastColorUtilities.green(sourcePixel3)) / 4;
                b = (FastColorUtilities.blue(sourcePixel0) + FastColorUtilities.blue(sourcePixel1) + FastColorUtilities.blue(sourcePixel2) + FastColorUtilities.blue(sourcePixel3)) / 4;
                target.point[targety][targetx] = FastColorUtilities.colorWithGammaAdjustment(r, g, b);
            }

        return target;
    }

    /**
     * Does the same switch for the default device only. Returns the requested mode on success, or
     * null if going full screen or changing the mode throws.
     */
    public static java.awt.DisplayMode setDisplayModeForDefaultDevice(java.awt.Window mainWindow, int width, int height, int bitDepth, int refreshRate)
    {
        java.awt.DisplayMode requestedDisplayMode = new java.awt.DisplayMode(width, height, bitDepth, refreshRate);
        java.awt.GraphicsDevice graphicsDevice;
        java.awt.DisplayMode originalDisplayMode;

        graphicsDevice = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        originalDisplayMode = graphicsDevice.getDisplayMode();
        try
        {
            graphicsDevice.setFullScreenWindow(mainWindow);
            graphicsDevice.setDisplayMode(requestedDisplayMode);
            return requestedDisplayMode;
        } catch (Exception e)
        {
            return null;
        }
    }

    public static java.awt.DisplayMode defaultDisplayMode()
    {
        return java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
    }
}
