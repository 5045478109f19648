/*
 * Callbacks through which a view receives a configuration result, either an id or an error text,
 * and a generated bitmap.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.view;

import android.graphics.Bitmap;

public interface IKCameraConfStep2View {
    void onConfSuccess(String ipcid);

    void onConfFailed(String error);

    void generateQrCode(Bitmap bitmap);
}
