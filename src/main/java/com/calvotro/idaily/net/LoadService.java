/*
 * Retrofit form-encoded POSTs returning raw bodies: one to the relative device_token path, one to
 * any caller URL with caller headers.
 */
package com.calvotro.idaily.net;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface LoadService {

    /**
     * Fields go in the form body, while queryMap goes in the URL.
     */
    @FormUrlEncoded
    @POST("device_token")
    Call<ResponseBody> postPhoneInfo(@FieldMap Map<String, String> fields, @QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

}
