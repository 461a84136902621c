package com.talrabex.insight.core.jpeg2000;

import java.io.IOException;

/**
 *	Compresses an image file into the JPEG2000 output the encoder was created for.
 */
public interface IJPEG2KImageEncoder
{
	/** Encodes with the given parameters; null means the JPEG2KConstants defaults. */
	public void encode(String source, IJPEG2KEncodeParam param) throws IOException, JPEG2KException;

	/** Encodes with the JPEG2KConstants defaults. */
	public void encode(String source) throws IOException, JPEG2KException;
}
