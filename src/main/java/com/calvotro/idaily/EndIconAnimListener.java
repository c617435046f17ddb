/*
 * Shows the text field's end icon as soon as its animation starts, so the icon is visible
 * throughout the animation.
 */
package com.calvotro.idaily;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EndIconAnimListener extends AnimatorListenerAdapter {
    public final EndIconController controller;

    public EndIconAnimListener(EndIconController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.controller.textInputLayout.setEndIconVisible(true);
    }
}
