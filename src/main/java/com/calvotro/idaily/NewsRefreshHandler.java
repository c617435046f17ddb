/*
 * Connects the pull-to-refresh frame to MainActivity.requestNews, which it calls with the activity
 * and false on every pull; PtrDefaultHandler decides when a pull may start.
 */
package com.calvotro.idaily;

import com.calvotro.idaily.ui.activity.MainActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pulling the timeline down reloads the news from the server.
 */
public class NewsRefreshHandler extends PtrDefaultHandler {
    public final MainActivity activity;

    public NewsRefreshHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        MainActivity.requestNews(activity, false);
    }
}
