/*
 * Sets the zoom levels of the big-image viewer once the final image has loaded. It sizes the view
 * to the image and derives a minimum scale at which a screen-width copy of the image fills the
 * screen height. It derives the middle and maximum scales from that minimum, writes all three onto
 * the activity's attacher, and posts an ApplyScaleRunnable with the minimum scale.
 */
package com.calvotro.idaily;

import android.graphics.drawable.Animatable;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.idaily.ui.activity.BigImageActivity;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import me.relex.photodraweeview.Attacher;

public class BigImageListener extends BaseControllerListener {

    public final BigImageActivity activity;

    public BigImageListener(BigImageActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {

        ImageInfo info = (ImageInfo) imageInfo;
        super.onFinalImageSet(id, info, animatable);
        if (info == null || activity.mImageView == null) {
            return;
        }
        //初始化图片
        activity.mImageView.update(info.getWidth(), info.getHeight());
        activity.attacher = activity.mImageView.getAttacher();
        int screenWidth = ViewHelper.getScreenWidth(activity);
        int imageHeightWithScreenWidth = (int) ((float) info.getHeight() / info.getWidth() * screenWidth);
        // On a 1080x1920 screen, a 1000x500 image is 540 px tall at screen width, so 1920/540 ≈
        // 3.56; a 1000x4000 image is 4320 px tall and gives 0.44, which is raised to 1 below.
        float defaultSmallScale = (float) ViewHelper.getScreenHeight(activity) / (float) imageHeightWithScreenWidth;
        if (defaultSmallScale < 1) {
            defaultSmallScale = 1;
        }
        //初始化放大两倍 => 中等缩放
        float defaultMiddleScale = defaultSmallScale * 2 + 1;
        //最大缩放,至少为7
        float defaultLargeScale = 7.0f;
        // A small scale of 3.56 gives 10.67 > 7, so the maximum becomes 14.22; a small scale of 1
        // leaves it at 7.
        if (defaultSmallScale * 3 > 7.0f) {
            defaultLargeScale = defaultSmallScale * 4;
        }
        if (defaultLargeScale < defaultMiddleScale) {
            defaultLargeScale = defaultMiddleScale + 1;
        }
        // Each check pairs the new value with the two levels currently on the attacher, so the
        // levels are replaced from the top down: max, then mid, then min.
        Attacher.checkZoomLevels(activity.attacher.minScale, activity.attacher.midScale, defaultLargeScale);
        activity.attacher.maxScale = defaultLargeScale;

        Attacher.checkZoomLevels(activity.attacher.minScale, defaultMiddleScale , activity.attacher.maxScale);
        activity.attacher.midScale = defaultMiddleScale;

        Attacher.checkZoomLevels(defaultSmallScale, activity.attacher.midScale, activity.attacher.maxScale);
        activity.attacher.minScale = defaultSmallScale;
        // Posting to the view queues the scale change behind work already waiting on the view's
        // thread.
        activity.mImageView.post(new ApplyScaleRunnable(this, defaultSmallScale));
    }
}
