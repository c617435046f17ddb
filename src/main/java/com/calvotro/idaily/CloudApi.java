/*
 * Retrofit interface for the favourites endpoint, with the app name filling in the path.
 */
package com.calvotro.idaily;

import com.calvotro.clover_cloud.models.CSFavInfoModel;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The cloud's favourites of one app ("idly"): post sends {"favorites":{id:{"fav":"1"}}} to change
 * the user's favourites or {"reses":"id1,id2,"} to ask for items' counts; both answer id to count
 * and faved flag. query answers the signed-in user's favourites the same way.
 */
public interface CloudApi {

    /**
     * The caller supplies the headers, the body it has already built and the query parameters, and
     * the answer is parsed into a map from item id to that item's info.
     */
    @POST("api/v1/{app}/favorites")
    Call<Map<String, CSFavInfoModel>> post(@Path("app") String app, @HeaderMap Map<String, String> headers,
                                           @Body RequestBody body, @QueryMap Map<String, String> query);

    /**
     * Uses the same path and answer shape as post, but sends only query parameters and no body.
     */
    @GET("api/v1/{app}/favorites")
    Call<Map<String, CSFavInfoModel>> query(@Path("app") String app, @QueryMap Map<String, String> query);
}
