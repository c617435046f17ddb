/*
 * An AMap 2D MapView that can be created from layouts, plus a helper that places a default marker
 * at given coordinates on the map it holds.
 */
package com.calvotro.idaily.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class LocalMapView extends MapView {
    public LocalMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static class MapMarkerHelper {
        public AMap map;

        public MapMarkerHelper(AMap map) {
            this.map = map;
        }

        /**
         * The LatLng is built first, but with a null map nothing is added; 180 is the hue passed
         * for the marker's default icon.
         */
        public void addMarker(double latitude, double longitude) {
            LatLng center = new LatLng(latitude, longitude);
            if (map != null) {
                map.addMarker(
                    new MarkerOptions()
                        .position(center)
                        .icon(BitmapDescriptorFactory.defaultMarker(180)));
            }
        }
    }
}
