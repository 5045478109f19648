/*
 * Stand-in for the UDP relay of the first plugs (not the real relay server): relay.server.example and
 * us.plug-relay.example on port 45398 (OldConnectUtil, Smart1Thread, ProtectService). One datagram is one command,
 * "wan_phone%<device mac>%<password>%<body>%<tail>" (the codec stand-in passes plain text); the answer goes back to
 * the sender's port. Those plugs confirm a change: the first answer carries a code,
 * "wan_device%<mac>%<password>%confirm#<code>%<tail>", and the command kept under it goes to the device
 * (Devices.command) when "...%confirm#<code>%<tail>" comes back.
 */
package hosts;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class UdpRelay {

    public static final int PORT = 45398;
    /** Commands waiting for their confirmation, by code. */
    private static final Map<String, String> PENDING = new HashMap<>();
    private static int nextCode = 1;

    private UdpRelay() {
    }

    static void start() throws Exception {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", PORT));
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (true) {
                try {
                    DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                    socket.receive(in);
                    String answer = answer(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                    if (answer != null) {
                        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                    }
                } catch (Exception e) {
                    System.out.println("[hosts] udp relay: " + e);
                }
            }
        }, "udp-relay");
        thread.setDaemon(true);
        thread.start();
    }

    /** The device's answer to one datagram; null (no answer) for an unknown device or code. */
    static synchronized String answer(String cmd) {
        String[] f = cmd.split("%", -1);
        if (f.length < 5) {
            return null;
        }
        String mac = f[1];
        String body = String.join("%", Arrays.copyOfRange(f, 3, f.length - 1));
        if (body.startsWith("confirm#")) {
            String kept = PENDING.remove(body.substring("confirm#".length()));
            return kept == null ? null : Devices.command(mac, kept);
        }
        DeviceTable.Device device = DeviceTable.get(mac);
        if (device == null || !device.online) {
            return null;
        }
        String code = String.valueOf(nextCode++);
        PENDING.put(code, cmd);
        return "wan_device%" + mac + "%" + device.password + "%confirm#" + code + "%" + f[f.length - 1];
    }
}
