import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class creates simple Bar Graphs given input data.
 */
class JCGraphCreator{

	 private int    barWidth;
	 private int    barHeight;
	 private int    shadowXOffset;
	 private int    shadowYOffset;
	 private int    shadowColor;
	 private int    backgroundColor;
	 private int    frameColor;
	 private int    defaultBarColor; // default color for the bars.
	 private int    maximumValueBarColor; // special color for bar that is maximum.
	 private boolean  useMaximumValueBarColor;
	 private boolean  showValuesAboveBars;

	 private int    frameWidth;// width of the frame around the actual graph.
	 private int    marginWidth;// margin between bars and left and right frame.
	 private int    barCurvature;// Roundness factor for edges between bars.

	 private int    labelSpacing;// space between label and bar.

	 private Font      labelFont;
	 private Font      dataValueFont;


	 /**
	  * Labels without an entry here are drawn in defaultBarColor.
	  */
	 private Hashtable  barColors;// labels for bars mapped to color.
	 private Hashtable  dataValues = new Hashtable();// labels for bars mapped to data values.
	 /**
	  * Gives the left-to-right drawing order. Every label here has an entry in dataValues;
	  * addValue adds to both.
	  */
	 private Vector     labels;// linear order of labels.

	 /**
	  * Initializes the bar colors table, the labels vector and the default
	  * settings.
	  */
	 public JCGraphCreator()
	 {
		  barColors = new Hashtable();
	  labels = new Vector();


		  barWidth               = 30;
		  barHeight              = 120;

		  // Colors are held as packed 0xRRGGBB ints, so 180,180,240 becomes 0xB4B4F0.
		  defaultBarColor        = color(180, 180, 240);
		  maximumValueBarColor   = color(250, 130, 130);
		  useMaximumValueBarColor = false;

		  shadowColor            = color(150,150,150);
		  backgroundColor        = color(200,200,200);
		  frameColor             = color(255,255,255);

		  shadowXOffset          = 4;
        	  shadowYOffset          = 4;
		  frameWidth            = 15;
		  marginWidth  = 20;
		  // Computed once from the default width; a later setBarWidth leaves it unchanged.
		  barCurvature	    = barWidth / 2;

		  labelSpacing	    = 3;
		  showValuesAboveBars = true;

		  labelFont		= new Font("arial", Font.BOLD, 12); 
		  dataValueFont 	= new Font("arial", Font.BOLD, 10); 
	 }

	 /**
	  * Sets the width of a bar.
	  * @param barWidth	the width of a bar, default value is 30.
	  */
	 public void setBarWidth(int barWidth){
		  this.barWidth = barWidth;
	 }

	 /**
	  * Sets the height of the bar area.
	  * @param barHeight	the height of a bar, default value is 120.
	  */
	 public void setBarHeight(int barHeight){
		  this.barHeight = barHeight;
	 }

	 /**
	  * Sets the horizontal offset of the bar shadows.
	  * @param shadowXOffset	the width of the shadow that bars cast.
	  */
	 public void setShadowXOffset(int shadowXOffset){
        	  this.shadowXOffset = shadowXOffset;
	 }

	 /**
	  * Sets the vertical offset of the bar shadows.
	  * @param shadowYOffset	the height of the shadow that bars cast.
	  */
	 public void setShadowYOffset(int shadowYOffset){
        	  this.shadowYOffset = shadowYOffset;
	 }

	 /**
	  * Sets the shadow color from its red, green and blue components.
	  */
	 public void setShadowColor(int red, int green, int blue){
		  shadowColor = color(red,green,blue);
	 }

	 /**
	  * Sets the background color from its red, green and blue components.
	  */
	 public void setBackgroundColor(int red, int green, int blue){
		  backgroundColor = color(red,green,blue);
	 }

	 /**
	  * Sets the frame color from its red, green and blue components.
	  */
	 public void setFrameColor(int red, int green, int blue)
	 {
		  frameColor = color(red,green,blue);
	 }

