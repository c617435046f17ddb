/*
 * Sets the card's alpha from the animation fraction on every frame, or keeps the card fully opaque
 * while there are fewer than two cities.
 */
package com.calvotro.idaily;

import android.animation.ValueAnimator;
import android.view.View;

import com.calvotro.idaily.ui.activity.MainActivity;

/**
 * Fades the weather card out at the end of each 7 s turn and in at the start of the next, while
 * there is more than one city to cycle through.
 */
public class WeatherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final MainActivity activity;
    public final View card;

    public WeatherAnimatorUpdateListener(MainActivity activity, View card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (activity.weatherList == null || activity.weatherList.size() < 2) {
            card.setAlpha(1f);
            return;
        }
        float f = animation.getAnimatedFraction();
        // The alpha ramps only over the first and last tenth: fraction 0.05 gives 0.5, fractions
        // from 0.1 to 0.9 give 1, and 0.97 gives 0.3.
        card.setAlpha(Math.min(1f, Math.min(f, 1f - f) * 10f));
    }
}
