/*
 * Reorders the weather list when a dragged row is dropped, then flags the change and saves the new
 * order.
 */
package com.calvotro.idaily;

import com.calvotro.idaily.models.WeatherInfoData;
import com.calvotro.idaily.ui.activity.WeatherListActivity;
import com.mobeta.android.dslv.DragSortListView;

/** A city dragged to a new place in the list; the new order is saved at once. */
public class CityDropListener implements DragSortListView.DropListener {

    public final WeatherListActivity activity;

    public CityDropListener(WeatherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        if (from != to) {
            CityListAdapter adapter = activity.cityAdapter;
            // The item is read before it is removed, and inserting at to in the shorter list lands
            // it there. For example, [A,B,C] with from 0 and to 2 gives [B,C,A].
            WeatherInfoData item = adapter.data.get(from);
            adapter.remove(from);
            adapter.insert(item, to);
            activity.indexChanged = true;
            activity.saveCityOrder();
        }
    }
}
