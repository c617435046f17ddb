// Stands in for Realm's io.realm.RealmMigration (Realm can't run on a JVM here).
package io.realm;

import com.calvotro.idaily.DynamicRealmContext;

public interface RealmMigration {
    void migrate(DynamicRealmContext realm, long oldVersion, long newVersion);
}
