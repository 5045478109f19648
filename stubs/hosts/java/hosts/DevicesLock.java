/*
 * Stand-in for a kit's door lock node (not a real lock): the users enrolled at the lock (a fingerprint, a
 * password or a card, enrolled at the lock's own keypad, so a test enrols them here), whether it may be opened
 * from the phone, and the openings it records. The cloud's door-lock path lists the users of the lock's room
 * device, each with the name bound to it (doorLockInfo); its report log gives a node's records. The kit's older
 * lock node answers on the Mina line its state, its battery and the records it keeps.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class DevicesLock {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private DevicesLock() {
    }

    static void register() {
        Http.route("POST", "/kuser/[^/]+/doorlock", DevicesLock::users);
        Http.route("POST", "/kuser/[^/]+/doorlockinfo", DevicesLock::remark);
        Http.route("POST", "/kuser/[^/]+(/device)?/reportlog", DevicesLock::records);
        MinaLine.NAMED.put("querySmartLockStatus", (name, payload) -> older(payload, "smartlock_status_ack"));
        MinaLine.NAMED.put("getZigbeeNodeBattery", (name, payload) -> older(payload, "battery_ack"));
        MinaLine.NAMED.put("querySmartLockRecords", (name, payload) -> older(payload, "smartlock_records_ack"));
    }

    /**
     * "wan_phone%<address>%<pw>%[0%]<what>_req" to the older lock: "wan_device%<address>%<answer>%<what>_ack", the
     * answer "status&<status>", the battery (percent) in hex, or the kept records "<time>&<action>" joined by '#'
     * (action "off", "password_error" or "on&<user>"), the newest first.
     */
    private static String older(String payload, String ack) {
        String[] f = payload.split("%", -1);
        DeviceTable.Device kit = f.length > 3 ? DevicesZigbee.kitOf(f[1]) : null;
        if (kit == null || !kit.online) {
            return null;
        }
        synchronized (kit) {
            JsonObject node = Devices.object(Devices.object(kit.state, "nodes"), f[1]);
            String answer;
            if ("battery_ack".equals(ack)) {
                answer = Integer.toHexString(node.has("battery") ? node.get("battery").getAsInt() : 0);
            } else if ("smartlock_status_ack".equals(ack)) {
                answer = "status&" + Cloud.text(node, "status", "close");
            } else {
                StringBuilder kept = new StringBuilder();
                JsonArray records = node.has("records") ? node.getAsJsonArray("records") : new JsonArray();
                for (int i = records.size() - 1; i >= 0; i--) {
                    JsonObject record = records.get(i).getAsJsonObject();
                    kept.append(kept.length() > 0 ? "#" : "").append(record.get("time").getAsString())
                            .append('&').append(record.get("status").getAsString());
                }
                answer = kept.toString();
            }
            return "wan_device%" + f[1] + "%" + answer + "%" + ack;
        }
    }

    /** Enrols a user at the lock of room device "<kit mac>#<long address>": type 1 fingerprint, 2 password, 3 card. */
    public static void enrol(String nodeMac, int lockId, int type, String secret) {
        String[] parts = nodeMac.split("#");
        DeviceTable.Device kit = DeviceTable.get(parts[0]);
        synchronized (kit) {
            JsonObject node = Devices.object(Devices.object(kit.state, "nodes"), parts[1]);
            JsonObject user = new JsonObject();
            user.addProperty("id", CloudHomes.newId());
            user.addProperty("lockId", lockId);
            user.addProperty("type", type);
            user.addProperty("secret", secret);
            Devices.object(node, "users").add(String.valueOf(lockId), user);
        }
    }

    /**
     * "operate#doorlockym_zigbee#<address>#enable&<0|1>" allows opening from the phone or not;
     * "...#open&<password>" opens if allowed and a password user has it: the answer's last part is "open",
     * "disable" or "pwderror", and an opening is recorded.
     */
    static String operate(DeviceTable.Device kit, JsonObject node, String[] b) {
        String head = b[0] + "#" + b[1] + "#" + b[2] + "#";
        String[] op = b[3].split("&", 2);
        if ("enable".equals(op[0]) && op.length == 2) {
            node.addProperty("enable", op[1]);
            return head + "enable&" + op[1];
        }
        if (!"open".equals(op[0])) {
            return String.join("#", b);
        }
        if (!"1".equals(Cloud.text(node, "enable", "0"))) {
            return head + "disable";
        }
        for (Map.Entry<String, JsonElement> e : Devices.object(node, "users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (user.get("type").getAsInt() == 2 && op.length == 2 && op[1].equals(user.get("secret").getAsString())) {
                node.addProperty("status", "open");
                JsonObject record = new JsonObject();
                // opened from the phone (4) with that user's password
                record.addProperty("status", "open&4&" + user.get("lockId").getAsInt());
                record.addProperty("time", new SimpleDateFormat(TIME).format(new Date()));
                if (!node.has("records")) {
                    node.add("records", new JsonArray());
                }
                node.getAsJsonArray("records").add(record);
                return head + "open";
            }
        }
        return head + "pwderror";
    }

    /** POST kuser/{v}/doorLock {"payload":{"roomDeviceId"}}: the lock's users by type (idType1..3). */
    private static Http.Reply users(Http.Request request) {
        Cloud.User caller = Cloud.caller(request);
        JsonObject payload = Cloud.payload(request);
        int roomDeviceId = payload.has("roomDeviceId") ? payload.get("roomDeviceId").getAsInt() : 0;
        CloudHomes.RoomDevice device = caller == null ? null : CloudHomes.device(caller, roomDeviceId);
        if (device == null) {
            return Cloud.fail("400001", "no such device");
        }
        JsonObject content = new JsonObject();
        for (int type = 1; type <= 3; type++) {
            content.add("idType" + type, new JsonArray());
        }
        JsonObject node = DevicesZigbee.node(device.mac);
        DeviceTable.Device kit = DeviceTable.get(device.mac.split("#")[0]);
        if (node != null && node.has("users")) {
            synchronized (kit) {
                for (Map.Entry<String, JsonElement> e : node.getAsJsonObject("users").entrySet()) {
                    JsonObject user = e.getValue().getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("id", user.get("id").getAsInt());
                    item.addProperty("roomDeviceId", String.valueOf(roomDeviceId));
                    item.addProperty("lockId", user.get("lockId").getAsInt());
                    item.addProperty("idType", user.get("type").getAsString());
                    if (user.has("remark")) {
                        item.addProperty("remark", user.get("remark").getAsString());
                    }
                    content.getAsJsonArray("idType" + user.get("type").getAsInt()).add(item);
                }
            }
        }
        return Cloud.ok(content);
    }

    /** POST kuser/{v}/doorLockInfo {"payload":{id, remark}}: the name bound to the caller's lock user of that id, listed since. */
    private static Http.Reply remark(Http.Request request) {
        Cloud.User caller = Cloud.caller(request);
        JsonObject payload = Cloud.payload(request);
        int id = payload.has("id") ? payload.get("id").getAsInt() : 0;
        for (CloudHomes.Home home : caller == null ? java.util.List.<CloudHomes.Home>of() : CloudHomes.homes(caller)) {
            for (CloudHomes.RoomDevice device : CloudHomes.devices(home)) {
                JsonObject node = DevicesZigbee.node(device.mac);
                if (node == null || !node.has("users")) {
                    continue;
                }
                synchronized (DeviceTable.get(device.mac.split("#")[0])) {
                    for (Map.Entry<String, JsonElement> e : node.getAsJsonObject("users").entrySet()) {
                        JsonObject user = e.getValue().getAsJsonObject();
                        if (user.get("id").getAsInt() == id) {
                            user.addProperty("remark", Cloud.text(payload, "remark", ""));
                            return Cloud.ok(new JsonObject());
                        }
                    }
                }
            }
        }
        return Cloud.fail("400001", "no such lock user");
    }

    /** POST kuser/{v}/reportLog {"payload":{devMac:"<kit mac>#<address>",page,pageSize,startTime,endTime}}: the node's records. */
    private static Http.Reply records(Http.Request request) {
        JsonObject payload = Cloud.payload(request);
        String mac = Cloud.text(payload, "devMac", "");
        String start = Cloud.text(payload, "startTime", "");
        String end = Cloud.text(payload, "endTime", "");
        int page = payload.has("page") ? payload.get("page").getAsInt() : 1;
        int pageSize = payload.has("pageSize") ? payload.get("pageSize").getAsInt() : 100;
        JsonArray list = new JsonArray();
        JsonObject node = mac.contains("#") ? DevicesZigbee.node(mac) : null;
        if (node == null || !node.has("users") && !node.has("records")) {
            // not a lock's: the cloud's device records
            return CloudLogs.records(request);
        }
        DeviceTable.Device kit = DeviceTable.get(mac.split("#")[0]);
        if (node != null && node.has("records")) {
            synchronized (kit) {
                JsonArray records = node.getAsJsonArray("records");
                // the newest first
                for (int i = records.size() - 1; i >= 0; i--) {
                    JsonObject record = records.get(i).getAsJsonObject();
                    String time = record.get("time").getAsString();
                    if ((!start.isEmpty() && time.compareTo(start) < 0) || (!end.isEmpty() && time.compareTo(end) > 0)) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("id", i + 1);
                    item.addProperty("deviceMac", mac);
                    item.addProperty("status", record.get("status").getAsString());
                    item.addProperty("recordTimeFormat", time);
                    item.add("extrasFormat", new JsonObject());
                    list.add(item);
                }
            }
        }
        JsonObject pageObject = new JsonObject();
        pageObject.addProperty("itemNum", list.size());
        pageObject.addProperty("page", page);
        pageObject.addProperty("pageSize", pageSize);
        pageObject.addProperty("pageTotal", (list.size() + pageSize - 1) / Math.max(pageSize, 1));
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * pageSize; i < list.size() && i < page * pageSize; i++) {
            shown.add(list.get(i));
        }
        pageObject.add("list", shown);
        JsonObject content = new JsonObject();
        content.add("pageObject", pageObject);
        return Cloud.ok(content);
    }
}
