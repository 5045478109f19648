/*
 * Requests advertising data: device ads on two API versions and the app start page from the ads
 * server, and user activity figures from the operate server. Most calls build on getCommonParams,
 * add their own fields, sign the JSON text so far, then post it with requestAsync and pass the
 * callback through. The two device-ad calls differ only in path and in the key that holds the
 * signature: "sig" for v1 and "sign" for v2. getStartPage builds its body on its own, with no
 * timestamp, client_id or signature.
 */
package com.v2.clhttpclient.api.impl.operation;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActiveResultInfo;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.protocol.operation.IAds;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Ads extends BaseRequestWrapper implements IAds {

    private final String URL_USER_ADVERT = "/ms/v1/ads/page/start";                          // 获取用户广告开机页
    private final String URL_DEIVCE_ADVERT_V1 = "/app/v1/ads/adv/common";                     // 获取设备广告
    private final String URL_DEIVCE_ADVERT_V2 = "/app/v2/ads/adv/common";                     // 获取设备广告
    private final String URL_GET_ACTIVE = "/operate/login/getActive";                          // 获取用户活跃统计

    public Ads(IDns dns, BaseConfiguration config) {
        mDns = dns;
        mConfig = config;
    }

    /**
     * client_id holds the configured product_key, and timestamp holds the current time in
     * milliseconds as a string, so two calls a moment apart sign different text. A null config
     * gives an empty object.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject params = new JSONObject();
        if (config != null) {
            try {
                params.put("client_id", config.getValue("product_key"));
                params.put("timestamp", String.valueOf(System.currentTimeMillis()));
                params.put("token",config.getValue("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return params;
    }

    @Override
    public <T extends CLResponse> void getDeviceAdsV1(String deviceID, String function, CLCallback<T> cb) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("device_id", deviceID);
            params.put("function", function);
            // Put last, so the signature covers every field above it.
            params.put("sig", signature(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getAdsServer(), URL_DEIVCE_ADVERT_V1, params.toString(), cb);
    }

    @Override
    public <T extends CLResponse> void getAds(String deviceID, String function,CLCallback<T> cb) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("device_id", deviceID);
            params.put("function", function);
            // Same body as getDeviceAdsV1, but the signature goes under "sign" and the request
            // goes to the v2 path.
            params.put("sign", signature(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getAdsServer(), URL_DEIVCE_ADVERT_V2, params.toString(), cb);
    }

    /**
     * 获取用户广告，APP开机页使用
     */
    @Override
    public <T extends GetBootStrapAdvertResult> void getStartPage(String userEmail,
                                                                  String bundleID,
                                                                  JSONObject extra,
                                                                  CLCallback<T> cb) {
        // Starts from an empty object, so the product key goes under productKey instead of
        // client_id, and no signature is added.
        JSONObject params = new JSONObject();
        try {
            params.put("token", mConfig.getValue("token"));
            params.put("useremail", userEmail);
            params.put("bundle_id", bundleID);
            // extra is nested as a JSON object, not as its text.
            params.put("extra", extra);
            params.put("productKey", mConfig.getValue("product_key"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getAdsServer(), URL_USER_ADVERT, params.toString(), cb);
    }

    /**
     * 获取用户活跃.
     *
     * @param type     用户类别
     * @param id       二级用户id
     */
    @Override
    public <T extends GetActiveResultInfo> void getActive( String type, String bundleID, long id, CLCallback<T> callback) {
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("type", type);
            object.put("bundle_id",bundleID);
            object.put("id",id);
            String sig = signature(object.toString());
            object.put("sign", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getOperateServer(), URL_GET_ACTIVE, object.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key,value);
    }
}
