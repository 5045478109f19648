package com.v2.clhttpclient.api.model;

/**
 * The cloud's answer to a login: the account fields of the older login result plus the client
 * id this service adds.
 */
public class CloudLoginResult extends com.arcsoft.privarex.closeliapi.model.CloudLoginResult {
    private String clientId;

    public String getClientId() {
        return clientId;
    }
}
