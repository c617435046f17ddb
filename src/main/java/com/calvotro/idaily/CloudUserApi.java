/*
 * Retrofit interface for the account endpoints. Sign-up and sign-in post a field map as the body,
 * and all three calls take extra query parameters.
 */
package com.calvotro.idaily;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** The cloud's account calls; the form's fields go as a JSON object ("user[login]": ...). */
public interface CloudUserApi {

    /**
     * Both post calls answer a NetResponse, the type that userCallback in BaseCloudUserManager
     * receives.
     */
    @POST("api/v1/users/sign_up")
    Call<NetResponse> signUp(@Body Map<String, String> params, @QueryMap Map<String, String> query);

    @POST("api/v1/users/sign_in")
    Call<NetResponse> signIn(@Body Map<String, String> params, @QueryMap Map<String, String> query);

    /** The user of the IC-Auth-Token header. */
    @GET("api/v1/users/me")
    Call<NetResponse> getUser(@QueryMap Map<String, String> query);
}
