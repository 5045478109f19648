/*
 * Stand-in for a kit's Zigbee nodes (not real nodes): what a node keeps when the kit is told to operate it, and
 * the node's status text as the cloud's listener reports it for the node's room device "<kit mac>#<long address>".
 */
package hosts;

import com.google.gson.JsonObject;

public final class DevicesZigbee {

    private DevicesZigbee() {
    }

    /** Routes and line-server answers of this family (none beyond the relay's yet). */
    static void register() {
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
        JsonObject node = node(device.mac);
        DeviceTable.Device kit = DeviceTable.get(device.mac.split("#")[0]);
        if (node == null || kit == null) {
            return device.status();
        }
        synchronized (kit) {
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
            } else {
                operate(node, Devices.join(b, 3, b.length, "#"));
            }
        }
        return body;
    }
}
