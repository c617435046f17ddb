// Stands in for Realm's io.realm.Sort (Realm can't run on a JVM here).
package io.realm;

/**
 * Only ASCENDING here; Realm's Sort also has DESCENDING.
 */
public enum Sort {
    ASCENDING
}
