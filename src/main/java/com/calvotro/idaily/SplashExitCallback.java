/*
 * Detaches the splash view from the given root when called; the constructor drops its listener, so
 * an instance carries no state.
 */
package com.calvotro.idaily;

import android.view.View;
import android.view.ViewGroup;

import com.calvotro.idaily.ui.activity.MainActivity.MainSplashListener;

/**
 * Removes the finished built-in splash from the activity's window.
 */
public class SplashExitCallback {

    /**
     * The splash listener is not kept.
     */
    public SplashExitCallback(MainSplashListener listener) {
    }

    public void onExit(ViewGroup root, View splash) {
        root.removeView(splash);
    }
}
