package com.calvotro.idaily.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;

import com.calvotro.clover_app.IntroController;
import com.calvotro.clover_app.UpdateCheckController;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.MessageHonored;
import com.calvotro.clover_app.models.MessageUpdateInfo;
import com.calvotro.clover_app.models.UpdateInfoModel;
import com.calvotro.idaily.models.MessageNews;
import com.calvotro.idaily.models.MessageSearch;
import com.calvotro.idaily.models.MessageWeatherInfo;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.OnRelatedResponse;
import com.calvotro.idaily.models.RealmNewsRelated;
import com.calvotro.idaily.models.RealmNewsTL;
import com.calvotro.idaily.models.RealmWeathers;
import com.calvotro.idaily.models.WeatherInfoData;
import com.calvotro.idaily.models.WeatherSearchResultModel;
import com.calvotro.idaily.presenter.Presenter;
import com.calvotro.idaily.ui.utils.SharedPreferencesHelper;
import com.calvotro.idaily.ui.utils.ThreadpoolHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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

public class NetController {

    private Context context;

    private Retrofit dataRetrofit;
    private Retrofit weatherRetrofit;
    private Retrofit cdnRetrofit;
    private Retrofit pushRetrofit;

    private NewsService newsService;
    private WeatherService weatherService;
    private IntroService introService;
    private AppService appService;
    private LoadService loadService;

    private Realm realm = Realm.getDefaultInstance();

    public Context getContext() {
        return context;
    }

    public NetController setContext(Context context) {
        this.context = context;
        return this;
    }

    public Retrofit getDataRetrofit() {
        return dataRetrofit;
    }

    public NetController setDataRetrofit(Retrofit dataRetrofit) {
        this.dataRetrofit = dataRetrofit;
        return this;
    }

