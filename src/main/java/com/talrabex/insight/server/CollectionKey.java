package com.talrabex.insight.server;

/**
 * Identifies a collection: institution, collection and virtual collection ("" for the global
 * one).
 */
public interface CollectionKey {
    public String getInstitutionID();

    public String getCollectionID();

    /**
     * Last part of the key string that CollectionKeyWrapper builds.
     */
    public String getVCID();
}
