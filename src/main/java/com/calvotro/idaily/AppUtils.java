/*
 * Static helpers shared by the news and weather screens: grouping news by archive timestamp,
 * reading and writing the favourites and weather caches in Realm, the favourite toggle with its
 * EventBus notices, weather icons and date formatting, distance to the saved location, and
 * decoding of encoded server replies. A favourite change goes to Realm, to FavoriteManager for the
 * cloud, and out as a MessageCollectionChange. refreshCityList posts the cached weather first and
 * then asks ApiClient for fresh data. Each Realm read opens the default instance and closes it
 * before returning, and the saved coordinates come from AppLaunchState.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.calvotro.clhaze.CLHaze;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_cloud.models.CSFavInfoModel;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.idaily.models.MessageCollectionChange;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.OnNewsResponseListener;
import com.calvotro.idaily.models.RealmCollcetionNews;
import com.calvotro.idaily.models.MessageWeatherInfo;
import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.models.WeatherInfoData;
import com.calvotro.idaily.models.SimpleNewsGroupModel;
import com.calvotro.idaily.ui.views.DefaultImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * The app's static helpers (CommonUtils names the same ones), moved here from the older
 * presenter/Presenter, and the lazily created cached thread pool shared across the app (the older
 * ThreadpoolHelper): threads are created as tasks need them and reused when idle.
 */
public class AppUtils {
    /**
     * Public and non-final, so callers may read it directly; it stays null until getExecutor first
     * runs.
     */
    public static ExecutorService executorService;
    /**
     * Creates the pool on the first call and returns that same instance on every later call.
     */
    public static ExecutorService getExecutor() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    //从聚合新闻中获取简要信息（用于加载详细内用）
    public static List<SimpleNewsGroupModel> buildGroups(Context context, List<NewsModel> dataList, int mode) {
        // A null list gives null, while an empty list gives an empty list.
        if (dataList == null) {
            return null;
        } else {
            final List<SimpleNewsGroupModel> simpleNewsGroupModelList = new ArrayList<>();
            // Keyed by archive timestamp, with one group per distinct value; items keep their
            // input order within a group.
            final LongSparseArray<SimpleNewsGroupModel> longSparseArray = new LongSparseArray<>();

            //解析Simple Group
            for (NewsModel newsModel : dataList) {
                SimpleNewsGroupModel.SimpleNews simpleNews =
                        new SimpleNewsGroupModel.SimpleNews(
                                newsModel.getGuid(),
                                newsModel.getCover_thumb()
                        );

                long nModelArchiveTime = newsModel.getArchive_timestamp();
                //包含Key
                if (longSparseArray.indexOfKey(nModelArchiveTime) >= 0) {

                    //list是nul
                    if (longSparseArray.get(nModelArchiveTime).getSimpleNewsList() == null) {
                        longSparseArray.get(nModelArchiveTime).setSimpleNewsList(new ArrayList<>());
                    }
                    //添加元素
                    longSparseArray.get(nModelArchiveTime).getSimpleNewsList().add(simpleNews);

                } else {
                    //不包含，添加新的Group
                    SimpleNewsGroupModel simpleNewsGroupModel = new SimpleNewsGroupModel();

                    simpleNewsGroupModel.setArchiveTimeStamp(nModelArchiveTime);
                    // Every group gets the same type, the mode passed by the caller.
                    simpleNewsGroupModel.setType(mode);

                    List<SimpleNewsGroupModel.SimpleNews> simpleNewsList = new ArrayList<>();
                    simpleNewsList.add(simpleNews);
                    simpleNewsGroupModel.setSimpleNewsList(simpleNewsList);

                    // LongSparseArray keeps its keys sorted even when append gets an out-of-order
                    // key. So the order of the groups does not depend on the order of the input.
                    longSparseArray.append(nModelArchiveTime, simpleNewsGroupModel);
                }
            }

            //转换Simple GroupList
            for (int i = longSparseArray.size() - 1; i >= 0; i--) {
                simpleNewsGroupModelList.add(longSparseArray.valueAt(i));
            }
            return simpleNewsGroupModelList;
        }
    }

