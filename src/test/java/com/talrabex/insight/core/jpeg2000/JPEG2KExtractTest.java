/*
 * Tests JPEG2KExtract against one lossless 1024x640 quadrant image built once for the class.
 * Regions are given in pixels or as ratios, and optionally with a resolution level or a target
 * box. Each result is checked for its size and for a sample pixel near the expected quadrant
 * colour. The assertions expect quadrant 0 at top left, 1 at top right, 2 at bottom left and 3 at
 * bottom right. Malformed regions and a missing input must raise JPEG2KException, and the command
 * line must exit with status 1.
 */
package com.talrabex.insight.core.jpeg2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class JPEG2KExtractTest
{
	@TempDir
	static File dir;

	static File jp2;

	@BeforeAll
	static void makeImage() throws Exception
	{
		jp2 = TestImages.losslessJP2(TestImages.quadrants(1024, 640), dir, "quadrants", 5);
	}

	private static BufferedImage extract(String region, String ratioRegion, String resultDimension) throws Exception
	{
		return extract(region, ratioRegion, resultDimension, 0);
	}

	private static BufferedImage extract(String region, String ratioRegion, String resultDimension, int level) throws Exception
	{
		IJPEG2KDecodeParam param = new JPEG2KDecodeParam(null);
		param.setLevelReductionFactor(level);
		param.setRegion(region);
		param.setRegionbyFloat(ratioRegion);
		param.setResultDimension(resultDimension);
		File out = new File(dir, "out.jpg");
		JPEG2KExtract.extractImage(jp2.getPath(), out.getPath(), param);
		return ImageIO.read(out);
	}

	private static void assertImage(int width, int height, int quadrant, BufferedImage image)
	{
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
		// A nearness check tolerates the colour drift of the lossy JPEG output at the centre
		// pixel.
		assertTrue(TestImages.near(TestImages.QUADRANTS[quadrant], image.getRGB(width / 2, height / 2)),
				Integer.toHexString(image.getRGB(width / 2, height / 2)));
	}

	@Test
	void regionsAndTargetBoxesGiveJPEGsOfTheirSize() throws Exception
	{
		// Top 0, left 512, 320 high and 512 wide is the top-right quarter.
		assertImage(512, 320, 1, extract("{0,512}{320,512}", null, null));
		// Ratios of 0.5 and 0 map to top 320 and left 0, a 320x512 bottom-left quarter.
		assertImage(512, 320, 2, extract(null, "{0.5,0}{0.5,0.5}", null));
		// one level halves the region, and with no region the whole image
		assertImage(256, 160, 2, extract(null, "{0.5,0}{0.5,0.5}", null, 1));
		// With no region, level 1 halves the whole 1024x640 image.
		BufferedImage whole = extract(null, null, null, 1);
		assertEquals(512, whole.getWidth());
		assertEquals(320, whole.getHeight());
		assertTrue(TestImages.near(TestImages.QUADRANTS[0], whole.getRGB(0, 0))
				&& TestImages.near(TestImages.QUADRANTS[3], whole.getRGB(511, 319)));
		// 1000 wide for a 400 wide box is 2.5, so two levels are discarded
		BufferedImage fitted = extract("{0,0}{640,1000}", null, "{100,400}");
		// Discarding two levels divides by 4: 1000/4 = 250 and 640/4 = 160. The pixel at (240,150)
		// maps back to (960,600), which lies in the bottom-right quadrant.
		assertEquals(250, fitted.getWidth());
		assertEquals(160, fitted.getHeight());
		assertTrue(TestImages.near(TestImages.QUADRANTS[3], fitted.getRGB(240, 150)));
		// a ratio of 32 discards five levels
		assertImage(15, 10, 0, extract("{0,0}{320,480}", null, "{10,15}"));
	}

	@Test
	void malformedRegionAndMissingFileFail() throws Exception
	{
		// This region lacks its closing width; the next one uses a semicolon in place of a comma.
		assertThrows(JPEG2KException.class, () -> extract("{0,0}{320", null, null));
		assertThrows(JPEG2KException.class, () -> extract(null, "{0.5;0}{0.5,0.5}", null));
		IJPEG2KImageDecoder decoder = JPEG2KCodec.createJPEG2KDecoder(new File(dir, "missing.jp2").getPath(),
				new JPEG2KDecodeParam(null));
		// A missing input file must surface as JPEG2KException.
		assertThrows(JPEG2KException.class, decoder::decodeAsBufferedImage);
		// the command line reports the failure in its exit status
		Process extract = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), JPEG2KExtract.class.getName(), "-i", new File(dir, "missing.jp2").getPath(),
				"-o", new File(dir, "missing.jpg").getPath()).start();
		// Runs JPEG2KExtract's main in a separate JVM with this test's class path, so the exit
		// status can be observed.
		assertEquals(1, extract.waitFor());
	}
}
