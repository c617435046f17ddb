package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.models.MessageNews;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.application.AppApplication;
import com.calvotro.server.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The app as Android starts it: AppApplication from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    final List<MessageNews> posted = new ArrayList<>();

    @Subscribe
    public void onNews(MessageNews message) {
        posted.add(message);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppApplication);
        // The client is a process-wide singleton: point it at this test's app and Realm.
        ApiClient.getInstance(app).setContext(app).cacheKey = RealmInstance.getDefaultInstance();
        StubServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        StubServer.stop();
    }

    /** The first open seeds the eight cities and shows the server's items in its order, day header included. */
    @Test
    public void launcherShowsTheServersNewsInOrder() {
        MainActivity activity = launch().get();
        waitFor(() -> activity.newsAdapter.getItemCount() > 0);
        List<NewsModel> items = activity.newsAdapter.newsList;
        assertEquals(1001, items.get(0).getGuid());
        assertEquals(titles(items), titles(activity.mRecyclerView));
        assertEquals("Northern lights over Iceland", titles(activity.mRecyclerView).get(0));
        assertEquals(8, RealmWeathers.getCount(RealmInstance.getDefaultInstance()));
        assertEquals("北京", RealmWeathers.listAll(RealmInstance.getDefaultInstance()).get(0).getName());
    }

    /** Pulling the timeline asks the server again; the new page ends the pull. */
    @Test
    public void pullToRefreshFetchesAgain() {
        MainActivity activity = launch().get();
        waitFor(() -> posted.size() == 1);
        activity.mPtrClassicFrameLayout.autoRefresh();
        waitFor(() -> posted.size() == 2 && !activity.mPtrClassicFrameLayout.isRefreshing());
        assertEquals(titles(posted.get(0).getNewsList()), titles(activity.mRecyclerView));
    }

    /** With the server down, a new start shows the list cached by the last one. */
    @Test
    public void cachedListShowsWhenServerIsDown() {
        ActivityController<MainActivity> first = launch();
        waitFor(() -> first.get().newsAdapter.getItemCount() > 0);
        List<String> shown = titles(first.get().mRecyclerView);
        first.pause().stop().destroy();
        StubServer.stop();
        MainActivity activity = launch().get();
        waitFor(() -> activity.newsAdapter.getItemCount() > 0);
        assertEquals(shown, titles(activity.mRecyclerView));
    }

    /** A thumbnail in the drawer's first tab closes the drawer and brings its item to the top of the timeline. */
    @Test
    public void drawerThumbnailScrollsTimelineToItem() {
        MainActivity activity = launch().get();
        waitFor(() -> activity.newsAdapter.getItemCount() > 0);
        activity.mDrawerLayout.openDrawer(GravityCompat.START);
        RecyclerView days = activity.imageFragment.mRecyclerView;
        waitFor(() -> days.getChildCount() > 1 && grid(days, 1).getChildCount() > 0);
        List<NewsModel> items = activity.newsAdapter.newsList;
        View thumb = grid(days, 1).getChildAt(0);
        int guid = -1;
        for (NewsModel item : items) {
            if (item.getArchive_timestamp() != items.get(0).getArchive_timestamp() && guid == -1) {
                guid = item.getGuid();
            }
        }
        thumb.performClick();
        pump();
        assertFalse(activity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        int top = ((LinearLayoutManager) activity.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals(guid, items.get(top).getGuid());
    }

    /** Starts the activity the package manager names for the launcher intent, as the home screen does. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (ActivityController<MainActivity>) Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static ViewGroup grid(RecyclerView days, int day) {
        return days.getChildAt(day).findViewById(R.id.grid_image);
    }

    static List<String> titles(List<NewsModel> items) {
        List<String> titles = new ArrayList<>();
        for (NewsModel item : items) {
            if (item.getType() != 6) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    /** The titles of the rows (week rows have none) as laid out on screen, scrolling through the whole list. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            pump();
            TextView title = ((NewsAdapter.NewsViewHolder) list.findViewHolderForAdapterPosition(i)).title;
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        list.scrollToPosition(0);
        return titles;
    }

    /**
     * Runs the main looper's due tasks, then moves the clock on 10 ms, as frames pass on a device
     * (the pull-to-refresh scroller posts itself until its time is up, so idle() would never end).
     */
    static void pump() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int n = 0; n < 100 && !looper.isIdle(); n++) {
            looper.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            pump();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
