/*
 * Stand-in for a Kit Pro hub's own settings (not a real hub): the volumes the app sets on the hub (its prompt,
 * alarm and doorbell volumes, through the relay's volume_req / alarm_req / doorbell_req) kept in the hub's
 * DeviceTable state, and read back on the Mina line (getKitProVolume) as "volume#<prompt>&<alarm>&<doorbell>&<ringtone>".
 */
package hosts;

import com.google.gson.JsonObject;

public final class DevicesKitPro {

    /** The volumes a hub has before the app sets any, and its first ringtone. */
    private static final int FACTORY_VOLUME = 70;

    private DevicesKitPro() {
    }

    static void register() {
        MinaLine.NAMED.put("getKitProVolume", (name, payload) -> volumes(payload));
        Devices.TAILS.put("volume_req", (d, body) -> setVolume(d, body, "prompt", "volume_rsp"));
        Devices.TAILS.put("alarm_req", (d, body) -> setVolume(d, body, "alarm", "alarm_rsp"));
        Devices.TAILS.put("doorbell_req", (d, body) -> setVolume(d, body, "doorbell", "doorbell_rsp"));
    }

    /** "<who>#volume#<n>": the hub keeps that volume and says so ("doorbellId#ringtone#<n>#set" its ringtone); another body is echoed. */
    private static String setVolume(DeviceTable.Device d, String body, String slot, String tail) {
        String[] b = body.split("#", -1);
        if (b.length == 3 && "volume".equals(b[1]) && b[2].matches("\\d{1,3}")) {
            volumes(d).addProperty(slot, Integer.parseInt(b[2]));
        } else if (b.length == 4 && "ringtone".equals(b[1]) && b[2].matches("\\d{1,2}")) {
            volumes(d).addProperty("ringtone", Integer.parseInt(b[2]));
        }
        return "wan_device%" + d.mac + "%" + d.password + "%" + body + "%" + tail;
    }

    /** "wan_phone%<hub mac>%<pw>%volume#check%getKitProVolume_req": the hub's volumes and ringtone. */
    private static String volumes(String payload) {
        String[] f = payload.split("%", -1);
        DeviceTable.Device hub = f.length > 1 ? DeviceTable.get(f[1]) : null;
        if (hub == null || !hub.online) {
            return null;
        }
        synchronized (hub) {
            JsonObject v = volumes(hub);
            return "wan_device%" + hub.mac + "%" + hub.password + "%volume#" + v.get("prompt").getAsInt() + "&"
                    + v.get("alarm").getAsInt() + "&" + v.get("doorbell").getAsInt() + "&" + v.get("ringtone").getAsInt()
                    + "%getKitProVolume_rsp";
        }
    }

    /** The hub's kept volumes (its factory ones until the app sets them). */
    private static JsonObject volumes(DeviceTable.Device hub) {
        JsonObject v = Devices.object(hub.state, "volumes");
        if (!v.has("prompt")) {
            v.addProperty("prompt", FACTORY_VOLUME);
            v.addProperty("alarm", FACTORY_VOLUME);
            v.addProperty("doorbell", FACTORY_VOLUME);
            v.addProperty("ringtone", 0);
        }
        return v;
    }

    /** The volume the hub of that mac keeps in that slot (prompt, alarm, doorbell), or null. */
    public static Integer volume(String mac, String slot) {
        DeviceTable.Device hub = DeviceTable.get(mac);
        JsonObject v = hub == null || !hub.state.has("volumes") ? null : hub.state.getAsJsonObject("volumes");
        return v == null || !v.has(slot) ? null : v.get(slot).getAsInt();
    }
}
