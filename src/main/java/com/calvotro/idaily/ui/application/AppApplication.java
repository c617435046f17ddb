/*
 * Sets up the whole process before any activity runs. onCreate starts crash reporting and
 * configures Fresco with a disk cache in the app cache directory, then installs a CacheHolder that
 * loads bitmaps through Fresco. It sets the default Realm configuration with schema version 2 and
 * a Migration, and builds the analytics tracker with exception reporting and automatic activity
 * tracking. Last, it posts the device identifier to the device-token endpoint. The analytics and
 * tracker fields are static, so they outlive any activity.
 */
package com.calvotro.idaily.ui.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.util.LruCache;

import androidx.annotation.Nullable;

import com.calvotro.idaily.CacheHolder;
import com.calvotro.idaily.RealmInstance;
import com.calvotro.idaily.AnalyticsExceptionHandler;
import com.calvotro.idaily.AnalyticsTrackerManager;
import com.calvotro.idaily.ApiUrlType;
import com.calvotro.idaily.DeviceTokenCallback;
import com.calvotro.idaily.AnalyticsTracker;
import com.microsoft.appcenter.AppCenter;
import com.calvotro.idaily.AnalyticsDefaultTracker;
import com.calvotro.idaily.AnalyticsDispatchTask;
import com.calvotro.idaily.models.Migration;
import com.calvotro.idaily.AppUtils;
import com.calvotro.idaily.ApiClient;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.microsoft.appcenter.crashes.Crashes;

import io.realm.BaseRealm;
import io.realm.RealmConfiguration;

import java.util.HashMap;

public class AppApplication extends Application {

    /**
     * Null until set through AppCacheHolder.setMemoryCache; nothing in this class creates it.
     */
    public LruCache<String, Bitmap> memoryCache;

    public static String authToken;
    public static AnalyticsTrackerManager analytics;
    public static AnalyticsTracker tracker;

    public final static Boolean debugEnabled = false;

