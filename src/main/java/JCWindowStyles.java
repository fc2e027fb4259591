/**
 * Static lookup of window decoration by style number 0 to 4: border width, pattern thickness,
 * title height, border and corner bitmaps, and background colour. Each getter switches on the
 * style and returns -1, null or JCColor.black for a number it does not list. Each bitmap is a
 * three-level int array whose innermost entries hold four ints; a border bitmap has one row, and a
 * corner bitmap is a square grid. For every listed style, the border row length and the corner
 * grid side both equal getBorderWidth for that style.
 */
abstract class JCWindowStyles {

	private static int numberOfStyles = 2;

	/**
	 * Five entries, matching getBorderWidth(0).
	 */
	static int[][][] borderBitmapStyle0 = {
		{
			{0, 0, 0, 0},	
			{255, 255, 255, 45}, 
			{0, 0, 0, 255}, 
			{170, 170, 170, 255}, 
			{0, 0, 0, 255} 
		}	
	};
	/**
	 * Five rows of five, matching the style 0 border width.
	 */
	static int[][][] cornerBitmapStyle0 = {
		{
			{0,0,0,0}, 
			{0,0,0,0} , 
			{0,0,0,0} , 
			{0,0,0,0} , 
			{0,0,0,0} 
		},
		{
			{0,0,0,0}, 			
			{255, 255, 255, 45}, 
			{255, 255, 255, 45}, 
			{255, 255, 255, 45}, 
			{255, 255, 255, 45}
		},
		{
			{0,0,0,0}, 	
			{255, 255, 255, 45}, 
			{0, 0, 0, 255}, 
			{0, 0, 0, 255}, 
			{0, 0, 0, 255}
		},			
		{
			{0,0,0,0}, 			
			{255, 255, 255, 45}, 
			{0, 0, 0, 255}, 
			{175,170,170,255}, 
			{170, 170, 170, 255}
		},
		{
			{0,0,0,0}, 			
			{255, 255, 255, 45}, 
			{0, 0, 0, 255}, 
			{170,170,170,255}, 
			{0, 0, 0, 255}
		}				
	};

	/**
	 * Six entries, matching getBorderWidth(1); its corner grid below is six by six.
	 */
	static int[][][] borderBitmapStyle1 = {
		{
			{0, 0, 0, 0}, 
			{0, 0, 0, 0}, 
			{255, 255, 255, 45},
			{0, 0, 0, 45},
			{170, 170, 170, 255} ,
			{0, 0, 0, 45}
		}		
	};
	static int[][][] cornerBitmapStyle1 = {
		{
			{0,0,0,55}, 	{0,0,0,55}, 	{0,0,0,55}, 	{0,0,0,55}, 	{0,0,0,55},		{0,0,0,0}
		},
		{
			{0,0,0,55}, 	{255,255,255,255}, 	{255,255,255,255}, 	{255,255,255,255}, 	{0,0,0,55},		{0,0,0,0}
		},
		{
			{0,0,0,55}, 	{255,255,255,255}, 	{255,255,255,255}, 	{255,255,255,255}, 	{0,0,0,55},			{255,255,255,45}
		},			
		{
			{0,0,0,55}, 	{255,255,255,255}, 	{255,255,255,255}, 	{255,255,255,230}, 	{0,0,0,55},			{0,0,0,45}
		},				
		{
			{0,0,0,55}, 	{0,0,0,55}, 	{0,0,0,55}, 	{0,0,0,55}, 	{255,255,255,255},			{200,200,200,200}
		},
		{
			{0,0,0,0}, 	{0,0,0,0}, 	{255, 255, 255, 45}, 	{0,0,0,45}, 	{200,200,200,255},			{0,0,0,45}
		}				
	};

	/**
	 * Holds the same values as the style 0 border row.
	 */
	static int[][][] borderBitmapStyle2 = {
		{ 
			{0, 0, 0, 0}, 
			{255, 255, 255, 45}, 
			{0, 0, 0, 255}, 
			{170, 170, 170, 255}, 
			{0, 0, 0, 255} 
		}		
	};
	static int[][][] cornerBitmapStyle2 = {
		{ 
			{0,0,0,0}, 	{0,0,0,0}, 		{0,0,0,0}, 	{0,0,0,0}, 		{0,0,0,0} 
		},
		{
			{0,0,0,0}, 	{255,255,255,45}, 	{255,255,255,45}, 	{255,255,255,45}, 	{255,255,255,45}
		},
		{
			{0,0,0,0}, 	{255,255,255,45}, 	{0,0,0,255}, 		{0,0,0,255}, 		{0,0,0,255}
		},			
		{
			{0,0,0,0}, 	{255,255,255,45}, 	{0,0,0,255}, 		{175,170,170,255}, 	{170,170,170,255}
		},				
		{
			{0,0,0,0}, 	{255,255,255,45}, 	{0,0,0,255}, 		{170,170,170,255}, 	{0,0,0,255}
		}				
	};

