/*
 * Retrofit GET calls to the relative paths version and honored, each with caller-supplied query
 * parameters and an unparsed body.
 */
package com.calvotro.idaily.net;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AppService {

    @GET("version")
    Call<ResponseBody> requestUpdate(@QueryMap Map<String, String> queryMap);

    @GET("honored")
    Call<ResponseBody> requestHonored(@QueryMap Map<String, String> queryMap);

}
