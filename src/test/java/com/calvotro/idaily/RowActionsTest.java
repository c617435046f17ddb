/*
 * Runs each tap that a timeline row offers on MainActivity's rows and checks where it leads: web
 * page or browser, the big image with its zoom levels, the share card, album switching, HD
 * prefetch, week-row related items, the article's image bridge and read marking with throttled
 * tracking. Tests change the adapter's models in place and then tap or rebind, so the adapter's
 * list is the single state they edit. Started activities are checked through nextIntent or started
 * with next or start. The helpers look up a model by guid and build an ImageInfo of a given size
 * for the image listener.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.RealmNewsRelated;
import com.calvotro.idaily.ui.activity.BigImageActivity;
import com.calvotro.idaily.ui.activity.ImageListActivity;
import com.calvotro.idaily.ui.activity.MainActivity;
import com.calvotro.idaily.ui.activity.RelatedContentActivity;
import com.calvotro.idaily.ui.activity.RelatedListActivity;
import com.calvotro.idaily.ui.activity.WebViewActivity;
import com.calvotro.server.StubServer;
import com.calvotro.server.TrackArea;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The taps a timeline row offers, on the main screen's rows of the stand-in server's items. */
public class RowActionsTest extends AppTestBase {

    /**
     * Set at the start of each test; item() reads it.
     */
    MainActivity main;

