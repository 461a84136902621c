package com.talrabex.insight.server.collectionmanagement;

/**
 * How JPEG images of one resolution are created.
 */
public interface JPEGImageCreationSettings {
    /**
     * JPEG compression for each resolution, Size0 to Size4.
     */
    public static final int[] DEFAULT_JPEG_COMPRESSIONS = {15, 15, 15, 15, 15};

    public String getName();

    /**
     * Index by resolution, Size0 to Size4. DEFAULT_JPEG_COMPRESSIONS holds 15 for each.
     */
    public int getJpegCompression();
}
