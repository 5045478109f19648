/*
 * Stand-in for what a remote control does at a device's IR module (not a real remote): while the module learns
 * (Devices' "operate#3031#learnyun%uart"), a key pressed on a remote pointed at it gives the module its match,
 * "<brand>&<type>", which the module's "check#3031#learnyun" then answers. A module that is not learning ignores it.
 * The RF module (port 3035) learns a door sensor the same way: "operate#3035#learn#dsens#<code>" starts, a sensor
 * opened near it is kept, "check#3035#learn#dsens#<code>" answers "...#<sensor id>#ok" (before that "...#wait").
 * It learns a radio remote's key likewise: "operate#3035#learn#<remote>#<key>" starts, a key of that remote pressed
 * near it is kept under that name and key, and "check#..." answers "...#ok" (before that "...#wait").
 * What a module sends out is kept in order (sent): a learnt key ("operate#<port>#emit#<remote>#<key>%uart"), an
 * air conditioner's state from its codes ("operate#3031#emityun#<brand>&<type>#<state>%uart") and a library
 * code ("operate#<port>#emitcode#<type>#<key>%ircode_req").
 * The IR module learns a remote's key likewise: "operate#3031#learn#<remote>#<key>" starts, a key pressed at it
 * (pressIrKey) is kept, "check#..." answers "...#ok" (before that "...#wait"). "operate#3031#quit" ends learning.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class DevicesRemote {

    private DevicesRemote() {
    }

    /** Routes and line-server answers of this family: a library code sent by a hub's IR module. */
    static void register() {
        Devices.TAILS.put("ircode_req", (d, body) -> {
            String[] b = body.split("#", -1);
            if (b.length >= 5 && "emitcode".equals(b[2])) {
                sent(d, Devices.join(b, 1, b.length, "#"));
            }
            return "wan_device%" + d.mac + "%" + d.password + "%" + body + "%ircode_req_ack";
        });
    }

    private static void sent(DeviceTable.Device d, String what) {
        if (!d.state.has("sent") || !d.state.get("sent").isJsonArray()) {
            d.state.add("sent", new JsonArray());
        }
        d.state.getAsJsonArray("sent").add(what);
    }

    /** What the device's modules sent out, in order: "<port>#emit#<remote>#<key>", "3031#emityun#<brand>&<type>#<state>", "<port>#emitcode#<type>#<key>". */
    public static List<String> sent(String mac) {
        List<String> out = new ArrayList<>();
        DeviceTable.Device device = DeviceTable.get(mac);
        if (device == null) {
            return out;
        }
        synchronized (device) {
            if (device.state.has("sent") && device.state.get("sent").isJsonArray()) {
                for (JsonElement e : device.state.getAsJsonArray("sent")) {
                    out.add(e.getAsString());
                }
            }
        }
        return out;
    }

    /** A remote of that brand and type pressed at the device's IR module; true when the module was learning. */
    public static boolean press(String mac, String brand, String type) {
        return atModule(mac, state -> state.has("learning"), state -> state.addProperty("irMatch", brand + "&" + type));
    }

    /** A remote's key pressed at the device's IR module; true when the module was learning a key. */
    public static boolean pressIrKey(String mac) {
        return atModule(mac, state -> state.has("learnKey"), state -> state.addProperty("irKey", true));
    }

    /** A door sensor with that id opened near the device's RF module; true when the module was learning a sensor. */
    public static boolean openSensor(String mac, String sensorId) {
        return atModule(mac, state -> state.has("rfLearning"), state -> state.addProperty("rfSensor", sensorId));
    }

    /** A radio remote's key pressed near the device's RF module; true when the module was learning a remote's key. */
    public static boolean pressRfKey(String mac) {
        return atModule(mac, state -> state.has("rfLearning") && !state.get("rfLearning").getAsString().startsWith("dsens#"),
                state -> state.addProperty("rfKey", true));
    }

    /** What a person does at the device's module (act), while the module is in the state it waits in; true when it was. */
    private static boolean atModule(String mac, Predicate<JsonObject> waiting, Consumer<JsonObject> act) {
        DeviceTable.Device device = DeviceTable.get(mac);
        if (device == null) {
            return false;
        }
        synchronized (device) {
            if (!waiting.test(device.state)) {
                return false;
            }
            act.accept(device.state);
            return true;
        }
    }

    /** The RF module's answer to a "...#3035#...%uart" body (Devices hands it on): learning, its check, quit. */
    static String rf(DeviceTable.Device d, String[] b, String body) {
        if ("operate".equals(b[0]) && b.length >= 5 && "learn".equals(b[2])) {
            d.state.addProperty("rfLearning", b[3] + "#" + b[4]);
            d.state.remove("rfSensor");
            d.state.remove("rfKey");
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
            if (!"dsens".equals(b[3])) {
                if (!d.state.has("rfKey")) {
                    return body + "#wait";
                }
                Devices.object(d.state, "rfKeys").addProperty(learning, true);
                d.state.remove("rfLearning");
                return body + "#ok";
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

    /** Whether the device's RF module is learning a radio remote's key now. */
    public static boolean learningRfKey(String mac) {
        DeviceTable.Device device = DeviceTable.get(mac);
        if (device == null) {
            return false;
        }
        synchronized (device) {
            return device.state.has("rfLearning") && !device.state.get("rfLearning").getAsString().startsWith("dsens#");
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
     * a remote's key learned ("learn") is answered ok once that key was pressed at the module; quit ends learning.
     */
    static String uart(DeviceTable.Device d, String[] b, String body) {
        if (b.length >= 5 && "operate".equals(b[0]) && ("emit".equals(b[2]) || "emityun".equals(b[2]))) {
            sent(d, Devices.join(b, 1, b.length, "#"));
            return body;
        }
        if (b.length > 1 && "3035".equals(b[1])) {
            return rf(d, b, body);
        }
        if (body.startsWith("operate#3031#learnyun")) {
            d.state.addProperty("learning", true);
            d.state.remove("irMatch");
            return body;
        }
        if (body.startsWith("check#3031#learnyun")) {
            String match = d.state.has("learning") && d.state.has("irMatch") ? d.state.get("irMatch").getAsString() : "";
            return "check#3031#learnyun#match" + (match.isEmpty() ? "" : "#" + match);
        }
        // a remote's key learned: "operate#3031#learn#<codeId>#<key>" starts, "check#..." answers ok for that key
        if (b.length >= 5 && "learn".equals(b[2]) && "operate".equals(b[0])) {
            d.state.addProperty("learnKey", b[3] + "#" + b[4]);
            d.state.remove("irKey");
        }
        if (b.length >= 5 && "learn".equals(b[2]) && "check".equals(b[0])) {
            boolean learning = d.state.has("learnKey") && d.state.get("learnKey").getAsString().equals(b[3] + "#" + b[4]);
            return body + (!learning ? "#fail" : d.state.has("irKey") ? "#ok" : "#wait");
        }
        if (b.length >= 3 && "quit".equals(b[2])) {
            d.state.remove("learning");
            d.state.remove("learnKey");
        }
        return body;
    }
}
