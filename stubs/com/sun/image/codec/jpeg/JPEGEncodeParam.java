package com.sun.image.codec.jpeg;

/**
 * Stand-in for the removed JDK JPEG codec: the quality to encode at, 0.0 to 1.0.
 */
public class JPEGEncodeParam
{
	float quality = 0.75f;

	/**
	 * forceBaseline is ignored in this stub, unlike the JDK codec, where it limits the
	 * quantization tables to baseline values.
	 */
	public void setQuality(float quality, boolean forceBaseline)
	{
		this.quality = quality;
	}
}
