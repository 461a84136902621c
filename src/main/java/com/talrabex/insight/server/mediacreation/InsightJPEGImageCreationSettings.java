/*
 * Carries JPEG creation settings for one resolution: the compression is looked up from
 * DEFAULT_JPEG_COMPRESSIONS by the resolution index, while brightness, edge trimming and upsizing
 * keep their off or zero defaults and the name is empty.
 */
package com.talrabex.insight.server.mediacreation;

import com.talrabex.insight.server.collectionmanagement.JPEGImageCreationSettings;

import java.io.Serializable;

final class InsightJPEGImageCreationSettings implements JPEGImageCreationSettings, Serializable {
    static final long serialVersionUID = -3216412292806089063L;
    protected int jpegCompression;
    protected boolean useBrightness = false;
    protected boolean automaticTrimEdges = false;
    protected boolean forceUpsize = false;
    protected int brightness = 0;
    protected int edgeThreshold = 0;

    public InsightJPEGImageCreationSettings(int resolution) {
        // A resolution outside the table throws ArrayIndexOutOfBoundsException.
        this.jpegCompression = DEFAULT_JPEG_COMPRESSIONS[resolution];
    }

    public String getName() {
        return "";
    }

    public int getJpegCompression() {
        return jpegCompression;
    }
}
