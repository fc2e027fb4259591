/*
 * Stand-in for the old JDK's com.sun.image.codec.jpeg.JPEGCodec, which today's JDK no longer has.
 * It hands on to javax.imageio; only the members this program calls are here.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

public class JPEGCodec {
	public static JPEGImageDecoder createJPEGDecoder(InputStream input) {
		return new JPEGImageDecoder(input);
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream output) {
		return new JPEGImageEncoder(output);
	}

	public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
		return new JPEGEncodeParam();
	}
}
