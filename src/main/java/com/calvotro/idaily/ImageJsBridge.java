/*
 * The page's script drives three calls: clearImages empties the list, addImage appends links in
 * call order, and openImag opens the viewer with a copy of the list and the tapped link.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.calvotro.idaily.ui.activity.ImageListActivity;

import java.util.ArrayList;

/**
 * window.imagelistner of a news row's article page: the script ArticleWebViewClient injects lists
 * the page's image links here, and a tap on one opens them all in ImageListActivity at that image.
 */
public class ImageJsBridge {
    public final Context context;
    public final ArrayList<String> images = new ArrayList<>();

    public ImageJsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void clearImages() {
        images.clear();
    }

    @JavascriptInterface
    public void addImage(String url) {
        images.add(url);
    }

    @JavascriptInterface
    public void openImag(String url) {
        // The copy is taken at tap time, so links added afterwards don't change the list the
        // viewer was given.
        ImageListActivity.start(context, new ArrayList<>(images), url);
    }
}
