/*
 * Flips the weather list between plain and edit mode on each click and updates the button icon to
 * match.
 */
package com.calvotro.idaily;

import android.view.View;
import android.widget.ImageView;

import com.calvotro.idaily.ui.activity.WeatherListActivity;

/**
 * The action bar's right button toggles the city list between mode 0 (plain rows) and mode 1 (edit:
 * delete and drag icons shown); the button shows a check while editing.
 */
public class CityEditClickListener implements View.OnClickListener {

    public final WeatherListActivity activity;
    public final ImageView button;

    public CityEditClickListener(WeatherListActivity activity, ImageView button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        CityListAdapter adapter = activity.cityAdapter;
        // Any mode other than 0 goes back to 0.
        adapter.setMode(adapter.getMode() == 0 ? 1 : 0);
        button.setImageResource(adapter.getMode() == 1 ? R.drawable.ic_check : R.drawable.ic_action_right);
        // getView reads the mode while binding, so without this the visible rows would keep their
        // old icons.
        adapter.notifyDataSetChanged();
    }
}
