/*
 * Vertical layout that turns each honored item into a bold title text view followed by a plain
 * description text view.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_app.models.HonoredModel;

import java.util.List;

/** The More screen's honored list: one row per entry, title over its description. */
public class HonoredView extends LinearLayout {

    /**
     * show runs in the constructor, so the rows exist as soon as the view is created.
     */
    public HonoredView(Context context, List<HonoredModel.Item> items) {
        super(context);
        setOrientation(VERTICAL);
        show(items);
    }

    /**
     * Removing all rows first makes each call replace the list rather than append to it.
     */
    public void setData(HonoredModel model) {
        removeAllViews();
        show(model.items);
    }

    private void show(List<HonoredModel.Item> items) {
        // A null list adds nothing, so the view stays empty.
        if (items == null) {
            return;
        }
        for (HonoredModel.Item item : items) {
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            addView(title);
            TextView desc = new TextView(getContext());
            desc.setText(item.desc);
            addView(desc);
        }
    }
}
