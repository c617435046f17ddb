/*
 * A TabLayout that can be locked: while disabled it intercepts every touch, so its tabs get no
 * events, and setEnabled passes the new flag on to each child of its first child. The constructor
 * requires a non-null context and attribute set, so creating it in code with a null attribute set
 * throws.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.tabs.TabLayout;

public final class CSNonTouchableTabLayout extends TabLayout {
    public CSNonTouchableTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attributeSet");
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        return !isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        View childAt = getChildAt(0);
        // Throws if the layout has no first child yet.
        Intrinsics.checkNotNullExpressionValue(childAt, "getChildAt(0)");
        if (childAt instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) childAt;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                Intrinsics.checkExpressionValueIsNotNull(child, "getChildAt(index)");
                child.setEnabled(enabled);
            }
        }
    }
}
