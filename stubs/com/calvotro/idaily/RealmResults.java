// Stands in for Realm's io.realm.RealmResults under its app name (Realm can't run on a JVM here): the rows a
// query found, as the stored (managed) objects, so that a setter inside a transaction changes what is stored.
package com.calvotro.idaily;

import io.realm.BaseRealm;
import io.realm.internal.OsResults;

import java.util.AbstractList;

public class RealmResults<E> extends AbstractList<E> {
    public final BaseRealm realm;
    public final OsResults osResults;
    public final String className;
    public final Class<E> classSpec;

    public RealmResults(BaseRealm realm, OsResults osResults, String className) {
        this(realm, osResults, className, null);
    }

    public RealmResults(BaseRealm realm, OsResults osResults, Class<E> classSpec) {
        this(realm, osResults, null, classSpec);
    }

    private RealmResults(BaseRealm realm, OsResults osResults, String className, Class<E> classSpec) {
        this.realm = realm;
        this.osResults = osResults;
        this.className = className;
        this.classSpec = classSpec;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int location) {
        return (E) osResults.rows.get(location);
    }

    @Override
    public int size() {
        return osResults.rows.size();
    }

    /** Deletes these rows (inside a transaction); the results are empty afterwards. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.sharedRealm.delete(osResults.rows);
        for (Object row : osResults.rows) {
            if (row instanceof RealmObject) {
                ((RealmObject) row).removed = true;
            }
        }
        boolean deleted = !osResults.rows.isEmpty();
        osResults.rows.clear();
        return deleted;
    }

    /** The rows are loaded when the query runs. */
    public boolean load() {
        return true;
    }
}
