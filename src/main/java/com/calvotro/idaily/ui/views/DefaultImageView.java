/*
 * Declares a Fresco drawee view for layouts to name; it adds only the constructor that passes
 * inflation attributes on.
 */
package com.calvotro.idaily.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's Fresco image view, used in layouts.
 */
public class DefaultImageView extends SimpleDraweeView {

    public DefaultImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
