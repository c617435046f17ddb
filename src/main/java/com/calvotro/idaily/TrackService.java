/*
 * Retrofit API with one GET whose address is supplied with each call through @Url.
 */
package com.calvotro.idaily;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface TrackService {

    @GET
    Call<ResponseBody> track(@Url String url);

}
