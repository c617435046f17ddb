// Stands in for Realm's io.realm.RealmResults under its second app name (Realm can't run on a JVM here).
package com.calvotro.idaily;

import io.realm.BaseRealm;
import io.realm.internal.OsResults;

public class SortedRealmResults<E> extends RealmResults<E> {
    public SortedRealmResults(BaseRealm realm, OsResults osResults, String className) {
        super(realm, osResults, className);
    }

    public SortedRealmResults(BaseRealm realm, OsResults osResults, Class<E> classSpec) {
        super(realm, osResults, classSpec);
    }
}
