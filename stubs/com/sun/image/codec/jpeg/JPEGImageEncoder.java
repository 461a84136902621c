package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the removed JDK JPEG codec: writes baseline JPEG through javax.imageio's JPEG
 * writer at the quality of the given parameters. The stream is left open for the caller.
 */
public class JPEGImageEncoder
{
	private OutputStream out;

	JPEGImageEncoder(OutputStream out)
	{
		this.out = out;
	}

	/**
	 * This stub ignores the image, unlike the JDK codec, which set the colour encoding from the
	 * image's type.
	 */
	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image)
	{
		return new JPEGEncodeParam();
	}

	public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(param.quality);
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(out))
		{
			writer.setOutput(ios);
			writer.write(null, new IIOImage(image, null, null), writeParam);
		}
		finally
		{
			writer.dispose();
		}
		out.flush();
	}
}
