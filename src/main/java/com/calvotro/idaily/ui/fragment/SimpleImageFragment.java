/*
 * Shows news grouped into sections in a pull-to-refresh list, in one of two modes read from the
 * fragment arguments. In mode 0 the timeline line and icon are visible and the fragment fetches
 * nothing; it shows only groups given through showGroups or the newsGroups field, and refreshes
 * and taps go to the host's OnImageListener. In mode 1 the timeline is hidden, the fragment loads
 * news for its tag and groups it with AppUtils.groupNews. If the host gives no listener, the
 * fragment handles refreshes and taps with its own.
 */
package com.calvotro.idaily.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calvotro.clhaze.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.calvotro.idaily.SimpleNewsAdapter;
import com.calvotro.idaily.BaseFragment;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.SimpleNewsGroupModel;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.calvotro.idaily.AppUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.calvotro.idaily.ApiClient;
import com.calvotro.idaily.ui.activity.NewsListActivity;

import java.util.List;

public class SimpleImageFragment extends BaseFragment {
    @BindView(R.id.ptr_frame) public PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
    @BindView(R.id.image_tag_timeline) public View mImageTimeLine;
    @BindView(R.id.view_line) public View mViewLine;
    @BindView(R.id.progress_bar) public ProgressBar mProgressBar;

    public String tag;
    public String tagName;
    public int mode;
    public List<NewsModel> news;
    public List<SimpleNewsGroupModel> newsGroups;
    public OnImageListener listener;
    public SimpleNewsAdapter newsAdapter;

    public SimpleImageFragment() {
        layoutId = R.layout.fragment_simple_image;
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, ViewGroup root) {
        // A mode other than 0 or 1 leaves both timeline views as the layout has them and sets up
        // no listener.
        if (mode == 0) {
            mViewLine.setVisibility(View.VISIBLE);
            mImageTimeLine.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            mViewLine.setVisibility(View.GONE);
            mImageTimeLine.setVisibility(View.GONE);
            // onAttach runs before this, so a host that implements OnImageListener takes priority
            // and the built-in listener is only a fallback.
            if(listener == null){
                listener = new OnImageListener() {
                    @Override
                    public void onRefreshRequested() {
                        if (!SimpleImageFragment.this.isAdded()) return;
                        if (tag != null) {
                            ApiClient.getInstance(getContext()).getNewsByTag(tag, null, new ApiClient.ApiListCallback<NewsModel>() {
                                @Override
                                public void onResult(List<NewsModel> news) {
                                    SimpleImageFragment.this.news = news;
                                    showGroups(AppUtils.groupNews(getContext(), news, mode));
                                }
                            });
                        }
                    }

                    @Override
                    public void onItemClicked(int guid) {
                        if(!SimpleImageFragment.this.isAdded()) return;
                        if (news != null && news.size() > 0) {
                            // Scans for the item with a matching guid: for guids 5, 8 and 9, a tap
                            // on 8 gives index 1, and the activity opens the whole list at that
                            // position with tagName as the title. No match opens nothing.
                            int index = -1;
                            for (NewsModel model : news) {
                                if (model.getGuid() == guid) {
                                    index = news.indexOf(model);
                                }
                            }

                            if (index != -1) {
                                NewsListActivity.startWithTitle(getContext(), news, index, tagName);
                            }
                        }
                    }
                };
            }
        }
        // Sets the key under which the pull-to-refresh header stores its last update time.
        mPtrClassicFrameLayout.setLastUpdateTimeKey("key");
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no listener, a pull triggers no request here and ends at once.
                if (listener != null) {
                    listener.onRefreshRequested();
                } else {
                    frame.refreshComplete();
                }
            }
        });

        // The adapter is built once and kept when the view is recreated; groups passed to
        // showGroups before the view existed reach it here through newsGroups.
        if (newsAdapter == null) {
            newsAdapter = new SimpleNewsAdapter(getContext());
            newsAdapter.listener = listener;
            newsAdapter.newsGroups = newsGroups;
            mRecyclerView.setAdapter(newsAdapter);
        }
        // A new layout manager is set on every view creation, even when the adapter is reused.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Mode 1 loads on every view creation, and the result goes through showGroups, which also
        // hides the progress bar.
        if (mode == 1) {
            ApiClient.getInstance(getContext()).getNewsByTag(tag, null, new ApiClient.ApiListCallback<NewsModel>() {
                @Override
                public void onResult(List<NewsModel> news) {
                    SimpleImageFragment.this.news = news;
                    showGroups(AppUtils.groupNews(getContext(), news, mode));
                }
            });
        }
    }

    /**
     * Stores the groups even when the fragment is not added, so a later onCreateView can show
     * them. When added, it hides the progress bar, creates the adapter if needed and refreshes it.
     * It also ends any pull-to-refresh in progress and returns this so calls can be chained.
     */
    public SimpleImageFragment showGroups(List<SimpleNewsGroupModel> newsModels) {
        newsGroups = newsModels;
        if (isAdded()) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            if (newsAdapter == null) {
                newsAdapter = new SimpleNewsAdapter(getContext());
                newsAdapter.listener = listener;
                mRecyclerView.setAdapter(newsAdapter);
            }
            newsAdapter.newsGroups = newsModels;
            newsAdapter.notifyDataSetChanged();
        }

        // The frame is null until the views are bound, hence the check.
        if (mPtrClassicFrameLayout != null && mPtrClassicFrameLayout.isRefreshing()) {
            mPtrClassicFrameLayout.refreshComplete();
        }

        return this;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike RelatedFragment, this accepts a host without OnImageListener; in mode 1 the
        // fragment then uses its own listener.
        if (context instanceof OnImageListener) {
            this.listener = (OnImageListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tag = getArguments().getString("ARG_TAG");
            tagName = getArguments().getString("ARG_TAG_NAME");
            // A missing ARG_MODE gives mode 0.
            mode = getArguments().getInt("ARG_MODE", 0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears only the fragment's reference; newsAdapter.listener still holds the listener it
        // was given.
        listener = null;
    }

    public interface OnImageListener {
        void onRefreshRequested();
        void onItemClicked(int guid);
    }
}
