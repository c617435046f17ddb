package com.calvotro.idaily;

import android.view.View;

import com.calvotro.idaily.ui.activity.SettingActivity;

/**
 * Holds the settings activity for the settings callback: the toolbar's back arrow closes it.
 */
public class SettingClickBinder implements SettingContract.SettingCallback {


    public final SettingActivity activity;

    public SettingClickBinder(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
