/*
 * Declares what the QR decoding code needs from its host: a camera manager, a crop rectangle, a
 * message handler, and hooks for a decoded result, a result intent and finishing.
 */
package com.ixnera.utils.scan_qr_code.ff.qrcode.library;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;
import com.ixnera.utils.scan_qr_code.ff.qrcode.library.camera.CameraManager;

public interface CaptureCallback {
    CameraManager getCameraManager();

    void setResult(int result, Intent intent);

    void finish();

    Rect getCropRect();

    void handleDecode(Result result, Bundle bundle);

    Handler getHandler();
}
