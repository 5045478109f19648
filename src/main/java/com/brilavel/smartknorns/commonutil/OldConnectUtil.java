/*
 * Sends one encrypted command as a UDP datagram and returns the decrypted reply as text.
 * Encryption uses IxneraEncrypt with empty user and key fields and type 1000.
 */
package com.brilavel.smartknorns.commonutil;

import com.norvoro.util.IxneraEncrypt;
import com.brilavel.smartplugcronus.jni.SuperJNI;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * socket连接工具类
 **/
public class OldConnectUtil {

    /**
     * Returns a new SuperJNI on every call; nothing is cached.
     */
    public static SuperJNI getJnic() {
        return new SuperJNI();
    }

    /**
     * The caller owns the socket and its timeout (MulDeviceTimerThread sets 3000 ms), and a
     * receive timeout is thrown back to the caller.
     */
    public static String socketConnect(final String cmd, final String ip,
                                       final DatagramSocket socket, int port) throws Exception {
        return socketConnect(cmd, ip, socket, port, true);
    }

    /**
     * The reply is read into a 1024-byte buffer, so longer datagrams are cut off. A zero-length
     * reply triggers one resend with isAfresh false. A second empty reply, or a reply that fails
     * to decrypt, returns an empty string.
     */
    private static String socketConnect(final String cmd, final String ip,
                                        final DatagramSocket socket, int port,
                                        boolean isAfresh) throws Exception {
        IxneraEncrypt ixneraEncrypt = new IxneraEncrypt();
        String user = "";
        String keep = "";
        String UDPType = "1000";
        InetAddress address = InetAddress.getByName(ip);
        byte[] data;
        byte[] encryData = ixneraEncrypt.encryptData(user, keep, UDPType, cmd,
                cmd.length());
        DatagramPacket packet = new DatagramPacket(encryData,
                encryData.length, address, port);
        socket.send(packet);
        data = new byte[1024];
        packet = new DatagramPacket(data, data.length);
        socket.receive(packet);
        int len = packet.getLength();
        if (len > 0) {
            byte[] getData = packet.getData();
            try {
                byte[] decrept = ixneraEncrypt.decryptData(user, keep, UDPType,
                        getData, len);
                String infoContent = "";
                // Decoded with the platform default charset.
                infoContent = new String(decrept);
                return infoContent;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            if (!isAfresh) {
                System.gc();
                return "";
            }
            return socketConnect(cmd, ip, socket, port, false);
        }
    }
}
