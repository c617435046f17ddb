/*
 * Static helpers shared by the news and weather screens; no fields, so every call stands alone.
 * News lists are marked so the first item of each archive day becomes a header carrying a date
 * title. The share popup fetches the news picture through the Fresco pipeline and composes a
 * 1080-pixel-wide card from it and rendered text in getNewsShareBitmap, then hands that card to
 * the share helper. Cached honored data is posted as a sticky EventBus event before a fresh
 * network request is made. The remaining methods map setting and weather codes to sizes and icons,
 * and handle toolbar, status-bar and network checks.
 */
package com.calvotro.idaily.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.MessageHonored;
import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.clover_common.IOHelper;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.idaily.ApiClient;
import com.calvotro.idaily.AppUtils;
import com.calvotro.idaily.R;
import com.calvotro.idaily.models.MessageCollectionChange;
import com.calvotro.idaily.models.MessageWeatherInfo;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.RealmCollcetionNews;
import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.models.SimpleNewsGroupModel;
import com.calvotro.idaily.models.WeatherInfoData;
import com.calvotro.idaily.ui.activity.BaseActivity;
import com.calvotro.idaily.ui.utils.AnalyticsHelper;
import com.calvotro.idaily.ui.utils.FontHelper;
import com.calvotro.idaily.ui.utils.SharedPreferencesHelper;
import com.calvotro.idaily.ui.views.BasePopupWindow;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class Presenter {

    /**
     * Mutates the models in place and returns the same list, or null for a null list. Only items
     * with cat "6" are considered. Each one whose archive timestamp differs from the last such
     * item's timestamp becomes a header with type 101 and a date title. Other items neither match
     * nor reset the tracked timestamp. Example: cat-6 timestamps [A, A, B] mark the first and
     * third items. Only neighbouring cat-6 items are compared, so a day that appears again after
     * another day gets a second header.
     */
    public static List<NewsModel> getFormatedNews(List<NewsModel> dataList) {
        if (dataList != null) {
            long timeStamp = 0L;
            for (NewsModel newsModel:dataList) {
                if (newsModel.getCat() != null && newsModel.getCat().equals("6")) {
                    if (newsModel.getArchive_timestamp() != timeStamp) {
                        newsModel.setType(101);
                        newsModel.setBigTitle(getBigTitle(newsModel.getArchive_timestamp()));
                        timeStamp = newsModel.getArchive_timestamp();
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * The timestamp is in seconds and Calendar expects milliseconds, hence * 1000. Format 6 is
     * whatever AppUtils.formatDate defines for it.
     */
    public static String getBigTitle(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        return AppUtils.formatDate(calendar, 6);
    }

    /**
     * Returns whatever Uri the share helper produces for the bitmap; the save button treats a null
     * result as "not saved".
     */
    public static Uri saveImageToGallery(Context context, Bitmap img) {
        return CSShareHelper.getImageUri(context, img);
    }

    /**
     * Writes the bitmap through the same helper as saveImageToGallery, then shares the resulting
     * Uri with the description text; "iDaily" is passed for both label arguments.
     */
    public static void shareTextImage(Context context, String desc, Bitmap img) {
        Uri uri = CSShareHelper.getImageUri(context, img);
        CSShareHelper.shareTextImage(context, "iDaily", desc, "iDaily", uri);
    }

    /**
     * The cached copy is posted first, so subscribers see data before the request completes.
     * Because it is sticky, subscribers that register later still receive it. A missing or
     * unparsable cache posts nothing, since parse errors are swallowed and the model stays null.
     * The network request is issued in every case, cache or not.
     */
    public static void requestHonoredInfos(Context context) {

        //读取缓存的数据
        SharedPreferences sharedPreferences = SharedPreferencesHelper.getHonoredPreference(context);

        String spHonored = sharedPreferences.getString("honored", null);

        if (spHonored != null) {
            Gson gson = new Gson();
            HonoredModel honoredModel = null;
            try {
                honoredModel = gson.fromJson(spHonored, HonoredModel.class);
            } catch (Exception e) {

            }

            if (honoredModel != null) {
                EventBus.getDefault().postSticky( new MessageHonored(honoredModel));
            }
        }

        //请求数据
        ApiClient.getInstance(context).requestHonoredInfo();
    }

    /**
     * This is the animated counterpart of AppUtils.getWeatherIcon. Here codes 16 to 21 all share the
     * snow animation.
     */
    public static int getAnimWeatherIconByCode(int code) {
        int result;
        // Codes 2 and 4 share the cloudy animation, and 6 and 8–14 share the rain one. Any code
        // outside 1–32, including 0 and negatives, gets the n/a animation.
        switch (code) {
            case 1:
                result = R.drawable.ic_weather_sunny_anim;
                break;
            case 2:
            case 4:
                result = R.drawable.ic_weather_cloudy_anim;
                break;
            case 3:
                result = R.drawable.ic_weather_partly_cloudy_anim;
                break;
            case 5:
                result = R.drawable.ic_weather_overcast_anim;
                break;
            case 6:
                result = R.drawable.ic_weather_rain_anim;
                break;
            case 7:
                result = R.drawable.ic_weather_thundershower_anim;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                result = R.drawable.ic_weather_rain_anim;
                break;
            case 15:
                result = R.drawable.ic_weather_thundershower_with_hail_anim;
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                result = R.drawable.ic_weather_snow_anim;
                break;
            case 22:
            case 23:
            case 24:
            case 25:
                result = R.drawable.ic_weather_dust_anim;
                break;
            case 26:
            case 27:
                result = R.drawable.ic_weather_foggy_anim;
                break;
            case 28:
            case 29:
                result = R.drawable.ic_weather_windy_anim;
                break;
            case 30:
            case 31:
            case 32:
                result = R.drawable.ic_weather_tornado_anim;
                break;
            default:
                result = R.drawable.ic_weather_na_anim;
                break;
        }
        return result;
    }

    /**
     * Builds and shows the bottom popup for one news item. uri is the image to fetch for saving
     * and sharing. currentIndex chooses between the item itself (0) and one of its album entries
     * (1 and up) when sharing. All listeners are attached before the window is shown. context must
     * be a BaseActivity, because both image callbacks cast it to reach runOnUiThread.
     */
    public static void showShareWindow(Context context, FrameLayout mBackGround, View parentView, String uri, NewsModel newsModel, int currentIndex) {

        View viewShare = LayoutInflater.from(context).inflate(R.layout.include_pop_share, null);

        View mBtnShare = viewShare.findViewById(R.id.view_share);
        View mBtnSave = viewShare.findViewById(R.id.view_save);
        View mBtnCollect = viewShare.findViewById(R.id.view_collect);
        View mBtnCancel = viewShare.findViewById(R.id.text_cancel);
        final ImageView collectImage = (ImageView) viewShare.findViewById(R.id.image_collect);


        // Focusable plus outside-touchable lets a tap outside the window or the back key dismiss
        // it, as PopupWindow defines; mBackGround is handed to the popup subclass.
        final BasePopupWindow popWnd = new BasePopupWindow(context);
        popWnd.setContentView(viewShare);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setmBackGround(mBackGround);
        popWnd.setTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        popWnd.setAnimationStyle(R.style.pop_window_anim);

        //判断是否收藏
        if (isCollectExist(newsModel)) {
            collectImage.setImageResource(R.drawable.ic_collect_selected);
        } else {
            collectImage.setImageResource(R.drawable.ic_collect_unselected);
        }

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Save image

                ImageRequest imageRequest = ImageRequest.fromUri(uri);

                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // Each tap starts a new fetch of the decoded image; the pipeline delivers the
                // bitmap, or the failure, to the subscriber below.
                DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);

                dataSource.subscribe(new BaseBitmapDataSubscriber() {

                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        // The inline executor below runs this callback on whichever thread the
                        // pipeline delivers on, so the gallery write happens there. Only the
                        // toast, analytics and dismiss are moved to the UI thread.
                        final Uri uri = Presenter.saveImageToGallery(context, bitmap);
                        ((BaseActivity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null Uri leaves the popup open with no toast and no analytics
                                // event.
                                if (uri != null) {

                                    AnalyticsHelper.sendEvent(context.getClass().getName(), "Sections", "SaveNewsImage");

                                    popWnd.dismiss();
                                    Toast.makeText(context, R.string.saved_to_album, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    // A failed fetch is ignored, so the popup simply stays open.
                    @Override
                    public void onFailureImpl(DataSource dataSource) {

                    }
                }, new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                });



            }
        });

        mBtnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收藏
                dealWithCollectionNews(context, collectImage, newsModel);
                // The window closes right after the collection call returns; the icon change made
                // by that call is only visible until then.
                popWnd.dismiss();

            }
        });

        //分享（板式：新闻图+二维码+文字描述+分享地址）
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageRequest imageRequest = ImageRequest.fromUri(uri);

                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);

                dataSource.subscribe(new BaseBitmapDataSubscriber() {

                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {

                        NewsModel newsModelCurrent;
                        // currentIndex counts album entries from 1, so index n picks album entry
                        // n-1. Example: currentIndex 2 uses album.get(1). Index 0, an empty album
                        // count or a null album falls back to the news item itself.
                        if (currentIndex > 0 && newsModel.getAlbum_count() > 0 && newsModel.getAlbum() != null && newsModel.getAlbum().get(currentIndex - 1) != null) {
                            newsModelCurrent = newsModel.getAlbum().get(currentIndex - 1);
                        } else {
                            newsModelCurrent = newsModel;
                        }

                        // Only the first tag's name is used. With no tags it stays null, and the
                        // card then omits the tag strip.
                        String tagsString = null;
                        if (newsModelCurrent.getTags() != null && newsModelCurrent.getTags().size() > 0) {
                            tagsString = newsModelCurrent.getTags().get(0).getName();
                        }

                        String stringSubTitle = Presenter.getBigTitle(newsModelCurrent.getArchive_timestamp());
                        // The distance label is always non-null here, so the card's footer always
                        // shows distance text next to the globe icon.
                        String distance = "距离我 "+AppUtils.getDistanceText(context, newsModelCurrent.getLatitude(), newsModelCurrent.getLongitude())+" KM";

                        // The shared text is the item's content, then a resource string, then its
                        // share link; the card is built synchronously on the delivering thread.
                        Presenter.shareTextImage(context, newsModelCurrent.getContent() + context.getString(R.string.text_share_content) + newsModelCurrent.getLink_share(), Presenter.getNewsShareBitmap(context, bitmap, stringSubTitle, newsModelCurrent.getContent(), tagsString, distance));

                        // The data source is closed once the bitmap has been turned into the share
                        // card and handed off.
                        dataSource.close();

                        ((BaseActivity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AnalyticsHelper.sendEvent(context.getClass().getName(), "Sections", "ShareNews");

                                popWnd.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {

                    }
                }, new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                });

            }
        });

        //取消
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });

        // The popup is anchored to the bottom of parentView's window, spanning the full width with
        // wrap-content height.
        popWnd.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        AnalyticsHelper.sendEvent(context.getClass().getName(), "Sections", "ClickButton", "ShowShareWindow");
    }

    /**
     * Returns null when there is no news bitmap. Otherwise it stacks the logo, an optional date
     * subtitle, the news image, an optional tag, the content text, a gray divider, and a footer
     * with globe icon, distance text and a code image. Each text block is laid out in an
     * off-screen TextView, measured, and turned into a bitmap by IOHelper.viewToBitmap before it
     * is drawn.
     */
    public static Bitmap getNewsShareBitmap(Context context, Bitmap newsBitmap, String stringSubTitle, String stringContent, String tagsString, String distance) {
        if (newsBitmap == null) {
            return null;
        } else {
            // Derived sizes: HORIZONTAL_MARGIN is 42 and IMAGE_HEIGHT is 1080 / 1.5 = 720.
            // TITLE_WIDTH is 540, and TITLE_HEIGHT is (int)(540 * 0.14) = 75.
            final int VERTICAL_MARGIN = 25;
            final int HORIZONTAL_MARGIN = 10 * 4 + 2;

            final int RESULT_WIDTH = 1080;
            final int IMAGE_WIDTH = RESULT_WIDTH;
            final int IMAGE_HEIGHT = (int) (IMAGE_WIDTH / 1.5);

            final int TITLE_HEIGHT = (int) ((RESULT_WIDTH / 2) * 0.14);
            final int TITLE_WIDTH = (RESULT_WIDTH / 2);

            final int FOOTER_HEIGHT = 109;

            int tmpHeight;
            Bitmap bitmapSubTitle = null;
            Bitmap bitmapCategory = null;
            Bitmap bitmapContent = null;
            Bitmap bitmapFooterDistance = null;
            Bitmap bitmapFooterCode = null;

            Bitmap bitmapTitle = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_idaily_title);

            int stringSubTitleHeight = 0;
            if (stringSubTitle != null) {
                TextView textViewSubTitle = new TextView(context);
                textViewSubTitle.setTextAppearance(context, R.style.ListText_Title);
                FrameLayout.LayoutParams layoutParamsCate = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsCate.gravity = Gravity.CENTER;
                textViewSubTitle.setLayoutParams(layoutParamsCate);
                textViewSubTitle.setText(stringSubTitle);
                FontHelper.getInstance(context).setTitleFont(textViewSubTitle);
                textViewSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);

                // AT_MOST lets the subtitle wrap within 1080 - 84 = 996 px. An UNSPECIFIED height
                // makes the measured height cover all its lines.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(RESULT_WIDTH - HORIZONTAL_MARGIN * 2, View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textViewSubTitle.measure(widthMeasureSpec, heightMeasureSpec);
                stringSubTitleHeight = textViewSubTitle.getMeasuredHeight();



                // The subtitle bitmap is only as wide as its measured text, which lets it be
                // centered horizontally when drawn.
                bitmapSubTitle = IOHelper.viewToBitmap(textViewSubTitle, textViewSubTitle.getMeasuredWidth(), stringSubTitleHeight);
            }

            //内容
            tmpHeight = RESULT_WIDTH;
            //绘制文字
            TextView textViewContent = new TextView(context);
            FrameLayout.LayoutParams layoutParamsContent = new FrameLayout.LayoutParams(tmpHeight, FrameLayout.LayoutParams.WRAP_CONTENT);
            textViewContent.setLayoutParams(layoutParamsContent);
            textViewContent.setText(stringContent);
            textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
            textViewContent.setTextColor(Color.BLACK);

            // The content wraps at 996 px but is rendered into a 1080-wide bitmap, which is then
            // drawn at x = 42.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(RESULT_WIDTH - HORIZONTAL_MARGIN * 2, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textViewContent.measure(widthMeasureSpec, heightMeasureSpec);
            int contentHeight = textViewContent.getMeasuredHeight();

            bitmapContent = IOHelper.viewToBitmap(textViewContent, RESULT_WIDTH, contentHeight);

            //标签
            tmpHeight = 0;
            if (tagsString != null) {
                //绘制标签
                TextView textViewCate = new TextView(context);
                textViewCate.setTextAppearance(context, R.style.ListText_Category);
                FrameLayout.LayoutParams layoutParamsCate = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                textViewCate.setLayoutParams(layoutParamsCate);
                textViewCate.setText(tagsString);
                textViewCate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);

                // An UNSPECIFIED width keeps the tag on a single line instead of wrapping it.
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(RESULT_WIDTH - HORIZONTAL_MARGIN * 2, View.MeasureSpec.UNSPECIFIED);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textViewCate.measure(widthMeasureSpec, heightMeasureSpec);
                tmpHeight = textViewCate.getMeasuredHeight();


                bitmapCategory = IOHelper.viewToBitmap(textViewCate, RESULT_WIDTH, tmpHeight);
            }


            // The tag height must still be in tmpHeight here and in the position math below; the
            // distance block overwrites it only afterwards. Example: no subtitle, no tag and 300
            // px of content give 75 + 720 + 300 + 109 + 150 = 1354. The drawn content ends at 1029
            // + subtitle + tag + content, which leaves 25 px of white at the bottom.
            final int RESULT_HEIGHT = TITLE_HEIGHT + stringSubTitleHeight + IMAGE_HEIGHT + tmpHeight + contentHeight + FOOTER_HEIGHT + 150;

            Bitmap resultBitmap = Bitmap.createBitmap(RESULT_WIDTH, RESULT_HEIGHT, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(resultBitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(true);//apply antialiasing
            //APPLY white background
            canvas.drawColor(Color.WHITE);

            // The logo is centered: left = (1080 - 540) / 2 = 270, right = 810, spanning y 25 to
            // 100.
            Rect resultTitleRect = new Rect();
            resultTitleRect.left = (RESULT_WIDTH - TITLE_WIDTH) / 2;
            resultTitleRect.right = resultTitleRect.left + TITLE_WIDTH;
            resultTitleRect.top = VERTICAL_MARGIN;
            resultTitleRect.bottom = VERTICAL_MARGIN + TITLE_HEIGHT;

            Rect resultImageRect = new Rect();
            // The subtitle is drawn from y = 100, and the image starts at 75 + subtitle + 50,
            // which leaves a 25 px gap below the subtitle.
            resultImageRect.top = TITLE_HEIGHT + stringSubTitleHeight + 2 * VERTICAL_MARGIN;
            resultImageRect.left = 0;
            resultImageRect.right = IMAGE_WIDTH;
            resultImageRect.bottom = resultImageRect.top + IMAGE_HEIGHT;

            // A null source rect scales the whole bitmap into the destination, so the news image
            // is stretched to 1080×720 whatever its own aspect ratio.
            canvas.drawBitmap(bitmapTitle, null, resultTitleRect, paint);
            if (bitmapSubTitle != null) canvas.drawBitmap(bitmapSubTitle, (RESULT_WIDTH - bitmapSubTitle.getWidth()) / 2, resultTitleRect.bottom, paint);
            canvas.drawBitmap(newsBitmap, null, resultImageRect, paint);
            if (bitmapCategory != null) canvas.drawBitmap(bitmapCategory, HORIZONTAL_MARGIN, resultImageRect.bottom + VERTICAL_MARGIN, paint);
            // The content sits one margin below the image, shifted down by the tag strip's height
            // when there is a tag.
            canvas.drawBitmap(bitmapContent, HORIZONTAL_MARGIN, resultImageRect.bottom + tmpHeight + VERTICAL_MARGIN, paint);

            paint.setColor(Color.GRAY);
            // The gray divider lies two margins below the image plus tag and content; the footer
            // starts one margin (25 px) below the divider.
            canvas.drawLine(HORIZONTAL_MARGIN, resultImageRect.bottom + tmpHeight + bitmapContent.getHeight() + 2 * VERTICAL_MARGIN, RESULT_WIDTH - HORIZONTAL_MARGIN, resultImageRect.bottom + tmpHeight + bitmapContent.getHeight() + 2 * VERTICAL_MARGIN, paint);
            int footerTop = resultImageRect.bottom + tmpHeight + bitmapContent.getHeight() + 3 * VERTICAL_MARGIN;

            final int IMAGE_EARTH_HEIGHT = 70;
            Bitmap iconEarth = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_earth);

            Rect rectEarth = new Rect();
            // The 70 px globe icon is vertically centered in the 109 px footer: (109 - 70) / 2 =
            // 19 px down from footerTop.
            rectEarth.top = footerTop + (FOOTER_HEIGHT - IMAGE_EARTH_HEIGHT) / 2;
            rectEarth.left = HORIZONTAL_MARGIN;
            rectEarth.right = HORIZONTAL_MARGIN + IMAGE_EARTH_HEIGHT;
            rectEarth.bottom = rectEarth.top + IMAGE_EARTH_HEIGHT;

            canvas.drawBitmap(iconEarth, null, rectEarth, paint);

            //Earth Text
            if (distance != null) {
                TextView textViewCate = new TextView(context);
                FrameLayout.LayoutParams layoutParamsCate = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                textViewCate.setLayoutParams(layoutParamsCate);
                textViewCate.setText(distance);
                textViewCate.setTextColor(Color.BLACK);
                textViewCate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38);
                textViewCate.setTypeface(Typeface.DEFAULT_BOLD);

                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(RESULT_WIDTH - HORIZONTAL_MARGIN * 2, View.MeasureSpec.UNSPECIFIED);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textViewCate.measure(widthMeasureSpec, heightMeasureSpec);
                tmpHeight = textViewCate.getMeasuredHeight();


                bitmapFooterDistance = IOHelper.viewToBitmap(textViewCate, RESULT_WIDTH, tmpHeight);

                // The distance text starts at x = 42 + 70 + 20 = 132 and is vertically centered in
                // the footer by its own height.
                if (bitmapFooterDistance != null) canvas.drawBitmap(bitmapFooterDistance, HORIZONTAL_MARGIN + IMAGE_EARTH_HEIGHT + 20, footerTop + (FOOTER_HEIGHT - bitmapFooterDistance.getHeight()) / 2, paint);
            }

            //Code


            bitmapFooterCode = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_code_text);

            // The code image fills a 400×109 box right-aligned at the margin: left = 1080 - 42 -
            // 400 = 638, right = 1038.
            Rect rectCode = new Rect();
            rectCode.top = footerTop;
            rectCode.left = IMAGE_WIDTH - HORIZONTAL_MARGIN - 400;
            rectCode.right = rectCode.left + 400;
            rectCode.bottom = rectCode.top + FOOTER_HEIGHT;

            canvas.drawBitmap(bitmapFooterCode, null, rectCode, paint);



            // Drawing has already copied these pixels into resultBitmap, so the intermediates can
            // be recycled. The caller's newsBitmap is not touched here.
            if (bitmapTitle != null) bitmapTitle.recycle();
            if (bitmapContent != null) bitmapContent.recycle();
            if (bitmapCategory != null) bitmapCategory.recycle();
            if (bitmapFooterDistance != null) bitmapFooterDistance.recycle();
            if (bitmapFooterCode != null) bitmapFooterCode.recycle();


            return resultBitmap;
        }
    }

    /**
     * Clears the pipeline's memory and disk caches.
     */
    public static void clearFrescoCache() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        imagePipeline.clearCaches();
    }

    /**
     * Measures how tall text would be at the given pixel size with a 1.3 line-spacing multiplier,
     * wrapping at screenWidth minus 24 dp. setTextAppearance runs after setTextSize, so a text
     * size defined in the ListText style would replace textSizeInPX.
     */
    public static int getTextViewHeight(Context context, String text, float textSizeInPX, int screenWidth) {
        TextView textViewContent = new TextView(context);
        textViewContent.setText(text);
        textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPX);
        textViewContent.setTextAppearance(context.getApplicationContext(), R.style.ListText);
        textViewContent.setLineSpacing(0, 1.3f);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth - ViewHelper.dp2px(24.0f), View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textViewContent.measure(widthMeasureSpec, heightMeasureSpec);
        return textViewContent.getMeasuredHeight();
    }

    /**
     * Codes 0–4 map to five increasing dimension resources. Any other code gets the same size as
     * code 2.
     */
    public static float getTextSizeByCode(Context context, int sizeCode) {
        switch (sizeCode) {
            case 0: //小号
                return context.getResources().getDimension(R.dimen.text_size_small);
            case 1://中号
                return context.getResources().getDimension(R.dimen.text_size_middle);
            case 2://大号
                return context.getResources().getDimension(R.dimen.text_size_big);
            case 3://特大
                return context.getResources().getDimension(R.dimen.text_size_really_big);
            case 4://超大
                return context.getResources().getDimension(R.dimen.text_size_huage);
            default:
                return context.getResources().getDimension(R.dimen.text_size_big);
        }
    }

    /**
     * The result is a percentage for codes 0–4; for example, code 3 gives 120. Any other code
     * gives 100, the same as code 2.
     */
    public static int getNewsTextZoomByCode(int sizeCode) {
        switch (sizeCode) {
            case 0: //小号
                return 80;
            case 1://中号
                return 90;
            case 2://大号
                return 100;
            case 3://特大
                return 120;
            case 4://超大
                return 130;
            default:
                return 100;
        }
    }

    /**
     * Does nothing when the status bar height is 0. On KitKat and later, the toolbar grows by the
     * status bar height and is padded down by the same amount so its content sits below the bar.
     * On older versions it gets the raw height and no top padding. The layout params object is
     * changed in place.
     */
    public static void setToolbarHeight(Activity context, Toolbar toolbar) {
        final int statusBarHeight = ViewHelper.getStatusBarHeight(context);
        if (statusBarHeight != 0) {
            int statusBarHeightWithKitkat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? statusBarHeight : 0;
            ViewGroup.LayoutParams layoutParamsToolbar = toolbar.getLayoutParams();

            layoutParamsToolbar.height = (int) (context.getResources().getDimension(R.dimen.toolbar_raw_height) + statusBarHeightWithKitkat);
            toolbar.setPadding(0, statusBarHeightWithKitkat, 0, 0);
        }
    }

    /**
     * Looks up a vendor window flag and the window's setExtraFlags(value, mask) method by
     * reflection. Passing the flag as the value sets it, and passing 0 with the same mask clears
     * it. Returns true only when every reflective step succeeds; a null window or any exception,
     * such as the class not existing on the device, returns false.
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Returns true only when there is an active network and its type is Wi-Fi. With no active
     * network, type stays 0, which does not equal TYPE_WIFI, so the result is false.
     */
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        int type = 0;
        if (activeNetInfo != null) type = activeNetInfo.getType();
        return type == ConnectivityManager.TYPE_WIFI;
    }
}
