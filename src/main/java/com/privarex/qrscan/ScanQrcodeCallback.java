package com.privarex.qrscan;

/**
 * Told the text of a QR code the camera preview found.
 */
public interface ScanQrcodeCallback {
    void onScanResult(String result);
}
