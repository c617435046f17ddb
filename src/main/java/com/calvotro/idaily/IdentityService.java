/*
 * Binder interface exposing a string id and an opt-in setter that can fail remotely.
 */
package com.calvotro.idaily;

import android.os.IInterface;
import android.os.RemoteException;

public interface IdentityService extends IInterface {
    String getId() throws RemoteException;

    boolean setOptIn(boolean optIn) throws RemoteException;
}
