package com.talrabex.insight.server.inscribe;

import com.talrabex.insight.server.CollectionKey;

/**
 * Identifies an entity by its type and ID within a collection.
 */
public interface EntityKey extends CollectionKey {
    public int getEntityTypeID();

    /**
     * Together with the type ID, this is all that EntityKeyComparer compares.
     */
    public long getEntityID();
}
