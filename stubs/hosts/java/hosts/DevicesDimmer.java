/*
 * Stand-in for a kit's dimming panel node (not a real device): the node keeps its on/off and its brightness level
 * when the kit is told "operate#dimmerswitch_zigbee#<address>#on|off|lum&<percent>"; the kit's node check
 * (DevicesZigbee.authState) answers the panel's "on|off&<percent>", and the cloud's listener reports it for the node's room
 * device (type 228) as "open|close&on|off,<percent>".
 */
package hosts;

import com.google.gson.JsonObject;

public final class DevicesDimmer {

    /** The room device type of a dimming panel. */
    static final int TYPE = 228;

    private DevicesDimmer() {
    }

    /**
     * "on"/"off" switch the panel, keeping its level; "lum&<percent>" sets the level, and the panel is on at a level
     * above 0 and off at 0 (the level it had is kept for the next "on").
     */
    static String operate(DeviceTable.Device kit, JsonObject node, String[] b) {
        String op = b[3];
        if ("on".equals(op) || "off".equals(op)) {
            node.addProperty("on", "on".equals(op));
        } else if (op.matches("lum&\\d{1,3}")) {
            int percent = Math.min(100, Integer.parseInt(op.substring(4)));
            node.addProperty("on", percent > 0);
            if (percent > 0) {
                node.addProperty("lum", percent);
            }
        }
        return String.join("#", b);
    }

    /** An operation done at the panel's own keys (on, off, lum&<percent>), so a test does it here. */
    public static void atPanel(String nodeMac, String operation) {
        String[] parts = nodeMac.split("#");
        DeviceTable.Device kit = DeviceTable.get(parts[0]);
        synchronized (kit) {
            JsonObject node = Devices.object(Devices.object(kit.state, "nodes"), parts[1]);
            operate(kit, node, new String[] {"operate", "dimmerswitch_zigbee", parts[1], operation});
        }
        DeviceTable.changed();
    }

    /** The panel's "on|off&<percent>" (a panel never switched is off at full level). */
    static String state(JsonObject node) {
        boolean on = node != null && node.has("on") && node.get("on").getAsBoolean();
        int lum = node != null && node.has("lum") ? node.get("lum").getAsInt() : 100;
        return (on ? "on" : "off") + "&" + lum;
    }

    /** The listener's status text of the panel's room device: "open|close&on|off,<percent>". */
    static String statusText(DeviceTable.Device device) {
        JsonObject node = DevicesZigbee.node(device.mac);
        DeviceTable.Device kit = DeviceTable.get(device.mac.split("#")[0]);
        if (kit == null) {
            return device.status();
        }
        synchronized (kit) {
            String[] s = state(node).split("&");
            return ("on".equals(s[0]) ? "open" : "close") + "&" + s[0] + "," + s[1];
        }
    }
}
