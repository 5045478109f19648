/*
 * Stand-in for a kit's sensor nodes (not real sensors): a sensor's reading changes (a door opens, a motion is
 * seen, smoke is seen, the temperature and humidity change), the kit keeps the reading and its time, the cloud
 * keeps it as the device's record (CloudLogs) and tells the owner of the node's room device of an alarm
 * through Events (the push stand-in delivers it).
 */
package hosts;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class DevicesSensor {

    private static final AtomicInteger ALARM_IDS = new AtomicInteger();

    private DevicesSensor() {
    }

    /** Routes and line-server answers of this family: the device records. */
    static void register() {
        CloudLogs.register();
    }

    /**
     * The sensor of room device "<kit mac>#<long address>" reads the value: a door "on" open, "off" shut; a
     * motion sensor "yes" a motion; an alarm sensor (smoke, water, gas) "1" alarm, "0" safe; a temperature and
     * humidity sensor "<temp>,<hum>".
     */
    public static void read(String nodeMac, String value) {
        String[] parts = nodeMac.split("#");
        DeviceTable.Device kit = DeviceTable.get(parts[0]);
        if (kit == null || !kit.online) {
            return;
        }
        Date now = new Date();
        synchronized (kit) {
            JsonObject node = Devices.object(Devices.object(kit.state, "nodes"), parts[1]);
            node.addProperty("reading", value);
            node.addProperty("time", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(now));
        }
        DeviceTable.changed();
        List<Cloud.User> users;
        synchronized (Cloud.class) {
            users = new ArrayList<>(Cloud.USERS.values());
        }
        boolean kept = false;
        for (Cloud.User user : users) {
            for (CloudHomes.Home home : CloudHomes.homes(user)) {
                for (CloudHomes.RoomDevice device : CloudHomes.devices(home)) {
                    if (!device.mac.equalsIgnoreCase(nodeMac)) {
                        continue;
                    }
                    String alarmText = alarm(device.type, value);
                    if (!kept) {
                        CloudLogs.keep(nodeMac, device.type, value, now.getTime(), alarmText != null);
                        kept = true;
                    }
                    if (alarmText != null && device.notify) {
                        JsonObject alarm = new JsonObject();
                        alarm.addProperty("alarmId", ALARM_IDS.incrementAndGet());
                        alarm.addProperty("mac", nodeMac);
                        alarm.addProperty("title", device.name);
                        alarm.addProperty("content", device.name + ": " + alarmText);
                        Events.emit(user.name, alarm);
                    }
                }
            }
        }
    }

    /** What a reading tells the owner by the device's type, or null when it is no alarm. */
    private static String alarm(int type, String value) {
        switch (type) {
            case 201:
                return "yes".equals(value) ? "motion" : null;
            case 218:
            case 219:
            case 220:
            case 221:
            case 227:
                return "1".equals(value) || "27".equals(value) ? "alarm" : null;
            default:
                return "on".equals(value) ? "open" : null;
        }
    }
}
