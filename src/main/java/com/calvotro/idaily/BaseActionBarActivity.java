/*
 * Extends BaseActivity with a custom action bar view, which subclasses read from actionBarView
 * after they call initActionBar.
 */
package com.calvotro.idaily;

import android.view.ViewGroup;
import android.view.View;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBar;

/**
 * A screen whose action bar is the view_action_bar layout (back, title and right buttons),
 * shown in the layout's Toolbar.
 */
public class BaseActionBarActivity extends BaseActivity {

    public View actionBarView;
    public final OnBackPressedDispatcher mOnBackPressedDispatcher = getOnBackPressedDispatcher();

    /**
     * Requires setContentView(int) first, since initToolbar reads rootView, and initToolbar must
     * run before getSupportActionBar, which is null until the toolbar is installed.
     */
    public void initActionBar() {
        initToolbar();
        // Inflated with no parent, so the layout's own root params are dropped and replaced below
        // with MATCH_PARENT in both directions.
        actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar, null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarView,
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
