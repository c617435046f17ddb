/*
 * Retrofit callback for sign-up and sign-in replies. On success it stores the token in the session
 * store and in the manager, hands the user to onUserRefreshed, and then posts the success state.
 * Every other outcome, a transport failure included, ends in onError, which falls back to the
 * cloud library's sign-in error text.
 */
package com.calvotro.idaily;

import com.calvotro.clover_cloud.models.message.CSMessageUserState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to sign-up and sign-in: on success the token and user are kept and a successful
 * CSMessageUserState is posted (which also pushes unsynced favourites); otherwise the posted state
 * carries the server's error message, or a generic one.
 */
public class UserResponseCallback implements Callback<NetResponse> {

    public final CloudUserManager manager;

    public UserResponseCallback(CloudUserManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<NetResponse> call, Response<NetResponse> response) {
        NetResponse body = response.body();
        if (response.isSuccessful() && body != null && body.user != null) {
            // The token is saved and set before the user and the state are posted, so anything
            // reacting to those already finds it in place.
            UserSessionStore.saveAuthToken(BaseCloudUserManager.appContext, body.auth_token);
            manager.setAuthToken(body.auth_token);
            manager.onUserRefreshed(true, body.user);
            CSMessageUserState state = new CSMessageUserState(null);
            state.success = true;
            manager.onUserStateChanged(state);
            return;
        }
        String message = null;
        try {
            // Any failure here leaves message null: an error body that is not JSON or lacks error,
            // or an absent error body, as with a 200 reply that has no user, where errorBody is
            // null.
            message = manager.gson.fromJson(response.errorBody().string(), NetResponse.class).error;
        } catch (Exception e) {
            // no readable error from the server
        }
        onError(message);
    }

    @Override
    public void onFailure(Call<NetResponse> call, Throwable t) {
        onError(null);
    }

    private void onError(String message) {
        if (message == null) {
            message = BaseCloudUserManager.appContext.getString(com.calvotro.clover_cloud.R.string.cs_user_sign_in_error);
        }
        manager.onUserStateChanged(new CSMessageUserState(message));
    }
}
