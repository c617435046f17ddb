/*
 * Runs the main news screen: a pull-to-refresh news list, a side drawer whose pager holds an image
 * fragment and a collection fragment, and a weather card that cycles through cities. onCreate
 * binds the views, starts location, seeds default cities on the first launch, wires the listeners,
 * requests the intro config, shows the splash and asks for an update check. onStart and the
 * refresh callbacks call loadNews, which can post a cached list and then always starts a network
 * request. Results and app-wide changes come back as EventBus messages, handled on the main thread
 * between register in onCreate and unregister in onDestroy. The handlers share the newsList,
 * newsAdapter and weather fields.
 */
package com.calvotro.idaily.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.clover_app.models.UpdateInfoModel;
import com.calvotro.clover_cloud.models.CSFavInfoModel;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import androidx.appcompat.app.AlertDialog;
import com.calvotro.idaily.ApiClient;
import com.calvotro.idaily.ApiService;
import com.calvotro.idaily.AppLaunchState;
import com.calvotro.idaily.AppUtils;
import com.calvotro.idaily.BaseActivity;
import com.calvotro.idaily.BaseFragment;
import com.calvotro.idaily.CloudApi;
import com.calvotro.idaily.CloudQueryCallback;
import com.calvotro.idaily.CloudUserManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.idaily.FavoriteManager;
import com.calvotro.idaily.FlingScrollerInfo;
import com.calvotro.idaily.WeatherCardBackClickListener;
import com.calvotro.idaily.IntroResponseCallback;
import com.calvotro.idaily.LocationHolder;
import com.calvotro.idaily.LocationListener;
import com.calvotro.idaily.MainPagerAdapter;
import com.calvotro.idaily.MarketOpenListener;
import com.calvotro.idaily.NewsAdapter;
import com.calvotro.idaily.NewsListConverter;
import com.calvotro.idaily.NewsListTypeToken;
import com.calvotro.idaily.NewsLoadTask;
import com.calvotro.idaily.NewsResponseCallback;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.calvotro.idaily.OffLineClickListener;
import com.calvotro.idaily.OffLineRetryClickListener;
import com.calvotro.idaily.OffLineTabClickListener;
import com.calvotro.idaily.OverScrollerHolder;
import com.calvotro.idaily.PagerPostRunnable;
import com.calvotro.idaily.NewsRefreshHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.calvotro.idaily.R;
import com.calvotro.idaily.SmoothFlingListener;
import com.calvotro.idaily.SplashAdController;
import com.calvotro.idaily.UpdateCancelListener;
import com.calvotro.idaily.UserSessionStore;
import com.calvotro.idaily.WeatherAnimatorListener;
import com.calvotro.idaily.WeatherAnimatorUpdateListener;
import com.calvotro.idaily.WeatherCardClickListener;
import com.calvotro.idaily.WeatherLayoutClickListener;
import com.calvotro.idaily.models.MessageCollectionChange;
import com.calvotro.idaily.models.MessageFavData;
import com.calvotro.idaily.models.MessageLocationRefresh;
import com.calvotro.idaily.models.MessageNews;
import com.calvotro.idaily.models.MessageTextSizeChanged;
import com.calvotro.idaily.models.MessageWeatherInfo;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.RealmNewsTL;
import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.models.WeatherInfoData;
import com.calvotro.idaily.ui.application.AppApplication;
import com.calvotro.idaily.ui.fragment.CollectionFragment;
import com.calvotro.idaily.ui.fragment.SimpleImageFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.microsoft.appcenter.crashes.Crashes;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SimpleImageFragment.OnImageListener, so the drawer's image fragment can call
 * onItemClicked and onRefreshRequested on this activity.
 */
