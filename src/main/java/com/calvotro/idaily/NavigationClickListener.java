/*
 * Closes the RelatedListActivity it was built with when its view is clicked, and the screen
 * underneath comes back.
 */
package com.calvotro.idaily;

import android.view.View;

import com.calvotro.idaily.ui.activity.RelatedListActivity;

/**
 * The related list's back button.
 */
public class NavigationClickListener implements View.OnClickListener {
    public final RelatedListActivity activity;

    public NavigationClickListener(RelatedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
