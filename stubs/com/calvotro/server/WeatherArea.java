// Stand-in for the weather CDN (weather-cdn.appcloudcdn.com): forecasts and the city search, answered
// from the cities in stubs/data/weather.json and encoded with CLHaze as the app decodes them.
package com.calvotro.server;

import com.calvotro.clhaze.CLHaze;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

/**
 * GET /api/dl/{tok1|tok2|…|}: {"d": {"<token>": {name, future[5 days from today]}}} for the tokens it
 * knows (°F from °C, dates from today). GET /api/ls/search?q=: {"ls": [{name, token, name_en, title,
 * subtitle, has_aqi}]} for the cities whose Chinese or English name contains q (any case).
 */
class WeatherArea implements StubServer.Area {

    @Override
    public String[] paths() {
        return new String[]{"/api/dl/", "/api/ls/"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonArray cities = new JsonParser().parse(StubServer.data("weather.json")).getAsJsonObject().getAsJsonArray("cities");
        String path = exchange.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        if (path.startsWith("/api/dl/")) {
            JsonObject d = new JsonObject();
            for (String token : path.substring("/api/dl/".length()).split("\\|")) {
                for (JsonElement city : cities) {
                    if (city.getAsJsonObject().get("token").getAsString().equals(token)) {
                        d.add(token, forecast(city.getAsJsonObject()));
                    }
                }
            }
            reply.add("d", d);
        } else {
            String q = StubServer.query(exchange).getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
            JsonArray ls = new JsonArray();
            for (JsonElement element : cities) {
                JsonObject city = element.getAsJsonObject();
                String zh = city.getAsJsonObject("name").get("zh-Hans").getAsString();
                String en = city.getAsJsonObject("name").get("en").getAsString();
                if (!q.isEmpty() && (zh.contains(q) || en.toLowerCase(Locale.ROOT).contains(q))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", zh);
                    item.addProperty("token", city.get("token").getAsString());
                    item.addProperty("name_en", en);
                    item.add("title", city.get("title"));
                    item.add("subtitle", city.get("subtitle"));
                    item.add("has_aqi", city.get("has_aqi"));
                    ls.add(item);
                }
            }
            reply.add("ls", ls);
        }
        // The client's salt is the reply's MWTR-Time header (seconds).
        int now = (int) (System.currentTimeMillis() / 1000);
        byte[] body = CLHaze.encode("gundam", CLHaze.Deflate(reply.toString().getBytes(StandardCharsets.UTF_8)), CLHaze.getApiSalt(now));
        exchange.getResponseHeaders().set("MWTR-Time", String.valueOf(now));
        StubServer.reply(exchange, 200, "application/octet-stream", body);
    }

    /** name and the days of future, dated from today, with °F worked out from °C. */
    static JsonObject forecast(JsonObject city) {
        JsonObject data = new JsonObject();
        data.add("name", city.get("name"));
        JsonArray future = new JsonArray();
        LocalDate day = LocalDate.now();
        for (JsonElement element : city.getAsJsonArray("future")) {
            JsonObject in = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("day", day.getDayOfWeek().getValue());
            out.addProperty("date", day.toString());
            out.addProperty("time", day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            out.add("code", in.get("code"));
            for (String key : new String[]{"high", "low"}) {
                int c = in.get(key + "_c").getAsInt();
                out.addProperty(key + "_c", c);
                out.addProperty(key + "_f", Math.round(c * 9 / 5f + 32));
            }
            future.add(out);
            day = day.plusDays(1);
        }
        data.add("future", future);
        return data;
    }
}
