/*
 * Stand-in for a zapper (a bug zapper light with a UV lamp, type 63; not a real device): its light answers as the
 * other lights do (Devices.light); its UV lamp keeps on or off ("uv" in its state) when the app sends
 * "...%open|close%uv_req", answered "wan_device%<mac>%<password>%<open|close>%uv_rsp", as ZapperControl reads it.
 */
package hosts;

public final class DevicesZapper {

    private DevicesZapper() {
    }

    static void register() {
        Devices.TAILS.put("uv_req", (d, body) -> {
            if ("open".equals(body) || "close".equals(body)) {
                d.state.addProperty("uv", body);
            }
            return "wan_device%" + d.mac + "%" + d.password + "%" + uv(d) + "%uv_rsp";
        });
    }

    /** The UV lamp's state: "open" or "close" (off until the app turns it on). */
    public static String uv(DeviceTable.Device d) {
        synchronized (d) {
            return d.state.has("uv") ? d.state.get("uv").getAsString() : "close";
        }
    }
}