    public static List<SimpleNewsGroupModel> groupNews(Context context, List<NewsModel> dataList, int mode) {
        // Gives the same result as buildGroups for the same arguments.
        return buildGroups(context, dataList, mode);
    }

    public static void loadRelatedNews(Context context, String news_guid, final OnNewsResponseListener callback) {
        // Results reach the caller only through callback.
        ApiClient.getInstance(context).requestRelatedDataList(news_guid, null, callback);
    }

    /**
     * The share card of a news row, showing the picture at uri: share sends the card image drawn
     * for the item (or for its album entry currentIndex, 0 being the item) with its text and link.
     */
    public static void share(Activity activity, FrameLayout background, View parentView, String uri, NewsModel newsModel, int currentIndex) {
        ShareDialog dialog = new ShareDialog(activity);
        // Inflated without a parent; setContentView below attaches it to the dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        ((DefaultImageView) view.findViewById(R.id.cover)).setAspectRatio((float) (3.0 / 2));
        ((DefaultImageView) view.findViewById(R.id.cover)).setImageURI(uri);
        view.findViewById(R.id.view_share).setOnClickListener(new ShareNewsListener(uri, activity, currentIndex, newsModel, dialog));
        view.findViewById(R.id.text_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Rebuilds the saved news from their stored JSON. Entries whose JSON fails to parse are
     * skipped silently. The Realm is closed before returning, so only the parsed copies leave this
     * method.
     */
    public static List<NewsModel> loadCachedNews(Context context) {

        // The Realm is opened for each call, and all JSON is read from the records before it is
        // closed.
        RealmInstance realm = RealmInstance.getDefaultInstance();
        List<RealmCollcetionNews> collcetionNewsList = RealmCollcetionNews.listAll(realm);

        List<NewsModel> newsModelList = new ArrayList<>();
        if (collcetionNewsList != null) {
            Gson gson = new Gson();

            for (int i = 0 ; i < collcetionNewsList.size(); i++) {
                try {
                    NewsModel newsModel = gson.fromJson(collcetionNewsList.get(i).getJsonString(), NewsModel.class);
                    newsModelList.add(newsModel);
                } catch (JsonSyntaxException ex) {

                }

            }

        }

        realm.close();
        return newsModelList;
    }

    /** A screen that shows the weather (the main card, the city list) asks for it as it opens. */
    public static void setupActivity(Activity activity) {
        refreshCityList(activity);
    }

    /**
     * Posts the cached weather immediately, then requests fresh data for the same tokens in the
     * same order (WeatherResponseHandler posts it). A row with no stored JSON is shown as a
     * placeholder that carries only its token and names.
     */
    public static void refreshCityList(Context context) {
        //发送缓存数据

        RealmInstance realm = RealmInstance.getDefaultInstance();
        List<RealmWeathers> realmWeathersList = RealmWeathers.listAll(realm);

        // When listAll returns null, neither the cached event nor the request is sent.
        if (realmWeathersList != null) {

            List<String> tokenList = new ArrayList<>();
            Gson gson = new Gson();
            List<WeatherInfoData> initDataList = new ArrayList<>();

            // tokenList and initDataList are filled in the same loop, so index i of both lists
            // refers to the same city, in storage order.
            for (RealmWeathers realmWeathers : realmWeathersList) {
                tokenList.add(realmWeathers.getToken());

                WeatherInfoData weatherInfoData;
                if (realmWeathers.getJsonString() != null) {
                    weatherInfoData = gson.fromJson(realmWeathers.getJsonString(), WeatherInfoData.class);
                } else {
                    weatherInfoData = new WeatherInfoData();

                    weatherInfoData.setName(new WeatherInfoData.NameEntity(realmWeathers.getName(), realmWeathers.getNameEn()));
                }
                // The stored JSON has no token: the list's remove and reorder need it.
                weatherInfoData.setToken(realmWeathers.getToken());

                initDataList.add(weatherInfoData);
            }

            // The event carries the whole list, placeholders included. With an empty city table an
            // empty list is posted and an empty token list is still requested.
            EventBus.getDefault().post(new MessageWeatherInfo(initDataList));

            //发送请求数据

            ApiClient.getInstance(context).requestWeatherInfo(tokenList, null);
        }
        // The Realm is closed whether or not the list was null.
        realm.close();
    }

    /**
     * Returns false for a null model without opening Realm.
     */
    public static boolean isCollectExist(NewsModel newsModel) {
        if (newsModel == null) {
            return false;
        } else {
            // Opens and closes the default Realm for each call, and the lookup is by guid only.
            RealmInstance realm = RealmInstance.getDefaultInstance();
            boolean isExist = RealmCollcetionNews.checkIsExist(realm, newsModel.getGuid());
            realm.close();
            return isExist;
        }
    }

    /**
     * The heart: removes the news from the favourites when it is saved, otherwise saves it (guid,
     * cloud token, JSON, time); flips the icon and the liked flag, moves the cached count (and
     * tells the cloud), and posts MessageCollectionChange so other screens update. The add event
     * carries the full model because listeners may need its content. background is unused (rows
     * pass null).
     */
    public static void toggleFavorite(Activity context, FrameLayout background, ImageView collectImage, NewsModel newsModel) {
        if (newsModel != null) {
            // The stored record decides which way the toggle goes, not the liked flag on
            // newsModel.
            if (isCollectExist(newsModel)) {
                // Removal uses the guid, the same key that isCollectExist checks.
                RealmCollcetionNews.deleteAsyncByGuid(newsModel.getGuid());
                newsModel.setLiked(false);
                // The cloud side is updated through the item's cloud token, while the local record
                // is keyed by guid.
                FavoriteManager.getInstance(context).updateFavorite(newsModel.getCloudToken(), false);
                // The remove event needs only the guid and the false state.
                EventBus.getDefault().post(new MessageCollectionChange(newsModel.getGuid(), false));

                if (collectImage != null) collectImage.setSelected(false);

                Toast.makeText(context, R.string.collect_cancel, Toast.LENGTH_SHORT).show();

                // The activity's class name is used as the screen name in the log.
                logEvent(context.getClass().getName(), "Sections", "DeleteFavorite");
            } else {
                // setLiked runs before addCollectionNews, so the JSON written there is built from
                // the model with the flag already set.
                newsModel.setLiked(true);
                addCollectionNews(newsModel);
                FavoriteManager.getInstance(context).updateFavorite(newsModel.getCloudToken(), true);
                Toast.makeText(context, R.string.collect_success, Toast.LENGTH_SHORT).show();
                if (collectImage != null) collectImage.setSelected(true);

                EventBus.getDefault().post(new MessageCollectionChange(newsModel.getGuid(), true, newsModel));

                logEvent(context.getClass().getName(), "Sections", "AddFavorite");
            }
        }
    }

    /**
     * The model is stored as Gson JSON. loadCachedNews must read it back with the same NewsModel
     * class.
     */
    private static void addCollectionNews(NewsModel newsModel) {
        RealmCollcetionNews realmCollcetionNews = new RealmCollcetionNews();
        realmCollcetionNews.setGuid(newsModel.getGuid());
        realmCollcetionNews.setCloudToken(newsModel.getCloudToken());
        Gson gson = new Gson();
        realmCollcetionNews.setJsonString(gson.toJson(newsModel));
        // The save time is wall-clock milliseconds since the epoch.
        realmCollcetionNews.setSaveTime(System.currentTimeMillis());

        RealmCollcetionNews.saveAsync(realmCollcetionNews);
    }

    /**
     * Sets each item's favourite count and liked flag from the favourite infos (by cloud token);
     * items without one keep theirs.
     */
    public static void bindFavInfo(Context context, List<NewsModel> newsList, Map<String, CSFavInfoModel> favInfos) {
        // Matching is by cloud token. A null newsList or a null favInfos throws a
        // NullPointerException.
        for (NewsModel news : newsList) {
            CSFavInfoModel info = favInfos.get(news.getCloudToken());
            if (info != null) {
                // The count and the liked flag come from the same info; the count is stored in its
                // string form.
                news.setFavNum(info.getFavs_count_str());
                news.setLiked(info.isFaved());
            }
        }
    }

    /**
     * Maps weather codes 1 to 32 to static icons. Any other code gets the "na" icon. Code 20 maps
     * to rainy_with_snow here, but to snow in Presenter's animated table. Keep both tables in step
     * when you edit either one.
     */
    public static int getWeatherIcon(int code) {
        int result;
        // Examples: 1 gives sunny, 4 gives the same cloudy icon as 2, 10 gives rain as 6 does, and
        // 0 or 33 give the na icon.
        switch (code) {
            case 1:
                result = R.drawable.ic_weather_sunny;
                break;
            case 2:
            case 4:
                result = R.drawable.ic_weather_cloudy;
                break;
            case 3:
                result = R.drawable.ic_weather_partly_cloudy;
                break;
            case 5:
                result = R.drawable.ic_weather_overcast;
                break;
            case 6:
                result = R.drawable.ic_weather_rain;
                break;
            case 7:
                result = R.drawable.ic_weather_thundershower;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                result = R.drawable.ic_weather_rain;
                break;
            case 15:
                result = R.drawable.ic_weather_thundershower_with_hail;
                break;
            case 16:
            case 17:
            case 18:
            case 19:
                result = R.drawable.ic_weather_snow;
                break;
            case 20:
                result = R.drawable.ic_weather_rainy_with_snow;
                break;
            case 21:
                result = R.drawable.ic_weather_snow;
                break;
            case 22:
            case 23:
            case 24:
            case 25:
                result = R.drawable.ic_weather_dust;
                break;
            case 26:
            case 27:
                result = R.drawable.ic_weather_foggy;
                break;
            case 28:
            case 29:
                result = R.drawable.ic_weather_windy;
                break;
            case 30:
            case 31:
            case 32:
                result = R.drawable.ic_weather_tornado;
                break;
            default:
                result = R.drawable.ic_weather_na;
                break;
        }
        return result;
    }

    /**
     * Returns the straight-line distance in kilometres with two decimals, e.g. 1500 m gives
     * "1.50". It returns "∞" when no latitude is stored. A stored latitude requires a parseable
     * longitude as well, or Double.valueOf throws. DecimalFormat uses the default locale, so the
     * decimal separator may be a comma.
     */
    public static String getDistanceText(Context context, double destLat, double destLong) {
        String resultString = "∞";
        // When no fix was saved, init's default makes getSavedLatitude yield "0", so in that case
        // the distance is measured from latitude 0, longitude 0.
        if (AppLaunchState.getSavedLatitude(context) != null) {
            final LatLng destLatLng = new LatLng(destLat, destLong);
            // Both strings are parsed on every call, and a value that is not numeric throws
            // NumberFormatException out of this method.
            final LatLng savedLatLng = new LatLng(Double.valueOf(AppLaunchState.getSavedLatitude(context)), Double.valueOf(AppLaunchState.getSavedLongitude(context)));

            // The result is a float in metres.
            float distance =  AMapUtils.calculateLineDistance(destLatLng, savedLatLng);

            DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            // The division is done in floating point, so 2500 m gives 2.5, which is formatted as
            // "2.50".
            String distanceString=decimalFormat.format(distance / 1000);//format 返回的是字符串
            resultString = String.valueOf(distanceString);
        }
        return resultString;
    }

    /**
     * The format is a Calendar field: YEAR gives the full date ("2024.05.15"), DATE the day of the
     * month ("15"), DAY_OF_YEAR (6) the big title of a day's news ("May 15, 2024"); others the month.
     */
    public static String formatDate(Calendar calendar, int format) {
        String pattern;
        switch (format) {
            case Calendar.YEAR:
                pattern = "yyyy.MM.dd";
                break;
            case Calendar.DATE:
                pattern = "dd";
                break;
            case Calendar.DAY_OF_YEAR:
                pattern = "MMMM d, yyyy";
                break;
            default:
                pattern = "yyyy.MM";
        }
        // The formatter uses the default locale, so month names in the DAY_OF_YEAR pattern follow
        // that locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // Without this the formatter would use the device time zone, and a calendar set to another
        // zone could print the neighbouring day.
        dateFormat.setTimeZone(calendar.getTimeZone());
        return dateFormat.format(calendar.getTime());
    }

    /** The name of a Calendar.DAY_OF_WEEK value in the app's language. */
    public static String getWeekdayName(Context context, int dayOfWeek) {
        // getWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7), so dayOfWeek must lie
        // in that range; a negative value or one above 7 throws ArrayIndexOutOfBoundsException.
        return DateFormatSymbols.getInstance(context.getResources().getConfiguration().locale).getWeekdays()[dayOfWeek];
    }

    public static String buildAppUrl(ApiUrlType type, String app) {
        // The pattern holds one %s, and the app name goes into the URL path as given, without
        // encoding.
        return String.format(type.pattern, app);
    }

    /** The cloud account server (the web pages and CloudUserManager's API). */
    public static String getServerHost() {
        return "https://api.example";
    }

    public static int getScreenWidth(Context context) {
        return ViewHelper.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ViewHelper.getScreenHeight(context);
    }

    public static int dpToPx(int dp) {
        return ViewHelper.dp2px(dp);
    }

    public static int dp2px(float dp) {
        return ViewHelper.dp2px(dp);
    }

    public static boolean isEmail(String text) {
        // A null text returns false before the pattern is used, and the whole string must match,
        // not just a part of it.
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static File getCacheFile(String name, Context context) {
        // Only builds a path inside the app's cache directory; nothing is created on disk.
        return new File(context.getCacheDir(), name);
    }

    /**
     * The honored entries last answered by the server (ApiClient.requestHonoredInfo caches them in
     * PREFERENCE_NAME_HONORED); empty before the first answer or when the cache does not parse.
     */
    public static List<HonoredModel.Item> getHonoredList(Context context) {
        // A missing key gives null, and Gson's fromJson returns null for null input, so the
        // empty-list fallback below covers that case as well.
        String json = AppLaunchState.getHonoredPreference(context).getString("honored", null);
        try {
            HonoredModel model = new Gson().fromJson(json, HonoredModel.class);
            if (model != null && model.items != null) {
                // The parsed model's own list is returned; changing it does not touch the stored
                // preference string.
                return model.items;
            }
        } catch (JsonSyntaxException e) {
        }
        return new ArrayList<>();
    }

    public static void log(String message) {
        Log.d("iDaily", message);
    }

    /** The analytics hits (the older AnalyticsHelper.sendEvent), logged. */
    public static void logTrack(String screen, String category, String action, String label) {
        // The fields are joined with single spaces, so logEvent's empty label leaves a trailing
        // space.
        Log.d("iDaily", screen + " " + category + " " + action + " " + label);
    }

    public static void logEvent(String screen, String category, String action) {
        logTrack(screen, category, action, "");
    }

    /**
     * Returns null when the response is null or when reading, decoding or inflating the body
     * fails. The salt comes from the header value in seconds. It falls back to the current time in
     * seconds when the header is absent or empty. The body is read once here, so it cannot be
     * consumed again afterwards.
     */
    public static String decodeResponse(String key, String headerField, Response<ResponseBody> responseBodyResponse) {
        if (responseBodyResponse == null) {
            return null;
        }
        // headers().get returns null for a missing header, and TextUtils.isEmpty treats null the
        // same as an empty value.
        String timestampString = responseBodyResponse.headers().get(headerField);
        int timestamp;

        if (!TextUtils.isEmpty(timestampString)) {
            // The header must hold a plain integer. parseInt runs outside the try, so it is not
            // caught below.
            timestamp = Integer.parseInt(timestampString);
        } else {
            // Integer division gives whole seconds: 12345678 ms becomes 12345 before the cast.
            timestamp = (int) (System.currentTimeMillis() / 1000);
        }

        String apiSalt = CLHaze.getApiSalt(timestamp);
        try {
            // Retrofit's body() is null for unsuccessful responses; the NullPointerException this
            // causes is caught below and yields null. The raw body bytes are decoded first, and
            // only then inflated.
            byte[] decode = CLHaze.decode(key, responseBodyResponse.body().bytes(), apiSalt);
            byte[] inflate = CLHaze.Inflate(decode);

            // The inflated bytes are read as UTF-8, and the checked encoding exception is covered
            // by the catch below.
            String resultString = new String(inflate, "UTF-8");
            return resultString;

        } catch (Exception e) {
            return null;
        }
    }
}
