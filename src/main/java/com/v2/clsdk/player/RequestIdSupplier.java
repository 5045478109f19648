/*
 * Holds a request id string, read through getRequestId.
 */
package com.v2.clsdk.player;

public class RequestIdSupplier {
    private String requestId;
    public String getRequestId() { return requestId; }
}
