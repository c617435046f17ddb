/*
 * The constructor registers a global layout listener on the activity's decor view. On every layout
 * pass it measures the covered part of the window and calls the listener only when the shown or
 * hidden state changes.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells the listener when the soft keyboard opens or closes, with its height: the part of the
 * window the visible frame no longer covers, counted as a keyboard above a quarter of the window.
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public KeyboardListener listener;
    public View rootView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean shown;

    public KeyboardHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                // Example: a 2000-pixel root whose visible frame ends at 1200 gives a height of
                // 800, which is above 2000/4 = 500, so the keyboard counts as shown.
                int height = rootView.getHeight() - visible.bottom;
                boolean nowShown = height > rootView.getHeight() / 4;
                if (listener != null && nowShown != shown) {
                    if (nowShown) {
                        listener.onKeyboardShown(height);
                    } else {
                        listener.onKeyboardHidden(height);
                    }
                }
                // The state is updated even when no listener is set, so a listener added later
                // hears only about the next change.
                shown = nowShown;
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
