/*
 * Binds saved city weather to list rows and reuses each row's views through a ViewHolder kept in
 * the row's tag. getView fills in the name, the five forecast slots and the edit icons from data
 * and mMode. remove and insert redraw the list themselves, while setMode leaves the redraw to its
 * caller.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.idaily.models.WeatherInfoData;

import java.util.List;

/**
 * City weather rows. Each row has a fixed strip of five daily forecast slots plus delete/drag
 * icons shown according to mMode.
 */
public class CityListAdapter extends BaseAdapter {

    /**
     * Public so the drag and remove listeners can read items by position. It stays null until
     * setDataList, and getCount and getView treat null as empty.
     */
    public List<WeatherInfoData> data;
    private Context mContext;
    /**
     * 0 means plain rows and 1 means edit mode, and getView handles only these two values.
     */
    private int mMode;
    private LayoutInflater mLayoutInflater;

    public List<WeatherInfoData> getDataList() {
        return data;
    }

    /**
     * remove() and insert() change this same list object, so the caller's list changes too.
     */
    public CityListAdapter setDataList(List<WeatherInfoData> pDataList) {
        this.data = pDataList;
        return this;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Mode 0 hides the delete and drag icons, and mode 1 shows them.
     */
    public CityListAdapter setMode(int mode) {
        mMode = mode;
        return this;
    }

    /**
     * Caches a row's views so a recycled row is rebound without searching its hierarchy again.
     */
    public static class ViewHolder {
        public ImageView deleteIcon;
        public ImageView dragIcon;
        public TextView titleText;
        public TextView subTitleText;
        public LinearLayout viewContainer;
    }

    public CityListAdapter(Context pContext, int pMode) {
        this.mContext = pContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mMode = pMode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for rows before setDataList has
        // run.
        return this.data != null ? this.data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if ((data == null)) {
            return null;
        }
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout's root params are dropped, and the params
            // set below replace them.
            convertView = mLayoutInflater.inflate(R.layout.item_weather, null, false);
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);
            viewHolder.dragIcon = (ImageView) convertView.findViewById(R.id.drag_icon);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            viewHolder.subTitleText = (TextView) convertView.findViewById(R.id.text_sub_title);
            viewHolder.viewContainer = (LinearLayout) convertView.findViewById(R.id.view_container);

            // The row height is fixed at 100dp in pixels, replacing the params lost by inflating
            // with a null parent.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewHelper.dp2px(100));
            convertView.setLayoutParams(layoutParams);

            // Exactly five day cells are built once per row view. The binding loop below reads
            // children 0–4, so both counts must stay equal.
            for (int i = 0; i < 5; i++) {
                View dateView = LayoutInflater.from(mContext).inflate(R.layout.include_weather_date, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Equal weights split the container's spare width evenly across the five days.
                params.weight = 1;
                dateView.setLayoutParams(params);
                viewHolder.viewContainer.addView(dateView);
            }


            convertView.setTag(viewHolder);
        } else {
            // A recycled row already has its five day cells, so only the values are rebound.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This local shadows the field: from here on data is the city, and this.data is the list.
        WeatherInfoData data = this.data.get(position);
        if (data.getName() != null) {
            viewHolder.titleText.setText(data.getName().getZh_Hans());
            viewHolder.subTitleText.setText(data.getName().getEn());
        } else {
            // Cleared rather than left alone, because a recycled row would otherwise still show
            // the previous city's names.
            viewHolder.titleText.setText(null);
            viewHolder.subTitleText.setText(null);
        }

        int listLength = 0;
        if (data.getFuture() != null) {
            listLength = data.getFuture().size();
        }

        // The loop bound matches the five cells built above, so a forecast longer than five days
        // shows only its first five.
        for (int i = 0; i < 5; i++) {
            View dateView = viewHolder.viewContainer.getChildAt(i);
            // Days past the end of the forecast keep code 0 and show "--" for both temperatures.
            // For example, a three-day forecast fills slots 0–2 and blanks slots 3–4.
            int code = 0;
            if (listLength <= i) {
                ((TextView) dateView.findViewById(R.id.temp_high)).setText("--");
                ((TextView) dateView.findViewById(R.id.temp_low)).setText("--");
            } else {
                WeatherInfoData.FutureEntity futureEntity = data.getFuture().get(i);
                ((TextView) dateView.findViewById(R.id.temp_high)).setText(String.valueOf(futureEntity.getHigh_c()) + "°");
                ((TextView) dateView.findViewById(R.id.temp_low)).setText(String.valueOf(futureEntity.getLow_c()) + "°");
                code = futureEntity.getCode();
            }
            ((ImageView) dateView.findViewById(R.id.icon)).setImageResource(AppUtils.getWeatherIcon(code));
        }
        // Any other mode value leaves the icons as the recycled row had them.
        switch (mMode) {
            case 0:
                viewHolder.deleteIcon.setVisibility(View.GONE);
                viewHolder.dragIcon.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                viewHolder.dragIcon.setVisibility(View.VISIBLE);
                break;
        }


        return convertView;
    }

    public void remove(int pos) {
        // Positions at or past the end are ignored. Otherwise the row is removed and the list
        // redrawn.
        if (pos < data.size()) {
            // remove(int) removes by index, not by object.
            data.remove(pos);
            notifyDataSetChanged();
        }
    }

    public void insert(WeatherInfoData item, int pos) {
        // pos may range from 0 to size(). Inserting shifts later rows down by one.
        data.add(pos, item);
        notifyDataSetChanged();
    }
}
