/*
 * Declares the Retrofit endpoints of the news backend; every call returns the raw response body,
 * which callers decode themselves, and extra query parameters travel in a map.
 */
package com.calvotro.idaily;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<ResponseBody> getNews(@Url String url, @QueryMap Map<String, String> queryMap);

    /**
     * encoded = true puts lang into the path as given, with no URL escaping.
     */
    @GET("/api/list/v3/android/{lang}")
    Call<ResponseBody> listNews(@Path(value = "lang", encoded = true) String lang, @QueryMap Map<String, String> queryMap);

    @GET("/api/news/related/{entry_id}/{lang}")
    Call<ResponseBody> listRelates(@Path(value = "entry_id", encoded = true) String entry_id, @Path(value = "lang", encoded = true) String lang, @QueryMap Map<String, String> queryMap);

    @GET("/app/idaily_android/intro/v2")
    Call<ResponseBody> listIntro(@QueryMap Map<String, String> queryMap);

}
