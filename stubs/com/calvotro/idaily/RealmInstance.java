// Stands in for Realm's io.realm.Realm under its app name (Realm can't run on a JVM here). Data lives in
// memory, shared by all instances of one file, and is written to the app's files dir at each commit.
package com.calvotro.idaily;

import android.content.Context;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.internal.OsSharedRealm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RealmInstance extends BaseRealm {
    private static RealmConfiguration defaultConfiguration;

    public interface Transaction {
        void execute(RealmInstance realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface Callback extends OnSuccess {
        }
    }

    protected RealmInstance(OsSharedRealm sharedRealm) {
        super(sharedRealm);
    }

    /** Starts Realm for the app. Files are read again from the files dir on their next open, as in a new process. */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        OsSharedRealm.forgetAll();
        defaultConfiguration = new RealmConfiguration.Builder(applicationContext).build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static RealmInstance getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call RealmInstance.init(Context) first.");
        }
        return getInstance(defaultConfiguration);
    }

    public static RealmInstance getInstance() {
        return getDefaultInstance();
    }

    public static RealmInstance getInstance(RealmConfiguration configuration) {
        return new Realm(OsSharedRealm.get(configuration));
    }

    /** Runs the transaction and commits it; if it throws, nothing it did is kept. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            sharedRealm.cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Runs the transaction at once on this thread, then the callback of its outcome. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, ErrorHandler onError) {
        // Realm runs the transaction on a background thread and calls the callbacks back on the
        // calling looper thread; here the caller blocks until it ends.
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            if (onError == null) {
                throw e;
            }
            onError.onError(e);
            return;
        }
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    public void beginTransaction() {
        checkIfValid();
        sharedRealm.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        sharedRealm.commitTransaction();
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // Only null is rejected here; Realm's copyToRealmOrUpdate also throws when the class has
        // no primary key.
        validateObject(object);
        return copyOrUpdate(object, true, new HashMap<>(), Collections.emptySet());
    }

    /** A detached copy: changing it changes nothing stored. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        validateObject(object);
        return OsSharedRealm.copy(object);
    }

    /** Stores a copy of the object (replacing the row with its primary key when update is set) and returns it. */
    public <E extends RealmModel> E copyOrUpdate(E object, boolean update, Map<RealmModel, ?> cache, Set<ImportFlag> flags) {
        // The cache and flags are ignored here; Realm uses the cache so that an object reached
        // twice is copied once.
        checkIfValid();
        return sharedRealm.insert(object, update);
    }

    public void validateObject(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }
}
