package com.v3.httpclient;

import com.v3.httpclient.http.CLRequest;

/**
 * Told about every request that fails, with the error code.
 */
public interface CLOnFailureCallback {
    void onFailure(CLRequest request, int errorCode);
}
