/*
 * Shows a vertical list of news items passed in the intent and scrolls to a starting position.
 * startWithPosition opens it in mode 0 with the logo in the title bar, and startWithTitle opens it
 * in mode 1 with a text title. A MessageCollectionChange event updates the adapter's list in
 * place: in mode 0 it removes unliked items and swaps liked ones, otherwise it changes liked flags
 * and favorite counts, and then the list is redrawn.
 */
package com.calvotro.idaily.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.idaily.AppUtils;
import com.calvotro.idaily.BackClickListener;
import com.calvotro.idaily.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.idaily.NewsAdapter;
import com.calvotro.idaily.R;
import com.calvotro.idaily.models.MessageCollectionChange;
import com.calvotro.idaily.models.NewsModel;

import java.io.Serializable;
import java.util.ListIterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class NewsListActivity extends BaseActivity {

    @BindView(R.id.news_list_activity_recycler)
    public RecyclerView mRecyclerView;

    /**
     * The list from the intent, handed to the adapter; the event handler works on adapter.newsList
     * instead.
     */
    public List<NewsModel> newsList;
    public int position;
    /**
     * 0 shows the logo and drops unliked items on change events; any other value shows the title
     * and keeps items, updating their counts.
     */
    public int mode;
    public String title;

    public NewsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // Get params.
        newsList = (List<NewsModel>) getIntent().getSerializableExtra(
                "PARAM_DATA_LIST");
        // Missing position defaults to 0, the top of the list.
        position = getIntent().getIntExtra("PARAM_POSITION", 0);
        mode = getIntent().getIntExtra(
                "ARG_MODE", 0
        );

        title = getIntent().getStringExtra("PARAM_TITLE");

        initToolbar();
        ImageView leftButton = (ImageView) rootView.findViewById(R.id.news_title_bar_logo);
        TextView titleTextView = (TextView) rootView.findViewById(R.id.news_title_bar_ordering_text);
        // Mode 0 shows the image, any other mode shows the title
        if (mode == 0) {
            leftButton.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        adapter = new NewsAdapter(this);
        adapter.setDataList(newsList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);

        // The title bar's more button gets a BackClickListener.
        rootView.findViewById(R.id.more_button).setOnClickListener(new BackClickListener(this));
    }

    public static void startWithPosition(Context context, List<NewsModel> newsList,
            int position) {
        // A null list returns without starting the activity.
        if (newsList == null) {
            return;
        }
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra("PARAM_DATA_LIST", (Serializable) newsList);
        intent.putExtra("PARAM_POSITION", position);
        intent.putExtra("ARG_MODE", 0);
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, List<NewsModel> newsList,
            int position, String title) {
        if (newsList == null) {
            return;
        }
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra("PARAM_DATA_LIST", (Serializable) newsList);
        intent.putExtra("PARAM_POSITION", position);
        intent.putExtra("PARAM_TITLE", title);
        intent.putExtra("ARG_MODE", 1);
        context.startActivity(intent);
    }

    /**
     * stateMap maps a guid to its new liked state, and guids not in the map are left alone. In
     * mode 0, unliked items are removed through the iterator and a liked one is replaced there by
     * the event's model. In other modes, only the liked flag and count change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCollectionChange event) {
        List<NewsModel> currentNewsList = adapter.newsList;
        if (currentNewsList != null) {
            Map<Integer, Boolean> stateMap = event.getCollectionStateMap();
            Map<Integer, NewsModel> modelMap = event.getCollectionModelMap();
            ListIterator<NewsModel> iterator = currentNewsList.listIterator();
            while (iterator.hasNext()) {
                NewsModel model = iterator.next();
                final int guid = model.getGuid();
                Boolean state = stateMap.get(guid);
                if (state != null) {
                    // Defaults to 1 when the count can't be parsed. Unliking "12" gives "11", "0"
                    // stays "0", and an unparseable count becomes "0" when unliked or "2" when
                    // liked.
                    int fav = 1;
                    try {
                        fav = Integer.valueOf(model.getFavNum());
                    } catch (Exception e) {
                    }
                    if (!stateMap.get(guid)) {
                        if (mode == 0) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while looping.
                            iterator.remove();
                        } else {
                            model.setLiked(false);
                            model.setFavNum(
                                    (fav == 0) ? "0" : String.valueOf(fav - 1));
                        }
                    } else {
                        if (mode == 0) {
                            NewsModel liked = modelMap != null ? modelMap.get(guid) : null;
                            if (liked != null) {
                                iterator.set(liked);
                            }
                        } else {
                            model.setLiked(true);
                            model.setFavNum(String.valueOf(fav + 1));
                        }
                    }
                }
            }
        } else {
            // With no list yet, the adapter gets the cached news from AppUtils instead.
            adapter.setDataList(AppUtils.loadCachedNews(this));
        }
        // Runs in every case, so the RecyclerView redraws after both in-place edits and the cache
        // reload.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
