// Stands in for Realm's io.realm.internal.RealmObjectProxy under its app name (Realm can't run on a JVM
// here). The stand-in makes no proxies: the model classes themselves are stored.
package com.calvotro.idaily;

public interface RealmProxyMarker {
    void injectObjectContext();
}
