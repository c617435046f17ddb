package com.calvotro.idaily;

import android.view.View;

/** The settings screen's parts. */
public interface SettingContract {

    /** The settings screen's toolbar navigation (back). */
    interface SettingCallback extends View.OnClickListener {
    }
}
