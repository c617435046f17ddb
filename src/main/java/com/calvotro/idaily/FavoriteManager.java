/*
 * Caches favorite info per id for the whole process, fills it from the cloud and from local Realm
 * records, and pushes favorite changes back. loadFavInfo either refetches everything or fetches
 * only uncached ids through requestFavInfo, and its callback receives the whole shared map rather
 * than just the requested ids. updateFavorite first adjusts the cached count, then syncs either
 * together with the user's unsynced local records or, with no one logged in, at most once per id
 * per minute. favInfos, lastRequestTimes and cacheInvalidated are shared state with no
 * synchronization.
 */
package com.calvotro.idaily;

import android.content.Context;

import com.calvotro.clover_cloud.models.CSFavInfoModel;
import com.calvotro.idaily.models.RealmCollcetionNews;
import com.calvotro.idaily.ui.application.AppApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class FavoriteManager {
    public Context context;
    /**
     * Last anonymous sync time per id, in epoch milliseconds; created on first use.
     */
    public Map<String,Long> lastRequestTimes;
    /**
     * The first call, and the first after logout or NewsListConverter.invalidateFavInfo, refetches every
     * requested id, even if the map already has entries.
     */
    public boolean cacheInvalidated = true;

    /**
     * Null until the first load or update; loadFavInfo hands out this same map, so callers see
     * later changes through it.
     */
    public Map<String, CSFavInfoModel> favInfos;

    public interface FavoriteCallback {
        void onLoaded(Map<String, CSFavInfoModel> favInfoMap);

        void onFailed();
    }

    public static volatile FavoriteManager instance;

    public FavoriteManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked on the volatile field; keeps only the application context, so no activity is
     * held.
     */
    public static FavoriteManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoriteManager.class) {
                if (instance == null) {
                    instance = new FavoriteManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void loadFavInfo(final List<String> ids, final FavoriteCallback callback) {
        // A null list does nothing, and the callback is not called.
        if(ids != null) {
            if (favInfos == null) {
                favInfos = new HashMap<>();
            }
            // Full path: the flag is cleared before the request, but while the map stays empty
            // every call still refetches.
            if(cacheInvalidated || favInfos.size() == 0) {
                cacheInvalidated = false;
                if (favInfos.size() > 0) {
                    favInfos.clear();
                }
                requestFavInfo(ids, new FavoriteCallback() {
                    @Override
                    public void onLoaded(Map<String, CSFavInfoModel> favInfoMap) {
                        // Only ids the server returned get the local favorite mark;
                        // favInfos.get(id) is non-null because putAll has just added it.
                        favInfos.putAll(favInfoMap);
                        RealmInstance realm = RealmInstance.getInstance();
                        for (String id : favInfoMap.keySet()) {
                            if (RealmCollcetionNews.checkIsExistByToken(realm, id)) {
                                favInfos.get(id).setFaved(true);
                            }
                        }
                        realm.close();
                        callback.onLoaded(favInfos);
                    }

                    @Override
                    public void onFailed() {
                        // On failure each requested id gets a placeholder: faved with count "1" if
                        // Realm holds it, otherwise unfaved with "0".
                        RealmInstance realm = RealmInstance.getInstance();
                        for (String id : ids) {
                            CSFavInfoModel infoModel = new CSFavInfoModel();
                            String favCount = "0";
                            if (RealmCollcetionNews.checkIsExistByToken(realm, id)) {
                                infoModel.setFaved(true);

                                favCount = "1";
                            }
                            infoModel.setFavs_count_str(favCount);
                            favInfos.put(id, infoModel);
                        }
                        realm.close();
                        callback.onLoaded(favInfos);
                    }
                });
            }
            else {
                // Incremental path: with ids [a, b, c] and a cached, only [b, c] is requested; if
                // all are cached, the callback runs at once on this thread.
                ArrayList<String> loadIds = new ArrayList<String>();
                for(String id: ids) {
                    if(favInfos.get(id) == null) {
                        loadIds.add(id);
                    }
                }
                if(loadIds.size() > 0) {
                    requestFavInfo(loadIds, new FavoriteCallback() {
                        @Override
                        public void onLoaded(Map<String, CSFavInfoModel> favInfoMap) {
                            favInfos.putAll(favInfoMap);
                            callback.onLoaded(favInfos);
                        }

                        @Override
                        public void onFailed() {
                            // Failure still reports the map, just without the missing ids.
                            callback.onLoaded(favInfos);
                        }
                    });
                }
                else {
                    callback.onLoaded(favInfos);
                }
            }
        }
    }

    public void requestFavInfo(List<String> ids, final FavoriteCallback callback) {
        CloudUserManager cloudUserManager = CloudUserManager.getInstance(context);
        if (ids.size() != 0) {
            // Ids are joined with a trailing comma, so [a, b] becomes "a,b,"; an empty list sends
            // nothing and no callback is made.
            StringBuilder builder = new StringBuilder();
            for (String id : ids) {
                builder.append(id);
                builder.append(",");
            }
            // the body is sent encoded unless the manager is in raw mode
            boolean encoded = true;
            HashMap<String, String> query = new HashMap<>();
            // Raw mode adds raw=1 to the query and sends neither the encoded body nor the IC-Post
            // headers.
            if (cloudUserManager.rawMode) {
                query.put("raw", "1");
                encoded = false;
            }
            // Seconds since the epoch; the same value goes to buildRequestBody and, when encoded,
            // into the IC-Post-At header.
            long timestamp = System.currentTimeMillis() / 1000L;
            HashMap<String, String> body = new HashMap<>();
            body.put("reses", builder.toString());
            RequestBody postBody = cloudUserManager.buildRequestBody(cloudUserManager.gson.toJson(body), timestamp, encoded);
            CloudApi service = cloudUserManager.getCloudApi();
            FavInfoResponseCallback responseCallback = new FavInfoResponseCallback(cloudUserManager, false, callback);
            String postAt = String.valueOf(timestamp);
            HashMap<String, String> headers = new HashMap<>();
            if (encoded) {
                headers.put("IC-Post-At", postAt);
                headers.put("IC-Post-Z", "1");
            }
            service.post("idly", headers, postBody, query).enqueue(responseCallback);
        }
    }

    public final void updateFavorite(String id, boolean faved){
        if(favInfos == null) {
            favInfos = new HashMap<String, CSFavInfoModel>();
        }

        CSFavInfoModel infoModel = favInfos.get(id);
        // An uncached id skips the count update but is still synced below.
        if(infoModel != null) {
            int count = 0;
            try {
                // An unparsable count returns before anything changes, so neither the cache nor
                // the server is updated; a count of "12" becomes "13" when faved and "11" when
                // not.
                count = Integer.valueOf(infoModel.getFavs_count_str());
                if(faved)count += 1;
                else count -= 1;
            } catch (NumberFormatException ex) {
               return;
            }
            infoModel.setFaved(faved);
            infoModel.setFavs_count_str(String.valueOf(count));
        }

        // Logged in: sends this id plus the tokens of every unsynced local record in a single
        // call.
        if(AppApplication.authToken != null && UserSessionStore.getLoginUser(context) != null) {
            CloudUserManager cloudUserManager = CloudUserManager.getInstance(context);
            ArrayList<String> ids = new ArrayList<String>();
            ids.add(id);
            RealmInstance realm = RealmInstance.getInstance();
            List<RealmCollcetionNews> newsList = RealmCollcetionNews.listAllUnSynced(realm);
            if(newsList!= null && newsList.size()>0){
                for(RealmCollcetionNews news: newsList){
                    ids.add(news.getCloudToken());
                }
            }
            realm.close();

            cloudUserManager.syncFavorites(ids, faved, true);
        }
        else {
            if(lastRequestTimes == null) {
                lastRequestTimes = new HashMap<>();
            }
            Long lastRequestTime = lastRequestTimes.get(id);
            if(lastRequestTime == null) {
                lastRequestTime = 0L;
            }

            // Anonymous changes reach the server at most once per id per 60000 ms; an id never
            // sent counts from 0, so its first change always goes, while a toggle 30 s after a
            // sent one only changes the cache.
            if(System.currentTimeMillis() - lastRequestTime > 60 * 1000) {
                lastRequestTimes.put(id, System.currentTimeMillis());
                CloudUserManager cloudUserManager = CloudUserManager.getInstance(context);
                ArrayList<String> ids = new ArrayList<String>();
                ids.add(id);
                cloudUserManager.syncFavorites(ids, faved, false);
            }
        }
    }
}
