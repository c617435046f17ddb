/*
 * Stateless error handler, shared through INSTANCE, that writes the failure and its stack trace to
 * the log under the tag Realm.
 */
package com.calvotro.idaily;

import android.util.Log;

/**
 * Logs a failed background Realm transaction.
 */
public class TransactionErrorCallback implements ErrorHandler {
    public static final TransactionErrorCallback INSTANCE = new TransactionErrorCallback();

    @Override
    public void onError(Throwable error) {
        Log.e("Realm", "transaction failed", error);
    }
}
