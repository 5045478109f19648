/*
 * Runs the live scan loop between the main thread and a background decode thread. The constructor
 * builds the ZXing format hints from decodeMode, starts the decode thread, starts the preview and
 * asks CameraManager for one frame. That frame reaches decodeHandler, decode posts
 * DECODE_SUCCEEDED or DECODE_FAILED back to this handler, and handleMessage either hands the
 * result to the callback or requests the next frame, so one frame is in flight at a time.
 * quitSynchronously clears the running flag that handleMessage checks, ending the loop.
 */
package com.ixnera.utils.scan_qr_code.ff.qrcode.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixnera.utils.scan_qr_code.ff.qrcode.library.CaptureCallback;
import com.ixnera.utils.scan_qr_code.ff.qrcode.library.Constants;
import com.ixnera.utils.scan_qr_code.ff.qrcode.library.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Drives the scan on the main thread: starts the preview, sends each frame to a decode thread and
 * passes a decoded code to the screen. decodeMode 512 reads QR codes only, 256 bar codes only,
 * 768 both.
 */
public class CaptureActivityHandler extends Handler {
    private final CaptureCallback callback;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set false only by quitSynchronously; once false, handleMessage drops every message.
     */
    private boolean running = true;

    public CaptureActivityHandler(CaptureCallback callback, CameraManager cameraManager, int decodeMode) {
        // The main looper makes handleMessage and every callback call run on the UI thread,
        // whichever thread builds the handler.
        super(Looper.getMainLooper());
        this.callback = callback;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        // Example: 768 = 512 | 256 sets both bits, giving QR plus the seven bar-code formats.
        if ((decodeMode & 512) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((decodeMode & 256) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.ITF));
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // The reader is touched only inside decode, so it is used from the decode thread alone.
        reader.setHints(hints);
        decodeThread = new HandlerThread("QRDecode");
        decodeThread.start();
        // Messages other than DECODE are ignored; returning true marks each one handled.
        decodeHandler = new Handler(decodeThread.getLooper(), msg -> {
            if (msg.what == Constants.DECODE) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
            return true;
        });
        // The preview has to start first: CameraManager ignores a frame request unless it is
        // previewing.
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, Constants.DECODE);
    }

    /**
     * The frame comes in landscape; it is turned to portrait so that the screen's crop rectangle
     * applies. Any failure counts as no code in this frame.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Example, width 4 and height 3: data[0] (x 0, y 0) lands at rotated[0 * 3 + 3 - 0 -
            // 1] = rotated[2], so each landscape column becomes a portrait row, turned clockwise;
            // only the first width * height luminance bytes are copied.
            byte[] rotated = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            Rect rect = callback.getCropRect();
            // Width and height are passed swapped to match the rotated bytes; a crop rectangle
            // reaching outside them makes the source throw, which counts as a failed frame.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // no code in this frame
        } finally {
            // Clears the state decodeWithState keeps, so each frame starts fresh even after an
            // exception.
            reader.reset();
        }
        if (result != null) {
            Message.obtain(this, Constants.DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            Message.obtain(this, Constants.DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // After quitSynchronously, results still queued never reach a closing screen.
        if (!running) {
            return;
        }
        switch (msg.what) {
            case Constants.DECODE_SUCCEEDED:
                callback.handleDecode((Result) msg.obj, msg.getData() != null ? msg.getData() : new Bundle());
                // A code the screen does not take leaves the scan running.
                if (running) {
                    // If handleDecode ended the scan through quitSynchronously, running is now
                    // false and no further frame is requested.
                    cameraManager.requestPreviewFrame(decodeHandler, Constants.DECODE);
                }
                break;
            case Constants.DECODE_FAILED:
            case Constants.RESTART_PREVIEW:
                // Exactly one more frame is requested, keeping the loop to a single frame in
                // flight.
                cameraManager.requestPreviewFrame(decodeHandler, Constants.DECODE);
                break;
            case Constants.RETURN_SCAN_RESULT:
                // The result Intent arrives as obj and closes the screen with RESULT_OK.
                callback.setResult(Activity.RESULT_OK, (Intent) msg.obj);
                callback.finish();
                break;
        }
    }

    public void quitSynchronously() {
        // Cleared first, so nothing handled during teardown requests another frame.
        running = false;
        cameraManager.stopPreview();
        // quit drops decode requests still queued; join waits at most 500 ms for a frame already
        // being decoded, and an interrupt just moves on.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Removes results the decode thread may already have posted; messages of other kinds stay
        // queued but the running check drops them.
        removeMessages(Constants.DECODE_SUCCEEDED);
        removeMessages(Constants.DECODE_FAILED);
    }
}
