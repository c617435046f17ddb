/*
 * Tests RelatedListActivity, opened from timeline rows, which lists an item's related items with
 * their distance from a location and pins them on an AMap 2D map. Distances are worked out from
 * the device's fix, from the item's own coordinates (store button), or from a location saved in
 * preferences when neither is present. The helpers read the map camera, the markers that have
 * icons and each row's "title | distance" text.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.RelatedListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RelatedListTest extends AppTestBase {

    /**
     * The device's fix, arriving after the timeline shows, is saved and redraws the rows' distance;
     * a row tap lists the item's related items with their distances; share and back.
     */
    @Test
    public void openingAnItemListsItsRelatedItemsWithDistances() {
        MainActivity main = timeline();
        // Robolectric's LocationManager shadow delivers this fix; idling the main looper lets the
        // app's listener run before anything is asserted.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // The fix's latitude is stored as the string "31.2".
        assertEquals("31.2", AppLaunchState.getDefaultPreference(app).getString("PREFERENCE_LATITUDE", null));
        // The timeline row of 1001 is redrawn with its distance from the fix.
        assertEquals("距离我\n8944.76", text(row(main, 1001), R.id.website_title));

        // A tap on the row's item_root opens the related list for item 1004.
        RelatedListActivity activity = open(row(main, 1004).findViewById(R.id.item_root));
        assertEquals("Skyline in fog", text(activity, R.id.news_title_bar_ordering_text));
        assertEquals("Northern lights over Iceland | 8944.76 km", row(activity, 0));
        assertEquals("Harbour festival | 1225.88 km", row(activity, 1));
        // Only one marker has an icon here, at the fix's position.
        assertEquals(List.of("31.2,121.5"), pins(activity));

        activity.findViewById(R.id.related_list_share_container).performClick();
        // The shared text carries the link to item 1004.
        assertTrue(sharedText().contains("https://idaily.example/news/1004"));
        // The ordering image in the title bar acts as back and finishes the activity.
        activity.findViewById(R.id.news_title_bar_ordering_img).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A store-compact item's store button: the map centres on it (Taipei), pins it and each related item; the list is nearest first. */
    @Test
    public void storeCompactSortsNearestFirst() {
        MainActivity main = timeline();
        // The store button of the row of 1008 opens the list around the item's own coordinates.
        RelatedListActivity activity = open(row(main, 1008).findViewById(R.id.store));
        assertCentre(activity, 25.0, 121.5);
        assertTrue(row(activity, 0).startsWith("Skyline in fog"));
        assertTrue(row(activity, 1).startsWith("Harbour festival"));
        // Pins are sorted as strings, so this order is lexicographic, not by distance.
        assertEquals(List.of("22.3,114.2", "25.0,121.5", "31.2,121.5"), pins(activity));
    }

    /** A location saved by an earlier run, no fix now, an item without coordinates: the saved one serves. */
    @Test
    public void missingLocationFallsBackToTheSavedOne() {
        // Saved as strings before launch, as an earlier run would have left them; no fix is
        // simulated in this test.
        AppLaunchState.setLatitude(app, "31.2");
        AppLaunchState.setLongitude(app, "121.5");
        MainActivity main = timeline();
        View store = row(main, 1008);
        // The model's coordinates are zeroed after the row is laid out, so the tap reads 0,0, and
        // the map centre then falls back to the saved location.
        main.newsAdapter.newsList.get(position(main, 1008)).setLatitude(0).setLongitude(0);
        RelatedListActivity activity = open(store.findViewById(R.id.store));
        assertCentre(activity, 31.2, 121.5);
        // A distance of 0.00 km means Skyline in fog lies at the saved point, within rounding.
        assertEquals("Skyline in fog | 0.00 km", row(activity, 0));
        assertEquals("Harbour festival | 1225.88 km", row(activity, 1));
    }

    /** Taps the view, then starts the activity it asked for and waits for its rows. */
    RelatedListActivity open(View tap) {
        tap.performClick();
        RelatedListActivity activity = next(RelatedListActivity.class);
        // Waits for rows so that row(activity, n) can read children.
        waitFor(() -> activity.mRecyclerView.getChildCount() > 0);
        return activity;
    }

    static void assertCentre(RelatedListActivity activity, double latitude, double longitude) {
        LatLng centre = activity.mMapView.getMap().getCameraPosition().target;
        // A tolerance of 1e-4 degrees allows for the camera's rounding.
        assertEquals(latitude, centre.latitude, 1e-4);
        assertEquals(longitude, centre.longitude, 1e-4);
    }

    /** The markers that have a pin to draw (the map jar's assets), the map zoomed out to show them all. */
    static List<String> pins(RelatedListActivity activity) {
        AMap map = activity.mMapView.getMap();
        // getMapScreenMarkers returns only markers in view, so the camera zooms out to level 4 to
        // include them all.
        map.moveCamera(CameraUpdateFactory.zoomTo(4));
        List<String> pins = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            // Markers without icons draw nothing and are left out.
            if (marker.getIcons() != null) {
                pins.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
            }
        }
        // Sorting makes the comparison independent of the order in which markers were added.
        Collections.sort(pins);
        return pins;
    }

    static String row(RelatedListActivity activity, int index) {
        // getChildAt counts laid-out children, so index n matches adapter position n only while
        // the list is scrolled to the top.
        View row = activity.mRecyclerView.getChildAt(index);
        return text(row, R.id.title) + " | " + text(row, R.id.distance);
    }
}
