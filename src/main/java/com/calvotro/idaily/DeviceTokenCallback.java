/*
 * Inherits all of TrackCallback's handling and only passes the ApiClient up to it.
 */
package com.calvotro.idaily;

/** The device-token registration's reply: nothing to do with it either way, as with a ping. */
public class DeviceTokenCallback extends TrackCallback {

    public DeviceTokenCallback(ApiClient apiClient) {
        super(apiClient);
    }
}
