package com.talrabex.insight.server.mediacreation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

public class MediaBatchProfileResolutionTest
{
	@Test
	void resolutionsFoldersAndSizes()
	{
		// 192 is the top of resolution 1 and 193 the start of 2. Sizes as small as 50 give 0.
		assertEquals(1, MediaBatchProfileResolution.determineResolutionForSize(192));
		assertEquals(2, MediaBatchProfileResolution.determineResolutionForSize(193));
		assertEquals(4, MediaBatchProfileResolution.determineResolutionForSize(5000));
		assertEquals(0, MediaBatchProfileResolution.determineResolutionForSize(50));

		// For the same resolution, the second argument changes the folder.
		assertEquals("JP2K", new MediaBatchProfileResolution(4, 13).getRelativeDirectoryPath());
		assertEquals("SIDS", new MediaBatchProfileResolution(4, 1).getRelativeDirectoryPath());
		MediaBatchProfileResolution size3 = new MediaBatchProfileResolution(3, 2);
		assertEquals("Size3", size3.getRelativeDirectoryPath());
		assertEquals("AUDIO", new MediaBatchProfileResolution(2, 2).getRelativeDirectoryPath(2));
		assertEquals("AUDIO" + File.separator + "Size3", size3.getRelativeDirectoryPath(2));
		// Size3 covers 385 to 768 pixels.
		assertEquals(385, size3.getMinimumPixelSize());
		assertEquals(768, size3.getResolutionPixels());
		assertEquals(15, size3.getJpegSettings().getJpegCompression());
	}
}
