/*
 * Serves fragments by position from a list kept by reference, so the count always follows that
 * list's current size.
 */
package com.calvotro.idaily;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of MainActivity's drawer, one per fragment in order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public final List<BaseFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment is attached for the position
        // yet, so each entry is handed over once and then kept by the manager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
