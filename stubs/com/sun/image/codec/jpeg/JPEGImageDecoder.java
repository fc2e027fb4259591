/*
 * Stand-in for the old JDK's com.sun.image.codec.jpeg.JPEGImageDecoder. It reads through
 * javax.imageio and returns a TYPE_INT_RGB image, as the old decoder did for colour JPEGs.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JPEGImageDecoder {
	InputStream input;

	JPEGImageDecoder(InputStream input) {
		this.input = input;
	}

	public BufferedImage decodeAsBufferedImage() throws IOException {
		BufferedImage read = ImageIO.read(input);
		if (read == null) {
			throw new IOException("Not a readable JPEG image");
		}
		BufferedImage image = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
		image.createGraphics().drawImage(read, 0, 0, null);
		return image;
	}
}
