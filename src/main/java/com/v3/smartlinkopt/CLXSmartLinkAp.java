/*
 * Hands Wi-Fi credentials to a device through APManager. After prepare has stored a checkId, start
 * sends the chosen network, its password, the user name, the cloud short token and a
 * locale-plus-checkId string on a worker thread. getWifiList lets the caller fetch the networks to
 * choose from, also off the calling thread. Results arrive through CLXSmartLinkCallback on the
 * worker or SDK thread, not on the caller's thread.
 */
package com.v3.smartlinkopt;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.ap.APManager;
import com.v2.clsdk.apdevice.CLXApDeviceCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;
import com.v3.smartlinkopt.model.CLXSmartLinkResponse;

import java.util.ArrayList;

public class CLXSmartLinkAp extends CLXSmartLinkOpt{
    private final static String TAG = "CLXSmartLinkAp";
    private String qrKey;
    private String password;
    private String ssid;
    private String bssid;
    private String signal;
    private String wifiPwd;
    private int mode;

    public CLXSmartLinkAp(String username, String bundleId, String timeZone, String qrKey, String password, String ssid, String bssid, String signal, String wifiPwd, int mode){
        super(username, bundleId, timeZone);
        this.qrKey = qrKey;
        this.password = password;
        this.ssid = ssid;
        this.bssid = bssid;
        this.signal = signal;
        this.wifiPwd = wifiPwd;
        this.mode = mode;
    }

    /**
     * The scan runs on a new thread, and the callback fires on that thread with whatever list
     * APManager returns.
     */
    void getWifiList(final CLXSmartLinkCallback<ArrayList<APManager.WiFiInfo>> callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<APManager.WiFiInfo> wifiInfoList = APManager.getInstance().getWiFiList();
                if (callback != null) {
                    callback.onResponse(wifiInfoList);
                }
            }
        }).start();
    }

    @Override
    public void start(final CLXSmartLinkCallback<CLXSmartLinkResponse> callback) {
        // Only a successful prepare fills in checkId, and the base class starts it as an empty
        // string, so calling start before prepare lands in the else branch.
        if (!TextUtils.isEmpty(checkId)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    APManager.WiFiInfo curWiFi = new APManager.WiFiInfo();
                    curWiFi.bssid = bssid;
                    curWiFi.ssid = ssid;
                    curWiFi.mode = mode;
                    curWiFi.signal = signal;
                    // The checkId is appended straight onto the locale with no separator, the same
                    // string that createQrCodeInfo builds.
                    String locale = LocaleUtils.getLocale(true) + checkId;
                    APManager.getInstance().addToWifi(curWiFi, wifiPwd, userName, CloudManager.getInstance().getShortToken(), locale, qrKey, 0, new CLXApDeviceCallback<String>() {

                        @Override
                        public void onResponse(String result) {
                            // A null result reaches the callback as a null response rather than as
                            // an error code, so callers must check for null.
                            CLXSmartLinkResponse response = null;
                            if (result != null) {
                                response = new CLXSmartLinkResponse();
                                response.setCode(0);
                                response.setData(result);
                            }

                            if (callback != null) {
                                callback.onResponse(response);
                            }
                        }
                    });
                }
            }).start();
        } else {
            // This failure is reported synchronously on the caller's thread with code 4116, unlike
            // the success path.
            CLLog.e(TAG, "error: checkId is null");
            if (callback != null) {
                CLXSmartLinkResponse response = new CLXSmartLinkResponse();
                response.setCode(4116);
                response.setMsg("checkId is null");
                callback.onResponse(response);
            }
        }
    }
}
