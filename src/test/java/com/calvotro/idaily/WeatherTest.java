/*
 * Tests the weather features against the server's replies. The main screen's card rotates through
 * the cities on a timer. The city list shows saved names at once and forecasts later. It also
 * covers search and add, removal and drag reorder in edit mode, and that the saved list survives
 * closing and reopening the activity. The open helper seeds three cities in Realm only when none
 * are stored, so a reopened activity reads whatever the previous one left. row forces a layout so
 * ListView has children, and tap sends touch events the way the drag-sort list expects them.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.WeatherListActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

public class WeatherTest extends AppTestBase {

    /**
     * The launcher seeds the eight cities; its weather button shows the card with the first city's
     * forecast from the server, the next city after 7 s; a tap on the card opens the city list, back hides it.
     */
    @Test
    public void mainCardCyclesTheSeededCities() {
        // Animation frames then wait for the clock (by default Robolectric runs them all at once).
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, launching runs no animation frames until the clock is
        // moved on.
        MainActivity main = launch().get();
        ViewGroup container = main.findViewById(R.id.fl_weather_card_container);
        main.findViewById(R.id.btn_main_show_weather).performClick();
        assertEquals(View.VISIBLE, container.getVisibility());
        View card = container.getChildAt(0);
        // The test waits for the server's first forecast, low to high, before it checks the city
        // name shown with it.
        waitFor(() -> text(card, R.id.tv_weather_range).equals("-2-12℃"));
        assertEquals("北京", text(card, R.id.tab_text));
        // 500 frames of 16 ms add up to 8000 ms, which is past the 7 s switch. idleFor moves the
        // clock, so delayed posts and the paused frames both run.
        for (int frame = 0; frame < 500; frame++) { // 8 s of frames
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals("上海", text(card, R.id.tab_text));
        assertEquals("9-15℃", text(card, R.id.tv_weather_range));
        container.performClick();
        nextIntent(WeatherListActivity.class);
        // The back button hides the card's container and brings the show button back, as the two
        // checks below confirm.
        main.findViewById(R.id.btn_main_back_weather).performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_main_show_weather).getVisibility());
    }

    /** The saved cities show names at once, then the server's five-day forecast; header: date + 5 days. */
    @Test
    public void cityListShowsTheServersForecast() {
        WeatherListActivity activity = open().get();
        // The name comes from Realm and is checked before any wait, which shows it is bound before
        // the server replies.
        assertEquals("北京", text(row(activity, 0), R.id.text_title));
        waitFor(() -> text(row(activity, 0), R.id.temp_high).equals("12°"));
        assertEquals("Beijing", text(row(activity, 0), R.id.text_sub_title));
        assertEquals("-2°", text(row(activity, 0), R.id.temp_low));
        assertEquals("27°", text(row(activity, 2), R.id.temp_high));
        assertEquals(5, activity.mViewHeaderContainer.getChildCount());
        assertEquals("今天", ((TextView) activity.mViewHeaderContainer.getChildAt(0)).getText().toString());
    }

    /** A city the server knows is found, a tap adds it (box cleared), and it is there after a restart. */
    @Test
    public void searchedCityIsAddedAndKept() {
        // The controller is kept so the activity can be closed. The second open then builds a new
        // instance that reads only from Realm.
        ActivityController<WeatherListActivity> controller = open();
        WeatherListActivity activity = controller.get();
        View result = add(activity, "nanj", "南京");
        assertEquals("江苏，中国", text(result, R.id.text_view_subtitle));
        assertEquals("", activity.mTextSearch.getText().toString());
        assertEquals(View.GONE, activity.mListSearch.getVisibility());
        // The 3 seeded cities plus the one added make 4.
        assertEquals(4, activity.cityAdapter.getCount());
        // Until every weather reply has run, so none is left to reach the next screen.
        settle();
        controller.close();

        WeatherListActivity again = open().get();
        // The added city comes after the three seeded ones, so after the restart it is row index
        // 3.
        waitFor(() -> text(row(again, 3), R.id.temp_high).equals("14°"));
        assertEquals("南京", text(row(again, 3), R.id.text_title));
    }

    /**
     * In edit mode two cities are removed (their delete icons), then a city added comes last; a city
     * dragged to the top stays there when another is added; the order survives a restart.
     */
    @Test
    public void removeReorderAndAddPersist() {
        ActivityController<WeatherListActivity> controller = open();
        WeatherListActivity activity = controller.get();
        waitFor(() -> text(row(activity, 0), R.id.temp_high).equals("12°"));
        // The action bar's right view switches the list to edit mode, which shows a delete icon on
        // each row.
        activity.actionBarView.findViewById(R.id.view_action_bar_right).performClick();
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.delete_icon).getVisibility());
        // Row 1 is removed before row 0, so index 0 still names the intended city after the first
        // removal. Removing the second and first seeded cities leaves only the third, so the count
        // is 1.
        for (int city : new int[]{1, 0}) {
            tap(activity, row(activity, city).findViewById(R.id.delete_icon));
            // A second of clock lets delayed work from the removal run before the next row is
            // looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, activity.cityAdapter.getCount());
        add(activity, "nanj", "南京");
        assertEquals("南京", text(row(activity, 1), R.id.text_title));
        // Moving item 1 to 0 puts the added city first. The next add goes last, which gives the
        // three-city order checked after the restart.
        activity.mListCity.moveItem(1, 0);
        add(activity, "shangh", "上海");
        settle();
        controller.close();

        WeatherListActivity again = open().get();
        assertEquals(3, again.cityAdapter.getCount());
        assertEquals("南京", text(row(again, 0), R.id.text_title));
        assertEquals("广州", text(row(again, 1), R.id.text_title));
        assertEquals("上海", text(row(again, 2), R.id.text_title));
        // A restarted activity opens out of edit mode, so the delete icons are hidden.
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.delete_icon).getVisibility());
    }

    /** A search the server has nothing for lists nothing; clearing the box (back) hides the results. */
    @Test
    public void emptySearchShowsNoResults() {
        ActivityController<WeatherListActivity> controller = open();
        WeatherListActivity activity = controller.get();
        // Setting text starts the search and shows the result list at once, before any reply.
        activity.mTextSearch.setText("zzz");
        assertEquals(View.VISIBLE, activity.mListSearch.getVisibility());
        RecyclerView.Adapter<?> results = activity.mListSearch.getAdapter();
        // A non-null searchResult marks that the server's answer was handled. Only then does a
        // count of zero mean that nothing was found.
        waitFor(() -> activity.searchAdapter.searchResult != null);
        assertEquals(0, results.getItemCount());
        // The first back press only clears the box and hides the results. The second one finishes
        // the activity.
        activity.onBackPressed();
        assertEquals("", activity.mTextSearch.getText().toString());
        assertEquals(View.GONE, activity.mListSearch.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The list as the card's tap opens it (an intent without extras), with three of the seeded cities saved. */
    ActivityController<WeatherListActivity> open() {
        // Seeding runs only on an empty table, so a reopen in the same test keeps the earlier
        // additions, removals and order. If every city had been deleted, the three would be seeded
        // again.
        if (RealmWeathers.getCount(RealmInstance.getDefaultInstance()) == 0) {
            RealmWeathers.saveSync(new RealmWeathers("95e5g5w", "北京"));
            RealmWeathers.saveSync(new RealmWeathers("6odezup", "上海"));
            RealmWeathers.saveSync(new RealmWeathers("5w3qf6p", "广州"));
        }
        return start(WeatherListActivity.class, new Intent(app, WeatherListActivity.class));
    }

    /** Searches the query, waits for its one result, the named city, and taps it; returns that result's row. */
    static View add(WeatherListActivity activity, String query, String city) {
        activity.mTextSearch.setText(query);
        // This waits for exactly one result whose title is the city. A query that matched several
        // cities would never satisfy it.
        waitFor(() -> activity.mListSearch.getChildCount() == 1
                && text(activity.mListSearch.getChildAt(0), R.id.text_view_title).equals(city));
        View result = activity.mListSearch.getChildAt(0);
        // The click adds the city. The same view is returned so the caller can check its subtitle.
        result.performClick();
        return result;
    }

    /**
     * The helper idles the looper, then measures and lays out the list at 480 by 2000 pixels so
     * that ListView creates its row views. getChildAt takes an index among the visible rows, hence
     * the subtraction of the first visible position. A row that falls outside the 2000 pixels, or
     * a position out of range, gives null.
     */
    static View row(WeatherListActivity activity, int position) {
        ListView list = activity.mListCity;
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A tap on a view of a city row, as DragSortListView's controller reads it (raw = window position). */
    static void tap(WeatherListActivity activity, View target) {
        // Both events are aimed at the target's centre in window coordinates. offsetLocation then
        // moves x and y into list coordinates while the raw position stays in window coordinates.
        // For example, with the list at (0, 100) and a 40 by 40 icon at (400, 160), the event has
        // raw (420, 180) and x, y (420, 80).
        int[] list = new int[2];
        int[] view = new int[2];
        activity.mListCity.getLocationInWindow(list);
        target.getLocationInWindow(view);
        // The down and up events share one time, so the list sees a tap with zero duration.
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, view[0] + target.getWidth() / 2f, view[1] + target.getHeight() / 2f, 0);
            event.offsetLocation(-list[0], -list[1]);
            activity.mListCity.dispatchTouchEvent(event);
        }
    }
}
