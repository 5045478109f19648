/*
 * Stand-in for a kit's Zigbee nodes (not real nodes): what a node keeps when the kit is told to operate it, and
 * the node's status text as the cloud's listener reports it for the node's room device "<kit mac>#<long address>".
 * A curtain keeps its opening, a socket its on/off and timers, a door lock what DevicesLock says. On the Mina line
 * the kit answers a node's status (queryZigbeeNodeStatus), a node screen's check (getZigbeeAuthState) and a node's
 * timers (timetask).
 */
package hosts;

import com.google.gson.JsonObject;

public final class DevicesZigbee {

    private DevicesZigbee() {
    }

    /** Routes and line-server answers of this family. */
    static void register() {
        MinaLine.NAMED.put("queryZigbeeNodeStatus", (name, payload) -> nodeStatus(payload));
        MinaLine.NAMED.put("timetask", (name, payload) -> timers(payload));
        DevicesLock.register();
        MinaLine.NAMED.put("getZigbeeAuthState", (name, payload) -> authState(payload));
        DevicesKitPro.register();
    }

    /** The table's room device "<kit mac>#<address>[$n]" of the node with that long address, or null. */
    static DeviceTable.Device nodeDevice(String address) {
        for (DeviceTable.Device d : DeviceTable.all()) {
            String[] parts = d.mac.split("#");
            if (parts.length == 2 && parts[1].replaceAll("\\$\\d$", "").equalsIgnoreCase(address)) {
                return d;
            }
        }
        return null;
    }

    /** The kit that has the node of that long address (a room device's, or one that joined it and it keeps), or null. */
    static DeviceTable.Device kitOf(String address) {
        DeviceTable.Device node = nodeDevice(address);
        if (node != null) {
            return DeviceTable.get(node.mac.split("#")[0]);
        }
        for (DeviceTable.Device kit : DeviceTable.all()) {
            synchronized (kit) {
                JsonObject nodes = kit.state.getAsJsonObject("nodes");
                if (nodes != null && nodes.keySet().stream().anyMatch(address::equalsIgnoreCase)) {
                    return kit;
                }
            }
        }
        return null;
    }

    /** "wan_phone%<address>%<pw>%<nodeType>%zigbee_node_status_req": the node's status (a plug's on/off, a curtain's progress). */
    private static String nodeStatus(String payload) {
        String[] f = payload.split("%", -1);
        DeviceTable.Device kit = f.length > 3 ? kitOf(f[1]) : null;
        if (kit == null || !kit.online) {
            return null;
        }
        synchronized (kit) {
            JsonObject node = Devices.object(Devices.object(kit.state, "nodes"), f[1]);
            String status = node.has("status") ? node.get("status").getAsString() : "off";
            return "wan_device%" + f[1] + "%" + kit.password + "%" + status + "%" + f[3] + "%zigbee_node_status_ack";
        }
    }

    /**
     * "wan_phone%<kit mac>%<user id>%<address>#aaaa%getZigbeeAuthState", a node screen's check:
     * "wan_device%<kit mac>%<address>%<state>%getZigbeeAuthStateRsp", a dimming panel's "on|off&<percent>", a
     * curtain's opening; another node's goes to the relay's devices.
     */
    private static String authState(String payload) {
        String[] f = payload.split("%", -1);
        DeviceTable.Device room = f.length > 3 ? nodeDevice(f[3].split("#")[0]) : null;
        JsonObject node = room == null ? null : node(room.mac);
        if (room == null || room.type != DevicesDimmer.TYPE && (node == null || !node.has("progress"))) {
            return f.length > 1 ? Devices.command(f[1], payload) : null;
        }
        DeviceTable.Device kit = DeviceTable.get(room.mac.split("#")[0]);
        if (kit == null || !kit.online) {
            return null;
        }
        synchronized (kit) {
            String state = room.type == DevicesDimmer.TYPE ? DevicesDimmer.state(node) : node.get("progress").getAsString();
            return "wan_device%" + kit.mac + "%" + f[3].split("#")[0] + "%" + state + "%getZigbeeAuthStateRsp";
        }
    }

