// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common), not
// served here: checks the installed Play services package against the required version.
package com.calvotro.idaily;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailabilityWrapper {
    public static final GoogleApiAvailabilityWrapper instance = new GoogleApiAvailabilityWrapper();

    /**
     * 0 when Play services is installed at requiredVersion or newer, 1 when it is missing, 2 when
     * it is older.
     */
    public int checkAvailability(Context context, int requiredVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return info.versionCode >= requiredVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
