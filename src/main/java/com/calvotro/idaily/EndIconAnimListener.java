package com.calvotro.idaily;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EndIconAnimListener extends AnimatorListenerAdapter {
    public final EndIconController layout;

    public EndIconAnimListener(EndIconController controller) {
        this.layout = controller;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.layout.textInputLayout.setEndIconVisible(true);
    }
}