    @Override
    public void onCreate() {

        super.onCreate();

        // Only the Crashes service is started with App Center.
        Class[] services = new Class[]{Crashes.class};
        AppCenter appCenter = AppCenter.getInstance();
        synchronized (appCenter) {
            AppCenter.start(this, "APP_CENTER_APP_SECRET", services);
        }

        // FRESCO
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(this)
                                .setBaseDirectoryPath(this.getCacheDir())
                                .setMaxCacheSize(524288000L)
                                .build())
                .build());

        // Registered after Fresco.initialize above, whose disk cache of 524288000 bytes (500 MiB)
        // in getCacheDir() backs these loads. load() calls Fresco.getImagePipeline(), which needs
        // that initialization to have run.
        CacheHolder.instance = new AppCacheHolder() {
            @Override
            public void load(String url, final Callback callback) {
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .build();

                // Fetches a decoded image for the URL, with the application passed as the caller
                // context.
                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, AppApplication.this);
                // The subscriber runs on the UI thread through UiThreadImmediateExecutorService,
                // so callbacks can touch views directly.
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmapReference) {
                        // Fresco keeps this bitmap only for the duration of this call, so the
                        // callback must use or copy it before returning; the bitmap can also be
                        // null. The second callback argument is null here.
                        callback.onLoaded(url, null, bitmapReference);
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        // A failure reports the URL with a null second argument, like onLoaded.
                        callback.onFailed(url, null);
                    }

                }, UiThreadImmediateExecutorService.getInstance());
            }
        };

        /**
         * Init realm
         */
        RealmInstance.init(this);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder(BaseRealm.applicationContext);
        // Schema version 2 with a Migration lets Realm upgrade files written under a lower schema
        // version instead of refusing to open them.
        builder.schemaVersion = 2L;
        Migration migration = new Migration();
        builder.migration = migration;

        RealmConfiguration config = builder.build();

        // Made the default, so code that asks for the default configuration gets this schema and
        // migration.
        RealmInstance.setDefaultConfiguration(config);

        /**
         * Google analytics
         */
        String trackingID = "UA-00000000-0";

        // Instantiate the GoogleAnalytics singleton.
        analytics = AnalyticsTrackerManager.getInstance(this);

        AnalyticsDefaultTracker defaultTracker = analytics.analyticsContext.getDefaultTracker();
        defaultTracker.checkInitialized();

        // The period of 300 seconds is logged, then an AnalyticsDispatchTask carrying it is posted
        // to the default tracker's scheduler.
        int dispatchPeriod = 300;
        defaultTracker.logValue("setLocalDispatchPeriod (sec)", dispatchPeriod);
        defaultTracker.getScheduler().post(new AnalyticsDispatchTask(defaultTracker, dispatchPeriod));

        AnalyticsTracker newTracker;
        // The tracker is built and initialized under the manager's lock and only then assigned to
        // the static tracker field.
        synchronized (analytics) {
            newTracker = new AnalyticsTracker(analytics.analyticsContext, trackingID);
            newTracker.initialize();
        }
        tracker = newTracker;

        // Report uncaught exceptions
        synchronized (newTracker) {
            // The null check installs the handler once per tracker, so a second pass does not wrap
            // it again. The previous default handler is handed to the new one.
            if (newTracker.exceptionHandler == null) {
                Context context = newTracker.analyticsContext.context;
                Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(newTracker.exceptionHandler = new AnalyticsExceptionHandler(newTracker, defaultHandler, context));
                newTracker.log("Uncaught exceptions will be reported to Google Analytics");
            }
        }

        tracker.enabled = true;

        // AutoActivity tracking
        AnalyticsTracker.AutoActivityTracker autoTracker = tracker.activityTracking;
        autoTracker.enabled = true;
        AnalyticsTrackerManager trackerManager = autoTracker.getAnalytics();
        // The auto tracker joins the manager's list. Lifecycle callbacks are registered at most
        // once, guarded by callbacksRegistered, and only when the manager's context is an
        // Application.
        trackerManager.activityTrackers.add(autoTracker);
        Context context = trackerManager.analyticsContext.context;
        if (context instanceof Application) {
            Application app = (Application) context;
            if (!trackerManager.callbacksRegistered) {
                app.registerActivityLifecycleCallbacks(trackerManager.new ActivityCallbacks());
                trackerManager.callbacksRegistered = true;
            }
        }

        /**
         * Register device token
         */
        ApiClient apiClient = ApiClient.getInstance(this);
        // Initialized before its headers and loadService are used below.
        apiClient.initialize();
        // The device's ANDROID_ID from Settings.Secure is sent as the uuid parameter.
        String androidId = Settings.Secure.getString(apiClient.context.getContentResolver(), "android_id");
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", androidId);
        params.put("version", String.valueOf(10));
        params.put("vendor", String.valueOf(1));
        HashMap<String, String> headers = apiClient.getHeaders();
        // enqueue sends the POST in the background, so onCreate returns without waiting;
        // DeviceTokenCallback receives the response.
        apiClient.loadService.post(AppUtils.buildAppUrl(ApiUrlType.CS_APP_URL_TYPE_DEVICE_TOKEN, "idaily_android"), params, headers).enqueue(new DeviceTokenCallback(apiClient));
    }

    /**
     * The image loader hook with the app's bitmap memory cache (the splash keeps its frames in it).
     */
    public abstract class AppCacheHolder extends CacheHolder {
        /**
         * Both accessors work on the outer application's field, so every AppCacheHolder shares one
         * cache.
         */
        public LruCache<String, Bitmap> getMemoryCache() {
            return memoryCache;
        }

        public void setMemoryCache(LruCache<String, Bitmap> memoryCache) {
            AppApplication.this.memoryCache = memoryCache;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Android calls onTerminate only in emulated processes, never on production devices, so
        // this cleanup does not run there. It clears Fresco's memory caches before shutting Fresco
        // down.
        Fresco.getImagePipeline().clearMemoryCaches();
        Fresco.shutDown();
    }
}
