// Stands in for Realm's io.realm.Sort under its app name (Realm can't run on a JVM here).
package com.calvotro.idaily;

public enum SortOrder {
    ASCENDING
}
