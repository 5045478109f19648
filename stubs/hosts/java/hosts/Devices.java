/*
 * Stand-in for the app's devices behind the cloud's command relay (not real devices): POST /api/deviceAction
 * hands a command to the device in the DeviceTable, which answers from the state it keeps; GET
 * /api/deviceAction?messageId= gives that answer back. The Mina line server (MinaLine) asks the same devices.
 * A command is "wan_phone%<phone or device mac>%<password>%<body>%<tail>"; the answer is
 * "wan_device%<mac>%<password>%<body>%<ack>", in the form each of the app's parsers takes.
 */
package hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

public final class Devices {

    /** Answers waiting for the app's poll, by message id. */
    private static final Map<String, String> ANSWERS = new LinkedHashMap<>();
    /** Every command the devices were handed, in order (what the app sent). */
    public static final List<String> RECEIVED = new ArrayList<>();
    /** Whole answers of the device families by command tail, beside the tails answered below: (device, body) -> answer. */
    public static final Map<String, BiFunction<DeviceTable.Device, String, String>> TAILS = new ConcurrentHashMap<>();

    private Devices() {
    }

    /** The relay's paths on the cloud's HTTP server, and the Mina line server. */
    static void start() throws Exception {
        Http.route("POST", "/api/deviceaction", Devices::action);
        Http.route("GET", "/api/deviceaction", Devices::answer);
        DevicesMeter.register();
        MinaLine.start();
    }

    private static Http.Reply action(Http.Request request) {
        JsonObject body = request.json();
        String mac = body.has("deviceMac") ? body.get("deviceMac").getAsString() : "";
        String cmd = body.has("cmd") ? body.get("cmd").getAsString() : "";
        String id = UUID.randomUUID().toString().replace("-", "");
        String result = command(mac, cmd);
        synchronized (ANSWERS) {
            ANSWERS.put(id, result);
        }
        JsonObject data = new JsonObject();
        data.addProperty("messageId", id);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", data);
        return Http.Reply.json(reply);
    }

