package com.talrabex.insight.server.inscribe;

import com.talrabex.insight.server.CollectionKeyWrapper;

/**
 * String form of entity keys.
 */
public class EntityKeyWrapper {
    /**
     * The collection key string, then ~entityTypeID~entityID.
     */
    public static String getEntityKeyString(EntityKey key) {
        // Five fields. Entity type 3, ID 42 in A, B's global collection gives "A~B~~3~42".
        return CollectionKeyWrapper.toKeyString(key) + CollectionKeyWrapper.SEPARATOR + key.getEntityTypeID()
                + CollectionKeyWrapper.SEPARATOR + key.getEntityID();
    }
}
