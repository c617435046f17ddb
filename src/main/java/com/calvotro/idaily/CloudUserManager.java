/*
 * Application-wide cloud user manager that supplies the base URL and device fields and builds the
 * Retrofit client whose OkHttp stack adds auth headers and server redirects. syncFavorites posts
 * favorite changes as a request body. The body is plain UTF-8 JSON when rawMode is on. Otherwise
 * it is deflated and encoded with a key and a seconds timestamp that is also sent as IC-Post-At.
 * Sign-out, sign-in and refresh outcomes are republished on the default EventBus, and a successful
 * sign-in also pushes locally collected news through ApiClient.
 */
package com.calvotro.idaily;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.calvotro.clhaze.CLHaze;
import com.calvotro.clover_cloud.models.CSFavUpdateModel;
import com.calvotro.clover_cloud.models.message.CSMessageUserRefresh;
import com.calvotro.clover_cloud.models.message.CSMessageUserSignOut;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.idaily.models.RealmCollcetionNews;
import com.calvotro.idaily.ui.application.AppApplication;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

public class CloudUserManager extends BaseCloudUserManager {

  public CloudApi cloudApi;

  public static class SingletonHolder {
    /**
     * Created on the first getInstance call, using whatever appContext holds then; getInstance
     * fills it first when it is still null.
     */
    public static final CloudUserManager instance = new CloudUserManager(appContext, null);
  }

  public static CloudUserManager getInstance(Context context) {
    if (appContext == null) {
      appContext = context.getApplicationContext();
    }
    return SingletonHolder.instance;
  }

  public CloudUserManager(Context appContext, FavoriteSyncCallback callback) {
    // Writes the shared static context, so creating another instance replaces it for all users of
    // BaseCloudUserManager.
    BaseCloudUserManager.appContext = appContext;
    super.setDebugMode(false);
    // Debug builds send raw bodies: syncFavorites then skips encoding and adds raw=1.
    rawMode = AppApplication.debugEnabled;
  }

  @Override public void logout() {
    // The sign-out event is posted last, after the stored user, token, favorites cache and synced
    // news are cleared, so subscribers see the signed-out state.
    Context context = appContext;
    SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE);
    preferences.edit().clear().apply();
    AppApplication.authToken = null;

    FavoriteManager.getInstance(context).cacheInvalidated = true;
    RealmCollcetionNews.clearAllSyncedData();

