/*
 * A text view that, on its first layout, sets its line count to the number of whole lines that fit
 * in its measured height. The calculatedLines flag makes this run once. Setting the flag back to
 * false with setCalculatedLines makes the next layout recompute the count.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CSDynamicLineTextView extends AppCompatTextView {

    public boolean calculatedLines = false;

    public CSDynamicLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!calculatedLines) {
            int viewHeight = getMeasuredHeight();
            Paint.FontMetricsInt fontMetrics = getPaint().getFontMetricsInt();
            // Example: height 100 px with top -20 and bottom 5 gives 25 px lines. A multiplier of
            // 1.2 makes that 30, an extra of 4 makes it 34, and 100 / 34 truncates to 2 lines.
            int lineHeight = fontMetrics.bottom - fontMetrics.top;
            float lineSpacingMultiplier = getLineSpacingMultiplier();
            float realLineHeight = lineHeight * lineSpacingMultiplier;
            float lineSpacingExtra = getLineSpacingExtra();
            realLineHeight += lineSpacingExtra;
            int newLines = (int) (viewHeight / realLineHeight);
            setLines(newLines);
            // The flag is set after setLines so that the relayout setLines asks for does not
            // compute the count again.
            calculatedLines = true;
        }
    }

    public CSDynamicLineTextView setCalculatedLines(boolean calculatedLines) {
        this.calculatedLines = calculatedLines;
        return this;
    }

}
