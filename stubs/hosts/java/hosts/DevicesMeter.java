/*
 * Stand-in for a kit's power-meter plug node and the cloud's energy log (not a real plug or cloud): the node keeps
 * the load plugged into it ("load", watts) and its meter, kWh by hour ("meter", {"yyyy-MM-dd HH": kWh}), which
 * grows by the load while the node is on. "check#<type>#<long>#power%zigbee" reads the power drawn now;
 * POST kuser/v3.0/device/stataLog sums the meter by hour of today, by day (30) or by month (12);
 * "operate#<type>#<long>#clear_electric" (the device/doAction path) empties the meter.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class DevicesMeter {

    private DevicesMeter() {
    }

    static void register() {
        Http.route("POST", "/kuser/v3.0/device/statalog", DevicesMeter::stataLog);
        Http.route("POST", "/kuser/v3.0/device/doaction", DevicesMeter::doAction);
    }

    /** Whether a zigbee command body is one this family answers. */
    static boolean answers(String[] b) {
        return b.length >= 4 && ("check".equals(b[0]) && "power".equals(b[3]) || "operate".equals(b[0]) && "clear_electric".equals(b[3]));
    }

    /**
     * The kit's answer: "check#<type>#<long>#power#<watts>%<kWh metered>" (the app reads the watts at '#' 4 of
     * '%' field 3, and wants six '%' fields), or the clear command echoed once the meter is empty.
     */
    static String zigbee(DeviceTable.Device kit, String[] b, String body) {
        JsonObject node = Devices.object(Devices.object(kit.state, "nodes"), b[2]);
        meter(node);
        if ("clear_electric".equals(b[3])) {
            node.add("meter", new JsonObject());
            return body;
        }
        double total = 0;
        for (Map.Entry<String, JsonElement> e : node.getAsJsonObject("meter").entrySet()) {
            total += e.getValue().getAsDouble();
        }
        return body + "#" + format(watts(node)) + "%" + format(total);
    }

    /** The power drawn now: the load while the node is on, else none. */
    static double watts(JsonObject node) {
        boolean on = node.has("status") && node.get("status").getAsString().contains("on");
        return on && node.has("load") ? node.get("load").getAsDouble() : 0;
    }

    /** Adds what the load drew since the last reading to the meter's current hour. */
    static void meter(JsonObject node) {
        JsonObject meter = Devices.object(node, "meter");
        long now = System.currentTimeMillis();
        long since = node.has("since") ? node.get("since").getAsLong() : now;
        String hour = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).format(now);
        double kwh = meter.has(hour) ? meter.get(hour).getAsDouble() : 0;
        meter.addProperty(hour, kwh + watts(node) * (now - since) / 3600000.0 / 1000.0);
        node.addProperty("since", now);
    }

    /** The node for a room device "<kit mac>#<long address>", and its kit, or null. */
    private static DeviceTable.Device kit(String devMac) {
        return devMac == null || !devMac.contains("#") ? null : DeviceTable.get(devMac.split("#")[0]);
    }

    /** Payload {msgId, devMac "<kit>#<long>", typeId 0 today by hour | 1 thirty days | 2 twelve months, zoneId}. */
    private static Http.Reply stataLog(Http.Request request) {
        JsonObject payload = Cloud.payload(request);
        String devMac = Cloud.text(payload, "devMac");
        DeviceTable.Device kit = kit(devMac);
        if (Cloud.caller(request) == null || kit == null) {
            return Cloud.fail("000002", "no such device");
        }
        String type = Cloud.text(payload, "typeId", "0");
        TimeZone zone = TimeZone.getTimeZone(Cloud.text(payload, "zoneId", TimeZone.getDefault().getID()));
        JsonObject content = new JsonObject();
        JsonArray rows = new JsonArray();
        synchronized (kit) {
            JsonObject node = Devices.object(Devices.object(kit.state, "nodes"), devMac.split("#")[1]);
            meter(node);
            JsonObject meter = node.getAsJsonObject("meter");
            Calendar now = Calendar.getInstance(zone);
            String today = format("yyyy-MM-dd", zone, now);
            String month = format("yyyy-MM", zone, now);
            content.addProperty("today", format(sum(meter, today)));
            content.addProperty("month", format(sum(meter, month)));
            if ("0".equals(type)) {
                for (int h = 0; h <= now.get(Calendar.HOUR_OF_DAY); h++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("numName", h);
                    row.addProperty("rData", sum(meter, String.format(Locale.US, "%s %02d", today, h)));
                    rows.add(row);
                }
            } else {
                boolean days = "1".equals(type);
                Calendar c = (Calendar) now.clone();
                c.add(days ? Calendar.DAY_OF_MONTH : Calendar.MONTH, days ? -29 : -11);
                for (int i = 0; i < (days ? 30 : 12); i++) {
                    String name = format(days ? "yyyy-MM-dd" : "yyyy-MM", zone, c);
                    JsonObject row = new JsonObject();
                    row.addProperty("stringName", name);
                    row.addProperty("rData", sum(meter, name));
                    rows.add(row);
                    c.add(days ? Calendar.DAY_OF_MONTH : Calendar.MONTH, 1);
                }
            }
        }
        content.add("stataList", rows);
        return Cloud.ok(content);
    }

    /** Payload {devMac "<kit>#<long>", action, method}: the command handed to the kit as the relay hands it. */
    private static Http.Reply doAction(Http.Request request) {
        JsonObject payload = Cloud.payload(request);
        DeviceTable.Device kit = kit(Cloud.text(payload, "devMac"));
        if (Cloud.caller(request) == null || kit == null) {
            return Cloud.fail("000002", "no such device");
        }
        String answer = Devices.command(kit.mac, "wan_phone%" + kit.mac + "%" + kit.password + "%"
                + Cloud.text(payload, "action", "") + "%" + Cloud.text(payload, "method", ""));
        return answer == null ? Cloud.fail("000003", "device offline") : Cloud.ok(new JsonObject());
    }

    /** kWh of the meter's hours that start with the prefix (a day or a month). */
    private static double sum(JsonObject meter, String prefix) {
        double sum = 0;
        for (Map.Entry<String, JsonElement> e : meter.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                sum += e.getValue().getAsDouble();
            }
        }
        return sum;
    }

    private static String format(String pattern, TimeZone zone, Calendar at) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone);
        return f.format(at.getTime());
    }

    private static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
