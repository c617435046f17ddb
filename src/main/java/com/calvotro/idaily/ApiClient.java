/*
 * Builds one Retrofit per host on first use and reuses it. All of them share one OkHttpClient with
 * an in-memory per-host cookie store and main-thread callbacks. The class runs the app's requests:
 * the news timeline and related news backed by a Realm cache, weather search and lookup, intro
 * file downloads, tracking, the honored list, the update check and device registration. Results
 * reach the UI as EventBus posts or listener callbacks. getInstance must run first, because it
 * sets the context, the client and the news Retrofit that everything else relies on.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;

import com.calvotro.clover_app.UpdateCheckController;
import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.MessageHonored;
import com.calvotro.clover_app.models.UpdateInfoModel;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.idaily.models.MessageNews;
import com.calvotro.idaily.models.MessageSearch;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.OnNewsResponseListener;
import com.calvotro.idaily.models.RealmNewsRelated;
import com.calvotro.idaily.models.RealmNewsTL;
import com.calvotro.idaily.models.WeatherSearchResultModel;
import com.calvotro.idaily.net.AppService;
import com.calvotro.idaily.net.IntroService;
import com.calvotro.idaily.net.LoadService;
import com.calvotro.idaily.net.WeatherService;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one network client (the older NetController). Every Retrofit it builds uses
 * {@link #client}, which sends requests to the idaily.server override when it is set
 * ({@link ServerRedirect}), and replies on the main thread, as on a device.
 */
public class ApiClient {

    /**
     * The application context, set once by getInstance.
     */
    public Context context;

    /**
     * The news Retrofit from getInstance; the weather, CDN and push Retrofits stay null until a
     * method that needs them builds them.
     */
    public Retrofit retrofit;
    private Retrofit weatherRetrofit;
    private Retrofit cdnRetrofit;
    private Retrofit pushRetrofit;

    public OkHttpClient client;

    /**
     * Each service is created from its Retrofit on first use and then reused; the public ones may
     * be null until then.
     */
    public ApiService newsService;
    private WeatherService weatherService;
    public IntroService introService;
    private AppService appService;
    public LoadService loadService;
    public TrackService trackService;

    public SplashAdController splashController;

    /**
     * Taken when the singleton is constructed, that is, on first access to ControllerHolder.
     */
    public RealmInstance realm = RealmInstance.getDefaultInstance();

    public Context getContext() {
        return context;
    }

    public ApiClient setContext(Context context) {
        this.context = context;
        return this;
    }

    public Retrofit getDataRetrofit() {
        return retrofit;
    }

    public ApiClient setDataRetrofit(Retrofit dataRetrofit) {
        this.retrofit = dataRetrofit;
        return this;
    }

    /** A Retrofit builder on the shared client, calling back on the main thread. */
    public Retrofit.Builder newRetrofitBuilder() {
        // The main-thread executor makes every callback in this class run on the UI thread, where
        // posting events and touching views is allowed.
        return new Retrofit.Builder().client(client).callbackExecutor(CSThreadpoolExecutorHelper.getMainThreadInstance());
    }

