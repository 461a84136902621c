package com.talrabex.insight.server.mediacreation;

/**
 * A resolution of a media batch profile.
 */
public interface IMediaBatchProfileResolution {
    /**
     * Longest side in pixels of resolutions Size0 to Size4, ascending.
     */
    public static final int[] PIXEL_SIZES = {96, 192, 384, 768, 1536};
}
