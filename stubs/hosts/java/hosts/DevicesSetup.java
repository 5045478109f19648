/*
 * Stand-in for new devices waiting for Wi-Fi set-up (not real devices): a device powered on in set-up mode waits
 * here until the app's provisioning (the smartklib stand-in, POST http://device-setup.example:8080/provision)
 * hands it the home Wi-Fi; it then joins the DeviceTable with that Wi-Fi and answers the line server's
 * checkDeviceStatusInfo from what it keeps.
 */
package hosts;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Deque;

public final class DevicesSetup {

    /** Devices in set-up mode, in the order they were powered on. */
    private static final Deque<DeviceTable.Device> WAITING = new ArrayDeque<>();

    private DevicesSetup() {
    }

    static void register() {
        Http.route("POST", "/provision", DevicesSetup::provision);
        MinaLine.NAMED.put("checkDeviceStatusInfo", (name, payload) -> checkStatus(payload));
    }

    /** A new device powered on in set-up mode (its button held), waiting for the app to hand it the Wi-Fi. */
    public static synchronized DeviceTable.Device waitForSetup(String mac, int type, String password) {
        DeviceTable.Device device = new DeviceTable.Device(mac, type);
        device.password = password;
        WAITING.add(device);
        return device;
    }

    /**
     * The first waiting device takes the Wi-Fi and joins the table. Its answer: AP set-up {code:1000, mac,
     * devicePasswd}; smart config {mac, type, devEncryptType, devpassword, status, ip, port}. 404 while no device waits.
     */
    private static synchronized Http.Reply provision(Http.Request request) {
        if (!"device-setup.example".equals(request.host) || WAITING.isEmpty()) {
            return Http.Reply.status(404, "no device in set-up mode");
        }
        JsonObject asked = request.json();
        DeviceTable.Device waiting = WAITING.poll();
        DeviceTable.Device device = DeviceTable.getOrAdd(waiting.mac, waiting.type);
        device.type = waiting.type;
        device.password = waiting.password;
        device.online = true;
        device.state.addProperty("ssid", Cloud.text(asked, "ssid", ""));
        device.state.addProperty("wifiKey", Cloud.text(asked, "password", ""));
        if (asked.has("userId") && !asked.get("userId").isJsonNull()) {
            device.state.addProperty("setUpBy", Cloud.text(asked, "userId", ""));
        }
        DeviceTable.changed();
        JsonObject answer = new JsonObject();
        if ("ap".equals(Cloud.text(asked, "mode", ""))) {
            answer.addProperty("code", 1000);
            answer.addProperty("mac", device.mac);
            answer.addProperty("devicePasswd", device.password);
        } else {
            answer.addProperty("mac", device.mac);
            answer.addProperty("type", String.valueOf(device.type));
            answer.addProperty("devEncryptType", device.encodeType);
            answer.addProperty("devpassword", device.password);
            answer.addProperty("status", device.status());
            answer.addProperty("ip", "127.0.0.1");
            answer.addProperty("port", "9123");
        }
        return Http.Reply.json(answer);
    }

    /**
     * "wan_phone%<mac>%<MD5_16(password)>%<phone mac>#<user>%checkDeviceStatusInfo_req": code 1 with the device's
     * type, encryption and password once it has joined the Wi-Fi, 0 before, 401 on a wrong password, 404 for no device.
     */
    static String checkStatus(String payload) {
        String[] f = payload.split("%", -1);
        JsonObject answer = new JsonObject();
        answer.addProperty("cmd", "checkDeviceStatusInfo");
        DeviceTable.Device device = f.length > 2 ? DeviceTable.get(f[1]) : null;
        if (device == null) {
            answer.addProperty("code", "404");
        } else if (!f[2].isEmpty() && !f[2].equals(CloudHomes.md5(device.password).substring(8, 24))) {
            answer.addProperty("code", "401");
        } else if (!device.online || !device.state.has("ssid")) {
            answer.addProperty("code", "0");
        } else {
            answer.addProperty("code", "1");
            answer.addProperty("deviceType", String.valueOf(device.type));
            answer.addProperty("deviceEncryptType", device.encodeType);
            answer.addProperty("devicePasswd", device.password);
        }
        return answer.toString();
    }

}
