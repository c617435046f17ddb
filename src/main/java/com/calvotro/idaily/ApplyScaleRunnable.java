/*
 * A Runnable that, when run, applies the scale captured at construction to the attacher of the
 * listener's activity, so the value is fixed when the task is created.
 */
package com.calvotro.idaily;

/** Zooms the big image to the scale BigImageListener worked out. */
public class ApplyScaleRunnable implements Runnable {
    public final BigImageListener listener;
    public final float scale;

    public ApplyScaleRunnable(BigImageListener listener, float scale) {
        this.listener = listener;
        this.scale = scale;
    }

    @Override
    public void run() {
        listener.activity.attacher.setScale(scale);
    }
}
