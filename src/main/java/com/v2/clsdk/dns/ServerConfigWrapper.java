package com.v2.clsdk.dns;

/**
 * Holds the server configuration for the SDK's lifetime; uninit drops the fetched domain list.
 */
public class ServerConfigWrapper {
    private static final ServerConfigWrapper INSTANCE = new ServerConfigWrapper();

    public static ServerConfigWrapper getInstance() {
        return INSTANCE;
    }

    public void uninit() {
        CLDNS.setDomainList(null);
    }
}
