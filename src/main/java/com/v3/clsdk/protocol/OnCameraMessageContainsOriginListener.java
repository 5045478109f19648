package com.v3.clsdk.protocol;

/**
 * Told the raw text of each camera message, with the camera it came from.
 */
public interface OnCameraMessageContainsOriginListener {
    void onCameraMessageOriginString(String srcId, String content);
}
