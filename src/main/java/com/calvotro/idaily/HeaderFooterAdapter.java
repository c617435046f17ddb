/*
 * Wraps another RecyclerView adapter and gives each header and footer view its own view type, so
 * the fixed views and the wrapped rows share one list. Positions are mapped by subtracting the
 * header count, and bind calls reach the wrapped adapter only for its own rows.
 */
package com.calvotro.idaily;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * BaseRecyclerView's adapter: the header views, then the wrapped adapter's rows, then the footer
 * views.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types start at MIN_VALUE and footer types start 1000 higher, so fewer than 1000
     * headers keep the two ranges apart. The wrapped adapter's types must stay outside both
     * ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    public final List<View> headerViews;
    public final List<View> footerViews;
    public final RecyclerView.Adapter adapter;

    public HeaderFooterAdapter(List<View> headerViews, List<View> footerViews, RecyclerView.Adapter adapter) {
        this.headerViews = headerViews;
        this.footerViews = footerViews;
        this.adapter = adapter;
        // A full change in the wrapped adapter redraws the whole combined list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        int inner = position - headerViews.size();
        if (inner < adapter.getItemCount()) {
            return adapter.getItemViewType(inner);
        }
        // For example, with 2 headers, 3 rows and 1 footer, position 5 gives inner 3, and 3 minus
        // the 3 rows gives TYPE_FOOTER + 0.
        return TYPE_FOOTER + inner - adapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type >= TYPE_HEADER && type < TYPE_HEADER + headerViews.size()) {
            // The type encodes the header index, so each header maps back to its own view.
            return new RecyclerView.ViewHolder(headerViews.get(type - TYPE_HEADER)) {};
        }
        if (type >= TYPE_FOOTER && type < TYPE_FOOTER + footerViews.size()) {
            return new RecyclerView.ViewHolder(footerViews.get(type - TYPE_FOOTER)) {};
        }
        return adapter.onCreateViewHolder(parent, type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - headerViews.size();
        // Header and footer views are built already, so only positions inside the wrapped rows are
        // forwarded.
        if (inner >= 0 && inner < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, inner);
        }
    }
}
