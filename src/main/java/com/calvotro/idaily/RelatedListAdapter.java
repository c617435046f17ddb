/*
 * Binds a list of NewsModel items into RecyclerView rows showing a cover thumbnail, title, summary
 * and a distance label. The list is assigned to newsList from outside; until then getItemCount
 * reports zero, so no bind call runs. onCreateViewHolder inflates a row and Holder looks up its
 * four views once, which onBindViewHolder then fills for each position.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.ui.views.DefaultImageView;

import java.util.List;

/**
 * The rows of RelatedListActivity: cover, title, summary and the distance from the user's saved
 * location.
 */
public class RelatedListAdapter extends RecyclerView.Adapter<RelatedListAdapter.Holder> {
    public final Context context;
    public List<NewsModel> newsList;

    public RelatedListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while parent still
        // supplies its layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_related_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NewsModel model = newsList.get(position);
        // Every bind overwrites all four views, so a recycled Holder never shows the previous
        // item's content.
        holder.cover.setImageURI(model.getCover_thumb());
        holder.title.setText(model.getTitle());
        holder.summary.setText(model.getSummary());
        // The " km" suffix is added here to whatever text getDistanceText returns for the item's
        // coordinates.
        holder.distance.setText(AppUtils.getDistanceText(context, model.getLatitude(), model.getLongitude()) + " km");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return newsList == null ? 0 : newsList.size();
    }

    /**
     * Caches the row's view lookups so binding does no findViewById calls.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final DefaultImageView cover;
        final TextView title;
        final TextView summary;
        final TextView distance;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover);
            title = view.findViewById(R.id.title);
            summary = view.findViewById(R.id.summary);
            distance = view.findViewById(R.id.distance);
        }
    }
}
