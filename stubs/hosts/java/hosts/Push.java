/*
 * Stand-in for the push service (not the real one). The app's side (PUSH_URL): POST api/v2/push/user keeps a
 * registration (a token for an account), DELETE api/push/user drops it. The SDKs' side
 * (http://push-sdk.example/sdk/v1/): POST token issues a token to an SDK on the phone; GET messages?token=..
 * hands over what is held for that token, holding the request a moment while nothing is. A message for an
 * account (hosts.Events: a share, a device's alarm) is held for every token registered for that account.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Push {

    /** One registration: the token (regId), the account, the channel (8, 9, 10, 11 as the app sends them), the language. */
    public static final class Registration {
        public final String regId;
        public final String userName;
        public final int typeId;
        public final String lang;

        Registration(String regId, String userName, int typeId, String lang) {
            this.regId = regId;
            this.userName = userName;
            this.typeId = typeId;
            this.lang = lang;
        }
    }

    /** Registrations by token. */
    public static final Map<String, Registration> REGISTRATIONS = new LinkedHashMap<>();
    /** Messages held for each token issued to an SDK, until it fetches them. */
    private static final Map<String, List<JsonObject>> HELD = new LinkedHashMap<>();

    private Push() {
    }

    static void register() {
        Http.route("POST", "/api/v2/push/user", Push::addRegistration);
        Http.route("DELETE", "/api/push/user", Push::removeRegistration);
        Http.route("POST", "/sdk/v1/token", Push::issueToken);
        Http.route("GET", "/sdk/v1/messages", Push::messages);
        Events.listen(Push::hold);
    }

    /** The registrations of an account. */
    public static synchronized List<Registration> registrations(String userName) {
        List<Registration> found = new ArrayList<>();
        for (Registration r : REGISTRATIONS.values()) {
            if (r.userName.equalsIgnoreCase(userName)) {
                found.add(r);
            }
        }
        return found;
    }

    private static synchronized Http.Reply addRegistration(Http.Request request) {
        JsonObject payload = Cloud.payload(request);
        String regId = payload.has("regId") ? payload.get("regId").getAsString() : "";
        Cloud.User caller = Cloud.caller(request);
        String userName = caller != null ? caller.name : payload.has("userId") ? payload.get("userId").getAsString() : "";
        if (regId.isEmpty() || userName.isEmpty()) {
            return Http.Reply.json(reply(400, "regId and userId are needed"));
        }
        REGISTRATIONS.put(regId, new Registration(regId, userName, payload.get("typeId").getAsInt(),
                payload.has("lang") ? payload.get("lang").getAsString() : ""));
        JsonObject content = new JsonObject();
        content.addProperty("alias", userName);
        JsonObject reply = reply(200, "success");
        reply.add("content", content);
        return Http.Reply.json(reply);
    }

    private static synchronized Http.Reply removeRegistration(Http.Request request) {
        JsonObject body = request.json();
        if (body.has("regId")) {
            REGISTRATIONS.remove(body.get("regId").getAsString());
        }
        return Http.Reply.json(reply(200, "success"));
    }

    private static synchronized Http.Reply issueToken(Http.Request request) {
        JsonObject body = request.json();
        String sdk = body.has("sdk") ? body.get("sdk").getAsString() : "push";
        String token = sdk + "-" + UUID.randomUUID().toString().replace("-", "");
        HELD.put(token, new ArrayList<>());
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        return Http.Reply.json(reply);
    }

    /** What is held for a token; while nothing is, the request waits up to a second for a message. */
    private static synchronized Http.Reply messages(Http.Request request) throws InterruptedException {
        String token = request.query.get("token");
        List<JsonObject> held = HELD.get(token);
        if (held == null) {
            return Http.Reply.status(404, "unknown token");
        }
        if (held.isEmpty()) {
            Push.class.wait(1000);
        }
        JsonArray messages = new JsonArray();
        held.forEach(messages::add);
        held.clear();
        JsonObject reply = new JsonObject();
        reply.add("messages", messages);
        return Http.Reply.json(reply);
    }

    /**
     * Holds a message for each token registered for the account, its fields as text as the push services
     * carry them; an alarm ({"alarmId":..}) goes out as messageId "alarmId", the receivers' key for it.
     */
    private static synchronized void hold(String userName, JsonObject message) {
        JsonObject sent = new JsonObject();
        for (Map.Entry<String, JsonElement> field : message.entrySet()) {
            JsonElement value = field.getValue();
            sent.addProperty(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        if (!sent.has("messageId") && sent.has("alarmId")) {
            sent.addProperty("messageId", "alarmId");
        }
        for (Registration r : registrations(userName)) {
            List<JsonObject> held = HELD.get(r.regId);
            if (held != null) {
                held.add(sent);
            }
        }
        Push.class.notifyAll();
    }

    private static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }
}
