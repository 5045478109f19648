/*
 * Stand-in for the older kit's coloured lamp module ("nl_module", plugged into the kit: DevicesJoin.plugIn; not a
 * real lamp). The kit keeps the lamp's state on that node: on/off, its automatic mode, its colour as Y, U, V and the
 * colour bar's place (0-100). Commands to the kit, as FoxLampActivity sends them:
 * "check%foxlight" reads "<open|close>,<open|close>,<y>,<u>,<v>,<place>%lack";
 * "operate#3039#open|close|AutoOpen|AutoClose%usb" switches the lamp or its automatic mode and
 * "operate#3039#set#<y>#<u>#<v>#<place>%usb" sets its colour, each answered with the command "...%uack".
 * A kit with no lamp answers these tails as the relay answers any other.
 */
package hosts;

import com.google.gson.JsonObject;

public final class DevicesLampModule {

    private DevicesLampModule() {
    }

    static void register() {
        Devices.TAILS.put("foxlight", (d, body) -> {
            JsonObject lamp = lamp(d);
            if (lamp == null) {
                return head(d) + body + "%foxlight_ack";
            }
            return head(d) + text(lamp, "on", "close") + "," + text(lamp, "auto", "close") + "," + text(lamp, "y", "90") + ","
                    + text(lamp, "u", "128") + "," + text(lamp, "v", "128") + "," + text(lamp, "place", "0") + "%lack";
        });
        Devices.TAILS.put("usb", (d, body) -> {
            JsonObject lamp = lamp(d);
            String[] b = body.split("#", -1);
            if (lamp == null || b.length < 3 || !"operate".equals(b[0]) || !"3039".equals(b[1])) {
                return head(d) + body + "%usb_ack";
            }
            if ("open".equals(b[2]) || "close".equals(b[2])) {
                lamp.addProperty("on", b[2]);
            } else if ("AutoOpen".equals(b[2]) || "AutoClose".equals(b[2])) {
                lamp.addProperty("auto", "AutoOpen".equals(b[2]) ? "open" : "close");
            } else if ("set".equals(b[2]) && b.length == 7) {
                lamp.addProperty("y", b[3]);
                lamp.addProperty("u", b[4]);
                lamp.addProperty("v", b[5]);
                lamp.addProperty("place", b[6]);
            }
            return head(d) + body + "%uack";
        });
    }

    /** The kit's lamp (its nl_module node), or null when none is plugged in. */
    public static JsonObject lamp(DeviceTable.Device kit) {
        synchronized (kit) {
            JsonObject nodes = kit.state.getAsJsonObject("nodes");
            return nodes == null ? null : nodes.getAsJsonObject("nl_module");
        }
    }

    private static String head(DeviceTable.Device d) {
        return "wan_device%" + d.mac + "%" + d.password + "%";
    }

    private static String text(JsonObject lamp, String name, String otherwise) {
        return lamp.has(name) ? lamp.get(name).getAsString() : otherwise;
    }
}
