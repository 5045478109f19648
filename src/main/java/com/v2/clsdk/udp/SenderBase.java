/*
 * Contract for a sender: sendData sends and returns a String, sendDataOnly sends without a result,
 * and stop ends sending.
 */
package com.v2.clsdk.udp;

import android.text.TextUtils;
import android.util.Log;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

public interface SenderBase {
    String sendData();
    void sendDataOnly();
    void stop();
}
