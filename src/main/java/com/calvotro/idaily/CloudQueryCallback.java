/*
 * Shared Retrofit callback for favourites calls. A good answer may update the local sync marks and
 * the shared count cache, then goes to the optional FavoriteCallback, and every failure ends in a
 * single onFailed call.
 */
package com.calvotro.idaily;

import com.calvotro.clover_cloud.models.CSFavInfoModel;
import com.calvotro.idaily.models.RealmCollcetionNews;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the cloud's favourites answer (id to count and faved flag). When it is the signed-in
 * user's own favourites (userFavorites), the ids are marked synced locally and the counts go into
 * FavoriteManager's cache; the callback, if any, gets the answer or the failure.
 */
public class CloudQueryCallback implements Callback<Map<String, CSFavInfoModel>> {

    public final CloudUserManager manager;
    public final boolean userFavorites;
    public final FavoriteManager.FavoriteCallback callback;

    public CloudQueryCallback(CloudUserManager manager, boolean userFavorites, FavoriteManager.FavoriteCallback callback) {
        this.manager = manager;
        this.userFavorites = userFavorites;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<Map<String, CSFavInfoModel>> call, Response<Map<String, CSFavInfoModel>> response) {
        // A non-success status or an empty body is routed to onFailure with a null throwable, so
        // the callback sees one failure path either way.
        Map<String, CSFavInfoModel> infos = response.body();
        if (!response.isSuccessful() || infos == null) {
            onFailure(call, null);
            return;
        }
        if (userFavorites) {
            // Every id in the answer is marked synced, with one storage update per key.
            for (String id : infos.keySet()) {
                RealmCollcetionNews.setSyncedByToken(id);
            }
            // The manager is fetched with the static app context, so appContext must be set before
            // any response arrives.
            FavoriteManager favoriteManager = FavoriteManager.getInstance(BaseCloudUserManager.appContext);
            // A null cache is skipped, and putAll replaces existing entries that have the same id.
            if (favoriteManager.favInfos != null) {
                favoriteManager.favInfos.putAll(infos);
            }
        }
        if (callback != null) {
            callback.onLoaded(infos);
        }
    }

    @Override
    public void onFailure(Call<Map<String, CSFavInfoModel>> call, Throwable t) {
        if (callback != null) {
            // When callback is null, failures are dropped silently.
            callback.onFailed();
        }
    }
}
