/*
 * Stand-in for the Mina line server on port 9123 (not the real server): reads one line
 * "<name>:<Base64(command)>", hands the command to the stand-in devices (Devices) and writes their answer back
 * as one line, then closes. Requests that the app sends with a Base64 listener get their answer in Base64.
 */
package hosts;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MinaLine {

    public static final int PORT = 9123;

    /** The requests whose answers the app reads as Base64 (MinaService's base64MinaListener). */
    private static final Set<String> BASE64_ANSWERS = Set.of("querySmartLock", "querySmartLockAlarm", "querySmartLockRecords",
            "getDevicesListVersion", "getDevicesListVersionByMac", "saveDeviceName", "setWallSwitchZigbeeDetails",
            "getHomeAllDevicesData", "getHomeAllDevicesDataWithMacs");

    /** Answers for requests that are not a device's command, by request name: (name, decoded payload) -> line. */
    public static final Map<String, BiFunction<String, String, String>> NAMED = new ConcurrentHashMap<>();

    private MinaLine() {
    }

    static void start() throws Exception {
        ServerSocket server = new ServerSocket(PORT, 64, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread line = new Thread(() -> serve(socket), "mina-line");
                    line.setDaemon(true);
                    line.start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "mina-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(15000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            if (line == null) {
                return;
            }
            String answer = answer(line);
            if (answer != null) {
                OutputStream out = s.getOutputStream();
                out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            // The app closes the session once it has read the answer.
            s.setSoTimeout(5000);
            while (in.read() >= 0) {
                // drain until the app closes
            }
        } catch (Exception e) {
            // a line the app dropped
        }
    }

    /** The answer line to one request line, or null for a request that gets none. */
    static String answer(String line) {
        int colon = line.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String name = line.substring(0, colon);
        String payload;
        try {
            payload = new String(Base64.getMimeDecoder().decode(line.substring(colon + 1).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            payload = line.substring(colon + 1);
        }
        String answer;
        BiFunction<String, String, String> named = NAMED.get(name);
        if (named != null) {
            answer = named.apply(name, payload);
        } else {
            String[] f = payload.split("%", -1);
            answer = f.length > 1 ? Devices.command(f[1], payload) : null;
        }
        if (answer != null && BASE64_ANSWERS.contains(name)) {
            answer = Base64.getEncoder().encodeToString(answer.getBytes(StandardCharsets.UTF_8));
        }
        return answer;
    }
}
