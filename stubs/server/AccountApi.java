// Stand-in (stubs/server) for the account host api.wordbook.example: see the class comment.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for api.wordbook.example, the account host of com.libs.entry_account.User: social
 * sign-in (POST /v2/user/social), backup upload and download (POST /v2/backup/post-data, GET
 * /v2/backup/get-data) and logout (GET /v2/user/logout), in the JSON shapes User reads. Accounts,
 * tokens and backups are kept in memory while the server runs; a backup belongs to the account
 * that the access token names. Errors answer 400 with {"status":0,"message"}, as ApiClient expects.
 */
final class AccountApi {

    /** Seconds a token lasts, as "expires_in" tells the app. */
    private static final int EXPIRES_IN = 30 * 24 * 3600;

    /** Profiles by provider and provider id. */
    private final Map<String, JsonObject> profiles = new HashMap<>();
    /** Provider and provider id by access token. */
    private final Map<String, String> sessions = new HashMap<>();
    /** The last backup of each account, by provider and provider id. */
    private final Map<String, JsonObject> backups = new HashMap<>();

    synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalServer.query(exchange);
        switch (exchange.getRequestURI().getPath()) {
            case "/v2/user/social":
                signIn(exchange, LocalServer.form(exchange));
                return;
            case "/v2/backup/post-data":
                if (signedIn(exchange, query)) {
                    postBackup(exchange, sessions.get(query.get("access_token")), LocalServer.form(exchange));
                }
                return;
            case "/v2/backup/get-data":
                if (signedIn(exchange, query)) {
                    getBackup(exchange, sessions.get(query.get("access_token")));
                }
                return;
            case "/v2/user/logout":
                if (signedIn(exchange, query)) {
                    sessions.remove(query.get("access_token"));
                    LocalServer.sendJson(exchange, 200, status(1, "Logged out"));
                }
                return;
            default:
                LocalServer.sendJson(exchange, 404, status(0, "No such request"));
        }
    }

    /** The profile is made at the first sign-in and takes the name, email and picture given each time. */
    private void signIn(HttpExchange exchange, Map<String, String> form) throws IOException {
        String providerId = form.get("provider_id");
        String provider = form.get("provider");
        if (providerId == null || providerId.isEmpty() || provider == null || provider.isEmpty()) {
            LocalServer.sendJson(exchange, 400, status(0, "provider and provider_id are required"));
            return;
        }
        String account = provider + "/" + providerId;
        JsonObject profile = profiles.get(account);
        if (profile == null) {
            // A new account starts as UserData does: no coins, 5 stars, gender OTHER, no birthday.
            profile = new JsonObject();
            profile.addProperty("user_id", String.valueOf(profiles.size() + 1));
            profile.addProperty("coin", 0);
            profile.addProperty("star", 5);
            profile.addProperty("gender", 2);
            profile.addProperty("birthday", 0);
            profile.addProperty("location", "");
            profile.addProperty("mobile", "");
            profile.addProperty("full_name", "");
            profile.addProperty("email", "");
            profile.addProperty("image", "");
            profiles.put(account, profile);
        }
        for (String field : new String[] {"full_name", "email", "image"}) {
            if (form.containsKey(field)) {
                profile.addProperty(field, form.get(field));
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("expires_in", EXPIRES_IN);
        data.add("profile", profile.deepCopy());
        JsonObject answer = status(1, "OK");
        answer.add("data", data);
        LocalServer.sendJson(exchange, 200, answer);
    }

    private void postBackup(HttpExchange exchange, String account, Map<String, String> form) throws IOException {
        String backup = form.get("data");
        if (backup == null || backup.isEmpty()) {
            LocalServer.sendJson(exchange, 400, status(0, "No data to back up"));
            return;
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("data", backup);
        kept.addProperty("app_id", form.get("app_id"));
        kept.addProperty("version", form.get("version"));
        kept.addProperty("updated", System.currentTimeMillis());
        backups.put(account, kept);
        JsonObject answer = status(1, "Backed up");
        answer.add("updated", kept.get("updated"));
        LocalServer.sendJson(exchange, 200, answer);
    }

    private void getBackup(HttpExchange exchange, String account) throws IOException {
        JsonObject kept = backups.get(account);
        if (kept == null) {
            LocalServer.sendJson(exchange, 200, status(0, "No backup yet"));
            return;
        }
        JsonObject answer = status(1, "OK");
        answer.add("updated", kept.get("updated"));
        answer.add("data", kept.deepCopy());
        LocalServer.sendJson(exchange, 200, answer);
    }

    private boolean signedIn(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (sessions.containsKey(query.get("access_token"))) {
            return true;
        }
        LocalServer.sendJson(exchange, 400, status(0, "Invalid access token"));
        return false;
    }

    private static JsonObject status(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }
}
