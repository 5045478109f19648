package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native audio buffer library's callback interface (com.arcsoft.fullrelayjni, a
 * .so that cannot be had here): told of each recorded audio buffer.
 */
public interface AudioBufferCallback {
    void HandleAudioBufferCB(byte[] buffer, int start, int duration, int type);
}
