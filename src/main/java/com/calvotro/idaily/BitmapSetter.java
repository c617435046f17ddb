package com.calvotro.idaily;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calvotro.idaily.ui.application.AppApplication.AppCacheHolder;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

public class BitmapSetter extends BaseBitmapDataSubscriber {
    public final ImageView imageView;

    /**
     * The cache holder argument is not stored.
     */
    public BitmapSetter(AppCacheHolder cacheHolder, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        // Each delivered bitmap replaces the image, as a copy: the pipeline releases its own once
        // this returns. Failures leave the view unchanged.
        imageView.setImageBitmap(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
    }
}
