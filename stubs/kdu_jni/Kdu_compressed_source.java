package kdu_jni;

import java.io.File;

/**
 * Stand-in for the Kakadu binding (stubs/kdu_jni): a compressed data source, known here by the
 * path of its file, which the decoding stand-ins read through jai-imageio-jpeg2000.
 */
public class Kdu_compressed_source
{
	String path = null;

	static String checkReadable(String fname) throws KduException
	{
		if (fname == null || !new File(fname).canRead())
			throw new KduException("Unable to open input file, \"" + fname + "\".");
		return fname;
	}

	public void Close()
	{
		path = null;
	}
}