    /** A banner's link opens in the app's web page; link type 99 goes to the browser instead. */
    @Test
    public void linkOpensInWebViewOrBrowser() {
        main = timeline();
        // A tap on the row opens the banner's link in WebViewActivity.
        row(main, 1003).performClick();
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("https://example.com/harbour-festival", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The model is changed without a rebind; the cover tap below still goes to the browser, so
        // the link type is read when tapped.
        item(1003).setLink_website_type(99);
        row(main, 1003).findViewById(R.id.cover).performClick();
        // The browser intent is ACTION_VIEW with the link as its data.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/harbour-festival"), browser.getData());
    }

    /** A cover with no link opens its HD picture, whole at zoom 1; the loaded image sets the zoom levels from its shape. */
    @Test
    public void coverOpensBigImageWithZoomLevels() {
        main = timeline();
        row(main, 1001).findViewById(R.id.cover).performClick();
        // The intent carries the HD picture's URL as PARAM_URI.
        Intent intent = nextIntent(BigImageActivity.class);
        assertEquals(StubServer.baseUrl() + "/img/1001_hd.png", intent.getStringExtra("PARAM_URI"));
        BigImageActivity big = start(BigImageActivity.class, intent).get();
        // FIT_CENTER shows the whole picture at first.
        assertEquals(ScalingUtils.ScaleType.FIT_CENTER, big.mImageView.getHierarchy().getActualImageScaleType());

        // 320 x 470 px screen: a tall picture fits at 1, a wide one needs 470 / 80 to fill the height.
        new BigImageListener(big).onFinalImageSet("tall", image(1000, 2000), null);
        // A tall picture gives min 1.0, mid 3.0 and max 7.0.
        assertEquals("1.0 3.0 7.0", levels(big));
        new BigImageListener(big).onFinalImageSet("wide", image(2000, 500), null);
        // Lets anything the listener posted to the main looper run before the levels are read.
        shadowOf(Looper.getMainLooper()).idle();
        // 2000 x 500 scales to 320 x 80, so the minimum is 470 / 80 = 5.875, and the attacher's
        // scale is set to that minimum.
        assertEquals("5.875 12.75 23.5", levels(big));
        assertEquals(5.875f, big.attacher.getScale(), 0.001f);
    }

    /** Share shows the card for the item; cancel closes it. */
    @Test
    public void shareShowsTheCard() {
        main = timeline();
        row(main, 1001).findViewById(R.id.share).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // The latest dialog must be a ShareDialog and be showing.
        assertTrue(card instanceof ShareDialog && card.isShowing());
        card.findViewById(R.id.text_cancel).performClick();
        assertFalse(card.isShowing());
    }

    /** An album thumbnail switches the row's picture and text, the check mark moves, the cover opens that picture. */
    @Test
    public void albumThumbnailSwitchesPictureAndText() {
        main = timeline();
        ViewGroup album = row(main, 1005).findViewById(R.id.album_container);
        // The album row has four thumbnails.
        assertEquals(4, album.getChildCount());
        album.getChildAt(2).findViewById(R.id.cover).performClick();
        // The third thumbnail's text replaces the summary, the check mark moves from the first
        // thumbnail to it, and the cover then opens 10052_hd.png.
        assertEquals("A pair dances in the snow.", text(row(main, 1005), R.id.summary));
        assertEquals(View.GONE, album.getChildAt(0).findViewById(R.id.icon_check).getVisibility());
        assertEquals(View.VISIBLE, album.getChildAt(2).findViewById(R.id.icon_check).getVisibility());
        row(main, 1005).findViewById(R.id.cover).performClick();
        assertEquals(StubServer.baseUrl() + "/img/10052_hd.png", nextIntent(BigImageActivity.class).getStringExtra("PARAM_URI"));
    }

    /** Off Wi-Fi a cat-6 row offers its HD picture; the tap stores it in Fresco's disk cache and the icon goes. */
    @Test
    public void hdIconPrefetchesThenHides() {
        // Called before timeline() so that this Fresco setup is in place before any row loads.
        frescoOnHeap();
        main = timeline();
        View icon = row(main, 1005).findViewById(R.id.icon_download);
        // The icon must be visible before the tap, so its later GONE comes from the prefetch.
        waitFor(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        waitFor(() -> icon.getVisibility() == View.GONE);
        // The cover stays clickable after the icon goes.
        assertTrue(row(main, 1005).findViewById(R.id.cover).isClickable());
    }

    /** No HD icon where there is nothing to fetch: a row without category, a cat-6 row without HD picture. */
    @Test
    public void noHdIconWithoutCategoryOrHdPicture() {
        main = timeline();
        View icon = row(main, 1005).findViewById(R.id.icon_download);
        waitFor(() -> icon.getVisibility() == View.VISIBLE);
        // A null cat on 1001 and a null HD cover on 1005 each leave nothing to fetch;
        // notifyDataSetChanged rebinds both rows.
        main.newsAdapter.newsList.get(position(main, 1001)).setCat(null);
        main.newsAdapter.newsList.get(position(main, 1005)).setCover_landscape_hd(null);
        main.newsAdapter.notifyDataSetChanged();
        assertEquals(View.GONE, row(main, 1001).findViewById(R.id.icon_download).getVisibility());
        assertEquals(View.GONE, row(main, 1005).findViewById(R.id.icon_download).getVisibility());
    }

    /** A week row lists its related items (kept in Realm); a tap pages through them, shares and goes back. */
    @Test
    public void weekRowOpensItsRelatedItems() {
        main = timeline();
        ViewGroup related = row(main, 1006).findViewById(R.id.related_container);
        // The related items arrive after the row is bound, so the test waits for three children.
        waitFor(() -> related.getChildCount() == 3);
        assertEquals("Whale breach", ((TextView) related.getChildAt(1).findViewById(R.id.title)).getText());
        assertEquals("Desert stars", ((TextView) related.getChildAt(2).findViewById(R.id.title)).getText());
        // The related items are stored in Realm under the week row's guid.
        assertTrue(RealmNewsRelated.findById(RealmInstance.getDefaultInstance(), 1006).contains("Desert stars"));

        // Tapping the third child opens the pager at page 1.
        related.getChildAt(2).performClick();
        RelatedContentActivity pages = next(RelatedContentActivity.class);
        ViewPager pager = pages.mViewPager;
        assertEquals(1, pager.getCurrentItem());
        pages.findViewById(R.id.image_pre).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Lets the pager create page 0's fragment view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((MainPagerAdapter) pager.getAdapter()).fragments.get(0).getView();
        page.findViewById(R.id.image_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        page.findViewById(R.id.view_share).performClick();
        // Sharing from page 1 sends the link to item 1009.
        assertTrue(sharedText().endsWith("https://idaily.example/news/1009"));
        page.findViewById(R.id.view_back).performClick();
        assertTrue(pages.isFinishing());
    }

    /** A week row bound again before its related items first arrive lists them once. */
    @Test
    public void reboundWeekRowListsItsRelatedItemsOnce() {
        main = timeline();
        // A holder of view type 6 is built and bound twice at the same position before the data
        // arrives.
        RecyclerView.ViewHolder holder = main.newsAdapter.onCreateViewHolder(main.mRecyclerView, 6);
        main.newsAdapter.onBindViewHolder(holder, position(main, 1006));
        main.newsAdapter.onBindViewHolder(holder, position(main, 1006));
        ViewGroup related = holder.itemView.findViewById(R.id.related_container);
        // Waiting for at least three and then settling means a second delivery would show up as
        // more than three children.
        waitFor(() -> related.getChildCount() >= 3);
        settle();
        assertEquals(3, related.getChildCount());
    }

    /** A web-content row shows the article page; its image links open the image list at the tapped one. */
    @Test
    public void articleRowOpensItsImages() {
        main = timeline();
        WebView page = row(main, 1010).findViewById(R.id.content);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The article HTML has its title and credit filled in, and the regex finds no %name%
        // placeholder left in it.
        assertTrue(html.contains("<h1>Desert stars</h1>") && html.contains("Desert Sky Trust") && !html.matches("(?s).*%[a-z_]+%.*"));
        // Calling onPageFinished by hand injects the image script, which is loaded as a
        // javascript: URL calling window.imagelistner.openImag.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("window.imagelistner.openImag"));

        // What the injected script does on the page: list the image links, then open the tapped one.
        ImageJsBridge bridge = (ImageJsBridge) shadowOf(page).getJavascriptInterface("imagelistner");
        // Clears the bridge, adds two URLs and opens the second, as the page script would.
        bridge.clearImages();
        bridge.addImage(StubServer.baseUrl() + "/img/1010_1.png");
        bridge.addImage(StubServer.baseUrl() + "/img/1010_2.png");
        bridge.openImag(StubServer.baseUrl() + "/img/1010_2.png");
        ImageListActivity images = next(ImageListActivity.class);
        assertEquals(2, images.mViewPager.getAdapter().getCount());
        // ImageListActivity shows both images, starting at index 1, the tapped one.
        assertEquals(1, images.mViewPager.getCurrentItem());
    }

    /** Shown rows ping their tracking URLs, not again for the same row at once; a tap marks the row read. */
    @Test
    public void rowTapMarksReadAndTrackingIsThrottled() {
        main = timeline();
        View row = row(main, 1001);
        // Both rows have pinged their tracking URLs before the count is taken.
        waitFor(() -> TrackArea.HITS.containsKey("/track/1001") && TrackArea.HITS.containsKey("/track/1002"));
        settle();
        // The count after the first pings and settle, before the rebinds.
        int hits = TrackArea.HITS.get("/track/1001");
        main.newsAdapter.notifyItemChanged(0);
        row(main, 1001);
        main.newsAdapter.notifyItemChanged(0);
        row(main, 1001);
        settle();
        // Two rebinds of row 0 in quick succession add only one hit.
        assertEquals(hits + 1, (int) TrackArea.HITS.get("/track/1001"));

        row.performClick();
        nextIntent(RelatedListActivity.class);
        // The read flag is stored under the guid as a string.
        assertTrue(app.getSharedPreferences("PREFERENCE_NAME_NEWS_CHECKED", Context.MODE_PRIVATE).getBoolean("1001", false));
        // The count badge of a read row is drawn from bg_count_clicked.
        assertEquals(R.drawable.bg_count_clicked, shadowOf(row(main, 1001).findViewById(R.id.news_count).getBackground()).getCreatedFromResId());
    }

    NewsModel item(int guid) {
        // The live model at the guid's adapter position, so a change to it is what the next tap or
        // bind reads.
        return main.newsAdapter.newsList.get(position(main, guid));
    }

    static String levels(BigImageActivity big) {
        // Min, mid and max scale joined by spaces, e.g. "1.0 3.0 7.0".
        return big.attacher.minScale + " " + big.attacher.midScale + " " + big.attacher.maxScale;
    }

    static ImageInfo image(int width, int height) {
        // Only the size matters to the listener; quality is reported as full and there are no
        // extras.
        return new ImageInfo() {
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            public QualityInfo getQualityInfo() { return ImmutableQualityInfo.FULL_QUALITY; }
            public Map<String, Object> getExtras() { return Collections.emptyMap(); }
        };
    }
}
