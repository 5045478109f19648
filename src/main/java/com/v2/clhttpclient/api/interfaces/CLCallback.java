package com.v2.clhttpclient.api.interfaces;

/**
 * Receives the parsed result of an asynchronous request; null when the request failed.
 */
public interface CLCallback<T> {
    void onResponse(T result);
}
