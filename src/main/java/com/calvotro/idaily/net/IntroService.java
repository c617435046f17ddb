/*
 * Retrofit GET calls to full caller-given URLs, one plain and one with extra query parameters,
 * both returning the raw body.
 */
package com.calvotro.idaily.net;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IntroService {

    @GET
    Call<ResponseBody> requestFile(@Url String url);

    @GET
    Call<ResponseBody> getIntro(@Url String url, @QueryMap Map<String, String> queryMap);

}
