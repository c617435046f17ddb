package com.calvotro.idaily.ui.activity;

import android.view.View;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import com.calvotro.idaily.ViewBindingUtils;

import me.relex.photodraweeview.PhotoDraweeView;

public class BigImageActivity_ViewBinding implements Unbinder {
  public BigImageActivity_ViewBinding(BigImageActivity target, View source) {
    target.mImageView = ViewBindingUtils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", PhotoDraweeView.class);
  }

  @Override
  public void unbind() {
  }
}
