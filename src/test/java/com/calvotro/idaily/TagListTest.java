package com.calvotro.idaily;

import static com.calvotro.idaily.FavouritesTest.row;
import static com.calvotro.idaily.FavouritesTest.title;
import static com.calvotro.idaily.MainActivityTest.grid;
import static com.calvotro.idaily.MainActivityTest.launch;
import static com.calvotro.idaily.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.NewsListActivity;
import com.calvotro.idaily.ui.activity.TagListActivity;
import com.calvotro.idaily.ui.fragment.SimpleImageFragment;
import com.calvotro.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row's tag: TagListActivity with the tag's grid by day, opening the titled NewsListActivity (mode 1). */
@RunWith(RobolectricTestRunner.class)
public class TagListTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApiClient.getInstance(app).setContext(app).cacheKey = RealmInstance.getDefaultInstance();
        FavoriteManager.instance = null;
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * The first row's tag "Sky" lists only its four items, a day a row (two, one, one); a thumbnail
     * opens them titled "Sky" at that item, where a heart turns on and counts one more.
     */
    @Test
    public void rowTagShowsItsItemsByDayAndThumbnailOpensTitledList() {
        MainActivity main = launch().get();
        waitFor(() -> main.newsAdapter.getItemCount() > 0);
        row(main.mRecyclerView, 0).findViewById(R.id.inline_title).performClick();
        TagListActivity tag = Robolectric.buildActivity(TagListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Sky", ((TextView) tag.actionBarView.findViewById(R.id.view_action_bar_title)).getText().toString());
        RecyclerView days = tagGrid(tag).mRecyclerView;
        waitFor(() -> days.getChildCount() == 3 && grid(days, 2).getChildCount() == 1);
        assertEquals(2, grid(days, 0).getChildCount());
        assertEquals(1, grid(days, 1).getChildCount());

        grid(days, 0).getChildAt(1).performClick();
        Intent titled = shadowOf(tag).getNextStartedActivity();
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, titled).setup().get();
        assertEquals("Sky", ((TextView) list.findViewById(R.id.news_title_bar_ordering_text)).getText().toString());
        assertEquals(1, ((LinearLayoutManager) list.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("Skyline in fog", title(row(list.mRecyclerView, 1)));

        TextView count = row(list.mRecyclerView, 0).findViewById(R.id.fav_count);
        waitFor(() -> count.getText().length() > 0);
        int before = Integer.parseInt(count.getText().toString());
        row(list.mRecyclerView, 0).findViewById(R.id.heart).performClick();
        View northern = row(list.mRecyclerView, 0);
        assertTrue(northern.findViewById(R.id.icon_like).isSelected());
        assertEquals(String.valueOf(before + 1), ((TextView) northern.findViewById(R.id.fav_count)).getText().toString());
    }

    /** A tag nothing carries shows an empty grid once the server has answered. */
    @Test
    public void tagWithoutItemsShowsEmptyGrid() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TagListActivity.class).putExtra("PARAM_TAG_ID", "99").putExtra("PARAM_TAG_NAME", "None");
        SimpleImageFragment fragment = tagGrid(Robolectric.buildActivity(TagListActivity.class, intent).setup().get());
        waitFor(() -> fragment.mProgressBar.getVisibility() == View.GONE);
        assertEquals(0, fragment.mRecyclerView.getAdapter().getItemCount());
    }

    static SimpleImageFragment tagGrid(TagListActivity activity) {
        return (SimpleImageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
