/*
 * Keeps launch flags, the saved location and two text-size settings in static fields backed by the
 * default shared preferences, plus accessors for three separate named preference files. Every
 * getter calls init first while initialized is false, so the first read loads all six keys at
 * once; after that getters answer from the fields and never touch storage. Setters write the field
 * and the stored value together, so the cache and storage agree whichever is read next. The state
 * is process-wide and shared by every caller.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static cache over the default shared preferences. Values are read into fields on first access,
 * and each setter updates both the field and the stored value.
 */
public class AppLaunchState {

    /**
     * Set only by init and never cleared, so after the first load the fields, not storage, answer
     * every getter.
     */
    public static boolean initialized = false;
    /**
     * Public, so code can read it directly without going through init; before init runs it holds
     * the Java default false rather than the stored value.
     */
    public static boolean firstOpen;
    private static boolean firstShare;
    private static String latitude;
    private static String longitude;
    /**
     * Read back by getFontSizeState, while newsTextSize is read by getTextZoomState.
     */
    private static int imageTextSize;
    private static int newsTextSize;

    public static SharedPreferences getDefaultPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The city, news-checked and honored data live in their own private files, opened through the
     * application context.
     */
    public static SharedPreferences getCityPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_CITIES", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getNewsCheckedPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_NEWS_CHECKED", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getHonoredPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_HONORED", Context.MODE_PRIVATE);
    }

    /**
     * Defaults: first open and first share true, coordinates "0", both text sizes 2.
     */
    public static void init(Context context) {
        // init sets initialized before reading but never checks it, so calling init again rereads
        // every key and replaces the fields with what storage holds.
        initialized = true;
        firstOpen = getDefaultPreference(context).getBoolean("PREFERENCE_FIRST_OPEN", true);
        firstShare = getDefaultPreference(context).getBoolean("PREFERENCE_FIRST_SHARE", true);
        latitude = getDefaultPreference(context).getString("PREFERENCE_LATITUDE", "0");
        longitude = getDefaultPreference(context).getString("PREFERENCE_LONGITUDE", "0");
        imageTextSize = getDefaultPreference(context).getInt("PREFERENCE_IMAGE_TEXT_SIZE", 2);
        newsTextSize = getDefaultPreference(context).getInt("PREFERENCE_NEWS_TEXT_SIZE", 2);
    }

    /**
     * Returns true only once ever. The stored flag is cleared at once, so later calls, including
     * after a restart, return false.
     */
    public static boolean isFirstOpen(Context context) {
        if (!initialized) {
            init(context);
        }
        boolean result = false;
        if (firstOpen) {
            // The stored flag is cleared with apply, which updates the in-memory preferences at
            // once and writes to disk later, before the field is cleared.
            getDefaultPreference(context).edit().putBoolean("PREFERENCE_FIRST_OPEN", false).apply();
            firstOpen = false;
            result = true;
        }
        return result;
    }

    public static boolean isFirstShare(Context context) {
        if (!initialized) {
            init(context);
        }
        // Unlike isFirstOpen, reading does not clear this flag; it stays true until
        // setFirstShare(context, false) is called.
        return firstShare;
    }

    /**
     * Setters do not load the cache. A getter called later still runs init, which
     * rereads every key from storage.
     */
    public static void setFirstShare(Context context, boolean firstShare) {
        AppLaunchState.firstShare = firstShare;
        getDefaultPreference(context).edit().putBoolean("PREFERENCE_FIRST_SHARE", firstShare).apply();
    }

    public static String getSavedLatitude(Context context) {
        if (!initialized) {
            init(context);
        }
        return latitude;
    }

    /**
     * Coordinates are kept as strings, as produced from the location fix, and default to "0" when
     * none is stored.
     */
    public static void setLatitude(Context context, String latitude) {
        AppLaunchState.latitude = latitude;
        getDefaultPreference(context).edit().putString("PREFERENCE_LATITUDE", latitude).apply();
    }

    public static String getSavedLongitude(Context context) {
        if (!initialized) {
            init(context);
        }
        return longitude;
    }

    public static void setLongitude(Context context, String longitude) {
        AppLaunchState.longitude = longitude;
        getDefaultPreference(context).edit().putString("PREFERENCE_LONGITUDE", longitude).apply();
    }

    public static int getFontSizeState(Context context) {
        if (!initialized) {
            init(context);
        }
        // Returns the image text size, which is 2 when it has never been set.
        return imageTextSize;
    }

    public static void setImageTextSize(Context context, int imageTextSize) {
        AppLaunchState.imageTextSize = imageTextSize;
        getDefaultPreference(context).edit().putInt("PREFERENCE_IMAGE_TEXT_SIZE", imageTextSize).apply();
    }

    public static int getTextZoomState(Context context) {
        if (!initialized) {
            init(context);
        }
        // Returns the news text size, which is 2 when it has never been set.
        return newsTextSize;
    }

    public static void setNewsTextSize(Context context, int newsTextSize) {
        AppLaunchState.newsTextSize = newsTextSize;
        getDefaultPreference(context).edit().putInt("PREFERENCE_NEWS_TEXT_SIZE", newsTextSize).apply();
    }
}
