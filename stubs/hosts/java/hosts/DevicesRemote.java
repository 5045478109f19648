/*
 * Stand-in for what a remote control does at a device's IR module (not a real remote): while the module learns
 * (Devices' "operate#3031#learnyun%uart"), a key pressed on a remote pointed at it gives the module its match,
 * "<brand>&<type>", which the module's "check#3031#learnyun" then answers. A module that is not learning ignores it.
 * The RF module (port 3035) learns a door sensor the same way: "operate#3035#learn#dsens#<code>" starts, a sensor
 * opened near it is kept, "check#3035#learn#dsens#<code>" answers "...#<sensor id>#ok" (before that "...#wait").
 */
package hosts;

public final class DevicesRemote {

    private DevicesRemote() {
    }

    /** Routes and line-server answers of this family (none beyond the relay's yet). */
    static void register() {
    }

    /** A remote of that brand and type pressed at the device's IR module; true when the module was learning. */
    public static boolean press(String mac, String brand, String type) {
        DeviceTable.Device device = DeviceTable.get(mac);
        if (device == null) {
            return false;
        }
        synchronized (device) {
            if (!device.state.has("learning")) {
                return false;
            }
            device.state.addProperty("irMatch", brand + "&" + type);
            return true;
        }
    }

    /** A door sensor with that id opened near the device's RF module; true when the module was learning a sensor. */
    public static boolean openSensor(String mac, String sensorId) {
        DeviceTable.Device device = DeviceTable.get(mac);
        if (device == null) {
            return false;
        }
        synchronized (device) {
            if (!device.state.has("rfLearning")) {
                return false;
            }
            device.state.addProperty("rfSensor", sensorId);
            return true;
        }
    }

    /** The RF module's answer to a "...#3035#...%uart" body (Devices hands it on): learning, its check, quit. */
    static String rf(DeviceTable.Device d, String[] b, String body) {
        if ("operate".equals(b[0]) && b.length >= 5 && "learn".equals(b[2])) {
            d.state.addProperty("rfLearning", b[3] + "#" + b[4]);
            d.state.remove("rfSensor");
            return body;
        }
        if ("operate".equals(b[0]) && b.length >= 3 && "quit".equals(b[2])) {
            d.state.remove("rfLearning");
            return body;
        }
        if ("check".equals(b[0]) && b.length >= 5 && "learn".equals(b[2])) {
            String learning = d.state.has("rfLearning") ? d.state.get("rfLearning").getAsString() : "";
            if (!learning.equals(b[3] + "#" + b[4])) {
                return body + "#0#fail";
            }
            if (!d.state.has("rfSensor")) {
                return body + "#wait";
            }
            String sensor = d.state.get("rfSensor").getAsString();
            Devices.object(d.state, "rfSensors").addProperty(sensor, b[3]);
            d.state.remove("rfLearning");
            return body + "#" + sensor + "#ok";
        }
        return body;
    }

    /** Whether the device's RF module is learning a sensor now. */
    public static boolean learningSensor(String mac) {
        DeviceTable.Device device = DeviceTable.get(mac);
        if (device == null) {
            return false;
        }
        synchronized (device) {
            return device.state.has("rfLearning");
        }
    }

    /** Whether the device's IR module is learning now. */
    public static boolean learning(String mac) {
        DeviceTable.Device device = DeviceTable.get(mac);
        if (device == null) {
            return false;
        }
        synchronized (device) {
            return device.state.has("learning");
        }
    }

    /**
     * An IR module: learning starts with "operate#3031#learnyun", "check#..." answers the match the module holds;
     * a remote's key learned ("learn") is answered ok once the module was asked to learn that key.
     */
    static String uart(DeviceTable.Device d, String[] b, String body) {
        if (b.length > 1 && "3035".equals(b[1])) {
            return rf(d, b, body);
        }
        if (body.startsWith("operate#3031#learnyun")) {
            d.state.addProperty("learning", true);
            return body;
        }
        if (body.startsWith("check#3031#learnyun")) {
            String match = d.state.has("learning") && d.state.has("irMatch") ? d.state.get("irMatch").getAsString() : "";
            return "check#3031#learnyun#match" + (match.isEmpty() ? "" : "#" + match);
        }
        // a remote's key learned: "operate#3031#learn#<codeId>#<key>" starts, "check#..." answers ok for that key
        if (b.length >= 5 && "learn".equals(b[2]) && "operate".equals(b[0])) {
            d.state.addProperty("learnKey", b[3] + "#" + b[4]);
        }
        if (b.length >= 5 && "learn".equals(b[2]) && "check".equals(b[0])) {
            boolean ok = d.state.has("learnKey") && d.state.get("learnKey").getAsString().equals(b[3] + "#" + b[4]);
            return body + (ok ? "#ok" : "#fail");
        }
        if (b.length >= 1 && "quit".equals(b[0])) {
            d.state.remove("learning");
        }
        if (b.length >= 3 && "emit".equals(b[0])) {
            Devices.object(d.state, "sent").addProperty(b[1], b[2]);
        }
        return body;
    }
}
