/*
 * A TextView that gives every line the same height by attaching a LineHeightSpan in setCustomText;
 * text set with plain setText gets no span.
 */
package com.calvotro.idaily.ui.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;

import com.calvotro.clover_common.ViewHelper;
import androidx.appcompat.widget.AppCompatTextView;

public class CSFixedLineHeightTextView extends AppCompatTextView {
    public FixedLineHeightSpan lineHeightSpan;
    public CSFixedLineHeightTextView(Context context) {
        super(context, null);
    }

    public CSFixedLineHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomText(CharSequence text) {
        if(text == null) return;
        // The span is made on the first call and reused, so the text size at that moment fixes the
        // height: for example, textSize 42px plus a dp2px(10) of 30px gives 72px per line.
        if(lineHeightSpan == null) {
            int defaultLineHeight = (int) getTextSize() + ViewHelper.dp2px(10);
            lineHeightSpan = new FixedLineHeightSpan(defaultLineHeight);
        }
        SpannableStringBuilder stringBuilder;
        // A SpannableStringBuilder argument is changed in place before it is set.
        if(text instanceof SpannableStringBuilder) {
            stringBuilder = (SpannableStringBuilder) text;
        } else {
            stringBuilder = new SpannableStringBuilder(text);
        }

        stringBuilder.setSpan(lineHeightSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(stringBuilder);
    }

    public static class FixedLineHeightSpan implements LineHeightSpan {
        public final int lineHeight;

        public FixedLineHeightSpan(int lineHeight) {
            this.lineHeight = lineHeight;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end,
                                 int spanstartv, int v, Paint.FontMetricsInt fm) {
            final int originHeight = fm.descent - fm.ascent;

            // If original height is 0, something is wrong.
            if (originHeight <= 0) {
                return;
            }

            // Scales descent by the ratio and sets ascent exactly lineHeight above it, so each
            // line's height becomes lineHeight: ascent -40, descent 10 and lineHeight 72 give
            // ratio 1.44, descent 14 and ascent -58.
            final float ratio = lineHeight * 1.0F / originHeight;
            fm.descent = Math.round(fm.descent * ratio);
            fm.ascent = fm.descent - lineHeight;
        }
    }
}
