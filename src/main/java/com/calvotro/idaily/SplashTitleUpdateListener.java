/*
 * Drives two splash views from one animator on every frame. The title's alpha and scale follow the
 * animated value, and the character's vertical offset follows the animated fraction.
 */
package com.calvotro.idaily;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.calvotro.idaily.ui.activity.MainActivity.MainSplashListener;

/**
 * The splash title grows and fades in with the animated value (0.85 to 1) while the character
 * rises by offset pixels into its place.
 */
public class SplashTitleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageView title;
    public final ImageView character;
    public final int offset;

    /**
     * The splash listener is not kept.
     */
    public SplashTitleUpdateListener(MainSplashListener listener, ImageView title, ImageView character, int offset) {
        this.title = title;
        this.character = character;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator; an int animator's Integer value would throw a
        // ClassCastException here.
        float value = (float) animation.getAnimatedValue();
        title.setAlpha(value);
        title.setScaleX(value);
        title.setScaleY(value);
        // The offset shrinks with the remaining fraction: with offset 120, fraction 0.25 leaves
        // the character 90 px below its place, and fraction 1 leaves it at 0.
        character.setTranslationY(offset * (1 - animation.getAnimatedFraction()));
    }
}
