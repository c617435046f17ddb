/*
 * Sets the activity's mViewPager field to the ViewPager with id view_pager found under the given
 * root view. findRequiredViewAsType fails if that view is missing or has another type, and unbind
 * does nothing.
 */
package com.calvotro.idaily.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import butterknife.internal.Utils;

public class ImageListActivity_ViewBinding implements Unbinder {
  public ImageListActivity_ViewBinding(ImageListActivity target, View source) {
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
