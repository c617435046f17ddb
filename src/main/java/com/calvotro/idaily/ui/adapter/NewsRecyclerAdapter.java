/*
 * Binds a list of NewsModel items into RecyclerView rows, choosing a layout by each item's type
 * and then filling whichever known views that layout contains. onCreateViewHolder inflates the
 * layout and looks up every view id once. Views missing from a layout stay null, and
 * onBindViewHolder checks each one before use, so a single binding routine serves every row kind.
 * Binding loads images through Fresco, sends tracking URLs, fetches related news and fills an HTML
 * template from assets for web rows. The album strip's selected child is state shared between
 * binding, its click handlers and the getCoverUri and getSelectedIndex helpers.
 */
package com.calvotro.idaily.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.idaily.R;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.OnRelatedResponse;
import com.calvotro.idaily.net.NetController;
import com.calvotro.idaily.presenter.Presenter;
import com.calvotro.idaily.ui.activity.BaseActivity;
import com.calvotro.idaily.ui.activity.BigImageActivity;
import com.calvotro.idaily.ui.activity.MoreActivity;
import com.calvotro.idaily.ui.activity.RelatedContentActivity;
import com.calvotro.idaily.ui.activity.RelatedListActivity;
import com.calvotro.idaily.ui.activity.WebViewActivity;
import com.calvotro.idaily.ui.utils.AnalyticsHelper;
import com.calvotro.idaily.ui.utils.FontHelper;
import com.calvotro.idaily.ui.utils.SharedPreferencesHelper;
import com.calvotro.idaily.ui.views.DefaultImageView;
import com.calvotro.idaily.ui.views.ImageJavascriptInterface;
import com.calvotro.idaily.ui.views.MyWebViewClient;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, resources, preferences and starting activities. Cover clicks cast it to
     * BaseActivity, so it must be one whenever a cover row can be tapped.
     */
    private Context context;
    /**
     * Built once from the constructor's context. setContext does not rebuild it, so album cells
     * keep using this inflater while other inflations use the current context.
     */
    private LayoutInflater inflater;
    /**
     * Null until setDataList or setData runs. Until then getItemCount reports zero and
     * onCreateViewHolder returns null.
     */
    List<NewsModel> dataList;
    /**
     * Fetched lazily on the first bind of a cat "6" row off Wi-Fi, then reused by the HD prefetch
     * click handler.
     */
    ImagePipeline imagePipeline;
    /**
     * Together with lastTrackTime, this throttles tracking. A rebind of the same guid within 10
     * seconds of the last send is skipped. Only one guid is remembered, so alternating between two
     * rows sends every time.
     */
    int lastTrackedGuid = 0;
    long lastTrackTime = 0;

    /**
     * The inflater is taken from this context here, and only here.
     */
    public NewsRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns this for chaining. Only later inflations through LayoutInflater.from and later
     * activity starts see the new context.
     */
    public NewsRecyclerAdapter setContext(Context context) {
        this.context = context;
        return this;
    }

    public List<NewsModel> getDataList() {
        return dataList;
    }

    /**
     * Stores what Presenter.getFormatedNews returns rather than the argument itself. Nothing here
     * notifies the RecyclerView, so the caller must do that after changing data.
     */
    public NewsRecyclerAdapter setDataList(List<NewsModel> dataList) {
        this.dataList = Presenter.getFormatedNews(dataList);
        return this;
    }

    /**
     * Replaces the data with a fresh one-element list and skips the formatting that setDataList
     * applies. A null argument still yields a list of size one.
     */
    public NewsRecyclerAdapter setData(NewsModel data) {
        this.dataList = new ArrayList<>();
        this.dataList.add(data);
        return this;
    }

    /**
     * Returns null when no data has been set. Otherwise the view type picks the layout: types 3
     * and 5 share one layout, and any other unlisted type gets a bare View, whose holder finds no
     * child views and so binds nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListViewHolder holder;
        if (dataList == null) {
            holder = null;
        } else {
            View itemView;
            switch (viewType) {
                case 1:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_news_content, parent, false);
                    break;
                case 6:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_news_week, parent, false);
                    break;
                case 101:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_news_content_big_title, parent, false);
                    // The title font is applied once at creation because this view is reused
                    // across binds and the font never depends on the item.
                    TextView bigTitle = (TextView) itemView.findViewById(R.id.text_big_title);
                    if (bigTitle != null) {
                        FontHelper.getInstance(context).setTitleFont(bigTitle);
                    }
                    break;
                case 3:
                case 5:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_news_related, parent, false);
                    break;
                default:
                    itemView = new View(context);
                    break;
            }
            holder = new ListViewHolder(itemView);
            // Gives the cover a progress drawable and a grey placeholder, shown while Fresco
            // loads. Covers whose hierarchy is null are skipped.
            if (holder.cover != null && holder.cover.getHierarchy() != null) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.image_loading);
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
                GenericDraweeHierarchy hierarchy = builder.setProgressBarImage(drawable)
                        .setPlaceholderImage(R.color.bg_gary)
                        .build();
                holder.cover.setHierarchy(hierarchy);
            }
            // JavaScript and the bridge registered as imagelistner are set up once per holder. The
            // injected page script calls the bridge by that exact name, so the two must change
            // together.
            if (holder.webContent != null) {
                holder.webContent.getSettings().setJavaScriptEnabled(true);
                holder.webContent.addJavascriptInterface(new ImageJavascriptInterface(context), "imagelistner");
                MyWebViewClient myWebViewClient = new MyWebViewClient(context);
                final ListViewHolder finalHolder = holder;
                // After every page load, the script clears the bridge's image list. It then
                // registers each link whose href contains one of the listed image extensions and
                // makes tapping that link call openImag instead of navigating. Because it runs on
                // every finish, the list is rebuilt for each page loaded into this WebView.
                myWebViewClient.setOnPageFinishedListener(new MyWebViewClient.OnPageFinishedListener() {
                    @Override
                    public void onPageFinish(WebView view, String url) {
                        finalHolder.webContent.loadUrl("javascript:(function(){" +
                                "var objs = document.getElementsByTagName(\"a\"); " +
                                " var allowURLs = ['.jpg', '.jpeg','.gif','.png'];" +
                                "window.imagelistner.clearImages(); " +
                                " for(var i=0;i<objs.length;i++)  " +
                                "{ var aLink = objs[i]; " +
                                " for (var j = 0; j < allowURLs.length; j++) { " +
                                "  var verifyURL = allowURLs[j];  " +
                                " if (aLink.href.indexOf(verifyURL) != -1) { " +
                                "   window.imagelistner.addImage(aLink.href); " +
                                "     aLink.onclick=function() " +
                                "  {window.imagelistner.openImag(this.href); " +
                                " return false;  " +
                                " } " +
                                "  } }" +
                                "}" +
                                "})()");
                    }
                });
                holder.webContent.setWebViewClient(myWebViewClient);
            }
        }

        return holder;
    }

    /**
     * Fills each view the holder found, so which blocks run depends on the layout, not on the
     * item. Visibility, text and listeners are set on both branches because holders are recycled
     * and would otherwise keep a previous item's state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ListViewHolder holder = (ListViewHolder) viewHolder;
        if (holder != null && dataList != null) {
            final NewsModel newsModel = dataList.get(position);
            if (holder.title != null) {
                // When ui_sets marks is_caption_title as 1, the title appears in captionTitle and
                // the normal title is hidden; otherwise the reverse. Rows without text_title skip
                // this and the tracking below.
                if (newsModel.getUi_sets() != null && newsModel.getUi_sets().getIs_caption_title() == 1) {
                    holder.title.setVisibility(View.GONE);
                    if (holder.captionTitle != null) {
                        holder.captionTitle.setVisibility(View.VISIBLE);
                        holder.captionTitle.setText(newsModel.getTitle());
                    }
                } else {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(newsModel.getTitle());
                    if (holder.captionTitle != null) {
                        holder.captionTitle.setVisibility(View.GONE);
                    }
                }
                if (newsModel.getTrack_urls() != null) {
                    // Example: binding guid 42 at t=0 sends the requests. Rebinding 42 at t=5s is
                    // skipped. Rebinding at t=11s, or binding guid 7 in between, sends again. Each
                    // URL is logged to analytics before its {timestamp} placeholder is replaced
                    // with the current milliseconds, so the logged value still holds the
                    // placeholder.
                    if (lastTrackedGuid != newsModel.getGuid() ||
                            System.currentTimeMillis() - lastTrackTime > 10 * 1000/* 10 s */) {
                        lastTrackTime = System.currentTimeMillis();
                        lastTrackedGuid = newsModel.getGuid();
                        for (String url : newsModel.getTrack_urls()) {
                            AnalyticsHelper.sendEvent(this.getClass().getName(), "APP", "TRACK", url);
                            url = url.replace("{timestamp}", String.valueOf(System.currentTimeMillis()));
                            NetController.getInstance(context).requestTrackUrl(url);
                        }
                    }
                }
            }
            if (holder.category != null) {
                // Only the first tag's name is shown. A null or empty tag list hides the category.
                if (newsModel.getTags() != null && newsModel.getTags().size() > 0) {
                    holder.category.setText(newsModel.getTags().get(0).getName());
                    holder.category.setVisibility(View.VISIBLE);
                } else {
                    holder.category.setVisibility(View.GONE);
                }
            }
            if (holder.bigTitle != null) {
                holder.bigTitle.setText(newsModel.getBigTitle());
            }
            if (holder.content != null) {
                holder.content.setText(newsModel.getContent());
                // The minimum height is reset on every bind because the album block may have
                // raised it for an earlier item in this recycled holder.
                holder.content.setMinHeight(0);
                // The size is applied in pixels, taken from the saved image text size code.
                holder.content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Presenter.getTextSizeByCode(context, SharedPreferencesHelper.getImageTextSize(context)));
            }
            if (holder.tipWebsite != null) {
                // The hint appears only for banners that carry an inside website title.
                if (newsModel.getIs_banner() == 1 && newsModel.getWebsite_title_inside() != null) {
                    holder.tipWebsite.setVisibility(View.VISIBLE);
                    holder.tipWebsite.setText(newsModel.getWebsite_title_inside());
                } else {
                    holder.tipWebsite.setVisibility(View.GONE);
                }
            }
            if (holder.distance != null) {
                // Banners show their website title here. Other items show the distance computed
                // from their latitude and longitude.
                if (newsModel.getIs_banner() == 1) {
                    holder.distance.setText(newsModel.getWebsite_title());
                } else {
                    String distance = Presenter.getDistanceString(context, newsModel.getLatitude(), newsModel.getLongitude());
                    holder.distance.setText("距离我 " + distance + " KM");
                }
            }
            if (holder.newsCount != null) {
                if (newsModel.getIs_banner() == 1) {
                    holder.newsCount.setVisibility(View.GONE);
                    holder.newsCount.setBackgroundResource(R.drawable.bg_count_clicked);
                } else {
                    // Read state is keyed by the guid as a string in the news-checked preferences.
                    // The relatedView click writes that key, so the badge switches to the clicked
                    // background once a row has been opened.
                    SharedPreferences newsCheckedPreference = SharedPreferencesHelper.getNewsCheckedPreference(context);
                    holder.newsCount.setVisibility(View.VISIBLE);
                    holder.newsCount.setText(newsModel.getNews_count() + " 新闻");
                    if (!newsCheckedPreference.getBoolean(String.valueOf(newsModel.getGuid()), false)) {
                        holder.newsCount.setBackgroundResource(R.drawable.bg_count);
                    } else {
                        holder.newsCount.setBackgroundResource(R.drawable.bg_count_clicked);
                    }
                }
            }
            if (holder.icon != null) {
                if (newsModel.getLink_website() == null) {
                    holder.icon.setImageResource(R.drawable.ic_earth);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_earth);
                }
            }
            // Banners prefer the square cover at ratio 1.0 and fall back to landscape at 1.5.
            // Other items always use landscape at 1.5. With no source the cover is hidden, but its
            // click listener is still set below.
            if (holder.cover != null) {
                String coverSrc = null;
                if (newsModel.getIs_banner() == 1) {
                    holder.cover.setAspectRatio(1.0f);
                    coverSrc = newsModel.getCover_sq();
                    if (coverSrc == null) {
                        holder.cover.setAspectRatio(1.5f);
                        coverSrc = newsModel.getCover_landscape();
                    }
                } else {
                    holder.cover.setAspectRatio(1.5f);
                    coverSrc = newsModel.getCover_landscape();
                }
                if (coverSrc == null) {
                    holder.cover.setVisibility(View.GONE);
                } else {
                    holder.cover.setVisibility(View.VISIBLE);
                    // Passing the old controller lets Fresco reuse it when this holder is
                    // recycled. Tap-to-retry lets a failed load be retried by the user.
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(coverSrc)
                            .setTapToRetryEnabled(true)
                            .setOldController(holder.cover.getController())
                            .build();
                    holder.cover.setController(controller);
                }
                // Items with a website link open it in WebViewActivity. Otherwise the HD landscape
                // image opens in BigImageActivity, which needs the context to be a BaseActivity.
                holder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newsModel.getLink_website() != null) {
                            WebViewActivity.start(context, newsModel.getLink_website());
                        } else {
                            BigImageActivity.start((BaseActivity) context, newsModel.getCover_landscape_hd(), holder.cover);
                        }
                    }
                });
            }
            if (holder.tipImage != null) {
                // getCat() must be non-null here, and the cover view must exist whenever tipImage
                // does. For cats other than "6" the cover is tappable and the HD hint hidden. For
                // "6" on Wi-Fi the hint is hidden and the cover's clickability is left unchanged.
                if (!newsModel.getCat().equals("6")) {
                    holder.cover.setClickable(true);
                    holder.tipImage.setVisibility(View.GONE);
                } else {
                    if (!Presenter.isWifi(context)) {
                        if (imagePipeline == null) {
                            imagePipeline = Fresco.getImagePipeline();
                        }
                        holder.cover.setClickable(false);
                        // The disk-cache check is asynchronous, and its results arrive on the
                        // main-thread executor so views can be touched. Not cached shows the HD
                        // hint. Cached hides it and re-enables the cover. A failed check hides the
                        // hint but leaves the cover unclickable.
                        DataSource<Boolean> cacheSource = imagePipeline.isInDiskCache(Uri.parse(newsModel.getCover_landscape_hd()));
                        DataSubscriber<Boolean> subscriber = new BaseDataSubscriber<Boolean>() {
                            @Override
                            protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                                if (dataSource.isFinished()) {
                                    boolean isInCache = dataSource.getResult();
                                    if (!isInCache) {
                                        holder.tipImage.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.tipImage.setVisibility(View.GONE);
                                        holder.cover.setClickable(true);
                                    }
                                }
                            }

                            @Override
                            protected void onFailureImpl(DataSource<Boolean> dataSource) {
                                holder.tipImage.setVisibility(View.GONE);
                            }
                        };
                        cacheSource.subscribe(subscriber, CSThreadpoolExecutorHelper.getMainThreadInstance());

                        // Tapping the hint only prefetches the HD image to disk; nothing is
                        // decoded or displayed. When the prefetch finishes, the hint hides and the
                        // cover becomes clickable. A failed prefetch changes nothing, so the hint
                        // stays visible for another tap.
                        holder.tipImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImageRequest imageRequest = ImageRequest.fromUri(newsModel.getCover_landscape_hd());
                                DataSource<Void> dataSource = imagePipeline.prefetchToDiskCache(imageRequest, null);
                                DataSubscriber<Void> dataSubscriber = new BaseDataSubscriber<Void>() {
                                    @Override
                                    protected void onNewResultImpl(DataSource<Void> dataSource) {
                                        if (dataSource.isFinished()) {
                                            holder.tipImage.setVisibility(View.GONE);
                                            holder.cover.setClickable(true);
                                        }
                                    }

                                    @Override
                                    protected void onFailureImpl(DataSource<Void> dataSource) {

                                    }
                                };
                                dataSource.subscribe(dataSubscriber, CSThreadpoolExecutorHelper.getMainThreadInstance());
                            }
                        });
                    } else {
                        holder.tipImage.setVisibility(View.GONE);
                    }
                }
            }
            // The strip is cleared and rebuilt on every bind. A header with the publication date
            // goes in first, and the related news, fetched asynchronously, is appended after it.
            // Keeping a reference to this header lets the callback tell whether the holder has
            // been rebound since.
            if (holder.weekView != null) {
                holder.weekView.removeAllViews();
                View header = LayoutInflater.from(context).inflate(R.layout.incloud_week_header, null, false);
                TextView headerBig = (TextView) header.findViewById(R.id.text_big_title);
                TextView headerTitle = (TextView) header.findViewById(R.id.text_title);
                if (headerBig != null) {
                    FontHelper.getInstance(context).setTitleFont(headerBig);
                }
                headerTitle.setText(newsModel.getPubdate());
                holder.weekView.addView(header);
                Presenter.getRelatedNews(context, String.valueOf(newsModel.getGuid()), new OnRelatedResponse() {
                    @Override
                    public void onResponse(final List<NewsModel> relatedNews) {
                        // A reply to an earlier bind of this holder is dropped: its header is no longer shown.
                        if (relatedNews != null && relatedNews.size() > 0 && holder.weekView.getChildAt(0) == header) {
                            int i = 0;
                            // Focus items get a landscape cover at ratio 1.5; others get a
                            // thumbnail. Title, summary and source fill only the views each layout
                            // provides.
                            for (final NewsModel news : relatedNews) {
                                View itemView;
                                if (news.getIs_focus() == 1) {
                                    itemView = LayoutInflater.from(context).inflate(R.layout.item_week_focus, null, false);
                                    DefaultImageView image = (DefaultImageView) itemView.findViewById(R.id.image_cover);
                                    image.setAspectRatio(1.5f);
                                    image.setImageURI(news.getCover_landscape());
                                } else {
                                    itemView = LayoutInflater.from(context).inflate(R.layout.item_week_normal, null, false);
                                    DefaultImageView image = (DefaultImageView) itemView.findViewById(R.id.image_cover);
                                    image.setImageURI(news.getCover_thumb());
                                }
                                TextView title = (TextView) itemView.findViewById(R.id.text_title);
                                TextView subTitle = (TextView) itemView.findViewById(R.id.text_sub_title);
                                TextView source = (TextView) itemView.findViewById(R.id.text_source);
                                if (title != null) {
                                    title.setText(news.getTitle());
                                }
                                if (subTitle != null) {
                                    subTitle.setText(news.getSummary());
                                }
                                if (source != null) {
                                    source.setText(news.getSource());
                                }
                                // The loop counter is copied into a final because the listener
                                // runs later. A tap on the third item passes the whole list and
                                // position 2 to RelatedContentActivity.
                                final int pos = i;
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RelatedContentActivity.start(context, relatedNews, pos);
                                    }
                                });
                                holder.weekView.addView(itemView);
                                i++;
                            }
                        }
                    }
                });
            }
            if (holder.shopView != null) {
                // The shop entry appears only when ui_sets marks is_store_compact as 1.
                if (newsModel.getUi_sets() != null && newsModel.getUi_sets().getIs_store_compact() == 1) {
                    holder.shopView.setVisibility(View.VISIBLE);
                    holder.shopView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index and both cover URIs are read at click time, so they follow
                            // whichever album cell is selected at that moment, not the one
                            // selected at bind.
                            int index = getSelectedIndex(holder, newsModel);
                            RelatedListActivity.start(context, newsModel, newsModel.getTitle(), getCoverUri(holder, newsModel, true),
                                    getCoverUri(holder, newsModel, false), index);
                        }
                    });
                } else {
                    holder.shopView.setVisibility(View.GONE);
                }
            }
            if (holder.shareView != null) {
                holder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share window gets the landscape cover and index of the album cell
                        // selected at the moment of the tap.
                        String coverSrc = getCoverUri(holder, newsModel, false);
                        int index = getSelectedIndex(holder, newsModel);
                        Presenter.showShareWindow(context, null, v, coverSrc, newsModel, index);
                    }
                });
            }
            if (holder.moreView != null) {
                holder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreActivity.start(context);
                    }
                });
            }
            // The template and stylesheet are read from assets again on every bind. If entry.html
            // cannot be read, htmlRaw stays null and null is what gets loaded. If only entry.css
            // fails, the template is used without its added styles.
            if (holder.webContent != null) {
                InputStream inputStream;
                int size;
                byte[] buffer;
                String htmlRaw = null;
                try {
                    inputStream = context.getAssets().open("entry.html");
                    size = inputStream.available();
                    buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                    htmlRaw = new String(buffer);
                } catch (IOException e) {
                }
                String cssRaw = null;
                try {
                    inputStream = context.getAssets().open("entry.css");
                    size = inputStream.available();
                    buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                    cssRaw = new String(buffer);
                } catch (IOException e) {
                }
                if (htmlRaw != null) {
                    // Placeholders are replaced in this order. Content goes in without HTML
                    // encoding, so it renders as markup, while source, title, pubdate and author
                    // are escaped with TextUtils.htmlEncode. A null field becomes an empty string.
                    if (cssRaw != null) {
                        htmlRaw = htmlRaw.replace("%added_styles%", cssRaw);
                    }
                    htmlRaw = htmlRaw.replace("%font_size%", "font_size_1");
                    htmlRaw = htmlRaw.replace("%content%", newsModel.getContent() != null ? newsModel.getContent() : "");
                    htmlRaw = htmlRaw.replace("%source%", newsModel.getSource() != null ? TextUtils.htmlEncode(newsModel.getSource()) : "");
                    htmlRaw = htmlRaw.replace("%title%", newsModel.getTitle() != null ? TextUtils.htmlEncode(newsModel.getTitle()) : "");
                    htmlRaw = htmlRaw.replace("%pubdate%", newsModel.getPubdate() != null ? TextUtils.htmlEncode(newsModel.getPubdate()) : "");
                    htmlRaw = htmlRaw.replace("%author%", newsModel.getAuthor() != null ? TextUtils.htmlEncode(newsModel.getAuthor()) : "");
                }
                WebSettings webSettings = holder.webContent.getSettings();
                // Text size comes from the WebView's text zoom, derived from the saved news text
                // size code, while the template's font size placeholder is always filled with the
                // same class.
                webSettings.setTextZoom(Presenter.getNewsTextZoomByCode(SharedPreferencesHelper.getNewsTextSize(context)));
                // With no base URL, relative references in the template have nothing to resolve
                // against.
                holder.webContent.loadDataWithBaseURL(null, htmlRaw, "text/html", "utf-8", null);
            }
            if (holder.relatedView != null) {
                // Banners with a link open the web page. Everything else opens the related list
                // with the selected album cell's index and covers. In both cases the guid is
                // marked as read, and the badge changes at once instead of waiting for a rebind.
                holder.relatedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newsModel.getIs_banner() == 1 && newsModel.getLink_website() != null) {
                            WebViewActivity.start(context, newsModel.getLink_website());
                        } else {
                            int index = getSelectedIndex(holder, newsModel);
                            RelatedListActivity.start(context, newsModel, newsModel.getTitle(), getCoverUri(holder, newsModel, true),
                                    getCoverUri(holder, newsModel, false), index);
                        }

                        SharedPreferences newsCheckedPreference = SharedPreferencesHelper.getNewsCheckedPreference(context);
                        newsCheckedPreference.edit().putBoolean(String.valueOf(newsModel.getGuid()), true).apply();
                        if (holder.newsCount != null) {
                            holder.newsCount.setBackgroundResource(R.drawable.bg_count_clicked);
                        }
                    }
                });
            }
            if (holder.albumView != null) {
                // The strip is shown when album_count is positive, but its cells come from
                // getAlbum(): the item itself first, then each album entry. Two albums give three
                // cells at indices 0, 1 and 2, where index 1 maps to getAlbum().get(0). Old
                // children are removed only on this branch.
                if (newsModel.getAlbum_count() > 0) {
                    holder.albumView.removeAllViews();
                    holder.albumView.setVisibility(View.VISIBLE);
                    // Zero width with weight 1 gives every cell an equal share of the strip's
                    // width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    List<NewsModel> albums = newsModel.getAlbum();
                    int maxTitleHeight = 0;
                    if (albums != null && albums.size() > 0) {
                        for (int i = 0; i < albums.size() + 1; i++) {
                            View viewImage = inflater.inflate(R.layout.include_simple_image_with_indicator, null);
                            DefaultImageView imageCover = (DefaultImageView) viewImage.findViewById(R.id.image_cover);
                            ImageView imageIndicator = (ImageView) viewImage.findViewById(R.id.image_indicator);
                            imageCover.setAspectRatio(1.5f);
                            NewsModel albumModel;
                            if (i == 0) {
                                albumModel = newsModel;
                            } else {
                                albumModel = albums.get(i - 1);
                            }
                            // Each cell's content is measured at the content view's text size and
                            // screen width, and the tallest becomes the content view's minimum
                            // height, so switching cells does not resize the row. This reads
                            // holder.content without a check, so album layouts must include
                            // text_content.
                            int textHeight = Presenter.getTextViewHeight(context, albumModel.getContent(), holder.content.getTextSize(), ViewHelper.getScreenWidth(context));
                            if (textHeight > maxTitleHeight) {
                                maxTitleHeight = textHeight;
                            }
                            imageCover.setImageURI(albumModel.getCover_thumb());
                            // Only the indicator is set at bind, not the selected state. Until a
                            // cell is tapped, getCoverUri and getSelectedIndex find no selected
                            // child and fall back to the item itself and index 0.
                            if (i == 0) {
                                imageIndicator.setVisibility(View.VISIBLE);
                            } else {
                                imageIndicator.setVisibility(View.GONE);
                            }
                            final NewsModel finalAlbumModel = albumModel;
                            // A tap swaps the row's content text and cover to this album entry,
                            // using the same cover rules as the bind, and rewires the cover's
                            // click to this entry.
                            imageCover.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (holder.content != null) {
                                        holder.content.setText(finalAlbumModel.getContent());
                                    }
                                    if (holder.cover != null) {
                                        String coverSrc = null;
                                        if (finalAlbumModel.getIs_banner() == 1) {
                                            holder.cover.setAspectRatio(1.0f);
                                            coverSrc = finalAlbumModel.getCover_sq();
                                            if (coverSrc == null) {
                                                holder.cover.setAspectRatio(1.5f);
                                                coverSrc = finalAlbumModel.getCover_landscape();
                                            }
                                        } else {
                                            holder.cover.setAspectRatio(1.5f);
                                            coverSrc = finalAlbumModel.getCover_landscape();
                                        }
                                        if (coverSrc == null) {
                                            holder.cover.setVisibility(View.GONE);
                                        } else {
                                            holder.cover.setVisibility(View.VISIBLE);
                                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                                    .setUri(coverSrc)
                                                    .setTapToRetryEnabled(true)
                                                    .setOldController(holder.cover.getController())
                                                    .build();
                                            holder.cover.setController(controller);
                                        }
                                        holder.cover.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (finalAlbumModel.getLink_website() != null) {
                                                    WebViewActivity.start(context, finalAlbumModel.getLink_website());
                                                } else {
                                                    BigImageActivity.start((BaseActivity) context, finalAlbumModel.getCover_landscape_hd(), holder.cover);
                                                }
                                            }
                                        });
                                        // Clears the selection and indicator on every other cell.
                                        // With only one cell there is nothing to clear.
                                        if (holder.albumView.getChildCount() > 1) {
                                            int thisIndex = holder.albumView.indexOfChild(viewImage);
                                            for (int i = 0; i < holder.albumView.getChildCount(); i++) {
                                                if (thisIndex != i) {
                                                    ImageView tmpIndicator = (ImageView) holder.albumView.getChildAt(i).findViewById(R.id.image_indicator);
                                                    holder.albumView.getChildAt(i).setSelected(false);
                                                    tmpIndicator.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        // This selected state is what getCoverUri and
                                        // getSelectedIndex read, so it must be set for shop, share
                                        // and related taps to follow the chosen cell.
                                        viewImage.setSelected(true);
                                        imageIndicator.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            // All cells share one params object, since it is never changed after
                            // the loop starts.
                            holder.albumView.addView(viewImage, params);
                        }
                    }
                    // Zero means no album text was measured, so the reset done earlier stays in
                    // place.
                    if (maxTitleHeight > 0) {
                        holder.content.setMinHeight(maxTitleHeight);
                    }
                } else {
                    holder.albumView.setVisibility(View.GONE);
                }
            } else {
                // Rows without an album strip keep the content view with no minimum height.
                if (holder.content != null) {
                    holder.content.setMinHeight(0);
                }
            }
        }
    }

    /**
     * Returns the selected album cell's cover: cell 0 is the item itself, and cell i is
     * getAlbum().get(i - 1). isNeedSmall picks the thumbnail over the landscape image. Falls back
     * to the item's own cover when there is no strip, only one cell, no album list, no selected
     * cell, or a null entry or cover. For example, with cell 2 selected and isNeedSmall false, it
     * returns getAlbum().get(1).getCover_landscape(). Relies on child order matching the order the
     * bind built.
     */
    private String getCoverUri(ListViewHolder holder, NewsModel newsModel, boolean isNeedSmall) {
        String coverSrc = null;
        if (holder.albumView != null && holder.albumView.getChildCount() > 1 && newsModel.getAlbum() != null) {
            for (int i = 0; i < holder.albumView.getChildCount(); i++) {
                if (holder.albumView.getChildAt(i).isSelected()) {
                    if (i == 0) {
                        if (isNeedSmall) {
                            coverSrc = newsModel.getCover_thumb();
                        } else {
                            coverSrc = newsModel.getCover_landscape();
                        }
                        break;
                    } else {
                        NewsModel albumModel = newsModel.getAlbum().get(i - 1);
                        if (albumModel != null) {
                            if (isNeedSmall) {
                                coverSrc = albumModel.getCover_thumb();
                            } else {
                                coverSrc = albumModel.getCover_landscape();
                            }
                        }
                        break;
                    }
                }
            }
        }
        if (coverSrc == null) {
            if (isNeedSmall) {
                coverSrc = newsModel.getCover_thumb();
            } else {
                coverSrc = newsModel.getCover_landscape();
            }
        }
        return coverSrc;
    }

    /**
     * Returns the position of the first selected strip child, or 0 when getCoverUri's
     * preconditions fail or nothing is selected. A result of 0 therefore means either the item
     * itself or no selection at all.
     */
    private int getSelectedIndex(ListViewHolder holder, NewsModel newsModel) {
        int index = 0;
        if (holder.albumView != null && holder.albumView.getChildCount() > 1 && newsModel.getAlbum() != null) {
            for (int i = 0; i < holder.albumView.getChildCount(); i++) {
                if (holder.albumView.getChildAt(i).isSelected()) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    @Override
    public int getItemCount() {
        // Zero until data has been set, which keeps the RecyclerView from creating or binding any
        // holders.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type drives onCreateViewHolder's switch. Only 1, 3, 5, 6 and 101 map to
        // real layouts.
        return dataList != null ? dataList.get(position).getType() : super.getItemViewType(position);
    }

    /**
     * Looks up every view id that any row layout might use, once per holder rather than once per
     * bind. A failed lookup leaves its field null, and that null is how onBindViewHolder knows
     * which parts this row has.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView captionTitle;
        public TextView bigTitle;
        public TextView category;
        public TextView tipWebsite;
        public TextView content;
        public TextView distance;
        public TextView newsCount;
        public DefaultImageView cover;
        public ImageView icon;
        public ImageView tipImage;
        public LinearLayout weekView;
        public LinearLayout albumView;
        public WebView webContent;
        public View relatedView;
        public View shareView;
        public View shopView;
        public View moreView;

        public ListViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                title = (TextView) itemView.findViewById(R.id.text_title);
                captionTitle = (TextView) itemView.findViewById(R.id.text_caption_title);
                bigTitle = (TextView) itemView.findViewById(R.id.text_big_title);
                category = (TextView) itemView.findViewById(R.id.text_category);
                tipWebsite = (TextView) itemView.findViewById(R.id.text_tip_website);
                content = (TextView) itemView.findViewById(R.id.text_content);
                distance = (TextView) itemView.findViewById(R.id.text_distance);
                newsCount = (TextView) itemView.findViewById(R.id.text_news);
                cover = (DefaultImageView) itemView.findViewById(R.id.image_cover);
                icon = (ImageView) itemView.findViewById(R.id.image_icon);
                tipImage = (ImageView) itemView.findViewById(R.id.image_tip_hd);
                weekView = (LinearLayout) itemView.findViewById(R.id.view_week);
                albumView = (LinearLayout) itemView.findViewById(R.id.view_album);
                webContent = (WebView) itemView.findViewById(R.id.web_content);
                relatedView = itemView.findViewById(R.id.view_related);
                shareView = itemView.findViewById(R.id.view_share);
                shopView = itemView.findViewById(R.id.view_shop);
                moreView = itemView.findViewById(R.id.view_more);
            }
        }
    }
}
