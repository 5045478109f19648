/*
 * Builds JSON bodies for two device calls, binding a wired camera and fetching a check id, and
 * hands each to the inherited performWithEncryptText. That call posts the body to the purchase
 * server taken from the DNS object. Both methods read the DNS and configuration given to the
 * constructor and return at once, and results come back through the callback.
 */
package com.v2.clhttpclient.api.impl.device;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clhttpclient.api.protocol.device.IBinder;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Binder extends BaseRequestWrapper implements IBinder {

    private static final String TAG = "Binder";

    private static final String URL_BIND_WIRED_CAMERAINFO = "/lecam/oem/andmu/bindWiredCameraInfo";
    private static final String URL_GET_CHECK_ID = "/lecam/service/device/setAppInfo";


    /**
     * Both request methods read these inherited fields each time they are called; they keep no
     * copy of their own.
     */
    public Binder(IDns dns, BaseConfiguration config) {
        mDns = dns;
        mConfig = config;
    }

    @Override
    public boolean setConfig(String key, String value) {

        return setConfigParams(key, value);
    }


    @Override
    public <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String token, String deviceId,
                                                                          String appNameShortKey, String username, String locale, final CLCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("deviceid", deviceId);
            params.put("username", username);
            // isEmpty is true for both null and "", so in either case appShortPK is left out
            // rather than sent empty.
            if(!TextUtils.isEmpty(appNameShortKey)){
                params.put("appShortPK", appNameShortKey);
            }
            params.put("locale", locale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_BIND_WIRED_CAMERAINFO, params.toString(), callback);
    }

    @Override
    public <T extends GetCheckIdResultInfo> void getCheckId(String account, String bundleId, String timeZone,
                                                            CLCallback<T> callback) {
        JSONObject jobjTop = new JSONObject();
        JSONObject jobjContent = new JSONObject();
        try {
            jobjTop.put("account", account);
            // The product key comes from the shared configuration, not from a parameter.
            jobjTop.put("productKey", mConfig.getValue("product_key"));
            jobjContent.put("bundleId", bundleId);
            jobjContent.put("timeZone", timeZone);
            // content is stored as a string that holds JSON, so the server gets
            // "content":"{\"bundleId\":\"x\",\"timeZone\":\"y\"}" rather than a nested object.
            jobjTop.put("content", jobjContent.toString());
            CLLog.i(TAG, String.format("checkTrialAllow: request is %s", jobjTop.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_CHECK_ID, jobjTop.toString(), callback);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Returns null; neither request here calls it, since each builds its own body.
        return null;
    }
}
