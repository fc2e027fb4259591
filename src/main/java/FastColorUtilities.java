class FastColorUtilities 
{
	// There are 2 formats for storing the RGB values of a color:
	// one that uses 3 bytes, and one that uses 4 bytes, with the highest byte representing the alpha
	// value. Here are the masks you use to extract the color values (all values are stored as 0-255)
	static int blueMask = 0x000000FF;
	static int greenMask = 0x0000FF00;
	static int redMask = 0x00FF0000;
	static int alphaMask = 0xFF000000;
	
	//---------------------------------------------------------------------------------------

	public static final int color(int red, int green, int blue)
	{
		// Adding acts like OR only while each component is 0-255; larger values spill into the
		// next channel.
		return (red <<16 ) + (green << 8) + blue;
	}
	
	//---------------------------------------------------------------------------------------

	public static final int color(int red, int green, int blue, int alpha)
	{
  		return (alpha << 24) + (red << 16) + (green << 8) + blue;
	}
	 
	//---------------------------------------------------------------------------------------
	// gammaCorrectionLookupTable will store gamma-corrected intensities, averageColor(0-255) is the look up
   // This method must be called before colorWithGammaAdjustment is called
	public static int[] gammaCorrectionLookupTable;
	static final float gammaCorrection = 1.6f;

	public static final void initializeGammaCorrectionLookupTable()
	{
		gammaCorrectionLookupTable = new int[256];
		for (int averageColor=0; averageColor<256; averageColor++)
		{
			// Entry is round(256 * (c/256)^(1/1.6)), e.g. 64 gives 107.6, so 108; the exponent
			// below one keeps every entry at or above its index.
			double newBrightness = 256.0*Math.pow(averageColor/256.0f, 1.0f/gammaCorrection);
			gammaCorrectionLookupTable[averageColor] = (int) java.lang.Math.round(newBrightness);
		}
	}

	//---------------------------------------------------------------------------------------

	public static final int colorWithGammaAdjustment(int red, int green, int blue)
	{
		// Needs channels of 0-255 and an initialized table, or the lookup throws.
		int averageColor = (red+green+blue)/3;
		if (averageColor == 0)
			return 0; // black


		float averageColorF = (float) averageColor;
		float gammaAdjustedAverageColorF = (float) gammaCorrectionLookupTable[averageColor];
		// One factor scales all three channels, e.g. average 64 gives 108/64, about 1.69.
		float gammaCorrectionMultiplierF = gammaAdjustedAverageColorF/averageColorF;
		if (gammaCorrectionMultiplierF < 1.0f)
			return color(red, green, blue); // unexpected, return the color unadjusted

		int newRed = (int) ( (float) red * gammaCorrectionMultiplierF);
		int newGreen = (int) ( (float) green * gammaCorrectionMultiplierF);
		int newBlue = (int) ( (float) blue * gammaCorrectionMultiplierF);

		if (newRed > 255)
			newRed = 255;
		if (newGreen > 255)
			newGreen = 255;
		if (newBlue > 255)
			newBlue = 255;
		
		return color(newRed, newGreen, newBlue);

	}

	//---------------------------------------------------------------------------------------

	public static final int alpha(int color)
	{
		// >> keeps the sign, so an alpha of 128 or more comes out negative; + 256 and % 256 map it
		// back, e.g. 0xFF000000 gives -1, then 255.
		return (((color & alphaMask) >> 24) + 256) % 256;
	}

	//---------------------------------------------------------------------------------------

	public static final int red(int color)
	{
		return (color & redMask) >> 16;
	}

	//---------------------------------------------------------------------------------------

	public static final int green(int color)
	{
		return (color & greenMask) >> 8;
	}

	//---------------------------------------------------------------------------------------

	public static final int blue(int color)
	{
		return color & blueMask;
	}

	//---------------------------------------------------------------------------------------

}; // end of class FastColorUtilities
