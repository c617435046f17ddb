/*
 * Click listener that starts WeatherListActivity from the activity it holds, without using the
 * clicked view.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.view.View;

import com.calvotro.idaily.ui.activity.WeatherListActivity;

/** A tap on the main screen's weather card opens the city list. */
public class WeatherLayoutClickListener implements View.OnClickListener {

    public final Activity activity;

    public WeatherLayoutClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WeatherListActivity.start(activity);
    }
}
