/*
 * Stand-in for a kit's sensor nodes (not real sensors): a sensor's reading changes (a door opens, smoke is
 * seen), the kit keeps the reading and its time, and the cloud tells the owner of the node's room device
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

    /** Routes and line-server answers of this family (none beyond the relay's yet). */
    static void register() {
    }

    /** The sensor of room device "<kit mac>#<long address>" reads the value ("on" a door open, "off" shut). */
    public static void read(String nodeMac, String value) {
        String[] parts = nodeMac.split("#");
        DeviceTable.Device kit = DeviceTable.get(parts[0]);
        if (kit == null || !kit.online) {
            return;
        }
        synchronized (kit) {
            JsonObject node = Devices.object(Devices.object(kit.state, "nodes"), parts[1]);
            node.addProperty("reading", value);
            node.addProperty("time", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date()));
        }
        DeviceTable.changed();
        if (!"on".equals(value)) {
            return;
        }
        List<Cloud.User> users;
        synchronized (Cloud.class) {
            users = new ArrayList<>(Cloud.USERS.values());
        }
        for (Cloud.User user : users) {
            for (CloudHomes.Home home : CloudHomes.homes(user)) {
                for (CloudHomes.RoomDevice device : CloudHomes.devices(home)) {
                    if (device.mac.equalsIgnoreCase(nodeMac) && device.notify) {
                        JsonObject alarm = new JsonObject();
                        alarm.addProperty("alarmId", ALARM_IDS.incrementAndGet());
                        alarm.addProperty("mac", nodeMac);
                        alarm.addProperty("title", device.name);
                        alarm.addProperty("content", device.name + ": open");
                        Events.emit(user.name, alarm);
                    }
                }
            }
        }
    }
}
