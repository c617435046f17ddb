/*
 * Adapts a list of image urls to a ViewPager: a zoomable view is made for a page when the pager
 * needs it and removed when the pager drops it, and that view also serves as the page's key.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

/** ImageListActivity's pages: one zoomable image per url. */
public class ImagePagerAdapter extends PagerAdapter {
    public final List<String> urls;
    public final Context context;

    public ImagePagerAdapter(List<String> urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built every time a page is instantiated and nothing is recycled, so a page
        // scrolled back into range sets its url again.
        PhotoDraweeView image = new PhotoDraweeView(context);
        image.setImageURI(urls.get(position));
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view it added to the container, so an identity check is
        // enough.
        return view == object;
    }
}
