package com.v2.clsdk.api.model;

/**
 * The relay server assigned to a stream: host and port.
 */
public class AssignRelayIpResult {
    private String relayhost;
    private int relayport;
    public String getRelayhost() { return relayhost; }
    public int getRelayport() { return relayport; }
}
