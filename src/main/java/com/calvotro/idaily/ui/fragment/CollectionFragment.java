/*
 * Lists the saved favourites. The list is loaded in onCreate and again on each
 * MessageCollectionChange event from EventBus, then reversed and handed to the inner adapter
 * through the shared newsList field, which the adapter reads on every bind and click. Registering
 * in onCreate and unregistering in onDestroy ties the event subscription to the fragment's
 * lifetime, not to its view's.
 */
package com.calvotro.idaily.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calvotro.clhaze.R;
import com.calvotro.idaily.AppUtils;
import com.calvotro.idaily.BaseFragment;
import com.calvotro.idaily.models.MessageCollectionChange;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.ui.activity.NewsListActivity;
import com.calvotro.idaily.ui.views.DefaultImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

/**
 * The drawer's favourites tab: the saved favourites, newest first, reloaded on every
 * MessageCollectionChange; a tap opens them in NewsListActivity (mode 0) at that item.
 */
public class CollectionFragment extends BaseFragment {
    @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;

    public List<NewsModel> newsList;
    /**
     * The adapter is created with the fragment, so loadFavorites can notify it before any
     * RecyclerView holds it.
     */
    public final CollectionAdapter adapter = new CollectionAdapter();

    public CollectionFragment() {
        layoutId = R.layout.fragment_collection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        loadFavorites();
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, ViewGroup root) {
        // mRecyclerView is used directly, so the view must be bound before this runs.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCollectionChange event) {
        loadFavorites();
    }

    public void loadFavorites() {
        newsList = AppUtils.loadCachedNews(getContext());
        // The reverse works in place on the loaded list object: a stored order of A, B, C is shown
        // as C, B, A.
        Collections.reverse(newsList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final DefaultImageView thumb;
            final TextView title;

            Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.thumb);
                title = itemView.findViewById(R.id.title);
                // The click passes the whole list and the row's current position;
                // getAdapterPosition gives -1 (NO_POSITION) while the row is being removed or laid
                // out anew.
                itemView.setOnClickListener(v -> NewsListActivity.startWithPosition(getContext(), newsList, getAdapterPosition()));
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with attach set to false applies its layout params and leaves
            // attaching the row to RecyclerView.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            NewsModel news = newsList.get(position);
            holder.thumb.setImageURI(news.getCover_thumb());
            holder.title.setText(news.getTitle());
        }

        @Override
        public int getItemCount() {
            // Before the first load, or if the load gives null, the list shows no rows.
            return newsList == null ? 0 : newsList.size();
        }
    }
}
