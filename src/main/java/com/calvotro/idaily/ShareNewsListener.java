/*
 * Click handler that fetches a news photo through Fresco, composes a 1080-pixel-wide share card
 * around it, and hands the card and text to the share helper. onClick starts a decoded-image
 * fetch, and the subscriber callback does the rest. It picks the news item, renders time, tag,
 * content and distance into text bitmaps, and draws them with banner, photo, location icon and
 * logo onto one canvas. It then shares the card, closes the data source and dismisses the dialog
 * on the UI thread, which requires the activity to be a BaseActivity.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.clover_common.IOHelper;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.ui.utils.FontHelper;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Calendar;
import java.util.concurrent.Executor;

public class ShareNewsListener implements View.OnClickListener {

    public final String imageUrl;
    public final Activity activity;
    /**
     * Zero selects the news item itself; a value n above zero selects album entry n - 1 when the
     * item has an album.
     */
    public final int position;
    public final NewsModel news;
    /**
     * Dismissed on the UI thread once the share call has been made.
     */
    public final ShareDialog dialog;

    public ShareNewsListener(String imageUrl, Activity activity, int position, NewsModel news, ShareDialog dialog) {
        this.imageUrl = imageUrl;
        this.activity = activity;
        this.position = position;
        this.news = news;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ImageRequest imageRequest =
                ImageRequest.fromUri(imageUrl);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, activity);

        // 返回的 Bitmap 只在这个方法内有效
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                Activity context = activity;
                NewsModel shareNews;
                // Example: position 2 with a non-empty album shares album.get(1), while position
                // 0, an album count of zero or a null album entry falls back to the top-level
                // item.
                if (position > 0 && news.getAlbum_count() > 0 && news.getAlbum() != null && news.getAlbum().get(position - 1) != null) {
                    shareNews = news.getAlbum().get(position - 1);
                } else {
                    shareNews = news;
                }
                String tag = null;
                // Only the first tag is used; with no tags, tag stays null, no tag strip is drawn
                // and tagHeight stays 0.
                if (shareNews.getTags() != null && shareNews.getTags().size() > 0) {
                    tag = shareNews.getTags().get(0).getName();
                }
                long timeTag = shareNews.getArchive_timestamp();
                Calendar calendar = Calendar.getInstance();
                // The archive timestamp is in seconds, so it is multiplied by 1000 for the
                // millisecond-based Calendar.
                calendar.setTimeInMillis(timeTag * 1000);
                String time = AppUtils.formatDate(calendar, 6);
                String distance = "距离我 "
                        + AppUtils.getDistanceText(activity, shareNews.getLatitude(), shareNews.getLongitude());
                Bitmap shareImg = null;
                // With a null bitmap nothing is composed and shareImg stays null, so the share
                // call below receives the text with a null image.
                if (bitmap != null) {
                    // The photo band is 720 pixels tall (1080 / 1.5, a 3:2 frame across the full
                    // width), and the banner is 75 tall (540 × 0.14 = 75.6, truncated), matching
                    // the 540-pixel banner width used below.
                    int photoHeight = (int) (1080.0 / 1.5);
                    int bannerHeight = (int) (540.0 * 0.14);
                    Bitmap shareBanner = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_banner);

                    Bitmap timeBitmap = null;
                    int timeHeight = 0;
                    if (time != null) {
                        TextView timeView = new TextView(context);
                        timeView.setTextAppearance(context, R.style.copyright_author_style);
                        FrameLayout.LayoutParams copyrightParam = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        copyrightParam.gravity = Gravity.CENTER;
                        timeView.setLayoutParams(copyrightParam);
                        timeView.setText(time);
                        FontHelper.getInstance(context).setTitleFont(timeView);
                        // Text sizes are raw pixels (44 here), so the card layout does not vary
                        // with screen density.
                        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 88 / 2);
                        // Width is capped at 996, the 1080 canvas minus 42-pixel margins on both
                        // sides; the measured width is kept so the time can be centered later.
                        timeView.measure(
                                View.MeasureSpec.makeMeasureSpec(996, View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        timeHeight = timeView.getMeasuredHeight();
                        timeBitmap = IOHelper.viewToBitmap(timeView, timeView.getMeasuredWidth(),
                                timeHeight);
                    }

                    TextView contentView = new TextView(context);
                    contentView.setLayoutParams(new FrameLayout.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT));
                    contentView.setText(shareNews.getContent());
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 88 / 2);
                    contentView.setTextColor(Color.BLACK);
                    // Content wraps within 996 pixels but is rendered into a 1080-wide bitmap and
                    // drawn at x = 42, so its text stays inside the margins.
                    contentView.measure(
                            View.MeasureSpec.makeMeasureSpec(996, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int contentHeight = contentView.getMeasuredHeight();
                    Bitmap contentBitmap = IOHelper.viewToBitmap(contentView, 1080,
                            contentHeight);

                    Bitmap tagBitmap = null;
                    int tagHeight = 0;
                    if (tag != null) {
                        TextView tagView = new TextView(context);
                        tagView.setTextAppearance(context, R.style.item_tag_style);
                        tagView.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        tagView.setText(tag);
                        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 72 / 2);
                        // An UNSPECIFIED width keeps the tag on one line; only its height feeds
                        // the layout, and it is rendered 1080 wide.
                        tagView.measure(View.MeasureSpec.makeMeasureSpec(996, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        tagHeight = tagView.getMeasuredHeight();
                        tagBitmap = IOHelper.viewToBitmap(tagView, 1080, tagHeight);

                    }

                    //生成图片
                    shareImg = Bitmap.createBitmap(1080,
                            photoHeight + timeHeight + bannerHeight + tagHeight + contentHeight + 109 + 150, Bitmap.Config.ARGB_8888);
                    // The canvas height sums every band. With time, tag and content heights of 60,
                    // 50 and 300, the card is 720 + 60 + 75 + 50 + 300 + 109 + 150 = 1464 tall.
                    // The 150 covers 25-pixel gaps above the banner, below the time and below the
                    // photo, 50 between content and footer, and a 25-pixel bottom margin.
                    Canvas shareCanvas = new Canvas(shareImg);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    shareCanvas.drawColor(Color.WHITE);
                    Rect textureRect = new Rect();

                    // The banner is stretched into a 540 × 75 box centered horizontally (270 to
                    // 810), 25 pixels from the top; the time is drawn directly beneath it.
                    textureRect.left = 270;
                    textureRect.right = 810;
                    textureRect.top = 25;
                    textureRect.bottom = 25 + bannerHeight;

                    Rect rectPhoto = new Rect();
                    // The photo starts 25 pixels below the time, or below the banner when there is
                    // no time, and is scaled to fill 1080 × 720 whatever its aspect ratio.
                    rectPhoto.top = textureRect.bottom + timeHeight + 25;
                    rectPhoto.left = 0;
                    rectPhoto.right = 1080;
                    rectPhoto.bottom = rectPhoto.top + photoHeight;

                    shareCanvas.drawBitmap(shareBanner, null, textureRect, paint);
                    if (timeBitmap != null) {
                        // Centering example: a 400-pixel-wide time bitmap is drawn at x = (1080 -
                        // 400) / 2 = 340.
                        shareCanvas.drawBitmap(timeBitmap, (1080 - timeBitmap.getWidth()) / 2, textureRect.bottom, paint);
                    }
                    shareCanvas.drawBitmap(bitmap, null, rectPhoto, paint);
                    if (tagBitmap != null) {
                        shareCanvas.drawBitmap(tagBitmap, 42, rectPhoto.bottom + 25, paint);
                    }
                    // Content sits under the tag strip; with no tag, tagHeight is 0 and the
                    // content starts 25 pixels below the photo.
                    shareCanvas.drawBitmap(contentBitmap, 42, rectPhoto.bottom + tagHeight + 25, paint);
                    paint.setColor(Color.GRAY);
                    // The gray divider spans the margins from 42 to 1038, 25 pixels below the
                    // bottom of the content.
                    shareCanvas.drawLine(42, rectPhoto.bottom + tagHeight + contentBitmap.getHeight() + 50,
                            1080 - 42, rectPhoto.bottom + tagHeight + contentBitmap.getHeight() + 50, paint);
                    // top of the bottom area holding the location icon, distance text and logo
                    int bottomAreaTop = rectPhoto.bottom + tagHeight + contentBitmap.getHeight() + 75;
                    Bitmap locationIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_item_location);
                    Rect iconRect = new Rect();
                    // The 70 × 70 icon sits 19 pixels into the 109-pixel footer, leaving about
                    // equal space above and below.
                    iconRect.top = bottomAreaTop + 19;
                    iconRect.left = 42;
                    iconRect.right = 112;
                    iconRect.bottom = iconRect.top + 70;
                    shareCanvas.drawBitmap(locationIcon, null, iconRect, paint);
                    Bitmap distanceBitmap = null;
                    if (distance != null) {
                        TextView distanceView = new TextView(context);
                        distanceView.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        distanceView.setText(distance);
                        distanceView.setTextColor(Color.BLACK);
                        distanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 76 / 2);
                        distanceView.setTypeface(Typeface.DEFAULT_BOLD);

                        distanceView.measure(View.MeasureSpec.makeMeasureSpec(996, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        distanceBitmap = IOHelper.viewToBitmap(distanceView, 1080, distanceView.getMeasuredHeight());
                    }
                    if (distanceBitmap != null) {
                        // The distance text starts at x = 132, 20 pixels right of the icon, and is
                        // centered vertically in the footer; a 49-pixel-tall bitmap is placed 30
                        // pixels down.
                        shareCanvas.drawBitmap(distanceBitmap, 132, bottomAreaTop + (109 - distanceBitmap.getHeight()) / 2, paint);
                    }
                    Bitmap shareLogo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.qrcode_banner);
                    Rect logoPos = new Rect();
                    logoPos.top = bottomAreaTop;
                    // The logo fills a 400 × 109 box ending 42 pixels from the right edge, in line
                    // with the side margins.
                    logoPos.left = 638;
                    logoPos.right = 1038;
                    logoPos.bottom = bottomAreaTop + 109;
                    shareCanvas.drawBitmap(shareLogo, null, logoPos, paint);
                    // Intermediate bitmaps are recycled only after all drawing onto shareImg,
                    // since each must still be readable while it is drawn.
                    if (shareBanner != null) {
                        shareBanner.recycle();
                    }
                    if (contentBitmap != null) {
                        contentBitmap.recycle();
                    }
                    if (tagBitmap != null) {
                        tagBitmap.recycle();
                    }
                    if (distanceBitmap != null) {
                        distanceBitmap.recycle();
                    }
                    if (shareLogo != null) {
                        shareLogo.recycle();
                    }
                }
                // The shared text is the content, the share_link string and the item's share link
                // joined together, sent with the composed card and a file provider authority.
                CSShareHelper.shareTextImage(activity, "iDaily", shareNews.getContent() + activity.getString(R.string.share_link) + shareNews.getLink_share(), "iDaily", shareImg, "com.calvotro.idaily.fileProvider");
                // Closing the data source releases the fetched image, so the Fresco bitmap must
                // not be used after this; shareImg is a separate bitmap and is unaffected.
                dataSource.close();
                ((BaseActivity) activity).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Logging and dismissal are posted to the UI thread because this callback
                        // runs on whatever thread the pipeline delivers on.
                        AppUtils.logEvent(getClass().getName(), "Sections", "ShareNews");
                        dialog.dismiss();
                    }
                });
            }

            // On a failed fetch nothing is shared and the dialog stays open.
            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, new Executor() {
            // Running each command inline means callbacks run on the pipeline's delivering thread
            // rather than the main thread, which is why the dialog work above is posted with
            // runOnUiThread.
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }
}
