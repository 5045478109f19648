/*
 * Provisions a device by broadcasting a QR payload. start builds the payload with createQrCodeInfo
 * from the prepared checkId and hands it, together with the network name, password and mode, to
 * CLSmartLink on a dedicated thread. stop ends the broadcast and interrupts that thread.
 */
package com.v3.smartlinkopt;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.smartlink.CLSmartLink;
import com.v3.smartlinkopt.model.CLXSmartLinkResponse;
import com.v3.smartlinkopt.model.QRCodeInfo;

public class CLXSmartLinkSl extends CLXSmartLinkOpt{
    private final static String TAG = "CLXSmartLinkSl";
    private QRCodeInfo mQrCodeInfo;
    private String ssid;
    private String wifiPwd;
    private String password;
    private String qrKey;
    private int mode;
    private Thread mSmartLinkThread;
    public CLXSmartLinkSl(String username, String bundleId, String timeZone, String qrKey, String password, String ssid, String wifiPwd, int mode){
        super(username, bundleId, timeZone);
        this.qrKey = qrKey;
        this.password = password;
        this.ssid = ssid;
        this.wifiPwd = wifiPwd;
        this.mode = mode;
    }

    @Override
    public void start(final CLXSmartLinkCallback<CLXSmartLinkResponse> callback) {
        final CLXSmartLinkResponse response = new CLXSmartLinkResponse();
        if (!TextUtils.isEmpty(checkId)) {
            // The built info has encryptAll set, so each toString call draws a new random key and
            // yields different text for the same data.
            mQrCodeInfo = createQrCodeInfo(userName, password, ssid, qrKey, wifiPwd, checkId, mode);
            response.setCode(0);
            response.setMsg("Generate QrCodeInfo success");
            response.setData(mQrCodeInfo.toString());
            mSmartLinkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The callback fires only after startSmartLink returns, on this worker thread,
                    // with code 0.
                    CLSmartLink.getInstance().startSmartLink(mQrCodeInfo.toString(), ssid, wifiPwd, mode, GlobalConfig.CONFIGHM ? 2 : 1, 1);
                    if (callback != null) {
                        CLXSmartLinkResponse rsp = new CLXSmartLinkResponse();
                        rsp.setCode(0);
                        rsp.setData(mQrCodeInfo.toString());
                        callback.onResponse(rsp);
                    }
                }
            });
            mSmartLinkThread.start();
        } else {
            CLLog.e(TAG, "error: checkId is null");
            // Same code 4116 as the AP flow, delivered synchronously on the caller's thread.
            response.setCode(4116);
            response.setMsg("checkId is null");

            if (callback != null) {
                callback.onResponse(response);
            }
        }
    }

    @Override
    public void stop() {
        // stopSmartLink runs on its own thread so the caller does not block on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CLSmartLink.getInstance().stopSmartLink();
            }
        }).start();

        // The reference is cleared so a later stop does not interrupt an old thread; start sets it
        // again.
        if (mSmartLinkThread != null) {
            mSmartLinkThread.interrupt();
            mSmartLinkThread = null;
        }
    }
}
