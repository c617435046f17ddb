// Stand-in for the tracking server the news items' track_urls name: counts each ping, answers 200.
package com.calvotro.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackArea implements StubServer.Area {

    /** Pings per path, e.g. "/track/1001". */
    public static final Map<String, Integer> HITS = new ConcurrentHashMap<>();

    @Override
    public String[] paths() {
        return new String[]{"/track/"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        HITS.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
        StubServer.reply(exchange, 200, "text/plain", new byte[0]);
    }
}
