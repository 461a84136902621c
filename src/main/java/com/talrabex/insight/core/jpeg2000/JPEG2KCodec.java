package com.talrabex.insight.core.jpeg2000;

import com.talrabex.insight.core.util.CoreUtilities;
import com.talrabex.insight.core.util.EnhancedProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Creates JPEG 2000 encoders and decoders, and default parameters from the configured property
 * file.
 */
public class JPEG2KCodec
{
	/**
	 * Null until configure has loaded a property file; the parameters then keep the
	 * JPEG2KConstants defaults.
	 */
	private static EnhancedProperties properties = null;

	/**
	 * Loads propFileName when it exists; otherwise the defaults stay in force.
	 */
	public static void configure(String propFileName)
	{
		// Cleared first, so a missing or unreadable file falls back to the defaults rather than
		// keeping an earlier file's values.
		properties = null;
		if (propFileName == null || !new File(propFileName).isFile())
		{
			CoreUtilities.logInfo("No property file " + propFileName + "; using defaults");
			return;
		}
		EnhancedProperties prop = new EnhancedProperties();
		try (InputStream in = new FileInputStream(propFileName))
		{
			prop.load(in);
			// Assigned only after a complete load, so a partly read file is never used.
			properties = prop;
		}
		catch (IOException e)
		{
			CoreUtilities.logError("Error reading " + propFileName + "; using defaults. " + e);
		}
	}

	public static IJPEG2KEncodeParam getDefaultJPEG2KEncodeParam()
	{
		// A new object on each call, so one caller's changes never reach another.
		return new JPEG2KEncodeParam(properties);
	}

	public static IJPEG2KDecodeParam getDefaultJPEG2KDecodeParam()
	{
		return new JPEG2KDecodeParam(properties);
	}

	/**
	 * The license directory under installDir, or the bare directory name when installDir is null.
	 */
	public static String getLicenseFilePath(String installDir)
	{
		// With no installDir, the bare name stays relative to the working directory.
		if (installDir == null)
			return JPEG2KConstants.DEFAULT_LICENSE_FILE_PATH;
		return CoreUtilities.concatFilepath(installDir, JPEG2KConstants.DEFAULT_LICENSE_FILE_PATH);
	}

	public static IJPEG2KImageEncoder createJPEG2KEncoder(String outputPath)
	{
		return new JPEG2KImageEncoderJAI(outputPath);
	}

	public static IJPEG2KImageDecoder createJPEG2KDecoder(String inputPath, IJPEG2KDecodeParam param)
	{
		return new JPEG2KImageDecoderKDU(inputPath, param);
	}
}
