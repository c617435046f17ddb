// Stand-in for me.relex:photodraweeview (not served): the zoom state of a PhotoDraweeView, its
// three zoom levels and the gestures that change it.
package me.relex.photodraweeview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;

public class Attacher {

    public float minScale = 1f;
    /**
     * Starts at 2; the library's default medium zoom is 1.75.
     */
    public float midScale = 2f;
    public float maxScale = 3f;

    final Matrix matrix = new Matrix();
    OnPhotoTapListener tapListener;
    private final PhotoDraweeView view;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    /** At zoom 1 the view shows the whole picture, fitted in it. */
    Attacher(PhotoDraweeView view) {
        this.view = view;
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(minScale, Math.min(maxScale, getScale() * detector.getScaleFactor()));
                scaleAround(target / getScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrix.postTranslate(-dx, -dy);
                keepInside();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
                // Jumps to the level at once, where the library animates the zoom.
                scaleAround(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    // Given as fractions of the view, not of the drawn picture as in the library.
                    tapListener.onPhotoTap(Attacher.this.view, e.getX() / Attacher.this.view.getWidth(),
                            e.getY() / Attacher.this.view.getHeight());
                }
                return true;
            }
        });
    }

    /** The levels must rise strictly: minimum < medium < maximum. */
    public static void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        if (minZoom >= midZoom || midZoom >= maxZoom) {
            throw new IllegalArgumentException("zoom levels must rise: " + minZoom + " < " + midZoom + " < " + maxZoom);
        }
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale around the view's centre. */
    public void setScale(float scale) {
        matrix.setScale(scale, scale, view.getWidth() / 2f, view.getHeight() / 2f);
        keepInside();
    }

    boolean onTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void scaleAround(float factor, float x, float y) {
        matrix.postScale(factor, factor, x, y);
        keepInside();
    }

    /** The zoomed image keeps covering the view: no empty border is panned into sight. */
    private void keepInside() {
        float[] v = new float[9];
        matrix.getValues(v);
        // Treats the picture as filling the view at zoom 1; the library bounds the rectangle the
        // image is actually drawn in.
        float w = view.getWidth() * v[Matrix.MSCALE_X], h = view.getHeight() * v[Matrix.MSCALE_Y];
        v[Matrix.MTRANS_X] = Math.min(0, Math.max(view.getWidth() - w, v[Matrix.MTRANS_X]));
        v[Matrix.MTRANS_Y] = Math.min(0, Math.max(view.getHeight() - h, v[Matrix.MTRANS_Y]));
        if (w < view.getWidth()) v[Matrix.MTRANS_X] = (view.getWidth() - w) / 2;
        if (h < view.getHeight()) v[Matrix.MTRANS_Y] = (view.getHeight() - h) / 2;
        matrix.setValues(v);
        view.invalidate();
    }
}
