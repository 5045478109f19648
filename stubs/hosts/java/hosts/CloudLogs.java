/*
 * Stand-in for the cloud's device records (not the real service): keeps each reading that a device reported
 * (DevicesSensor) and answers the app's record screens from them: POST kuser/v2.0/device/reportLog (and the
 * v3.0 form) with payload {page, pageSize, devMac, msgId or rmsgId, zoneId}. msgId 10031/10032 asks a temperature or
 * humidity chart (hourly means of the last 24 hours), 10033 a motion sensor's hourly counts and its records;
 * any other asks the device's records, newest first. The home log asks POST kuser/v3.0/reportLog: {likeDevMac:
 * <the home's host>, notIn} the records of the host's nodes, {devMac} their alarms.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class CloudLogs {

    /** One reading a device reported: its room device mac ("<kit mac>#<long address>"), type, value and time. */
    public static final class Record {
        public final int id;
        public final String mac;
        public final int type;
        public final String value;
        public final long time;
        /** Whether the owner was told of it. */
        public final boolean alarm;
        /** The kind of record, as the app asks for it: a temperature and humidity, motion, smoke, gas or water reading. */
        public final int msgId;

        Record(int id, String mac, int type, String value, long time, boolean alarm) {
            this.id = id;
            this.mac = mac;
            this.type = type;
            this.value = value;
            this.time = time;
            this.alarm = alarm;
            this.msgId = type == 203 ? 10031 : type == 201 ? 10033 : type == 219 ? 10036 : type == 220 ? 10037 : type == 218 ? 10038 : 0;
        }
    }

    private static final List<Record> RECORDS = new ArrayList<>();

    private CloudLogs() {
    }

    static void register() {
        Http.route("POST", "/kuser/v[23].0/device/reportlog|/kuser/v3.0/reportlog", CloudLogs::records);
    }

    /** Either path (DevicesLock hands on the paths it shares with these for nodes that are not a lock's). */
    static Http.Reply records(Http.Request request) {
        return request.path.endsWith("/device/reportlog") ? reportLog(request) : homeLog(request);
    }

    /** Keeps a reading of the device (type as its room device has it), and whether it was an alarm. */
    public static synchronized Record keep(String mac, int type, String value, long time, boolean alarm) {
        Record record = new Record(RECORDS.size() + 1, mac, type, value, time, alarm);
        RECORDS.add(record);
        return record;
    }

    /** The device's records (or, for a kit's mac, its nodes'), newest first. */
    public static synchronized List<Record> of(String mac) {
        List<Record> found = new ArrayList<>();
        for (Record r : RECORDS) {
            if (r.mac.equalsIgnoreCase(mac) || r.mac.toUpperCase().startsWith(mac.toUpperCase() + "#")) {
                found.add(0, r);
            }
        }
        return found;
    }

    private static Http.Reply reportLog(Http.Request request) {
        if (Cloud.caller(request) == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        String mac = Cloud.text(p, "devMac", "");
        String msgId = Cloud.text(p, "msgId", "");
        TimeZone zone = TimeZone.getTimeZone(Cloud.text(p, "zoneId", "UTC"));
        List<Record> records = of(mac);
        JsonObject content = new JsonObject();
        switch (msgId) {
            case "10031":
            case "10032":
                content.add("list", hours(records, msgId.equals("10031") ? 0 : 1, zone));
                break;
            case "10033":
                content.add("list", hours(records, -1, zone));
                content.add("page", page(records, p, zone));
                break;
            default:
                // rmsgId asks one kind of record only (a plug's overloads).
                String kind = Cloud.text(p, "rmsgId");
                if (kind != null) {
                    records.removeIf(r -> !kind.equals(String.valueOf(r.msgId)));
                }
                content.add("page", page(records, p, zone));
        }
        return Cloud.ok(content);
    }

    /** The home log: the records of the host's nodes but the kinds named in notIn, or with devMac their alarms. */
    private static Http.Reply homeLog(Http.Request request) {
        if (Cloud.caller(request) == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        String like = Cloud.text(p, "likeDevMac");
        List<String> notIn = List.of(Cloud.text(p, "notIn", "").split(","));
        List<Record> records = new ArrayList<>();
        for (Record r : of(like != null ? like : Cloud.text(p, "devMac", ""))) {
            if (like != null ? !notIn.contains(String.valueOf(r.msgId)) : r.alarm) {
                records.add(r);
            }
        }
        JsonObject content = new JsonObject();
        content.add("pageObject", page(records, p, TimeZone.getTimeZone(request.header("zoneId") != null ? request.header("zoneId") : "UTC")));
        return Cloud.ok(content);
    }

    /**
     * The last 24 hours, oldest first: per hour {hour, timeName, count, rData}, rData the mean of the readings'
     * field (0 temperature, 1 humidity of "temp,hum"), or none with field -1 (a count of detections).
     */
    private static JsonArray hours(List<Record> records, int field, TimeZone zone) {
        long hour = 3600_000L;
        long end = (System.currentTimeMillis() / hour + 1) * hour;
        SimpleDateFormat name = format("yyyy-MM-dd HH", zone);
        SimpleDateFormat hourOf = format("H", zone);
        JsonArray list = new JsonArray();
        for (long start = end - 24 * hour; start < end; start += hour) {
            int count = 0;
            double sum = 0;
            for (Record r : records) {
                if (r.time < start || r.time >= start + hour) {
                    continue;
                }
                String[] values = r.value.split(",");
                if (field < 0) {
                    count++;
                } else if (values.length > field && values[field].matches("-?\\d+(\\.\\d+)?")) {
                    count++;
                    sum += Double.parseDouble(values[field]);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("hour", Integer.parseInt(hourOf.format(new Date(start))));
            row.addProperty("timeName", name.format(new Date(start)));
            row.addProperty("count", count);
            if (field >= 0 && count > 0) {
                row.addProperty("rData", Math.round(sum / count * 10) / 10.0);
            }
            list.add(row);
        }
        return list;
    }

    /** A page of records, newest first: {itemNum, page, pageSize, pageTotal, list[{id, deviceMac, deviceType, status, rData, recordTime, recordTimeFormat}]}. */
    private static JsonObject page(List<Record> records, JsonObject p, TimeZone zone) {
        int page = Math.max(1, p.has("page") ? p.get("page").getAsInt() : 1);
        int size = Math.max(1, p.has("pageSize") ? p.get("pageSize").getAsInt() : 100);
        SimpleDateFormat format = format("yyyy-MM-dd HH:mm:ss", zone);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < records.size() && i < page * size; i++) {
            Record r = records.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("id", r.id);
            row.addProperty("deviceMac", r.mac);
            row.addProperty("deviceType", r.type);
            row.addProperty("status", r.value);
            row.addProperty("msgId", r.msgId);
            row.add("extrasFormat", new JsonObject());
            if (r.value.matches("-?\\d+(\\.\\d+)?")) {
                row.addProperty("rData", Double.parseDouble(r.value));
            }
            row.addProperty("recordTime", r.time);
            row.addProperty("recordTimeFormat", format.format(new Date(r.time)));
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("itemNum", records.size());
        result.addProperty("page", page);
        result.addProperty("pageSize", size);
        result.addProperty("pageTotal", (records.size() + size - 1) / size);
        result.add("list", list);
        return result;
    }

    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        return format;
    }
}
