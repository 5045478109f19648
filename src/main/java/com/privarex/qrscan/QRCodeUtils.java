/*
 * Provides QR code helpers and live scanning. Static helpers render a string as a QR bitmap and
 * apply a reversible, position-dependent character shift whose random key is appended as one final
 * character. Each instance owns a camera manager and a scan handler. startScan releases any
 * earlier handler and camera before building new ones on a valid surface. stopScan releases both
 * and clears the fields, so either call can safely follow the other.
 */
package com.privarex.qrscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.SurfaceHolder;

import com.arcsoft.closeli.qrencode.QREncode;
import com.privarex.qrscan.camera.CameraManager;
import com.privarex.qrscan.handler.ScanHandler;

import java.io.IOException;

public class QRCodeUtils {
    public static final int COMMAND_RESTART_PREVIEW = 0;
    public static final int COMMAND_DECODE_SUCCEED = 1;
    public static final int COMMAND_DECODE_FAILED = 2;
    public static final int COMMAND_DECODE = 3;
    public static final int COMMAND_QUIT = 4;
    public static final int COMMAND_SCAN_RESULT = 5;
    private Context context;
    private CameraManager cameraManager;
    private ScanHandler scanHandler;
    private SurfaceHolder surfaceHolder;

    public QRCodeUtils(Context argContext) {
        context = argContext;
    }

    // shifts printable ASCII bytes (33..126) by a position-dependent amount, wrapping within that range
    private static byte shiftByte(byte srcByte, int index, int num, int cycleNum, boolean isEncode) {
        // The offset is cycleNum squared plus num times index. Callers pass the key as index and
        // the position as num, so both directions compute the same offset for a byte. Bytes
        // outside 33..126, including every byte of a multi-byte UTF-8 character (negative in
        // Java), pass through unchanged.
        int shift = cycleNum * cycleNum + num * index;
        if (srcByte < 33 || srcByte > 126)
            return srcByte;
        if (isEncode) {
            // Wrap example: 120 with shift 10 exceeds 126 by 4, giving 4 % 94 + 33 = 37; decoding
            // 37 finds 37 - 33 = 4 below 10, leaves 6, and returns 126 - 6 = 120.
            if (srcByte + shift > 126) {
                shift = shift - (126 - srcByte);
                return (byte) (shift % 94 + 33);
            }
            return (byte) (srcByte + shift);
        } else {
            if (srcByte - 33 < shift) {
                shift = shift - (srcByte - 33);
                return (byte) (126 - shift % 94);
            }
            return (byte) (srcByte - shift);
        }
    }

    public static Bitmap createQRCode(String str, int widthAndHeight) {
        Bitmap bm = null;
        try {
            bm = new QREncode().createQRCodeBitmap(str, widthAndHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    public static String strDeEncrytp(String qr) {
        String code = "";
        try {
            byte[] qrCode = (qr).getBytes("UTF-8");
            int len = qrCode.length;
            // Input needs at least one payload byte plus the trailing key character; shorter
            // input, or any exception, yields an empty string.
            if (len < 2)
                return code;
            // The last byte holds the key plus 33, and the remaining length equals the encoded
            // payload length, so cycleNum matches what encoding used.
            int secret = qrCode[len - 1] - 33;
            for (int i = 0; i < qrCode.length - 1; i++) {
                qrCode[i] = shiftByte(qrCode[i], secret, i, qrCode.length - 1, false);
            }
            code = new String(qrCode, 0, len - 1, "UTF-8");
        } catch (Exception e) {

        }

        return code;
    }

    public static String strEncrytp(String qr) {
        String code = "";
        try {
            Log.i("QRCodeUtils", "strEncrytp or code : " + qr);
            // The key is 0..79, so the appended key character lies in 33..112 and stays a single
            // UTF-8 byte.
            int codeNum = (int) (Math.random() * 80);
            byte[] qrCode = (qr).getBytes("UTF-8");
            for (int i = 0; i < qrCode.length; i++) {
                qrCode[i] = shiftByte(qrCode[i], codeNum, i, qrCode.length, true);
            }
            // For "AB" with key 5, the offsets are 4 and 9, giving "EK", and the key character '&'
            // is appended.
            String en = new String(qrCode, "UTF-8") + ((char) (codeNum + 33));
            Log.i("QRCodeUtils", "strEncrytp en code : " + en);
            // Logs a decode of the new value as a round-trip check; the returned code is rebuilt
            // the same way on the next line.
            Log.i("QRCodeUtils", "strDeEncrytp de code : " + strDeEncrytp(en));
            code = new String(qrCode, "UTF-8") + ((char) (codeNum + 33));
        } catch (Exception e) {

        }
        return code;
    }

    public void startScan(SurfaceHolder holder, int displayOrientation, ScanQrcodeCallback callback) {
        // Any earlier handler is released first, even when the surface check below then stops the
        // scan.
        if (scanHandler != null) {
            scanHandler.release();
            scanHandler = null;
            Log.d("QRCodeUtils", "release handler end!");
        }
        surfaceHolder = holder;
        if (!surfaceHolder.getSurface().isValid()) {
            Log.d("QRCodeUtils", "mSurfaceHolder invalid!");
            return;
        }
        if (cameraManager != null) {
            cameraManager.release();
        }
        cameraManager = new CameraManager(context);
        if (scanHandler == null) {
            scanHandler = new ScanHandler(callback, cameraManager, 512);
        }
        try {
            // A failure to open is only logged; the new handler and camera manager stay in place.
            cameraManager.openDriver(holder, displayOrientation);
            Log.d("QRCodeUtils", "open Camera end!");
        } catch (IOException e) {
            Log.e("QRCodeUtils", "IOException! " + e.toString());
        }
    }

    public void stopScan() {
        // The handler is released before the camera manager it was built on, and both fields are
        // nulled so that a later startScan or stopScan finds nothing left to release.
        if (scanHandler != null) {
            scanHandler.release();
            scanHandler = null;
            Log.d("QRCodeUtils", "release handler end!");
        }
        if (cameraManager != null) {
            cameraManager.release();
            cameraManager = null;
            Log.d("QRCodeUtils", "release CameraManager end!");
        }
    }
}
