/*
 * Animatable alpha property for any Drawable. Before KitKat, which has no Drawable.getAlpha, each
 * value set is remembered per drawable, and get returns 255 for drawables never set. From KitKat
 * on, the drawable itself is asked.
 */
package com.calvotro.idaily;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property<Drawable, Integer> {
    //属性代理类
    public static final Property<Drawable, Integer> DRAWABLE_ALPHA = new DrawableAlphaProperty();

    /**
     * Weak keys let a remembered drawable be garbage collected together with its entry.
     */
    public final WeakHashMap<Drawable, Integer> alphaMap =
            new WeakHashMap<>();

    public DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public Integer get(Drawable object) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return object.getAlpha();
        } else {
            if (alphaMap.containsKey(object)) {
                return alphaMap.get(object);
            } else {
                return 255;
            }
        }
    }

    @Override
    public void set(Drawable object, Integer value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alphaMap.put(object, value);
        }
        object.setAlpha(value);
    }
}
