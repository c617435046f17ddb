// Stands in for Realm's io.realm.BaseRealm (Realm can't run on a JVM here): what every open Realm instance has.
package io.realm;

import android.content.Context;

import com.calvotro.idaily.RealmSchema;

import io.realm.internal.OsSharedRealm;

public abstract class BaseRealm {
    /** The app's context, set by RealmInstance.init. */
    public static Context applicationContext;

    /** The data of this instance's file, shared with every other open instance of that file. */
    public final OsSharedRealm sharedRealm;
    private boolean closed;

    protected BaseRealm(OsSharedRealm sharedRealm) {
        this.sharedRealm = sharedRealm;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    public RealmSchema getSchema() {
        return new RealmSchema(sharedRealm);
    }

    /**
     * Only flags this instance; Realm's close also frees the file when its last instance closes.
     */
    public void close() {
        closed = true;
    }
}
