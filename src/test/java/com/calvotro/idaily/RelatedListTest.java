package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.model.LatLng;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.ui.activity.RelatedListActivity;
import com.calvotro.server.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RelatedListTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ApiClient, AppLaunchState and LocationHolder are process-wide: point them at this test's app.
        ApiClient.getInstance(app).setContext(app).cacheKey = RealmInstance.getDefaultInstance();
        AppLaunchState.initialized = false;
        LocationHolder.getInstance(app).setContext(app).needInit = true;
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** One fix from the device is saved; the related items of "Skyline in fog" show their distance from it. */
    @Test
    public void openingAnItemListsItsRelatedItemsWithDistances() throws Exception {
        deviceAt(31.2, 121.5);
        LocationHolder.getInstance(app).startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.2", AppLaunchState.getDefaultPreference(app).getString("PREFERENCE_LATITUDE", null));

        RelatedListActivity activity = open(item(1004));
        assertEquals("Skyline in fog", ((TextView) activity.findViewById(R.id.news_title_bar_ordering_text)).getText());
        assertEquals("Northern lights over Iceland | 8944.76 km", row(activity, 0));
        assertEquals("Harbour festival | 1225.88 km", row(activity, 1));

        activity.findViewById(R.id.related_list_share_container).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://idaily.example/news/1004"));
        activity.findViewById(R.id.news_title_bar_ordering_img).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Store-compact: the related items are sorted nearest first from the item (Taipei). */
    @Test
    public void storeCompactSortsNearestFirst() throws Exception {
        RelatedListActivity activity = open(item(1008));
        assertCentre(activity, 25.0, 121.5);
        assertTrue(row(activity, 0).startsWith("Skyline in fog"));
        assertTrue(row(activity, 1).startsWith("Harbour festival"));
    }

    /** No fix from the device and an item without coordinates: the saved location is used for both. */
    @Test
    public void missingLocationFallsBackToTheSavedOne() throws Exception {
        AppLaunchState.setLatitude(app, "31.2");
        AppLaunchState.setLongitude(app, "121.5");
        LocationHolder.getInstance(app).startLocation();
        shadowOf(Looper.getMainLooper()).idle();

        NewsModel store = item(1008).setLatitude(0).setLongitude(0);
        RelatedListActivity activity = open(store);
        assertCentre(activity, 31.2, 121.5);
        assertEquals("Skyline in fog | 0.00 km", row(activity, 0));
        assertEquals("Harbour festival | 1225.88 km", row(activity, 1));
    }

    void deviceAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    NewsModel item(int guid) throws Exception {
        for (JsonElement item : new JsonParser().parse(StubServer.data("news.json")).getAsJsonArray()) {
            if (item.getAsJsonObject().get("guid").getAsInt() == guid) {
                return new Gson().fromJson(item, NewsModel.class);
            }
        }
        throw new AssertionError(guid);
    }

    /** Opens the related list with the intent NewsAdapter's row tap builds, and waits for its rows. */
    RelatedListActivity open(NewsModel model) throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        RelatedListActivity.start(caller, model, model.getTitle(), model.getCover_thumb(), model.getCover_landscape(), 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        RelatedListActivity activity = Robolectric.buildActivity(RelatedListActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && activity.mRecyclerView.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    void assertCentre(RelatedListActivity activity, double latitude, double longitude) {
        LatLng centre = activity.mMapView.getMap().getCameraPosition().target;
        assertEquals(latitude, centre.latitude, 1e-4);
        assertEquals(longitude, centre.longitude, 1e-4);
    }

    String row(RelatedListActivity activity, int index) {
        RecyclerView list = activity.mRecyclerView;
        return ((TextView) list.getChildAt(index).findViewById(R.id.title)).getText() + " | "
                + ((TextView) list.getChildAt(index).findViewById(R.id.distance)).getText();
    }
}
