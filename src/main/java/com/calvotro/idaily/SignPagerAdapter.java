/*
 * Serves a fixed list of ready-made views to a ViewPager: instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, and destroyItem detaches it
 * again while it stays in pages for a later return.
 */
package com.calvotro.idaily;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/** The sign screen's two pages (the choice buttons, the forms), given as views. */
public class SignPagerAdapter extends PagerAdapter {

    public final ArrayList<View> pages;

    public SignPagerAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
