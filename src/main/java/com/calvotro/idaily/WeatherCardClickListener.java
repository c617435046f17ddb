/*
 * Swaps the clicked weather button for the card container and its back button, which
 * WeatherCardBackClickListener swaps back.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.view.View;

/** The main screen's weather button: shows the weather card and its back button in its place. */
public class WeatherCardClickListener implements View.OnClickListener {

    public final Activity activity;

    public WeatherCardClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The views are looked up on every click; if either id is missing from the activity's
        // layout, findViewById returns null.
        activity.findViewById(R.id.fl_weather_card_container).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.btn_main_back_weather).setVisibility(View.VISIBLE);
        v.setVisibility(View.GONE);
    }
}
