package com.talrabex.insight.core.jpeg2000;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;

/**
 *	Decodes one JPEG2000 file with the parameters set on it.
 */
public interface IJPEG2KImageDecoder
{
	public IJPEG2KDecodeParam getJPEG2KDecodeParam();

	public void setJPEG2KDecodeParam(IJPEG2KDecodeParam param);

	/**
	 * JPEG2KImageDecoderKDU reports a missing input file here as JPEG2KException, not IOException.
	 */
	public Raster decodeAsRaster() throws IOException, JPEG2KException;

	public BufferedImage decodeAsBufferedImage() throws IOException, JPEG2KException;
}
