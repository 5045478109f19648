package com.v2.clsdk.cloud;

/**
 * The outcome of a newsletter (un)subscription: a code, 0 on success.
 */
public class SubscribeNewsletterResult {
    private int code = -1;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
}
