/*
 * Records the content root whenever a layout id is set. Subclasses can then turn that layout's
 * toolbar into the action bar and hook into location start-up.
 */
package com.calvotro.idaily;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's screens. rootView is the root of the layout given to setContentView. The
 * theme has no action bar: initToolbar makes the layout's Toolbar (id toolbar) the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public View rootView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // android.R.id.content is the frame holding the inflated layout, so its first child is the
        // layout's root, and only this overload of setContentView sets rootView.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The toolbar carries the screen's own title views, so the action bar's title is hidden.
     */
    public void initToolbar() {
        // rootView is null until setContentView(int) has run, so calling this earlier throws a
        // NullPointerException.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Screens that use the location override startLocationClient.
     */
    public void startLocation() {
        startLocationClient();
    }

    /**
     * Empty by default, so startLocation does nothing on screens that don't override it.
     */
    public void startLocationClient() {
    }
}
