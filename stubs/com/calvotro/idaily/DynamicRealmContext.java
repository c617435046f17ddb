// Stands in for Realm's io.realm.DynamicRealm under its app name (Realm can't run on a JVM here): what a
// migration is given.
package com.calvotro.idaily;

public class DynamicRealmContext {
    public final RealmSchema schema;

    public DynamicRealmContext(RealmSchema schema) {
        this.schema = schema;
    }
}
