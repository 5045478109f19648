package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native relay library's callback interface (com.arcsoft.fullrelayjni, a .so
 * that cannot be had here). The library calls these on relay events; here nothing calls them, so
 * each has an empty default and an implementer overrides the ones it handles.
 */
public interface TCPBufferCallback {
    default void HandleTCPBufferCB(int result, String uri) {
    }

    default void HandleTCPBufferCBCommon(String msg) {
    }

    default void HandleTCPBufferCBInternal(int code, String data) {
    }

    default void HandleTCPBufferCBType(int handle, int pts, String eventId) {
    }

    default void HandleTCPBufferCBType(int result, int type, String content, byte[] data) {
    }

    default void HandleTCPBufferCBUserData(int result, long param) {
    }
}
