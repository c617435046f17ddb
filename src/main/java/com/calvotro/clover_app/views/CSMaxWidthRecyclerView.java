/*
 * A recycler view that keeps its content within boundedWidth by adding equal extra padding on both
 * sides, while keeping its own measured width. The cap comes from BoundedView's max_custom_width
 * attribute, 500 dp in pixels by default. The horizontal padding present at construction is saved
 * as the base that each measure adds to.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.clover_app.R;
import com.calvotro.idaily.AppUtils;

public class CSMaxWidthRecyclerView extends RecyclerView {
    public int boundedWidth;
    public int paddingStart, paddingEnd;

    public CSMaxWidthRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray arr =
                context.obtainStyledAttributes(attributeSet, R.styleable.BoundedView);
        boundedWidth = arr.getDimensionPixelSize(R.styleable.BoundedView_max_custom_width, AppUtils.dp2px(500.0F));
        arr.recycle();

        // Saved once so that onMeasure always starts from these values and extra padding does not
        // build up over repeated measures. Horizontal padding set later from outside is
        // overwritten at the next measure.
        paddingStart = getPaddingLeft();
        paddingEnd = getPaddingRight();

    }

    public int getBoundedWidth() {
        return boundedWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (boundedWidth > 0 && boundedWidth < specWidthSize) {

            // Example: a 1440 px spec, a 1000 px cap and a base of 16 on each side add 220 per
            // side, for padding of 236 and 236.
            int newPadding = (specWidthSize - boundedWidth) / 2;
            setPadding(paddingStart + newPadding, getPaddingTop(), paddingEnd + newPadding, getPaddingBottom());
        } else {
            setPadding(paddingStart, getPaddingTop(), paddingEnd, getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBoundedWidth(int boundedWidth) {
        this.boundedWidth = boundedWidth;
    }
}
