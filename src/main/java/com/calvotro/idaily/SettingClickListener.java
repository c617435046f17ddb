/*
 * Opens the settings screen from the More screen when clicked.
 */
package com.calvotro.idaily;

import android.content.Intent;
import android.view.View;

import com.calvotro.idaily.ui.activity.MoreActivity;
import com.calvotro.idaily.ui.activity.SettingActivity;

/** The More screen's settings button. */
public class SettingClickListener implements View.OnClickListener {

    public final MoreActivity activity;

    public SettingClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts the activity with the hosting activity as context, so it lands on the same task.
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
