package com.calvotro.clover_app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CSDrawableCenterButton extends AppCompatButton {
    public CSDrawableCenterButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Only the left compound drawable is counted. When it is absent, its width counts as zero.
        Drawable drawable = getCompoundDrawables()[0];
        float measureText = getPaint().measureText(getText().toString());
        int compoundDrawablePadding = getCompoundDrawablePadding();
        int intrinsicWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;
        // Example: width 300, text 100, drawable 24, drawable padding 8, side paddings 20+20 gives
        // a shift of (300-172)/2 = 64.
        // shift the content so that text and left drawable are centered together
        canvas.translate((getWidth() - (measureText + intrinsicWidth + compoundDrawablePadding + (getPaddingRight() + getPaddingLeft()))) / 2.0f, 0.0f);
        super.onDraw(canvas);
    }
}
