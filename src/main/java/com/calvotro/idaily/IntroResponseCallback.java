/*
 * Handles the intro configuration response. It reads the body as a string and stores it both in
 * IntroConfigStore and in SharedPreferences, then parses it into an IntroModel. Each listed file
 * URL that has no local copy in the files directory is handed to the splash controller's
 * resultListener. Off wifi, only the first listed URL is looked at.
 */
package com.calvotro.idaily;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvotro.clover_app.models.IntroModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

/**
 * 处理介绍配置的响应,保存配置并下载其中的文件
 * */

public class IntroResponseCallback implements Callback<ResponseBody> {

    public final ApiClient host;

    public IntroResponseCallback(ApiClient host) {

        this.host = host;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> output) {
        if (output == null) {
            return;
        }

        String strJson = null;
        try {
            if (output.body() != null) {
                strJson = output.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing body or a read error ends here, without touching the stored config.
        if (strJson == null) {
            return;
        }
        SplashAdController splashAd = host.splashController;
        ConnectivityManager cm = (ConnectivityManager) host.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //仅当前网络为wifi时为true
        boolean canDownloadOnWifi = false;
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // With no active network the type defaults to 0, which is not TYPE_WIFI, so that case
            // counts as non-wifi.
            int netType = networkInfo != null ? networkInfo.getType() : 0;
            canDownloadOnWifi = netType == ConnectivityManager.TYPE_WIFI;
        }

        Context context = splashAd.context;
        // The raw JSON is stored before parsing, so JSON that fails to parse still replaces the
        // stored copy.
        IntroConfigStore.introJson = strJson;
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).edit()
                .putString("PREFERENCE_INTRO_JSON", strJson).apply();
        Gson gson = new Gson();
        IntroModel model = null;
        // A parse failure leaves model null and skips all file handling.
        try {
            model = gson.fromJson(strJson, IntroModel.class);
        } catch (Exception ex) {
        }
        if (model != null && model.getFiles() != null) {
            File destDir = splashAd.context.getFilesDir();
            for (String imgUrl : model.getFiles()) {
                // The local path is the files directory plus the name getFileName derives from the
                // URL, and the listener receives that same name.
                String filePath = destDir + "/" + SplashAdController.getFileName(imgUrl);
                File localFile = new File(filePath);
                // Only files not already present in the files directory are handed to
                // resultListener (ApiClient.onSplashResult downloads them).
                if (!localFile.exists() && splashAd.resultListener != null) {
                    splashAd.resultListener.onFileReady(imgUrl, destDir, SplashAdController.getFileName(imgUrl));
                }
                //非wifi网络只处理第一个文件
                if (!canDownloadOnWifi) {
                    // This break comes after the existence check, so off wifi the first URL is the
                    // only one considered even when its file already exists.
                    break;
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

}
