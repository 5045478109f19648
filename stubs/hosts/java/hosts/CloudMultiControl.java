/*
 * Stand-in for the cloud's multi-control groups (not the real service): groups of a home's room devices that
 * switch together, as the app saves, renames and deletes them.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class CloudMultiControl {

    /** Every group, as the app reads it: {id, homeid, updatetime, userid, multictlname, icon, state, triggerList}. */
    public static final List<JsonObject> GROUPS = new ArrayList<>();

    private CloudMultiControl() {
    }

    static void register() {
        Http.route("POST", "/kuser/[^/]+/get/multictl", CloudMultiControl::list);
        Http.route("POST", "/kuser/[^/]+/save/multictl", CloudMultiControl::save);
        Http.route("POST", "/kuser/[^/]+/delete/multictl", CloudMultiControl::delete);
        Http.route("POST", "/kuser/[^/]+/update/multictl/name", CloudMultiControl::rename);
    }

    private static JsonArray homeGroups(Cloud.User user, Http.Request request) {
        int homeId = CloudHomes.home(user, request).id;
        JsonArray list = new JsonArray();
        for (JsonObject group : GROUPS) {
            if (group.get("userid").getAsString().equals(user.userId) && group.get("homeid").getAsInt() == homeId) {
                list.add(group);
            }
        }
        return list;
    }

    private static JsonObject group(Cloud.User user, int id) {
        for (JsonObject group : GROUPS) {
            if (group.get("id").getAsInt() == id && group.get("userid").getAsString().equals(user.userId)) {
                return group;
            }
        }
        return null;
    }

    private static synchronized Http.Reply list(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject content = new JsonObject();
        content.add("multiList", homeGroups(user, request));
        return Cloud.ok(content);
    }

    /** save/multiCtl: a new group (no id) or a group changed: name, icon and its room devices (triggerList deviceid). */
    private static synchronized Http.Reply save(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        JsonObject group = p.has("id") && !p.get("id").isJsonNull() ? group(user, p.get("id").getAsInt()) : null;
        if (group == null) {
            group = new JsonObject();
            group.addProperty("id", CloudHomes.newId());
            group.addProperty("homeid", CloudHomes.home(user, request).id);
            group.addProperty("userid", user.userId);
            group.addProperty("state", true);
            GROUPS.add(group);
        }
        group.addProperty("updatetime", System.currentTimeMillis());
        group.addProperty("multictlname", p.get("multictlname").getAsString());
        group.addProperty("icon", p.get("icon").getAsString());
        JsonArray triggers = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("triggerList")) {
            int deviceId = e.getAsJsonObject().get("deviceid").getAsInt();
            CloudHomes.RoomDevice device = CloudHomes.device(user, deviceId);
            if (device == null) {
                return Cloud.fail(CloudHomes.NOT_FOUND, "room device does not exist");
            }
            JsonObject trigger = new JsonObject();
            trigger.addProperty("id", CloudHomes.newId());
            trigger.addProperty("devicemac", device.mac);
            trigger.addProperty("devicetype", device.type);
            trigger.addProperty("multiid", group.get("id").getAsInt());
            trigger.addProperty("deviceid", deviceId);
            triggers.add(trigger);
        }
        group.add("triggerList", triggers);
        JsonObject content = new JsonObject();
        content.add("multiList", homeGroups(user, request));
        content.add("multi", group);
        return Cloud.ok(content);
    }

    private static synchronized Http.Reply delete(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject group = group(user, Cloud.payload(request).get("id").getAsInt());
        if (group == null) {
            return Cloud.fail(CloudHomes.NOT_FOUND, "multi-control does not exist");
        }
        GROUPS.remove(group);
        return Cloud.ok(new JsonObject());
    }

    private static synchronized Http.Reply rename(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        JsonObject group = group(user, p.get("id").getAsInt());
        if (group == null) {
            return Cloud.fail(CloudHomes.NOT_FOUND, "multi-control does not exist");
        }
        group.addProperty("multictlname", p.get("multictlname").getAsString());
        group.addProperty("updatetime", System.currentTimeMillis());
        return Cloud.ok(new JsonObject());
    }
}
