/*
 * Holds the root, the splash and the callback, and hands the first two to the callback once the
 * animator it listens to ends.
 */
package com.calvotro.idaily;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * When the splash's fade-out ends, the callback takes it off the window.
 */
public class SplashExitListener extends AnimatorListenerAdapter {
    public final ViewGroup root;
    public final FrameLayout splash;
    public final SplashExitCallback callback;

    public SplashExitListener(ViewGroup root, FrameLayout splash, SplashExitCallback callback) {
        this.root = root;
        this.splash = splash;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so a cancelled fade still removes the
        // splash.
        callback.onExit(root, splash);
    }
}
