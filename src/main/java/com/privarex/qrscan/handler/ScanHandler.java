/*
 * Runs a decode loop driven by one-shot preview frames. The constructor asks for the first frame.
 * Each onPreviewFrame decodes the centred crop and, unless a code was found or release was called,
 * asks for the next frame. The running flag ends the loop; it turns false before the callback is
 * told, so frames that arrive later are ignored.
 */
package com.privarex.qrscan.handler;

import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.privarex.qrscan.ScanQrcodeCallback;
import com.privarex.qrscan.camera.CameraManager;

/**
 * Decodes the camera's preview frames (a centred square of the given size) until a QR code is
 * found, and tells the callback its text.
 */
@SuppressWarnings("deprecation")
public class ScanHandler implements Camera.PreviewCallback {
    private final ScanQrcodeCallback callback;
    private final CameraManager cameraManager;
    private final int frameSize;
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile boolean running = true;

    public ScanHandler(ScanQrcodeCallback callback, CameraManager cameraManager, int frameSize) {
        this.callback = callback;
        this.cameraManager = cameraManager;
        this.frameSize = frameSize;
        // If the camera is not open yet, this request does nothing, no frame arrives and the loop
        // never starts.
        cameraManager.requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!running || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop is a square no larger than the preview's shorter side, for example a 1280x720
        // preview with frameSize 600 gives side 600, left (1280-600)/2=340, top (720-600)/2=60;
        // with frameSize 900 the side is 720 and the top is 0.
        int side = Math.min(frameSize, Math.min(size.width, size.height));
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    (size.width - side) / 2, (size.height - side) / 2, side, side, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            if (result != null && callback != null) {
                running = false;
                callback.onScanResult(result.getText());
                return;
            }
        } catch (Exception e) {
            // no code in this frame
        } finally {
            // Clears the reader's state after every frame, decoded or not, so that one frame does
            // not carry over into the next.
            reader.reset();
        }
        if (running) {
            cameraManager.requestPreviewFrame(this);
        }
    }

    public void release() {
        running = false;
    }
}
