/*
 * Stand-in for the old JDK's com.sun.image.codec.jpeg.JPEGEncodeParam: holds the quality
 * that JPEGImageEncoder writes at.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
	float quality = 0.75f;

	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
