package com.talrabex.insight.core.jpeg2000;

/**
 *	The decoding parameters for a JPEG2000 image.
 */
public interface IJPEG2KDecodeParam extends Cloneable
{
	/**
	 * Returns Object, so callers cast the copy back to IJPEG2KDecodeParam.
	 */
	public Object clone();

	/**
	 * Each level discarded halves the width and height: 1 turns 1024 by 640 into 512 by 320.
	 */
	public int getLevelReductionFactor();

	public void setLevelReductionFactor(int lrf);

	/** the region as ratios of the image size, "{top,left}{height,width}" */
	public String getRegionbyFloat();

	public void setRegionbyFloat(String regionby);

	/** the region in pixels, "{top,left}{height,width}" */
	public String getRegion();

	public void setRegion(String reg);

	/** the box the result is fitted to, "{height,width}" */
	public String getResultDimension();

	public void setResultDimension(String dim);
}
