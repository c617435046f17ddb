// Stands in for Realm's io.realm.RealmMigration (Realm can't run on a JVM here).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
