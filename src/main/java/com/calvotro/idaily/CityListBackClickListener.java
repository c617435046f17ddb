/*
 * Routes the action bar's back button through the activity's onBackPressed, so it takes exactly
 * the same path as the hardware back key.
 */
package com.calvotro.idaily;

import android.view.View;

import com.calvotro.idaily.ui.activity.WeatherListActivity;

/** The action bar's back button: the same as the back key (a non-empty search is cleared first). */
public class CityListBackClickListener implements View.OnClickListener {

    public final WeatherListActivity activity;

    public CityListBackClickListener(WeatherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
