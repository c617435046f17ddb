// Stand-in for the news CDN (idaily-cdn.appcloudcdn.com): the timeline page and related news,
// answered from the items in stubs/data/news.json.
package com.calvotro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * GET /api/list/v3/android/{lang}?page=N: the items in that language (an item without "lang" is in
 * all), PAGE_SIZE a page; with &tag=ID only those whose tags hold that id.
 * GET /api/news/related/{guid}/{lang}: {"guid": [items sharing a tag]}.
 */
class NewsArea implements StubServer.Area {

    static final int PAGE_SIZE = 20;

    @Override
    public String[] paths() {
        return new String[]{"/api/list/", "/api/news/related/"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JsonArray items = inLang(new JsonParser().parse(StubServer.data("news.json")).getAsJsonArray(), parts[parts.length - 1]);
        JsonArray reply = new JsonArray();
        if (parts[2].equals("list")) {
            Map<String, String> query = StubServer.query(exchange);
            if (query.containsKey("tag")) {
                JsonArray tagged = new JsonArray();
                for (JsonElement item : items) {
                    if (tagIds(item.getAsJsonObject()).contains(query.get("tag"))) {
                        tagged.add(item);
                    }
                }
                items = tagged;
            }
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
                reply.add(items.get(i));
            }
            StubServer.replyJson(exchange, reply.toString());
            return;
        }
        String guid = parts[parts.length - 2];
        Set<String> tags = new HashSet<>();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("guid").getAsString().equals(guid)) {
                tags = tagIds(item.getAsJsonObject());
            }
        }
        for (JsonElement item : items) {
            Set<String> shared = tagIds(item.getAsJsonObject());
            shared.retainAll(tags);
            if (!shared.isEmpty() && !item.getAsJsonObject().get("guid").getAsString().equals(guid)) {
                reply.add(item);
            }
        }
        JsonObject related = new JsonObject();
        related.add(guid, reply);
        StubServer.replyJson(exchange, related.toString());
    }

    static JsonArray inLang(JsonArray all, String lang) {
        JsonArray items = new JsonArray();
        for (JsonElement item : all) {
            JsonElement itemLang = item.getAsJsonObject().get("lang");
            if (itemLang == null || itemLang.getAsString().equals(lang)) {
                items.add(item);
            }
        }
        return items;
    }

    static Set<String> tagIds(JsonObject item) {
        Set<String> ids = new HashSet<>();
        if (item.has("tags")) {
            for (JsonElement tag : item.getAsJsonArray("tags")) {
                ids.add(tag.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }
}
