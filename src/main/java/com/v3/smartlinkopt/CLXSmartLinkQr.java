/*
 * Builds the QR code a camera reads for network set-up. start() passes the stored Wi-Fi name and
 * password, QR key, password and mode, together with the inherited userName and checkId, to
 * createQrCodeInfo. It reports the outcome synchronously on the calling thread.
 */
package com.v3.smartlinkopt;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v3.smartlinkopt.model.CLXSmartLinkResponse;
import com.v3.smartlinkopt.model.QRCodeInfo;

/**
 * Network set-up by QR code: after prepare() has fetched the check id, start() builds the QR code
 * data the camera reads (one or two strings) and hands it to the callback.
 */
public class CLXSmartLinkQr extends CLXSmartLinkOpt {
    private static final String TAG = "CLXSmartLinkQr";
    private final String qrKey;
    private final String password;
    private final String ssid;
    private final String wifiPwd;
    private final int mode;

    public CLXSmartLinkQr(String username, String bundleId, String timeZone, String qrKey, String password,
                          String ssid, String wifiPwd, int mode) {
        super(username, bundleId, timeZone);
        this.qrKey = qrKey;
        this.password = password;
        this.ssid = ssid;
        this.wifiPwd = wifiPwd;
        this.mode = mode;
    }

    @Override
    public void start(CLXSmartLinkCallback<CLXSmartLinkResponse> callback) {
        CLXSmartLinkResponse response = new CLXSmartLinkResponse();
        // start does not fetch a check id; when the id is null or empty, it reports code 4116 and
        // no data.
        if (!TextUtils.isEmpty(checkId)) {
            QRCodeInfo qrCodeInfo = createQrCodeInfo(userName, password, ssid, qrKey, wifiPwd, checkId, mode);
            response.setCode(0);
            response.setMsg("Generate QrCodeInfo success");
            // The same QRCodeInfo fills both data, as one string, and qrCodeString, as an array.
            response.setData(qrCodeInfo.toString());
            response.setQrCodeString(qrCodeInfo.toStringArray());
        } else {
            CLLog.e(TAG, "error: checkId is null");
            response.setCode(4116);
            response.setMsg("checkId is null");
        }
        // With a null callback, the response is built and then dropped.
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
