/*
 * Sets NewsListActivity's RecyclerView field by looking up its id in the given view tree and
 * requiring a RecyclerView; unbind leaves the field as it is.
 */
package com.calvotro.idaily.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calvotro.idaily.R;
import butterknife.internal.Utils;

public class NewsListActivity_ViewBinding implements Unbinder {
  public NewsListActivity_ViewBinding(NewsListActivity target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_list_activity_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
  }
}
