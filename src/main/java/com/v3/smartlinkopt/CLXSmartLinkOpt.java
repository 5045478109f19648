/*
 * Shared base for the provisioning flows. init stores a binder and an API in static fields that
 * every instance uses, and prepare fetches a checkId from the binder, logging on first when
 * needed. Each subclass's start then uses that checkId. Calls must go init, then prepare, then
 * start once prepare's callback reports code 0; the start and stop here do nothing.
 * createQrCodeInfo assembles the QR payload that the Sl subclass broadcasts.
 */
package com.v3.smartlinkopt;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clhttpclient.api.protocol.device.IBinder;
import com.v2.clhttpclient.api.protocol.hemu.IHemuApi;
import com.v2.clsdk.common.utils.LocaleUtils;
import com.v3.smartlinkopt.model.CLXSmartLinkResponse;
import com.v3.smartlinkopt.model.QRCodeInfo;

public abstract class CLXSmartLinkOpt {

    /**
     * These are static, so the last init call applies to every instance.
     */
    protected static IBinder mBinder;
    protected static IHemuApi mhemuApi;
    protected String userName;
    protected String bundleId;
    protected String timeZone;
    /**
     * Empty until getCheckId succeeds; subclasses treat an empty value as not prepared.
     */
    protected String checkId;
    protected String andIdToken;
    protected String passId;
    protected String appId;

    public CLXSmartLinkOpt(String username, String bundleId, String timeZone){
        this.userName = username;
        this.bundleId = bundleId;
        this.timeZone = timeZone;
        this.checkId = "";
    }

    public static void init(IBinder binder, IHemuApi api) {
        mBinder = binder;
        mhemuApi = api;
    }

    public void prepare(final CLXSmartLinkCallback<CLXSmartLinkResponse> callback) {
        // Without init, prepare returns silently and the callback is never called.
        if (mBinder != null) {
            // When the stored login result has code 11615 and an API is set, a logon with the
            // token and passId from setPassIdAndToken must succeed before the checkId is
            // requested.
            if (CloudManager.getInstance().mLoginAndPassportResult.getCode() ==  11615 && mhemuApi != null) {
                mhemuApi.andIdLogOnByHemuV1(andIdToken, passId, new CLCallback<CloudLoginResult>() {
                    @Override
                    public void onResponse(CloudLoginResult result) {
                        if (result != null && result.getCode() == 0) {
                            getCheckId(callback);
                        }else{
                            if(callback != null){
                                CLXSmartLinkResponse response = new CLXSmartLinkResponse();
                                // A null logon result is reported as code -1.
                                int code = result == null ? -1 : result.getCode();
                                response.setCode(code);
                                callback.onResponse(response);
                            }
                        }
                    }
                });
            } else {
                getCheckId(callback);
            }
        }
    }

    public void start(CLXSmartLinkCallback<CLXSmartLinkResponse> callback){};
    public void stop(){}

    public void setPassIdAndToken(String passId, String token){
        this.passId = passId;
        this.andIdToken = token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    protected QRCodeInfo createQrCodeInfo(String username, String password, String ssid, String qrKey, String wifiPwd, String checkId, int mode) {
        QRCodeInfo qrCodeInfo = new QRCodeInfo(qrKey, ssid, wifiPwd, QRCodeInfo.SecurityType.Visible, appId);
        String userPassword = CloudManager.getInstance().getShortToken();
        qrCodeInfo.setEncryptAll(true);
        qrCodeInfo.setUserName(username);
        // Picks the enum constant whose value equals mode; if none matches, the Visible type
        // passed to the constructor stays in place.
        for (QRCodeInfo.SecurityType type : QRCodeInfo.SecurityType.values()) {
            if (type.getValue() == mode) {
                qrCodeInfo.setSecurityType(type);
                break;
            }
        }

        // The cloud short token is preferred, and the caller's password is used only when no token
        // is available.
        if (!TextUtils.isEmpty(userPassword)) {
            qrCodeInfo.setUserPassword(userPassword);
        } else {
            qrCodeInfo.setUserPassword(password);
        }
        String locale = LocaleUtils.getLocale(true) + checkId;
        qrCodeInfo.setLocale(locale);
        return qrCodeInfo;
    }

    private void getCheckId(final CLXSmartLinkCallback<CLXSmartLinkResponse> callback) {
        mBinder.getCheckId(userName, bundleId, timeZone, new CLCallback<GetCheckIdResultInfo>() {
            @Override
            public void onResponse(GetCheckIdResultInfo info) {
                // checkId is written inside the binder's callback, before the caller's callback
                // runs, so a start called from within that callback already sees it.
                if (info != null && info.getFailflag() == 0) {
                    checkId = info.getData().getCheckId();
                }
                if (callback != null) {
                    CLXSmartLinkResponse response = new CLXSmartLinkResponse();
                    // Stays -1 when info is null; otherwise the response carries code 0 with the
                    // checkId as data, or the failflag and failmsg.
                    response.setCode(-1);
                    if (info != null) {
                        if (info.getFailflag() == 0) {
                            response.setCode(0);
                            response.setData(info.getData().getCheckId());
                        } else {
                            response.setCode(info.getFailflag());
                            response.setMsg(info.getFailmsg());
                        }
                    }
                    callback.onResponse(response);
                }
            }
        });
    }
}
