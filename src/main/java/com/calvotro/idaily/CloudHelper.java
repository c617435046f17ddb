/*
 * Returns the shared account manager after calling getCloudApi, so its service fields are built
 * before callers read them.
 */
package com.calvotro.idaily;

import android.content.Context;

/** The account client with its services built (userApi is read as a field). */
public class CloudHelper {
    public static CloudUserManager getUserManager(Context context) {
        CloudUserManager manager = CloudUserManager.getInstance(context);
        manager.getCloudApi();
        return manager;
    }
}
