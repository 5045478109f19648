package com.v3.clsdk.model;

public class SessionParam {
    public static String stunServer;
    public static String turnServer;
    public static String stunServerPort;
    public static String turnServerPort;
}
