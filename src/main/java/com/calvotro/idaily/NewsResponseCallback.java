/*
 * Retrofit hands the raw body here, and reading and parsing move off the callback thread to the
 * shared executor. The JSON text is cached as it arrived, while the parsed list travels in the
 * event.
 */
package com.calvotro.idaily;

import com.calvotro.idaily.models.MessageNews;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.RealmNewsTL;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The news page's reply: parsed on the shared pool, cached as the timeline (RealmNewsTL) and posted
 * as MessageNews. A failed, empty or unparsable reply posts nothing and keeps the cache.
 */
public class NewsResponseCallback implements Callback<ResponseBody> {

    private final ApiClient api;
    private final Gson gson;

    public NewsResponseCallback(ApiClient api, Gson gson) {
        this.api = api;
        this.gson = gson;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

        // body().string() reads the whole stream, and Retrofit delivers callbacks on Android's
        // main thread, so the read runs in this task instead.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {

                    // Retrofit gives a null body() for an unsuccessful status, so such a reply is
                    // neither cached nor posted.
                    if (response.body() != null) {
                        json = response.body().string();
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                }

                if (json != null) {
                    List<NewsModel> data = null;
                    try {
                        // Any parse exception is swallowed and leaves data null; a body of the
                        // literal JSON null also gives null and is dropped.
                        data = gson.fromJson(json, new NewsListTypeToken(api).getType());

                    } catch (Exception e) {
                    }

                    if (data != null) {
                        // Saved before the post, so whoever gets the message finds it cached.
                        RealmNewsTL realmNewsModel = new RealmNewsTL(json);
                        RealmNewsTL.saveAll(realmNewsModel);
                        EventBus.getDefault().post(new MessageNews(data));
                    }

                }

            }
        };
        AppUtils.getExecutor().execute(runnable);

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
