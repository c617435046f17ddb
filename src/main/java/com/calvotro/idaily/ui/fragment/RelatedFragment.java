/*
 * Shows one news item in a list and wires four buttons. Previous and next are passed to the host
 * activity through OnFragmentInteractionListener, back finishes the activity, and share sends the
 * item's text. The item arrives as a serializable argument read in onCreate. onAttach requires the
 * host to implement the listener and onDetach drops it, so forwarded clicks do nothing while the
 * fragment is detached.
 */
package com.calvotro.idaily.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.calvotro.clhaze.R;
import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.idaily.NewsAdapter;
import com.calvotro.idaily.BaseFragment;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.ui.views.BaseRecyclerView;

import java.util.ArrayList;

public class RelatedFragment extends BaseFragment {
  @BindView(R.id.related_recycler_view) public BaseRecyclerView mRecyclerView;
  @BindView(R.id.view_back) public View mViewBack;
  @BindView(R.id.view_share) public View mViewShare;
  @BindView(R.id.image_pre) public View mImagePrevious;
  @BindView(R.id.image_next) public View mImageNext;

  public OnFragmentInteractionListener             listener;
  public NewsModel                                 newsModel;
  public NewsAdapter                               adapter;
  public View.OnClickListener                      clickListener;

  public RelatedFragment() {
    layoutId = R.layout.fragment_related;
  }

  @Override
  public void onCreateView(LayoutInflater inflater, ViewGroup container, ViewGroup root) {
    adapter = new NewsAdapter(getContext());
    ArrayList<NewsModel> list = new ArrayList<>();
    // The adapter gets the list before the item is added, but both hold the same list object, so
    // the adapter sees one row; without an ARG_NEWS_MODEL argument that row is null.
    adapter.newsList = list;
    list.add(newsModel);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.setAdapter(adapter);

    // One listener serves all four views and picks the action by view id.
    clickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        switch (v.getId()) {
          case R.id.image_pre:
            if (listener != null) {
              listener.onPreviousClicked();
            }
            break;

          case R.id.image_next:
            if (listener != null) {
              listener.onNextClicked();
            }
            break;

          case R.id.view_back:
            // Guards the finish, because getActivity() returns null once the fragment is no longer
            // added.
            if (isAdded()) {
              getActivity().finish();
            }
            break;

          case R.id.view_share:
            // Html.fromHtml turns the HTML content into styled text, and string concatenation
            // keeps only its plain characters; the share_link string and the item's share link
            // follow.
            if (newsModel != null && newsModel.getContent() != null) {
              CSShareHelper.shareText(getContext(), "iDaily",
                Html.fromHtml(newsModel.getContent()) + getContext().getString(R.string.share_link) +
                  newsModel.getLink_share(), getString(R.string.app_name));
            }
            break;
        }
      }
    };
    mViewBack.setOnClickListener(clickListener);
    mViewShare.setOnClickListener(clickListener);
    mImagePrevious.setOnClickListener(clickListener);
    mImageNext.setOnClickListener(clickListener);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // A host that does not implement the listener fails at attachment with a RuntimeException, not
    // later on the first click.
    if (context instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      newsModel = (NewsModel) getArguments().getSerializable("ARG_NEWS_MODEL");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  public interface OnFragmentInteractionListener {
    void onNextClicked();
    void onPreviousClicked();
  }
}
