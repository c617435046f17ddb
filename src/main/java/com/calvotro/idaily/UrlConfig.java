/*
 * Single instance, created on first use, whose getters build the terms and privacy page addresses
 * from the current server host.
 */
package com.calvotro.idaily;

import android.content.Context;

/** The account's web pages (terms of service, privacy), on the cloud's server. */
public class UrlConfig {

    private static UrlConfig instance;

    /**
     * synchronized keeps two threads from both creating an instance; the context argument plays no
     * part.
     */
    public static synchronized UrlConfig getInstance(Context context) {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    public String getTermsUrl() {
        // The address is rebuilt on every call, so a change of server host takes effect at once.
        return AppUtils.getServerHost() + "/m/terms";
    }

    public String getPrivacyUrl() {
        return AppUtils.getServerHost() + "/m/privacy";
    }
}
