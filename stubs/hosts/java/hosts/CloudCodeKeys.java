/*
 * Stand-in for the cloud's remote-control key library and the users' saved keys (not the real service): regions,
 * brands by device category, each brand's device codes and each code's keys (v2.0/rc); the remotes each user
 * saves under a hub (v3.0 saveUserDevice: a room device of the home, holding the code's keys; saveUserDeviceByKeys: a
 * universal remote with the keys placed on it); the keys each user saves for a remote (v3.0 saveUserDeviceCodeKey,
 * getUserDeviceCodeKeys, removeUserDeviceKey); a learnt key of a universal remote sent (doactionkey) is passed on to
 * its hub's IR or RF module, which emits it; the remotes made
 * in the older form on a device's IR/RF module (a room device "mac#<remote name>" whose device holds a remoteDevice
 * record) and the keys learnt for them (v1.0/device/button/upload); and the IR codes server that lists the commands an air conditioner's brand and type have.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CloudCodeKeys {

    /** A brand of one device category (rDeviceId), with its device codes. */
    public static final class Brand {
        public final int id;
        public final int deviceId;
        public final String name;
        public final boolean major;
        public final List<Code> codes = new ArrayList<>();

        Brand(int id, int deviceId, String name, boolean major) {
            this.id = id;
            this.deviceId = deviceId;
            this.name = name;
            this.major = major;
        }
    }

    /** A device code (one remote's code set) and its keys. */
    public static final class Code {
        public final int id;
        public final String codeNum;
        public final List<JsonObject> keys = new ArrayList<>();

        public Code(int id, String codeNum) {
            this.id = id;
            this.codeNum = codeNum;
        }
    }

    /** The actions the DVD panel's keys carry (DeviceDVDActivity, RCDvdActivity: their content descriptions). */
    static final String[] DVD_KEYS = {"dvd_power", "dvd_open", "dvd_menu", "dvd_mute", "dvd_back", "dvd_up", "dvd_down", "dvd_left",
        "dvd_right", "dvd_ok", "dvd_previous", "dvd_next", "dvd_play", "dvd_rewind", "dvd_pause", "dvd_forward", "dvd_stop",
        "dvd_0", "dvd_1", "dvd_2", "dvd_3", "dvd_4", "dvd_5", "dvd_6", "dvd_7", "dvd_8", "dvd_9", "dvd_10", "dvd_11", "dvd_12",
        "dvd_digits"};
    /** The actions the light panel's keys carry (DeviceLightActivity, RCLightActivity). */
    static final String[] LIGHT_KEYS = {"light_power", "light_on", "light_off", "light_1", "light_2", "light_3", "light_4",
        "light_brightness_up", "light_brightness_down"};
    /** The library: regions (id, level, parent, name) and brands. */
    public static final List<JsonObject> REGIONS = new ArrayList<>();
    public static final Map<Integer, Brand> BRANDS = new LinkedHashMap<>();
    /** Each user's saved keys, by the remote's device mac then its code id. */
    private static final Map<Cloud.User, Map<String, Map<Integer, List<JsonObject>>>> SAVED = new IdentityHashMap<>();
    /** The keys sent (doActionKey), in order. */
    public static final List<JsonObject> SENT = new ArrayList<>();
    /** The IR codes server's commands by "brand&type". */
    public static final Map<String, List<String>> IR_CODES = new LinkedHashMap<>();
    /** Each saved remote by its room device id: {id (code id), codeNum, isCustom, deviceMac, brandId}. */
    private static final Map<Integer, JsonObject> REMOTES = new LinkedHashMap<>();
    /** The users' saved remotes, by the room device id. */
    private static final Map<Integer, Cloud.User> OWNERS = new LinkedHashMap<>();
    /** The older remotes made on a device's module, by their room device id: the remoteDevice record. */
    private static final Map<Integer, JsonObject> MODULE_REMOTES = new LinkedHashMap<>();
    private static int nextKeyId = 5000;
    /** Ids of custom remotes (no library code), apart from the library's code ids. */
    private static int nextRemoteId = 9000;
    /** The module (port) of each universal remote, by its device mac "MAC#codeId": 3035 for an RF one (1311), else 3031. */
    private static final Map<String, Integer> UNIVERSAL_PORTS = new LinkedHashMap<>();

    private CloudCodeKeys() {
    }

    static void register() {
        region(6, 1, 0, "Country");
        region(61, 2, 6, "North");
        region(611, 3, 61, "Harbor City");
        // TV (rDeviceId 1306), air conditioner (1301), DVD and light brands; each code's panel keys (position 0, the common
        // keys) named by the action the panel's buttons carry.
        Brand tv = brand(301, 1306, "Orvane", true);
        Code c = new Code(3011, "OR-TV-1");
        key(c, 1, "tv_power", "Power");
        key(c, 2, "tv_mute", "Mute");
        key(c, 3, "tv_volume_up", "Vol+");
        tv.codes.add(c);
        Code c2 = new Code(3012, "OR-TV-2");
        key(c2, 1, "tv_power", "Power");
        tv.codes.add(c2);
        brand(302, 1306, "Telvia", false).codes.add(new Code(3021, "TV-1"));
        Brand air = brand(401, 1301, "Coolmar", true);
        Code a = new Code(4011, "CM-AC-1");
        // the power key's two codes: on and off (DeviceAirActivity.switchPower)
        key(a, 1, "CAIR_AA", "Power on");
        key(a, 2, "CAIR_AB", "Power off");
        // mode, temperature and wind keys, named as DeviceAirActivity names them (its keys' content descriptions and
        // the wind speeds it steps through)
        keys(a, 3, "auto", "cool", "heat", "dry", "temp_up", "temp_down", "wind_speed", "wind_speed_low", "wind_speed_mid",
                "wind_speed_high", "swing");
        air.codes.add(a);
        // DVD (1303) and light (1304) brands (the light's two major ones head its brand list, recommended): each code
        // holds every key its panel sends.
        Code dvd = new Code(5011, "DS-DVD-1");
        keys(dvd, 1, DVD_KEYS);
        brand(501, 1303, "Discona", true).codes.add(dvd);
        Code light = new Code(6011, "LU-LT-1");
        keys(light, 1, LIGHT_KEYS);
        brand(601, 1304, "Lumeno", true).codes.add(light);
        Code glimra = new Code(6021, "GL-LT-1");
        keys(glimra, 1, LIGHT_KEYS);
        brand(602, 1304, "Glimra", false).codes.add(glimra);
        Code lunaveil = new Code(6031, "LV-LT-1");
        keys(lunaveil, 1, LIGHT_KEYS);
        brand(603, 1304, "Lunaveil", true).codes.add(lunaveil);
        // The air conditioner the IR module reports as 12&3: off, then cold and hot in every wind, 17..30 degrees.
        List<String> cmds = new ArrayList<>();
        cmds.add("aaaa");
        for (char mode : new char[] {'b', 'c'}) {
            for (char wind = 'a'; wind <= 'd'; wind++) {
                for (char temp = 'a'; temp <= 'n'; temp++) {
                    cmds.add("b" + mode + wind + temp);
                }
            }
        }
        IR_CODES.put("12&3", cmds);

        Http.route("POST", "/kuser/v2.0/rc/getregion", CloudCodeKeys::regions);
        Http.route("POST", "/kuser/v2.0/rc/getbrand", CloudCodeKeys::brands);
        Http.route("POST", "/kuser/v2.0/rc/getdevicecodes", CloudCodeKeys::codes);
        Http.route("POST", "/kuser/v2.0/rc/getdevicecodekeys", CloudCodeKeys::keys);
        Http.route("POST", "/kuser/v2.0/rc/doactionkey", CloudCodeKeys::send);
        Http.route("POST", "/kuser/v3.0/saveuserdevice", CloudCodeKeys::saveRemote);
        Http.route("POST", "/kuser/v3.0/saveuserdevicebykeys", CloudCodeKeys::saveRemote);
        Http.route("POST", "/kuser/v3.0/saveuserdevicecodekey", CloudCodeKeys::saveKey);
        Http.route("POST", "/kuser/v3.0/getuserdevicecodekeys", CloudCodeKeys::userKeys);
        Http.route("POST", "/kuser/v3.0/removeuserdevicekey", CloudCodeKeys::removeKeys);
        Http.route("GET", "/ifraredserver/device/codes.do", CloudCodeKeys::irCodes);
        Http.route("POST", "/kuser/v1.0/device/button/upload", CloudCodeKeys::saveModuleKeys);
        CloudHomes.remoteControl = CloudCodeKeys::remoteControl;
        CloudHomes.remoteDevice = CloudCodeKeys::moduleRemote;
    }

    private static void region(int id, int level, int pid, String name) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("level", level);
        r.addProperty("pid", pid);
        r.addProperty("name", name);
        REGIONS.add(r);
    }

    /** Adds a brand to the library; returns it. */
    public static synchronized Brand brand(int id, int deviceId, String name, boolean major) {
        Brand b = new Brand(id, deviceId, name, major);
        BRANDS.put(id, b);
        return b;
    }

    private static void key(Code code, int n, String action, String name) {
        JsonObject k = new JsonObject();
        k.addProperty("id", code.id * 10 + n);
        k.addProperty("rKeyId", String.valueOf(n));
        k.addProperty("keyName", name);
        k.addProperty("actionName", action);
        k.addProperty("position", 0);
        k.addProperty("isEnable", 1);
        code.keys.add(k);
    }

    /** Keys numbered from n on, each named by its action. */
    private static void keys(Code code, int n, String... actions) {
        for (String action : actions) {
            key(code, n++, action, action);
        }
    }

    private static int intOf(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static Code code(int id) {
        for (Brand b : BRANDS.values()) {
            for (Code c : b.codes) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        return null;
    }

    private static synchronized Http.Reply regions(Http.Request request) {
        JsonObject p = Cloud.payload(request);
        JsonArray list = new JsonArray();
        for (JsonObject r : REGIONS) {
            if (r.get("level").getAsInt() == intOf(p, "level") && r.get("pid").getAsInt() == intOf(p, "pid")) {
                list.add(r);
            }
        }
        JsonObject content = new JsonObject();
        content.add("regions", list);
        return Cloud.ok(content);
    }

    /** The category's brands; none: 400041, which the app reads as an empty list. */
    private static synchronized Http.Reply brands(Http.Request request) {
        int deviceId = intOf(Cloud.payload(request), "rDeviceId");
        JsonArray list = new JsonArray();
        for (Brand b : BRANDS.values()) {
            if (b.deviceId == deviceId) {
                JsonObject o = new JsonObject();
                o.addProperty("id", b.id);
                o.addProperty("deviceId", b.deviceId);
                o.addProperty("brandNameEn", b.name);
                o.addProperty("brandNameCn", b.name);
                o.addProperty("isMojor", b.major ? 1 : 0);
                list.add(o);
            }
        }
        if (list.isEmpty()) {
            return Cloud.fail("400041", "no brand");
        }
        JsonObject content = new JsonObject();
        content.add("brands", list);
        return Cloud.ok(content);
    }

    private static synchronized Http.Reply codes(Http.Request request) {
        Brand b = BRANDS.get(intOf(Cloud.payload(request), "brandId"));
        JsonArray list = new JsonArray();
        if (b != null) {
            for (Code c : b.codes) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("codeNum", c.codeNum);
                list.add(o);
            }
        }
        JsonObject content = new JsonObject();
        content.add("deviceCodes", list);
        return Cloud.ok(content);
    }

    private static synchronized Http.Reply keys(Http.Request request) {
        Code c = code(intOf(Cloud.payload(request), "devCodeId"));
        JsonArray list = new JsonArray();
        if (c != null) {
            c.keys.forEach(list::add);
        }
        JsonObject content = new JsonObject();
        content.add("deviceCodeKeys", list);
        return Cloud.ok(content);
    }

    /**
     * A key sent to a remote (devMac "mac#codeId", keyId): kept in SENT when the key is one of the code's or of
     * the keys the user saved for that remote, answered with the key and the state it was sent with (an air
     * conditioner's, which its panel keeps as the last state accepted); else refused as a key that doesn't exist.
     */
    private static Http.Reply send(Http.Request request) {
        JsonObject p = Cloud.payload(request);
        if (!send(Cloud.caller(request), p)) {
            return Cloud.fail("400046", "no such key");
        }
        JsonObject status = new JsonObject();
        status.add("devMac", p.get("devMac"));
        status.addProperty("keyId", intOf(p, "keyId"));
        for (String field : new String[] {"stPower", "stMode", "stTemp", "stFan", "stSwing"}) {
            status.addProperty(field, p.has(field) ? p.get(field).getAsString() : "");
        }
        JsonObject content = new JsonObject();
        content.addProperty("messageId", String.valueOf(SENT.size()));
        content.add("codeKeyStatus", status);
        return Cloud.ok(content);
    }

    /** doactionkey's work, which a scene's run shares: the key sent for this user, or false when refused. */
    static synchronized boolean send(Cloud.User user, JsonObject p) {
        String devMac = Cloud.text(p, "devMac");
        if (devMac == null || !devMac.contains("#") || !devMac.split("#")[1].matches("\\d+")) {
            return false;
        }
        int codeId = Integer.parseInt(devMac.split("#")[1]);
        int keyId = intOf(p, "keyId");
        List<JsonObject> keys = new ArrayList<>();
        Code c = code(codeId);
        if (c != null) {
            keys.addAll(c.keys);
        }
        if (user != null) {
            keys.addAll(saved(user, devMac, codeId));
        }
        JsonObject key = keys.stream().filter(k -> intOf(k, "id") == keyId).findFirst().orElse(null);
        if (key == null) {
            return false;
        }
        SENT.add(p);
        // a universal remote's learnt key: its code goes on to the hub's module, which emits it
        Integer port = UNIVERSAL_PORTS.get(devMac.toUpperCase());
        DeviceTable.Device hub = DeviceTable.get(devMac.split("#")[0]);
        if (port != null && hub != null && intOf(key, "isEnable") == 1 && Cloud.text(key, "rKeyId") != null) {
            Devices.command(hub.mac, "wan_phone%" + hub.mac + "%" + hub.password + "%operate#" + port + "#emit#" + codeId + "#"
                    + Cloud.text(key, "rKeyId") + "%uart");
        }
        return true;
    }

    /**
     * A remote saved under a hub (deviceMac, deviceCodeId; reqType 1 a library code, 2 a custom remote, which
     * gets an id of its own): a room device "mac#id" of the home, in the room the app names (roomId "0": the
     * default room); it holds the code's keys as the user's, and the keys the save names (devCodeKeys, a universal
     * remote's, each with its place). The same remote twice under one hub: 400044. A Replace names the remote it
     * replaces (removeDeviceMac), which leaves the home first.
     */
    private static synchronized Http.Reply saveRemote(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        String mac = String.valueOf(Cloud.text(p, "deviceMac")).split("#")[0].toUpperCase();
        boolean custom = intOf(p, "reqType") == 2;
        Code c = custom ? null : code(intOf(p, "deviceCodeId"));
        if (!custom && c == null) {
            return Cloud.fail(CloudHomes.NOT_FOUND, "no such code");
        }
        int codeId = custom ? nextRemoteId++ : c.id;
        CloudHomes.Home home = CloudHomes.home(user, request);
        String replaced = Cloud.text(p, "removeDeviceMac");
        for (CloudHomes.Room r : home.rooms) {
            r.devices.removeIf(other -> other.mac.equalsIgnoreCase(replaced));
        }
        for (CloudHomes.RoomDevice other : CloudHomes.devices(home)) {
            if (other.mac.equals(mac + "#" + codeId)) {
                return Cloud.fail(CloudHomes.EXISTS, "remote exists");
            }
        }
        String roomId = Cloud.text(p, "roomId");
        CloudHomes.Room room = roomId == null || "0".equals(roomId) ? null : CloudHomes.room(user, Integer.parseInt(roomId));
        if (room == null) {
            room = home.defaultRoom();
        }
        CloudHomes.RoomDevice d = place(user, room, mac, c, codeId, intOf(p, "deviceType"), Cloud.text(p, "deviceName"));
        d.pos = intOf(p, "roomPos");
        d.allPos = intOf(p, "allPos");
        if (p.has("devCodeKeys")) {
            for (JsonElement k : p.getAsJsonArray("devCodeKeys")) {
                keep(user, mac, codeId, k.getAsJsonObject().deepCopy());
            }
        }
        if (d.type == 1308 || d.type == 1311) {
            UNIVERSAL_PORTS.put(d.mac, d.type == 1311 ? 3035 : 3031);
        }
        JsonObject content = new JsonObject();
        content.add("roomDevice", CloudHomes.roomDeviceJson(room, d, d.allPos));
        return Cloud.ok(content);
    }

    /** A library remote (its code id) saved by the user under a hub, as the app saves one, in the default home. */
    public static synchronized CloudHomes.RoomDevice addRemote(Cloud.User user, String hubMac, int codeId, String name) {
        Code c = code(codeId);
        return place(user, CloudHomes.defaultHome(user).defaultRoom(), hubMac.toUpperCase(), c, codeId, BRANDS.get(brandOf(c)).deviceId, name);
    }

    /** The remote "mac#codeId" (c null: a custom one) put into the room, holding the code's keys as the user's. */
    private static CloudHomes.RoomDevice place(Cloud.User user, CloudHomes.Room room, String mac, Code c, int codeId, int type, String name) {
        boolean custom = c == null;
        CloudHomes.RoomDevice d = new CloudHomes.RoomDevice(CloudHomes.newId(), room.id, mac + "#" + codeId, type, name);
        room.devices.add(d);
        JsonObject remote = new JsonObject();
        remote.addProperty("id", codeId);
        remote.addProperty("codeNum", c == null ? "" : c.codeNum);
        remote.addProperty("isCustom", custom ? 1 : 0);
        remote.addProperty("deviceMac", mac + "#" + codeId);
        remote.addProperty("brandId", c == null ? 0 : brandOf(c));
        REMOTES.put(d.id, remote);
        OWNERS.put(d.id, user);
        List<JsonObject> keys = saved(user, mac, codeId);
        keys.clear();
        if (c != null) {
            for (JsonObject k : c.keys) {
                JsonObject own = k.deepCopy();
                own.addProperty("devCodeId", codeId);
                own.addProperty("deviceMac", mac);
                own.addProperty("isCustom", 0);
                keys.add(own);
            }
        }
        return d;
    }

    private static int brandOf(Code c) {
        for (Brand b : BRANDS.values()) {
            if (b.codes.contains(c)) {
                return b.id;
            }
        }
        return 0;
    }

    /** The remote a room device is, with its owner's keys, as the home list holds it; null for other devices. */
    private static synchronized JsonObject remoteControl(CloudHomes.RoomDevice d) {
        JsonObject remote = REMOTES.get(d.id);
        if (remote == null) {
            return null;
        }
        JsonObject out = remote.deepCopy();
        JsonArray keys = new JsonArray();
        saved(OWNERS.get(d.id), d.mac, remote.get("id").getAsInt()).forEach(keys::add);
        out.add("deviceCodeKey", keys);
        return out;
    }

    /**
     * A remote a user made in the older form on a device's IR module (port 3031) or RF module: a room device
     * "mac#<dname>" (type 30x) in the user's default room, its record naming the module, the remote's kind
     * (rctype: "air", "tv", ...) and, for one from a code library, its brand and type.
     */
    public static synchronized CloudHomes.RoomDevice addModuleRemote(Cloud.User user, String mac, boolean ir, String dname,
            int type, String rctype, String name, String brand, String brandType) {
        CloudHomes.Room room = CloudHomes.defaultHome(user).defaultRoom();
        CloudHomes.RoomDevice d = new CloudHomes.RoomDevice(CloudHomes.newId(), room.id, mac.toUpperCase() + "#" + dname, type, name);
        room.devices.add(d);
        JsonObject r = new JsonObject();
        r.addProperty("rcid", String.valueOf(d.id));
        r.addProperty("rcname", name);
        r.addProperty("deviceMac", mac.toUpperCase());
        r.addProperty("rcinfoname", dname);
        r.addProperty("rcparentname", "");
        r.addProperty("plugname", ir ? "ir_module" : "rf_module");
        r.addProperty("rctype", rctype);
        r.addProperty("brand", brand);
        r.addProperty("brand_type", brandType);
        r.add("buttons", new JsonArray());
        r.addProperty("universal", false);
        MODULE_REMOTES.put(d.id, r);
        OWNERS.put(d.id, user);
        return d;
    }

    /** The keys of an older remote (its room device id): each one replaces the key with its id, or is added. */
    private static synchronized Http.Reply saveModuleKeys(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        int id = intOf(p, "roomDeviceId");
        JsonObject remote = MODULE_REMOTES.get(id);
        if (remote == null || OWNERS.get(id) != user) {
            return Cloud.fail(CloudHomes.NOT_FOUND, "no such remote");
        }
        JsonArray keys = remote.getAsJsonArray("buttons");
        for (JsonElement e : p.getAsJsonArray("buttons")) {
            JsonObject key = e.getAsJsonObject();
            for (int i = keys.size() - 1; i >= 0; i--) {
                if (intOf(keys.get(i).getAsJsonObject(), "rcbuttonid") == intOf(key, "rcbuttonid")) {
                    keys.remove(i);
                }
            }
            keys.add(key);
        }
        return Cloud.ok(new JsonObject());
    }

    /** The keys learnt for an older remote (its room device id), as the app saved them. */
    public static synchronized List<JsonObject> moduleKeys(int roomDeviceId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject remote = MODULE_REMOTES.get(roomDeviceId);
        if (remote != null) {
            remote.getAsJsonArray("buttons").forEach(k -> out.add(k.getAsJsonObject()));
        }
        return out;
    }

    private static synchronized JsonObject moduleRemote(CloudHomes.RoomDevice d) {
        JsonObject r = MODULE_REMOTES.get(d.id);
        return r == null ? null : r.deepCopy();
    }

    /** The keys a user saved for one remote (its device mac and code id). */
    public static synchronized List<JsonObject> saved(Cloud.User user, String mac, int codeId) {
        return SAVED.computeIfAbsent(user, u -> new LinkedHashMap<>())
                .computeIfAbsent(mac.split("#")[0].toUpperCase(), m -> new LinkedHashMap<>())
                .computeIfAbsent(codeId, i -> new ArrayList<>());
    }

    /** A key saved: a new one (no id) is added with an id, one with an id replaces that key. */
    private static synchronized Http.Reply saveKey(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        JsonObject key = keep(user, Cloud.text(p, "devMac"), intOf(p, "devCodeId"), p.getAsJsonObject("devCodeKey").deepCopy());
        JsonObject content = new JsonObject();
        content.add("deviceCodeKey", key);
        return Cloud.ok(content);
    }

    /** A key kept for the user's remote: a new one (no id) is added with an id, one with an id replaces that key. */
    private static JsonObject keep(Cloud.User user, String mac, int codeId, JsonObject key) {
        List<JsonObject> keys = saved(user, mac, codeId);
        int id = intOf(key, "id");
        keys.removeIf(k -> id != 0 && intOf(k, "id") == id);
        key.addProperty("id", id != 0 ? id : nextKeyId++);
        // a key the user saves is the user's own
        key.addProperty("isCustom", 1);
        key.addProperty("devCodeId", codeId);
        key.addProperty("deviceMac", mac.split("#")[0]);
        keys.add(key);
        return key;
    }

    /** The user's saved keys for the remote the devMac names ("mac#codeId", or the mac's first remote). */
    private static synchronized Http.Reply userKeys(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        String devMac = Cloud.text(Cloud.payload(request), "devMac");
        String mac = devMac == null ? "" : devMac.split("#")[0];
        Map<Integer, List<JsonObject>> remotes = SAVED.computeIfAbsent(user, u -> new LinkedHashMap<>())
                .getOrDefault(mac.toUpperCase(), Map.of());
        Integer codeId = devMac != null && devMac.contains("#") ? Integer.valueOf(devMac.split("#")[1])
                : remotes.keySet().stream().findFirst().orElse(null);
        if (codeId == null) {
            return Cloud.ok(new JsonObject());
        }
        JsonArray list = new JsonArray();
        remotes.getOrDefault(codeId, List.of()).forEach(list::add);
        Code c = code(codeId);
        JsonObject remote = new JsonObject();
        remote.addProperty("id", codeId);
        remote.addProperty("codeNum", c == null ? "" : c.codeNum);
        remote.addProperty("deviceMac", mac + "#" + codeId);
        remote.add("deviceCodeKey", list);
        JsonObject content = new JsonObject();
        content.add("userDeviceCode", remote);
        return Cloud.ok(content);
    }

    /** Keys removed by their ids ("1,2"). */
    private static synchronized Http.Reply removeKeys(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        List<String> ids = List.of(String.valueOf(Cloud.text(p, "ids")).split(","));
        saved(user, Cloud.text(p, "devMac"), intOf(p, "devCodeId")).removeIf(k -> ids.contains(String.valueOf(intOf(k, "id"))));
        return Cloud.ok(new JsonObject());
    }

    /** codes.do?brand=&brand_type=: the commands that brand and type have, comma separated (none: empty). */
    private static synchronized Http.Reply irCodes(Http.Request request) {
        List<String> cmds = IR_CODES.getOrDefault(request.query.get("brand") + "&" + request.query.get("brand_type"), List.of());
        return Http.Reply.bytes("text/plain", String.join(",", cmds).getBytes(StandardCharsets.UTF_8));
    }
}
