package kdu_jni;

/**
 * Stand-in for the Kakadu binding (stubs/kdu_jni): one channel per colour component, three for
 * colour and one for grey.
 */
public class Kdu_channel_mapping
{
	private int numChannels = 0;
	private int firstComponent = 0;

	public void Configure(Kdu_codestream codestream)
	{
		numChannels = codestream.getNumComponents() >= 3 ? 3 : 1;
		firstComponent = codestream.getFirstComponent();
	}

	public void Configure(Jp2_source source, boolean ignoreAlpha) throws KduException
	{
		Kdu_codestream codestream = new Kdu_codestream();
		codestream.Create(source);
		Configure(codestream);
	}

	public int Get_num_channels()
	{
		return numChannels;
	}

	public int Get_source_component(int channel)
	{
		return firstComponent + channel;
	}
}
