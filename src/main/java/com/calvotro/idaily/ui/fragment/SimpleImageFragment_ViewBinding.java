/*
 * Binds SimpleImageFragment's five views from source by id, three of them cast to their concrete
 * types. A lookup fails with an exception naming the quoted field if its id is missing, and
 * unbind() clears nothing, so the fields keep their views.
 */
package com.calvotro.idaily.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import butterknife.internal.Utils;

public class SimpleImageFragment_ViewBinding implements Unbinder {
  public SimpleImageFragment_ViewBinding(SimpleImageFragment target, View source) {
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPtrClassicFrameLayout'",
      PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
      RecyclerView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mImageTimeLine = Utils.findRequiredView(source, R.id.image_tag_timeline, "field 'mImageTimeLine'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override public void unbind() {
  }
}
