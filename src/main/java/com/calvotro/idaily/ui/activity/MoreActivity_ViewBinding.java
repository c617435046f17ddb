/*
 * Fills MoreActivity's five @BindView fields from the inflated view tree by id, and
 * findRequiredViewAsType requires each one to exist with the expected type. unbind does nothing,
 * so the fields keep their views after unbind.
 */
package com.calvotro.idaily.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvotro.idaily.R;
import butterknife.internal.Utils;

public class MoreActivity_ViewBinding implements Unbinder {
  public MoreActivity_ViewBinding(MoreActivity target, View source) {
    target.mButtonSetting = Utils.findRequiredViewAsType(source, R.id.news_more_btn_setting, "field 'mButtonSetting'", TextView.class);
    target.mButtonFeedback = Utils.findRequiredViewAsType(source, R.id.news_more_btn_feedback, "field 'mButtonFeedback'", TextView.class);
    target.mButtonShare = Utils.findRequiredViewAsType(source, R.id.news_more_btn_share, "field 'mButtonShare'", TextView.class);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.news_more_wrapper, "field 'mWrapper'", LinearLayout.class);
    target.mSignInWrapper = Utils.findRequiredViewAsType(source, R.id.news_more_sign_in_wrapper, "field 'mSignInWrapper'", LinearLayout.class);
  }

  /**
   * Empty: the bound fields are neither cleared nor detached.
   */
  @Override
  public void unbind() {
  }
}
