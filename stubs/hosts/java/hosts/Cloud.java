/*
 * Stand-in for the app's cloud (not the real service): an in-memory server of its JSON API. It keeps the
 * accounts that register and what they save, and answers from that. Replies use the envelope that the
 * app reads: {"stateCode":"000000","content":...} on success, another code otherwise.
 */
package hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Cloud {

    public static final String OK = "000000";
    public static final String TOKEN_EXPIRED = "400002";
    public static final String USER_NOT_EXIST = "000002";
    public static final String WRONG_PASSWORD = "400036";

    /** One account. */
    public static final class User {
        public final String name;
        public String passwordMd5;
        /** The user name with the vendor id after it, as the app keeps it. */
        public final String userId;
        public String token;
        public final JsonObject info = new JsonObject();
        /** The host a registration reached (the region's server), and the portrait the app uploaded (its text). */
        public String server;
        public String portrait;

        User(String name, String passwordMd5, String vendorId) {
            this.name = name;
            this.passwordMd5 = passwordMd5;
            this.userId = name + vendorId;
        }
    }

    /** Accounts by user name. */
    public static final Map<String, User> USERS = new LinkedHashMap<>();

    private Cloud() {
    }

    static void register() {
        Http.route("POST", "/kuser/v1.0/user/login", Cloud::login);
    }

    /** Adds an account as a finished registration would; returns it. */
    public static synchronized User addUser(String name, String passwordMd5, String vendorId) {
        User user = new User(name, passwordMd5, vendorId);
        USERS.put(name.toLowerCase(), user);
        return user;
    }

    public static synchronized User user(String name) {
        return name == null ? null : USERS.get(name.toLowerCase());
    }

    /** The account a request comes from: its token header, else the user name in the body's header. */
    public static synchronized User caller(Http.Request request) {
        String token = request.header("token");
        if (token != null) {
            for (User user : USERS.values()) {
                if (token.equals(user.token)) {
                    return user;
                }
            }
        }
        JsonObject header = header(request);
        return header.has("userName") ? user(header.get("userName").getAsString()) : null;
    }

    /** The body's "header" object (userName, vendorId, platform...), empty when there is none. */
    public static JsonObject header(Http.Request request) {
        JsonObject body = request.json();
        return body.has("header") && body.get("header").isJsonObject() ? body.getAsJsonObject("header") : new JsonObject();
    }

    /** The body's "payload" object, empty when there is none. */
    public static JsonObject payload(Http.Request request) {
        JsonObject body = request.json();
        return body.has("payload") && body.get("payload").isJsonObject() ? body.getAsJsonObject("payload") : new JsonObject();
    }

    /** A field of a JSON object as text; null where the object or the field is missing or null. */
    public static String text(JsonObject object, String name) {
        JsonElement e = object == null ? null : object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A field as text, or the fallback where it is missing or null. */
    public static String text(JsonObject object, String name, String fallback) {
        String text = text(object, name);
        return text == null ? fallback : text;
    }

    public static Http.Reply ok(Object content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("stateCode", OK);
        reply.addProperty("message", "success");
        if (content != null) {
            reply.add("content", content instanceof JsonElement ? (JsonElement) content : Http.GSON.toJsonTree(content));
        }
        return Http.Reply.json(reply);
    }

    public static Http.Reply fail(String stateCode, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("stateCode", stateCode);
        reply.addProperty("message", message);
        return Http.Reply.json(reply);
    }

    private static synchronized Http.Reply login(Http.Request request) {
        User user = user(header(request).has("userName") ? header(request).get("userName").getAsString() : null);
        String md5 = payload(request).has("password") ? payload(request).get("password").getAsString() : "";
        if (user == null || !md5.equalsIgnoreCase(user.passwordMd5)) {
            return fail(WRONG_PASSWORD, "wrong user name or password");
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject content = new JsonObject();
        content.addProperty("userId", user.userId);
        content.addProperty("token", user.token);
        return ok(content);
    }
}
