/*
 * Tests JPEG 2000 compression end to end. A lossless round trip must return every source pixel. A
 * lossy compression with the default parameters must be less than half the lossless size and keep
 * the image dimensions. A property file passed to JPEG2KCodec.configure must override the defaults
 * it names and leave the others alone. Each test writes into its own temp directory.
 */
package com.talrabex.insight.core.jpeg2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class JPEG2KCompressTest
{
	@TempDir
	File dir;

	@AfterEach
	void resetConfiguration()
	{
		// JPEG2KCodec keeps its properties in a static field, so this restores the defaults for
		// later tests after propertyFileOverridesTheDefaults.
		JPEG2KCodec.configure(null);
	}

	@Test
	void losslessCompressionDecodesToTheSamePixels() throws Exception
	{
		BufferedImage image = TestImages.quadrants(300, 200);
		image.setRGB(7, 9, 0xC80A0A);
		BufferedImage decoded = ImageIO.read(TestImages.losslessJP2(image, dir, "page", 0));

		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
			{
				// Rebuilds 0xRRGGBB from bands 0 to 2 of the decoded raster; the source side is
				// masked to 24 bits to drop the alpha that getRGB adds.
				int rgb = decoded.getRaster().getSample(x, y, 0) << 16 | decoded.getRaster().getSample(x, y, 1) << 8
						| decoded.getRaster().getSample(x, y, 2);
				assertEquals(image.getRGB(x, y) & 0xFFFFFF, rgb, "pixel " + x + "," + y);
			}
	}

	@Test
	void defaultParametersGiveASmallerFileOfTheSameSize() throws Exception
	{
		BufferedImage image = TestImages.quadrants(400, 300);
		Random random = new Random(1);
		// The seeded Random makes the noise repeatable. nextInt(32)*0x10101 puts the same 0-31
		// value into each channel byte, so n=5 XORs 0x050505 and every channel stays within 0-255.
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 400; x++)
				image.setRGB(x, y, image.getRGB(x, y) ^ random.nextInt(32) * 0x10101);
		File lossless = TestImages.losslessJP2(image, dir, "page", 0);
		File lossy = new File(dir, "lossy.jp2");
		JPEG2KCompress.compressImage(new File(dir, "page.bmp").getPath(), lossy.getPath());

		// The lossy file must be under half the lossless size, and it must still decode at
		// 400x300.
		assertTrue(lossy.length() < lossless.length() / 2, lossy.length() + " vs " + lossless.length());
		BufferedImage decoded = ImageIO.read(lossy);
		assertEquals(400, decoded.getWidth());
		assertEquals(300, decoded.getHeight());
	}

	@Test
	void propertyFileOverridesTheDefaults() throws Exception
	{
		File properties = new File(dir, JPEG2KConstants.DEFAULT_JPEG2K_PROP_FILENAME);
		// Only "yes" counts as true, so Creversible=no gives false; Clayers is absent, so layers
		// keeps its default.
		Files.writeString(properties.toPath(), "Creversible=no\nClevels=2\nCorder=LRCP\n");
		JPEG2KCodec.configure(properties.getPath());
		IJPEG2KEncodeParam param = JPEG2KCodec.getDefaultJPEG2KEncodeParam();

		assertFalse(param.getUseReversible());
		assertEquals(2, param.getLevels());
		assertEquals("LRCP", param.getProgressionOrder());
		assertEquals(JPEG2KConstants.DEFAULT_QUALITY_LAYERS, param.getLayers());
	}
}
