/*
 * Command-line front end that compresses one image to JPEG 2000 through the codec's encoder. main
 * runs in a fixed order. A first pass over the arguments reads only -installdir and -debug. The
 * codec is then configured from the property file found with that directory and the encoder
 * license is checked. A second pass lays the other options over the default encode parameters, a
 * file dialog picks the source when -i is missing, and compressImage builds an encoder for the
 * output path and encodes. The DEBUG_MODE level is kept here and mirrored into CoreUtilities by
 * setDebugLevel; showHelp, a failed license check, a cancelled or headless dialog, and an encoding
 * failure all end the JVM.
 */
package com.talrabex.insight.core.jpeg2000;

import com.talrabex.insight.core.license.InsightLicenseClientManager;
import com.talrabex.insight.core.util.CoreUtilities;

import java.awt.FileDialog;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

public class JPEG2KCompress
{

	//Debug levels
	protected final static int HIGH = 3;
	protected final static int MEDIUM = 2;
	protected final static int LOW = 1;
	protected final static int OFF = 0;

	/**
	 * Current debug setting on the 0..3 scale of the constants above, starting at OFF;
	 * setDebugLevel stores only values in that range, and main passes it back through
	 * setDebugLevel before reading -debug so CoreUtilities starts at level 0.
	 */
	protected static int DEBUG_MODE = OFF;


	/**
	 * Stores level only when it lies in OFF..HIGH, then re-applies whatever is stored to
	 * CoreUtilities on a wider scale: 0 maps to 0, 1 to 3, 2 to 4 and 3 to 5. For example -debug 2
	 * sets CoreUtilities level 4, while -debug 9 keeps the previous level and just sends its
	 * mapped value again.
	 */
	public static void setDebugLevel(int level)
	{
		if (level >= OFF && level <= HIGH)
			DEBUG_MODE = level;

		// translate jpeg level in insight
		switch (DEBUG_MODE)
		{
			case OFF:
			CoreUtilities.setDebugLevel(0);
			break;
			case LOW:
			CoreUtilities.setDebugLevel(3);
			break;
			case MEDIUM:
			CoreUtilities.setDebugLevel(4);
			break;
			case HIGH:
			CoreUtilities.setDebugLevel(5);
			break;
		}
	}

	/**
	 * Logs each encode setting of param between divider lines at info level; param must be
	 * non-null because it is dereferenced at once.
	 */
	public static void debugOut(IJPEG2KEncodeParam param)
	{
		CoreUtilities.logInfo("----------------------------------------");
		CoreUtilities.logInfo("Debug - params Object: " + param.toString());
		CoreUtilities.logInfo("Debug - Slope: " + param.getSlope());
		CoreUtilities.logInfo("Debug - Levels: " + param.getLevels());
		CoreUtilities.logInfo("Debug - Layers: " + param.getLayers());
		CoreUtilities.logInfo("Debug - Use Reversible?: " + param.getUseReversible());
		CoreUtilities.logInfo("Debug - Precincts: " + param.getPrecincts());
		CoreUtilities.logInfo("Debug - Packet Division: " + param.getPacketDivision());
		CoreUtilities.logInfo("Debug - Code Block Size: " + param.getCodeBlockSize());
		CoreUtilities.logInfo("Debug - Progression Order: " + param.getProgressionOrder());
		CoreUtilities.logInfo("Debug - Insert PLT?: " + param.getInsertPLT());
		CoreUtilities.logInfo("----------------------------------------");
	}

