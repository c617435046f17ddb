/*
 * Wraps a Context so callers can look up an installed package's ApplicationInfo through the
 * PackageManager, passing the flags straight through and letting NameNotFoundException propagate.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageInfoHelper {

    public final Context context;

    public PackageInfoHelper(Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfo(String name, int flags) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationInfo(name, flags);
    }


}
