package com.v3.clsdk.model;

/**
 * The logon (XMPP) server's address.
 */
public class LogonIPAndPort {
    public String ip;
    public int port;
}
