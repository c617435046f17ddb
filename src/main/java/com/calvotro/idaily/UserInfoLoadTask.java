/*
 * Refreshes account data with blocking calls, so it has to run off the main thread. It always
 * requests the honored list first. Only when a user is stored does it make sure the shared auth
 * token is loaded, fetch the user synchronously and hand the outcome to the user manager.
 */
package com.calvotro.idaily;

import android.content.Context;

import com.calvotro.idaily.ui.application.AppApplication;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Response;

/**
 * The More screen's background refresh: the honored list, then, when signed in, the user from the
 * cloud (CloudUserManager.onUserRefreshed posts it). Without an answer (offline) the stored user
 * stays shown.
 */
public class UserInfoLoadTask implements Runnable {

    public final ApiClient apiClient;

    public UserInfoLoadTask(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void run() {
        apiClient.requestHonoredInfo();
        Context context = apiClient.context;
        if (UserSessionStore.getLoginUser(context) == null) {
            return;
        }
        // The token is read from the store only while the shared field is empty, so the field
        // holds the stored token before the user request below.
        if (AppApplication.authToken == null) {
            AppApplication.authToken = UserSessionStore.loadAuthToken(context);
        }
        CloudUserManager manager = CloudHelper.getUserManager(context);
        try {
            Response<NetResponse> response = manager.userApi.getUser(new HashMap<>()).execute();
            NetResponse body = response.body();
            // The success flag is false for an error status or an empty body, and the user is
            // passed whenever a body exists. Exceptions other than IOException are not caught
            // here.
            manager.onUserRefreshed(response.isSuccessful() && body != null, body == null ? null : body.user);
        } catch (IOException e) {
            // offline: keep the stored user
        }
    }
}
