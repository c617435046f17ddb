/*
 * Stateless handler, shared through INSTANCE, that does nothing when a background transaction
 * succeeds and nothing needs to follow.
 */
package com.calvotro.idaily;

/**
 * Success of a background Realm transaction whose caller needs no answer.
 */
public class TransactionSuccessCallback implements RealmInstance.Transaction.OnSuccess {
    public static final TransactionSuccessCallback INSTANCE = new TransactionSuccessCallback();

    @Override
    public void onSuccess() {
    }
}
