/*
 * Handles a row's removal from the drag-sort list: it deletes the city from storage, drops it from
 * the adapter and saves the new order.
 */
package com.calvotro.idaily;

import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.ui.activity.WeatherListActivity;
import com.mobeta.android.dslv.DragSortListView;

/** A city removed from the list (its delete icon in edit mode) is deleted from the saved cities, the rest renumbered. */
public class CityRemoveListener implements DragSortListView.RemoveListener {

    public final WeatherListActivity activity;

    public CityRemoveListener(WeatherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void remove(int which) {
        // The token is read before the adapter removes the row, because afterwards the index which
        // points at the next city.
        RealmWeathers.deleteByToken(activity.cityAdapter.data.get(which).getToken());
        activity.cityAdapter.remove(which);
        activity.saveCityOrder();
    }
}
