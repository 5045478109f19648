package com.v3.httpclient.http;

/**
 * Receives the raw response of an asynchronous request.
 */
public interface InnerCallback {
    void onResponse(CLResponse clResponse);
}
