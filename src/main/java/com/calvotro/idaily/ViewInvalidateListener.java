/*
 * Calls invalidate on the stored view on every animator frame, so the view redraws with the
 * animation's current values; the behavior argument is not kept.
 */
package com.calvotro.idaily;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * An update listener that invalidates the view after update.
 */
public class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;

  public ViewInvalidateListener(FabTransformationBehavior behavior, View view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    view.invalidate();
  }
}
