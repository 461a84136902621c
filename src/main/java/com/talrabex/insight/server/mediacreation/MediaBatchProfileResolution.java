/*
 * Describes one output resolution of a media batch profile: its index into PIXEL_SIZES, an output
 * format code, and JPEG settings built from the same index. Pixel bounds come from the PIXEL_SIZES
 * table unless setNonDefaultPixelSize overrides the upper bound. getRelativeDirectoryPath turns
 * the media type, format and resolution into the subfolder path for the output.
 */
package com.talrabex.insight.server.mediacreation;

import com.talrabex.insight.server.collectionmanagement.JPEGImageCreationSettings;

import java.io.File;
import java.io.Serializable;

public class MediaBatchProfileResolution implements IMediaBatchProfileResolution, Serializable {
    static final long serialVersionUID = 6804432998319174173L;
    protected int resolutionNumber;
    protected int format;

    /**
     * Returns the index r whose bracket (PIXEL_SIZES[r-1], PIXEL_SIZES[r]] holds size, the top
     * index for anything larger, and 0 otherwise; with a table of {100, 200, 400}, 150 gives 1,
     * 500 gives 2 and 80 gives 0.
     */
    public static int determineResolutionForSize(int size) {
        int highestSize = PIXEL_SIZES.length - 1;

        if (size > PIXEL_SIZES[highestSize]) {
            return highestSize;
        }

        for (int resNum = PIXEL_SIZES.length - 1; resNum > 0; resNum--) {
            if ((size <= PIXEL_SIZES[resNum])
                    && (size > PIXEL_SIZES[resNum - 1])) {
                return resNum;
            }
        }

        return 0;
    }

    /**
     * -1 marks that there is no override, so getResolutionPixels falls back to the table.
     */
    protected int pixelSize = -1;
    protected JPEGImageCreationSettings jpegSettings;
    
    public MediaBatchProfileResolution(int resolutionNum, int format) {
        this.resolutionNumber = resolutionNum;
        this.format = format;
        this.jpegSettings = new InsightJPEGImageCreationSettings(resolutionNum);
    }

    public int getResolutionNumber() {
        return resolutionNumber;
    }

    public int getFormat() {
        return format;
    }

    public JPEGImageCreationSettings getJpegSettings() {
        return jpegSettings;
    }

    // image media type
    public int getMediaType() {
        return 1;
    }

    public int getResolutionPixels() {
        if (pixelSize != -1) {
            return pixelSize;
        }

        return PIXEL_SIZES[resolutionNumber];
    }

    public int getMinimumPixelSize() {
        if (resolutionNumber == 0) {
            return 0;
        }

        // One pixel above the previous step's limit, so a size equal to that limit belongs to the
        // lower resolution, matching determineResolutionForSize.
        return PIXEL_SIZES[resolutionNumber - 1] + 1;
    }

    public String getRelativeDirectoryPath() {
        return getRelativeDirectoryPath(1);
    }

    /**
     * Images pick their folder by format code, or else use Size<n>, and type 8 always maps to
     * SUPPL; other types nest Size<n> under the type name, except at resolution 2, which uses the
     * type folder alone. For example, type 2 at resolution 3 gives AUDIO/Size3 where the separator
     * is '/'.
     */
    public String getRelativeDirectoryPath(int mediaType) {
        if (mediaType == 1) {
            if (format == 13) {
                return "JP2K";
            } else if (format == 1) {
                return "SIDS";
            } else {
                return "Size" + resolutionNumber;
            }
        } else if (mediaType == 8) {
            return "SUPPL";
        } else if (resolutionNumber == 2) {
            return getMediaTypeName(mediaType);
        }

        return getMediaTypeName(mediaType) + File.separator + "Size" + resolutionNumber;
    }

    public void setNonDefaultPixelSize(int pixelSize) {
        this.pixelSize = pixelSize;
    }

    private static String getMediaTypeName(int mediaType) {
        if (mediaType == 2) {
            return "AUDIO";
        }

        if (mediaType == 3) {
            return "VIDEO";
        }

        if (mediaType == 4) {
            return "QTVR";
        }

        if (mediaType == 5) {
            return "MISC";
        }

        if (mediaType == 6) {
            return "SOURCE";
        }

        if (mediaType == 7) {
            return "BOOK";
        }

        if (mediaType == 8) {
            return "SUPPL";
        }

        // Default, just in case
        return "IMAGE";
    }
}