	 /**
	  * Sets the width of the frame around the graph.
	  * @param frameWidth	frame width.
	  */
	 public void setFrameWidth(int frameWidth)
	 {
		  this.frameWidth = frameWidth;
	 }

	 /**
	  * Sets the margin between the bars and the frame.
	  * @param marginWidth	margin width.
	  */
	 public void setMarginWidth(int marginWidth){
		  this.marginWidth = marginWidth;
	 }

	 /**
	  * Specifies the bar color for a bar with the given label.
	  */
	 public void setBarColor(String label, int red, int green, int blue)
	 {
		  barColors.remove(label); // clear any previous color 
		  barColors.put(label, new Integer(color(red,green,blue)));
	 }

	 /**
	  * Specifies the color used for bars that does not have a definite color
	  * specified for them.
	  */
	 public void setDefaultBarColor(String label, int red, int green, int blue)
	 {
		  defaultBarColor = color(red,green,blue);
	 }

	 /**
	  * Can specify a special color for the bar that has the maximum value, this
	  * will make this data point more distinguishable. 
	  */
	 public void setMaximumValueBarColor(int red, int green, int blue, boolean turnMaximumValueBarColorOn)
	 {
		  useMaximumValueBarColor = turnMaximumValueBarColorOn;
		  maximumValueBarColor = color(red,green,blue);
	 }

	 /**
	  * Gets the color of the bar with the given label.
	  */
	 private int getBarColor(String label)
	 {
		  Integer theColor = (Integer) barColors.get(label);
		  if(theColor == null){
				return defaultBarColor;
		  }else{
				return theColor.intValue();
		  }
	 }

	 /**
	  * Gets the integer value of the data points with the given label.
	  */
	 private int getDataValue(String label)
	 {
		  // Unboxes without a null check: the label must have been added through addValue, or this
		  // throws NullPointerException.
		  return  ((Integer) dataValues.get(label)).intValue();
	 }

	 /**
	  * Sets the roundness factor between bar edges, By setting this to 0 bars will have
	  * straight square edges.
	  * @param barCurvature		The roundness factor to use.
	  */
	 public void setBarCurvature(int barCurvature)
	 {
		  this.barCurvature = barCurvature;
	 }

	 /**
	  * Changes the default font for label names.
	  */
	 public void setLabelFont(Font labelFont)
	 {
		  this.labelFont = labelFont;
	 }

	 /**
	  * Changes the default font for the data values.
	  */
	 public void setDataValueFont(Font dataValueFont)
	 {
	 this.dataValueFont = dataValueFont;
	 }

	 /**
	  * Adds a data string value to the chart.
	  * Requires that the label be unique among all labels, otherwise
	  * does nothing.
	  * @param label		The label for the value
	  * @param value		The value to graph.
	  * @return		A boolean value indicating success.
	  */
	 public boolean addValue(String label, int value)
	 {

		  // A linear scan, so each add costs O(n). A duplicate label returns false and keeps the
		  // stored value. A null label ends in NullPointerException.
		  for(int i=0; i < labels.size(); i ++){
				if(label.equals((String) labels.elementAt(i)))
					 return false;
		  }

		  dataValues.put(label, new Integer(value));
		  labels.add(label);
		  return true;
	 }

	 /**
	  * Sets the number of pixels of space between labels and the start of the bars.
	  */
	 public void setLabelSpacing(int labelSpacing)
	 {
		  this.labelSpacing = labelSpacing;
	 }

	 /**
	  * If on, then data values will be shown above their respective bars.
	  */
	 public void showValuesAboveBarsOn()
	 {
		  showValuesAboveBars = true;
	 }

	 /**
	  * Turns off showing data values above their respective bars.
	  */
	 public void showValuesAboveBarsOff()
	 {
		  showValuesAboveBars = false;
	 }