    /**
     * "wan_phone%<address>%<pw>%check#zigbee%timer": the node's timers "check#<n>|<timer>|..."; a Wi-Fi device's are
     * those it keeps, which the line server answers as "wan_server%<mac>%<pw>%check#<n>|...%tack".
     */
    private static String timers(String payload) {
        String[] f = payload.split("%", -1);
        DeviceTable.Device kit = f.length > 1 ? kitOf(f[1]) : null;
        if (kit == null) {
            String answer = f.length > 1 ? Devices.command(f[1], payload) : null;
            return answer == null ? null : answer.replaceFirst("^wan_device%", "wan_server%");
        }
        if (!kit.online) {
            return null;
        }
        synchronized (kit) {
            JsonObject timers = Devices.object(Devices.object(Devices.object(kit.state, "nodes"), f[1]), "timers");
            StringBuilder list = new StringBuilder("check#" + timers.size());
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : timers.entrySet()) {
                list.append('|').append(e.getValue().getAsString());
            }
            return "wan_device%" + f[1] + "%" + kit.password + "%" + list + "%tack";
        }
    }

    /** Keeps an operation on a node: its status, and for a wall switch "on|off|none" per gang (none keeps the gang). */
    static void operate(JsonObject node, String operation) {
        node.addProperty("status", operation);
        String[] wanted = operation.split(",", -1);
        String[] gangs = node.has("gangs") ? node.get("gangs").getAsString().split(",") : new String[0];
        if (gangs.length < wanted.length) {
            String[] more = new String[wanted.length];
            for (int i = 0; i < more.length; i++) {
                more[i] = i < gangs.length ? gangs[i] : "off";
            }
            gangs = more;
        }
        for (int i = 0; i < wanted.length; i++) {
            if ("on".equals(wanted[i]) || "off".equals(wanted[i])) {
                gangs[i] = wanted[i];
            }
        }
        node.addProperty("gangs", String.join(",", gangs));
    }

    /**
     * A curtain: a number moves it to that opening (0 shut, 100 open), "pause" stops it; its status is its opening.
     * "ResetLimitedPoint" clears its limit points, and so does "Reverse", which turns its motor round: its status is
     * then 103 (limit points being set) until it is moved by hand to its ends (movedByHand).
     */
    private static void curtain(JsonObject node, String operation) {
        if (operation.matches("\\d{1,3}")) {
            node.addProperty("progress", Integer.parseInt(operation));
            node.addProperty("status", operation);
        } else if ("ResetLimitedPoint".equals(operation) || "Reverse".equals(operation)) {
            if ("Reverse".equals(operation)) {
                node.addProperty("reversed", !(node.has("reversed") && node.get("reversed").getAsBoolean()));
            }
            node.addProperty("progress", 103);
            node.addProperty("status", "103");
        }
        node.addProperty("motion", operation);
    }

    /** Stands for a person moving the curtain of that room device by hand to its ends, leaving it at that opening. */
    public static void movedByHand(String mac, int progress) {
        JsonObject node = node(mac);
        synchronized (DeviceTable.get(mac.split("#")[0])) {
            curtain(node, String.valueOf(progress));
        }
        DeviceTable.changed();
    }

    /** The node kept by the kit for a room device "<kit mac>#<long address>[$gang]", or null. */
    public static JsonObject node(String mac) {
        String[] parts = mac.split("#");
        DeviceTable.Device kit = DeviceTable.get(parts[0]);
        if (kit == null || parts.length < 2) {
            return null;
        }
        synchronized (kit) {
            JsonObject nodes = kit.state.getAsJsonObject("nodes");
            String address = parts[1].replaceAll("\\$\\d$", "");
            return nodes == null ? null : nodes.getAsJsonObject(address);
        }
    }

    /**
     * A node's status text: a sensor's "<time>&<reading>", a wall switch's "open|close&<gang>,<gang>..." (the
     * listener picks a gang's by the mac's $n).
     */
    static String statusText(DeviceTable.Device device) {
        if (device.type == 228) {
            return DevicesDimmer.statusText(device);
        }
        JsonObject node = node(device.mac);
        DeviceTable.Device kit = DeviceTable.get(device.mac.split("#")[0]);
        if (node == null || kit == null) {
            return device.status();
        }
        synchronized (kit) {
            if (node.has("progress")) {
                // a curtain: "<x>&<progress>", the form the app keeps for it
                return "none&" + node.get("progress").getAsString();
            }
            if (node.has("reading")) {
                return node.get("time").getAsString() + "&" + node.get("reading").getAsString();
            }
            if (node.has("gangs")) {
                String gangs = node.get("gangs").getAsString();
                return (gangs.contains("on") ? "open" : "close") + "&" + gangs;
            }
            return node.has("status") ? node.get("status").getAsString() : device.status();
        }
    }

    /** A kit's node: "operate#<nodeType>#<longAddr>#<on|off|...>" keeps the node's state; a node timer is kept too. */
    static String zigbee(DeviceTable.Device d, String[] b, String body) {
        if (b.length >= 4 && "operate".equals(b[0]) && ("firmware".equals(b[1]) || "check_progress".equals(b[1]))) {
            return Firmware.node(d, b, body);
        }
        if (b.length >= 4 && "operate".equals(b[0])) {
            JsonObject node = Devices.object(Devices.object(d.state, "nodes"), b[2]);
            node.addProperty("type", b[1]);
            if (b.length >= 5 && "alarm".equals(b[3])) {
                JsonObject timers = Devices.object(node, "timers");
                if ("unset".equals(b[b.length - 1])) {
                    timers.remove(b[4]);
                } else {
                    timers.addProperty(b[4], Devices.join(b, 4, b.length - 1, "#"));
                }
            } else if ("curtain_zigbee".equals(b[1])) {
                curtain(node, b[3]);
            } else if ("doorlockym_zigbee".equals(b[1])) {
                return DevicesLock.operate(d, node, b);
            } else if ("dimmerswitch_zigbee".equals(b[1])) {
                return DevicesDimmer.operate(d, node, b);
            } else {
                operate(node, Devices.join(b, 3, b.length, "#"));
            }
        }
        return body;
    }
}
