/*
 * Stand-in hosts' message line (not a real message bus): the cloud and device stand-ins post what a user is to
 * be told (a device shared to them, a device's alarm); the push stand-in listens and delivers it.
 */
package hosts;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Events {

    public interface Listener {
        void on(String userName, JsonObject message);
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private Events() {
    }

    public static void listen(Listener listener) {
        LISTENERS.add(listener);
    }

    /** Posts a message for a user: {"messageId":"share",...} for a share, {"alarmId":..,"mac":..,"content":..} for an alarm. */
    public static void emit(String userName, JsonObject message) {
        for (Listener listener : LISTENERS) {
            listener.on(userName, message);
        }
    }
}
