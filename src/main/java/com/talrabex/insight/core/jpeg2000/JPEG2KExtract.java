/*
 * Decodes one JPEG 2000 file into a BufferedImage through the codec, can show it in a window, and
 * writes it out as a JPEG with the com.sun JPEG encoder. main configures the codec from the
 * default property file, lays command-line options over the default decode parameters and calls
 * extractImage. The three-argument extractImage runs the four-argument one without display.
 * Decode, display and encode times are each logged in seconds.
 */
package com.talrabex.insight.core.jpeg2000;

import com.talrabex.insight.core.util.CoreUtilities;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * This is a simple extractor focused on looking at the decode capabilties
 * of a JPEG 2000 decoder.
 */
public class JPEG2KExtract
{
	/**
	 * Logs the reduction factor and both region forms; param must be non-null because it is
	 * dereferenced, and extractImage calls this unconditionally.
	 */
	public static void debugOut(IJPEG2KDecodeParam param)
	{
		CoreUtilities.logInfo("----------------------------------------");
		CoreUtilities.logInfo("Debug - params Object: " + param.toString());
		CoreUtilities.logInfo("Debug - Level Reduction Factor: " + param.getLevelReductionFactor());
		CoreUtilities.logInfo("Debug - Region: " + param.getRegion());
		CoreUtilities.logInfo("Debug - Region (float): " + param.getRegionbyFloat());
		CoreUtilities.logInfo("----------------------------------------");
	}



	/**
	 * Prints usage and exits the JVM with status 0, so it never returns to its caller.
	 */
	public static void showHelp()
	{
		CoreUtilities.logAlways("\nLuna Jpeg 2000 extractor\n");
		CoreUtilities.logAlways("The Jpeg2000 extractor normally reads its configuration\n" +
			"information from a file named " + JPEG2KConstants.DEFAULT_JPEG2K_PROP_FILENAME + ".\n" +
			"However, you may override the options specified in that file by\n"+
			"using the following command line options.");

		CoreUtilities.logAlways("\nUsage:\n" +
						"   java com.talrabex.insight.core.jpeg2000.JPEG2KExtract\n" +
						"   -i <input>  -o <output>\n" +
						"   [-reduce <reduce>]\n" +
						"   [-int_region <int_region> | -region <region>]");

        CoreUtilities.logAlways("\nOptions:"+
                               "Usage options to come...");
		System.exit(0);
	}

	/**
	 * Reads -i, -o, -reduce, -int_region and -region over the configured defaults, then extracts
	 * one image; without -i it shows help.
	 */
	public static void main(String[] args)
	{
		// No -installdir option exists here; the bare default file name is passed to configure.
		JPEG2KCodec.configure(JPEG2KConstants.DEFAULT_JPEG2K_PROP_FILENAME);
		IJPEG2KDecodeParam param = JPEG2KCodec.getDefaultJPEG2KDecodeParam();
		String source = null;
		String outputPath = "result.jpg";
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equalsIgnoreCase("-h") || args[i].equalsIgnoreCase("-help"))
				showHelp();
			else if (i + 1 < args.length && args[i].equalsIgnoreCase("-i"))
				source = args[++i];
			else if (i + 1 < args.length && args[i].equalsIgnoreCase("-o"))
				outputPath = args[++i];
			else if (i + 1 < args.length && args[i].equalsIgnoreCase("-reduce"))
				param.setLevelReductionFactor(Integer.parseInt(args[++i]));
			else if (i + 1 < args.length && args[i].equalsIgnoreCase("-int_region"))
				param.setRegion(args[++i]);
			else if (i + 1 < args.length && args[i].equalsIgnoreCase("-region"))
				param.setRegionbyFloat(args[++i]);
		}
		// Without a source, showHelp exits, so extractImage is never reached with a null path.
		if (source == null)
			showHelp();

		try
		{
			extractImage(source, outputPath, param);
		}
		catch (Exception e)
		{
			// Errors are logged and end with status 1; on success main returns normally.
			CoreUtilities.logError("Error in ExtractImage " + e);
			System.exit(1);
		}
	}

	public static void extractImage(String inputPath, String outputPath, IJPEG2KDecodeParam param)
		throws IOException, JPEG2KException
	{
		JPEG2KExtract.extractImage(inputPath, outputPath, param, false);
	}


	public static void extractImage(String inputPath, String outputPath, IJPEG2KDecodeParam param, boolean showImage)
		throws IOException, JPEG2KException
	{
		long start, decoded, displayed, complete;
		start = System.currentTimeMillis();

		FileInputStream	isource = new FileInputStream(inputPath);

		// The decoder is built from the input path together with the decode parameters.
		IJPEG2KImageDecoder decoder = JPEG2KCodec.createJPEG2KDecoder(inputPath, param);

		CoreUtilities.logInfo("Debug - Image source: " + inputPath);
		// debugOut dereferences param, so a null param fails here with NullPointerException.
		debugOut(param);

		BufferedImage img = decoder.decodeAsBufferedImage();

		decoded = System.currentTimeMillis();
		CoreUtilities.logInfo("Time to decode and generate BufferedImage: " + (decoded - start) / 1000.0);
		// The display window opens without blocking, so writing the output goes on while it is
		// shown.
		if (showImage)
		{
			displayImage(img);
		}
		displayed = System.currentTimeMillis();
		CoreUtilities.logInfo("Time to display BufferedImage: " + (displayed - decoded) / 1000.0);


		// When decoding yields no image, no output file is created and only the input stream is
		// closed.
		if (img != null)
		{
			JPEGImageEncoder				outencoder = null;
			JPEGEncodeParam					outparams = null;
			BufferedOutputStream			outbos = null;
			FileOutputStream				outws = null;
			float							quality;
			int								qual_val = 15;

			outws = new FileOutputStream(outputPath);
			outbos = new BufferedOutputStream(outws);

			//Set the compression quality
			if (qual_val < 0) qual_val = 0;
			else if (qual_val > 100) qual_val = 100;

			// qual_val is clamped to 0..100 and inverted, so the fixed 15 gives quality 1.0 - 0.15
			// = 0.85.
			quality = 1.0f - qual_val / 100.0f;

			outencoder = JPEGCodec.createJPEGEncoder(outbos);
			outparams = outencoder.getDefaultJPEGEncodeParam(img);
			// The second argument of setQuality is the library's forceBaseline flag.
			outparams.setQuality(quality, true);
			outencoder.encode(img, outparams);
			// Releases the decoded image's resources once it has been encoded.
			img.flush();
			img=null;

			// Closing the buffered stream flushes it and also closes the underlying
			// FileOutputStream.
			outbos.close();
			outbos = null;
			complete = System.currentTimeMillis();
			CoreUtilities.logInfo("Time to encode and write image: " + (complete - displayed) / 1000.0);

		}

		isource.close();
		isource = null;
	}

	/**
	 * Shows the image in an ImagePanel3 inside a frame sized to the image plus 15 pixels of
	 * height; closing the window exits the JVM with status 0.
	 */
	private static void displayImage(BufferedImage img)
	{
		ImagePanel3	imgDisplay = new ImagePanel3(img);
		JFrame frame = new JFrame("ImageDisplayer");

		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});

		frame.getContentPane().add(imgDisplay, "Center");
		frame.setSize(new Dimension(img.getWidth(), img.getHeight() + 15));
		frame.setVisible(true);
	}
}
