/*
 * Undoes WeatherCardClickListener: hides the card container and the clicked back button, and shows
 * the show-weather button.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.view.View;

/** The weather card's back button: hides the card and itself and shows the weather button again. */
public class WeatherCardBackClickListener implements View.OnClickListener {

    public final Activity activity;

    public WeatherCardBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The views are looked up on every click, so both ids must be in the activity's current
        // layout.
        activity.findViewById(R.id.fl_weather_card_container).setVisibility(View.GONE);
        activity.findViewById(R.id.btn_main_show_weather).setVisibility(View.VISIBLE);
        v.setVisibility(View.GONE);
    }
}