	 /**
	  * Creates and draws the graph in memory.
	  */
	 public BufferedImage generateBarGraphAsImage(){
		  // Width holds the bars plus frame and margin on both sides. Height adds the margin only
		  // once, above the bars. With defaults and six values this is 6*30+2*15+2*20 = 250 wide
		  // by 120+2*15+20 = 170 high.
		  BufferedImage image = new BufferedImage(numberOfDataValues() * barWidth + 2 *frameWidth + 2 * marginWidth , barHeight + 2* frameWidth  + 1* marginWidth, BufferedImage.TYPE_INT_RGB);  
		  Graphics2D gbi_image= image.createGraphics();
		  gbi_image.setColor (new Color(backgroundColor));
		  // Only the inner area is filled; the frame band is painted over the edges after the
		  // bars.
		  gbi_image.fillRect(frameWidth, frameWidth,
								   numberOfDataValues()*barWidth + 2*marginWidth ,
								   barHeight + 1*marginWidth);

		  // -1 when there are no values. The loops below then draw nothing, so it is never divided
		  // by.
		  int maximumDataValue = getMaximumDataValue();
		  if(maximumDataValue == 0)
				maximumDataValue = 1; // all values are zero; avoid dividing by zero.

		  // draw shadows:
		  for(int i = 0; i < labels.size(); i ++) {
				String thisLabel = (String) labels.elementAt(i);
				int dataValue = ((Integer) dataValues.get(thisLabel)).intValue();

				// draw shadow first:
				gbi_image.setColor(new Color(shadowColor));
				// All shadows are painted in their own loop before any bar, so no shadow covers a
				// neighbouring bar. Each shadow is shifted right and down and is shadowXOffset
				// wider than its bar. The value is multiplied before dividing to keep integer
				// precision, so dataValue * barHeight must fit in an int.
				gbi_image.fillRoundRect(   shadowXOffset + frameWidth + marginWidth + i * barWidth ,   shadowYOffset + frameWidth + marginWidth + barHeight - ((dataValue * barHeight) / maximumDataValue),shadowXOffset + barWidth ,(shadowYOffset + (dataValue * barHeight) / maximumDataValue) + barCurvature,barCurvature,barCurvature);
		  }

		  // draw bars:
		  for(int i = 0; i < labels.size(); i ++) {
				String		thisLabel = (String) labels.elementAt(i); 
				int          barColor  = getBarColor(thisLabel);
				int          dataValue = getDataValue(thisLabel);

				// if the bar is the one with the largest value, then we might want to show it as a different
				// color so that it is more distinguishable.
				if(useMaximumValueBarColor &&  dataValue == maximumDataValue) {
					 // Every bar equal to the maximum gets this color, so ties are all
					 // highlighted. When all values are zero the maximum was raised to 1, so no
					 // bar matches.
					 barColor = this.maximumValueBarColor; // show particular max.
				}

				// new Color(int) reads only the low 24 bits, so bars are always opaque.
				gbi_image.setColor(new Color(barColor));
				// The height adds barCurvature, so the rounded bottom corners hang below the
				// baseline. The bottom frame pane, painted after this loop, covers that overhang
				// and leaves only the top rounded. With defaults, value 3 of maximum 5 gives
				// 3*120/5 = 72 px, so the top sits at y = 15+20+120-72 = 83.
				gbi_image.fillRoundRect(frameWidth + marginWidth + i * barWidth , 
												frameWidth + marginWidth + barHeight - ((dataValue * barHeight) / maximumDataValue), 
												barWidth ,
												(( dataValue * barHeight) / maximumDataValue) + barCurvature,
												barCurvature,
												barCurvature);

				gbi_image.setColor(new Color(0,0,0));
				gbi_image.drawRoundRect(frameWidth + marginWidth + i * barWidth , 
												frameWidth + marginWidth + barHeight - ((dataValue * barHeight) / maximumDataValue), 
												barWidth ,
												(( dataValue * barHeight) / maximumDataValue) + barCurvature,
												barCurvature,
												barCurvature);
		  } // for loop finished.


		  // now draw the rectangular frame  around the graph:
		  gbi_image.setColor(new Color(frameColor));
		  // draw left frame pane:
		  gbi_image.fillRect(0,0,frameWidth,2 * frameWidth  + 1 * marginWidth + barHeight);
		  // draw top frame pane:
		  gbi_image.fillRect(0,0, 2 * frameWidth  + 2 * marginWidth + numberOfDataValues() * barWidth , frameWidth  );
		  // draw bottom frame pane:
		  gbi_image.fillRect(0,frameWidth + 1 * marginWidth + barHeight, 2 * frameWidth  + 2 * marginWidth + numberOfDataValues() * barWidth, frameWidth  );
		  // draw right frame pane:
		  gbi_image.fillRect(frameWidth  + 2 * marginWidth + numberOfDataValues() * barWidth,0,frameWidth,2 * frameWidth  + 1 * marginWidth + barHeight);

		  // draw black outline around margin and graph:
		  gbi_image.setColor(new Color(0,0,0));
		  gbi_image.drawRect(frameWidth,frameWidth, numberOfDataValues() * barWidth + 2 * marginWidth,barHeight + 1 * marginWidth);

		  // draw labels and data values:
		  FontMetrics fm = gbi_image.getFontMetrics();

		  // The point size is taken as the text height.
		  int labelStringHeight = labelFont.getSize();
		  int dataValueStringHeight = dataValueFont.getSize();

		  // draw text below bars:
		  gbi_image.setColor(new Color(0,0,0));
		  for(int i = 0; i < labels.size(); i ++){
				String  label = (String) labels.elementAt(i);
				int     dataValue = getDataValue(label);
				String  stringDataValue = ""+getDataValue(label);

				int     labelStringWidth  = fm.stringWidth(label);
				int     dataValueStringWidth  = fm.stringWidth(stringDataValue);

				// now draw data values:
				if(showValuesAboveBars && dataValue > 0){
					gbi_image.setFont(dataValueFont);
					// The value sits labelSpacing pixels above the bar top. Zero and negative
					// values get no text.
					gbi_image.drawString(stringDataValue,
												frameWidth + marginWidth + i * barWidth  + barWidth / 2 - dataValueStringWidth / 2  ,
												frameWidth + marginWidth + barHeight - ((dataValue * barHeight) / maximumDataValue) - labelSpacing);
				}
				// draw label:
				gbi_image.setFont(labelFont);
				// The baseline is labelSpacing plus the point size below the bar base, inside the
				// bottom frame pane painted earlier. With defaults that is 15+20+120+3+12-1 = 169,
				// the last row of a 170-pixel image.
				gbi_image.drawString(label,
											frameWidth + marginWidth + i * barWidth  + barWidth / 2 - labelStringWidth / 2  ,
											frameWidth + marginWidth + barHeight + labelSpacing + labelStringHeight - 1);

		  }

		  return image;

	 }

