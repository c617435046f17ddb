/*
 * Advances the weather card each time its animator repeats; only onAnimationRepeat acts. The
 * current position lives in MainActivity.weatherIndex, which the activity shares, and it is
 * wrapped here before reading rather than when it is incremented.
 */
package com.calvotro.idaily;

import android.animation.Animator;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.idaily.models.WeatherInfoData;
import com.calvotro.idaily.ui.activity.MainActivity;

import java.util.List;

/**
 * Each repeat of the card's animator shows the next city of MainActivity.weatherList (name, today's
 * low–high °C and icon), starting over after the last. A city without a forecast is skipped.
 */
public class WeatherAnimatorListener implements Animator.AnimatorListener {

    public final MainActivity activity;
    public final TextView textName;
    public final TextView textRange;
    public final ImageView imageWeather;

    public WeatherAnimatorListener(MainActivity activity, TextView textName, TextView textRange, ImageView imageWeather) {
        this.activity = activity;
        this.textName = textName;
        this.textRange = textRange;
        this.imageWeather = imageWeather;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        List<WeatherInfoData> list = activity.weatherList;
        if (list == null || list.isEmpty()) {
            return;
        }
        // Wrapping before the read also covers a list that has shrunk since the last repeat.
        // Example: with 3 cities and weatherIndex 3, the index resets to 0, city 0 is shown, and
        // the index is left at 1.
        if (activity.weatherIndex >= list.size()) {
            activity.weatherIndex = 0;
        }
        WeatherInfoData data = list.get(activity.weatherIndex);
        if (data != null && data.getFuture() != null && data.getFuture().size() > 0) {
            // The first forecast entry is taken as today's.
            WeatherInfoData.FutureEntity today = data.getFuture().get(0);
            textName.setText(data.getName().getZh_Hans());
            textRange.setText(today.getLow_c() + "-" + today.getHigh_c() + "℃");
            imageWeather.setImageResource(AppUtils.getWeatherIcon(today.getCode()));
        }
        // The index advances even when the city was skipped, so the card keeps the previous city's
        // text for that turn.
        activity.weatherIndex++;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
