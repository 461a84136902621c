package com.talrabex.insight.core.jpeg2000;

import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;
import com.talrabex.insight.core.util.CoreUtilities;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

/**
 *	Provides an implementation of {@link IJPEG2KImageEncoder} on the jai-imageio JPEG 2000
 *	writer. That writer has no setting for layers, precincts, PLT insertion or tile-part
 *	division, so those parameters are not applied.
 */
public class JPEG2KImageEncoderJAI implements IJPEG2KImageEncoder
{
	/**
	 * {slope, compression ratio} rows of the compressor's quick reference guide.
	 */
	private static final double[][] SLOPE_RATIOS = {{0, 2}, {50000, 11}, {50125, 13}, {50250, 15},
		{50500, 20}, {51000, 32}, {52000, 115}};

	/**
	 * The longest side, in pixels, of the lowest resolution level when the levels are computed.
	 */
	private static final int PIXEL_FACTOR = 96;

	private String outputPath = null;

	public JPEG2KImageEncoderJAI(String outputPath)
	{
		this.outputPath = outputPath;
	}

	public void encode(String source) throws IOException, JPEG2KException
	{
		encode(source, null);
	}

	public void encode(String source, IJPEG2KEncodeParam param) throws IOException, JPEG2KException
	{
		// A null param means the JPEG2KConstants defaults, not the configured property file.
		if (param == null)
			param = new JPEG2KEncodeParam(null);

		BufferedImage image = ImageIO.read(new File(source));
		if (image == null)
			throw new JPEG2KException("Unsupported image format: " + source);
		// The writer clips the red channel of int RGB images, so the pixels are copied into
		// byte-interleaved form first.
		int type = image.getColorModel().getNumColorComponents() == 1 ? BufferedImage.TYPE_BYTE_GRAY
				: BufferedImage.TYPE_3BYTE_BGR;
		// Any alpha channel is dropped, because both target types lack one. One-component images
		// become 8-bit grey and all others 24-bit BGR.
		if (image.getType() != type)
		{
			BufferedImage converted = new BufferedImage(image.getWidth(), image.getHeight(), type);
			Graphics2D g = converted.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
			image = converted;
		}

		J2KImageWriteParam writeParam = new J2KImageWriteParam();
		String name = outputPath.toUpperCase();
		// A name ending in JP2 or JPX, in any case, gets the file format wrapper. Any other name
		// gets a bare code stream.
		writeParam.setWriteCodeStreamOnly(!(name.endsWith("JP2") || name.endsWith("JPX")));
		writeParam.setFilter(param.getUseReversible() ? J2KImageWriteParam.FILTER_53 : J2KImageWriteParam.FILTER_97);

		int levels = param.getLevels();
		if (levels <= 0)
		{
			// Halves the longest side, rounding up, until it is 96 or less. For 1024: 512, 256,
			// 128, 64, which gives 4 levels. A 96-pixel image gets 0.
			for (int side = Math.max(image.getWidth(), image.getHeight()); side > PIXEL_FACTOR; side = (side + 1) / 2)
				levels++;
		}
		writeParam.setNumDecompositionLevels(levels);

		String order = param.getProgressionOrder() == null ? "" : param.getProgressionOrder().toUpperCase();
		String[][] orders = {{"LRCP", "layer"}, {"RLCP", "res"}, {"RPCL", "res-pos"}, {"PCRL", "pos-comp"}, {"CPRL", "comp-pos"}};
		for (String[] o : orders)
		{
			if (o[0].equals(order))
				writeParam.setProgressionType(o[1]);
		}

		String[] block = param.getCodeBlockSize().replaceAll("[{}\\s]", "").split(",");
		// The string gives height first; the array is built in reverse order, width first.
		writeParam.setCodeBlockSize(new int[] {Integer.parseInt(block[1]), Integer.parseInt(block[0])});

		// bitsPerPixel is taken from the converted image: 24 for colour, 8 for grey.
		double bitRate = getBitRate(param, image.getColorModel().getPixelSize());
		if (bitRate > 0)
			writeParam.setEncodingRate(bitRate);
		else
			writeParam.setLossless(param.getUseReversible());
		CoreUtilities.logInfo("Encoding " + source + " to " + outputPath + ": levels=" + writeParam.getNumDecompositionLevels()
				+ ", bit rate=" + (bitRate > 0 ? String.valueOf(bitRate) : "lossless"));

		// next() throws NoSuchElementException when no JPEG 2000 writer is registered.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg2000").next();
		File output = new File(outputPath);
		// FileImageOutputStream does not truncate an existing file. Deleting it first keeps an
		// older, longer file from leaving trailing bytes.
		output.delete();
		try (FileImageOutputStream out = new FileImageOutputStream(output))
		{
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), writeParam);
		}
		finally
		{
			writer.dispose();
		}
	}

	/**
	 * The largest rate when one is given; else, for a smallest slope above 0, the source's bits
	 * per pixel over the compression ratio that the slope table gives; else 0 for lossless.
	 */
	private static double getBitRate(IJPEG2KEncodeParam param, int bitsPerPixel)
	{
		if (param.getRate() != null)
		{
			double rate = 0;
			// Rates "1.0,0.5" give 1.0.
			for (String r : param.getRate().split(","))
				rate = Math.max(rate, Double.parseDouble(r.trim()));
			return rate;
		}
		double slope = Double.MAX_VALUE;
		for (String s : param.getSlope().split(","))
		{
			// Empty pieces such as a trailing comma are skipped. With no slope at all, slope stays
			// at MAX_VALUE and the last ratio, 115, applies.
			if (s.trim().length() > 0)
				slope = Math.min(slope, Double.parseDouble(s.trim()));
		}
		if (slope <= 0)
			return 0;
		double ratio = SLOPE_RATIOS[SLOPE_RATIOS.length - 1][1];
		// Runs downward, so the last match, the lowest bracket holding the slope, wins. Slope
		// 50750 lies between 50500 and 51000, giving ratio 20 + 250·12/500 = 26, so 24 bits give
		// about 0.92. Slope 25000 gives 2 + 25000·9/50000 = 6.5.
		for (int i = SLOPE_RATIOS.length - 1; i > 0; i--)
		{
			if (slope <= SLOPE_RATIOS[i][0])
			{
				double[] low = SLOPE_RATIOS[i - 1];
				double[] high = SLOPE_RATIOS[i];
				ratio = low[1] + (slope - low[0]) * (high[1] - low[1]) / (high[0] - low[0]);
			}
		}
		return bitsPerPixel / ratio;
	}
}
