/*
 * Stores window insets on a DrawerLayout and turns on status-bar background drawing when the top
 * inset is positive.
 */
package com.calvotro.idaily;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    public DrawerInsetsListener(DrawerLayout drawerLayout) {
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        boolean drawStatusBarBackground;
        DrawerLayout drawerLayout = (DrawerLayout) view;
        if (insets.getSystemWindowInsetTop() > 0) {
            drawStatusBarBackground = true;
        } else {
            drawStatusBarBackground = false;
        }
        drawerLayout.mLastInsets = insets;
        drawerLayout.mDrawStatusBarBackground = drawStatusBarBackground;
        // Drawing stays enabled if either a status-bar background or a view background must be
        // painted.
        drawerLayout.setWillNotDraw(!drawStatusBarBackground && drawerLayout.getBackground() == null);
        drawerLayout.requestLayout();
        // The insets are consumed here, so they go no further than this layout.
        return insets.consumeSystemWindowInsets();
    }
}