public class MainActivity extends BaseActivity implements SimpleImageFragment.OnImageListener {

    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.material_style_ptr_frame)
    public PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.rv_main)
    public RecyclerView mRecyclerView;
    @BindView(R.id.vp_drawer)
    public ViewPager mViewPagerDrawer;
    @BindView(R.id.tab)
    public TabLayout mTab;
    @BindView(R.id.offline)
    public View mViewOffLine;
    @BindView(R.id.offline_tab)
    public View mViewOffLineTab;

    public int tabPosition;
    public MainPagerAdapter pagerAdapter;
    public SimpleImageFragment imageFragment;
    public CollectionFragment collectionFragment;
    public NewsAdapter newsAdapter;
    public SplashAdController splashAdController;
    /**
     * Stays true only until the first onStart, which skips the splash because onCreate has already
     * shown it.
     */
    public boolean firstStart = true;
    /**
     * Makes only the first onStart load with the cache; every later onStart goes straight to the
     * network.
     */
    public boolean needLoadNews = true;

    /**
     * Builds the shared LocationHolder's AMap client once, guarded by needInit, with options for a
     * single high-accuracy fix that includes the address. After that, each call starts one more
     * location request on the same client.
     */
    @Override
    public void startLocationClient() {
        LocationHolder locationHolder = LocationHolder.InstanceHolder.INSTANCE;
        // The first stored context wins, and the client is built from its application context, so
        // the holder does not keep this activity alive.
        if (locationHolder.context == null) {
            locationHolder.context = getApplicationContext();
        }
        if (locationHolder.needInit) {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
            option.setNeedAddress(true);
            locationHolder.locationListener = new LocationListener(locationHolder);
            locationHolder.locationClient = new AMapLocationClient(locationHolder.context.getApplicationContext());
            locationHolder.locationClient.setLocationOption(option);
            locationHolder.locationClient.setLocationListener(locationHolder.locationListener);
            locationHolder.needInit = false;
        }
        // Runs on every call, not just the first, so each call asks for a new one-shot fix.
        locationHolder.locationClient.startLocation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash controller is created before the layout, but it is only shown at the end of
        // onCreate, on top of the window's decor view.
        splashAdController = new SplashAdController(this, new MainSplashListener(this));
        setContentView(R.layout.activity_main);
        // From here until onDestroy, the @Subscribe methods below receive messages; anything
        // posted before this call does not reach this activity.
        EventBus.getDefault().register(this);
        // Must come after setContentView, because the binding looks up the ids in the layout that
        // was just inflated.
        ButterKnife.bind(this);
        startLocation();

        //判断是否登录了云社区
        if (UserSessionStore.getLoginUser(this) != null) {
            // The auth token is loaded off the main thread. onResume skips the cloud query while
            // AppApplication.authToken is still null.
            CSThreadpoolExecutorHelper.getInstance().execute(() -> {
                AppApplication.authToken = UserSessionStore.loadAuthToken(MainActivity.this);
            });
        }


        // Runs AppLaunchState.init only once per process; the initialized flag guards it.
        if (!AppLaunchState.initialized) {
            AppLaunchState.init(this);
        }
        // The value is copied before the static flag is cleared, so the seeding block below still
        // sees the first-open state.
        boolean firstOpen = AppLaunchState.firstOpen;
        if (firstOpen) {
            //设置第一次打开标志为false,一次应用声明周期内，都只为true
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("PREFERENCE_FIRST_OPEN", false).apply();
            AppLaunchState.firstOpen = false;
        }
        // Only on the first launch, eight default weather cities are saved synchronously on the
        // main thread.
        if (firstOpen) {
            RealmWeathers.saveSync(new RealmWeathers("95e5g5w", getString(R.string.city_beijing)));
            RealmWeathers.saveSync(new RealmWeathers("6odezup", getString(R.string.city_shanghai)));
            RealmWeathers.saveSync(new RealmWeathers("5w3qf6p", getString(R.string.city_guangzhou)));
            RealmWeathers.saveSync(new RealmWeathers("3ht8i2u", getString(R.string.city_shenzhen)));
            RealmWeathers.saveSync(new RealmWeathers("byyjndp", getString(R.string.city_hangzhou)));
            RealmWeathers.saveSync(new RealmWeathers("keaxq3c", getString(R.string.city_chengdu)));
            RealmWeathers.saveSync(new RealmWeathers("u3qlqwv", getString(R.string.city_wuhan)));
            RealmWeathers.saveSync(new RealmWeathers("wy8jea6", getString(R.string.city_xian)));
        }

        //初始化adapter
        newsAdapter = new NewsAdapter(this);
        // The list is vertical and not reversed; the adapter is attached later, in the MessageNews
        // handler, once a non-empty list arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The holder is shared with SmoothFlingListener and with the error report, and it carries
        // the scroller found by reflection.
        final OverScrollerHolder mOverScrollerHolder = new OverScrollerHolder();
        if (mRecyclerView != null) {
            // The labelled block lets the catch skip setting the fling listener, so on failure the
            // RecyclerView keeps its default fling and the error goes to Crashes.
            attachFling:
            {
                // 通过反射取得 RecyclerView 内部的 OverScroller，失败时不设置惯性滑动监听
                try {
                    // Reads the private fields mViewFlinger and then mOverScroller by name; if
                    // either name is absent, getDeclaredField throws and the catch below handles
                    // it.
                    Field flingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
                    flingerField.setAccessible(true);
                    Object viewFlinger = flingerField.get(mRecyclerView);

                    Field scrollerField = viewFlinger.getClass().getDeclaredField("mOverScroller");
                    scrollerField.setAccessible(true);
                    OverScroller scroller = (OverScroller) scrollerField.get(viewFlinger);

                    // The scroller is held weakly, so the holder does not keep it alive after the
                    // RecyclerView goes away.
                    mOverScrollerHolder.scrollerRef = new WeakReference<>(scroller);
                } catch (Exception e) {
                    Crashes.trackError(e, new FlingScrollerInfo(mOverScrollerHolder), null);
                    break attachFling;
                }

                mRecyclerView.setOnFlingListener(new SmoothFlingListener(mOverScrollerHolder, 0.6f, 20000f, 5000f, 0.015f, 0.013f, mRecyclerView, null));
            }
        }

        //创建并配置viewPager
        //创建Fragment数据源
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        //实例化一个fragment
        imageFragment = new SimpleImageFragment();
        //用bundle传递数据
        Bundle args = new Bundle();
        args.putInt("ARG_MODE", 0);

        imageFragment.setArguments(args);
        collectionFragment = new CollectionFragment();
        //存放到数据源
        fragmentList.add(imageFragment);
        fragmentList.add(collectionFragment);
        //设置adapter
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPagerDrawer.setAdapter(pagerAdapter);
        //配置TabLayout
        mTab.setupWithViewPager(mViewPagerDrawer);
        // post delays PagerPostRunnable until the pager has been attached and laid out.
        mViewPagerDrawer.post(new PagerPostRunnable(this));

        View newsTab = LayoutInflater.from(this).inflate(R.layout.view_drawer_tab, null);
        TextView textNewsTab = (TextView) newsTab.findViewById(R.id.tab_text);
        Drawable newsDrawable = getResources().getDrawable(R.drawable.ic_tab_news);
        textNewsTab.setText("列表");

        textNewsTab.setCompoundDrawablesWithIntrinsicBounds(newsDrawable, null, null, null);
        TabLayout.Tab tabNews = mTab.getTabAt(TAB_NEWS);
        tabNews.setCustomView(newsTab);

        View favTab = LayoutInflater.from(this).inflate(R.layout.view_drawer_tab, null);
        TextView textFavTab = (TextView) favTab.findViewById(R.id.tab_text);
        Drawable favDrawable = getResources().getDrawable(R.drawable.ic_tab_favorite);
        textFavTab.setText("收藏");
        textFavTab.setCompoundDrawablesWithIntrinsicBounds(favDrawable, null, null, null);
        TabLayout.Tab tabFav = mTab.getTabAt(TAB_FAVORITE);
        tabFav.setCustomView(favTab);

        // Both offline-tab groups go to the header listener, which gets the retry group along with
        // its own view.
        final ViewGroup layoutNewsTab = (ViewGroup) mViewOffLineTab.findViewById(R.id.layout_header);
        final ViewGroup layoutRetry = (ViewGroup) mViewOffLineTab.findViewById(R.id.layout_retry);
        layoutNewsTab.setOnClickListener(new OffLineTabClickListener(this, layoutNewsTab, layoutRetry));
        layoutRetry.setOnClickListener(new OffLineRetryClickListener(this));
        mViewOffLine.setOnClickListener(new OffLineClickListener(this));

        // This is the key under which the pull-to-refresh header stores its last-update time.
        mPtrClassicFrameLayout.setLastUpdateTimeKey("key");//区分不同的LastUpdateTime
        // NewsRefreshHandler drives pull-to-refresh; the spinner is stopped in the MessageNews
        // handler once a non-empty list arrives.
        mPtrClassicFrameLayout.setPtrHandler(new NewsRefreshHandler(this));

        ImageView backWeatherBtn = (ImageView) rootView.findViewById(R.id.btn_main_back_weather);
        ImageView showWeatherBtn = (ImageView) rootView.findViewById(R.id.btn_main_show_weather);
        FrameLayout containerWeatherCard = (FrameLayout) rootView.findViewById(R.id.fl_weather_card_container);

        backWeatherBtn.setOnClickListener(new WeatherCardBackClickListener(this));

        showWeatherBtn.setImageResource(R.drawable.ic_weather_show);

        //添加天气空view
        View card = LayoutInflater.from(this).inflate(R.layout.view_weather_card, null);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        containerWeatherCard.addView(card, containerParams);
        showWeatherBtn.setOnClickListener(new WeatherCardClickListener(this));
        containerWeatherCard.setOnClickListener(new WeatherLayoutClickListener(this));
        AppUtils.setupActivity(this);

        // 加载启动页配置
        ApiClient introClient = ApiClient.getInstance(getApplicationContext());
        if (introClient.splashController == null) {
            introClient.splashController = new SplashAdController(introClient.context);
            introClient.splashController.resultListener = (first, second, third) -> introClient.onSplashResult(first, second, third);
        }
        introClient.prepare();
        HashMap<String, String> introParams = introClient.buildParams();
        introClient.introService.getIntro("https://cdn.example/app/android/intro/v2", introParams).enqueue(new IntroResponseCallback(introClient));

        // true marks the first show, from onCreate; onStart passes false when the screen comes
        // back later.
        splashAdController.showSplash((ViewGroup) getWindow().getDecorView(), true, getResources().getColor(R.color.splash_background));
        // Update messages of type CSMessageUpdateInfo are handled in onMessageUpdate below.
        ApiClient.getInstance(this).checkForUpdate(false);
    }

    /**
     * These positions must match the order in which the fragments are added to the pager's list in
     * onCreate.
     */
    private static final int TAB_NEWS = 0;
    private static final int TAB_FAVORITE = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageLocationRefresh messageLocationRefresh) {
        // The null check covers a message delivered after EventBus registration in onCreate but
        // before the adapter exists.
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * weatherList holds the latest cities and weatherAnimator is the one repeating animator.
     * weatherIndex is the position of the next city, which WeatherAnimatorListener can read from
     * this activity.
     */
    public List<WeatherInfoData> weatherList;
    public ValueAnimator weatherAnimator;
    public int weatherIndex;

    /**
     * Shows the first city's forecast on the weather card, then runs a seven-second linear
     * animator that repeats forever and carries the listeners that update the card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageWeatherInfo messageWeatherInfo) {
        List<WeatherInfoData> list = messageWeatherInfo.getData();
        FrameLayout containerWeather = (FrameLayout) rootView.findViewById(R.id.fl_weather_card_container);
        View cardWeather = containerWeather.getChildAt(0);
        //缓存天气数据列表
        if (list == null || cardWeather == null) {
            return;
        }

        //赋值
        this.weatherList = list;
        TextView textName = cardWeather.findViewById(R.id.tab_text);
        TextView textRange = cardWeather.findViewById(R.id.tv_weather_range);
        ImageView imageWeather = cardWeather.findViewById(R.id.iv_weather);

        //创建属性动画
        if (weatherAnimator == null) {
            weatherAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            weatherAnimator.setDuration(7000);
            weatherAnimator.setRepeatCount(ValueAnimator.INFINITE);
            weatherAnimator.setInterpolator(new LinearInterpolator());
            weatherAnimator.addUpdateListener(new WeatherAnimatorUpdateListener(this, cardWeather));
        }
        //计算出动画数据源
        if (weatherList != null && weatherList.size() > 0) {
            weatherIndex = 0;
            // Old listeners are removed before a new one is added, so repeated weather messages do
            // not stack listeners; a copy is looped over because removeListener changes the
            // animator's own list.
            if (weatherAnimator.getListeners() != null && weatherAnimator.getListeners().size() > 0) {
                for (Animator.AnimatorListener listener : new ArrayList<>(weatherAnimator.getListeners())) {
                  weatherAnimator.removeListener(listener);
                }
            }
            //第一次取默认数据源
            WeatherInfoData weatherInfoData = weatherList.get(weatherIndex);
            // The first city is shown only if it has at least one forecast entry. Example: three
            // cities with forecasts show city 0 and leave weatherIndex at 1; if city 0 has no
            // forecast, weatherIndex stays 0.
            if (weatherInfoData != null && weatherInfoData.getFuture() != null && weatherInfoData.getFuture().size() > 0) {
                WeatherInfoData.FutureEntity futureEntity = weatherInfoData.getFuture().get(0);
                textName.setText(weatherInfoData.getName().getZh_Hans());
                // Shows the first forecast day, for example low 3 and high 12 give "3-12℃".
                textRange.setText(futureEntity.getLow_c() + "-" + futureEntity.getHigh_c() + "℃");
                imageWeather.setImageResource(AppUtils.getWeatherIcon(futureEntity.getCode()));
                weatherIndex++;
            }

            weatherAnimator.addListener(new WeatherAnimatorListener(this, textName, textRange, imageWeather));
            weatherAnimator.start();
        } else {
            // Reached when the list is empty but not null, and stops the cycling.
            weatherAnimator.end();
        }

    }

    /**
     * Cancels a pending load task and stops the weather animator. Removing its listeners keeps
     * them from touching the views of the destroyed activity, and the EventBus registration from
     * onCreate is undone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (weatherAnimator != null) {
            // The repeat count is lowered before end() moves the animator to its final value.
            weatherAnimator.setRepeatCount(1);
            weatherAnimator.end();
            weatherAnimator.removeAllListeners();
            weatherAnimator.removeAllUpdateListeners();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdate(CSMessageUpdateInfo message) {
        String textLater = getString(R.string.update_later);
        String textCancel = getString(R.string.update_cancel);
        String textLatest = getString(R.string.update_latest);
        String textFailed = getString(R.string.update_failed);

        if (message != null) {
            // A null info carries only the check's outcome and shows a toast. Non-null info
            // opens the update dialog.
            if (message.getInfo() == null) {
                if (message.isSuccess()) {
                    Toast.makeText(this, textLatest, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, textFailed, Toast.LENGTH_SHORT).show();
                }
            }else {
                UpdateInfoModel updateInfoModel = message.getInfo();
                // In the dialog, the positive button opens the store page through
                // MarketOpenListener with the app's package name, "later" just dismisses, and the
                // neutral button goes to UpdateCancelListener.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(updateInfoModel.getTitle());
                alertDialogBuilder.setMessage(updateInfoModel.getDesc());
                alertDialogBuilder.setPositiveButton(updateInfoModel.getConfirm(), new MarketOpenListener(updateInfoModel, this, "com.calvotro.idaily"));
                alertDialogBuilder.setNegativeButton(textLater, null);
                alertDialogBuilder.setNeutralButton(textCancel, new UpdateCancelListener(this, updateInfoModel));
                alertDialogBuilder.show();

            }
        }
    }

    @Override
    public void onItemClicked(int guid) {
        mDrawerLayout.closeDrawers();
        if (newsList != null && newsList.size() > 0) {
            int position = -1;
            for (NewsModel news : newsList) {
                if (news.getGuid() == guid) {
                    position = newsList.indexOf(news);
                }
            }

            if (position != -1) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);
            }

        }
    }

    @Override
    public void onRefreshRequested() {
        loadNews(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when logged in and after the background load of the auth token has finished.
        if (AppApplication.authToken != null && UserSessionStore.getLoginUser(this) != null) {
            //登陆了云社区
            NewsListConverter.invalidateFavInfo(this);
            CloudUserManager userManager = CloudUserManager.getInstance(this);
            HashMap<String, String> params = new HashMap<>();
            if (userManager.rawMode) {
                params.put("raw", "1");
            }
            CloudApi cloudApi = userManager.getCloudApi();
            cloudApi.query("idly", params).enqueue(new CloudQueryCallback(userManager, true, null));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageNews messageNews) {
        //更新adapter中的数据
        newsList = messageNews.getNewsList();
        if (newsList == null || newsList.size() == 0) {
            return;
        }

        List<NewsModel> newsListOri = newsAdapter.newsList;

        if (newsListOri != null && newsListOri.size() > 0) {
            // Jumps to the top only when the first story changed. Example: the old head has guid
            // 10 and the new head has guid 12, so the list scrolls to row 0; the same head keeps
            // the current position.
            if (newsList.get(0).getGuid() != newsListOri.get(0).getGuid()) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
        //已经有了东西  更新
        for (NewsModel news : newsList) {
            news.setTagClickable(true);
        }
        newsAdapter.setDataList(newsList);
        //adapter为空，这里设置
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(newsAdapter);
        }
        //取消下拉
        if (mPtrClassicFrameLayout.isRefreshing()) {
            mPtrClassicFrameLayout.refreshComplete();
        }
        // Rebuilds the drawer's image fragment groups from the same list, so the drawer matches
        // the feed.
        imageFragment.showGroups(AppUtils.buildGroups(this, newsList, 0));

    }

    /**
     * newsList holds the last non-null list taken from MessageNews, which onItemClicked searches.
     * loadTask is cancelled in onDestroy when it is set.
     */
    public List<NewsModel> newsList;
    public NewsLoadTask loadTask;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCollectionChange messageCollectionChange) {
        List<NewsModel> dataList = newsAdapter.newsList;
        final Map<Integer, Boolean> collections = messageCollectionChange.getCollectionStateMap();
        if (dataList == null || collections == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            final NewsModel newsModel = dataList.get(i);
            // Items without an entry in the map are skipped, so the unboxing of Boolean in the
            // next check never sees null.
            if (collections.get(newsModel.getGuid()) == null) {
                continue;
            }
            if (!collections.get(newsModel.getGuid())) {
                newsModel.setLiked(false);
            } else {
                newsModel.setLiked(true);
            }
            ArrayList<String> tokens = new ArrayList<>();
            tokens.add(newsModel.getCloudToken());
            // The position is copied into a final local so the callback can redraw the same row
            // after the async load.
            final int index = i;
            FavoriteManager.getInstance(MainActivity.this).loadFavInfo(tokens, new FavoriteManager.FavoriteCallback() {
                @Override
                public void onFailed() {

                }

                @Override
                public void onLoaded(Map<String, CSFavInfoModel> favMap) {
                    // The server's count and faved flag override the liked state set from the map
                    // a few lines above, but only when info for this token came back; on failure
                    // the map state stays.
                    CSFavInfoModel favInfo = favMap.get(newsModel.getCloudToken());
                    if (favInfo != null) {
                        newsModel.setFavNum(favInfo.getFavs_count_str());
                        newsModel.setLiked(favInfo.isFaved());
                        newsAdapter.notifyItemChanged(index);
                    }
                }
            });

            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageTextSizeChanged messageTextSizeChanged) {
        // A full rebind so every row picks up the new text size.
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageFavData favData) {
    }

    /**
     * Static entry point that forwards to loadNews for callers holding the activity.
     */
    public static void requestNews(MainActivity activity, boolean cache) {
        activity.loadNews(cache);
    }

    /**
     * Lazily creates the news service and builds the request params. With cache set, it first
     * posts the stored list so rows appear before the network answers. The network request is then
     * always enqueued, and NewsResponseCallback gets the same Gson.
     */
    public final void loadNews(boolean cache) {
        ApiClient api = ApiClient.getInstance(getApplicationContext());
        if (api.newsService == null) {
            api.newsService = api.retrofit.create(ApiService.class);
        }
        List<NewsModel> list = null;
        Map<String, String> params = api.buildNewsParams(null);
        Gson gson = new Gson();
        if (cache) {
            // 先发送本地缓存的新闻列表
            String json = RealmNewsTL.findJson(api.realm);
            if (json != null) {
                // If parsing fails, the list stays null and a MessageNews with a null list is
                // still posted; the handler then clears newsList and returns without touching the
                // adapter.
                try {
                    list = gson.fromJson(json, new NewsListTypeToken(api).getType());
                } catch (Exception e) {
                }
                EventBus.getDefault().post(new MessageNews(list));
            }
        }
        api.newsService.getNews(api.getNewsUrl(), params).enqueue(new NewsResponseCallback(api, gson));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;
        } else {
            splashAdController.showSplash((ViewGroup) getWindow().getDecorView(), false, getResources().getColor(R.color.splash_background));
        }

        if (needLoadNews) {
            loadNews(true);
            needLoadNews = false;
        } else {
            loadNews(false);
        }
    }

    /**
     * The splash's listener; the splash builds its views on this activity's window.
     */
    public static class MainSplashListener implements SplashAdController.SplashClickListener {
        /**
         * The listener keeps a strong reference to this activity for as long as the splash
         * controller keeps the listener.
         */
        public final MainActivity activity;

        public MainSplashListener(MainActivity activity) {
            this.activity = activity;
        }
    }
}