	 /**
	  * Gets the largest integer data point out of all data points.
	  */
	 private int getMaximumDataValue(){
		  int max  = -1;

		  for(int i = 0; i < labels.size(); i ++) {
				String		thisLabel = (String) labels.elementAt(i); 
				int dataValue = ((Integer) dataValues.get(thisLabel)).intValue();
				if(dataValue > max) 
					 max = dataValue;
		  }

		  // Otherwise the largest value, which can be zero or negative.
		  return max;
	 }


	 /**
	  * Returns the number of data values.
	  */
	 private int numberOfDataValues()
	 {
		  return labels.size();
	 }



	 /**
	  * Creates and draws the graph to the file specified by the full path.
	  */
	 public void generateBarGraphAsJPEGFile(String fullPath, float quality){
		  saveImageAsJPG(generateBarGraphAsImage(), fullPath, quality);
	 }

	 /**
	  * Creates and draws the graph to the file specified by the full path.
	  */
	 public void generateBarGraphAsJPEGFile(String fullPath){
		  // Full quality, 1.0.
		  saveImageAsJPG(generateBarGraphAsImage(), fullPath, 1.0f);
	 }

	 /**
	  * Saves the image as a JPEG file with the given quality.
	  */
	 private void saveImageAsJPG(BufferedImage theImage,String fullPath, float quality) {
	 try{
		  // Failures are printed to System.err, not thrown, so callers of
		  // generateBarGraphAsJPEGFile get no failure signal.
		  FileOutputStream out = new FileOutputStream(fullPath);
		  JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
		  JPEGEncodeParam param =
		  JPEGCodec.getDefaultJPEGEncodeParam(theImage);
		  // note that this float value should be between 0 and 1. it is the quality:
		  param.setQuality(quality, true);
		  encoder.encode(theImage, param);
		  out.flush();
		  out.close();
	 }catch(FileNotFoundException fe){
		  System.err.println("JCGraphCreator: FileNotFound exception while writing JPG file: " +fe);
	 }catch(IOException ie){
			System.err.println("JCGraphCreator: General IO exception while writing JPG: " +ie);
	 }
	 }

