/*
 * The WeakReference lets the scroller be collected along with its view, so readers must check
 * get() for null.
 */
package com.calvotro.idaily;

import android.widget.OverScroller;

import java.lang.ref.WeakReference;

/**
 * The RecyclerView's fling scroller, once it has been found.
 */
public class OverScrollerHolder {
    public WeakReference<OverScroller> scrollerRef;
}
