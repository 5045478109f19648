/*
 * Stand-in for Zigbee nodes waiting near a kit to join it (not real nodes): a node whose pairing button is pressed
 * joins the kit only while the kit's join window is open (after the app's "operate#joinOn", until "operate#joinOff"
 * or the window's time runs out). The kit then keeps it among its nodes (kit.state "nodes", by long address, with
 * its module name as "type"), which the cloud's room/zigBee/discover lists until the node is in a home. The older kit
 * (type 9) also reports the joined node to the phones over the XMPP server (Xmpp.toPhones), unprompted:
 * "wan_device%<kit mac>%<password>%<module name>#on#<short address>#<long address>%report", and the cloud lists it
 * as a room device of the kit's rooms, as it lists the older kit's nodes. A module plugged into the older kit (its
 * coloured lamp) is kept and reported likewise, with no window.
 */
package hosts;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DevicesJoin {

    /** How long a kit's join window stays open without a joinOff (the app's own countdown is as long). */
    static final long WINDOW_MS = 120_000;

    /** Each kit's open window: the time it closes, by kit mac. */
    private static final Map<String, Long> OPEN_UNTIL = new HashMap<>();
    /** Nodes pressed while their kit's window was shut, waiting for it to open: {kit mac, long address, module name}. */
    private static final List<String[]> WAITING = new ArrayList<>();

    private DevicesJoin() {
    }

    /**
     * A kit told "operate#joinOn" or "operate#joinOff" (the relay's zigbee tail; the answer stays the echo):
     * the window opens or shuts, and nodes waiting for this kit join once it is open.
     */
    static void window(DeviceTable.Device kit, String body) {
        List<String[]> joining = new ArrayList<>();
        synchronized (DevicesJoin.class) {
            if ("operate#joinOn".equals(body)) {
                OPEN_UNTIL.put(kit.mac, System.currentTimeMillis() + WINDOW_MS);
                WAITING.removeIf(w -> w[0].equalsIgnoreCase(kit.mac) && joining.add(w));
            } else if ("operate#joinOff".equals(body)) {
                OPEN_UNTIL.remove(kit.mac);
            }
        }
        for (String[] w : joining) {
            keep(kit, w[1], w[2]);
        }
    }

    /** Whether the kit's join window is open now. */
    public static synchronized boolean isOpen(String kitMac) {
        DeviceTable.Device kit = DeviceTable.get(kitMac);
        Long until = kit == null ? null : OPEN_UNTIL.get(kit.mac);
        return until != null && System.currentTimeMillis() < until;
    }

    /**
     * Stands for a person pressing the pairing button of a node of that module name (e.g. "curtain_zigbee") near
     * the kit: it joins at once if the kit's window is open (true), else it waits for the window to open (false).
     */
    public static boolean waitToJoin(String kitMac, String longAddress, String nodeType) {
        DeviceTable.Device kit = DeviceTable.get(kitMac);
        synchronized (DevicesJoin.class) {
            if (kit == null || !kit.online || !isOpen(kitMac)) {
                WAITING.add(new String[]{kitMac, longAddress, nodeType});
                return false;
            }
        }
        keep(kit, longAddress, nodeType);
        return true;
    }

    /**
     * Stands for a person plugging a module of that name (the coloured lamp, "nl_module") into the older kit: the kit
     * keeps it among its nodes under its name and reports "wan_device%<kit mac>%<password>%<module>#on%report" to the
     * phones, as it reports its other modules.
     */
    public static void plugIn(String kitMac, String module) {
        DeviceTable.Device kit = DeviceTable.get(kitMac);
        synchronized (kit) {
            Devices.object(Devices.object(kit.state, "nodes"), module).addProperty("type", module);
        }
        DeviceTable.changed();
        Xmpp.toPhones(kit.mac, "wan_device%" + kit.mac + "%" + kit.password + "%" + module + "#on%report");
    }

    /** The kit keeps the joined node among its nodes (the older kit reports it to the phones). */
    private static void keep(DeviceTable.Device kit, String longAddress, String nodeType) {
        String shortAddress;
        synchronized (kit) {
            JsonObject nodes = Devices.object(kit.state, "nodes");
            Devices.object(nodes, longAddress).addProperty("type", nodeType);
            shortAddress = String.format("%04X", nodes.size());
        }
        DeviceTable.changed();
        if (kit.type == 9) {
            Xmpp.toPhones(kit.mac, "wan_device%" + kit.mac + "%" + kit.password + "%" + nodeType + "#on#" + shortAddress
                    + "#" + longAddress + "%report");
            inKitsRooms(kit, longAddress, nodeType);
        }
    }

    /** The older kit's node types as the cloud lists its nodes (DeviceTypeModel's 201-209), by module name. */
    private static final List<String> OLDER_TYPES = List.of("rt_zigbee", "mc_zigbee", "tp_zigbee", "wallswitch1_zigbee",
            "wallswitch2_zigbee", "wallswitch3_zigbee", "smartlock_zigbee", "curtain_zigbee", "minik_zigbee");

    /** The cloud lists the older kit's joined node as a room device "<kit mac>#<long address>" in each room holding the kit. */
    private static void inKitsRooms(DeviceTable.Device kit, String longAddress, String nodeType) {
        if (!OLDER_TYPES.contains(nodeType)) {
            return;
        }
        int type = 201 + OLDER_TYPES.indexOf(nodeType);
        String mac = kit.mac + "#" + longAddress.toUpperCase();
        List<Cloud.User> users;
        synchronized (Cloud.class) {
            users = new ArrayList<>(Cloud.USERS.values());
        }
        synchronized (CloudHomes.class) {
            for (Cloud.User user : users) {
                for (CloudHomes.Home home : CloudHomes.homes(user)) {
                    for (CloudHomes.Room room : home.rooms) {
                        if (room.devices.stream().anyMatch(d -> d.mac.equalsIgnoreCase(kit.mac))
                                && room.devices.stream().noneMatch(d -> d.mac.equalsIgnoreCase(mac))) {
                            DeviceTable.getOrAdd(mac, type);
                            room.devices.add(new CloudHomes.RoomDevice(CloudHomes.newId(), room.id, mac, type, nodeType));
                        }
                    }
                }
            }
        }
    }
}
