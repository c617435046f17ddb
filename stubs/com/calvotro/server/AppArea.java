// Stand-in for the app-config and push servers (app-cdn / app-push.appcloudcdn.com, cdn.example):
// the intro config, the version info and the honored list from stubs/data, and the device-token
// registration.
package com.calvotro.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppArea implements StubServer.Area {

    /** The published version info (UpdateInfoModel's JSON); null serves stubs/data/version.json. */
    public static volatile String version;

    /** The registered devices: uuid to the form ("uuid=..&version=..&vendor=.."). */
    public static final Map<String, String> DEVICE_TOKENS = new ConcurrentHashMap<>();

    @Override
    public String[] paths() {
        return new String[]{"/app/"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/intro/v2")) {
            StubServer.replyJson(exchange, SplashArea.withDates(StubServer.data("intro.json")));
        } else if (path.endsWith("/version")) {
            StubServer.replyJson(exchange, version != null ? version : StubServer.data("version.json"));
        } else if (path.endsWith("/honored")) {
            StubServer.replyJson(exchange, StubServer.data("honored.json"));
        } else if (path.endsWith("/device_token") && exchange.getRequestMethod().equals("POST")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                if (pair.startsWith("uuid=")) {
                    DEVICE_TOKENS.put(pair.substring(5), form);
                }
            }
            StubServer.replyJson(exchange, "{}");
        } else {
            StubServer.reply(exchange, 404, "text/plain", new byte[0]);
        }
    }
}
