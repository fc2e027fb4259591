/**
 * Draws a JPEG into its parent JCWindow's pixel grid at (x, y), decoding the file again on every
 * draw call. With no transparentColor it copies pixels over the window. With one set, each pixel
 * is blended with the window pixel beneath it, weighted by how far the two colors differ, so areas
 * close to the background show mostly the background.
 */
class JCImage
{

    JCWindow parent;
    String nameID;
    int x, y;
    String filepath;
    /**
     * draw() reads only whether this is null, not its channel values.
     */
    JCColor transparentColor;   // if set transparent colors fade in
    public int width;
    public int height;

    public JCImage(JCWindow parent, String nameID, int x, int y, String filepath, JCColor transparentColor)
    {
        this.parent = parent;
        this.nameID = nameID;
        this.x = x;
        this.y = y;
        this.filepath = filepath;
        this.transparentColor = transparentColor;
    }

    public void draw()
    {
        ScreenData image = new JCGraphics().getJPG(filepath);
        if (image == null) return;

        int imagex, imagey;

        int[][] imagePoint = image.point;
        int[][] windowPoint = parent.window.point;

        for (imagey = 0; imagey < image.height; imagey++)
        {
            // The try covers one row, so a row that runs past the window's bounds stops at the
            // first out-of-range pixel and keeps what was already written. A message is printed
            // and the next row is still tried.
            try
            {
                if (transparentColor == null)
                {
                    for (imagex = 0; imagex < image.width; imagex++)
                    {
                        windowPoint[y + imagey][x + imagex] = imagePoint[imagey][imagex];
                    }
                } else
                {
                    // There IS a transparent color
                    int windowColor, imageColor;
                    int r1, g1, b1, a1;
                    int r2, g2, b2, a2;
                    int brightness;
                    int weightingFactor1, weightingFactor2;   // 0 to 255
                    int newRed, newGreen, newBlue, newAlpha;

                    for (imagex = 0; imagex < image.width; imagex++)
                    {
                        // Blend color based on brightness difference
                        windowColor = windowPoint[y + imagey][x + imagex];
                        imageColor = imagePoint[imagey][imagex];

                        r1 = FastColorUtilities.red(windowColor);
                        g1 = FastColorUtilities.green(windowColor);
                        b1 = FastColorUtilities.blue(windowColor);
                        a1 = FastColorUtilities.alpha(windowColor);
                        r2 = FastColorUtilities.red(imageColor);
                        g2 = FastColorUtilities.green(imageColor);
                        b2 = FastColorUtilities.blue(imageColor);
                        a2 = FastColorUtilities.alpha(imageColor);

                        // Find how different the image and window colors are
                        brightness = Math.abs(r2 - r1) + Math.abs(g2 - g1) + Math.abs(b2 - b1);
                        // The summed channel difference is tripled and capped at 255 to become the
                        // image's weight, and the window gets the rest. Example: window red 100
                        // and image red 110, other channels equal, give 30, so newRed = (110*30 +
                        // 100*225) / 256 = 100; a total difference of 85 or more shows the image
                        // almost fully.
                        brightness = brightness * 3;
                        if (brightness > 255) brightness = 255;
                        weightingFactor1 = brightness;
                        weightingFactor2 = 255 - weightingFactor1;

                        // Calculate new color
                        newRed = (r2 * weightingFactor1 + r1 * weightingFactor2) / 256;
                        newGreen = (g2 * weightingFactor1 + g1 * weightingFactor2) / 256;
                        newBlue = (b2 * weightingFactor1 + b1 * weightingFactor2) / 256;
                        newAlpha = (a2 * weightingFactor1 + a1 * weightingFactor2) / 256;

                        windowPoint[y + imagey][x + imagex] = FastColorUtilities.color(newRed, newGreen, newBlue, newAlpha);
                    }
                }
            } catch (Exception e)
            {
                System.err.println("Rending of JCImage within window " + parent.nameID + " out of range.");
            }
        }
    }
}
