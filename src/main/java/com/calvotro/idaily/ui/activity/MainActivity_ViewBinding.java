/*
 * Fills MainActivity's @BindView fields by looking up each id in the given root view; onCreate
 * triggers this through ButterKnife.bind after setContentView.
 */
package com.calvotro.idaily.ui.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.calvotro.idaily.R;
import butterknife.internal.Utils;
import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Each required lookup throws IllegalStateException if its id is missing from the layout or
     * the view has the wrong type, so a layout change that drops one of these ids breaks onCreate.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        target.mDrawerLayout =  Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mViewPagerDrawer =  Utils.findRequiredViewAsType(source, R.id.vp_drawer, "field 'mViewPagerDrawer'", ViewPager.class);
        target.mTab =  Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mViewOffLine = Utils.findRequiredView(source, R.id.offline, "field 'mViewOffLine'");
        target.mViewOffLineTab = Utils.findRequiredView(source, R.id.offline_tab, "field 'mViewOffLineTab'");
        target.mPtrClassicFrameLayout =  Utils.findRequiredViewAsType(source, R.id.material_style_ptr_frame, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
