/*
 * A tint list and a tint mode, each with a flag saying whether it was set.
 */
package com.calvotro.idaily;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintInfo {
    public boolean hasTintList;
    public boolean hasTintMode;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
}
