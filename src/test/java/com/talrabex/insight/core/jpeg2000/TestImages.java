package com.talrabex.insight.core.jpeg2000;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Images that the tests make: four coloured quadrants, red and green on top, blue and yellow
 * below.
 */
public class TestImages
{
	/**
	 * The order follows q in quadrants(): 0 top left, 1 top right, 2 bottom left and 3 bottom
	 * right, and the tests index this array by quadrant.
	 */
	public static final Color[] QUADRANTS = {new Color(200, 20, 20), new Color(20, 200, 20), new Color(20, 20, 200),
		new Color(200, 200, 20)};

	public static BufferedImage quadrants(int width, int height)
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		for (int q = 0; q < 4; q++)
		{
			g.setColor(QUADRANTS[q]);
			// q % 2 picks the column and q / 2 the row. For 1024 x 640, q = 3 fills from (512,
			// 320) with 512 x 320. With an odd size the last column or row stays black.
			g.fillRect(q % 2 * width / 2, q / 2 * height / 2, width / 2, height / 2);
		}
		g.dispose();
		return image;
	}

	/**
	 * Writes the image as dir/name.bmp and compresses it losslessly with that many levels into
	 * dir/name.jp2.
	 */
	public static File losslessJP2(BufferedImage image, File dir, String name, int levels) throws Exception
	{
		File source = new File(dir, name + ".bmp");
		ImageIO.write(image, "bmp", source);
		IJPEG2KEncodeParam param = new JPEG2KEncodeParam(null);
		param.setSlope("0");
		param.setLevels(levels);
		File jp2 = new File(dir, name + ".jp2");
		JPEG2KCompress.compressImage(source.getPath(), jp2.getPath(), param);
		return jp2;
	}

	/**
	 * Whether the colour is within 12 of the expected one in each channel.
	 */
	public static boolean near(Color expected, int rgb)
	{
		Color actual = new Color(rgb);
		// The bound is strict, so a channel off by exactly 12 fails.
		return Math.abs(expected.getRed() - actual.getRed()) < 12 && Math.abs(expected.getGreen() - actual.getGreen()) < 12
				&& Math.abs(expected.getBlue() - actual.getBlue()) < 12;
	}
}
