/*
 * Unicast counterpart of MulticastSender: it sends one fixed datagram to host and port and waits
 * for a reply, retrying up to retryCount times, plus a send-only variant. sendData returns the
 * reply decoded as text up to the first zero byte, while sendDataBytes and sendDataBytesAsync
 * return the exact received bytes. Every call builds its socket if none is open, optionally bound
 * to the local address given by SetHostIPAndPort, and closes it in finally. The sender address of
 * each received datagram is kept in apDeviceIp for getmApDeviceIp, and stop() can close the socket
 * from another thread.
 */
package com.v2.clsdk.udp;

import android.text.TextUtils;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPSender implements SenderBase {

    private static final String TAG = "UDPSender";

    private final byte[] data;
    private final int length;
    private final String host;
    private final int port;
    /**
     * Number of send attempts, always replaced by the constructor. Zero or less means no datagram
     * is sent and the receiving methods return null.
     */
    private int retryCount = 1;
    /**
     * Applied as SO_TIMEOUT, so each receive waits at most 5000 ms before its attempt fails.
     */
    private int timeout = 5 * 1000;
    private int sleepInterval = 3 * 1000;
    /**
     * Receive buffer size; a longer datagram is truncated to 15000 bytes.
     */
    private static final int BUFFER_SIZE = 15000;

    private DatagramSocket socket;
    /**
     * Read by the sending loop and written by stop() on another thread, so it is volatile.
     */
    private volatile boolean stopped = false;
    private String apDeviceIp;
    private String hostIp;
    private int hostPort;

    public UDPSender(byte[] data, int length, String host, int port, int retryCount) {
        this.data = data;
        this.length = length;
        this.host = host;
        this.port = port;
        this.retryCount = retryCount;
    }

    /**
     * get string from byte array, up to the first zero byte
     */
    public static String byteArrayToString(byte[] data, int offset, int length, String charsetName) {
        String result = null;
        int end = offset < 0 ? 0 : offset;
        try {
            // A negative length means scan to the end of the array; otherwise the scan stops at
            // offset+length, capped at the array size. For data {72,105,0,33} with offset 0 and
            // length 4, last is 4, the scan stops at index 2, and the result is bytes 72 and 105
            // decoded.
            int last = length >= 0 ? Math.min(length + offset, data.length) : (data.length);
            for (; end < last; end++) {
                if (data[end] == 0)
                    break;
            }

            // An end of zero gives null, so an empty array or one starting with a zero byte
            // returns null. With a positive offset, a zero at that offset gives an empty string
            // instead.
            if (end > 0) {
                result = new String(data, offset, end - offset, charsetName);
            }
        } catch (Exception e) {
            // An unknown charset name or an index outside the array lands here, and null is
            // returned.
            Log.e(TAG, "ByteUtils byteArrayToString error");
        }
        return result;
    }

    /**
     * Takes effect only when a send method next creates its socket. Both an IP and a positive port
     * are needed; otherwise the socket binds to any free local port.
     */
    public void SetHostIPAndPort(String ip, int port) {
        this.hostIp = ip;
        this.hostPort = port;
    }

    /**
     * Host address of the last datagram received by any send method. It is null until one arrives
     * and is not cleared between calls.
     */
    public String getmApDeviceIp() {
        return apDeviceIp;
    }

    @Override
    public String sendData() {
        try {
            stopped = false;

            // The socket is normally null here because finally clears it at the end of every call.
            if (socket == null || socket.isClosed()) {
                if (!TextUtils.isEmpty(hostIp) && hostPort > 0) {
                    InetAddress inetAddHostData = InetAddress.getByName(hostIp);
                    // A bind failure, such as a port already in use, throws SocketException, which
                    // is caught below, and the method returns null.
                    socket = new DatagramSocket(hostPort, inetAddHostData);
                } else {
                    socket = new DatagramSocket();
                }
                socket.setSoTimeout(timeout);
            }
            InetAddress inetAddress = InetAddress.getByName(host);
            DatagramPacket pack = new DatagramPacket(data, length, inetAddress, port);
            byte[] recvBuf = new byte[BUFFER_SIZE];
            DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
            int count = 0;
            String responseData = null;
            while (!stopped && count < retryCount) {
                // Counted before the send, so an attempt whose send or receive throws still uses
                // up one try.
                count++;
                try {
                    socket.send(pack);
                    Log.d(TAG, "sendData length is " + length);
                    socket.receive(recvPacket);
                    byte[] byteData = recvPacket.getData();
                    Log.d(TAG, "receive byteData length is " + byteData.length);
                    InetAddress apDeviceIp = recvPacket.getAddress();
                    int apDevicePort = recvPacket.getPort();
                    // The sender address is recorded even when the reply is later rejected as
                    // empty.
                    if (apDeviceIp != null) {
                        this.apDeviceIp = apDeviceIp.getHostAddress();
                    }
                    if (apDeviceIp != null && apDevicePort != -1) {
                        // The whole buffer is passed rather than the received length, so the text
                        // ends at the first zero byte.
                        responseData = byteArrayToString(byteData, 0, byteData.length, "utf-8");
                        Log.d(TAG, "byteArrayToString data is " + responseData);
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
                    // Socket timeouts, and errors after stop() closes the socket, arrive here; the
                    // loop then re-checks stopped and the count.
                    Log.d(TAG, "Exception " + e.toString());
                }
            }
            return null;
        } catch (UnknownHostException e) {
            Log.d(TAG, "UnknownHostException " + e.toString());
        } catch (SocketException e) {
            Log.d(TAG, "SocketException " + e.toString());
        } finally {
            DatagramSocket s = socket;
            if (s != null) {
                // Runs on every exit, including the return inside the loop, so the next call
                // creates and binds a new socket.
                s.disconnect();
                s.close();
                socket = null;
            }
        }
        return null;
    }

    public byte[] sendDataBytes() {
        try {
            stopped = false;

            if (socket == null || socket.isClosed()) {
                if (!TextUtils.isEmpty(hostIp) && hostPort > 0) {
                    InetAddress inetAddHostData = InetAddress.getByName(hostIp);
                    socket = new DatagramSocket(hostPort, inetAddHostData);
                } else {
                    socket = new DatagramSocket();
                }
                socket.setSoTimeout(timeout);
            }
            InetAddress inetAddress = InetAddress.getByName(host);
            DatagramPacket pack = new DatagramPacket(data, length, inetAddress, port);
            byte[] recvBuf = new byte[BUFFER_SIZE];
            DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
            int count = 0;
            byte[] byteData = null;
            while (!stopped && count < retryCount) {
                count++;
                try {
                    socket.send(pack);
                    Log.d(TAG, "sendData length is " + length);
                    socket.receive(recvPacket);
                    // Only the received length is copied, so zero bytes inside the reply are kept;
                    // a 6-byte reply gives a 6-byte array.
                    int len = recvPacket.getLength();
                    byteData = new byte[len];
                    System.arraycopy(recvPacket.getData(), 0, byteData, 0, recvPacket.getLength());
                    Log.d(TAG, "receive byteData length is " + len);
                    InetAddress apDeviceIp = recvPacket.getAddress();
                    int apDevicePort = recvPacket.getPort();
                    if (apDeviceIp != null) {
                        this.apDeviceIp = apDeviceIp.getHostAddress();
                    }
                    if (apDeviceIp != null && apDevicePort != -1) {
                        // A zero-length datagram counts as no answer, so the loop pauses 3000 ms
                        // and retries.
                        if (len == 0) {
                            Log.d(TAG, "byteArrayToString data is null");
                            Thread.sleep(sleepInterval);
                            continue;
                        }
                        return byteData;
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
            // When all attempts fail, null is returned rather than any bytes from a rejected
            // attempt.
            return null;
        } catch (UnknownHostException e) {
            Log.d(TAG, "UnknownHostException " + e.toString());
        } catch (SocketException e) {
            Log.d(TAG, "SocketException " + e.toString());
        } finally {
            DatagramSocket s = socket;
            if (s != null) {
                s.disconnect();
                s.close();
                socket = null;
            }
        }
        return null;
    }

    /**
     * Same steps and results as sendDataBytes. It blocks the calling thread until a reply arrives,
     * the attempts run out or stop() is called.
     */
    public byte[] sendDataBytesAsync() {
        try {
            stopped = false;

            if (socket == null || socket.isClosed()) {
                if (!TextUtils.isEmpty(hostIp) && hostPort > 0) {
                    InetAddress inetAddHostData = InetAddress.getByName(hostIp);
                    socket = new DatagramSocket(hostPort, inetAddHostData);
                } else {
                    socket = new DatagramSocket();
                }
                socket.setSoTimeout(timeout);
            }
            InetAddress inetAddress = InetAddress.getByName(host);
            DatagramPacket pack = new DatagramPacket(data, length, inetAddress, port);
            byte[] recvBuf = new byte[BUFFER_SIZE];
            DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
            int count = 0;
            byte[] byteData = null;
            while (!stopped && count < retryCount) {
                count++;
                try {
                    socket.send(pack);
                    Log.d(TAG, "sendData length is " + length);
                    socket.receive(recvPacket);
                    int len = recvPacket.getLength();
                    byteData = new byte[len];
                    System.arraycopy(recvPacket.getData(), 0, byteData, 0, recvPacket.getLength());
                    Log.d(TAG, "receive byteData length is " + len);
                    InetAddress apDeviceIp = recvPacket.getAddress();
                    int apDevicePort = recvPacket.getPort();
                    if (apDeviceIp != null) {
                        this.apDeviceIp = apDeviceIp.getHostAddress();
                    }
                    if (apDeviceIp != null && apDevicePort != -1) {
                        if (len == 0) {
                            Log.d(TAG, "byteArrayToString data is null");
                            Thread.sleep(sleepInterval);
                            continue;
                        }
                        return byteData;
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
        } catch (UnknownHostException e) {
            Log.d(TAG, "UnknownHostException " + e.toString());
        } catch (SocketException e) {
            Log.d(TAG, "SocketException " + e.toString());
        } finally {
            DatagramSocket s = socket;
            if (s != null) {
                s.disconnect();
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

            if (socket == null || socket.isClosed()) {
                if (!TextUtils.isEmpty(hostIp) && hostPort > 0) {
                    InetAddress inetAddHostData = InetAddress.getByName(hostIp);
                    socket = new DatagramSocket(hostPort, inetAddHostData);
                } else {
                    socket = new DatagramSocket();
                }
                socket.setSoTimeout(timeout);
            }
            InetAddress inetAddress = InetAddress.getByName(host);
            DatagramPacket pack = new DatagramPacket(data, length, inetAddress, port);
            int count = 0;
            // There is no receive here, so the timeout plays no part. Each send is followed by a
            // 3000 ms sleep, so retryCount 2 takes about 6 seconds.
            while (!stopped && count < retryCount) {
                count++;
                try {
                    socket.send(pack);
                    Log.d(TAG, "sendData length is " + length);
                    Thread.sleep(sleepInterval);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep restores the flag and ends the sends early.
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (UnknownHostException e) {
            Log.d(TAG, "UnknownHostException " + e.toString());
        } catch (SocketException e) {
            Log.d(TAG, "SocketException " + e.toString());
        } finally {
            DatagramSocket s = socket;
            if (s != null) {
                s.disconnect();
                s.close();
                socket = null;
            }
        }
    }

    @Override
    public void stop() {
        // Closes before raising the flag, so a thread blocked in receive fails at once and then
        // sees stopped when its loop re-checks.
        DatagramSocket s = socket;
        if (s != null) {
            s.disconnect();
            s.close();
            socket = null;
        }
        stopped = true;
    }
}
