package com.v2.cldevicedata;

/**
 * Which cloud data service a camera's records come from: the static (old) one, the dynamic one
 * or object storage.
 */
public enum CdsType {
    STATIC,
    DYNAMIC,
    OSS,
}
