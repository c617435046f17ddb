/*
 * Fills RelatedListActivity's map view, list, wrapper and background container fields by id;
 * findRequiredViewAsType requires each view to exist with the stated type. unbind is empty.
 */
package com.calvotro.idaily.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calvotro.idaily.R;
import butterknife.internal.Utils;
import com.calvotro.idaily.ui.views.LocalMapView;

public class RelatedListActivity_ViewBinding implements Unbinder {
  public RelatedListActivity_ViewBinding(RelatedListActivity target, View source) {
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.news_list_bg, "field 'mContainer'", FrameLayout.class);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.related_list_wrapper, "field 'mWrapper'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.related_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // LocalMapView is the app's own map view; RelatedListActivity forwards lifecycle calls to it.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", LocalMapView.class);
  }

  @Override
  public void unbind() {
  }
}
