/*
 * RecyclerView adapter that lists weather city search results from searchResult. Each row shows
 * the entry's title parts and subtitle parts joined with a full-width comma. When listener is set,
 * tapping a row hides the keyboard of the search activity and saves the city through
 * RealmWeathers. It then clears the search text, refreshes the city list and selects its last row.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.models.WeatherSearchResultModel;

import java.util.List;

public class WeatherResultAdapter extends RecyclerView.Adapter {

    public Context context;

    public WeatherResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the title and subtitle views; they stay null if the item view is null, which
     * onBindViewHolder checks before each use.
     */
    public class WeatherViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;

        public WeatherViewHolder(View itemView) {
            super(itemView);

            if (itemView == null) {
                return;
            }

            this.titleView = itemView.findViewById(R.id.text_view_title);
            this.subtitleView = itemView.findViewById(R.id.text_view_subtitle);
        }
    }

    public interface OnItemClickListener {

    }

    /**
     * Only tested for null and cast to CitySearchClickListener in the click handler;
     * OnItemClickListener itself declares no methods.
     */
    public OnItemClickListener listener;

    public WeatherSearchResultModel searchResult;//搜索项结果

    @Override
    public int getItemCount() {
        // Zero rows when searchResult or its list is null.
        return searchResult != null && searchResult.getLs() != null ? searchResult.getLs().size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (searchResult == null) {
            return null;
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_text_item, parent, false);
        return new WeatherViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        WeatherViewHolder holder = (WeatherViewHolder) vh;
        if (holder == null) {
            return;
        }
        if (searchResult != null && searchResult.getLs() != null) {
            final WeatherSearchResultModel.LsEntity item = searchResult.getLs().get(position);
            final List<String> title = item.getTitle();
            List<String> subtitle = item.getSubtitle();

            if (holder.titleView != null) {
                // Starting from an empty string means a missing or empty title clears text left
                // over in a recycled holder.
                String titleStr = "";
                if (title != null && title.size() > 0) {
                    for (String ti : title) {
                        titleStr += ti + "，";
                    }
                    // Each part is followed by "，" and the last one is cut off: ["A","B"] gives
                    // "A，B".
                    titleStr = titleStr.substring(0, titleStr.length() - 1);
                }
                holder.titleView.setText(titleStr);
            }

            if (holder.subtitleView != null) {
                if (subtitle != null && subtitle.size() > 0) {
                    String subStr = "";
                    for (String si : subtitle) {
                        subStr += si + "，";
                    }
                    subStr = subStr.substring(0, subStr.length() - 1);
                    holder.subtitleView.setText(subStr);
                    // Visibility is set in both branches because a recycled holder may still be
                    // GONE from an earlier item.
                    holder.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitleView.setVisibility(View.GONE);
                }
            }

            // The click listener captures the item bound now, so a click acts on the city shown
            // when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {

                        // Any OnItemClickListener that is not a CitySearchClickListener throws
                        // ClassCastException here.
                        CitySearchClickListener searchListener = (CitySearchClickListener) listener;
                        // Hides the keyboard using the search field's window token before the list
                        // changes.
                        InputMethodManager inputManager = (InputMethodManager) searchListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(searchListener.activity.mTextSearch.getWindowToken(), 0);
                        }
                        if (item != null) {
                            // Only the token, name and English name are copied into the stored
                            // city.
                            RealmWeathers realmWeathers = new RealmWeathers();
                            realmWeathers.setToken(item.getToken());
                            realmWeathers.setName(item.getName());
                            realmWeathers.setNameEn(item.getName_en());
                            RealmWeathers.save(realmWeathers);
                        }
                        //清空搜索字符
                        searchListener.activity.mTextSearch.setText("");
                        // The refresh runs before the selection below, which targets cityAdapter's
                        // last row as counted at that moment.
                        AppUtils.refreshCityList(searchListener.activity);

                        /*选中城市列表最后一项*/
                        searchListener.activity.mListCity.setSelection(searchListener.activity.cityAdapter.getCount() - 1);
                    }
                }
            });
        }
    }
}
