package com.v2.clsdk.cloud;

/**
 * The outcome of a cloud login: a code (0 on success) and the account it logged in.
 */
public class LoginResult extends AccountResult {
    private int code = -1;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
}
