package com.calvotro.idaily;

import static com.calvotro.idaily.MainActivityTest.launch;
import static com.calvotro.idaily.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.model.LatLng;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.RelatedListActivity;
import com.calvotro.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RelatedListTest {

    Application app;
    ActivityController<MainActivity> launched;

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
        // The launched MainActivity leaves EventBus, and the next test rereads the preferences.
        launched.pause().stop().destroy();
        AppLaunchState.initialized = false;
    }

    /**
     * The device's fix, arriving after the timeline shows, is saved and redraws the rows' distance;
     * a row tap lists the item's related items with their distances; share and back.
     */
    @Test
    public void openingAnItemListsItsRelatedItemsWithDistances() {
        MainActivity main = (launched = launch()).get();
        waitFor(() -> main.newsAdapter.getItemCount() > 0);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.2", AppLaunchState.getDefaultPreference(app).getString("PREFERENCE_LATITUDE", null));
        assertEquals("距离我\n8944.76", ((TextView) row(main, 1001).findViewById(R.id.website_title)).getText());

        RelatedListActivity activity = open(main, row(main, 1004).findViewById(R.id.item_root));
        assertEquals("Skyline in fog", ((TextView) activity.findViewById(R.id.news_title_bar_ordering_text)).getText());
        assertEquals("Northern lights over Iceland | 8944.76 km", row(activity, 0));
        assertEquals("Harbour festival | 1225.88 km", row(activity, 1));

        activity.findViewById(R.id.related_list_share_container).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://idaily.example/news/1004"));
        activity.findViewById(R.id.news_title_bar_ordering_img).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A store-compact item's store button: the map centres on it (Taipei) and the list is nearest first. */
    @Test
    public void storeCompactSortsNearestFirst() {
        MainActivity main = (launched = launch()).get();
        waitFor(() -> main.newsAdapter.getItemCount() > 0);
        RelatedListActivity activity = open(main, row(main, 1008).findViewById(R.id.store));
        assertCentre(activity, 25.0, 121.5);
        assertTrue(row(activity, 0).startsWith("Skyline in fog"));
        assertTrue(row(activity, 1).startsWith("Harbour festival"));
    }

    /** A location saved by an earlier run, no fix now, an item without coordinates: the saved one serves. */
    @Test
    public void missingLocationFallsBackToTheSavedOne() {
        AppLaunchState.setLatitude(app, "31.2");
        AppLaunchState.setLongitude(app, "121.5");
        MainActivity main = (launched = launch()).get();
        waitFor(() -> main.newsAdapter.getItemCount() > 0);
        View store = row(main, 1008);
        for (NewsModel item : main.newsAdapter.newsList) {
            if (item.getGuid() == 1008) {
                item.setLatitude(0).setLongitude(0);
            }
        }
        RelatedListActivity activity = open(main, store.findViewById(R.id.store));
        assertCentre(activity, 31.2, 121.5);
        assertEquals("Skyline in fog | 0.00 km", row(activity, 0));
        assertEquals("Harbour festival | 1225.88 km", row(activity, 1));
    }

    static View row(MainActivity main, int guid) {
        RecyclerView list = main.mRecyclerView;
        for (int i = 0; i < main.newsAdapter.newsList.size(); i++) {
            if (main.newsAdapter.newsList.get(i).getGuid() == guid) {
                final int position = i;
                list.scrollToPosition(position);
                waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError(guid);
    }

    /** Taps the view, then starts the activity it asked for and waits for its rows. */
    static RelatedListActivity open(MainActivity main, View tap) {
        tap.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        RelatedListActivity activity = Robolectric.buildActivity(RelatedListActivity.class, intent).setup().get();
        waitFor(() -> activity.mRecyclerView.getChildCount() > 0);
        return activity;
    }

    static void assertCentre(RelatedListActivity activity, double latitude, double longitude) {
        LatLng centre = activity.mMapView.getMap().getCameraPosition().target;
        assertEquals(latitude, centre.latitude, 1e-4);
        assertEquals(longitude, centre.longitude, 1e-4);
    }

    static String row(RelatedListActivity activity, int index) {
        View row = activity.mRecyclerView.getChildAt(index);
        return ((TextView) row.findViewById(R.id.title)).getText() + " | "
                + ((TextView) row.findViewById(R.id.distance)).getText();
    }
}
