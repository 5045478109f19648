/*
 * Carries the numeric code a login returned; it has no setter.
 */
package com.v2.clsdk.model;

public class LoginResult {
    private int code;
    public int getCode() { return code; }
}
