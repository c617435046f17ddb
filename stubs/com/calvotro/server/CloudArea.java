// Stand-in for the cloud account API (api.example): accounts it stores with their passwords,
// sign-up / sign-in answering the user and a token, the token's user (IC-Auth-Token), and the
// favourites of each user with the counts per item. Favourite posts come CLHaze-encoded
// (IC-Post-Z: 1, salted with IC-Post-At) unless raw; answers are plain JSON.
package com.calvotro.server;

import com.calvotro.clhaze.CLHaze;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CloudArea implements StubServer.Area {

    /** The key the app encodes its posts with (CloudUserManager). */
    static final String KEY = "HAZE_KEY_PLACEHOLDER";

    static class Account {
        String email;
        String username;
        String password;
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Each user's favourite item ids. */
    public static final Map<String, Set<String>> FAVORITES = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();

    @Override
    public String[] paths() {
        return new String[]{"/api/v1/"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String user = TOKENS.get(String.valueOf(exchange.getRequestHeaders().getFirst("IC-Auth-Token")));
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.equals("/api/v1/users/sign_up")) {
            signUp(exchange, gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class));
        } else if (path.equals("/api/v1/users/sign_in")) {
            signIn(exchange, gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class));
        } else if (path.equals("/api/v1/users/me")) {
            if (user == null) {
                error(exchange, 401, "请重新登录");
            } else {
                StubServer.replyJson(exchange, "{\"user\":" + userJson(ACCOUNTS.get(user)) + "}");
            }
        } else if (path.endsWith("/favorites") && exchange.getRequestMethod().equals("POST")) {
            favorites(exchange, user, body);
        } else if (path.endsWith("/favorites")) {
            if (user == null) {
                error(exchange, 401, "请重新登录");
            } else {
                StubServer.replyJson(exchange, gson.toJson(infos(FAVORITES.getOrDefault(user, Set.of()), user)));
            }
        } else {
            StubServer.reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void signUp(HttpExchange exchange, JsonObject form) throws IOException {
        Account account = new Account();
        account.email = field(form, "user[email]");
        account.username = field(form, "user[username]");
        account.password = field(form, "user[password]");
        if (account.email.isEmpty() || account.username.isEmpty() || account.password.isEmpty()) {
            error(exchange, 422, "请填写邮箱、用户名和密码");
        } else if (!account.password.equals(field(form, "user[confirm_password]"))) {
            error(exchange, 422, "两次输入的密码不一致");
        } else if (ACCOUNTS.containsKey(account.username) || find(account.email) != null) {
            error(exchange, 422, "用户名或邮箱已被注册");
        } else {
            ACCOUNTS.put(account.username, account);
            signedIn(exchange, account);
        }
    }

    private void signIn(HttpExchange exchange, JsonObject form) throws IOException {
        Account account = find(field(form, "user[login]"));
        if (account == null || !account.password.equals(field(form, "user[password]"))) {
            error(exchange, 401, "用户名或密码错误");
        } else {
            signedIn(exchange, account);
        }
    }

    private void signedIn(HttpExchange exchange, Account account) throws IOException {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, account.username);
        StubServer.replyJson(exchange, "{\"user\":" + userJson(account) + ",\"auth_token\":\"" + token + "\"}");
    }

    /**
     * {"favorites":{id:{"fav":"1"}|{"_delete":"1"}}} changes the user's favourites (a post without
     * a user changes nothing); {"reses":"id1,id2,"} asks for counts. Both answer the ids' infos.
     */
    private void favorites(HttpExchange exchange, String user, byte[] body) throws IOException {
        if ("1".equals(exchange.getRequestHeaders().getFirst("IC-Post-Z"))) {
            try {
                body = CLHaze.Inflate(CLHaze.decode(KEY, body, exchange.getRequestHeaders().getFirst("IC-Post-At")));
            } catch (Exception e) {
                error(exchange, 400, "bad body");
                return;
            }
        }
        JsonObject json = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        Set<String> ids;
        if (json.has("favorites")) {
            JsonObject changes = json.getAsJsonObject("favorites");
            ids = changes.keySet();
            if (user != null) {
                Set<String> mine = FAVORITES.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet());
                for (String id : ids) {
                    if (changes.getAsJsonObject(id).has("_delete")) {
                        mine.remove(id);
                    } else {
                        mine.add(id);
                    }
                }
            }
        } else {
            ids = new LinkedHashSet<>(Arrays.asList(field(json, "reses").split(",")));
            ids.remove("");
        }
        StubServer.replyJson(exchange, gson.toJson(infos(ids, user)));
    }

    /** id to {"faved": whether the user has it, "favs_count_str": how many users have it}. */
    private static Map<String, Map<String, Object>> infos(Set<String> ids, String user) {
        Map<String, Map<String, Object>> infos = new LinkedHashMap<>();
        for (String id : ids) {
            int count = 0;
            for (Set<String> favorites : FAVORITES.values()) {
                count += favorites.contains(id) ? 1 : 0;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("faved", user != null && FAVORITES.getOrDefault(user, Set.of()).contains(id));
            info.put("favs_count_str", String.valueOf(count));
            infos.put(id, info);
        }
        return infos;
    }

    private static Account find(String login) {
        for (Account account : ACCOUNTS.values()) {
            if (account.username.equals(login) || account.email.equals(login)) {
                return account;
            }
        }
        return null;
    }

    private static String field(JsonObject json, String name) {
        return json != null && json.has(name) ? json.get(name).getAsString() : "";
    }

    private String userJson(Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", account.username);
        user.put("nickname", account.username);
        user.put("avatar", "{host}/img/avatar-" + account.username + ".png");
        user.put("cover", "{host}/img/cover-" + account.username + ".png");
        user.put("info", Map.of("bio", ""));
        return gson.toJson(user);
    }

    private void error(HttpExchange exchange, int code, String message) throws IOException {
        StubServer.reply(exchange, code, "application/json; charset=utf-8",
                gson.toJson(Map.of("error", message)).getBytes(StandardCharsets.UTF_8));
    }
}
