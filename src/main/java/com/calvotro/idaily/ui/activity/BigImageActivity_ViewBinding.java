/*
 * Sets the activity's mImageView field to the PhotoDraweeView with id image found under the given
 * root view, in the shape ButterKnife's Unbinder expects. Its unbind does nothing, so the field
 * keeps its reference.
 */
package com.calvotro.idaily.ui.activity;

import android.view.View;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import butterknife.internal.Utils;

import me.relex.photodraweeview.PhotoDraweeView;

public class BigImageActivity_ViewBinding implements Unbinder {
  public BigImageActivity_ViewBinding(BigImageActivity target, View source) {
    // Fails with an error naming field 'mImageView' if the layout has no R.id.image view or that
    // view is not a PhotoDraweeView.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", PhotoDraweeView.class);
  }

  @Override
  public void unbind() {
  }
}
