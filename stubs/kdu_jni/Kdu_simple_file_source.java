package kdu_jni;

/**
 * Stand-in for the Kakadu binding (stubs/kdu_jni): a raw codestream file.
 */
public class Kdu_simple_file_source extends Kdu_compressed_source
{
	public void Open(String fname, boolean allowSeeks) throws KduException
	{
		path = checkReadable(fname);
	}
}
