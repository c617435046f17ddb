// Stand-in for AMap's location SDK (com.amap.api.location), which is not served here: one fix,
// taken from an Android Location; error code 0 means a fix was found.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
