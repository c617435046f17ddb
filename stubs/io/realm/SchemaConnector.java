// Stands in for Realm's io.realm.SchemaConnector (Realm can't run on a JVM here).
package io.realm;

import com.calvotro.idaily.RealmSchema;

public class SchemaConnector {
    public final RealmSchema schema;

    public SchemaConnector(RealmSchema schema) {
        this.schema = schema;
    }
}
