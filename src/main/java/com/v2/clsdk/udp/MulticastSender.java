/*
 * Sends one fixed datagram to a multicast group and, in sendData, waits for a reply that it
 * returns as text, retrying up to retryCount times. sendDataOnly just repeats the send with a
 * pause after each one. Each call opens its socket lazily and closes it in finally, so every call
 * starts with a new socket. stop() on another thread closes that socket and sets the stopped flag
 * to end the loop.
 */
package com.v2.clsdk.udp;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastSender implements SenderBase {

    private static final String TAG = "MulticastSender";

    private final byte[] data;
    private final int length;
    private final String host;
    private final int port;
    /**
     * Number of send attempts. The constructor always overwrites this default, and zero or less
     * means nothing is sent and sendData returns null.
     */
    private int retryCount = 1;
    /**
     * Used as SO_TIMEOUT. A receive that waits 5000 ms throws, the generic catch logs it, and the
     * loop moves to the next attempt with no pause.
     */
    private int timeout = 5 * 1000;
    private int sleepInterval = 3 * 1000;
    private static final int BUFFER_SIZE = 15000;

    private MulticastSocket socket;
    /**
     * Volatile, so a stop() from another thread is seen by the sending loop on its next check,
     * besides the socket close making send or receive throw.
     */
    private volatile boolean stopped = false;
    private String apDeviceIp;

    private int port2;


    public MulticastSender(byte[] data, int length, String host, int port, int retryCount) {
        this.data = data;
        this.length = length;
        this.host = host;
        this.port = port;
        this.retryCount = retryCount;
    }

    @Override
    public String sendData() {
        try {
            // Cleared on each call, so an instance stopped earlier can send again. A stop() that
            // lands before this line is lost.
            stopped = false;
            InetAddress inetAddress = InetAddress.getByName(host);

            if (socket == null || socket.isClosed()) {
                socket = new MulticastSocket();//加入多播组
                socket.joinGroup(inetAddress);
                socket.setSoTimeout(timeout);
            }
            DatagramPacket pack = new DatagramPacket(data, length, inetAddress, port);
            // The zero-filled buffer is read whole, and byteArrayToString stops at the first zero
            // byte. A 20-byte reply with no zeros in it therefore yields the text of exactly those
            // 20 bytes.
            byte[] recvBuf = new byte[BUFFER_SIZE];
            DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);

            String responseData = null;
            int count = 0;
            while (!stopped && count < retryCount) {
                try {
                    // Counted before the send, so an attempt whose send throws still counts.
                    count++;
                    socket.send(pack);
                    Log.d(TAG, "sendData length is " + length);
                    socket.receive(recvPacket);
                    byte[] byteData = recvPacket.getData();
                    Log.d(TAG, "receive byteData length is " + byteData.length);
                    InetAddress apDeviceIp = recvPacket.getAddress();
                    int apDevicePort = recvPacket.getPort();
                    if (apDeviceIp != null && apDevicePort != -1) {
                        responseData = UDPSender.byteArrayToString(byteData, 0, byteData.length, "utf-8");
                        Log.d(TAG, "byteArrayToString data is " + responseData);
                        // Empty or null text, such as a reply whose first byte is zero, counts as
                        // no answer, so the loop pauses 3000 ms and tries again.
                        if (TextUtils.isEmpty(responseData)) {
                            Log.d(TAG, "byteArrayToString data is null");
                            Thread.sleep(sleepInterval);
                            continue;
                        }
                        return responseData;
                    } else {
                        Log.d(TAG, String.format("recvPacket data, addr=[%s], port=[%s]", apDeviceIp, apDevicePort));
                        Thread.sleep(sleepInterval);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    Log.d(TAG, "Exception " + e.toString());
                }
            }
            return null;
        } catch (IOException e) {
            Log.d(TAG, "IOException " + e.toString());
        } finally {
            // Read into a local because stop() on another thread may set the field to null at the
            // same time.
            MulticastSocket s = socket;
            if (s != null) {
                s.close();
                socket = null;
            }
        }
        return null;
    }

    @Override
    public void sendDataOnly() {
        try {
            stopped = false;
            InetAddress inetAddress = InetAddress.getByName(host);

            if (socket == null || socket.isClosed()) {
                socket = new MulticastSocket();//加入多播组
                socket.joinGroup(inetAddress);
                socket.setSoTimeout(timeout);
            }
            DatagramPacket pack = new DatagramPacket(data, length, inetAddress, port);
            int count = 0;
            // Each attempt sends and then sleeps, including after the last send, so retryCount 3
            // takes about 9 seconds.
            while (!stopped && count < retryCount) {
                try {
                    count++;
                    socket.send(pack);
                    Log.d(TAG, "sendData length is " + length);
                    Thread.sleep(sleepInterval);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "IOException " + e.toString());
        } finally {
            MulticastSocket s = socket;
            if (s != null) {
                s.close();
                socket = null;
            }
        }
    }

    @Override
    public void stop() {
        // Closing before raising the flag wakes a thread blocked in receive, which then sees
        // stopped when its loop re-checks.
        MulticastSocket s = socket;
        if (s != null) {
            s.close();
            socket = null;
        }
        stopped = true;
    }
}
