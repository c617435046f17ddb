// Stand-in for AMap's location SDK (com.amap.api.location), which is not served here: the
// callback that receives a fix from AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
