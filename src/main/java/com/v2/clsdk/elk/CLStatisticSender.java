package com.v2.clsdk.elk;

/**
 * Carries statistics logs to the service; returns 0 when sent.
 */
public interface CLStatisticSender {
    int sendLog(byte[] log);
}
