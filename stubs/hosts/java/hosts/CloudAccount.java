/*
 * Stand-in for the cloud's account paths (not the real service): registration with a code that it prints as the
 * mail or SMS it stands for, the forgotten and changed password, the user's info and portrait. It keeps what the
 * app sends in hosts.Cloud's accounts and answers from that.
 */
package hosts;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CloudAccount {

    public static final String USER_EXIST = "000001";
    public static final String CODE_WRONG = "000011";

    /** The last code sent to each name (lower-cased), and the names whose code was accepted. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Set<String> VALIDATED = new HashSet<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private CloudAccount() {
    }

    static void register() {
        Http.route("POST", "/kuser/v1.0/user/check", CloudAccount::check);
        Http.route("POST", "/kuser/v1.0/checkcode/send", CloudAccount::send);
        Http.route("POST", "/kuser/v1.0/checkcode/validate", CloudAccount::validate);
        Http.route("POST", "/kuser/v1.0/user/register", CloudAccount::registerUser);
        Http.route("POST", "/kuser/v1.0/user/forget/password", CloudAccount::forget);
        Http.route("POST", "/kuser/v1.0/user/update/password", CloudAccount::updatePassword);
        Http.route("POST", "/kuser/v1.0/user/update/info", CloudAccount::updateInfo);
        Http.route("POST", "/kuser/v1.0/user/download/info", CloudAccount::info);
        Http.route("POST", "/kuser/v1.0/user/uploadportrait", CloudAccount::uploadPortrait);
        Http.route("POST", "/kuser/v1.0/user/downloadportrait", CloudAccount::downloadPortrait);
    }

    /** The code last sent to a name, as its mail or SMS told it. */
    public static synchronized String code(String name) {
        return CODES.get(name.toLowerCase());
    }

    private static String userName(Http.Request request) {
        JsonObject header = Cloud.header(request);
        return header.has("userName") ? header.get("userName").getAsString() : "";
    }

    /** Issues a code for the name and prints it as the mail (an address) or the SMS (a number) would carry it. */
    private static void sendCode(String name) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(name.toLowerCase(), code);
        VALIDATED.remove(name.toLowerCase());
        System.out.println((name.contains("@") ? "[mail to " : "[sms to ") + name + "] Your verification code is " + code);
    }

    /** A name not yet taken gets a code for its registration. */
    private static synchronized Http.Reply check(Http.Request request) {
        String name = userName(request);
        if (Cloud.user(name) != null) {
            return Cloud.fail(USER_EXIST, "user already exists");
        }
        sendCode(name);
        return Cloud.ok(new JsonObject());
    }

    /** A registered name gets a code for a new password. */
    private static synchronized Http.Reply send(Http.Request request) {
        String name = userName(request);
        if (Cloud.user(name) == null) {
            return Cloud.fail(Cloud.USER_NOT_EXIST, "user does not exist");
        }
        sendCode(name);
        return Cloud.ok(new JsonObject());
    }

    private static synchronized Http.Reply validate(Http.Request request) {
        String name = userName(request).toLowerCase();
        String code = Cloud.text(Cloud.payload(request), "code");
        if (code == null || !code.equals(CODES.get(name))) {
            return Cloud.fail(CODE_WRONG, "wrong verification code");
        }
        VALIDATED.add(name);
        return Cloud.ok(new JsonObject());
    }

    private static synchronized Http.Reply registerUser(Http.Request request) {
        String name = userName(request);
        if (!VALIDATED.contains(name.toLowerCase())) {
            return Cloud.fail(CODE_WRONG, "the code was not validated");
        }
        if (Cloud.user(name) != null) {
            return Cloud.fail(USER_EXIST, "user already exists");
        }
        JsonObject payload = Cloud.payload(request);
        Cloud.User user = Cloud.addUser(name, Cloud.text(payload, "password"), Cloud.text(Cloud.header(request), "vendorId"));
        user.server = request.host;
        user.token = UUID.randomUUID().toString().replace("-", "");
        VALIDATED.remove(name.toLowerCase());
        CODES.remove(name.toLowerCase());
        JsonObject content = new JsonObject();
        content.addProperty("userId", user.userId);
        content.addProperty("token", user.token);
        return Cloud.ok(content);
    }

    private static synchronized Http.Reply forget(Http.Request request) {
        String name = userName(request);
        Cloud.User user = Cloud.user(name);
        if (user == null || !VALIDATED.remove(name.toLowerCase())) {
            return Cloud.fail(CODE_WRONG, "the code was not validated");
        }
        CODES.remove(name.toLowerCase());
        user.passwordMd5 = Cloud.text(Cloud.payload(request), "password");
        return Cloud.ok(new JsonObject());
    }

    private static synchronized Http.Reply updatePassword(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        user.passwordMd5 = Cloud.text(Cloud.payload(request), "password");
        return Cloud.ok(new JsonObject());
    }

    private static synchronized Http.Reply updateInfo(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject payload = Cloud.payload(request);
        for (String key : new String[]{"nickname", "birthday", "sex"}) {
            if (Cloud.text(payload, key) != null) {
                user.info.addProperty(key, Cloud.text(payload, key));
            }
        }
        return Cloud.ok(new JsonObject());
    }

    private static synchronized Http.Reply info(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject content = new JsonObject();
        content.addProperty("userId", user.userId);
        for (String key : new String[]{"nickname", "birthday", "sex"}) {
            if (user.info.has(key)) {
                content.add(key, user.info.get(key));
            }
        }
        return Cloud.ok(content);
    }

    private static synchronized Http.Reply uploadPortrait(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        user.portrait = Cloud.text(Cloud.payload(request), "data");
        return Cloud.ok(new JsonObject());
    }

    private static synchronized Http.Reply downloadPortrait(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject content = new JsonObject();
        content.addProperty("data", user.portrait == null ? "" : user.portrait);
        return Cloud.ok(content);
    }
}
