/*
 * Fixed defaults for encode and decode settings, plus the property file name and license folder
 * name. The slope, layer, precinct, progression order, tile-part and code-block values are the
 * same defaults the compressor's help text prints; the property file name is joined to -installdir
 * when that option is given.
 */
package com.talrabex.insight.core.jpeg2000;

public class JPEG2KConstants
{

	//Compression Settings
	public final static String DEFAULT_COMPRESSION_RATE = null;
	/**
	 * The six slopes pair one-to-one with DEFAULT_QUALITY_LAYERS = 6, one per quality layer, in
	 * decreasing order.
	 */
	public final static String DEFAULT_RATE_DISTORTION_SLOPE = "51651,51337,51186,50804,50548,50232";
	public final static int DEFAULT_RESOLUTION_LEVELS = 0;
	public final static int DEFAULT_QUALITY_LAYERS = 6;
	public final static boolean DEFAULT_USE_REVERSIBLE_WAVELET = true;
	public final static String DEFAULT_PRECINCT_DIMENSIONS = "{256,256},{256,256},{128,128}";
	public final static String DEFAULT_PROGRESSION_ORDER = "RPCL";
	public final static boolean DEFAULT_INSERT_TILE_PACKETS = true;
	public final static String DEFAULT_TILE_PACKET_DIVISION = "R";
	public final static String DEFAULT_CODEBLOCK_DIMENSIONS = "{32,32}";
	public final static int DEFAULT_LEVEL_REDUCTION_FACTOR = 0;

	public final static String DEFAULT_EXTRACTION_REGION = null;
	public final static String DEFAULT_EXTRACTION_REGION_FLOAT = null;

	//filepaths
	public final static String DEFAULT_JPEG2K_PROP_FILENAME = "InsightJPEG2Compression.dat";
	public final static String DEFAULT_LICENSE_FILE_PATH = "License-Files";
}
