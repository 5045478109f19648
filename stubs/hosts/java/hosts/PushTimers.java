/*
 * Stand-in for the line server's push-time windows (not the real server): the hours in which a device's alarms
 * are pushed, kept per device and kind as the app saves them (savePushTimer) and answered when it asks
 * (getPushTimer).
 */
package hosts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushTimers {

    /** Each window by "<mac>%<kind>": "<kind>#<open>#<close>#<repeat>" as the app sent it. */
    private static final Map<String, String> WINDOWS = new ConcurrentHashMap<>();

    private PushTimers() {
    }

    static void register() {
        MinaLine.NAMED.put("savePushTimer", (name, payload) -> save(payload));
        MinaLine.NAMED.put("getPushTimer", (name, payload) -> check(payload));
    }

    /** The window kept for the device and kind ("<kind>#<open>#<close>#<repeat>"), or null. */
    public static String window(String mac, String kind) {
        return WINDOWS.get(mac + "%" + kind);
    }

    /** wan_phone%<mac>%<pwd>%<kind>#<open>#<close>#<repeat>#set|unset%push_timer_req: kept, or dropped on unset. */
    private static String save(String payload) {
        String[] f = payload.split("%", -1);
        String[] w = f.length == 5 ? f[3].split("#", -1) : new String[0];
        if (w.length != 5 || !"push_timer_req".equals(f[4])) {
            return null;
        }
        String key = f[1] + "%" + w[0];
        if ("set".equals(w[4])) {
            WINDOWS.put(key, w[0] + "#" + w[1] + "#" + w[2] + "#" + w[3]);
        } else {
            WINDOWS.remove(key);
        }
        return "wan_device%" + f[1] + "%" + f[2] + "%" + f[3] + "%push_timer_resp";
    }

    /** wan_phone%<mac>%<pwd>%<kind>#check%check_push_timer_req: the kept window; with none, all day ("all"). */
    private static String check(String payload) {
        String[] f = payload.split("%", -1);
        if (f.length != 5 || !f[3].endsWith("#check") || !"check_push_timer_req".equals(f[4])) {
            return null;
        }
        String kind = f[3].substring(0, f[3].length() - "#check".length());
        String window = WINDOWS.getOrDefault(f[1] + "%" + kind, kind + "#all#all#0");
        return "wan_device%" + f[1] + "%" + f[2] + "%" + window + "%check_push_timer_resp";
    }
}
