/*
 * Holds the view for this setup step and, when generateQrCode is called, logs one message that
 * depends on whether an SSID was supplied.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.presenter;

import android.util.Log;

import com.brilavel.smartknorns.activity.kcloselicamera.view.IKCameraConfStep2View;

public class IKCameraConfStep2Presenter    {

    private IKCameraConfStep2View ikCameraConfStep2View;

    public IKCameraConfStep2Presenter(IKCameraConfStep2View ikCameraConfStep2View) {
        this.ikCameraConfStep2View = ikCameraConfStep2View;
    }

    public void generateQrCode(String  pw, String ssid, String deviceID){
        // A null SSID ends the call after logging; the password and device ID are not checked.
        if (ssid == null) {
            Log.d("========", "generateQrCode:null");
            return;
        }

        Log.d("========", "generateQrCode:start");

    }

}
