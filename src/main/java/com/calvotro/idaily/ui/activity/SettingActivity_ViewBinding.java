/*
 * Sets SettingActivity's Toolbar field from R.id.toorbar, requiring a Toolbar there; unbind leaves
 * the field unchanged.
 */
package com.calvotro.idaily.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.calvotro.idaily.R;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toorbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
