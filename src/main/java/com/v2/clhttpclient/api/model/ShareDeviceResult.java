package com.v2.clhttpclient.api.model;

/**
 * The answer to sharing a camera with another account.
 */
public class ShareDeviceResult extends EsdRequestResult {
}
