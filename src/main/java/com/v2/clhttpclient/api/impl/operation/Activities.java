/*
 * Requests campaign lists from the purchase server: one list per device and one H5 list for the
 * product. Both requests start from getCommonParams, which carries only a token; a non-empty token
 * set through setOperationParams replaces the one from mConfig. The device list is sent through
 * performWithEncryptText with no signature field. The H5 list adds accessKey and an MD5-based
 * signature before requestAsync.
 */
package com.v2.clhttpclient.api.impl.operation;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.protocol.operation.IActivities;

import org.json.JSONException;
import org.json.JSONObject;

public class Activities extends BaseRequestWrapper implements IActivities {

    private static final String URL_DEVICE_ACTIVITY_LIST = "/lecam/service/device/activityList";
    private static final String URL_H5_ACTIVITY_LIST = "/lecam/sigV2/andmu/h5ActivityList";

    public Activities(IDns dns, BaseConfiguration config) {
        mDns = dns;
        mConfig = config;
    }

    /**
     * Returns an empty object when config is null. Otherwise the token comes from mConfig, or from
     * mOperationConfig when that holds a non-empty one.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject jsonObject = new JSONObject();
        if (config != null) {
            try {
                jsonObject.put("token", mConfig.getValue("token"));

                if (mOperationConfig != null) {
                    String token = (String) mOperationConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        jsonObject.put("token", token);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 获取单个设备的活动列表.
     */
    @Override
    public <T extends GetActivityListResult> void getDeviceActivityList(String deviceId, CLCallback<T> cb) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        performWithEncryptText(mDns.getPurchaseServer(), URL_DEVICE_ACTIVITY_LIST, params.toString(), cb);
    }

    @Override
    public <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> cb) {
        JSONObject params = getCommonParams(mConfig);
        try {
            // The signature is computed last, over the token and accessKey, so it covers both but
            // not itself.
            params.put("accessKey", mConfig.getValue("product_key"));
            params.put("signature", signatureWithMD5(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getPurchaseServer(), URL_H5_ACTIVITY_LIST, params.toString(), cb);
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key,value);
    }

    /**
     * Creates mOperationConfig lazily under the lock and always returns true. Of the values stored
     * here, getCommonParams reads only the token.
     */
    @Override
    public boolean setOperationParams(String key, String value) {
        synchronized (this){
            if(mOperationConfig == null){
                mOperationConfig = new BaseConfiguration();
            }
            mOperationConfig.setString(key,value);
        }
        return true;
    }
}
