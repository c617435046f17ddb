/*
 * Drives MainActivity under Robolectric against StubServer and compares what the timeline shows
 * with what the server sent. One test checks the first open: item order, the seeded weather cities
 * and the device registration. The others cover pull to refresh, the list cached by an earlier
 * start when the server is stopped, and the jump from a drawer thumbnail. The two titles helpers
 * turn a model list and a laid-out RecyclerView into comparable title lists, so model order can be
 * checked against screen order.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.application.AppApplication;
import com.calvotro.server.AppArea;
import com.calvotro.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The app as Android starts it: AppApplication from the manifest, then the launcher activity. */
public class MainActivityTest extends AppTestBase {

    /**
     * Runs before every test, so each one fails at once if the manifest's application class was
     * not the one created.
     */
    @Before
    public void application() {
        assertTrue(app instanceof AppApplication);
    }

    /** The start registers the device; the first open seeds the eight cities and shows the server's items in its order. */
    @Test
    public void launcherShowsTheServersNewsInOrder() {
        MainActivity activity = timeline();
        List<NewsModel> items = activity.newsAdapter.newsList;
        // The adapter's own list holds the models; guid 1001 at index 0 shows the server's order
        // reached the adapter unchanged.
        assertEquals(1001, items.get(0).getGuid());
        List<String> shown = titles(activity.mRecyclerView);
        // The same titles in the same order on screen as in the model, with type-6 items left out
        // of both.
        assertEquals(titles(items), shown);
        assertEquals("Northern lights over Iceland", shown.get(0));
        // Eight weather rows after the first open, with 北京 first, show the seeding ran and kept
        // its order.
        assertEquals(8, RealmWeathers.getCount(RealmInstance.getDefaultInstance()));
        assertEquals("北京", RealmWeathers.listAll(RealmInstance.getDefaultInstance()).get(0).getName());
        // The start's registration reached the device area under this key, and what was recorded
        // there contains version=10.
        assertTrue(AppArea.DEVICE_TOKENS.get("9774d56d682e549c").contains("version=10"));
    }

    /** Pulling the timeline asks the server again; the new page ends the pull. */
    @Test
    public void pullToRefreshFetchesAgain() {
        MainActivity activity = launch().get();
        // Waiting for the first page first means the refresh is the only thing that can raise the
        // count to two.
        waitFor(() -> posted.size() == 1);
        activity.mPtrClassicFrameLayout.autoRefresh();
        // Both conditions are needed: the second page has arrived and the header has stopped
        // refreshing, so the list has been rebound.
        waitFor(() -> posted.size() == 2 && !activity.mPtrClassicFrameLayout.isRefreshing());
        // The screen now matches the titles of the page at index 0 of posted.
        assertEquals(titles(posted.get(0).getNewsList()), titles(activity.mRecyclerView));
    }

    /** With the server down, a new start shows the list cached by the last one. */
    @Test
    public void cachedListShowsWhenServerIsDown() {
        ActivityController<MainActivity> first = launch();
        // Waiting for rows gives the first start time to fetch, and so to cache, the list before
        // it closes.
        waitFor(() -> first.get().newsAdapter.getItemCount() > 0);
        List<String> shown = titles(first.get().mRecyclerView);
        // The first activity closes before the server stops, so the second start can fill its list
        // only from the cache.
        first.close();
        StubServer.stop();
        assertEquals(shown, titles(timeline().mRecyclerView));
    }

    /** A thumbnail in the drawer's first tab closes the drawer and brings its item to the top of the timeline. */
    @Test
    public void drawerThumbnailScrollsTimelineToItem() {
        MainActivity activity = timeline();
        activity.mDrawerLayout.openDrawer(GravityCompat.START);
        RecyclerView days = activity.imageFragment.mRecyclerView;
        // Both the second day row and its thumbnail grid must be laid out before the click can
        // reach a thumbnail.
        waitFor(() -> days.getChildCount() > 1 && grid(days, 1).getChildCount() > 0);
        // The second day's first thumbnail is item 1005, fifth in the timeline.
        grid(days, 1).getChildAt(0).performClick();
        LinearLayoutManager timeline = (LinearLayoutManager) activity.mRecyclerView.getLayoutManager();
        // findFirstVisibleItemPosition reads the laid-out state, so the test waits for the drawer
        // to close and for any pending layout to finish.
        waitFor(() -> !activity.mDrawerLayout.isDrawerOpen(GravityCompat.START) && !activity.mRecyclerView.isLayoutRequested());
        assertEquals(1005, activity.newsAdapter.newsList.get(timeline.findFirstVisibleItemPosition()).getGuid());
    }

    /**
     * Keeps model order and drops items of type 6, the type the adapter builds week-row holders
     * for, since those rows show no title.
     */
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
            // A holder exists only for a row that is laid out, so row(list, i) is called before
            // findViewHolderForAdapterPosition, which returns null otherwise.
            row(list, i);
            NewsAdapter.NewsViewHolder holder = (NewsAdapter.NewsViewHolder) list.findViewHolderForAdapterPosition(i);
            // A null title view marks a row that has no title, such as a week row; it is skipped.
            if (holder.title != null) {
                titles.add(holder.title.getText().toString());
            }
        }
        // Scrolls back to the top so later assertions using child indexes start from the first
        // row.
        list.scrollToPosition(0);
        return titles;
    }
}
