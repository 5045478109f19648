package com.v3.httpclient.http;

/**
 * A raw response: sdkCode 0 when the server answered with a 2xx status, else the HTTP status or
 * -1 for a transport error; message is the response body.
 */
public class CLResponse {
    private int sdkCode;
    private String message;

    public CLResponse(int sdkCode, String message) {
        this.sdkCode = sdkCode;
        this.message = message;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    /** The same code as getSdkCode(). */
    public int getCode() {
        return sdkCode;
    }

    public String getMessage() {
        return message;
    }
}
