/*
 * Stand-in for the firmware side of the device hosts (not the real servers or firmware): the latest firmware of
 * each device type (a Kit Pro's versions in its own form, "kit-pro_sv<version>_<build>"), the version check on the line server (getDevicesListVersion[ByMac]), a device's upgrade
 * through the relay ("<url>%firmware" starts it, "check%firmware" reads its progress, both answered "...%fack"), a kit
 * node's upgrade through its kit ("operate#firmware#...%zigbee", then "operate#check_progress#...%zigbee"),
 * and the spare-MAC pools (http://sparemac.example:8080/sparemac/k.do, http://macpool.example:8080/macservice/k.do).
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Firmware {

    /** The version a device runs until it is upgraded. */
    public static final String FIRST_VERSION = "1.0.0";
    /** A Kit Pro's, in the form of its versions ("kit-pro_sv<version>_<build>"), which the app compares as text. */
    public static final String KIT_PRO_FIRST_VERSION = "kit-pro_sv1.0.0_0.0";
    /** Latest firmware by device type: {version, content}. */
    private static final Map<Integer, String[]> RELEASES = new HashMap<>();
    /** Each pool's free MACs (by host and device type) and the MACs it has handed out. */
    private static final Map<String, List<String>> FREE = new HashMap<>();
    private static final Map<String, String> HANDED_OUT = new LinkedHashMap<>();
    private static int nextMac = 1;

    private Firmware() {
    }

    static void register() {
        MinaLine.NAMED.put("getDevicesListVersion", (name, payload) -> versions(payload));
        MinaLine.NAMED.put("getDevicesListVersionByMac", (name, payload) -> versions(payload));
        Http.route("GET", "/sparemac/k\\.do|/macservice/k\\.do", Firmware::macPool);
    }

    /** A new firmware of that device type, released with what it changes. */
    public static synchronized void release(int type, String version, String content) {
        RELEASES.put(type, new String[]{version, content});
    }

    /** The MACs the pool at that host has handed out and not taken back, with the device type each was asked for. */
    public static synchronized Map<String, String> handedOut(String host) {
        Map<String, String> macs = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : HANDED_OUT.entrySet()) {
            if (e.getKey().startsWith(host + "/")) {
                macs.put(e.getKey().substring(host.length() + 1), e.getValue());
            }
        }
        return macs;
    }

    /** The firmware version the device runs. */
    public static String version(DeviceTable.Device d) {
        return d.state.has("softVersion") ? d.state.get("softVersion").getAsString() : d.type == 19 ? KIT_PRO_FIRST_VERSION : FIRST_VERSION;
    }

    /**
     * "wan_phone%<mac[#node],mac...>%devicesversion": {"cmd":"getDevicesListVersion","devices":[{mac, devType,
     * curSoftVer, curHardVer, newSoftVer, updateContent, updateFlag ("1" when a newer Wi-Fi firmware exists), ...}]}.
     */
    static synchronized String versions(String payload) {
        String[] f = payload.split("%", -1);
        JsonArray devices = new JsonArray();
        for (String entry : (f.length > 1 ? f[1] : "").split(",")) {
            DeviceTable.Device d = DeviceTable.get(entry.split("#")[0]);
            if (d == null) {
                // a kit's node, asked by its long address
                d = DevicesZigbee.nodeDevice(entry.split("#")[0]);
            }
            if (d == null) {
                continue;
            }
            String current = version(d);
            String[] release = RELEASES.getOrDefault(d.type, new String[]{current, ""});
            JsonObject v = new JsonObject();
            v.addProperty("mac", d.mac);
            v.addProperty("devType", String.valueOf(d.type));
            v.addProperty("curSoftVer", current);
            v.addProperty("curHardVer", "1.0");
            v.addProperty("newSoftVer", release[0]);
            v.addProperty("updateContent", release[1]);
            v.addProperty("updateFlag", release[0].equals(current) ? "0" : "1");
            v.addProperty("subType", "");
            v.addProperty("online", d.online);
            v.addProperty("auth", true);
            devices.add(v);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cmd", "getDevicesListVersion");
        answer.add("devices", devices);
        return answer.toString();
    }

    /**
     * A device's upgrade (Devices hands it the body of a "%firmware" command): "<url>" starts downloading the
     * latest firmware of its type; "check" reads "check#<percent>" while it installs (half each check), then
     * "check#ok" once it runs the new version ("check#fail" with no upgrade under way).
     */
    static synchronized String command(DeviceTable.Device d, String body) {
        if (!"check".equals(body)) {
            String[] release = RELEASES.get(d.type);
            d.state.addProperty("upgradeFrom", body);
            d.state.addProperty("upgradeTo", release == null ? version(d) : release[0]);
            d.state.addProperty("upgradeProgress", 0);
            return body;
        }
        if (!d.state.has("upgradeTo")) {
            return "check#fail";
        }
        int progress = d.state.get("upgradeProgress").getAsInt() + 50;
        if (progress < 100) {
            d.state.addProperty("upgradeProgress", progress);
            return "check#" + progress;
        }
        d.state.addProperty("softVersion", d.state.get("upgradeTo").getAsString());
        d.state.remove("upgradeTo");
        d.state.remove("upgradeProgress");
        return "check#ok";
    }

    /**
     * A kit's node upgrade (DevicesZigbee hands it the kit's "operate#..." body): "operate#firmware#<nodeType>#<longAddr>#<url>"
     * starts the latest firmware of that node's type on it; "operate#check_progress#<nodeType>#<shortAddr>" reads
     * "...#<percent>" of the kit's node of that type under upgrade (half each check), then "...#ok" once it runs the
     * new version ("...#none" with no upgrade under way).
     */
    static synchronized String node(DeviceTable.Device kit, String[] b, String body) {
        if ("firmware".equals(b[1])) {
            DeviceTable.Device room = DevicesZigbee.nodeDevice(b[3]);
            String[] release = room == null ? null : RELEASES.get(room.type);
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("address", b[3]);
            upgrade.addProperty("type", b[2]);
            upgrade.addProperty("to", release != null ? release[0] : room != null ? version(room) : FIRST_VERSION);
            upgrade.addProperty("progress", 0);
            kit.state.add("nodeUpgrade", upgrade);
            return body;
        }
        JsonObject upgrade = kit.state.has("nodeUpgrade") ? kit.state.getAsJsonObject("nodeUpgrade") : null;
        if (upgrade == null || !upgrade.get("type").getAsString().equals(b[2])) {
            return body + "#none";
        }
        int progress = upgrade.get("progress").getAsInt() + 50;
        if (progress < 100) {
            upgrade.addProperty("progress", progress);
            return body + "#" + progress + ".0";
        }
        DeviceTable.Device room = DevicesZigbee.nodeDevice(upgrade.get("address").getAsString());
        if (room != null) {
            room.state.addProperty("softVersion", upgrade.get("to").getAsString());
        }
        kit.state.remove("nodeUpgrade");
        return body + "#ok";
    }

    /** k.do?instruction=getMac&devicetype=<type>: a free MAC of the pool; instruction=deleteMac&devicemac=<mac>: "success" for a MAC it handed out. */
    private static synchronized Http.Reply macPool(Http.Request request) {
        String instruction = request.query.getOrDefault("instruction", "");
        String answer;
        if ("getMac".equals(instruction)) {
            String type = request.query.getOrDefault("devicetype", "").trim();
            String pool = request.host + "/" + type;
            List<String> free = FREE.computeIfAbsent(pool, k -> new ArrayList<>());
            if (free.isEmpty()) {
                free.add(String.format("28-d9-8a-%02x-%02x-%02x", (nextMac >> 16) & 0xff, (nextMac >> 8) & 0xff, nextMac & 0xff));
                nextMac++;
            }
            answer = free.remove(0);
            HANDED_OUT.put(request.host + "/" + answer, type);
        } else if ("deleteMac".equals(instruction)) {
            answer = HANDED_OUT.remove(request.host + "/" + request.query.getOrDefault("devicemac", "")) != null ? "success" : "fail";
        } else {
            return Http.Reply.status(400, "unknown instruction");
        }
        return Http.Reply.bytes("text/plain", answer.getBytes(StandardCharsets.UTF_8));
    }
}
