/*
 * Stand-in for the cloud's home data (not the real service): each account's homes, their rooms and the devices
 * in them, served as the home list, and the listener that reports the devices' state from the device table.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class CloudHomes {

    public static final int ROOM_TYPE_DEFAULT = 98;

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

    private CloudHomes() {
    }

    static void register() {
        Http.route("POST", "/kuser/v3.0/gethomelist", CloudHomes::homeList);
        Http.route("POST", "/kuser/v3.0/listener", CloudHomes::listener);
    }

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

    /** Puts a device into the account's default home (default room) and into the device table. */
    public static synchronized RoomDevice addDevice(Cloud.User user, String mac, int type, String name) {
        DeviceTable.getOrAdd(mac, type);
        Home home = homes(user).get(0);
        for (Home h : homes(user)) {
            if (h.isDefault) {
                home = h;
            }
        }
        Room room = home.defaultRoom();
        RoomDevice device = new RoomDevice(newId(), room.id, mac.toUpperCase(), type, name);
        room.devices.add(device);
        return device;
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
            JsonObject item = new JsonObject();
            item.addProperty("id", home.id);
            item.addProperty("homeName", home.name);
            item.addProperty("hostId", home.hostId);
            item.addProperty("isDefault", home.isDefault);
            item.addProperty("roomNum", home.rooms.size());
            list.add(item);
        }
        content.add("homeList", list);
        JsonObject home = new JsonObject();
        home.addProperty("id", current.id);
        JsonArray rooms = new JsonArray();
        for (Room room : current.rooms) {
            JsonObject r = new JsonObject();
            r.addProperty("id", room.id);
            r.addProperty("homeId", room.homeId);
            r.addProperty("roomName", room.name);
            r.addProperty("roomPos", room.pos);
            r.addProperty("roomType", room.type);
            r.addProperty("isDefault", room.isDefault);
            JsonArray devices = new JsonArray();
            int allPos = 0;
            for (RoomDevice d : room.devices) {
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
                device.addProperty("isDefault", false);
                device.addProperty("groupMac", d.groupMac);
                JsonObject row = new JsonObject();
                row.addProperty("id", d.id);
                row.addProperty("roomId", room.id);
                row.addProperty("deviceId", d.id);
                row.addProperty("deviceMac", d.mac);
                row.addProperty("roomPos", d.pos);
                row.addProperty("allPos", allPos++);
                row.addProperty("state", 1);
                row.addProperty("icon", d.icon);
                row.add("device", device);
                devices.add(row);
            }
            r.add("homeRoomDevices", devices);
            rooms.add(r);
        }
        home.add("homeRooms", rooms);
        content.add("home", home);
        return content;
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
        synchronized (CloudHomes.class) {
            Home home = home(user, request);
            JsonObject content = new JsonObject();
            content.addProperty("md5", md5(homeListContent(user, home).toString()));
            JsonObject statusInfo = new JsonObject();
            int cameras = 0;
            for (RoomDevice d : devices(home)) {
                DeviceTable.Device device = DeviceTable.getOrAdd(d.mac, d.type);
                JsonObject info = new JsonObject();
                info.addProperty("deviceMac", d.mac);
                info.addProperty("status", device.status());
                info.addProperty("onLine", device.online);
                info.addProperty("permit", true);
                info.addProperty("rData", 0);
                info.addProperty("wData", 0);
                info.addProperty("lastTime", "");
                info.addProperty("deviceType", d.type);
                info.addProperty("expired", 0);
                statusInfo.add(d.mac, info);
                if (d.type >= 500 && d.type <= 502) {
                    cameras++;
                }
            }
            content.add("deviceStatusInfo", statusInfo);
            content.addProperty("cameraNum", cameras);
            content.addProperty("logNum", 0);
            content.add("sceneList", sceneList.apply(user));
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
