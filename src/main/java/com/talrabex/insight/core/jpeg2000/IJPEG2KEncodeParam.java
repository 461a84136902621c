package com.talrabex.insight.core.jpeg2000;

/**
 *	The encoding parameters for a JPEG2000 image, named after the compressor's options.
 */
public interface IJPEG2KEncodeParam
{
	/** bit rates, comma separated; null when the slopes control the rate */
	public String getRate();

	public void setRate(String rate);

	/** distortion-length slopes, one per layer, comma separated */
	public String getSlope();

	public void setSlope(String slope);

	/**
	 * JPEG2KImageEncoderJAI does not apply this value.
	 */
	public int getLayers();

	public void setLayers(int layers);

	/** decomposition levels; 0 lets the encoder choose */
	public int getLevels();

	public void setLevels(int levels);

	public boolean getUseReversible();

	/**
	 * In JPEG2KImageEncoderJAI, true selects the 5/3 filter and false the 9/7.
	 */
	public void setUseReversible(boolean reversible);

	public String getPrecincts();

	public void setPrecincts(String precincts);

	/**
	 * JPEG2KImageEncoderJAI maps only LRCP, RLCP, RPCL, PCRL and CPRL. Any other value keeps the
	 * writer's own order.
	 */
	public String getProgressionOrder();

	public void setProgressionOrder(String order);

	public boolean getInsertPLT();

	public void setInsertPLT(boolean insertPLT);

	public String getPacketDivision();

	public void setPacketDivision(String division);

	/** "{height,width}" */
	public String getCodeBlockSize();

	public void setCodeBlockSize(String size);
}
