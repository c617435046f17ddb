/*
 * Declares the image-loading contract: a static holder for one loader, and a callback that reports
 * per URL whether a bitmap arrived or loading failed. The instance stays null until it is set.
 */
package com.calvotro.idaily;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The app-wide image loader hook; the Application installs the instance.
 */
public abstract class CacheHolder {
    public static CacheHolder instance;

    public abstract void load(String url, Callback callback);

    public interface Callback {
        void onLoaded(String url, View view, Bitmap bitmap);

        void onFailed(String url, View view);
    }
}
