/*
 * Drives the favourite flow from start to end: the heart on timeline rows, the drawer's favourites
 * fragment, the NewsListActivity opened from it, and persistence across a simulated restart. Rows
 * are identified by the titles of the server's items. Favourites are checked both on screen and
 * after the database and FavoriteManager are rebuilt.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.models.MessageCollectionChange;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.NewsListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The heart, the drawer's favourites tab and the favourites list (NewsListActivity mode 0). */
public class FavouritesTest extends AppTestBase {

    /**
     * The heart saves a row (a row whose ui_sets disable_fav has none); the drawer's second tab
     * lists it, a tap there opens the favourites at it, and its heart there takes it out of both.
     */
    @Test
    public void heartListsTheFavouriteAndHeartOffRemovesIt() {
        MainActivity main = timeline();
        assertEquals(View.GONE, row(main.mRecyclerView, 3).findViewById(R.id.heart).getVisibility());
        View coral = row(main.mRecyclerView, 1);
        coral.findViewById(R.id.heart).performClick();
        // The selected state of icon_like is the heart drawn as on.
        assertTrue(coral.findViewById(R.id.icon_like).isSelected());

        // Tab index 1 is the drawer's second tab, the favourites list.
        main.mTab.getTabAt(1).view.performClick();
        RecyclerView favourites = main.collectionFragment.mRecyclerView;
        // Waits until the favourites list has laid out its single row.
        waitFor(() -> favourites.getChildCount() == 1);
        assertEquals("Coral spawning on the reef", title(favourites.getChildAt(0)));

        favourites.getChildAt(0).performClick();
        NewsListActivity list = next(NewsListActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.news_title_bar_logo).getVisibility());
        // A like of a listed item, as from another screen, keeps it there once.
        NewsModel coralModel = list.adapter.newsList.get(0);
        EventBus.getDefault().post(new MessageCollectionChange(coralModel.getGuid(), true, coralModel));
        assertEquals(1, list.adapter.newsList.size());
        row(list.mRecyclerView, 0).findViewById(R.id.heart).performClick();
        // Runs the main-thread work that the removal posted before the lists are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.mRecyclerView.getChildCount());
        // The drawer's list, still held by MainActivity, loses the row too.
        assertEquals(0, favourites.getChildCount());
        list.findViewById(R.id.more_button).performClick();
        // The title bar's more button finishes this screen.
        assertTrue(list.isFinishing());
    }

    /** Favourites are kept in the database: after a restart the tab lists them, newest first, and their rows show the heart on. */
    @Test
    public void favouritesKeptAfterRestart() {
        ActivityController<MainActivity> first = launch();
        waitFor(() -> first.get().newsAdapter.getItemCount() > 0);
        row(first.get().mRecyclerView, 0).findViewById(R.id.heart).performClick();
        row(first.get().mRecyclerView, 1).findViewById(R.id.heart).performClick();
        // Closing destroys the first activity so the second launch starts from scratch.
        first.close();

        // A new process: the database is read again from its files, the counts are asked again.
        RealmInstance.init(app);
        FavoriteManager.instance = null;
        MainActivity main = launch().get();
        RecyclerView favourites = main.collectionFragment.mRecyclerView;
        waitFor(() -> favourites.getChildCount() == 2);
        // Row 0 was saved first and row 1 second, so newest first puts Coral (row 1) above
        // Northern lights (row 0).
        assertEquals("Coral spawning on the reef", title(favourites.getChildAt(0)));
        assertEquals("Northern lights over Iceland", title(favourites.getChildAt(1)));
        // Row 0's heart shows on once its favourite state has been read back from the database.
        waitFor(() -> main.newsAdapter.getItemCount() > 0 && row(main.mRecyclerView, 0).findViewById(R.id.icon_like).isSelected());
    }

    static String title(View row) {
        return text(row, R.id.title);
    }
}