    public static NetController getInstance(Context context) {
        if (ControllerHolder.instance.getContext() == null) {
            ControllerHolder.instance.setContext(context.getApplicationContext());
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
                private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    cookieStore.put(url.uri().getHost(), cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = cookieStore.get(url.uri().getHost());
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            }).build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).client(client);
            retrofitBuilder.baseUrl("http://idaily-cdn.appcloudcdn.com");
            ControllerHolder.instance.setDataRetrofit(retrofitBuilder.build());
        }
        return ControllerHolder.instance;
    }

    private NetController() {
    }

    public void requestWorldDataList(Map<String, String> queryMap, final boolean needLoadCache) {

        if (newsService == null) {
            newsService = dataRetrofit.create(NewsService.class);
        }

        if (queryMap == null) {
            queryMap = new HashMap<>();
        }

        queryMap.put("page", "1");
        queryMap.put("app_ver", "36");
        queryMap.put("ver", "android");

        final Gson gson = new Gson();

        if (needLoadCache) {
            String json = RealmNewsTL.findAll(realm);
            if (json != null) {
                List<NewsModel> data = null;
                try {
                    data = gson.fromJson(json, new TypeToken<List<NewsModel>>() {
                    }.getType());
                } catch (Exception e) {

                }

                EventBus.getDefault().post(new MessageNews(data));
            }
        }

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

        Call<ResponseBody> call = newsService.listNews(locale, queryMap);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {


                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        String json = null;
                        try {

                            if (response.body() != null) {
                                json = response.body().string();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();

                        }

                        if (json != null) {
                            List<NewsModel> data = null;
                            try {
                                data = gson.fromJson(json, new TypeToken<List<NewsModel>>() {
                                }.getType());

                            } catch (Exception e) {
                            }

                            if (data != null) {
                                EventBus.getDefault().post(new MessageNews(data));
                                RealmNewsTL realmNewsModel = new RealmNewsTL(json);
                                RealmNewsTL.saveAll(realmNewsModel);
                            }

                        }

                    }
                };
                ThreadpoolHelper.getInstance().execute(runnable);


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {


            }
        });

    }

    public void requestRelatedDataList(final String guid, Map<String, String> queryMap, final OnRelatedResponse onRelatedResponse) {

        if (newsService == null) {
            newsService = dataRetrofit.create(NewsService.class);
        }

        if (queryMap == null) {
            queryMap = new HashMap<>();
        }

        queryMap.put("page", "1");
        queryMap.put("app_ver", "36");
        queryMap.put("ver", "iphone");


        final Gson gson = new Gson();

        boolean isLoadDB = false;

        if (onRelatedResponse != null) {
            String cache = RealmNewsRelated.findById(realm, Integer.valueOf(guid));
            if (cache != null) {
                List<NewsModel> data = null;
                try {
                    data = gson.fromJson(cache, new TypeToken<List<NewsModel>>() {
                    }.getType());
                } catch (Exception e) {

                }

                if (data != null) {
                    isLoadDB = true;
                    onRelatedResponse.onResponse(data);
                }

            }
        }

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

        Call<ResponseBody> call = newsService.listRelates(guid, locale, queryMap);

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
                        dataJson = jsonObject.getJSONArray(guid).toString();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (dataJson != null) {
                        List<NewsModel> data = null;
                        try {
                            data = gson.fromJson(dataJson, new TypeToken<List<NewsModel>>() {
                            }.getType());

                        } catch (Exception e) {
                        }

                        if (data != null) {

                            if (onRelatedResponse != null) {
                                if (!finalIsLoadDB) {
                                    onRelatedResponse.onResponse(data);
                                }

                            }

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

    public void listWeatherCities(String query, Map<String, String> queryMap) {
        if (weatherRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://weather-cdn.appcloudcdn.com");
            weatherRetrofit = retrofitBuilder.build();
        }

        if (weatherService == null) {
            weatherService = weatherRetrofit.create(WeatherService.class);
        }

        if (queryMap == null) {
            queryMap = new HashMap<>();
        }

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
                            jsonDecoded = Presenter.hazeDecode("gundam", "MWTR-Time", response);

                        }

                    } catch (Exception e) {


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
        if (token == null || token.size() == 0) {
            return;
        }

        if (weatherRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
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
            builder.append(t).append("|");
        }


        Call<ResponseBody> call = weatherService.requestWeather(builder.toString(), queryMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {

                    String jsonDecoded = null;
                    Gson gson = new Gson();
                    List<WeatherInfoData> dataList = new ArrayList<>();
                    try {
                        if (response.body() != null) {
                            jsonDecoded = Presenter.hazeDecode("gundam", "MWTR-Time", response);

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    if (jsonDecoded != null) {
                        try {
                            JSONObject rootJsonObject = new JSONObject(jsonDecoded);
                            JSONObject d = rootJsonObject.getJSONObject("d");
                            if (d != null) {
                                for (String t : token) {
                                    String json = d.getJSONObject(t).toString();
                                    if (json != null) {
                                        WeatherInfoData data = null;

                                        data = gson.fromJson(json, WeatherInfoData.class);
                                        data.setToken(t);
                                        dataList.add(data);

                                        RealmWeathers.updateJson(t, json);
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        if (dataList.size() > 0) {
                            MessageWeatherInfo messageWeatherInfo = new MessageWeatherInfo(dataList);
                            EventBus.getDefault().post(messageWeatherInfo);
                        }

                    }


                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void downLoadIntroFile(String url, final String outputName) {
        if (cdnRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://app-cdn.appcloudcdn.com/app/idaily_android/");
            cdnRetrofit = retrofitBuilder.build();
        }

        if (introService == null) {
            introService = cdnRetrofit.create(IntroService.class);
        }

        Call<ResponseBody> call = introService.requestFile(url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response != null) {
                    try {
                        FileOutputStream fileOutputStream = context.openFileOutput(outputName, Context.MODE_PRIVATE);
                        fileOutputStream.write(response.body().bytes());
                        fileOutputStream.close();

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

    public void requestIntroInfo(final IntroController introController) {
        if (newsService == null) {
            newsService = dataRetrofit.create(NewsService.class);
        }

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("ver", "android");

        Call<ResponseBody> call = newsService.listIntro(queryMap);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {

                    String jsonDecoded = null;

                    try {
                        if (response.body() != null) {
                            jsonDecoded = response.body().string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                    }

                    if (jsonDecoded != null) {


                        boolean isWifi = Presenter.isWifi(context);

                        introController.saveIntro(jsonDecoded, isWifi);


                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    public void requestTrackUrl(String url) {
        if (cdnRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://app-cdn.appcloudcdn.com/app/idaily_android/");
            cdnRetrofit = retrofitBuilder.build();
        }

        if (appService == null) {
            appService = cdnRetrofit.create(AppService.class);
        }

        Call<ResponseBody> call = appService.requestUrl(url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void requestHonoredInfo() {


        if (cdnRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://app-cdn.appcloudcdn.com/app/idaily_android/");
            cdnRetrofit = retrofitBuilder.build();
        }

        if (appService == null) {
            appService = cdnRetrofit.create(AppService.class);
        }

        int version = 5;

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("app_ver", String.valueOf(version));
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
                            honoredModel = gson.fromJson(json, HonoredModel.class);
                        } catch (Exception e) {

                        }

                    }

                    if (honoredModel != null) {

                        SharedPreferences honoreds = SharedPreferencesHelper.getHonoredPreference(context);

                        SharedPreferences.Editor honored = honoreds.edit();

                        honored.clear();
                        honored.putString("honored", json);
                        honored.apply();

                        EventBus.getDefault().postSticky(new MessageHonored(honoredModel));
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void requestUpdateInfo(final boolean isMustShow) {


        if (cdnRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://app-cdn.appcloudcdn.com/app/idaily_android/");
            cdnRetrofit = retrofitBuilder.build();
        }

        if (appService == null) {
            appService = cdnRetrofit.create(AppService.class);
        }

        int version = 5;

        Map<String, String> queryMap = new HashMap<>();


        Call<ResponseBody> call = appService.requestUpdate(queryMap);

        final int finalVersion = version;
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

                    UpdateCheckController updateCheckController = new UpdateCheckController(context, updateInfoModel, finalVersion, isMustShow);
                    updateCheckController.setOnUpdateCheckListener(new UpdateCheckController.OnUpdateCheckListener() {
                        @Override
                        public void OnUpdate(boolean isSuccess, UpdateInfoModel updateInfoModel) {
                            if (isSuccess) {
                                if (updateInfoModel != null) {
                                    EventBus.getDefault().post(new MessageUpdateInfo(updateInfoModel));
                                } else {
                                    EventBus.getDefault().post(new MessageUpdateInfo(true));
                                }
                            } else {
                                EventBus.getDefault().post(new MessageUpdateInfo(false));
                            }
                        }
                    });
                    updateCheckController.checkUpdate();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isMustShow) {
                    EventBus.getDefault().post(new MessageUpdateInfo(false));
                }
            }
        });
    }

    public void postPhoneInfo() {
        if (pushRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl("http://app-push.appcloudcdn.com/app/idaily_android/");
            pushRetrofit = retrofitBuilder.build();
        }

        if (loadService == null) {
            loadService = pushRetrofit.create(LoadService.class);
        }

        String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        int version = 5;

        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("uuid", uuid);
        fieldMap.put("version", String.valueOf(version));
        fieldMap.put("vendor", "" + 1);

        Map<String, String> queryMap = new HashMap<>();

        Call<ResponseBody> call = loadService.postPhoneInfo(fieldMap, queryMap);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


    }


    private static class ControllerHolder {
        private static final NetController instance = new NetController();
    }


}
