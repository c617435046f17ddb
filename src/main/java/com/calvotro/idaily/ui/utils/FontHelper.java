/*
 * Loads the title typeface from assets once and applies it to text views; getInstance keeps one
 * shared helper built from the application context, and later calls ignore their context argument.
 */
package com.calvotro.idaily.ui.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {
    private static FontHelper instance;
    Context context;
    Typeface titleTypeface;
    public static FontHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FontHelper(context.getApplicationContext());
        }
        return instance;
    }

    public FontHelper(Context context) {
        this.context = context;
        titleTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/idaily_title.ttf");
    }

   public void setTitleFont(TextView textView) {
        // A null view is skipped rather than failing.
        if (textView != null) {
            textView.setTypeface(titleTypeface);
        }
    }
}
