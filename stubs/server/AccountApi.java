// Stand-in (stubs/server) for the account host api.wordbook.example: see the class comment.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Stands in for api.wordbook.example, the account host of com.libs.entry_account.User: social
 * sign-in (POST /v2/user/social), sign-up and sign-in by email and password (POST /v2/user/signup,
 * /v2/user/login), avatar upload (multipart POST /v2/user/upload-avatar, the picture then served
 * at /v2/user/avatar/&lt;user_id&gt;.jpg), backup upload and download (POST /v2/backup/post-data, GET
 * /v2/backup/get-data) and logout (GET /v2/user/logout), in the JSON shapes User reads. Accounts,
 * tokens, avatars and backups are kept in memory while the server runs; a backup belongs to the
 * account that the access token names and to the app_id it was posted with. Errors answer 400 with
 * {"status":0,"message"}, as ApiClient expects.
 */
final class AccountApi {

    /** Seconds a token lasts, as "expires_in" tells the app. */
    private static final int EXPIRES_IN = 30 * 24 * 3600;

    /** Profiles by provider and provider id. */
    private final Map<String, JsonObject> profiles = new HashMap<>();
    /** Provider and provider id by access token. */
    private final Map<String, String> sessions = new HashMap<>();
    /** The last backup of each account and app, by provider, provider id and app_id. */
    private final Map<String, JsonObject> backups = new HashMap<>();
    /** Passwords of the accounts made by sign-up, by account. */
    private final Map<String, String> passwords = new HashMap<>();
    /** Uploaded avatars by user id. */
    private final Map<String, byte[]> avatars = new HashMap<>();

    synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalServer.query(exchange);
        switch (exchange.getRequestURI().getPath()) {
            case "/v2/user/social":
                signIn(exchange, LocalServer.form(exchange));
                return;
            case "/v2/user/signup":
                signUp(exchange, LocalServer.form(exchange));
                return;
            case "/v2/user/login":
                logIn(exchange, LocalServer.form(exchange));
                return;
            case "/v2/user/upload-avatar":
                if (signedIn(exchange, query)) {
                    uploadAvatar(exchange, profiles.get(sessions.get(query.get("access_token"))));
                }
                return;
            case "/v2/backup/post-data":
                if (signedIn(exchange, query)) {
                    postBackup(exchange, sessions.get(query.get("access_token")), LocalServer.form(exchange));
                }
                return;
            case "/v2/backup/get-data":
                if (signedIn(exchange, query)) {
                    getBackup(exchange, sessions.get(query.get("access_token")) + "|" + query.get("app_id"));
                }
                return;
            case "/v2/user/logout":
                if (signedIn(exchange, query)) {
                    sessions.remove(query.get("access_token"));
                    LocalServer.sendJson(exchange, 200, status(1, "Logged out"));
                }
                return;
            default:
                byte[] avatar = avatars.get(exchange.getRequestURI().getPath().replaceFirst("^/v2/user/avatar/(.*)\\.jpg$", "$1"));
                if (avatar != null) {
                    LocalServer.send(exchange, 200, "image/jpeg", avatar);
                    return;
                }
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
            profile = newProfile(account);
        }
        for (String field : new String[] {"full_name", "email", "image"}) {
            if (form.containsKey(field)) {
                profile.addProperty(field, form.get(field));
            }
        }
        JsonObject data = session(account);
        data.add("profile", profile.deepCopy());
        JsonObject answer = status(1, "OK");
        answer.add("data", data);
        LocalServer.sendJson(exchange, 200, answer);
    }

    /** A new account starts as UserData does: no coins, 5 stars, gender OTHER, no birthday. */
    private JsonObject newProfile(String account) {
        JsonObject profile = new JsonObject();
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
        return profile;
    }

    /** A new access token for the account, with its refresh token and lifetime. */
    private JsonObject session(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("expires_in", EXPIRES_IN);
        return data;
    }

    /** Makes an email account ("other" provider, the email as its id) and signs it in. */
    private void signUp(HttpExchange exchange, Map<String, String> form) throws IOException {
        String email = form.get("email");
        String password = form.get("password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            LocalServer.sendJson(exchange, 400, status(0, "email and password are required"));
            return;
        }
        String account = "other/" + email;
        if (passwords.containsKey(account)) {
            LocalServer.sendJson(exchange, 400, status(0, "This email already has an account"));
            return;
        }
        passwords.put(account, password);
        JsonObject profile = newProfile(account);
        profile.addProperty("email", email);
        profile.addProperty("full_name", form.getOrDefault("full_name", ""));
        JsonObject data = session(account);
        data.addProperty("user_id", profile.get("user_id").getAsInt());
        JsonObject answer = status(1, "Signed up");
        answer.add("data", data);
        LocalServer.sendJson(exchange, 200, answer);
    }

    private void logIn(HttpExchange exchange, Map<String, String> form) throws IOException {
        String account = "other/" + form.get("email");
        String password = passwords.get(account);
        if (password == null || !password.equals(form.get("password"))) {
            LocalServer.sendJson(exchange, 400, status(0, "Wrong email or password"));
            return;
        }
        JsonObject data = session(account);
        data.add("profile", profiles.get(account).deepCopy());
        JsonObject answer = status(1, "OK");
        answer.add("data", data);
        LocalServer.sendJson(exchange, 200, answer);
    }

    /** Keeps the "image" part of the multipart body as the account's picture. */
    private void uploadAvatar(HttpExchange exchange, JsonObject profile) throws IOException {
        byte[] image = filePart(exchange, "image");
        if (image == null || image.length == 0) {
            LocalServer.sendJson(exchange, 400, status(0, "No image"));
            return;
        }
        String userId = profile.get("user_id").getAsString();
        avatars.put(userId, image);
        String link = "https://api.wordbook.example/v2/user/avatar/" + userId + ".jpg";
        profile.addProperty("image", link);
        JsonObject data = new JsonObject();
        data.addProperty("image", link);
        JsonObject answer = status(1, "Uploaded");
        answer.add("data", data);
        LocalServer.sendJson(exchange, 200, answer);
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] filePart(HttpExchange exchange, String name) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        // ISO-8859-1 maps each byte to one char and back, so binary parts survive the split.
        String body = "\r\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("\r\n--" + type.substring(at + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                return part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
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
        backups.put(account + "|" + form.get("app_id"), kept);
        JsonObject answer = status(1, "Backed up");
        answer.add("updated", kept.get("updated"));
        LocalServer.sendJson(exchange, 200, answer);
    }

    private void getBackup(HttpExchange exchange, String accountAndApp) throws IOException {
        JsonObject kept = backups.get(accountAndApp);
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
