/*
 * Retrofit callback for tracking calls that ignores both the response and the failure; the
 * ApiClient passed to the constructor is not kept.
 */
package com.calvotro.idaily;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A tracking ping's reply: nothing to do with it either way. */
public class TrackCallback implements Callback<ResponseBody> {

    public TrackCallback(ApiClient apiClient) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
