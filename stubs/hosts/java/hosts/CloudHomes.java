/*
 * Stand-in for the cloud's home data (not the real service): each account's homes, their rooms and the devices
 * in them, served as the home list, and the listener that reports the devices' state from the device table (and
 * the home's climate sensor's, and its arm state once it has an Arm scene);
 * the homes, rooms and room devices that the app saves, orders and removes (an older remote's record with its keys
 * kept as the app saves it); device times; host binding.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Function;

public final class CloudHomes {

    public static final int ROOM_TYPE_DEFAULT = 98;
    /** The type of a kit's temperature and humidity sensor. */
    static final int CLIMATE_SENSOR = 203;

    /** A device placed in a room. */
    public static final class RoomDevice {
        public final int id;
        public int roomId;
        public final String mac;
        public String name;
        public int type;
        public String wifiInfo = "";
        public String icon = "";
        public String groupMac = "";
        public int pos;
        /** The place among all the home's devices, once the app has set one. */
        public Integer allPos;
        /** Whether the app is told of the device's alarms, and when (the device time). */
        public boolean notify = true;
        public JsonObject notifyTime;
        /** The older remote the device is (its remoteDevice record, with its keys), as the app last saved it, or null. */
        public JsonObject remote;
        /** Whether the app made it its home's default sensor (the climate sensor that the listener reports). */
        public boolean isDefault;

        RoomDevice(int id, int roomId, String mac, int type, String name) {
            this.id = id;
            this.roomId = roomId;
            this.mac = mac;
            this.type = type;
            this.name = name;
        }
    }

    public static final class Room {
        public final int id;
        public final int homeId;
        public String name;
        public int pos;
        public int type;
        public final boolean isDefault;
        public final List<RoomDevice> devices = new ArrayList<>();

        Room(int id, int homeId, String name, int type, boolean isDefault) {
            this.id = id;
            this.homeId = homeId;
            this.name = name;
            this.type = type;
            this.isDefault = isDefault;
        }
    }

    public static final class Home {
        public final int id;
        public String name;
        public String hostId = "";
        public boolean isDefault;
        /** Whether the home's alarm is armed (its Arm scene, run, arms and disarms it in turn). */
        public boolean armed;
        public final List<Room> rooms = new ArrayList<>();

        Home(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public Room defaultRoom() {
            for (Room room : rooms) {
                if (room.isDefault) {
                    return room;
                }
            }
            return rooms.get(0);
        }
    }

    /** Each account's homes; an account gets a default home with a default room when it first asks. */
    private static final Map<Cloud.User, List<Home>> HOMES = new IdentityHashMap<>();
    private static int nextId = 100;

    /** The scenes the listener reports for a user (the scenes' stand-in sets it). */
    public static Function<Cloud.User, JsonArray> sceneList = user -> new JsonArray();
    /** Whether a home has its Arm scene (the scenes' stand-in sets it): the listener reports its arm state only then. */
    public static BiPredicate<Cloud.User, Home> armScene = (user, home) -> false;
    /** The remote control a room device is, or null (the code keys' stand-in sets it). */
    public static Function<RoomDevice, JsonObject> remoteControl = d -> null;
    /** The older remote a room device is (one made on a device's IR/RF module), or null (the code keys' stand-in sets it). */
    public static Function<RoomDevice, JsonObject> remoteDevice = d -> null;

    private CloudHomes() {
    }

    static void register() {
        Http.route("POST", "/kuser/v3.0/gethomelist", CloudHomes::homeList);
        Http.route("POST", "/kuser/v3.0/listener", CloudHomes::listener);
        Http.route("POST", "/kuser/v3.0/home/save", CloudHomes::saveHome);
        Http.route("POST", "/kuser/v3.0/home/remove", CloudHomes::removeHome);
        Http.route("POST", "/kuser/[^/]+/home/check", CloudHomes::checkHost);
        Http.route("POST", "/kuser/v3.0/home/addhost", CloudHomes::addHost);
        Http.route("POST", "/kuser/v3.0/home/removehost", CloudHomes::removeHost);
        Http.route("POST", "/kuser/v3.0/home/room", CloudHomes::rooms);
        Http.route("POST", "/kuser/v3.0/home/room/save", CloudHomes::saveRoom);
        Http.route("POST", "/kuser/v3.0/home/room/remove", CloudHomes::removeRoom);
        Http.route("POST", "/kuser/v3.0/home/room/saveall", CloudHomes::orderRooms);
        // a privately shared camera is saved under v3.0/device/share, like any room device
        Http.route("POST", "/kuser/[^/]+/room/device/save|/kuser/v3.0/device/share", CloudHomes::saveRoomDevice);
        Http.route("POST", "/kuser/v3.0/room/device/saveall", CloudHomes::saveRoomDevices);
        Http.route("POST", "/kuser/v3.0/room/device/remove", CloudHomes::removeRoomDevice);
        Http.route("POST", "/kuser/v3.0/room/zigbee/discover", CloudHomes::discoverNodes);
        Http.route("POST", "/kuser/v3.0/room/zigbee/remove", CloudHomes::removeNode);
        Http.route("POST", "/kuser/v3.0/devicetime(/save)?", CloudHomes::deviceTime);
    }

    /** The cloud's codes for a name already taken and for what is not found. */
    static final String EXISTS = "400044";
    static final String NOT_FOUND = "400047";

    public static synchronized int newId() {
        return nextId++;
    }

    /** The account's homes, made with a default home and room on first use. */
    public static synchronized List<Home> homes(Cloud.User user) {
        return HOMES.computeIfAbsent(user, u -> {
            List<Home> homes = new ArrayList<>();
            Home home = new Home(newId(), "My Home");
            home.isDefault = true;
            home.rooms.add(new Room(newId(), home.id, "Default Room", ROOM_TYPE_DEFAULT, true));
            homes.add(home);
            return homes;
        });
    }

    /** The home a request names in its homeId header, else the account's default home. */
    public static synchronized Home home(Cloud.User user, Http.Request request) {
        String homeId = request.header("homeId");
        for (Home home : homes(user)) {
            if (String.valueOf(home.id).equals(homeId)) {
                return home;
            }
        }
        for (Home home : homes(user)) {
            if (home.isDefault) {
                return home;
            }
        }
        return homes(user).get(0);
    }

    /** The account's default home (else its first). */
    static synchronized Home defaultHome(Cloud.User user) {
        Home home = homes(user).get(0);
        for (Home h : homes(user)) {
            if (h.isDefault) {
                home = h;
            }
        }
        return home;
    }

    /** Puts a device into the account's default home (default room) and into the device table. */
    public static synchronized RoomDevice addDevice(Cloud.User user, String mac, int type, String name) {
        DeviceTable.getOrAdd(mac, type);
        Room room = defaultHome(user).defaultRoom();
        RoomDevice device = new RoomDevice(newId(), room.id, mac.toUpperCase(), type, name);
        room.devices.add(device);
        return device;
    }

    /** Puts a room (last in order) into the account's default home. */
    public static synchronized Room addRoom(Cloud.User user, String name) {
        Home home = defaultHome(user);
        Room room = new Room(newId(), home.id, name, 0, false);
        room.pos = home.rooms.size();
        home.rooms.add(room);
        return room;
    }

    /** Every device in a home. */
    public static synchronized List<RoomDevice> devices(Home home) {
        List<RoomDevice> all = new ArrayList<>();
        for (Room room : home.rooms) {
            all.addAll(room.devices);
        }
        return all;
    }

    /** The home list content: the account's homes, and the rooms and devices of the current one. */
    public static synchronized JsonObject homeListContent(Cloud.User user, Home current) {
        JsonObject content = new JsonObject();
        content.addProperty("isOldUser", "0");
        JsonArray list = new JsonArray();
        for (Home home : homes(user)) {
            list.add(homeJson(home));
        }
        content.add("homeList", list);
        JsonObject home = new JsonObject();
        home.addProperty("id", current.id);
        JsonArray rooms = roomsJson(current);
        home.add("homeRooms", rooms);
        content.add("home", home);
        return content;
    }

    static JsonArray roomsJson(Home home) {
        JsonArray rooms = new JsonArray();
        for (Room room : home.rooms) {
            rooms.add(roomJson(room, true));
        }
        return rooms;
    }

    static JsonObject roomJson(Room room, boolean withDevices) {
        JsonObject r = new JsonObject();
        r.addProperty("id", room.id);
        r.addProperty("homeId", room.homeId);
        r.addProperty("roomName", room.name);
        r.addProperty("roomPos", room.pos);
        r.addProperty("roomType", room.type);
        r.addProperty("isDefault", room.isDefault);
        if (withDevices) {
            JsonArray devices = new JsonArray();
            int allPos = 0;
            for (RoomDevice d : room.devices) {
                devices.add(roomDeviceJson(room, d, d.allPos != null ? d.allPos : allPos));
                allPos++;
            }
            r.add("homeRoomDevices", devices);
        }
        return r;
    }

    /** A room device as the home list holds it: its place, and the device under "device". */
    static JsonObject roomDeviceJson(Room room, RoomDevice d, int allPos) {
        DeviceTable.Device state = DeviceTable.getOrAdd(d.mac, d.type);
        JsonObject device = new JsonObject();
        device.addProperty("id", d.id);
        device.addProperty("devicemac", d.mac);
        device.addProperty("devicename", d.name);
        device.addProperty("devpassswd", state.password);
        device.addProperty("devtype", String.valueOf(d.type));
        device.addProperty("wifiinfo", d.wifiInfo);
        device.addProperty("state", 1);
        device.addProperty("encodeType", state.encodeType);
        device.addProperty("isDefault", d.isDefault);
        device.addProperty("groupMac", d.groupMac);
        JsonObject rc = remoteControl.apply(d);
        if (rc != null) {
            device.add("remoteControl", rc);
        }
        JsonObject old = remote(d);
        if (old != null) {
            device.add("remoteDevice", old);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", d.id);
        row.addProperty("roomId", room.id);
        row.addProperty("deviceId", d.id);
        row.addProperty("deviceMac", d.mac);
        row.addProperty("roomPos", d.pos);
        row.addProperty("allPos", allPos);
        row.addProperty("state", 1);
        row.addProperty("icon", d.icon);
        row.add("device", device);
        return row;
    }

    /**
     * The older remote a room device is: as the app saved it, each key with the code learnt for it since (which the
     * code keys' stand-in keeps), and the keys kept for it (none: an empty list) where the app sent none, as it does
     * for all but a universal remote; else the code keys' stand-in's record, or null.
     */
    static JsonObject remote(RoomDevice d) {
        JsonObject kept = remoteDevice.apply(d);
        if (d.remote == null) {
            return kept;
        }
        JsonObject out = d.remote.deepCopy();
        if (!out.has("buttons")) {
            out.add("buttons", kept != null && kept.has("buttons") ? kept.get("buttons") : new JsonArray());
        }
        if (kept != null && kept.has("buttons") && out.has("buttons") && out.get("buttons").isJsonArray()) {
            for (JsonElement learnt : kept.getAsJsonArray("buttons")) {
                for (JsonElement key : out.getAsJsonArray("buttons")) {
                    if (key.getAsJsonObject().get("rcbuttonid").equals(learnt.getAsJsonObject().get("rcbuttonid"))) {
                        key.getAsJsonObject().add("rcbuttontimestamp", learnt.getAsJsonObject().get("rcbuttontimestamp"));
                    }
                }
            }
        }
        return out;
    }

    /** A device's state as the listener and the share list report it. */
    static JsonObject statusInfo(RoomDevice d) {
        DeviceTable.Device device = DeviceTable.getOrAdd(d.mac, d.type);
        JsonObject info = new JsonObject();
        info.addProperty("deviceMac", d.mac);
        info.addProperty("status", device.statusText());
        info.addProperty("onLine", device.online);
        info.addProperty("permit", true);
        info.addProperty("rData", 0);
        info.addProperty("wData", 0);
        info.addProperty("lastTime", "");
        info.addProperty("deviceType", d.type);
        info.addProperty("expired", 0);
        return info;
    }

    static JsonObject homeJson(Home home) {
        JsonObject item = new JsonObject();
        item.addProperty("id", home.id);
        item.addProperty("homeName", home.name);
        item.addProperty("hostId", home.hostId);
        item.addProperty("isDefault", home.isDefault);
        item.addProperty("roomNum", home.rooms.size());
        return item;
    }

    /** The room that holds a room device of the account's homes, or null. */
    public static synchronized Room roomOf(Cloud.User user, int roomDeviceId) {
        for (Home home : homes(user)) {
            for (Room room : home.rooms) {
                for (RoomDevice d : room.devices) {
                    if (d.id == roomDeviceId) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    public static synchronized RoomDevice device(Cloud.User user, int roomDeviceId) {
        Room room = roomOf(user, roomDeviceId);
        if (room != null) {
            for (RoomDevice d : room.devices) {
                if (d.id == roomDeviceId) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The account's room with that id, or null. */
    public static synchronized Room room(Cloud.User user, int roomId) {
        for (Home home : homes(user)) {
            for (Room room : home.rooms) {
                if (room.id == roomId) {
                    return room;
                }
            }
        }
        return null;
    }

    private static Home homeById(Cloud.User user, int id) {
        for (Home home : homes(user)) {
            if (home.id == id) {
                return home;
            }
        }
        return null;
    }

    private static Home newHome(Cloud.User user, String name) {
        Home home = new Home(newId(), name);
        home.rooms.add(new Room(newId(), home.id, "Default Room", ROOM_TYPE_DEFAULT, true));
        homes(user).add(home);
        return home;
    }

    private static int intOf(JsonObject o, String name, int otherwise) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : otherwise;
    }

    /** home/save: a new home (no id), or a home renamed; a name is taken once per account. */
    private static synchronized Http.Reply saveHome(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        int id = intOf(p, "id", 0);
        String name = Cloud.text(p, "homeName");
        for (Home other : homes(user)) {
            if (other.id != id && other.name.equals(name)) {
                return Cloud.fail(EXISTS, "home name exists");
            }
        }
        Home home = id > 0 ? homeById(user, id) : newHome(user, name);
        if (home == null) {
            return Cloud.fail(NOT_FOUND, "home does not exist");
        }
        home.name = name;
        if (Cloud.text(p, "hostId") != null) {
            home.hostId = Cloud.text(p, "hostId");
        }
        JsonObject content = new JsonObject();
        content.add("home", homeJson(home));
        return Cloud.ok(content);
    }

    private static synchronized Http.Reply removeHome(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        Home home = homeById(user, intOf(Cloud.payload(request), "id", 0));
        if (home == null) {
            return Cloud.fail(NOT_FOUND, "home does not exist");
        }
        homes(user).remove(home);
        return Cloud.ok(new JsonObject());
    }

    /**
     * home/check: who holds a host (a home's hostId): "2" nobody (with the device's password), "3" another
     * account (its user id), "4" this account (the home).
     */
    private static synchronized Http.Reply checkHost(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        String hostId = Cloud.text(Cloud.payload(request), "hostId");
        JsonObject content = new JsonObject();
        for (Map.Entry<Cloud.User, List<Home>> e : HOMES.entrySet()) {
            for (Home home : e.getValue()) {
                if (hostId != null && hostId.equalsIgnoreCase(home.hostId)) {
                    content.add("home", homeJson(home));
                    content.addProperty("userId", e.getKey().userId);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("stateCode", e.getKey() == user ? "4" : "3");
                    reply.add("content", content);
                    return Http.Reply.json(reply);
                }
            }
        }
        DeviceTable.Device device = DeviceTable.get(hostId);
        JsonObject d = new JsonObject();
        d.addProperty("devpassswd", device == null ? "" : device.password);
        content.add("device", d);
        JsonObject reply = new JsonObject();
        reply.addProperty("stateCode", "2");
        reply.add("content", content);
        return Http.Reply.json(reply);
    }

    /** home/addHost: a host device gets a home of its own (named by the app), the device in its default room. */
    private static synchronized Http.Reply addHost(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        JsonObject device = p.has("device") ? p.getAsJsonObject("device") : new JsonObject();
        String mac = Cloud.text(device, "devicemac");
        if (mac == null) {
            return Cloud.fail(NOT_FOUND, "no device");
        }
        Home home = newHome(user, Cloud.text(p, "homeName"));
        home.hostId = mac.toUpperCase();
        RoomDevice d = place(home.defaultRoom(), device);
        JsonObject content = new JsonObject();
        content.add("home", homeJson(home));
        content.add("roomDevice", roomDeviceJson(home.defaultRoom(), d, home.defaultRoom().devices.size() - 1));
        return Cloud.ok(content);
    }

    private static synchronized Http.Reply removeHost(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        Home home = homeById(user, intOf(p, "id", 0));
        String hostId = Cloud.text(p, "hostId");
        if (home == null || hostId == null) {
            return Cloud.fail(NOT_FOUND, "home does not exist");
        }
        home.hostId = "";
        for (Room room : home.rooms) {
            room.devices.removeIf(d -> d.mac.equalsIgnoreCase(hostId));
        }
        return Cloud.ok(new JsonObject());
    }

    /** A device the app saves, put into a room (its device-table entry made if the table lacks it). */
    private static RoomDevice place(Room room, JsonObject device) {
        String mac = Cloud.text(device, "devicemac").toUpperCase();
        int type = Integer.parseInt(Cloud.text(device, "devtype") == null ? "0" : Cloud.text(device, "devtype"));
        if (DeviceTable.get(mac) == null && Cloud.text(device, "devpassswd") != null) {
            DeviceTable.getOrAdd(mac, type).password = Cloud.text(device, "devpassswd");
        }
        DeviceTable.getOrAdd(mac, type);
        String name = Cloud.text(device, "devicename");
        RoomDevice d = new RoomDevice(newId(), room.id, mac, type, name == null ? mac : name);
        if (Cloud.text(device, "wifiinfo") != null) {
            d.wifiInfo = Cloud.text(device, "wifiinfo");
        }
        d.pos = room.devices.size();
        room.devices.add(d);
        return d;
    }

    /** home/room: the rooms of a home with their devices. */
    private static synchronized Http.Reply rooms(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        Home home = homeById(user, intOf(Cloud.payload(request), "homeId", 0));
        if (home == null) {
            return Cloud.fail("400052", "home does not exist");
        }
        JsonObject content = new JsonObject();
        content.add("homeRoomList", roomsJson(home));
        return Cloud.ok(content);
    }

    /** home/room/save: a new room of the home the header names, or a room renamed or moved. */
    private static synchronized Http.Reply saveRoom(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        int id = intOf(p, "id", 0);
        String name = Cloud.text(p, "roomName");
        Room room = id > 0 ? room(user, id) : null;
        if (id > 0 && room == null) {
            return Cloud.fail(NOT_FOUND, "room does not exist");
        }
        Home home = room != null ? homeById(user, room.homeId) : home(user, request);
        for (Room other : home.rooms) {
            if (other != room && other.name.equals(name)) {
                return Cloud.fail(EXISTS, "room name exists");
            }
        }
        if (room == null) {
            room = new Room(newId(), home.id, name, 0, false);
            room.pos = home.rooms.size();
            home.rooms.add(room);
        }
        if (name != null) {
            room.name = name;
        }
        if (p.has("roomPos") && id > 0) {
            room.pos = p.get("roomPos").getAsInt();
        }
        JsonObject content = new JsonObject();
        content.add("homeRoom", roomJson(room, false));
        return Cloud.ok(content);
    }

    /** home/room/remove: the room goes; its devices go to the home's default room, which the reply holds. */
    private static synchronized Http.Reply removeRoom(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        Room room = room(user, intOf(Cloud.payload(request), "id", 0));
        if (room == null || room.isDefault) {
            return Cloud.fail(NOT_FOUND, "room does not exist");
        }
        Home home = homeById(user, room.homeId);
        home.rooms.remove(room);
        Room into = home.defaultRoom();
        for (RoomDevice d : room.devices) {
            d.roomId = into.id;
            into.devices.add(d);
        }
        JsonObject content = new JsonObject();
        content.add("homeRoom", roomJson(into, true));
        return Cloud.ok(content);
    }

    /** home/room/saveAll: the rooms' order ({id, roomPos}; id 0 is the default room). */
    private static synchronized Http.Reply orderRooms(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonElement payload = request.json().get("payload");
        Home home = home(user, request);
        for (JsonElement e : payload.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            int id = intOf(o, "id", 0);
            Room room = id == 0 ? home.defaultRoom() : room(user, id);
            if (room == null) {
                return Cloud.fail(NOT_FOUND, "room does not exist");
            }
            room.pos = intOf(o, "roomPos", room.pos);
            home = homeById(user, room.homeId);
        }
        home.rooms.sort(Comparator.comparingInt((Room r) -> r.isDefault ? -1 : 0).thenComparingInt(r -> r.pos));
        return Cloud.ok(new JsonObject());
    }

    /**
     * room/device/save: a device put into a room (no id: added; roomId 0 is the default room), or a room device
     * changed (name, room, icon). The reply holds the row, its room and the new md5 of the home data.
     */
    private static synchronized Http.Reply saveRoomDevice(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        RoomDevice d = saveOne(user, request, p);
        if (d == null) {
            return Cloud.fail(NOT_FOUND, "room device does not exist");
        }
        Room room = roomOf(user, d.id);
        JsonObject content = new JsonObject();
        content.add("roomDevice", roomDeviceJson(room, d, room.devices.indexOf(d)));
        content.add("homeRoom", roomJson(room, false));
        content.addProperty("md5", md5(homeListContent(user, homeById(user, room.homeId)).toString()));
        return Cloud.ok(content);
    }

    private static RoomDevice saveOne(Cloud.User user, Http.Request request, JsonObject p) {
        int id = intOf(p, "id", 0);
        JsonObject device = p.has("device") && p.get("device").isJsonObject() ? p.getAsJsonObject("device") : null;
        Integer roomId = p.has("roomId") && !p.get("roomId").isJsonNull() ? p.get("roomId").getAsInt() : null;
        RoomDevice d = id > 0 ? device(user, id) : null;
        if (d == null && device != null && Cloud.text(device, "devicemac") != null) {
            // a device already in the home is the same room device
            for (RoomDevice other : devices(home(user, request))) {
                if (other.mac.equalsIgnoreCase(Cloud.text(device, "devicemac"))) {
                    d = other;
                }
            }
            if (d == null) {
                Room room = roomId == null || roomId == 0 ? home(user, request).defaultRoom() : room(user, roomId);
                d = place(room == null ? home(user, request).defaultRoom() : room, device);
                roomId = null;
            }
        }
        if (d == null) {
            return null;
        }
        if (roomId != null) {
            Room from = roomOf(user, d.id);
            Room to = roomId == 0 ? homeById(user, from.homeId).defaultRoom() : room(user, roomId);
            if (to != null && to != from) {
                from.devices.remove(d);
                to.devices.add(d);
                d.roomId = to.id;
            }
        }
        if (device != null && Cloud.text(device, "devicename") != null) {
            d.name = Cloud.text(device, "devicename");
        }
        if (device != null && device.has("isDefault") && !device.get("isDefault").isJsonNull() && device.get("isDefault").getAsBoolean()) {
            // the home's one default sensor
            for (RoomDevice other : devices(homeById(user, roomOf(user, d.id).homeId))) {
                other.isDefault = other == d;
            }
        }
        if (device != null && device.has("remoteDevice") && device.get("remoteDevice").isJsonObject()) {
            d.remote = device.getAsJsonObject("remoteDevice").deepCopy();
        }
        if (Cloud.text(p, "icon") != null) {
            d.icon = Cloud.text(p, "icon");
        }
        if (Cloud.text(p, "groupMac") != null) {
            d.groupMac = Cloud.text(p, "groupMac");
        }
        if (p.has("roomPos") && !p.get("roomPos").isJsonNull()) {
            d.pos = p.get("roomPos").getAsInt();
        }
        if (p.has("allPos") && !p.get("allPos").isJsonNull()) {
            d.allPos = p.get("allPos").getAsInt();
        }
        return d;
    }

    /**
     * room/device/saveAll: several room devices placed, moved or ordered at once. Each reply row holds what its
     * request row gave (a row without device, position or all-position is read by the app as such).
     */
    private static synchronized Http.Reply saveRoomDevices(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : request.json().get("payload").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            RoomDevice d = saveOne(user, request, p);
            if (d == null) {
                return Cloud.fail(NOT_FOUND, "room device does not exist");
            }
            Room room = roomOf(user, d.id);
            JsonObject row = roomDeviceJson(room, d, 0);
            for (String field : new String[]{"device", "roomPos", "allPos"}) {
                if (!p.has(field) || p.get(field).isJsonNull()) {
                    row.remove(field);
                }
            }
            if (row.has("allPos")) {
                row.addProperty("allPos", d.allPos);
            }
            rows.add(row);
        }
        for (Home home : homes(user)) {
            for (Room room : home.rooms) {
                room.devices.sort(Comparator.comparingInt(d -> d.pos));
            }
        }
        JsonObject content = new JsonObject();
        content.add("roomDeviceList", rows);
        return Cloud.ok(content);
    }

    private static synchronized Http.Reply removeRoomDevice(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        int id = intOf(Cloud.payload(request), "id", 0);
        Room room = roomOf(user, id);
        if (room == null) {
            return Cloud.fail(NOT_FOUND, "room device does not exist");
        }
        room.devices.removeIf(d -> d.id == id);
        return Cloud.ok(new JsonObject());
    }

    /**
     * room/zigBee/discover: the nodes that the host device's entry in the device table holds ("nodes", by long
     * address, with the module name as "type"), but for those already in one of the caller's homes.
     */
    private static synchronized Http.Reply discoverNodes(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        String host = Cloud.text(Cloud.payload(request), "deviceMac");
        DeviceTable.Device device = DeviceTable.get(host);
        JsonArray nodes = new JsonArray();
        if (device != null) {
            synchronized (device) {
                JsonObject kept = device.state.has("nodes") && device.state.get("nodes").isJsonObject()
                        ? device.state.getAsJsonObject("nodes") : new JsonObject();
                for (Map.Entry<String, JsonElement> e : kept.entrySet()) {
                    if (inHomes(user, device.mac + "#" + e.getKey())) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("deviceMac", device.mac);
                    item.addProperty("devicePwd", device.password);
                    item.addProperty("moduleName", Cloud.text(e.getValue().getAsJsonObject(), "type"));
                    item.addProperty("longAddr", e.getKey());
                    nodes.add(item);
                }
            }
        }
        JsonObject content = new JsonObject();
        content.add("nodeList", nodes);
        return Cloud.ok(content);
    }

    /** Whether a room device of that mac (a wall switch's gangs "<mac>$n" counted) is in one of the user's homes. */
    private static boolean inHomes(Cloud.User user, String mac) {
        for (Home home : homes(user)) {
            for (RoomDevice d : devices(home)) {
                if (d.mac.replaceAll("\\$\\d$", "").equalsIgnoreCase(mac)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** room/zigBee/remove: the node's room device ("host#longAddr") leaves the account's homes. */
    private static synchronized Http.Reply removeNode(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        String mac = Cloud.text(Cloud.payload(request), "deviceMac");
        for (Home home : homes(user)) {
            for (Room room : home.rooms) {
                room.devices.removeIf(d -> d.mac.equalsIgnoreCase(mac));
            }
        }
        return Cloud.ok(new JsonObject());
    }

    /** deviceTime (read, {id}) and deviceTime/save ({id, notify, notifyTime}): when a device's alarms are told. */
    private static synchronized Http.Reply deviceTime(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        RoomDevice d = device(user, intOf(p, "id", 0));
        if (d == null) {
            return Cloud.fail(NOT_FOUND, "room device does not exist");
        }
        if (request.path.endsWith("/save")) {
            if (p.has("notify")) {
                d.notify = p.get("notify").getAsBoolean();
            }
            if (p.has("notifyTime") && p.get("notifyTime").isJsonObject()) {
                d.notifyTime = p.getAsJsonObject("notifyTime");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", d.id);
        row.addProperty("isNotify", d.notify);
        if (d.notifyTime != null) {
            row.add("notifyTime", d.notifyTime);
        }
        JsonObject content = new JsonObject();
        content.add("roomDevice", row);
        return Cloud.ok(content);
    }

    private static Http.Reply homeList(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        synchronized (CloudHomes.class) {
            return Cloud.ok(homeListContent(user, home(user, request)));
        }
    }

    private static Http.Reply listener(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        // the scenes' stand-in is asked before this one's lock is taken, as its own routes take the two locks in that order
        Home home = home(user, request);
        JsonArray scenes = sceneList.apply(user);
        boolean armed = armScene.test(user, home);
        synchronized (CloudHomes.class) {
            JsonObject content = new JsonObject();
            content.addProperty("md5", md5(homeListContent(user, home).toString()));
            JsonObject statusInfo = new JsonObject();
            int cameras = 0;
            // the home's climate sensor: the default sensor the app chose, else its first temperature and humidity
            // sensor, whose state reads "<time>&<temp>,<hum>"
            RoomDevice climate = null;
            for (RoomDevice d : devices(home)) {
                statusInfo.add(d.mac, statusInfo(d));
                if (d.type == CLIMATE_SENSOR && (climate == null || d.isDefault && !climate.isDefault)) {
                    climate = d;
                }
                if (d.type >= 500 && d.type <= 502) {
                    cameras++;
                }
            }
            content.add("deviceStatusInfo", statusInfo);
            if (climate != null) {
                content.add("devTemperature", statusInfo(climate));
            }
            if (armed) {
                content.addProperty("deviceScene", home.armed);
            }
            content.addProperty("cameraNum", cameras);
            content.addProperty("logNum", 0);
            content.add("sceneList", scenes);
            return Cloud.ok(content);
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