	/**
	 * Prints the summary and detailed usage and then calls System.exit(0), so it never returns;
	 * main relies on that to stop on no arguments or on -h/-help in either pass.
	 */
	public static void showHelp()
	{
		CoreUtilities.logAlways("\nLuna Jpeg 2000 Compressor\n");
		CoreUtilities.logAlways("The Jpeg2000 compressor normally reads its configuration\n" +
			"information from a file named " + JPEG2KConstants.DEFAULT_JPEG2K_PROP_FILENAME + ".\n" +
			"However, you may override the options specified in that file by\n"+
			"using the following command line options.");

		CoreUtilities.logAlways("\nOptions (Summary):" +
			"\n\n   -i <input>" +
			"\n   -o <output>" +
			"\n   [-installdir <path to installation directory>]" +
			"\n   [-debug <0|1|2|3>]" +
			"\n   [-slope <slope1,slope2,...>]" +
			"\n   [-Clayers <Clayers>]" +
			"\n   [-Clevels <Clevels>]" +
			"\n   [-Creversible <yes|no>]" +
			"\n   [-Cprecincts <{int1a,int1b},...>]" +
			"\n   [-Corder <LRCP|RLCP|RPCL|PCRL|CPRL>]" +
			"\n   [-ORGgen_plt <yes|no>]" +
			"\n   [-ORGtparts <R|L|C>]" +
			"\n   [-Cblk <{w,h}>]");


		CoreUtilities.logAlways("\n\nOptions (Details):\n" +
		"\n   -i <input>" +
		"\n      Path to source input files. Currently accepted image file formats include" +
		"\n      TIFF, JPEG, BMP.\n" +
		"\n   -o <compressed file -- raw code-stream, JP2 or JPX file>" +
		"\n      Name of file to receive the compressed code-stream.\n" +
		"\n   -installdir <path to installation directory>" +
		"\n      File path of the base installation directory for the Encoder" +
		"\n      application.\n" +
		"\n   -debug <0|1|2|3>" +
		"\n      Enables debug output during image processing; 0 = off, 3 = high.\n" +
		"\n      Default: debug = 0\n" +
		"\n   -slope <layer slope>,<layer slope>,..." +
		"\n       This argument provides rate control information directly in" +
		"\n       terms of distortion-length slope values, overriding any information." +
		"\n       The number of layer slopes defined must be equal to that of Qlayers." +
		"\n       Slopes are inversely related to bit-rate, so the slopes should decrease" +
		"\n       from layer to layer.\n" +
		"\n       The program automatically sorts slopes into decreasing order so you need" +
		"\n       not worry about getting the order right.  For reference we note that a" +
		"\n       slope value of 0 means that all compressed bits will be included by the" +
		"\n       end of the relevant layer, while a slope value of 65535 means that no" +
		"\n       compressed bits will be included in the  layer.\n" +
		"\n       * Use 0 for truly lossless compression, ensure Clayers is set to 1." +
		"\n       * Use [51651,51337,51186,50804,50548,50232] for standard compression" +
		"\n         (~20 to 1 compression ratio with 6 quality layers)\n" +
		"\n       ** Quick Reference Guide for Slope to Compression Ration **" +
		"\n       Exact compression ration will vary depending on detail in source image." +
		"\n      0     = ~ 2   / 1 (lossless)" +
		"\n      50000 = ~ 11  / 1" +
		"\n      50125 = ~ 13  / 1" +
		"\n      50250 = ~ 15  / 1" +
		"\n      50500 = ~ 20  / 1" +
		"\n      51000 = ~ 32  / 1" +
		"\n      52000 = ~ 115 / 1\n" +
		"\n      Default: slope = 51651,51337,51186,50804,50548,50232\n" +
		"\n   -Clayers <Clayers>" +
		"\n      Number of quality layers. May not exceed 16384.\n" +
		"\n      Default: Clayers = 6\n" +
		"\n   -Clevels <Clevels>" +
		"\n      Number of wavelet decomposition levels, or stages.  May not exceed 32." +
		"\n      Value of 0 indicates that Insight should determine the number of" +
		"\n      decomposition levels using the Insight 96 pixel factor.\n" +
		"\n      Default: Clevels = 0\n" +
		"\n   -Creversible <yes|no>" +
		"\n      Determine the wavelet to apply during compression." +
		"\n      Yes, uses a wavelet transform that is mathematically reversible." +
		"\n      The W5X3 wavelet kernel is used for reversible compression.\n" +
		"\n      Default: Creversible = yes\n" +
		"\n   -Cprecincts <{int1a,int1b},...>" +
		"\n      Precinct dimensions (must be powers of 2). Multiple records may be" +
		"\n      supplied, in which case the first record refers to the highest" +
		"\n      resolution level and subsequent records to lower resolution levels. The" +
		"\n      last specified record is used for any remaining lower resolution" +
		"\n      levels. Inside each record, vertical coordinates appear first.\n" +
		"\n      Default: Cprecincts = {256,256},{256,256},{128,128}\n" +
		"\n   -Corder <LRCP|RLCP|RPCL|PCRL|CPRL>]" +
		"\n      Default progression order.  The four character identifiers have the" +
		"\n      following interpretation: L=layer; R=resolution; C=component; P=position." +
		"\n      The first character in the identifier refers to the index which" +
		"\n      progresses most slowly, while the last refers to the index which" +
		"\n      progresses most quickly.\n" +
		"\n      Default: Corder = RPCL\n" +
		"\n   -ORGgen_plt <yes|no>]" +
		"\n      Requests the insertion of packet length information in the header of all" +
		"\n      tile-parts associated with tiles for which this attribute is turned on" +
		"\n      (has a value of 'yes').\n" +
		"\n      Default: ORGgen_plt = yes\n" +
		"\n   -ORGtparts <R|L|C>" +
		"\n      Controls the division of each tile's packets into tile-parts.  The" +
		"\n      attribute consists of one or more of the flags, `R', `L' and `C'," +
		"\n      separated by the vertical bar character, `|'. If the `R' flag is" +
		"\n      supplied, tile-parts will be introduced as necessary to ensure that each" +
		"\n      tile-part consists of packets from only one resolution level.  If `L' is" +
		"\n      supplied, tile-parts are introduced as necessary to ensure that each" +
		"\n      tile-part consists of packets from only one quality layer.  Similarly, if" +
		"\n      the `C' flag is supplied, each tile-part will consist of packets from" +
		"\n      only one component.\n" +
		"\n      Default: ORGtparts = R\n" +
		"\n    -Cblk <{w,h}>" +
		"\n      Defines the size of each code block.  Vertical coordinates appear first.\n" +
		"\n      Default:         Cblk = {32,32}" +
		"\n\n\nExamples:\n"+
		"\n  a) JPEG2KCompress -i image.tif -o out.jp2 -Clayers 6" +
		"\n     -slope 51651,51337,51186,50804,50548,50232" +
		"\n" +
		"\n     -- reversible compression to a 6 layer code-stream (6 embedded slopes)" +
		"\n     -- Provides a relative compression ratio based on quality, target" +
		"\n        compression ratio at 20 to 1." +
		"\n     -- Visually lossless up to 3.5 x" +
		"\n" +
		"\n  b) JPEG2KCompress -i image.tif -o out.jp2 -slope 0, -Clayers 1" +
		"\n" +
		"\n     -- reversible lossless compression" +
		"\n     -- Provides truly lossless compression at around 2 to 1 compression ratio.");

		System.exit(0);
	}


