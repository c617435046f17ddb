/*
 * Rewrites only the scheme, host and port of each outgoing request, keeping path and query intact.
 */
package com.calvotro.idaily;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the system property idaily.server is set (e.g. "http://127.0.0.1:8080"), sends each request
 * to that server instead, keeping its path and query; the hosts in the code stay as written. Every
 * OkHttp client of the app adds it: {@code builder.addInterceptor(new ServerRedirect())}.
 */
public class ServerRedirect implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so setting or clearing the property takes effect without
        // rebuilding clients.
        String server = System.getProperty("idaily.server");
        if (server != null && !server.isEmpty()) {
            // HttpUrl.get throws IllegalArgumentException on a malformed value, which fails the
            // request.
            HttpUrl target = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
