// Stand-in for the app's servers (news CDN, app config, push, tracking, covers, weather, cloud,
// splash, tags): one small HTTP server on 127.0.0.1 answering from the data files in stubs/data.
package com.calvotro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * StubServer.start() serves on a free port and returns the base URL ("http://127.0.0.1:PORT"),
 * which it also sets as the system property idaily.server, so the app's HTTP clients come here.
 * Each area of the API is one Area class, listed in AREAS.
 */
public final class StubServer {

    /** One area of the API: the path prefixes it answers (longest prefix wins) and its handler. */
    public interface Area extends HttpHandler {
        String[] paths();
    }

    static final List<Area> AREAS = Arrays.asList(
            new NewsArea(),
            new AppArea(),
            new TrackArea(),
            new ImageArea(),
            new WeatherArea(),
            new SplashArea(),
            new CloudArea());

    private static HttpServer server;
    private static String baseUrl;

    public static synchronized String start() {
        if (server == null) {
            try {
                // After a stop() it comes back on its port, so the URLs it handed out work again.
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", baseUrl == null ? 0 : Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1))), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (Area area : AREAS) {
                for (String path : area.paths()) {
                    server.createContext(path, area);
                }
            }
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("idaily.server", baseUrl);
        return baseUrl;
    }

    /** Stops serving; idaily.server stays set, so the app's requests then fail as with the server down. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ((ExecutorService) server.getExecutor()).shutdown();
            server = null;
        }
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /** A file of stubs/data (read from the project dir, where Maven and the start command run). */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File("stubs/data", name).toPath()), StandardCharsets.UTF_8);
    }

    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    public static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** JSON with "{host}" replaced by this server's base URL. */
    public static void replyJson(HttpExchange exchange, String json) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", json.replace("{host}", baseUrl).getBytes(StandardCharsets.UTF_8));
    }
}
