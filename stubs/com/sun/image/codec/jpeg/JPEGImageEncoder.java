/*
 * Stand-in for the old JDK's com.sun.image.codec.jpeg.JPEGImageEncoder. It writes through
 * javax.imageio at the quality given in the JPEGEncodeParam.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {
	OutputStream output;

	JPEGImageEncoder(OutputStream output) {
		this.output = output;
	}

	public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
		BufferedImage rgb = image;
		if (image.getType() != BufferedImage.TYPE_INT_RGB) {
			rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawImage(image, 0, 0, null);
		}
		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// Only the quality is read from the parameters, unlike the old JDK encoder, which also
		// applied the param's other settings.
		writeParam.setCompressionQuality(param.quality);
		ImageOutputStream stream = ImageIO.createImageOutputStream(output);
		writer.setOutput(stream);
		writer.write(null, new IIOImage(rgb, null, null), writeParam);
		stream.flush();
		writer.dispose();
	}
}
