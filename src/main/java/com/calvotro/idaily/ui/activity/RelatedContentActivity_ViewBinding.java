/*
 * Sets RelatedContentActivity's ViewPager field by looking up R.id.viewPager and requiring a
 * ViewPager; unbind does nothing.
 */
package com.calvotro.idaily.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.calvotro.idaily.R;
import butterknife.internal.Utils;

public class RelatedContentActivity_ViewBinding implements Unbinder {
  public RelatedContentActivity_ViewBinding(RelatedContentActivity target, View source) {
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
