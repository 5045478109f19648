/*
 * Keeps at most one open Camera per instance. openDriver opens it once and then sets the
 * orientation and surface and starts the preview, so it can be called again to restart the
 * preview. requestPreviewFrame asks for single frames, and release frees the camera so the next
 * openDriver opens it again. Before openDriver, requestPreviewFrame does nothing.
 */
package com.privarex.qrscan.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera on a preview surface for QR scanning and hands preview frames to a
 * callback.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private final Context context;
    private Camera camera;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder, int displayOrientation) throws IOException {
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none, hence the check below.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setDisplayOrientation(displayOrientation);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public Camera getCamera() {
        return camera;
    }

    /** Asks for the next preview frame. */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            // A one-shot callback gets just one frame and is then cleared, so each further frame
            // must be asked for again.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
