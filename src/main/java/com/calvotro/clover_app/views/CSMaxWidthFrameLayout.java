/*
 * A frame layout whose width is capped at boundedWidth. The cap comes from the max_custom_width
 * attribute of BoundedView and defaults to 500 dp in pixels. onMeasure narrows the incoming width
 * spec but keeps its mode, so the frame and its children are measured within the cap.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvotro.clover_app.R;
import com.calvotro.idaily.AppUtils;

public class CSMaxWidthFrameLayout extends FrameLayout {
    public int boundedWidth;

    public CSMaxWidthFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray arr =
                context.obtainStyledAttributes(attributeSet, R.styleable.BoundedView);
        boundedWidth = arr.getDimensionPixelSize(R.styleable.BoundedView_max_custom_width, AppUtils.dp2px(500.0F));
        arr.recycle();
    }

    public int getBoundedWidth() {
        return boundedWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 1000 px cap in a 1440 px EXACTLY spec measures at 1000 px. A cap of 0, or one
        // not below the spec width, leaves the spec as it is.
        if (boundedWidth > 0 && boundedWidth < specWidthSize) {
            widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(boundedWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect at the next measure pass. It does not request layout itself.
     */
    public void setBoundedWidth(int boundedWidth) {
        this.boundedWidth = boundedWidth;
    }
}
