/*
 * Looks up one string from the calling app's own package metadata.
 */
package com.calvotro.idaily.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CommonFeild {

    // 读取 AndroidManifest 中的 meta-data 值
    public static String getMetaData(Context context, String name) {
        String msg = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString(name);
        } catch (Exception e) {
            msg = null;
        }
        return msg;
    }
}
