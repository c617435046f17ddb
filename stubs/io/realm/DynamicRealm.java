// Stands in for Realm's io.realm.DynamicRealm (Realm can't run on a JVM here): what a migration is given.
package io.realm;

import com.calvotro.idaily.RealmSchema;

/**
 * Unlike Realm's DynamicRealm, this is not a BaseRealm: it only holds the schema.
 */
public class DynamicRealm {
    public final RealmSchema schema;

    public DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }
}
