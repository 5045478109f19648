/*
 * Stand-in for a Wi-Fi bulb (not a real bulb): it keeps its on/off status, colour temperature ("ctp", kelvin),
 * brightness ("lum", percent), mode (0 = as set, 1-4 presets, 6 = the saved setting) and one saved setting.
 * "...%kbulb" commands: "open"/"close", "set#ctp|lum|mode#<value>", "save#6#<ctp>#<lum>", answered "...%kback";
 * "check%klight" reads "<ctp>,<lum>,<mode>[&<saved ctp>,<saved lum>]", answered "...%klightack".
 */
package hosts;

import com.google.gson.JsonObject;

public final class DevicesBulb {

    private DevicesBulb() {
    }

    static JsonObject bulb(DeviceTable.Device d) {
        JsonObject bulb = Devices.object(d.state, "bulb");
        if (!bulb.has("ctp")) {
            bulb.addProperty("ctp", "4000");
            bulb.addProperty("lum", "80");
            bulb.addProperty("mode", "0");
        }
        return bulb;
    }

    /** Keeps a command; the answer is the command itself. */
    static String command(DeviceTable.Device d, String body) {
        JsonObject bulb = bulb(d);
        String[] b = body.split("#", -1);
        if ("open".equals(body) || "close".equals(body)) {
            d.state.addProperty("status", body);
        } else if ("set".equals(b[0]) && b.length >= 3) {
            bulb.addProperty(b[1], b[2]);
            if (!"mode".equals(b[1])) {
                bulb.addProperty("mode", "0");
            } else if ("6".equals(b[2]) && bulb.has("saved")) {
                String[] saved = bulb.get("saved").getAsString().split(",");
                bulb.addProperty("ctp", saved[0]);
                bulb.addProperty("lum", saved[1]);
            }
        } else if ("save".equals(b[0]) && b.length >= 4) {
            bulb.addProperty("saved", b[2] + "," + b[3]);
        }
        return body;
    }

    /** What a bulb's status check reads. */
    static String check(DeviceTable.Device d) {
        JsonObject bulb = bulb(d);
        return bulb.get("ctp").getAsString() + "," + bulb.get("lum").getAsString() + "," + bulb.get("mode").getAsString()
                + (bulb.has("saved") ? "&" + bulb.get("saved").getAsString() : "");
    }
}
