// Stands in for Realm's io.realm.Realm (Realm can't run on a JVM here): the published name of RealmInstance.
package io.realm;

import com.calvotro.idaily.RealmInstance;

import io.realm.internal.OsSharedRealm;

public class Realm extends RealmInstance {
    public Realm(OsSharedRealm sharedRealm) {
        super(sharedRealm);
    }

    public static Realm getDefaultInstance() {
        return (Realm) RealmInstance.getDefaultInstance();
    }
}
