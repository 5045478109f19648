package com.v3.smartlinkopt;

/**
 * Receives the result of a smart link (camera network set-up) step.
 */
public interface CLXSmartLinkCallback<T> {
    void onResponse(T response);
}
