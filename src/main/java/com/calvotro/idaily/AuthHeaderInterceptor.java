/*
 * Adds device, locale, app-version and auth-token headers to every outgoing OkHttp request, then
 * inspects the response. With syncTimeEnabled set, a response carrying the sync-time header gets
 * its body wrapped in ForwardingResponseBody, which carries the header value in syncTime. A 401
 * status sends a sign-out state message to unauthorizedListener, which the constructor leaves
 * unset. The response is returned in every case.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.os.Build;

import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.idaily.ui.application.AppApplication;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public class AuthHeaderInterceptor implements Interceptor {

    public Context context;
    public String appVersion;
    public BaseCloudUserManager.TokenChangeListener unauthorizedListener;
    public BaseCloudUserManager userManager;

    public AuthHeaderInterceptor(Context appContext, String version, BaseCloudUserManager user) {
        context = appContext;
        appVersion = version;
        userManager = user;
    }

    public boolean syncTimeEnabled;
    public String syncTimeHeader;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Model and release can contain spaces, so the value is URL-encoded as UTF-8, e.g. model
        // "Model X" on release "14" gives android-Model+X-14.
        String xDevice = "android-" + Build.MODEL + "-" + Build.VERSION.RELEASE;
        String encodedDevice = URLEncoder.encode(xDevice, "UTF-8");
        builder.addHeader("IC-Devices", encodedDevice);
        // header replaces any value already on the request while addHeader appends, so the content
        // and accept types are forced to JSON.
        builder.header("Content-Type", "application/json");
        builder.header("Accept", "application/json");

        String ic_locale = context.getString(com.calvotro.clover_cloud.R.string.cs_ic_locale);
        builder.addHeader("IC-Locale", ic_locale);

        // Without a version, both app headers are left off rather than sent empty.
        if(appVersion != null) {
            builder.addHeader("IC-App", appVersion);
            builder.addHeader("IC-Auth-App", appVersion);
        }

        try {
            // A missing token is still sent, as an empty header value.
            String authToken = AppApplication.authToken == null ? "" : AppApplication.authToken;
            builder.addHeader("IC-Auth-Token", authToken);

        } catch (IllegalArgumentException e) {
            // a token that is not a valid header value is left out
        }

        Response response = chain.proceed(builder.build());

        if(syncTimeEnabled){
            Response.Builder newResponseBuilder = response.newBuilder();
            // The default name is written back to the field, so later calls reuse it.
            if(syncTimeHeader == null){
                syncTimeHeader =  "CL-SYNC-Time";
            }
            String syncTime = response.header(syncTimeHeader);

            if(syncTime != null) {
                ForwardingResponseBody myBody = new ForwardingResponseBody(response.body());
                myBody.syncTime = syncTime;
                newResponseBuilder.body(myBody);
            }
            // The response is rebuilt even when the header is absent, which leaves it unchanged.
            response = newResponseBuilder.build();
        }

        // Only a 401 triggers this; the message asks for logout, and the response still goes back
        // to the caller.
        if(response.code() == 401) {
            CSMessageUserState message = new CSMessageUserState(context.getString(com.calvotro.clover_cloud.R.string.cs_user_sign_in_error));
            message.setNeedLogOut(true);
            if(unauthorizedListener != null) {
                unauthorizedListener.onStateChanged(message);
            }
        }

        return response;
    }

    /**
     * Delegates source, type, length and close to the wrapped body, so reading it matches reading
     * the original; syncTime only rides along.
     */
    public static final class ForwardingResponseBody extends ResponseBody{
        public final ResponseBody body;
        public String syncTime;

        public ForwardingResponseBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public BufferedSource source() {
            return body.source();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public void close() {
            body.close();
        }
    };
}
