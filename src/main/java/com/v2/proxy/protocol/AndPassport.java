/*
 * Contract for account login, token retrieval, and adding a camera, either from scanned QR code
 * data with a progress callback or from a device id, password and captcha; each call returns its
 * result object directly.
 */
package com.v2.proxy.protocol;

import android.content.Context;

import com.v2.clsdk.addcamera.AddCameraByQrCodeTask;
import com.v2.clsdk.addcamera.AddCameraResult;
import com.v2.clsdk.model.LoginResult;
import com.v2.clsdk.qrcode.QRCodeInfo;

public interface AndPassport {


    String getHeMuToken();

    AddCameraResult addCameraByQrCode(Context context, QRCodeInfo qrCodeInfo, int width, int height, String name, String password, AddCameraByQrCodeTask.IAddCameraByQrCodeCallback callback);


    /**
     * Unlike the QR code path, this variant takes no callback and no dimensions.
     */
    AddCameraResult addCameraByDeviceId(Context context, String name, String deviceId, String password, String captcha);


    LoginResult loginAndPassport(Context context, String account, String password);
}
