/*
 * Retrofit GETs for a city search and weather data.
 */
package com.calvotro.idaily.net;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface WeatherService {

    @GET("/api/ls/search")
    Call<ResponseBody> listCities(@QueryMap Map<String, String> queryMap);

    /**
     * encoded=true puts tokens into the path verbatim, so its slashes and escapes stay as given.
     */
    @GET("api/dl/{tokens}")
    Call<ResponseBody> requestWeather(@Path(value = "tokens", encoded = true) String tokens, @QueryMap Map<String, String> queryMap);


}
