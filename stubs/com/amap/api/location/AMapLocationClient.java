// Stand-in for AMap's location SDK (com.amap.api.location), which is not served here: answers
// from Android's LocationManager (which Robolectric's ShadowLocationManager can set), on the main
// thread. startLocation answers with the newest last-known fix of the enabled providers, or else
// listens to them for the next one. With no enabled provider, or no location permission, the
// listener gets a fix with a non-zero error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient implements android.location.LocationListener {
    private static final int ERROR_FAILURE_LOCATION = 13;

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(() -> {
            started = true;
            try {
                List<String> providers = manager.getProviders(true);
                Location last = null;
                for (String provider : providers) {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                }
                if (providers.isEmpty()) {
                    deliver(new Location(LocationManager.PASSIVE_PROVIDER), ERROR_FAILURE_LOCATION);
                } else if (last != null) {
                    deliver(last, 0);
                } else {
                    for (String provider : providers) {
                        manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                deliver(new Location(LocationManager.PASSIVE_PROVIDER), ERROR_FAILURE_LOCATION);
            }
        });
    }

    private void deliver(Location location, int errorCode) {
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(location, errorCode));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        deliver(location, 0);
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(this);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
