package com.talrabex.insight.server;

import java.io.File;

/**
 * An image file of an entity, such as a thumbnail.
 */
public class ImageFile extends File {
    /**
     * The path is stored as given; nothing is checked or created.
     */
    public ImageFile(String pathname) {
        super(pathname);
    }
}
