/*
 * Builds the tilde-joined string form of a collection key.
 */
package com.talrabex.insight.server;

/**
 * String form of collection keys.
 */
public class CollectionKeyWrapper {
    public static final String SEPARATOR = "~";

    /**
     * institutionID~collectionID~vcID
     */
    public static String toKeyString(CollectionKey key) {
        // Institution A, collection B and the global virtual collection "" give "A~B~".
        return key.getInstitutionID() + SEPARATOR + key.getCollectionID() + SEPARATOR + key.getVCID();
    }
}
