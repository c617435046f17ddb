/*
 * Reads tabPosition when it runs, not when it is created, so a change to that field made before
 * then is still applied.
 */
package com.calvotro.idaily;

import com.calvotro.idaily.ui.activity.MainActivity;

/**
 * Runs once the drawer pager is laid out and selects the activity's tab.
 */
public class PagerPostRunnable implements Runnable {
    public final MainActivity activity;

    public PagerPostRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mViewPagerDrawer.setCurrentItem(activity.tabPosition);
    }
}
