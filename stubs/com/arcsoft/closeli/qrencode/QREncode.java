package com.arcsoft.closeli.qrencode;

/**
 * Stand-in for the native library class com.arcsoft.closeli.qrencode.QREncode (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class QREncode {
    public android.graphics.Bitmap createQRCodeBitmap(String arg0, int arg1) { return null; }
}