	/**
	 * The encoder is created for the output path first, then the source path and, when param is
	 * given, its settings are logged before encoding; param is handed to encode even when it is
	 * null.
	 */
	public static void compressImage(String source, String outputPath, IJPEG2KEncodeParam param)
		throws JPEG2KException, IOException
	{
		IJPEG2KImageEncoder encoder = JPEG2KCodec.createJPEG2KEncoder(outputPath);
		CoreUtilities.logInfo("Debug - Buffer Image source: " + source);
		// Needed because debugOut dereferences param.
		if (param != null) //use passed parameters -> not defaults
		{
			debugOut(param);
		}
		encoder.encode(source, param);
	}



	/**
	 * Variant without parameters: it calls the encoder's one-argument encode and logs no settings.
	 */
	public static void compressImage(String source, String outputPath)
		throws IOException, JPEG2KException
	{
		IJPEG2KImageEncoder encoder = JPEG2KCodec.createJPEG2KEncoder(outputPath);
		CoreUtilities.logInfo("Debug - Buffer Image source: " + source);
		encoder.encode(source);
	}



	public static void main(String[] args)
	{
		// With no arguments at all, usage is printed and the program exits.
		if (args.length == 0)
			showHelp();
		// Help flags are checked before any configuration or license work, so -h anywhere exits at
		// once.
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equalsIgnoreCase("-h") || args[i].equalsIgnoreCase("-help"))
				showHelp();
		}

		// Pushes the initial OFF level to CoreUtilities before the first pass logs anything.
		setDebugLevel(DEBUG_MODE);

		String propFileName = JPEG2KConstants.DEFAULT_JPEG2K_PROP_FILENAME;
		String installDir = null;

		// First pass reads only what must be known before configure: the install directory decides
		// where the property and license files are looked up, and -debug sets the level in force
		// during configure and the license check.
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equalsIgnoreCase("-installdir"))
			{
				// A flag with no following argument is skipped; otherwise i is advanced past the
				// value so the value is not read as a flag.
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					installDir = args[i];
					CoreUtilities.logInfo("Setting Installation directory to " + installDir);
					// The property file name is joined to the directory; when -installdir is
					// absent, installDir stays null, and that null is what getLicenseFilePath
					// receives below.
					propFileName = CoreUtilities.concatFilepath(installDir, propFileName);
				}
			}
			else if (args[i].equalsIgnoreCase("-debug"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					try {
						// A non-numeric level is logged and ignored, and setDebugLevel ignores an
						// out-of-range number.
						setDebugLevel(Integer.parseInt(args[i]));
					} catch (NumberFormatException nfe)
					{   CoreUtilities.logAlways("Error parsing <-debug>; Ignored. " + nfe); }
				}
			}

		}

		// Configuration and the license check come before getDefaultJPEG2KEncodeParam.
		// Command-line values are applied after the defaults are fetched, so they take precedence.
		JPEG2KCodec.configure(propFileName);

		InsightLicenseClientManager licenseManager =
			new InsightLicenseClientManager(JPEG2KCodec.getLicenseFilePath(installDir));

		// A failed license check ends the program with exit status 0, before any encode option is
		// read.
		if ( ! licenseManager.checkInsightJp2kEncoderLicense(false))
		{
			CoreUtilities.logAlways("\nExiting due to invalid Jpeg2000 Encoder license\n");
			System.exit(0);
		}

		String source = null;
		// Output defaults to result.jp2 when -o is absent.
		String outputPath = "result.jp2";


		IJPEG2KEncodeParam param = JPEG2KCodec.getDefaultJPEG2KEncodeParam();

		// Second pass: each recognised option takes the following argument and overwrites the
		// matching setting in param; unrecognised tokens are skipped.
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equalsIgnoreCase("-h") || args[i].equalsIgnoreCase("-help"))
			{
				showHelp();
			}
			else if (args[i].equalsIgnoreCase("-i"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					source = args[i];
				}
			}
			else if (args[i].equalsIgnoreCase("-o"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					outputPath = args[i];
				}
			}
			else if (args[i].equalsIgnoreCase("-rate"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					// -rate is accepted here as well and passed to setRate as the raw string.
					param.setRate(args[i]);
				}
			}
			else if (args[i].equalsIgnoreCase("-slope"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					// The slope list goes through as the raw comma-separated string, e.g.
					// 51651,51337,51186,50804,50548,50232, for param to interpret.
					param.setSlope(args[i]);
				}
			}
			else if (args[i].equalsIgnoreCase("-Clayers"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					try {
						// A value that is not a number is logged and the default layer count stays
						// in place; -Clevels below is handled the same way.
						param.setLayers(Integer.parseInt(args[i]));
					} catch (NumberFormatException nfe)
					{   CoreUtilities.logAlways("Error parsing <-Clayers>; Ignored. " + nfe); }
				}
			}
			else if (args[i].equalsIgnoreCase("-Clevels"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					try {
						param.setLevels(Integer.parseInt(args[i]));
					} catch (NumberFormatException nfe)
					{   CoreUtilities.logAlways("Error parsing <-Clevels>; Ignored. " + nfe); }
				}
			}
			else if (args[i].equalsIgnoreCase("-Creversible"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					// Only yes, in any letter case, enables the reversible wavelet; any other
					// value, such as true, turns it off. -ORGgen_plt follows the same rule.
					if (args[i].equalsIgnoreCase("yes"))
						param.setUseReversible(true);
					else
						param.setUseReversible(false);
				}
			}
			else if (args[i].equalsIgnoreCase("-Cprecincts"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					// Precincts, progression order, tile-part division and code-block size are all
					// passed through as unparsed strings.
					param.setPrecincts(args[i]);
				}
			}
			else if (args[i].equalsIgnoreCase("-Corder"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					param.setProgressionOrder(args[i]);
				}
			}
			else if (args[i].equalsIgnoreCase("-ORGgen_plt"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					if (args[i].equalsIgnoreCase("yes"))
						param.setInsertPLT(true);
					else
						param.setInsertPLT(false);
				}
			}
			else if (args[i].equalsIgnoreCase("-ORGtparts"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					param.setPacketDivision(args[i]);
				}
			}
			else if (args[i].equalsIgnoreCase("-Cblk"))
			{
				if (args.length > i+1 && args[i+1] != null)
				{
					i++;
					param.setCodeBlockSize(args[i]);
				}
			}
		}

		//If -i was not provided, then get the selected file.
		if (source == null)
		{
			// No -i was given, so an AWT load dialog is shown; FileDialog is modal, so show()
			// blocks until the user picks a file or cancels.
			try {
				JFrame frame = new JFrame();
				FileDialog fDlg = new FileDialog(frame, "Select an image file to convert..");
				fDlg.setMode(FileDialog.LOAD);
				fDlg.show();

				// A cancelled dialog leaves the file name empty, and the program exits with status
				// 0.
				if (CoreUtilities.isEmpty(fDlg.getFile()))
					System.exit(0);

				// The source path is the chosen directory joined with the file name and made
				// absolute.
				source = new File(fDlg.getDirectory() + fDlg.getFile()).getAbsolutePath();

				CoreUtilities.logInfo("Chose file: " + source);
			} catch (HeadlessException he)
			{
				// Without a display, creating the frame throws HeadlessException and the program
				// exits with status 0 without a message.
				System.exit(0);
			}
		}



		try
		{
			// Times only the compressImage call in wall-clock milliseconds; e.g. 2500 ms is logged
			// as 2.5 seconds.
			long startTime = System.currentTimeMillis();

			compressImage(source, outputPath, param);

			long endTime = System.currentTimeMillis();

			CoreUtilities.logInfo("Total Time to Compress:            " + (endTime - startTime) / 1000.0 + " seconds");
		}
		catch(Exception e)
		{
			// Any exception from compressImage is logged with its stack trace, and the process
			// exits with status 1.
			CoreUtilities.logError("Error in CompressImage " + e);
			e.printStackTrace();
			System.exit(1);
		}
		// Success ends with exit status 0.
		System.exit(0);
	}
}
