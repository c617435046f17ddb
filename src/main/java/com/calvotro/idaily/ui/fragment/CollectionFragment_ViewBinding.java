/*
 * Binds CollectionFragment's single view: the constructor finds recycler_view in source and
 * assigns it as a RecyclerView, and unbind() leaves the field set.
 */
package com.calvotro.idaily.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import butterknife.internal.Utils;

public class CollectionFragment_ViewBinding implements Unbinder {
  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
      RecyclerView.class);
  }

  @Override public void unbind() {
  }
}
