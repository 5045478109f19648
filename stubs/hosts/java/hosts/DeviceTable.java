/*
 * Stand-in devices' table (not real devices): every device the stand-ins know, with what it keeps. The
 * cloud's listener and the device stand-ins read and write this one table.
 */
package hosts;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceTable {

    /** One device: its mac, password, type, encryption flag, whether it is online, and its state. */
    public static final class Device {
        public final String mac;
        public String password = "pw";
        public int type;
        public String encodeType = "0";
        public boolean online = true;
        /** What the device keeps (relay "status" open/close, timers, colour, nodes...), by the stand-ins' names. */
        public final JsonObject state = new JsonObject();

        public Device(String mac, int type) {
            this.mac = mac.toUpperCase();
            this.type = type;
            state.addProperty("status", "close");
        }

        /** The relay's state as the listener reports it: "open" or "close". */
        public String status() {
            return state.has("status") ? state.get("status").getAsString() : "close";
        }

        /**
         * The status text the cloud's listener reports: a light's whole state as its check answers, a kit's node's
         * as the kit keeps it, else status().
         */
        public String statusText() {
            if (mac.contains("#")) {
                return DevicesZigbee.statusText(this);
            }
            synchronized (this) {
                return type == 60 ? Devices.light(this, "check") : status();
            }
        }
    }

    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    private static int version;

    private DeviceTable() {
    }

    public static synchronized Device get(String mac) {
        return mac == null ? null : DEVICES.get(mac.toUpperCase());
    }

    /** The device with that mac, made with the type if the table lacks it. */
    public static synchronized Device getOrAdd(String mac, int type) {
        Device device = get(mac);
        if (device == null) {
            device = new Device(mac, type);
            DEVICES.put(device.mac, device);
            version++;
        }
        return device;
    }

    public static synchronized List<Device> all() {
        return new ArrayList<>(DEVICES.values());
    }

    /** Called after a device's state changes, so that readers (the listener's md5) see a new version. */
    public static synchronized void changed() {
        version++;
    }

    public static synchronized int version() {
        return version;
    }
}
