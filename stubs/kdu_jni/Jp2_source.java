package kdu_jni;

/**
 * Stand-in for the Kakadu binding (stubs/kdu_jni): the codestream of a JP2 family file. It
 * exists only once opened.
 */
public class Jp2_source extends Kdu_compressed_source
{
	public void Open(Jp2_family_src family, Jp2_locator locator) throws KduException
	{
		path = Kdu_compressed_source.checkReadable(family.path);
	}

	public boolean Read_header()
	{
		return Exists();
	}

	public boolean Exists()
	{
		return path != null;
	}
}
