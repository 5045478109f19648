package com.v3.clsdk.model;

/**
 * The STUN and TURN servers the relay sessions use; updated when the service resolves new ones.
 */
public class SessionParam {
    public static String stunServer = "";
    public static String turnServer = "";
    public static int stunServerPort;
    public static int turnServerPort;
}
