package com.v2.clhttpclient.api.model;

/**
 * The cloud's answer to a registration: the same account fields a login returns.
 */
public class CloudRegisterResult extends CloudLoginResult {
}
