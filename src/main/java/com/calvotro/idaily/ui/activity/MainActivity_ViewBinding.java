package com.calvotro.idaily.ui.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.calvotro.idaily.PullRefreshLayout;
import com.calvotro.idaily.R;
import com.calvotro.idaily.ViewBindingUtils;
import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(MainActivity target, View source) {
        // The quoted field name identifies the target when the required view is missing or has the
        // wrong type. Keep it in step when renaming.
        target.mDrawerLayout =  ViewBindingUtils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mViewPagerDrawer =  ViewBindingUtils.findRequiredViewAsType(source, R.id.vp_drawer, "field 'mViewPagerDrawer'", ViewPager.class);
        target.mTab =  ViewBindingUtils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mViewOffLine = ViewBindingUtils.findRequiredView(source, R.id.offline, "field 'mViewOffLine'");
        target.mViewOffLineTab = ViewBindingUtils.findRequiredView(source, R.id.offline_tab, "field 'mViewOffLineTab'");
        target.mPtrClassicFrameLayout =  ViewBindingUtils.findRequiredViewAsType(source, R.id.material_style_ptr_frame, "field 'mPtrClassicFrameLayout'", PullRefreshLayout.class);
        target.mRecyclerView = ViewBindingUtils.findRequiredViewAsType(source, R.id.rv_main, "field 'mRecyclerView'", RecyclerView.class);
    }
}
