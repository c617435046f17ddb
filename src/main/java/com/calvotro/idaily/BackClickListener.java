/*
 * Click handler that closes the news list screen by finishing the activity it was given, and it
 * ignores which view was clicked.
 */
package com.calvotro.idaily;

import android.view.View;

import com.calvotro.idaily.ui.activity.NewsListActivity;

/** The news list's back button: closes the screen. */
public class BackClickListener implements View.OnClickListener {

    public final NewsListActivity activity;

    public BackClickListener(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
