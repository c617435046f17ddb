package com.calvotro.idaily.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.idaily.R;
import com.calvotro.idaily.models.SimpleNewsGroupModel;
import com.calvotro.idaily.ui.fragment.SimpleImageFragment;
import com.calvotro.idaily.ui.utils.DateHelper;
import com.calvotro.idaily.ui.views.DefaultImageView;

import java.util.Calendar;
import java.util.List;

/**
 * One row per SimpleNewsGroupModel: date labels on top of a grid of thumbnails that open the news
 * item when tapped.
 */
public class SimpleNewsRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    List<SimpleNewsGroupModel> dataList;
    SimpleImageFragment.OnFragmentRefreshListener listener;

    public Context getContext() {
        return context;
    }

    public SimpleNewsRecyclerAdapter setContext(Context context) {
        this.context = context;
        return this;
    }

    public List<SimpleNewsGroupModel> getDataList() {
        return dataList;
    }

    /**
     * The list is kept by reference. The caller must notify the adapter after changing it.
     */
    public SimpleNewsRecyclerAdapter setDataList(List<SimpleNewsGroupModel> dataList) {
        this.dataList = dataList;
        return this;
    }

    public SimpleImageFragment.OnFragmentRefreshListener getListener() {
        return listener;
    }

    public SimpleNewsRecyclerAdapter setListener(SimpleImageFragment.OnFragmentRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public SimpleNewsRecyclerAdapter(Context pContext) {
        this.context = pContext;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (dataList == null) {
            return null;
        }
        // Passing the parent with attach=false applies the parent's layout params while leaving
        // attachment to RecyclerView.
        View convertView = inflater.inflate(R.layout.item_simple_news, parent, false);
        ListViewHolder holder = new ListViewHolder(convertView);
        return holder;
    }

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
                dateText = (TextView) itemView.findViewById(R.id.text_date);
                weekText = (TextView) itemView.findViewById(R.id.text_week);
                yearText = (TextView) itemView.findViewById(R.id.text_year);
                imageGrid = (GridLayout) itemView.findViewById(R.id.grid_image);
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListViewHolder viewHolder = (ListViewHolder) holder;
        if (viewHolder != null && this.dataList != null) {
            SimpleNewsGroupModel data = this.dataList.get(position);
            Calendar archiveCal = Calendar.getInstance();
            // The stored stamp is in seconds. Multiplying by 1000L forces long arithmetic, since
            // 1,500,000,000 s × 1000 is past the int range.
            archiveCal.setTimeInMillis(data.getArchiveTimeStamp() * 1000L);

            if (viewHolder.dateText != null) {
                viewHolder.dateText.setText(DateHelper.getFormatedDate(archiveCal, Calendar.DATE));
            }

            if (viewHolder.weekText != null) {
                viewHolder.weekText.setText(DateHelper.getWeekStringEn(context, archiveCal));
            }

            if (viewHolder.yearText != null) {
                viewHolder.yearText.setText(DateHelper.getFormatedDate(archiveCal));
            }

            if (viewHolder.imageGrid != null) {
                final List<SimpleNewsGroupModel.SimpleNews> simpleNewsList = data.getSimpleNewsList();
                if (simpleNewsList != null) {
                    // The grid's children are changed in a task posted to the grid, not during the
                    // bind itself.
                    viewHolder.imageGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            int i=0;
                            // Reuse existing image cells, inflating new ones only when needed
                            for (final SimpleNewsGroupModel.SimpleNews simpleNews : simpleNewsList) {
                               DefaultImageView imageView = (DefaultImageView) viewHolder.imageGrid.getChildAt(i);
                                if(imageView == null) {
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
                                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                                    imageView.setLayoutParams(layoutParams);
                                    imageView.setAspectRatio(1.5f);
                                    // Adding at index i keeps the child order matching the list
                                    // order, so getChildAt(i) finds this cell on the next bind.
                                    viewHolder.imageGrid.addView(imageView, i);
                                }
                                imageView.setImageURI(simpleNews.getThumbUrl());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The listener is read at click time, so a later
                                        // setListener applies to cells that already exist. A null
                                        // listener makes taps do nothing.
                                        if (listener != null) {
                                            listener.onImageSelected(simpleNews.getGuid());
                                        }
                                    }
                                });
                                i++;
                            }
                            // Drop leftover cells from a previously bound, longer list
                            if(simpleNewsList.size()>0&&simpleNewsList.size()<viewHolder.imageGrid.getChildCount()) {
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
        return this.dataList != null ? this.dataList.size() : 0;
    }

}
