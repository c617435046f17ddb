/*
 * Manages the saved city list for weather. A drag-sortable list of cities is filled from
 * MessageWeatherInfo events, and a search box is watched by a SearchTextWatcher, with results
 * arriving as MessageSearch events into a RecyclerView. A header shows today's date and labels for
 * today and the next four days. Reordering, removal, search taps and the edit and back buttons are
 * handled by listener objects that are given this activity, with the adapters and flags open to
 * them as public fields. When indexChanged is set, onPause writes each city's list position back
 * through RealmWeathers.
 */
package com.calvotro.idaily.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.idaily.CityDropListener;
import com.calvotro.idaily.CityRemoveListener;
import com.calvotro.idaily.CitySearchClickListener;
import com.calvotro.idaily.R;
import com.calvotro.idaily.SearchTextWatcher;
import com.calvotro.idaily.CityEditClickListener;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.idaily.CityListBackClickListener;
import com.mobeta.android.dslv.SimpleFloatViewManager;
import com.calvotro.idaily.WeatherResultAdapter;
import com.calvotro.idaily.BaseActionBarActivity;
import com.calvotro.idaily.CityListAdapter;
import com.calvotro.idaily.models.MessageSearch;
import com.calvotro.idaily.models.MessageWeatherInfo;
import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.models.WeatherInfoData;
import com.calvotro.idaily.models.WeatherSearchResultModel;
import com.calvotro.idaily.AppUtils;
import org.greenrobot.eventbus.EventBus;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class WeatherListActivity extends BaseActionBarActivity {

    /**
     * Data bind.
     */
    @BindView(R.id.list_city)
    public DragSortListView mListCity;
    /**
     * Search results are applied only while this list is visible; see the MessageSearch handler.
     */
    @BindView(R.id.list_search)
    public RecyclerView mListSearch;
    @BindView(R.id.text_search)
    public EditText mTextSearch;
    @BindView(R.id.view_header_container)
    public LinearLayout mViewHeaderContainer;
    @BindView(R.id.view_header)
    public LinearLayout mViewHeader;
    @BindView(R.id.text_header_title)
    public TextView mTextHeaderTitle;

    /**
     * Data.
     */
    // City list adapter
    public CityListAdapter cityAdapter;

    // Search adapter
    public WeatherResultAdapter searchAdapter;

    // city index changed
    public boolean indexChanged = false;

    // selected page
    public int selectedPosition = 0;

    @Override
    public void onBackPressed() {
        // Back first clears a non-empty search box, and only a press with the box already empty
        // reaches the dispatcher. So after typing "abc", the first press clears the box and the
        // second leaves.
        CharSequence t = mTextSearch.getText();
        if (t.length() > 0) {
            mTextSearch.setText("");
        } else {
            mOnBackPressedDispatcher.onBackPressed();
        }
    }

    @Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_weather_list);

        // EventBus rejects a subscriber class with no @Subscribe methods; the two
        // onEventMainThread handlers below meet that. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // ButterKnife.bind finds WeatherListActivity_ViewBinding and fills the @BindView fields
        // from the window's views, so every later use of those fields depends on this running
        // first.
        ButterKnife.bind(this);
        initActionBar();

        // Set date for header.
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7; that value is what getWeekdayName
        // receives.
        int dayW = calendar.get(Calendar.DAY_OF_WEEK);
        String title = AppUtils.formatDate(calendar, 1) + " " + AppUtils.getWeekdayName(this, dayW);
        mTextHeaderTitle.setText(title);

        // Draw view header dash board
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A width of 0 with weight 1 on every label makes the five labels split the header row
        // equally.
        lp.weight = 1;

        // There are five columns: today, then the next four days. Adding i to DAY_OF_WEEK moves
        // the date forward i days, so on a Friday the labels after today read Saturday through
        // Tuesday.
        for(int i = 0; i < 5;i++) {
            TextView textView = new TextView(this);
            String date;
            textView.setLayoutParams(lp);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.location_normal));

            if (i == 0) {
                // today
                textView.setText(R.string.text_title_today_header);
            } else {
                // A fresh Calendar for each label keeps every offset relative to now, so the
                // offsets do not accumulate.
                Calendar cal1 = Calendar.getInstance();
                cal1.add(Calendar.DAY_OF_WEEK, i);
                date = AppUtils.getWeekdayName(this, cal1.get(Calendar.DAY_OF_WEEK));

                textView.setText(date);
            }

            mViewHeaderContainer.addView(textView);
        }

        // City list
        cityAdapter = new CityListAdapter(this, 0);

        // map adapter
        mListCity.setFloatViewManager(new SimpleFloatViewManager(mListCity));
        mListCity.setAdapter(cityAdapter);
        // Drag-and-drop and removal go to listener objects that receive this activity, which gives
        // them the public adapter and fields.
        mListCity.setDropListener(new CityDropListener(this));
        mListCity.setRemoveListener(new CityRemoveListener(this));

        // Search result
        searchAdapter = new WeatherResultAdapter(this);
        // Taps on search results go to CitySearchClickListener, which is also handed this
        // activity.
        searchAdapter.listener = new CitySearchClickListener(this);

        // map adapter
        mListSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mListSearch.setAdapter(searchAdapter);

        // Search box
        mTextSearch.addTextChangedListener(new SearchTextWatcher(this));

        ImageView mViewBack = actionBarView.findViewById(R.id.view_action_bar_back);
        ImageView mViewEdit = actionBarView.findViewById(R.id.view_action_bar_right);

        // The edit button listener also receives the button itself.
        mViewEdit.setOnClickListener(new CityEditClickListener(this, mViewEdit));
        mViewBack.setOnClickListener(new CityListBackClickListener(this));

        AppUtils.setupActivity(WeatherListActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageSearch event) {
        WeatherSearchResultModel weatherSearchResultModel = event.getData();

        // Null results are ignored. Results that arrive while the search list is hidden are
        // dropped, not kept, so the adapter keeps its previous results.
        if (weatherSearchResultModel != null && mListSearch.getVisibility() == View.VISIBLE) {
            searchAdapter.searchResult = weatherSearchResultModel;
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The city order is written back only when it has changed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (indexChanged) {
            saveCityOrder();

            // Clearing the flag stops the next pause from writing the same order again.
            indexChanged = false;
        }
    }

    /**
     * Saves the list's order: each city's stored index is its position, so the third city gets 2.
     */
    public void saveCityOrder() {
        List<WeatherInfoData> data = cityAdapter.data;
        // Uses the adapter's current list, the object the MessageWeatherInfo handler assigns; a
        // null or empty list writes nothing.
        if (data != null && data.size() > 0) {
            int index = 0;
            for (WeatherInfoData weatherInfoData : data) {
                // Rows are keyed by token, so if two entries shared a token, that token would end
                // with the later index.
                RealmWeathers.updateIndex(weatherInfoData.getToken(), index);
                index++;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageWeatherInfo event) {
        // load data
        List<WeatherInfoData> data = event.getData();

        // A null list is ignored, and an empty one clears the displayed cities. The list is
        // assigned as is, so the adapter holds the event's own list object.
        if (data != null) {
            cityAdapter.data = data;
            cityAdapter.notifyDataSetChanged();
        }
    }

    // define static start function
    public static void start(Context context)
    {
        // No extras are passed; the screen's content comes from what onCreate sets up and the
        // events it receives.
        Intent intent = new Intent(context, WeatherListActivity.class);
        context.startActivity(intent);
    }

}
