/*
 * A RecyclerView whose setAdapter wraps any non-null adapter in a HeaderFooterAdapter built from
 * the view's own header and footer lists, so views placed in those lists appear around the
 * adapter's items.
 */
package com.calvotro.idaily.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.HeaderFooterAdapter;

import java.util.ArrayList;

public class BaseRecyclerView extends RecyclerView {
    public RecyclerView.Adapter wrappedAdapter;
    public ArrayList<View> headerViews = new ArrayList<>();
    public ArrayList<View> footerViews = new ArrayList<>();

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null clears the adapter but leaves wrappedAdapter pointing at the previous wrapper.
        if(adapter == null) {
            super.setAdapter(null);
            return;
        }
        wrappedAdapter = new HeaderFooterAdapter(headerViews, footerViews, adapter);
        super.setAdapter(wrappedAdapter);
    }
}