    EventBus.getDefault().post(new CSMessageUserSignOut());
  }

  @Override public String getBaseUrl() {
    return AppUtils.getServerHost() + "/api/v1/";
  }

  @Override public Map<String, String> getDeviceInfo() {
    Context context = appContext;
    HashMap<String, String>  device_params = new HashMap<>();
    device_params.put("device[device_model]", "Android");
    device_params.put("device[device_uuid]", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    // Brand and model are joined with no separator, e.g. brand Acme and model X1 give AcmeX1.
    device_params.put("device[device_name]", "" + Build.BRAND + Build.MODEL);
    return device_params;
  }

  public final RequestBody buildRequestBody(String jsonStr, long timeStamp, boolean codeEnabled) {

    if (codeEnabled) {
      MediaType mediaType = MediaType.parse("application/json");
      String key = "HAZE_KEY_PLACEHOLDER";
      // The timestamp is narrowed to int, and its decimal string is the third encode argument,
      // matching the IC-Post-At header that syncFavorites sends.
      int iat = (int) timeStamp;

      byte[] bytes = null;

      try {

        bytes = CLHaze.encode(key, CLHaze.Deflate( jsonStr.getBytes("UTF-8")), String.valueOf(iat));

      } catch (Exception e) {
        e.printStackTrace();
      }

      return RequestBody.create(mediaType, bytes);

    } else {
      MediaType mediaType = MediaType.parse("application/json");
      Charset charset = StandardCharsets.UTF_8;
      // application/json names no charset, so charset() returns null and the type becomes
      // application/json; charset=utf-8 with UTF-8 bytes; a charset() that throws is handled the
      // same way.
      if (mediaType != null) {
        // use the media type's charset, or add utf-8 when it names none
        Charset mediaCharset = null;
        try {
          mediaCharset = mediaType.charset();
        } catch (IllegalArgumentException e) {
        }
        if (mediaCharset == null) {
          charset = StandardCharsets.UTF_8;
          mediaType = MediaType.parse(mediaType + "; charset=utf-8");
        } else {
          charset = mediaCharset;
        }
      }
      return RequestBody.create(mediaType, jsonStr.getBytes(charset));
    }
  }

  public final CloudApi getCloudApi() {

    // Built on the first call and cached, so later calls return the same client.
    if (cloudApi == null) {

      String version = "APP_ID_PLACEHOLDER";
      AuthHeaderInterceptor headerInterceptor = new AuthHeaderInterceptor(appContext, version, this);

      headerInterceptor.syncTimeEnabled = true;
      headerInterceptor.syncTimeHeader = "icty-time";

      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.retryOnConnectionFailure(true);
      // Interceptors run in the order added, so the headers are set before ServerRedirect sees the
      // request.
      builder.addInterceptor(headerInterceptor);
      builder.addInterceptor(new ServerRedirect());
      builder.connectTimeout(30, TimeUnit.SECONDS);
      builder.readTimeout(30, TimeUnit.SECONDS);
      OkHttpClient okHttpClient = builder.build();

      Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
      // The converter gets the same key string that buildRequestBody uses.
      GsonConverter converter = new GsonConverter(new Gson(), "HAZE_KEY_PLACEHOLDER");
      retrofitBuilder.addConverterFactory(converter);
      retrofitBuilder.client(okHttpClient);
      // Answers arrive on the main thread, as Retrofit does on a device (like ApiClient's clients).
      retrofitBuilder.callbackExecutor(CSThreadpoolExecutorHelper.getMainThreadInstance());
      // The base URL here is chosen from debugEnabled, not taken from getBaseUrl.
      String url = AppApplication.debugEnabled ? "http://dev-api.example" : "https://api.example";
      retrofitBuilder.baseUrl(url);

      Retrofit retrofit = retrofitBuilder.build();

      cloudApi = retrofit.create(CloudApi.class);
      // userApi is filled from the same Retrofit instance as a side effect of the first call.
      userApi = retrofit.create(CloudUserApi.class);
    }

    return cloudApi;
  }

  public void syncFavorites(List<String> list, boolean isFavorite, boolean headless) {

    Map<String, String> params = new HashMap<>();
    boolean codeEnabled = true;
    if (rawMode) {
      params.put("raw", "1");
      codeEnabled = false;
    }

    CSFavUpdateModel csFavUpdateModel = new CSFavUpdateModel();
    Map<String, CSFavUpdateModel.CSFavoritesEntity> favorites = new HashMap<>();
    // Each id maps to one entry with the same flag, so repeated ids collapse, e.g. [a, b, a] with
    // true yields {a: true, b: true}.
    for (String objectId : list) {
      favorites.put(objectId, new CSFavUpdateModel.CSFavoritesEntity(isFavorite));
    }
    csFavUpdateModel.setFavorites(favorites);
    String data = gson.toJson(csFavUpdateModel);

    // Seconds since the epoch, cut to int, feed both the body encoding and the IC-Post-At header,
    // so the two always agree.
    long timeStamp = (int) (System.currentTimeMillis() / 1000L);
    RequestBody body = buildRequestBody(data, timeStamp, codeEnabled);

    CloudApi cloudApi = getCloudApi();
    FavoriteSyncCallback cb = new FavoriteSyncCallback(this, headless, null);

    String xPostAt = String.valueOf(timeStamp);
    Map<String, String> headers = new HashMap<>();
    if (codeEnabled) {
      headers.put("IC-Post-At", xPostAt);
      headers.put("IC-Post-Z", "1");
    }

    cloudApi.post("idly", headers, body, params).enqueue(cb);
  }

  @Override public void setAuthToken(String authToken) {
    AppApplication.authToken = authToken;
  }

  @Override public void onUserStateChanged(CSMessageUserState message) {
    super.onUserStateChanged(message);

    EventBus.getDefault().post(message);

    // after a successful sign-in, sync the locally collected news
    if (message.isSuccess()) {
      // The realm is closed only after the ids are gathered and syncNews has been called.
      RealmInstance realm = RealmInstance.getDefaultInstance();

      List<RealmCollcetionNews> list = RealmCollcetionNews.listAllUnSynced(realm);
      StringBuilder ids = new StringBuilder();
      if (list != null && list.size() > 0) {
        for (RealmCollcetionNews realmCollcetionNews : list) {
          String token = CloudTokenGenerator.generate(1, realmCollcetionNews.getGuid());
          // Ids are joined with a trailing comma, e.g. two items give t1,t2,; when nothing is
          // unsynced, an empty string is still passed to syncNews.
          ids.append(token).append(",");
        }
      }
      ApiClient.getInstance(appContext).syncNews(ids.toString(), true, null);

      realm.close();
    }
  }

  @Override public void onUserRefreshed(boolean success, CSUserEntity user) {
    // Only a successful refresh that returns a user saves it and posts it; every other outcome
    // posts a refresh event without a user.
    if (success) {
      if (user != null) {
        UserSessionStore.saveUser(appContext, user);
        EventBus.getDefault().post(new CSMessageUserRefresh(user));
      } else{
        EventBus.getDefault().post(new CSMessageUserRefresh());
      }
    }
    else
      EventBus.getDefault().post(new CSMessageUserRefresh());
  }
}
