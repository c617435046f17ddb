/*
 * Renders a view off screen into a bitmap.
 */
package com.calvotro.clover_common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Drawing views into bitmaps.
 */
public class IOHelper {

    /**
     * Lays the view out at width x height pixels and draws it into a new bitmap of that size.
     */
    public static Bitmap viewToBitmap(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view's layout params say. Measure and
        // layout must come before draw, or the view draws at zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // ARGB_8888 takes 4 bytes per pixel, so 1080 x 1920 needs about 8.3 million bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