    private static Http.Reply answer(Http.Request request) {
        String id = request.query.get("messageId");
        String result;
        synchronized (ANSWERS) {
            result = id == null ? null : ANSWERS.get(id);
        }
        JsonObject requestInfo = new JsonObject();
        if (result != null) {
            JsonObject response = new JsonObject();
            response.addProperty("messageId", id);
            long now = System.currentTimeMillis();
            response.addProperty("respondTime", now);
            response.addProperty("result", result);
            response.addProperty("respondTimeFormat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            requestInfo.add("response", response);
        }
        JsonObject data = new JsonObject();
        data.add("request", requestInfo);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", result == null ? 404 : 200);
        reply.add("data", data);
        return Http.Reply.json(reply);
    }

    /**
     * The answer of the device with that mac (or the device the command names) to one command; null when no
     * device answers (unknown device, or one that is offline).
     */
    public static String command(String mac, String cmd) {
        synchronized (RECEIVED) {
            RECEIVED.add(cmd);
        }
        String[] f = cmd.split("%", -1);
        if (f.length < 4) {
            return null;
        }
        String tail = f[f.length - 1];
        String body = join(f, 3, f.length - 1);
        DeviceTable.Device device = DeviceTable.get(mac);
        if (device == null) {
            device = DeviceTable.get(f[1]);
        }
        if (device == null && mac != null && mac.contains("#")) {
            device = DeviceTable.get(mac.split("#")[0]);
        }
        if (device == null || !device.online) {
            return null;
        }
        synchronized (device) {
            String answer = answer(device, body, tail);
            if (answer != null) {
                DeviceTable.changed();
            }
            return answer;
        }
    }

    private static String answer(DeviceTable.Device d, String body, String tail) {
        String head = "wan_device%" + d.mac + "%" + d.password + "%";
        String[] b = body.split("#", -1);
        switch (tail) {
            case "relay":
                if ("open".equals(body) || "close".equals(body)) {
                    d.state.addProperty("status", body);
                }
                return head + d.status() + "%rack";
            case "timer":
                return head + timer(d, body) + "%tack";
            case "klight":
                return d.type == 65 ? head + DevicesBulb.check(d) + "%klightack" : head + light(d, body) + "%klack";
            case "kbulb":
                return head + DevicesBulb.command(d, body) + "%kback";
            case "zigbee":
                DevicesJoin.window(d, body);
                return head + (DevicesMeter.answers(b) ? DevicesMeter.zigbee(d, b, body) : DevicesZigbee.zigbee(d, b, body)) + "%zigbeeack";
            case "uart":
                return head + DevicesRemote.uart(d, b, body) + "%uack";
            case "firmware":
                return head + Firmware.command(d, body) + "%fack";
            default:
                BiFunction<DeviceTable.Device, String, String> family = TAILS.get(tail);
                return family != null ? family.apply(d, body) : head + body + "%" + tail + "_ack";
        }
    }

    /** A plug's timers and delay: "check#relay" lists them, "alarm#<id>#<entry>#set|unset#relay" keeps or drops one (id 1023 is the delay). */
    private static String timer(DeviceTable.Device d, String body) {
        JsonObject timers = object(d.state, "timers");
        String[] b = body.split("#", -1);
        int end = b.length - 1;
        while (end > 0 && !"set".equals(b[end]) && !"unset".equals(b[end])) {
            end--;
        }
        if ("alarm".equals(b[0]) && end > 1) {
            if ("unset".equals(b[end])) {
                timers.remove(b[1]);
            } else {
                timers.addProperty(b[1], join(b, 1, end, "#"));
            }
            return body;
        }
        StringBuilder list = new StringBuilder("check#" + timers.size());
        for (Map.Entry<String, JsonElement> e : timers.entrySet()) {
            list.append('|').append(e.getValue().getAsString());
        }
        return list.toString();
    }

    /**
     * A light: it keeps its on/off status, the configs "r#g#b#w#mode,param#smooth" of its sun, colour and sleep
     * modes, its stream config "mode,param#smooth" and the current mode. "set#<config>" keeps the config under
     * its mode and makes it current, "open"/"close" switch it, "check" reads "status&sun&colour&sleep&stream&mode".
     */
    static String light(DeviceTable.Device d, String body) {
        JsonObject light = object(d.state, "light");
        if (!light.has("sun")) {
            light.addProperty("sun", "255#200#120#50#1,0#1");
            light.addProperty("colour", "255#0#0#100#2,0#1");
            light.addProperty("sleep", "255#150#50#10#3,0#1");
            light.addProperty("stream", "5,3.0#1");
            light.addProperty("mode", "1");
        }
        String[] b = body.split("#", -1);
        if ("set".equals(b[0]) && b.length >= 7) {
            String mode = b[5].split(",")[0];
            String[] slots = {"sun", "colour", "sleep", "music", "stream"};
            int slot = mode.matches("[1-5]") ? Integer.parseInt(mode) - 1 : -1;
            if (slot == 4) {
                light.addProperty("stream", b[5] + "#" + b[6]);
            } else if (slot >= 0) {
                light.addProperty(slots[slot], join(b, 1, 7, "#"));
            }
            light.addProperty("mode", mode);
            d.state.addProperty("status", "open");
            return body;
        }
        if ("open".equals(body) || "close".equals(body)) {
            d.state.addProperty("status", body);
            return body;
        }
        return d.status() + "&" + light.get("sun").getAsString() + "&" + light.get("colour").getAsString() + "&"
                + light.get("sleep").getAsString() + "&" + light.get("stream").getAsString() + "&" + light.get("mode").getAsString();
    }

    static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject()) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    static String join(String[] parts, int from, int to) {
        return join(parts, from, to, "%");
    }

    static String join(String[] parts, int from, int to, String sep) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < to && i < parts.length; i++) {
            if (i > from) {
                s.append(sep);
            }
            s.append(parts[i]);
        }
        return s.toString();
    }
}
