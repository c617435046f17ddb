/*
 * Feeds a RecyclerView from a list of news groups, one row per group. Each bind fills the date,
 * weekday and year labels from the group's archive stamp. It then posts a task that makes the
 * row's image grid hold exactly one cell per news item, reusing cells from the holder's earlier
 * binds, inflating missing ones and removing extra ones. The group list and click listener come in
 * through chained setters and are read at bind and click time, so they can change after
 * construction.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.idaily.models.SimpleNewsGroupModel;
import com.calvotro.idaily.ui.fragment.SimpleImageFragment;
import com.calvotro.idaily.ui.views.DefaultImageView;

import java.util.Calendar;
import java.util.List;

/**
 * One row per SimpleNewsGroupModel: date labels on top of a grid of thumbnails that open the news
 * item when tapped.
 */
public class SimpleNewsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    public List<SimpleNewsGroupModel> newsGroups;
    /**
     * Receives the guid of a tapped item; it may be null, and then taps do nothing.
     */
    public SimpleImageFragment.OnImageListener listener;

    public Context getContext() {
        return context;
    }

    /**
     * Each setter returns this so calls can be chained after the constructor; setContext changes
     * the context used for weekday names but not inflater.
     */
    public SimpleNewsAdapter setContext(Context context) {
        this.context = context;
        return this;
    }

    public List<SimpleNewsGroupModel> getDataList() {
        return newsGroups;
    }

    /**
     * The list is kept by reference. The caller must notify the adapter after changing it.
     */
    public SimpleNewsAdapter setDataList(List<SimpleNewsGroupModel> dataList) {
        this.newsGroups = dataList;
        return this;
    }

    public SimpleImageFragment.OnImageListener getListener() {
        return listener;
    }

    public SimpleNewsAdapter setListener(SimpleImageFragment.OnImageListener listener) {
        this.listener = listener;
        return this;
    }

    public SimpleNewsAdapter(Context context) {
        this.context = context;
        // The inflater is created once from the constructor's context, and a later setContext does
        // not rebuild it.
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (newsGroups == null) {
            return null;
        }
        // Passing the parent with attach=false applies the parent's layout params while leaving
        // attachment to RecyclerView.
        View convertView = inflater.inflate(R.layout.item_simple_news, parent, false);
        ListViewHolder holder = new ListViewHolder(convertView);
        return holder;
    }

    /**
     * Holds the row's four views, looked up once per inflated row so each bind skips the lookups.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView weekText;
        public TextView yearText;
        public GridLayout imageGrid;

        public ListViewHolder(View itemView) {
            super(itemView);
            // Each lookup may yield null if item_simple_news lacks that id, so binding checks
            // every field.
            if (itemView != null) {
                dateText = itemView.findViewById(R.id.text_date);
                weekText = itemView.findViewById(R.id.text_week);
                yearText = itemView.findViewById(R.id.text_year);
                imageGrid = itemView.findViewById(R.id.grid_image);
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder having been created as a ListViewHolder by
        // onCreateViewHolder.
        final ListViewHolder viewHolder = (ListViewHolder) holder;
        if (viewHolder != null && this.newsGroups != null) {
            SimpleNewsGroupModel data = this.newsGroups.get(position);
            // Calendar.getInstance uses the device's default time zone and locale, so the labels
            // show the local date of the stamp.
            Calendar archiveCal = Calendar.getInstance();
            // The stored stamp is in seconds. Multiplying by 1000L forces long arithmetic, since
            // 1,500,000,000 s × 1000 is past the int range.
            archiveCal.setTimeInMillis(data.getArchiveTimeStamp() * 1000L);

            if (viewHolder.dateText != null) {
                viewHolder.dateText.setText(AppUtils.formatDate(archiveCal, Calendar.DATE));
            }

            if (viewHolder.weekText != null) {
                viewHolder.weekText.setText(AppUtils.getWeekdayName(context, archiveCal.get(Calendar.DAY_OF_WEEK)));
            }

            if (viewHolder.yearText != null) {
                viewHolder.yearText.setText(AppUtils.formatDate(archiveCal, Calendar.YEAR));
            }

            if (viewHolder.imageGrid != null) {
                final List<SimpleNewsGroupModel.SimpleNews> simpleNewsList = data.getSimpleNewsList();
                // When the list is null no task is posted, and cells left from an earlier bind of
                // this holder stay in the grid.
                if (simpleNewsList != null) {
                    // The grid's children are changed in a task posted to the grid, not during the
                    // bind itself.
                    viewHolder.imageGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            // i is both the list position and the grid child index; the two stay
                            // equal because new cells are only ever added at index i.
                            int i=0;
                            // Reuse existing image cells, inflating new ones only when needed
                            for (final SimpleNewsGroupModel.SimpleNews simpleNews : simpleNewsList) {
                               // getChildAt returns null past the last child, which is what
                               // triggers inflation: with 4 cells already in the grid and 6 items,
                               // indices 4 and 5 get new cells. The cast needs every grid child to
                               // be a DefaultImageView.
                               DefaultImageView imageView = (DefaultImageView) viewHolder.imageGrid.getChildAt(i);
                                if(imageView == null) {
                                    // Inflating with a null root drops the layout attributes of
                                    // include_simple_image's root view, which is why the
                                    // GridLayout params are built here in code.
                                    imageView = (DefaultImageView) inflater.inflate(R.layout.include_simple_image, null);
                                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                                    // Width 0 with column weight 1.0 makes the cells share the row
                                    // width equally, and the 1.5 aspect ratio derives each height
                                    // from that width.
                                    layoutParams.width = 0;
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    // The 2dp margin is converted to pixels on each side of every
                                    // cell.
                                    int margin = ViewHelper.dp2px(2);
                                    layoutParams.setMargins(margin, margin, margin, margin);
                                    // An UNDEFINED start lets GridLayout place the cell in the
                                    // next free column on its own.
                                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                                    imageView.setLayoutParams(layoutParams);
                                    imageView.setAspectRatio(1.5f);
                                    // Adding at index i keeps the child order matching the list
                                    // order, so getChildAt(i) finds this cell on the next bind.
                                    viewHolder.imageGrid.addView(imageView, i);
                                }
                                // Reused cells get the new thumbnail and a new click listener on
                                // every bind, so a cell never keeps the item of a row it showed
                                // before.
                                imageView.setImageURI(simpleNews.getThumbUrl());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The listener is read at click time, so a later
                                        // setListener applies to cells that already exist. A null
                                        // listener makes taps do nothing.
                                        if (listener != null) {
                                            listener.onItemClicked(simpleNews.getGuid());
                                        }
                                    }
                                });
                                i++;
                            }
                            // Drop leftover cells from a previously bound, longer list
                            if(simpleNewsList.size()<viewHolder.imageGrid.getChildCount()) {
                                // Removing from the last index down keeps the lower indices valid
                                // while views are removed.
                                for (int j = viewHolder.imageGrid.getChildCount() - 1; j >= simpleNewsList.size(); j--) {
                                    viewHolder.imageGrid.removeViewAt(j);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no list set, the count is 0, so the RecyclerView creates and binds no rows.
        return this.newsGroups != null ? this.newsGroups.size() : 0;
    }

}
