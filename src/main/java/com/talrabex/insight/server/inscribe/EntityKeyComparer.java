package com.talrabex.insight.server.inscribe;

/**
 * Compares entity keys by entity type and entity ID.
 */
public class EntityKeyComparer {
    public static boolean keysAgree(EntityKey first, EntityKey second) {
        // Collection IDs are not compared, so keys from different collections can agree.
        return first.getEntityTypeID() == second.getEntityTypeID() && first.getEntityID() == second.getEntityID();
    }
}
