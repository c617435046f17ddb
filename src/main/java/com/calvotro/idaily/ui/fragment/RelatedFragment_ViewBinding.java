package com.calvotro.idaily.ui.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import butterknife.internal.Utils;
import com.calvotro.idaily.ui.views.BaseRecyclerView;

public class RelatedFragment_ViewBinding implements Unbinder {
  public RelatedFragment_ViewBinding(RelatedFragment target, View source) {
    // Each field comes from source by id; image_pre fills mImagePrevious, which RelatedFragment
    // routes to onPreviousClicked. unbind() clears none of them.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.related_recycler_view, "field 'mRecyclerView'",
      BaseRecyclerView.class);
    target.mViewBack = Utils.findRequiredView(source, R.id.view_back, "field 'mViewBack'");
    target.mViewShare = Utils.findRequiredView(source, R.id.view_share, "field 'mViewShare'");
    target.mImagePrevious = Utils.findRequiredView(source, R.id.image_pre, "field 'mImagePrevious'");
    target.mImageNext = Utils.findRequiredView(source, R.id.image_next, "field 'mImageNext'");
  }

  @Override public void unbind() {
  }
}
