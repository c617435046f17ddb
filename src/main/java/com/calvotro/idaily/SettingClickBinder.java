package com.calvotro.idaily;

import com.calvotro.idaily.ui.activity.SettingActivity;

/**
 * Holds the settings activity for the settings callback.
 */
public class SettingClickBinder implements SettingContract.SettingCallback {


    public final SettingActivity activity;

    public SettingClickBinder(SettingActivity activity) {
        this.activity = activity;
    }
}
