// Stand-in for me.relex:photodraweeview (not served): a Fresco image view the user can zoom (pinch,
// double tap) and pan, drawn through its Attacher's matrix.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    private final Attacher attacher = new Attacher(this);

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Attacher getAttacher() {
        return attacher;
    }

    /** A new image of that size is shown: back to the whole image, unzoomed. */
    public void update(int imageWidth, int imageHeight) {
        // Both sizes are ignored in this stub and only the scale is reset, unlike the library,
        // which keeps them to rebuild its base matrix.
        attacher.setScale(1);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.tapListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(attacher.matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return attacher.onTouch(event) || super.onTouchEvent(event);
    }
}
