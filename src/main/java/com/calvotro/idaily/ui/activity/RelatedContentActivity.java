/*
 * Pager screen built from an item list that arrives in its start intent. start packs the list and
 * the start index into the intent. onCreate makes one RelatedFragment per item, each with its item
 * in its arguments, and opens the pager at the index. The pages' buttons call back into this
 * activity through the fragment listener to step the pager.
 */
package com.calvotro.idaily.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.idaily.BaseActivity;
import com.calvotro.idaily.BaseFragment;
import com.calvotro.idaily.MainPagerAdapter;
import com.calvotro.idaily.R;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.ui.fragment.RelatedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a week row, one RelatedFragment page each, opened at the tapped one; the pages'
 * previous and next buttons move the pager.
 */
public class RelatedContentActivity extends BaseActivity implements RelatedFragment.OnFragmentInteractionListener {

    private static final String PARAM_DATA_LIST = "PARAM_DATA_LIST";
    private static final String PARAM_INDEX = "PARAM_INDEX";

    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    public static void start(Context context, List<NewsModel> list, int index) {
        Intent intent = new Intent(context, RelatedContentActivity.class);
        // The list is copied into an ArrayList so the extra is Serializable, which means every
        // NewsModel must be Serializable too.
        intent.putExtra(PARAM_DATA_LIST, new ArrayList<>(list));
        intent.putExtra(PARAM_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_content);
        ButterKnife.bind(this);
        // Read back as the ArrayList that start put in; the cast is unchecked.
        List<NewsModel> list = (List<NewsModel>) getIntent().getSerializableExtra(PARAM_DATA_LIST);
        List<BaseFragment> pages = new ArrayList<>();
        for (NewsModel news : list) {
            RelatedFragment page = new RelatedFragment();
            Bundle args = new Bundle();
            args.putSerializable("ARG_NEWS_MODEL", news);
            page.setArguments(args);
            pages.add(page);
        }
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), pages));
        // ViewPager clamps an index past the last page to the last page, and 0 is used when no
        // index was passed.
        mViewPager.setCurrentItem(getIntent().getIntExtra(PARAM_INDEX, 0));
    }

    @Override
    public void onNextClicked() {
        // On the last page ViewPager clamps the request, so the pager stays put; onPreviousClicked
        // stops at page 0 the same way.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public void onPreviousClicked() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }
}
