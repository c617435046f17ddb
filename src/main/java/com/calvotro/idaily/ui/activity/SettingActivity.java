/*
 * Settings screen. onCreate inflates the layout, binds the toolbar and gives its navigation button
 * a SettingClickBinder. It then fills the list with SettingListAdapter rows in the order of the
 * type array.
 */
package com.calvotro.idaily.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.idaily.BaseActivity;
import com.calvotro.idaily.R;
import com.calvotro.idaily.SettingClickBinder;
import com.calvotro.idaily.ui.adapter.SettingListAdapter;

/**
 * Settings: clear the image cache, the version (a tap checks for an update), and the image and news
 * text sizes, in SettingListAdapter's rows.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.toorbar)
    public Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(new SettingClickBinder(this));
        ListView list = findViewById(R.id.setting_list);
        // The array order is the row order, and the two SETTING_TYPE_LINE entries sit between the
        // cache, version and text-size groups. setSettingTypes returns the adapter, so its result
        // goes straight to setAdapter.
        list.setAdapter(new SettingListAdapter(this).setSettingTypes(new int[]{
                SettingListAdapter.SETTING_TYPE_CLEAR_IMAGE_CACHE, SettingListAdapter.SETTING_TYPE_LINE,
                SettingListAdapter.SETTING_TYPE_VERSION, SettingListAdapter.SETTING_TYPE_LINE,
                SettingListAdapter.SETTING_TYPE_IMAGE_TEXT_SIZE, SettingListAdapter.SETTING_TYPE_NEWS_TEXT_SIZE}));
    }
}
