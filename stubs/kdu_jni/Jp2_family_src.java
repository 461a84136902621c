package kdu_jni;

/**
 * Stand-in for the Kakadu binding (stubs/kdu_jni): a JP2 family file.
 */
public class Jp2_family_src
{
	String path = null;

	public void Open(String fname, boolean allowSeeks) throws KduException
	{
		path = Kdu_compressed_source.checkReadable(fname);
	}

	public void Close()
	{
		path = null;
	}
}
