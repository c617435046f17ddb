// Stands in for Realm's io.realm.SchemaConnector under its app name (Realm can't run on a JVM here).
package com.calvotro.idaily;

public class TableSource {
    public final RealmSchema schema;

    public TableSource(RealmSchema schema) {
        this.schema = schema;
    }
}
