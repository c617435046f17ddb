/*
 * Holds the state shared by the account client and declares the server-facing hooks a subclass
 * must supply. The base code itself only decides when to log out and which parameters to send.
 */
package com.calvotro.idaily;

import android.content.Context;

import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Callback;

/**
 * Base of the cloud account client: the shared app context, the raw mode (plain JSON bodies and
 * raw=1 instead of encoded bodies), the user API with its sign-in callback, and the hooks the
 * concrete manager fills in.
 */
public abstract class BaseCloudUserManager {

    /**
     * Static, so every manager instance shares one context, and it must be set before code such as
     * CloudQueryCallback reads it.
     */
    public static Context appContext;

    public boolean rawMode;
    public final Gson gson = new Gson();

    public CloudUserApi userApi;
    public Callback<NetResponse> userCallback;

    public interface TokenChangeListener {
        void onStateChanged(CSMessageUserState message);
    }

    /**
     * The debug flag switches rawMode and nothing else here.
     */
    public void setDebugMode(boolean debug) {
        rawMode = debug;
    }

    /** The parameters every account request carries: the device's. */
    public Map<String, String> getCommonParams() {
        return getDeviceInfo();
    }

    /** A token the server refused signs the user out. */
    public void onUserStateChanged(CSMessageUserState message) {
        // A state message without needLogOut is ignored, so the token and the user stay as they
        // are.
        if (message.needLogOut) {
            logout();
        }
    }

    public abstract void logout();

    public abstract String getBaseUrl();

    public abstract Map<String, String> getDeviceInfo();

    public abstract void setAuthToken(String authToken);

    public abstract void onUserRefreshed(boolean success, CSUserEntity user);
}
