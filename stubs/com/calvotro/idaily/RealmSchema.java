// Stands in for Realm's io.realm.RealmSchema under its app name (Realm can't run on a JVM here).
package com.calvotro.idaily;

import com.google.gson.JsonArray;

import io.realm.internal.OsSharedRealm;

public class RealmSchema {
    private final OsSharedRealm sharedRealm;

    public RealmSchema(OsSharedRealm sharedRealm) {
        this.sharedRealm = sharedRealm;
    }

    /** The stored class of that (simple) name, or null when the file holds none. */
    public RealmObjectSchema get(String className) {
        JsonArray rows = sharedRealm.storedRows(className);
        return rows == null ? null : new RealmObjectSchema(rows);
    }
}
