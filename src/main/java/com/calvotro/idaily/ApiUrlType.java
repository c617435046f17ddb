/*
 * Holds format patterns for app-level service URLs; each constant's pattern takes one string
 * argument through String.format.
 */
package com.calvotro.idaily;

/** The app-config URLs AppUtils.buildAppUrl makes, "%s" being the app's name. */
public enum ApiUrlType {
    CS_APP_URL_TYPE_DEVICE_TOKEN("http://app-push.appcloudcdn.com/app/%s/device_token");

    public final String pattern;

    ApiUrlType(String pattern) {
        this.pattern = pattern;
    }
}
