/*
 * Any tap on the photo, wherever it lands, finishes the activity the listener was built with.
 */
package com.calvotro.idaily;

import android.view.View;

import com.calvotro.idaily.ui.activity.BigImageActivity;

import me.relex.photodraweeview.OnPhotoTapListener;

/** A tap on the big image closes it. */
public class PhotoTapListener implements OnPhotoTapListener {
    public final BigImageActivity activity;

    public PhotoTapListener(BigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.finish();
    }
}
