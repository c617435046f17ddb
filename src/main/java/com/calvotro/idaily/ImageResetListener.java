/*
 * Resets an image view to full opacity and normal scale when an animation ends, cancels included,
 * so it doesn't stay faded or scaled.
 */
package com.calvotro.idaily;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.calvotro.idaily.ui.activity.MainActivity.MainSplashListener;

public class ImageResetListener extends AnimatorListenerAdapter {
    public final ImageView imageView;

    public ImageResetListener(MainSplashListener splashListener, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        imageView.setAlpha(1f);
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
    }
}
