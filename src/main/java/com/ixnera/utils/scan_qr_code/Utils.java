/*
 * Static helpers for the QR scan screen, in two groups. The torch calls share one static
 * CameraManager: openFlashlight stores it and turns the torch on, closeFlashlight reuses it, so
 * closeFlashlight does nothing before any openFlashlight. The gallery path starts with openAlbum
 * (request code 1001); getPath turns a picked Uri into a file path, and scanningImage decodes the
 * picture at a path with ZXing. Both getPath and scanningImage report failure by value, "0" and
 * null, rather than by exception.
 */
package com.ixnera.utils.scan_qr_code;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixnera.utils.scan_qr_code.ff.qrcode.library.camera.CameraManager;
import com.valvato.smartplugcronus.R;

/**
 * Helpers of the QR scan screen: the torch, the camera-failure dialog, and reading a code from a
 * picture chosen in the gallery.
 */
public class Utils {
    /**
     * Null until openFlashlight runs, and then both torch calls find no camera and return quietly.
     */
    private static CameraManager flashCameraManager;

    public static void openFlashlight(CameraManager cameraManager) {
        flashCameraManager = cameraManager;
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static void closeFlashlight() {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Reads, changes and writes back the whole parameter set; any RuntimeException from the camera
     * is printed and swallowed, so the torch call simply has no effect.
     */
    private static void setTorch(String mode) {
        try {
            Camera camera = flashCameraManager == null ? null : flashCameraManager.getCamera();
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera could not be opened: says so and closes the screen.
     */
    public static void displayFrameworkBugMessageAndExit(final Activity activity) {
        // The message is the permission-request text with the app name and camera permission
        // filled in; both OK and cancelling finish the activity, so the screen never stays open
        // without a camera.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.dialog_request_permission_message,
                        activity.getString(R.string.app_name), activity.getString(R.string.permission_camera)))
                .setPositiveButton(R.string.common_ok, (dialog, which) -> activity.finish())
                .setOnCancelListener(dialog -> activity.finish())
                .show();
    }

    /**
     * Opens the gallery to pick a picture with a code; the result comes back with request code 1001.
     */
    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The caller's onActivityResult has to compare the request code against this same 1001.
        activity.startActivityForResult(intent, 1001);
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 when the system has no such dimension, which yields a height of 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * File path of a picture picked from the gallery, or "0" when it cannot be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "0";
        }
        // A file Uri already carries the path; every other scheme is looked up in the media
        // store's DATA column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = "0";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // An empty cursor or a null DATA value leaves the "0" marker in place.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Decodes the code in the picture at path; null when there is none.
     */
    public static Result scanningImage(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a picture 1600 px tall gives 1600 / 400 = 4, so it decodes at about 400 px
        // high; anything under 800 px gives 1, and a failed bounds pass (outHeight -1) also ends
        // at 1.
        options.inSampleSize = Math.max(1, options.outHeight / 400);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded as an image gives null, the same as a picture with no
        // code.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills the array row by row with packed ARGB ints, the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // Every decoding exception, including no code found, becomes null, so the caller
            // cannot tell the cases apart.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (Exception e) {
            return null;
        }
    }
}
