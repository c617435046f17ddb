/*
 * Implements the search adapter's item-click interface and keeps, in a final field, the weather
 * list screen it was built with.
 */
package com.calvotro.idaily;

import com.calvotro.idaily.ui.activity.WeatherListActivity;

/** The search results' tap listener; WeatherResultAdapter saves the tapped city through activity. */
public class CitySearchClickListener implements WeatherResultAdapter.OnItemClickListener {

    public final WeatherListActivity activity;

    public CitySearchClickListener(WeatherListActivity activity) {
        this.activity = activity;
    }
}
