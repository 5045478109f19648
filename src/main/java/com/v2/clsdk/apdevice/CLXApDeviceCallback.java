package com.v2.clsdk.apdevice;

/**
 * Receives the result of a request to a camera in AP (hotspot) mode; null when it failed.
 */
public interface CLXApDeviceCallback<T> {
    void onResponse(T result);
}