	 // bitwise masks for the different color components:
	 private static int blueMask = 0xff;
	 private static int greenMask = 0xff << 8;
	 private static int redMask = 0xff << 16;
	 /**
	  * 0xff << 24 is a negative int, which is why alpha() corrects the sign.
	  */
	 private static int alphaMask = 0xff << 24;


	 /**
	  * Creates the integer representation of a color that has alpha transparency
	  * component.
	  */
	 private final static int color(int red, int green, int blue, int alpha){
		  return ((alpha << 24) + (red << 16) + (green << 8) +  blue);
	 }

	 /**
	  * Creates the integer representation of a color that has no alpha transparency
	  * component.
	  */
	 private final static int color(int red, int green, int blue){
		  // Components are not masked, so each must be 0 to 255. Red 256 would land in bit 24.
		  return  ((red << 16) + (green << 8) +  blue);
	 }

	 /**
	  * Extracts the alpha component from a bitmappified color.
	  */
	 private final static int alpha(int bitmap){
		  // >> keeps the sign, so alpha 128 or more comes out negative. Adding 256 and taking %
		  // 256 brings it back into 0 to 255: 0x80 gives -128 + 256 = 128.
		  return (((bitmap & alphaMask ) >> 24) + 256) % 256;
	 }

	 /**
	  * Extracts the red component from a bitmappified color.
	  */
	 private final static int red(int bitmap){
		  return (bitmap & redMask) >> 16;
	 }

	 /**
	  * Extracts the green component from a bitmappified color.
	  */
	 private final static int green(int bitmap){
		  return (bitmap & greenMask) >> 8;
	 }

	 /**
	  * Extracts the blue component from a bitmappified color.
	  */
	 private final static int blue(int bitmap){
	 return (bitmap & blueMask);
	 }



	public static void main(String[] args)
	{
		JCGraphCreator igc  = new JCGraphCreator();

		igc.addValue("1", 5);
	 	igc.addValue("2", 3);
	 	igc.addValue("3", 1);
	 	igc.addValue( "4",3);
	 	igc.addValue( "5",3);
		igc.addValue( "6",4);

		igc.setBarColor("1",205,205,255);
		igc.setBarColor("3",205,205,255);
		igc.setBarColor("5",205,205,255);

		igc.setLabelFont(new Font("arial",Font.BOLD,12));

		igc.setDataValueFont(new Font("arial",Font.BOLD,10));
		// Curvature 0 gives square corners and no overhang below the baseline.
		igc.setBarCurvature(0);
		igc.generateBarGraphAsJPEGFile("samplegraph.jpg",1.0F);
	}

}