    public static ApiClient getInstance(Context context) {
        // A null context marks the first call; later calls ignore their argument and return the
        // same configured instance.
        if (ControllerHolder.instance.getContext() == null) {
            // The application context is stored so the singleton never holds on to an Activity.
            ControllerHolder.instance.setContext(context.getApplicationContext());
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
                // Cookies are keyed only by host and kept in memory, so they are lost when the
                // process ends. Each response replaces the host's whole list rather than merging
                // into it.
                private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    cookieStore.put(url.uri().getHost(), cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = cookieStore.get(url.uri().getHost());
                    // Unknown hosts get an empty list, never null.
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            }).addInterceptor(new ServerRedirect()).build();
            // Must be set before newRetrofitBuilder, which reads this field.
            ControllerHolder.instance.client = client;
            Retrofit.Builder retrofitBuilder = ControllerHolder.instance.newRetrofitBuilder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).client(client);
            retrofitBuilder.baseUrl("http://idaily-cdn.appcloudcdn.com");
            ControllerHolder.instance.setDataRetrofit(retrofitBuilder.build());
        }
        return ControllerHolder.instance;
    }

    private ApiClient() {
    }

    /**
     * The timeline as MainActivity.loadNews asks it: the cached list first (when needLoadCache),
     * then the server's page, which NewsResponseCallback caches and posts.
     */
    public void requestWorldDataList(Map<String, String> queryMap, final boolean needLoadCache) {

        if (newsService == null) {
            newsService = retrofit.create(ApiService.class);
        }

        // When given a map, buildNewsParams changes that same map and returns it, so the caller's
        // map gains page, app_ver and ver.
        queryMap = buildNewsParams(queryMap);

        final Gson gson = new Gson();

        if (needLoadCache) {
            String json = RealmNewsTL.findJson(realm);
            if (json != null) {
                List<NewsModel> data = null;
                try {
                    // A parse failure is swallowed and leaves data null.
                    data = gson.fromJson(json, new NewsListTypeToken(this).getType());
                } catch (Exception e) {

                }

                // The event is posted even when the cache could not be parsed, so subscribers must
                // handle a null list.
                EventBus.getDefault().post(new MessageNews(data));
            }
        }

        // Sent whether or not the cache was used, so a subscriber can receive a second MessageNews
        // after the cached one.
        newsService.getNews(getNewsUrl(), queryMap).enqueue(new NewsResponseCallback(this, gson));
    }

    /**
     * Always requests page 1, and overwrites any page the caller put in; a null map is replaced by
     * a fresh one.
     */
    public Map<String, String> buildNewsParams(Map<String, String> queryMap) {
        if (queryMap == null) {
            queryMap = new HashMap<>();
        }

        queryMap.put("page", "1");
        queryMap.put("app_ver", "36");
        queryMap.put("ver", "android");
        return queryMap;
    }

    public String getNewsUrl() {
        // A full URL is given on every call, ending in the language segment from getLang.
        return "http://idaily-cdn.appcloudcdn.com/api/list/v3/android/" + getLang();
    }

    private String getLang() {
        // Only the country decides. CN gives zh-hans, TW and HK give zh-hant, and any other
        // country, such as US, keeps zh-hans.
        String locale = "zh-hans";
        Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
        switch (configuration.locale.getCountry()) {
            case "CN":
                locale = "zh-hans";
                break;
            case "TW":
            case "HK":
                locale = "zh-hant";
                break;
        }

        return locale;
    }

    /**
     * Related news for one item: a usable cached list goes to the listener at once, and the
     * network reply then refreshes the cache. The reply reaches the listener only when the cache
     * gave nothing.
     */
    public void requestRelatedDataList(final String guid, Map<String, String> queryMap, final OnNewsResponseListener onRelatedResponse) {

        if (newsService == null) {
            newsService = retrofit.create(ApiService.class);
        }

        if (queryMap == null) {
            queryMap = new HashMap<>();
        }

        queryMap.put("page", "1");
        queryMap.put("app_ver", "36");
        // Unlike buildNewsParams this sends ver=iphone. The caller's map is changed in place.
        queryMap.put("ver", "iphone");


        final Gson gson = new Gson();

        boolean isLoadDB = false;

        // The cache is read only when there is a listener to hand it to; the network reply is
        // still fetched and cached without one.
        if (onRelatedResponse != null) {
            // guid must be decimal integer text. "123" works, while "abc" throws
            // NumberFormatException before any request is made.
            String cache = RealmNewsRelated.findById(realm, Integer.valueOf(guid));
            if (cache != null) {
                List<NewsModel> data = null;
                try {
                    data = gson.fromJson(cache, new NewsListTypeToken(this).getType());
                } catch (Exception e) {

                }

                if (data != null) {
                    // Set only when the cache parsed to a non-null list, so an unreadable cache
                    // lets the network reply through to the listener.
                    isLoadDB = true;
                    onRelatedResponse.onResponse(data);
                }

            }
        }

        Call<ResponseBody> call = newsService.listRelates(guid, getLang(), queryMap);

        // Copied into a final local so the anonymous callback can read it.
        final boolean finalIsLoadDB = isLoadDB;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                String json = null;
                try {

                    if (response.body() != null) {
                        json = response.body().string();
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                }

                if (json != null) {

                    String dataJson = null;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The reply is an object keyed by the guid, such as {"123":[...]}, and
                        // only that array is kept. A missing key throws JSONException and leaves
                        // dataJson null.
                        dataJson = jsonObject.getJSONArray(guid).toString();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (dataJson != null) {
                        List<NewsModel> data = null;
                        try {
                            data = gson.fromJson(dataJson, new NewsListTypeToken(ApiClient.this).getType());

                        } catch (Exception e) {
                        }

                        if (data != null) {

                            if (onRelatedResponse != null) {
                                // After a cache hit the fresh list is only stored, not delivered,
                                // so the listener sees the cached data until the next call.
                                if (!finalIsLoadDB) {
                                    onRelatedResponse.onResponse(data);
                                }

                            }

                            // Stores the array text under the numeric guid, where the next call's
                            // cache read finds it.
                            RealmNewsRelated realmNewsModel = new RealmNewsRelated(Integer.valueOf(guid), dataJson);
                            RealmNewsRelated.saveAsync(realmNewsModel);
                        }

                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {


            }
        });

    }

    /**
     * City search: results go out as a MessageSearch event, and failures or unreadable replies
     * post nothing.
     */
    public void listWeatherCities(String query, Map<String, String> queryMap) {
        // Shared with requestWeatherInfo; whichever runs first builds it.
        if (weatherRetrofit == null) {
            Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://weather-cdn.appcloudcdn.com");
            weatherRetrofit = retrofitBuilder.build();
        }

        if (weatherService == null) {
            weatherService = weatherRetrofit.create(WeatherService.class);
        }

        if (queryMap == null) {
            queryMap = new HashMap<>();
        }

        // q and locale overwrite any keys of the same name in the caller's map.
        queryMap.put("q", query);
        queryMap.put("locale", "zh-Hans");

        Call<ResponseBody> call = weatherService.listCities(queryMap);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {

                    String jsonDecoded = null;
                    Gson gson = new Gson();
                    try {

                        if (response.body() != null) {
                            // Unlike the news replies, the body goes through
                            // AppUtils.decodeResponse before it is parsed.
                            jsonDecoded = AppUtils.decodeResponse("gundam", "MWTR-Time", response);

                        }

                    } catch (Exception e) {


                        // Any decoding error is only logged, which leaves jsonDecoded null so
                        // nothing is posted.
                        e.printStackTrace();
                    }

                    if (jsonDecoded != null) {
                        WeatherSearchResultModel data = null;
                        try {
                            data = gson.fromJson(jsonDecoded, WeatherSearchResultModel.class);
                        } catch (Exception e) {

                        }

                        if (data != null) {
                            MessageSearch messageSearch = new MessageSearch(data);
                            EventBus.getDefault().post(messageSearch);

                        }

                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


    }

    public void requestWeatherInfo(List<String> token, Map<String, String> queryMap) {
        // A null or empty token list returns before any Retrofit is built.
        if (token == null || token.size() == 0) {
            return;
        }

        if (weatherRetrofit == null) {
            Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://weather-cdn.appcloudcdn.com");
            weatherRetrofit = retrofitBuilder.build();
        }

        if (weatherService == null) {
            weatherService = weatherRetrofit.create(WeatherService.class);
        }

        if (queryMap == null) {
            queryMap = new HashMap<>();
        }

        queryMap.put("locale", "zh-Hans");


        // 城市 token 以 "|" 连接作为路径
        StringBuilder builder = new StringBuilder();
        for (String t : token) {
            // Every token is followed by a bar, so [a, b] gives "a|b|" with a trailing separator.
            builder.append(t).append("|");
        }


        Call<ResponseBody> call = weatherService.requestWeather(builder.toString(), queryMap);
        // The handler receives the same token list the path was built from.
        call.enqueue(new WeatherResponseHandler(this, token));
    }

    /**
     * Builds the CDN Retrofit and the intro service if they are missing. Code that uses the public
     * introService directly must call this first.
     */
    public void prepare() {
        if (cdnRetrofit == null) {
            Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://app-cdn.appcloudcdn.com/app/idaily_android/");
            cdnRetrofit = retrofitBuilder.build();
        }

        if (introService == null) {
            introService = cdnRetrofit.create(IntroService.class);
        }
    }

    /** The splash's hook for a file the intro config lists and the files dir lacks. */
    public void onSplashResult(String file, File cache, String imgName) {
        // The download runs in the background, and the caller is not told when the file arrives.
        downLoadIntroFile(file, imgName);
    }

    public void downLoadIntroFile(String url, final String outputName) {
        // Guarantees introService exists before it is used below.
        prepare();

        Call<ResponseBody> call = introService.requestFile(url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Only successful replies are written; an error status writes nothing.
                if (response != null && response.isSuccessful()) {
                    // Saved in the app's private files dir, where MODE_PRIVATE replaces any file
                    // with the same name. bytes() reads the whole body into memory first.
                    try (FileOutputStream fileOutputStream = context.openFileOutput(outputName, Context.MODE_PRIVATE)) {
                        fileOutputStream.write(response.body().bytes());

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    /** The older form of MainActivity's intro request; the callback is IntroResponseCallback. */
    public void requestIntroInfo(final Callback<ResponseBody> introCallback) {
        // Uses the news Retrofit, not the CDN one, and sends only ver=android.
        if (newsService == null) {
            newsService = retrofit.create(ApiService.class);
        }

        Call<ResponseBody> call = newsService.listIntro(buildParams());

        call.enqueue(introCallback);

    }

    /**
     * Returns a new map on every call, so callers may add keys freely.
     */
    public HashMap<String, String> buildParams() {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("ver", "android");
        return queryMap;
    }

    /**
     * Fires a tracking request for the given url; TrackCallback handles the reply.
     */
    public void requestTrackUrl(String url) {
        // Several methods build the same CDN Retrofit with the same base, and the first one to run
        // builds it for all.
        if (cdnRetrofit == null) {
            Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://app-cdn.appcloudcdn.com/app/idaily_android/");
            cdnRetrofit = retrofitBuilder.build();
        }

        if (trackService == null) {
            trackService = cdnRetrofit.create(TrackService.class);
        }

        Call<ResponseBody> call = trackService.track(url);

        call.enqueue(new TrackCallback(this));
    }

    public void requestHonoredInfo() {


        if (cdnRetrofit == null) {
            Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://app-cdn.appcloudcdn.com/app/idaily_android/");
            cdnRetrofit = retrofitBuilder.build();
        }

        if (appService == null) {
            appService = cdnRetrofit.create(AppService.class);
        }

        int version = 5;

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("app_ver", String.valueOf(version));
        // The lang value uses an underscore, unlike the hyphenated locale values elsewhere.
        queryMap.put("lang", "zh_hans");


        Call<ResponseBody> call = appService.requestHonored(queryMap);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {

                    String json = null;

                    Gson gson = new Gson();

                    HonoredModel honoredModel = null;

                    try {
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                        try {
                            // A body that does not parse is swallowed, and the list is then
                            // neither stored nor posted.
                            honoredModel = gson.fromJson(json, HonoredModel.class);
                        } catch (Exception e) {

                        }

                    }

                    if (honoredModel != null) {

                        SharedPreferences honoreds = AppLaunchState.getHonoredPreference(context);

                        SharedPreferences.Editor honored = honoreds.edit();

                        // clear() empties the whole honored preference file, so only the latest
                        // raw JSON is kept under "honored".
                        honored.clear();
                        honored.putString("honored", json);
                        honored.apply();

                        // Posted sticky so screens that subscribe later still get the last list.
                        EventBus.getDefault().postSticky(new MessageHonored(honoredModel));
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /** The update check (the older requestUpdateInfo): posts CSMessageUpdateInfo. */
    public void checkForUpdate(final boolean isMustShow) {


        if (cdnRetrofit == null) {
            Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://app-cdn.appcloudcdn.com/app/idaily_android/");
            cdnRetrofit = retrofitBuilder.build();
        }

        if (appService == null) {
            appService = cdnRetrofit.create(AppService.class);
        }

        // The server version is compared against 5. A server version of 6 posts the info; 5 or
        // lower posts a bare success, and only when isMustShow.
        int version = 5;

        Map<String, String> queryMap = new HashMap<>();


        Call<ResponseBody> call = appService.requestUpdate(queryMap);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {

                    String json = null;

                    Gson gson = new Gson();

                    UpdateInfoModel updateInfoModel = null;

                    try {
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                        try {
                            updateInfoModel = gson.fromJson(json, UpdateInfoModel.class);
                        } catch (Exception e) {

                        }

                    }

                    // A null model, from an unreadable or unparsable body, makes the controller
                    // report failure, which is posted as CSMessageUpdateInfo(false) whatever
                    // isMustShow is.
                    UpdateCheckController updateCheckController = new UpdateCheckController(context, updateInfoModel, version, isMustShow);
                    updateCheckController.setOnUpdateCheckListener(new UpdateCheckController.OnUpdateCheckListener() {
                        @Override
                        public void OnUpdate(boolean isSuccess, UpdateInfoModel updateInfoModel) {
                            if (isSuccess) {
                                if (updateInfoModel != null) {
                                    EventBus.getDefault().post(new CSMessageUpdateInfo(updateInfoModel));
                                } else {
                                    // Reached only when the app is up to date and the user asked.
                                    EventBus.getDefault().post(new CSMessageUpdateInfo(true));
                                }
                            } else {
                                EventBus.getDefault().post(new CSMessageUpdateInfo(false));
                            }
                        }
                    });
                    updateCheckController.checkUpdate();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are reported only when the user asked, so background checks
                // fail silently.
                if (isMustShow) {
                    EventBus.getDefault().post(new CSMessageUpdateInfo(false));
                }
            }
        });
    }

    /**
     * Builds the push Retrofit and LoadService on first use; postPhoneInfo calls this first.
     */
    public void initialize() {
        if (pushRetrofit == null) {
            Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://app-push.appcloudcdn.com/app/idaily_android/");
            pushRetrofit = retrofitBuilder.build();
        }

        if (loadService == null) {
            loadService = pushRetrofit.create(LoadService.class);
        }
    }

    /**
     * Returns a new empty map on every call.
     */
    public HashMap<String, String> getHeaders() {
        return new HashMap<>();
    }

    /**
     * Registers the device with the push host, then hands the reply to DeviceTokenCallback.
     */
    public void postPhoneInfo() {
        initialize();

        // On Android 8 and later, ANDROID_ID differs per app signing key, user and device.
        String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        int version = 5;

        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("uuid", uuid);
        fieldMap.put("version", String.valueOf(version));
        // vendor is sent as the text "1".
        fieldMap.put("vendor", "" + 1);

        Map<String, String> queryMap = new HashMap<>();

        Call<ResponseBody> call = loadService.postPhoneInfo(fieldMap, queryMap);

        call.enqueue(new DeviceTokenCallback(this));


    }

    /**
     * Delivers a whole parsed list; in this class it is called on the main thread.
     */
    public interface ApiListCallback<T> {
        void onResult(List<T> list);
    }

    /** A tag's news: the news list asked with the tag, which the server answers with that tag's items only. */
    public void getNewsByTag(String tag, Map<String, String> queryMap, final ApiListCallback<NewsModel> callback) {
        if (newsService == null) {
            newsService = retrofit.create(ApiService.class);
        }
        queryMap = buildNewsParams(queryMap);
        // Timeline parameters plus the tag, added to the caller's map in place.
        queryMap.put("tag", tag);
        newsService.getNews(getNewsUrl(), queryMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // Any exception, including a parse error, is swallowed and the callback is
                        // not called. A network failure is ignored the same way.
                        callback.onResult(new Gson().fromJson(response.body().string(), new NewsListTypeToken(ApiClient.this).getType()));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Pushes the signed-in user's favourites, given as cloud tokens ("t1,t2,"), with the given
     * favourite state; the answer marks them synced. Nothing is sent for no tokens.
     */
    public void syncNews(String tokens, boolean favorite, Object callback) {
        // tokens must not be null. split drops trailing empty strings, so "t1,t2," gives [t1, t2],
        // while ",t1" gives an empty first token.
        if (!tokens.isEmpty()) {
            CloudUserManager.getInstance(context).syncFavorites(Arrays.asList(tokens.split(",")), favorite, true);
        }
    }


    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely when ControllerHolder is
     * first touched, which is the first getInstance call.
     */
    private static class ControllerHolder {
        private static final ApiClient instance = new ApiClient();
    }


}
