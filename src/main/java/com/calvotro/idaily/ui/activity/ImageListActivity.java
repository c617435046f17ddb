/*
 * Pages through a list of image URLs in a ViewPager, opening at a chosen image. start puts the
 * list into the intent and works out the index of currentUrl. onCreate reads both back, builds an
 * ImagePagerAdapter over the list and moves the pager to that index.
 */
package com.calvotro.idaily.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clhaze.R;
import com.calvotro.idaily.BaseActivity;
import com.calvotro.idaily.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于浏览活动界面
 */
public class ImageListActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    public ImagePagerAdapter adapter;

    public List<String> imageUrls;
    public int currentIndex;

    /**
     * 启动查看图像列表界面
     */
    public static void start(Context context, ArrayList<String> urlList, String currentUrl) {
        // A null or empty list opens nothing.
        if (urlList == null || urlList.size() == 0) {
            return;
        }
        Intent intent = new Intent(context, ImageListActivity.class);
        intent.putStringArrayListExtra(PARAM_IMAGE_LIST, urlList);
        int index = 0;
        // The loop never stops early, so if currentUrl appears more than once the last match wins,
        // and with no match the index stays 0. For example, the list [a, b, a] with currentUrl a
        // gives index 2.
        for (int i = 0; i < urlList.size(); i++) {
            if (urlList.get(i).equals(currentUrl)) {
                index = i;
            }
        }
        intent.putExtra(PARAM_INDEX, index);
        context.startActivity(intent);
    }

    private static final String PARAM_IMAGE_LIST = "PARAM_IMAGE_LIST";
    private static final String PARAM_INDEX = "PARAM_INDEX";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Falls back to the first page when the index extra is absent.
        this.currentIndex = intent.getIntExtra(PARAM_INDEX, 0);
        this.imageUrls = intent.getStringArrayListExtra(PARAM_IMAGE_LIST);
        // If the list extra is missing, no adapter is set and the pager stays empty.
        if (imageUrls != null) {
            this.adapter = new ImagePagerAdapter(imageUrls, this);
            mViewPager.setAdapter(adapter);
            // Must follow setAdapter, since the pager has no pages to select before an adapter is
            // set.
            mViewPager.setCurrentItem(currentIndex);
        }
    }

}
