/*
 * Reads the saved intro JSON from the app's private preferences into static fields; introJson
 * stays null when nothing was saved, and loaded only tells whether load has run.
 */
package com.calvotro.idaily;

import android.content.Context;

/**
 * The intro (splash ad) config JSON, as IntroResponseCallback last saved it.
 */
public class IntroConfigStore {
    public static boolean loaded;
    public static String introJson;

    public static void load(Context context) {
        introJson = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE)
                .getString("PREFERENCE_INTRO_JSON", null);
        loaded = true;
    }
}
