/*
 * Fills WeatherListActivity's six bound view fields by id from the given root view.
 * ButterKnife.bind(this) in the activity builds this class with the window's decor view as that
 * root.
 */
package com.calvotro.idaily.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calvotro.idaily.R;
import butterknife.internal.Utils;
import com.mobeta.android.dslv.DragSortListView;

public class WeatherListActivity_ViewBinding implements Unbinder {
    public WeatherListActivity_ViewBinding(WeatherListActivity activity, View view) {
        // Each lookup throws an error that names the field when the id is missing from the layout
        // or the view is of another class. So a layout that lost list_city, for example, fails at
        // bind time rather than with a null field later.
        activity.mTextSearch = Utils.findRequiredViewAsType(view, R.id.text_search, "field 'mTextSearch'", EditText.class);
        activity.mViewHeader = Utils.findRequiredViewAsType(view, R.id.view_header, "field 'mViewHeader'", LinearLayout.class);
        activity.mTextHeaderTitle = Utils.findRequiredViewAsType(view, R.id.text_header_title, "field 'mTextHeaderTitle'", TextView.class);
        activity.mViewHeaderContainer = Utils.findRequiredViewAsType(view, R.id.view_header_container, "field 'mViewHeaderContainer'", LinearLayout.class);
        activity.mListCity = Utils.findRequiredViewAsType(view, R.id.list_city, "field 'mListCity'", DragSortListView.class);
        activity.mListSearch = Utils.findRequiredViewAsType(view, R.id.list_search, "field 'mListSearch'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
