package com.v2.clsdk.common.utils;

/**
 * A failure inside the SDK's helpers (bad data read from a peer and the like).
 */
public class UtilException extends Exception {
    public UtilException(String message) {
        super(message);
    }
}
