/*
 * Stand-in for the cloud's scenes (not the real service): each account's scenes as the app saves them, their
 * runs applied to the device table and to remotes (their recorded keys sent), a home's arm state that its Arm
 * scene switches, the run log, and the scene panel buttons taken from the scenes' triggers.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class CloudScenes {

    /** The code the app reads as "no such scene". */
    public static final String NOT_FOUND = "400047";

    /** Plug-style action ids: on, off, toggle. */
    static final int ACTION_ON = 100;
    static final int ACTION_OFF = 101;
    static final int ACTION_TOGGLE = 102;
    /** The Arm scene's type: run by type, it arms the home's alarm and disarms it in turn. */
    static final int ARM = 1;

    /** Each account's scenes (as the app's SceneDTO), and their runs, newest last. */
    private static final Map<Cloud.User, List<JsonObject>> SCENES = new IdentityHashMap<>();
    private static final Map<Cloud.User, List<JsonObject>> LOGS = new IdentityHashMap<>();

    private CloudScenes() {
    }

    static void register() {
        Http.route("POST", "/kuser/v3.0/scene", r -> call(r, CloudScenes::list));
        Http.route("POST", "/kuser/v3.0/scene/save", r -> call(r, CloudScenes::save));
        Http.route("POST", "/kuser/v3.0/scene/info/save", r -> call(r, CloudScenes::update));
        Http.route("POST", "/kuser/v3.0/scene/remove", r -> call(r, CloudScenes::remove));
        Http.route("POST", "/kuser/v3.0/scene/doaction", r -> call(r, CloudScenes::run));
        Http.route("POST", "/kuser/v3.0/scene/log", r -> call(r, CloudScenes::log));
        Http.route("POST", "/kuser/v3.0/scenepanel", r -> call(r, CloudScenes::panel));
        CloudHomes.sceneList = user -> {
            synchronized (CloudScenes.class) {
                JsonArray list = new JsonArray();
                scenes(user).forEach(list::add);
                return list;
            }
        };
        CloudHomes.armScene = (user, home) -> {
            synchronized (CloudScenes.class) {
                return armScene(user, home.id) != null;
            }
        };
    }

    /** The Arm scene (type 1) of the home, else null. */
    private static JsonObject armScene(Cloud.User user, int homeId) {
        for (JsonObject s : scenes(user)) {
            if (number(s, "typeId") == ARM && (number(s, "homeId") == homeId || number(s, "homeId") == 0)) {
                return s;
            }
        }
        return null;
    }

    private interface Handler {
        Http.Reply handle(Cloud.User user, JsonObject payload, Http.Request request);
    }

    private static Http.Reply call(Http.Request request, Handler handler) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        synchronized (CloudScenes.class) {
            return handler.handle(user, Cloud.payload(request), request);
        }
    }

    public static synchronized List<JsonObject> scenes(Cloud.User user) {
        return SCENES.computeIfAbsent(user, u -> new ArrayList<>());
    }

    public static synchronized List<JsonObject> logs(Cloud.User user) {
        return LOGS.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private static JsonObject find(Cloud.User user, int id) {
        for (JsonObject scene : scenes(user)) {
            if (scene.get("id").getAsInt() == id) {
                return scene;
            }
        }
        return null;
    }

    private static int number(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    /** The home's scenes (payload id 0 asks for the list). */
    private static Http.Reply list(Cloud.User user, JsonObject payload, Http.Request request) {
        int homeId = CloudHomes.home(user, request).id;
        JsonArray list = new JsonArray();
        for (JsonObject scene : scenes(user)) {
            if (number(scene, "homeId") == homeId || number(scene, "homeId") == 0) {
                list.add(scene);
            }
        }
        JsonObject content = new JsonObject();
        content.add("sceneList", list);
        return Cloud.ok(content);
    }

    /** A new scene (id 0) or the whole of an edited one; the triggers and actions get ids. */
    private static Http.Reply save(Cloud.User user, JsonObject payload, Http.Request request) {
        JsonObject scene = payload.deepCopy();
        int id = number(scene, "id");
        JsonObject old = id == 0 ? null : find(user, id);
        if (id != 0 && old == null) {
            return Cloud.fail(NOT_FOUND, "scene not found");
        }
        if (id == 0) {
            id = CloudHomes.newId();
            scene.addProperty("id", id);
        }
        for (String timer : new String[]{"stateTime", "triggerTime"}) {
            if (scene.has(timer) && scene.get(timer).isJsonObject() && number(scene.getAsJsonObject(timer), "id") == 0) {
                scene.getAsJsonObject(timer).addProperty("id", CloudHomes.newId());
                scene.addProperty(timer + "Id", scene.getAsJsonObject(timer).get("id").getAsInt());
            }
        }
        for (String part : new String[]{"triggerList", "actionList"}) {
            if (!scene.has(part) || !scene.get(part).isJsonArray()) {
                scene.add(part, new JsonArray());
            }
            for (JsonElement e : scene.getAsJsonArray(part)) {
                JsonObject item = e.getAsJsonObject();
                if (number(item, "id") == 0) {
                    item.addProperty("id", CloudHomes.newId());
                }
                item.addProperty("sceneId", id);
            }
        }
        // A scene runs by itself when it has a device trigger or a trigger time; otherwise it is run by hand.
        boolean timed = scene.has("triggerTime") && scene.get("triggerTime").isJsonObject()
                && scene.getAsJsonObject("triggerTime").has("state") && scene.getAsJsonObject("triggerTime").get("state").getAsBoolean();
        scene.addProperty("isAuto", scene.getAsJsonArray("triggerList").size() > 0 || timed);
        if (old != null) {
            scenes(user).set(scenes(user).indexOf(old), scene);
        } else {
            scenes(user).add(scene);
        }
        JsonObject content = new JsonObject();
        content.add("scene", scene);
        return Cloud.ok(content);
    }

    /** A scene switched on/off or renamed. */
    private static Http.Reply update(Cloud.User user, JsonObject payload, Http.Request request) {
        JsonObject scene = find(user, number(payload, "id"));
        if (scene == null) {
            return Cloud.fail(NOT_FOUND, "scene not found");
        }
        if (payload.has("state") && !payload.get("state").isJsonNull()) {
            scene.addProperty("state", payload.get("state").getAsBoolean());
        }
        if (payload.has("sceneName") && !payload.get("sceneName").isJsonNull()) {
            scene.addProperty("sceneName", payload.get("sceneName").getAsString());
        }
        return Cloud.ok(new JsonObject());
    }

    private static Http.Reply remove(Cloud.User user, JsonObject payload, Http.Request request) {
        JsonObject scene = find(user, number(payload, "id"));
        if (scene == null) {
            return Cloud.fail(NOT_FOUND, "scene not found");
        }
        scenes(user).remove(scene);
        return Cloud.ok(new JsonObject());
    }

    /**
     * Runs a scene (by id, else the first of its type; the Arm scene, type 1, arms the home the header names
     * and disarms it in turn): each plug-style action (on, off, toggle) is
     * applied to its device in the device table as the device would, a remote's recorded keys are sent
     * to it; the run goes into the log.
     */
    private static Http.Reply run(Cloud.User user, JsonObject payload, Http.Request request) {
        JsonObject scene = find(user, number(payload, "id"));
        if (scene == null && number(payload, "typeId") == ARM) {
            CloudHomes.Home home = CloudHomes.home(user, request);
            scene = armScene(user, home.id);
            if (scene != null) {
                home.armed = !home.armed;
                if (!home.armed) {
                    // disarming runs none of the Arm scene's actions
                    return Cloud.ok(new JsonObject());
                }
            }
        } else if (scene == null && number(payload, "typeId") != 0) {
            for (JsonObject s : scenes(user)) {
                if (number(s, "typeId") == number(payload, "typeId")) {
                    scene = s;
                    break;
                }
            }
        }
        if (scene == null) {
            return Cloud.fail(NOT_FOUND, "scene not found");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonArray actionLogs = new JsonArray();
        for (JsonElement e : scene.getAsJsonArray("actionList")) {
            JsonObject action = e.getAsJsonObject();
            DeviceTable.Device device = DeviceTable.get(Cloud.text(action, "deviceMac", ""));
            int cmd = number(action, "cmd");
            JsonArray keys = keyList(action);
            boolean done = false;
            if (device != null && (cmd == ACTION_ON || cmd == ACTION_OFF || cmd == ACTION_TOGGLE)) {
                boolean on = cmd == ACTION_ON || (cmd == ACTION_TOGGLE && !"open".equals(device.status()));
                device.state.addProperty("status", on ? "open" : "close");
                DeviceTable.changed();
                done = true;
            } else if (keys != null) {
                // A remote's recorded keys: each sent to the remote under its hub as rc/doactionkey sends one.
                done = true;
                for (JsonElement k : keys) {
                    JsonObject send = new JsonObject();
                    send.add("devMac", action.get("deviceMac"));
                    for (String name : new String[]{"keyId", "stPower", "stMode", "stTemp", "stFan", "stSwing"}) {
                        if (k.getAsJsonObject().has(name)) {
                            send.add(name, k.getAsJsonObject().get(name));
                        }
                    }
                    done &= CloudCodeKeys.send(user, send);
                }
            }
            JsonObject model = new JsonObject();
            model.addProperty("id", number(action, "id"));
            model.addProperty("sceneId", number(scene, "id"));
            model.addProperty("deviceId", number(action, "deviceId"));
            model.add("deviceMac", action.get("deviceMac"));
            model.addProperty("actionId", cmd);
            model.addProperty("delaySeconds", number(action, "delayTime"));
            model.addProperty("deviceType", number(action, "deviceType"));
            model.add("actionValue", action.get("params"));
            JsonObject entry = new JsonObject();
            entry.addProperty("deviceName", deviceName(user, Cloud.text(action, "deviceMac", "")));
            entry.addProperty("execTimeFormat", now);
            entry.addProperty("state", done ? 1 : 0);
            entry.add("sceneActionModel", model);
            actionLogs.add(entry);
        }
        JsonObject log = new JsonObject();
        log.addProperty("sceneName", Cloud.text(scene, "sceneName", ""));
        log.addProperty("createTimeFormat", now);
        log.addProperty("state", 1);
        log.add("sceneLogList", actionLogs);
        logs(user).add(log);
        return Cloud.ok(new JsonObject());
    }

    /** A remote key action's recorded keys (params {"keyList": "[{keyId, keyAction, st...}]"}), else null. */
    private static JsonArray keyList(JsonObject action) {
        String params = Cloud.text(action, "params", "");
        JsonElement keys = params.contains("keyList") ? JsonParser.parseString(params).getAsJsonObject().get("keyList") : null;
        return keys == null ? null : JsonParser.parseString(keys.getAsString()).getAsJsonArray();
    }

    private static String deviceName(Cloud.User user, String mac) {
        for (CloudHomes.Home home : CloudHomes.homes(user)) {
            for (CloudHomes.RoomDevice d : CloudHomes.devices(home)) {
                if (d.mac.equalsIgnoreCase(mac)) {
                    return d.name;
                }
            }
        }
        return "";
    }

    /** One page of the day's runs (startTime "yyyy-MM-dd"), newest first. */
    private static Http.Reply log(Cloud.User user, JsonObject payload, Http.Request request) {
        String day = Cloud.text(payload, "startTime", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject log : logs(user)) {
            if (log.get("createTimeFormat").getAsString().startsWith(day)) {
                found.add(0, log);
            }
        }
        int size = Math.max(1, number(payload, "pageSize"));
        int page = Math.max(1, number(payload, "page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(found.get(i));
        }
        JsonObject pageObject = new JsonObject();
        pageObject.add("list", list);
        pageObject.addProperty("itemNum", found.size());
        pageObject.addProperty("pageTotal", (found.size() + size - 1) / size);
        JsonObject content = new JsonObject();
        content.add("sceneLogPage", pageObject);
        return Cloud.ok(content);
    }

    /** A scene panel's buttons: the scenes that a button of that device triggers. */
    private static Http.Reply panel(Cloud.User user, JsonObject payload, Http.Request request) {
        int deviceId = number(payload, "deviceId");
        JsonArray list = new JsonArray();
        for (JsonObject scene : scenes(user)) {
            for (JsonElement e : scene.getAsJsonArray("triggerList")) {
                JsonObject trigger = e.getAsJsonObject();
                if (deviceId != 0 && number(trigger, "deviceId") == deviceId) {
                    JsonObject button = new JsonObject();
                    button.addProperty("cmd", number(trigger, "cmd"));
                    button.addProperty("deviceId", deviceId);
                    button.addProperty("icon", Cloud.text(scene, "icon", ""));
                    button.addProperty("sceneId", number(scene, "id"));
                    button.addProperty("sceneName", Cloud.text(scene, "sceneName", ""));
                    list.add(button);
                }
            }
        }
        JsonObject content = new JsonObject();
        content.add("scenePanelList", list);
        return Cloud.ok(content);
    }
}
