/*
 * Tests the tag screen reached from a timeline row. The tag screen's SimpleImageFragment shows an
 * outer list with one grid per day, and tapping a thumbnail opens NewsListActivity titled with the
 * tag and scrolled to that item, where a heart tap is checked. A second test starts the tag screen
 * directly with an id the server has no items for and expects an empty grid. The tests rely on
 * helpers inherited from AppTestBase and on FavouritesTest.title.
 */
package com.calvotro.idaily;

import static com.calvotro.idaily.FavouritesTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.NewsListActivity;
import com.calvotro.idaily.ui.activity.TagListActivity;
import com.calvotro.idaily.ui.fragment.SimpleImageFragment;

import org.junit.Test;

/** A row's tag: TagListActivity with the tag's grid by day, opening the titled NewsListActivity (mode 1). */
public class TagListTest extends AppTestBase {

    /**
     * The first row's tag "Sky" lists only its four items, a day a row (two, one, one); a thumbnail
     * opens them titled "Sky" at that item, where a heart turns on and counts one more.
     */
    @Test
    public void rowTagShowsItsItemsByDayAndThumbnailOpensTitledList() {
        MainActivity main = timeline();
        // A click on the row's inline title is what opens the tag screen. next then returns the
        // activity that was started.
        row(main.mRecyclerView, 0).findViewById(R.id.inline_title).performClick();
        TagListActivity tag = next(TagListActivity.class);
        assertEquals("Sky", text(tag.actionBarView, R.id.view_action_bar_title));
        // Each child of this outer RecyclerView is one day. The grid helper gives that day's inner
        // grid, whose children are its thumbnails.
        RecyclerView days = tagGrid(tag).mRecyclerView;
        // Rows appear only after the server answers, so the test waits until the third day's grid
        // holds its one item. It then checks the other two days: 2 + 1 + 1 gives the four items.
        waitFor(() -> days.getChildCount() == 3 && grid(days, 2).getChildCount() == 1);
        assertEquals(2, grid(days, 0).getChildCount());
        assertEquals(1, grid(days, 1).getChildCount());

        // This clicks the second thumbnail of the first day. The list opens at position 1, which
        // shows that the thumbnails follow the list's order.
        grid(days, 0).getChildAt(1).performClick();
        NewsListActivity list = next(NewsListActivity.class);
        assertEquals("Sky", text(list, R.id.news_title_bar_ordering_text));
        // First visible position 1 means the list was scrolled so that the tapped item sits at the
        // top.
        assertEquals(1, ((LinearLayoutManager) list.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("Skyline in fog", title(row(list.mRecyclerView, 1)));

        TextView count = row(list.mRecyclerView, 0).findViewById(R.id.fav_count);
        // The favourite count is filled in later. parseInt on the still-empty text would throw
        // NumberFormatException, so the test waits for it first.
        waitFor(() -> count.getText().length() > 0);
        int before = Integer.parseInt(count.getText().toString());
        row(list.mRecyclerView, 0).findViewById(R.id.heart).performClick();
        // The row is fetched again after the click, so the assertions read it as it is bound after
        // the heart tap. For example, a count of 5 before the tap must read "6" after it.
        View northern = row(list.mRecyclerView, 0);
        assertTrue(northern.findViewById(R.id.icon_like).isSelected());
        assertEquals(String.valueOf(before + 1), text(northern, R.id.fav_count));
    }

    /** A tag nothing carries shows an empty grid once the server has answered. */
    @Test
    public void tagWithoutItemsShowsEmptyGrid() {
        // The two extras are the keys TagListActivity reads. The tag id "99" is one that no item
        // carries.
        Intent intent = new Intent(app, TagListActivity.class).putExtra("PARAM_TAG_ID", "99").putExtra("PARAM_TAG_NAME", "None");
        SimpleImageFragment fragment = tagGrid(start(TagListActivity.class, intent).get());
        // A hidden progress bar shows that the answer was handled. Without this wait, a count of
        // zero could simply mean nothing had loaded yet.
        waitFor(() -> fragment.mProgressBar.getVisibility() == View.GONE);
        assertEquals(0, fragment.mRecyclerView.getAdapter().getItemCount());
    }

    /**
     * Returns the fragment held in R.id.fragment_container. It is null if no fragment is there,
     * and the cast throws if a different fragment class is there.
     */
    static SimpleImageFragment tagGrid(TagListActivity activity) {
        return (SimpleImageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