	/**
	 * Four entries, matching getBorderWidth(3), with a four by four corner grid below.
	 */
	static int[][][] borderBitmapStyle3 = {
		{
			{170,170,170,50},  {170,170,220,255}, {170,170,170,50},	{0,0,0,0}
		}
	};
	static int[][][] cornerBitmapStyle3 = {
		{
			{0,0,0,0}, 	{0,0,0,0},		 {0,0,0,0}, 		{0,0,0,0}
		},	
		{
			{0,0,0,0}, 	{0,0,0,0},		 {170,170,170,80}, 		{170,170,220,155}
		},	
		{
			{0,0,0,0}, 	{170,170,170,80},		 {170,170,220,155}, 		{170,170,220,200}
		},	
		{
			{0,0,0,0}, 	{170,170,220,155},		 {170,170,220,200}, 		{0,0,0,0}
		}	
	};

	static int[][][] borderBitmapStyle4 = {
		{
			{0,0,0,0},  {170,170,170,50},{170,170,220,255}, {170,170,170,50},	{0,0,0,0}
		}
	};
	/**
	 * Five rows of five, matching getBorderWidth(4).
	 */
	static int[][][] cornerBitmapStyle4 = {
		{
			{215,215,255,255}, 	{225,225,255,255},		 {215,215,255,255}, 		{0,0,0,0}, 	{0,0,0,0}
		},	
		{
			{225,225,255,255}, 	{235,235,255,255},		 {225,225,255,255}, 		{0,0,0,0}, 	{0,0,0,0}
		},	
		{
			{215,215,255,255}, 	{225,225,255,255},		 {215,215,255,255}, 		{170,170,170,80}, 	{170,170,220,155}
		},	
		{
			{0,0,0,0}, 	{0,0,0,0},		 {170,170,170,80}, 			{170,170,220,155}, 	{170,170,220,200}
		},
		{
			{0,0,0,0}, 	{0,0,0,0},		 {170,170,220,155}, 		{170,170,220,200}, 	{0,0,0,0}
		}
	};

	/**
	 * Returns -1 for an unlisted style, so callers adding it to positions must check first.
	 */
	public static int getBorderWidth(int style) {
		switch(style) {
		case 0: return 5;
		case 1: return 6;
		case 2: return 5;
		case 3: return 4;
		case 4: return 5;		
		default: return -1;
		}
	} 

	/**
	 * Every listed style returns 1.
	 */
	public static int getBorderPatternThickness(int style) {
		switch(style) {
			case 0: return 1;
			case 1: return 1;
			case 2: return 1;
			case 3: return 1;
			case 4: return 1;
			default: return -1;
		}
	}

	/**
	 * Every listed style returns 7; unlisted styles give -1.
	 */
	public static int getTitleHeight(int style) {
		switch(style) {
		case 0: return 7;
		case 1: return 7;
		case 2: return 7;
		case 3: return 7;
		case 4: return 7;
		default: return -1;
		}
	}

	/**
	 * Returns the shared static array itself, so writing into the result changes that style for
	 * every window using it.
	 */
	public static int[][][] getBorderBitmap(int style) {
		switch(style) {
		case 0: return borderBitmapStyle0;
		case 1: return borderBitmapStyle1;
		case 2: return borderBitmapStyle2;
		case 3: return borderBitmapStyle3;
		case 4: return borderBitmapStyle4;
		}
		return null;  
	}

	public static int[][][] getCornerBitmap(int style) {
		switch(style) {
		case 0: return cornerBitmapStyle0;
		case 1: return cornerBitmapStyle1;
		case 2: return cornerBitmapStyle2;
		case 3: return cornerBitmapStyle3;
		case 4: return cornerBitmapStyle4;
		}
		return null;  
	}

	/**
	 * Listed styles get a new JCColor on each call, styles 3 and 4 with the same values; unlisted
	 * ones get the JCColor.black constant.
	 */
	public static JCColor getBackgroundColor(int style) {
		switch(style) {
		case 0: return new JCColor( 120, 65, 65, 190);
		case 1: return new JCColor( 0,0,10, 140);
		case 2: return new JCColor( 90, 90, 90, 190); 
		case 3: return new JCColor( 90, 90, 120, 190); 
		case 4: return new JCColor( 90, 90, 120, 190);
		default: return JCColor.black;
		}		
	}
}
