/*
 * Moves the splash words sideways on each animator frame, in proportion to the animated value, and
 * keeps no reference to the splash listener.
 */
package com.calvotro.idaily;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.calvotro.idaily.ui.activity.MainActivity.MainSplashListener;

/**
 * Slides the splash words to the right by distance pixels as the animated value goes from 0 to 1.
 */
public class SplashWordsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float distance;
    public final ImageView words;

    /**
     * The splash listener is not kept.
     */
    public SplashWordsUpdateListener(MainSplashListener listener, float distance, ImageView words) {
        this.distance = distance;
        this.words = words;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With distance 200, a value of 0.5 puts the words 100 px to the right; the value must be
        // a float for the cast.
        words.setTranslationX(distance * (float) animation.getAnimatedValue());
    }
}
