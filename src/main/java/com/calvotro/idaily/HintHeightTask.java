/*
 * Sets the hint frame's minimum height to its current measured height. It must run after layout,
 * since getHeight returns 0 before that.
 */
package com.calvotro.idaily;

import android.widget.FrameLayout;

/**
 * Run once the hint text is laid out: the hint frame keeps that height, so fading the hint while
 * the pages scroll does not move the form.
 */
public class HintHeightTask implements Runnable {

    public final SignFragment fragment;
    public final FrameLayout frame;

    public HintHeightTask(SignFragment fragment, FrameLayout frame) {
        this.fragment = fragment;
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.setMinimumHeight(frame.getHeight());
    }
}
