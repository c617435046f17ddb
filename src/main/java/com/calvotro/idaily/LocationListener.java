/*
 * Holds the LocationHolder that registered it and uses it in two ways: its context for storing
 * coordinates, and its stopLocation to end the one-shot request.
 */
package com.calvotro.idaily;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calvotro.idaily.models.MessageLocationRefresh;

import org.greenrobot.eventbus.EventBus;

/**
 * The holder's fix callback: saves the fix to preferences and announces it over EventBus.
 */
public class LocationListener implements AMapLocationListener {
    public final LocationHolder locationHolder;

    public LocationListener(LocationHolder holder) {
        this.locationHolder = holder;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A successful fix (error code 0) is stored as strings and followed by a
        // MessageLocationRefresh post. Any non-null result, error or not, stops the
        // client.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // String.valueOf keeps the double's full text, e.g. 31.2304 becomes "31.2304"; the
                // event below is built with no arguments.
                String lat = String.valueOf(aMapLocation.getLatitude());
                String lng = String.valueOf(aMapLocation.getLongitude());
                AppLaunchState.setLatitude(locationHolder.context, lat);
                AppLaunchState.setLongitude(locationHolder.context, lng);
                EventBus.getDefault().post(new MessageLocationRefresh());
            }
            // A null result skips this step and leaves the client running.
            locationHolder.stopLocation();
        }
    }
}
