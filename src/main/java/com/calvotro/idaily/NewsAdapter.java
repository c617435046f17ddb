/*
 * Feeds a RecyclerView of news cards, choosing a layout per item type and binding whichever
 * optional views that layout contains. setDataList first marks the first category "6" item of each
 * archive day as a big-title header (type 101) and stores the list, then refreshes once favorite
 * info has loaded. onCreateViewHolder maps types to layouts, and onBindViewHolder fills text,
 * covers, cache icon, related list, album strip, web content and click handlers, with a null check
 * before each view. The static openLink, getSelectedAlbumIndex and getCoverUrl are shared with the
 * album click listeners, which keep the selected flag on album thumbnails that these helpers read
 * back.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.clover_cloud.models.CSFavInfoModel;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.OnNewsResponseListener;
import com.calvotro.idaily.ui.activity.BigImageActivity;
import com.calvotro.idaily.ui.activity.MoreActivity;
import com.calvotro.idaily.ui.activity.RelatedContentActivity;
import com.calvotro.idaily.ui.activity.RelatedListActivity;
import com.calvotro.idaily.ui.activity.TagListActivity;
import com.calvotro.idaily.ui.activity.WebViewActivity;
import com.calvotro.idaily.ui.utils.FontHelper;
import com.calvotro.idaily.ui.views.CSFixedLineHeightTextView;
import com.calvotro.idaily.ui.views.DefaultImageView;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class NewsAdapter extends RecyclerView.Adapter {

    /**
     * Used only to inflate album thumbnails; every other layout goes through
     * LayoutInflater.from(context).
     */
    public LayoutInflater inflater;
    /**
     * Null until setDataList is called; getItemViewType, getItemCount, onCreateViewHolder and
     * onBindViewHolder each treat null as no data.
     */
    public List<NewsModel> newsList;
    public Context context;
    /**
     * Taken from Fresco on the first non-wifi bind that needs a disk-cache check, then reused by
     * later binds and by the prefetch click handlers.
     */
    public ImagePipeline imagePipeline;
    /**
     * Guid and wall-clock time in ms of the last bind that sent tracking requests; together they
     * throttle repeat sends when the same card is rebound.
     */
    public int lastGuid = 0;
    public long lastTrackTime = 0;

    /**
     * The context is also cast to Activity for sharing and favorites and to BaseActivity for the
     * full-screen image, so it must be such an activity.
     */
    public NewsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Changes item types in place, stores the list and returns this at once for chaining.
     * notifyDataSetChanged is only called from onLoaded, after FavoriteManager has the favorite
     * info for the list's guids; if loading fails, nothing here refreshes the rows.
     */
    public NewsAdapter setDataList(List<NewsModel> dataList) {
        CommonUtils.log("setDataList start: ");
        if (dataList != null) {
            long lastTimestamp = 0;

            for (NewsModel model : dataList) {

                // A header with a formatted date is made only when a category "6" item's archive
                // timestamp differs from the previous category "6" item's. E.g. timestamps 300,
                // 300, 400 make the first and third headers. Other categories keep their type and
                // leave lastTimestamp untouched, and a first item with timestamp 0 gets no header
                // because lastTimestamp starts at 0.
                if (model.getCat() != null
                        && model.getCat().equals("6")
                        && model.getArchive_timestamp() != lastTimestamp) {
                    model.setType(101);

                    long timestamp = model.getArchive_timestamp();
                    Calendar calendar = Calendar.getInstance();
                    // Archive timestamps are in seconds while Calendar takes milliseconds, hence
                    // the factor of 1000.
                    calendar.setTimeInMillis(timestamp * 1000);
                    model.setBigTitle(CommonUtils.formatDate(calendar, 6));
                    lastTimestamp = model.getArchive_timestamp();
                }
            }
        }

        this.newsList = dataList;
        FavoriteManager.getInstance(context).loadFavInfo(NewsListConverter.toGuidList(dataList), new FavoriteManager.FavoriteCallback() {
            @Override
            public void onLoaded(Map<String, CSFavInfoModel> infoMap) {
                CommonUtils.log("setDataList mid: ");
                CommonUtils.bindFavInfo(context, newsList, infoMap);
                NewsAdapter.this.notifyDataSetChanged();
                CommonUtils.log("setDataList end: ");
            }

            @Override
            public void onFailed() {
            }
        });
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's own type, so onCreateViewHolder needs a case for every type
        // the data can carry.
        if (newsList != null) {
            NewsModel model = newsList.get(position);

            return model.getType();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        if (newsList != null) {
            return newsList.size();
        } else {
            return 0;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (newsList == null) return null;
        View itemView;
        // Types 3 and 5 share one layout. Any other type gets a bare View whose holder has every
        // field null, so binding it changes nothing.
        switch (type) {
            case 1:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_news_content, parent, false);
                break;
            case 3:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_news_related, parent, false);
                break;
            case 5:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_news_related, parent, false);
                break;
            case 6:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_news_week, parent, false);
                break;
            case 101:
                // Header rows set the title font once here rather than on every bind.
                itemView = LayoutInflater.from(context).inflate(R.layout.item_news_content_big_title, parent, false);
                TextView bigTitleView = itemView.findViewById(R.id.big_title);
                if (bigTitleView != null) {
                    FontHelper.getInstance(context).setTitleFont(bigTitleView);
                }
                break;
            default:
                itemView = new View(context);
        }

        itemView.setBackgroundResource(R.color.news_item_background);

        NewsViewHolder holder = new NewsViewHolder(itemView);
        // Each cover gets its own hierarchy with no fade, a loading drawable as progress image and
        // a color placeholder. It is built once per holder, so binds only change the controller.
        if (holder.coverImage != null && holder.coverImage.getHierarchy() != null) {
            Drawable progressBarDrawable = context.getResources().getDrawable(R.drawable.image_loading);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(0)
                    .setProgressBarImage(progressBarDrawable)
                    .setPlaceholderImage(R.color.news_placeholder)
                    .build();
            holder.coverImage.setHierarchy(hierarchy);
        }

        if (holder.contentWebView != null) {
            // JavaScript is on so page scripts can reach ImageJsBridge, which is exposed under the
            // name "imagelistner" and must be called by exactly that name.
            holder.contentWebView.getSettings().setJavaScriptEnabled(true);
            holder.contentWebView.addJavascriptInterface(new ImageJsBridge(context), "imagelistner");
            ArticleWebViewClient contentWebViewClient = new ArticleWebViewClient(context);
            contentWebViewClient.pageListener = new ArticleWebViewClient.PageListener() {
            };
            holder.contentWebView.setWebViewClient(contentWebViewClient);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        NewsViewHolder holder = (NewsViewHolder) viewHolder;
        if (holder == null) return;

        if (newsList == null) {
            return;
        }
        final NewsViewHolder finalHolder = holder;
        final NewsModel model = newsList.get(position);
        if (finalHolder.title != null) {
            // Caption-title items show the title in the subtitle view and hide the title;
            // otherwise the title shows and the subtitle hides. A caption_subtitle, checked
            // afterwards, overrides the subtitle text and makes it visible in either case.
            if (model.getUi_sets() != null && model.getUi_sets().getIs_caption_title() == 1) {
                finalHolder.title.setVisibility(View.GONE);
                if (finalHolder.subtitle != null) {
                    finalHolder.subtitle.setVisibility(View.VISIBLE);
                    finalHolder.subtitle.setText(model.getTitle());
                }
            } else {
                finalHolder.title.setVisibility(View.VISIBLE);
                finalHolder.title.setText(model.getTitle());
                if (finalHolder.subtitle != null) {
                    finalHolder.subtitle.setVisibility(View.GONE);
                }
            }
            if (model.getUi_sets() != null && model.getUi_sets().getCaption_subtitle() != null) {
                if (finalHolder.subtitle != null) {
                    finalHolder.subtitle.setVisibility(View.VISIBLE);
                    finalHolder.subtitle.setText(model.getUi_sets().getCaption_subtitle());
                }
            }

            // Tracking sits inside the title block, so it only fires for layouts that have a title
            // view.
            if (model.getTrack_urls() != null) {
                // A different guid always sends. The same guid sends again only after 10000 ms,
                // and the time is updated only when a send happens. E.g. guid 7 bound at 0 ms
                // sends, rebound at 4000 ms is skipped, and rebound at 12000 ms sends.
                if (lastGuid != model.getGuid() || System.currentTimeMillis() - lastTrackTime > 10000) {
                    lastTrackTime = System.currentTimeMillis();
                    lastGuid = model.getGuid();
                    List<String> urls = model.getTrack_urls();
                    for (String url : urls) {
                        CommonUtils.logTrack(NewsAdapter.class.getName(), "APP", "TRACK", url);
                        // The URL is logged before {timestamp} is replaced with the current time
                        // in ms, so the log shows the template.
                        url = url.replace("{timestamp}", String.valueOf(System.currentTimeMillis()));
                        ApiClient apiClient = ApiClient.getInstance(context);
                        // lazily create the tracking client
                        if (apiClient.retrofit == null) {
                            // Built on first use and stored on the shared ApiClient with a Gson
                            // converter added to the builder's list; the TrackService below is
                            // created from it once and reused by every later send.
                            retrofit2.Retrofit.Builder builder = apiClient.newRetrofitBuilder();
                            retrofit2.converter.gson.GsonConverterFactory converterFactory = retrofit2.converter.gson.GsonConverterFactory.create();
                            List<retrofit2.Converter.Factory> converterFactories = builder.converterFactories();
                            java.util.Objects.requireNonNull(converterFactory, "factory == null");
                            converterFactories.add(converterFactory);
                            builder.baseUrl("https://track-cdn.example");
                            apiClient.retrofit = builder.build();
                        }
                        if (apiClient.trackService == null) {
                            apiClient.trackService = apiClient.retrofit.create(TrackService.class);
                        }
                        // Each request runs asynchronously through enqueue, with TrackCallback
                        // taking the response, so binding never waits on the network.
                        apiClient.trackService.track(url).enqueue(new TrackCallback(apiClient));
                    }
                }
            }
        }


        if (finalHolder.tagView != null) {
            if (model.getTags() != null && model.getTags().size() > 0) {
                // Only the first tag is shown. When the item allows it, a tap opens that tag's
                // list; otherwise the tag just has clickable turned off.
                NewsModel.TagsEntity tag = model.getTags().get(0);
                finalHolder.tagView.setText(tag.getName());
                finalHolder.tagView.setVisibility(View.VISIBLE);
                if (model.isTagClickable()) {
                    finalHolder.tagView.setClickable(true);
                    ViewHelper.setOnClickListenerWithoutDuplicate(finalHolder.tagView, view -> {
                        TagListActivity.start(context, tag.getId(), tag.getName());
                    });
                } else {
                    finalHolder.tagView.setClickable(false);
                }
            } else {
                finalHolder.tagView.setVisibility(View.GONE);
            }
        }

        if (finalHolder.bigTitle != null) {
            finalHolder.bigTitle.setText(model.getBigTitle());
        }

        if (finalHolder.summary != null) {
            // Min height is reset to 0 before the album block may raise it, so a recycled holder
            // does not keep another card's height.
            finalHolder.summary.setMinHeight(0);
            // The font size comes from the user's setting on every bind, through getTextSize.
            finalHolder.summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context));
            finalHolder.summary.setCustomText(model.getContent());
        }
        if (finalHolder.bannerTitle != null) {
            // The banner title appears only for banners that carry an inside website title.
            if (model.getIs_banner() == 1 &&
                    model.getWebsite_title_inside() != null) {
                finalHolder.bannerTitle.setVisibility(View.VISIBLE);
                finalHolder.bannerTitle.setText(model.getWebsite_title_inside());
            } else {
                finalHolder.bannerTitle.setVisibility(View.GONE);
            }
        }

        // Both like views mirror isLiked, following whatever favorite state the model holds at
        // bind time.
        if (finalHolder.likeButton != null) {
            if (finalHolder.likeIcon != null) {
                finalHolder.likeIcon.setSelected(model.isLiked());
            }
            finalHolder.likeButton.setSelected(model.isLiked());
        }
        if (finalHolder.favCount != null) {
            if (model.getFavNum() != null) {
                finalHolder.favCount.setVisibility(View.VISIBLE);
                finalHolder.favCount.setText(model.getFavNum());
            } else {
                finalHolder.favCount.setVisibility(View.GONE);
            }
        }
        if (finalHolder.websiteTitle != null) {
            // Banners show the website title. Other items prefer the ui_sets website title and
            // otherwise show a fixed label, a line break and the distance text that CommonUtils
            // derives from the item's latitude and longitude.
            if (model.getIs_banner() == 1) {
                finalHolder.websiteTitle.setText(model.getWebsite_title());
            } else {
                String text;
                if (model.getUi_sets() != null && model.getUi_sets().getWebsite_title() != null) {
                    text = model.getUi_sets().getWebsite_title();
                } else {
                    text = "距离我" + "\n" + CommonUtils.getDistanceText(context, model.getLatitude(), model.getLongitude());
                }
                finalHolder.websiteTitle.setText(text);
            }
        }
        if (finalHolder.newsCount != null) {
            // Banners hide the count. For other items, the badge background shows whether this
            // guid was opened before. That flag is read from the preferences file the card click
            // writes, and an unknown guid reads as false.
            if (model.getIs_banner() == 1) {
                finalHolder.newsCount.setVisibility(View.GONE);
                finalHolder.newsCount.setBackgroundResource(R.drawable.bg_count_clicked);
            } else {
                SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_NEWS_CHECKED", Context.MODE_PRIVATE);
                finalHolder.newsCount.setVisibility(View.VISIBLE);

                finalHolder.newsCount.setText(model.getNews_count() + " 新闻");

                boolean checked = sharedPreferences.getBoolean(String.valueOf(model.getGuid()), false);

                if (!checked) {
                    finalHolder.newsCount.setBackgroundResource(R.drawable.bg_count);
                } else {
                    finalHolder.newsCount.setBackgroundResource(R.drawable.bg_count_clicked);
                }
            }

        }

        if (finalHolder.linkIcon != null) {
            String link = model.getLink_website();
            if (link != null) {
                finalHolder.linkIcon.setImageResource(R.drawable.ic_earth);
            } else {
                finalHolder.linkIcon.setImageResource(R.drawable.ic_earth);
            }
        }
        // Banners use the square cover at 1:1 when they have one and fall back to landscape at
        // 3:2; all other items use landscape at 3:2. With no URL the cover is hidden.
        if (finalHolder.coverImage != null) {
            String imageUrl = null;
            if (model.getIs_banner() == 1) {
                finalHolder.coverImage.setAspectRatio(1);
                if (model.getCover_sq() == null) {
                    finalHolder.coverImage.setAspectRatio((float) (3.0 / 2));
                    imageUrl = model.getCover_landscape();
                } else {
                    imageUrl = model.getCover_sq();
                }

            } else {
                finalHolder.coverImage.setAspectRatio((float) (3.0 / 2));
                imageUrl = model.getCover_landscape();
            }

            if (imageUrl == null) {
                finalHolder.coverImage.setVisibility(View.GONE);
            } else {
                finalHolder.coverImage.setVisibility(View.VISIBLE);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imageUrl)
                        .setTapToRetryEnabled(true).build();
                // The controller is replaced only when the request differs, so rebinding the same
                // item neither reloads nor flashes the image.
                if (finalHolder.coverImage.getController() == null ||
                        !finalHolder.coverImage.getController().isSameImageRequest(controller)) {
                    finalHolder.coverImage.setController(controller);
                }
            }

            // Opens the item's link when it has one, else its HD cover full screen; album
            // thumbnail clicks later replace this listener with AlbumCoverClickListener.
            finalHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getLink_website() != null) {
                        openLink(NewsAdapter.this, model);
                    } else {
                        String url = model.getCover_landscape_hd();
                        BigImageActivity.start(((BaseActivity) context), url);
                    }
                }
            });
        }

        if (finalHolder.cacheIcon != null) {
            // The download icon is only for category "6" items with an HD cover. On wifi it stays
            // hidden; otherwise the cover stops responding to taps until the HD image is known to
            // be on disk.
            if ("6".equals(model.getCat()) && model.getCover_landscape_hd() != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = cm.getActiveNetworkInfo();
                boolean isWifi = net != null && net.getType() == ConnectivityManager.TYPE_WIFI;

                if (isWifi) {
                    finalHolder.cacheIcon.setVisibility(View.GONE);
                } else {
                    if (imagePipeline == null) imagePipeline = Fresco.getImagePipeline();

                    // coverImage is used unchecked here, so any layout with a cache icon must also
                    // contain a cover.
                    finalHolder.coverImage.setClickable(false);
                    // The answer is delivered on the main-thread executor, so the callbacks can
                    // touch views directly.
                    imagePipeline.isInDiskCache(Uri.parse(model.getCover_landscape_hd()))
                            .subscribe(new BaseDataSubscriber<Boolean>() {
                                @Override
                                protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                                    // Only the finished result counts: if the image is missing
                                    // from disk the download icon shows, and if it is present the
                                    // icon hides and the cover becomes tappable again.
                                    if (!dataSource.isFinished()) {
                                        return;
                                    }
                                    if (dataSource.getResult() == false) {
                                        finalHolder.cacheIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        finalHolder.cacheIcon.setVisibility(View.GONE);
                                        finalHolder.coverImage.setClickable(true);
                                    }
                                }

                                @Override
                                protected void onFailureImpl(DataSource<Boolean> dataSource) {
                                    // A failed check is handled like a hit: the icon is hidden and
                                    // the cover is tappable.
                                    finalHolder.cacheIcon.setVisibility(View.GONE);
                                    finalHolder.coverImage.setClickable(true);
                                }
                            }, CSThreadpoolExecutorHelper.getMainThreadInstance());

                    finalHolder.cacheIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageRequest imageRequest = ImageRequest.fromUri(model.getCover_landscape_hd());
                            // Fetches the HD image into the disk cache without decoding it. Its
                            // subscriber runs on whichever thread delivers the result, so the view
                            // changes are posted to the main thread.
                            DataSource<Void> dataSource = imagePipeline.prefetchToDiskCache(imageRequest, null);

                            dataSource.subscribe(new BaseDataSubscriber<Void>() {
                                                     @Override
                                                     protected void onNewResultImpl(DataSource<Void> dataSource) {
                                                         if (!dataSource.isFinished()) {
                                                             return;
                                                         }
                                                         CSThreadpoolExecutorHelper.getMainThreadInstance().execute(() -> {
                                                             finalHolder.cacheIcon.setVisibility(View.GONE);
                                                             finalHolder.coverImage.setClickable(true);
                                                         });
                                                     }

                                                     @Override
                                                     protected void onFailureImpl(DataSource<Void> dataSource) {
                                                     }
                                                 },
                                    CallerThreadExecutor.getInstance());
                        }
                    });
                }
            } else {
                // Outside that case the cover is always tappable and the icon hidden, undoing any
                // state left from a recycled holder.
                finalHolder.coverImage.setClickable(true);
                finalHolder.cacheIcon.setVisibility(View.GONE);
            }
        }

        if (finalHolder.relatedContainer != null) {
            // The container is rebuilt on every bind: it is cleared, given a header with the
            // pubdate, then filled when loadRelatedNews answers.
            finalHolder.relatedContainer.removeAllViews();
            // Inflated with no parent, so the header's root layout params from XML are dropped and
            // the container's defaults apply.
            View header = LayoutInflater.from(context).inflate(R.layout.include_week_header, null, false);
            TextView headerCoverView = header.findViewById(R.id.big_title);
            TextView dateView = header.findViewById(R.id.title);
            if (headerCoverView != null) {
                FontHelper.getInstance(context).setTitleFont(headerCoverView);
            }
            dateView.setText(model.getPubdate());
            finalHolder.relatedContainer.addView(header);
            CommonUtils.loadRelatedNews(context, String.valueOf(model.getGuid()), new OnNewsResponseListener() {
                @Override
                public void onResponse(final List<NewsModel> list) {
                    // A reply to an earlier bind of this holder is dropped: its header is no longer shown.
                    if (list != null && list.size() > 0 && finalHolder.relatedContainer.getChildAt(0) == header) {
                        int index = 0;
                        for (final NewsModel news : list) {
                            View view;
                            DefaultImageView cover;
                            String url;
                            // Focus entries use the large layout with a 3:2 landscape cover; the
                            // rest use the normal layout with the thumbnail cover.
                            if (news.getIs_focus() == 1) {
                                view = LayoutInflater.from(NewsAdapter.this.context).inflate(R.layout.item_week_focus, null, false);
                                cover = view.findViewById(R.id.cover);
                                cover.setAspectRatio((float) (3.0 / 2));
                                url = news.getCover_landscape();
                            } else {
                                view = LayoutInflater.from(NewsAdapter.this.context).inflate(R.layout.item_week_normal, null, false);
                                cover = view.findViewById(R.id.cover);
                                url = news.getCover_thumb();
                            }

                            cover.setImageURI(url);
                            TextView titleTextView = view.findViewById(R.id.title);
                            TextView summary = view.findViewById(R.id.related_summary);
                            TextView website = view.findViewById(R.id.website);
                            if (titleTextView != null) {
                                titleTextView.setText(news.getTitle());
                            }
                            if (summary != null) {
                                summary.setText(news.getSummary());
                            }
                            if (website != null) {
                                website.setText(news.getSource());
                            }

                            // The index counts entries in list order, not container children, so
                            // the header does not shift it; the click opens RelatedContentActivity
                            // on this entry within the whole list.
                            final int selectedIndex = index;
                            view.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    RelatedContentActivity.start(NewsAdapter.this.context, list, selectedIndex);
                                }
                            });
                            finalHolder.relatedContainer.addView(view);
                            index++;
                        }
                    }
                }
            });
        }


        if (finalHolder.storeButton != null) {
            // Shown only when ui_sets asks for the compact store button. The click opens the
            // related list for the album entry currently selected, passing both its thumbnail and
            // its landscape cover.
            if (model.getUi_sets() != null
                    && model.getUi_sets().getIs_store_compact() == 1) {
                finalHolder.storeButton.setVisibility(View.VISIBLE);
                finalHolder.storeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int selectedIndex = getSelectedAlbumIndex(NewsAdapter.this, finalHolder, model);
                        RelatedListActivity.start(context, model, model.getTitle(),
                                getCoverUrl(NewsAdapter.this, finalHolder, model, true),
                                getCoverUrl(NewsAdapter.this, finalHolder, model, false), selectedIndex);
                    }
                });
            } else {
                finalHolder.storeButton.setVisibility(View.GONE);
            }
        }

        if (finalHolder.shareButton != null) {
            finalHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the selected album entry's landscape cover and index, falling back to
                    // the item's own cover when no entry is selected.
                    String coverUrl = getCoverUrl(NewsAdapter.this, finalHolder, model, false);
                    int selectedIndex = getSelectedAlbumIndex(NewsAdapter.this, finalHolder, model);
                    CommonUtils.share((Activity) context, null, v, coverUrl, model, selectedIndex);
                }
            });
        }

        if (finalHolder.moreButton != null) {
            ViewHelper.setOnClickListenerWithoutDuplicate(finalHolder.moreButton, view -> {
                MoreActivity.start(context);
            });
        }

        if (finalHolder.favButton != null) {
            // Hidden when ui_sets disables favorites; otherwise a tap hands this model and
            // likeButton to CommonUtils.toggleFavorite.
            if (model.getUi_sets() != null && model.getUi_sets().getDisable_fav() == 1) {
                finalHolder.favButton.setVisibility(View.GONE);
            } else {
                ViewHelper.setOnClickListenerWithoutDuplicate(finalHolder.favButton, view -> {
                    CommonUtils.toggleFavorite((Activity) context, null, finalHolder.likeButton, model);
                });
                finalHolder.favButton.setVisibility(View.VISIBLE);
            }
        }

        // The article page is assembled from entry.html in assets, with entry.css inlined at
        // %added_styles% and this item's fields placed in the other placeholders.
        if (finalHolder.contentWebView != null) {
            String htmlModel = null;
            // A read error is swallowed and leaves htmlModel null, in which case no placeholder is
            // replaced.
            try {
                InputStream in = context.getAssets().open("entry.html");
                int size = in.available();
                byte[] buffer = new byte[size];
                in.read(buffer);
                in.close();
                htmlModel = new String(buffer);
            } catch (IOException ex) {
            }

            String addedStyles = null;
            try {
                InputStream in = context.getAssets().open("entry.css");
                int size = in.available();
                byte[] buffer = new byte[size];
                in.read(buffer);
                in.close();
                addedStyles = new String(buffer);
            } catch (IOException ex) {
            }

            if (htmlModel != null) {

                if (addedStyles != null) {
                    htmlModel = htmlModel.replace("%added_styles%", addedStyles);
                }

                // Source, title, pubdate and author are HTML-escaped, while content goes in raw so
                // its markup renders as HTML, and null fields become empty strings. %font_size%
                // always gets the same class; the reading size is set through text zoom below.
                htmlModel = htmlModel
                        .replace("%font_size%", "font_size_1")
                        .replace("%content%", model.getContent() != null ? model.getContent() : "")
                        .replace("%source%", model.getSource() != null ? TextUtils.htmlEncode(model.getSource()) : "")
                        .replace("%title%", model.getTitle() != null ? TextUtils.htmlEncode(model.getTitle()) : "")
                        .replace("%pubdate%", model.getPubdate() != null ? TextUtils.htmlEncode(model.getPubdate()) : "")
                        .replace("%author%", model.getAuthor() != null ? TextUtils.htmlEncode(model.getAuthor()) : "");
            }

            WebSettings wsetting = finalHolder.contentWebView.getSettings();

            // Maps the zoom setting to a percentage: 0 gives 80, 1 gives 90, 3 gives 120, 4 gives
            // 130, and 2 or anything else gives 100.
            int zoom = AppLaunchState.getTextZoomState(context);
            switch (zoom) {
                case 0:
                    wsetting.setTextZoom(80);
                    break;
                case 1:
                    wsetting.setTextZoom(90);
                    break;
                case 3:
                    wsetting.setTextZoom(120);
                    break;
                case 4:
                    wsetting.setTextZoom(130);
                    break;
                default:
                    wsetting.setTextZoom(100);
                    break;
            }

            finalHolder.contentWebView.loadDataWithBaseURL(null, htmlModel, "text/html", "utf-8", null);
        }

        if (finalHolder.itemRoot != null) {
            // Banners with a link open it; everything else opens the related list for the selected
            // album entry. Either way the guid is stored as checked and the badge switches to the
            // clicked background at once, without waiting for a rebind.
            finalHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getIs_banner() == 1
                            && model.getLink_website() != null) {
                        openLink(NewsAdapter.this, model);
                    } else {
                        int selectedIndex = getSelectedAlbumIndex(NewsAdapter.this, finalHolder, model);
                        RelatedListActivity.start(context, model, model.getTitle(),
                                getCoverUrl(NewsAdapter.this, finalHolder, model, true),
                                getCoverUrl(NewsAdapter.this, finalHolder, model, false), selectedIndex);
                    }
                    SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_NEWS_CHECKED", Context.MODE_PRIVATE);
                    sharedPreferences.edit().
                            putBoolean(String.valueOf(model.getGuid()), true).apply();
                    if (finalHolder.newsCount != null) {
                        finalHolder.newsCount.setBackgroundResource(R.drawable.bg_count_clicked);
                    }
                }
            });
        }

        // The strip holds one thumbnail for the item itself followed by one per album entry, so
        // child j is the item when j is 0 and album entry j − 1 otherwise. getSelectedAlbumIndex
        // and getCoverUrl depend on that order.
        if (finalHolder.albumContainer != null) {

            if (model.getAlbum_count() <= 0) {
                finalHolder.albumContainer.setVisibility(View.GONE);
            } else {
                finalHolder.albumContainer.removeAllViews();
                finalHolder.albumContainer.setVisibility(View.VISIBLE);
                // Zero width with equal weight splits the row evenly between the thumbnails.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                List<NewsModel> albumModels = model.getAlbum();
                int maxHeight = 0;
                if (albumModels != null && albumModels.size() > 0) {
                    // Runs album size + 1 times: an album of 2 gives three thumbnails, for the
                    // item, album[0] and album[1].
                    for (int i = 0; i < albumModels.size() + 1; i++) {
                        View itemView = inflater.inflate(R.layout.include_simple_image_with_indicator, null);
                        DefaultImageView thumbView = itemView.findViewById(R.id.cover);
                        ImageView checkIcon = itemView.findViewById(R.id.icon_check);
                        thumbView.setAspectRatio((float) (3.0 / 2));
                        NewsModel albumModel;
                        if (i == 0) {
                            albumModel = model;
                        } else {
                            albumModel = albumModels.get(i - 1);
                        }
                        // measure the height of the text at the current text size
                        String content = albumModel.getContent();
                        // summary is read unchecked, so a layout with an album strip must also
                        // have one. Each entry's text is laid out off screen at screen width minus
                        // 24 dp. The tallest height becomes the summary's min height, so switching
                        // entries does not resize the card.
                        float textSize = finalHolder.summary.getTextSize();
                        int screenWidth = ViewHelper.getScreenWidth(context);
                        CSFixedLineHeightTextView measureView = new CSFixedLineHeightTextView(context);
                        measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        measureView.setCustomText(content);
                        measureView.setTextAppearance(context.getApplicationContext(), R.style.ListText);
                        measureView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth - ViewHelper.dp2px(24.0F),
                                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int height = measureView.getMeasuredHeight();
                        if (height > maxHeight) {
                            maxHeight = height;
                        }
                        thumbView.setImageURI(albumModel.getCover_thumb());
                        // The first thumbnail starts checked, matching the summary and cover just
                        // bound from the item itself.
                        if (i == 0) {
                            checkIcon.setVisibility(View.VISIBLE);
                        } else {
                            checkIcon.setVisibility(View.GONE);
                        }
                        // Each listener gets the entry, the card's own model, its thumbnail view
                        // and its check icon, so a tap can swap the summary and cover and move the
                        // check mark.
                        thumbView.setOnClickListener(new AlbumClickListener(NewsAdapter.this, finalHolder, albumModel, model, itemView, checkIcon));
                        finalHolder.albumContainer.addView(itemView, params);
                    }
                }

                // A height of 0 leaves the min height at the 0 set in the summary block.
                if (maxHeight <= 0) {
                    return;
                } else {
                    finalHolder.summary.setMinHeight(maxHeight);
                }

            }
        } else if (finalHolder.summary != null) {
            finalHolder.summary.setMinHeight(0);
        }
    }

    // text size in pixels for the font size setting
    private static float getTextSize(Context context) {
        // Setting 2 and any unknown value fall back to text_size_big, matching the zoom mapping
        // used for web content.
        int fontSize = AppLaunchState.getFontSizeState(context);
        Resources resources = context.getResources();
        switch (fontSize) {
            case 0:
                return resources.getDimension(R.dimen.text_size_small);
            case 1:
                return resources.getDimension(R.dimen.text_size_middle);
            case 3:
                return resources.getDimension(R.dimen.text_size_really_big);
            case 4:
                return resources.getDimension(R.dimen.text_size_huge);
            default:
                return resources.getDimension(R.dimen.text_size_big);
        }
    }

    /**
     * Ignores a null model. Any type other than 99, including 0, opens the link inside
     * WebViewActivity. The external branch starts a browsable VIEW intent from the adapter's
     * context; callers check that the link is not null first.
     */
    public static void openLink(NewsAdapter adapter, NewsModel model) {
        if (model != null) {
            int linkWebsiteType = model.getLink_website_type();
            String linkWebsite = model.getLink_website();
            // type 99 opens the link in an external browser
            if (linkWebsiteType != 99) {
                WebViewActivity.start(adapter.context, linkWebsite);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(linkWebsite));
                adapter.context.startActivity(intent);
            }
        }
    }

    /**
     * Returns the index of the first selected child in the album strip, counting the item itself
     * as 0, so selecting the second album entry gives 2. With no strip, a single child, no album
     * or nothing selected the result is 0, which also stands for the item itself.
     */
    public static int getSelectedAlbumIndex(NewsAdapter adapter, NewsViewHolder holder, final NewsModel model) {
        int selectedIndex = 0;
        if (holder.albumContainer != null && holder.albumContainer.getChildCount() > 1
                && model.getAlbum() != null) {
            for (int j = 0; j < holder.albumContainer.getChildCount(); j++) {
                View albumItem = holder.albumContainer.getChildAt(j);
                if (albumItem.isSelected()) {
                    selectedIndex = j;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    /**
     * Finds the selected child the same way as getSelectedAlbumIndex and returns its thumbnail or
     * landscape cover according to isThumb; child 0 is the item and child j is album entry j − 1.
     * E.g. selected child 2 with isThumb false gives album[1]'s landscape cover. With no strip, no
     * selection or a null entry it falls back to the item's own cover.
     */
    public static String getCoverUrl(NewsAdapter adapter, NewsViewHolder holder, final NewsModel model, boolean isThumb) {
        String cover_landscape = null;
        if (holder.albumContainer != null
                && holder.albumContainer.getChildCount() > 1
                && model.getAlbum() != null) {
            for (int j = 0; j < holder.albumContainer.getChildCount(); j++) {
                View albumItem = holder.albumContainer.getChildAt(j);
                if (albumItem.isSelected()) {
                    if (j == 0) {
                        if (isThumb) {
                            cover_landscape = model.getCover_thumb();
                        } else {
                            cover_landscape = model.getCover_landscape();
                        }
                    } else {
                        NewsModel albumModel = model.getAlbum().get(j - 1);
                        if (albumModel != null) {
                            if (isThumb) {
                                cover_landscape = albumModel.getCover_thumb();
                            } else {
                                cover_landscape = albumModel.getCover_landscape();
                            }
                        }
                    }
                    break;
                }
            }
        }
        if (cover_landscape == null) {
            if (isThumb) {
                cover_landscape = model.getCover_thumb();
            } else {
                cover_landscape = model.getCover_landscape();
            }
        }
        return cover_landscape;
    }


    /**
     * Looks up every known id in whatever layout it is given. Views the layout lacks stay null,
     * and onBindViewHolder tests for that before each block. As an inner class, each holder keeps
     * a reference to its adapter.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView bigTitle;
        public TextView tagView;
        public TextView bannerTitle;
        public TextView favCount;
        public CSFixedLineHeightTextView summary;
        public TextView websiteTitle;
        public TextView newsCount;
        public DefaultImageView coverImage;
        public ImageView cacheIcon;
        public ImageView linkIcon;
        public ImageView likeButton;
        public ImageView likeIcon;

        public LinearLayout relatedContainer;

        public LinearLayout albumContainer;

        public WebView contentWebView;
        public View itemRoot;

        public View shareButton;
        public View storeButton;
        public View moreButton;
        public View favButton;

        public NewsViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            // Several fields differ from their ids, e.g. subtitle is expand_title, tagView is
            // inline_title and favButton is heart, so search by id when editing a layout.
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.expand_title);
            bigTitle = itemView.findViewById(R.id.big_title);
            tagView = itemView.findViewById(R.id.inline_title);
            bannerTitle = itemView.findViewById(R.id.title_views);
            favCount = itemView.findViewById(R.id.fav_count);
            summary = itemView.findViewById(R.id.summary);
            websiteTitle = itemView.findViewById(R.id.website_title);
            newsCount = itemView.findViewById(R.id.news_count);
            coverImage = itemView.findViewById(R.id.cover);
            linkIcon = itemView.findViewById(R.id.icon_link);
            cacheIcon = itemView.findViewById(R.id.icon_download);
            likeButton = itemView.findViewById(R.id.icon_like);

            likeIcon = itemView.findViewById(R.id.icon_like_big_right_bottom);

            relatedContainer = itemView.findViewById(R.id.related_container);
            albumContainer = itemView.findViewById(R.id.album_container);
            contentWebView = itemView.findViewById(R.id.content);
            itemRoot = itemView.findViewById(R.id.item_root);

            shareButton = itemView.findViewById(R.id.share);
            storeButton = itemView.findViewById(R.id.store);
            moreButton = itemView.findViewById(R.id.more);
            favButton = itemView.findViewById(R.id.heart);

        }
    }

}
