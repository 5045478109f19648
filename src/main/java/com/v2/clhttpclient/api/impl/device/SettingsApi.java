/*
 * Builds request bodies for reading a device's current settings, rebooting a device and saving one
 * setting path, and passes each to the inherited performWithEncryptText on the purchase server
 * host. Instances come only from createRequest, which stores the DNS source and configuration.
 * Every request starts from getCommonParams, whose token a configuration given through
 * setSettingConfig can override with a non-empty token. Each body is logged with its token
 * removed.
 */
package com.v2.clhttpclient.api.impl.device;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetCurrentSettingResult;
import com.v2.clhttpclient.api.protocol.device.ISettingsApi;
import com.v2.clsdk.common.CLLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置API列表在该对象中
 *
 */
public class SettingsApi extends BaseRequestWrapper implements ISettingsApi {
    private static final String TAG = "SettingsApi";
    private static final String URL_GET_CURRENTSETTING = "/lecam/service/profile/app/getCurrentSetting";
    private static final String URL_REBOOT_DEVICE = "/lecam/service/profile/rebootDevice";
    private static final String URL_SAVE_SETTING_BY_PATHS = "/lecam/service/profile/saveSettingByPaths";
    private SettingsApi(IDns builder, BaseConfiguration configuration) {
        mDns = builder;
        mConfig = configuration;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance, and it is
     * returned as the interface type.
     */
    public static ISettingsApi createRequest(IDns builder, BaseConfiguration configuration) {
        ISettingsApi api = new SettingsApi(builder, configuration);
        return api;
    }

    @Override public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override public boolean setSettingConfig(BaseConfiguration settingConfig) {
        // Stores the configuration whose non-empty token overrides the default one in later
        // requests; it returns false even though the value was stored.
        this.mSettingConfig = settingConfig;
        return false;
    }

    /**
     * The argument is only tested for null; the token is read from mConfig and replaced by a
     * non-empty token from mSettingConfig.
     */
    @Override public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject jsonObject = new JSONObject();
        if (config != null) {
            try {
                /**
                 * 传递的参数:token
                 */
                jsonObject.put("token", mConfig.getValue("token"));
                if (mSettingConfig != null) {
                    String token = (String) mSettingConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        jsonObject.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error");
            }
        }
        return jsonObject;
    }

    /**
     * Copies through a string round-trip, so removing token for the log does not strip it from the
     * body that is actually sent.
     */
    private static String withoutToken(JSONObject json) throws JSONException {
        JSONObject copy = new JSONObject(json.toString());
        copy.remove("token");
        return copy.toString();
    }

    @Override public <T extends GetCurrentSettingResult> void getCurrentSetting(String deviceid, String did, int channelNo, CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            // Null ids become empty strings, so both keys are present, and type is sent as the
            // string "0", not as a number.
            jsonObject.put("deviceid", deviceid == null ? "" : deviceid);
            jsonObject.put("did", did == null ? "" : did);
            jsonObject.put("type", "0");
            // channelNo is sent only when it is 0 or more; a negative value leaves the field out.
            if (channelNo >= 0) {
                jsonObject.put("channelNo", channelNo);
            }
            // Logs the request body without the token.
            CLLog.d(TAG, String.format("getCurrentSetting: request is %s", withoutToken(jsonObject)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_CURRENTSETTING, jsonObject.toString(), callback);
    }

    /**
     * 重启设备
     */
    @Override public <T extends EsdRequestResult> void rebootDevice(String deviceid, CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("deviceid", deviceid);
            CLLog.d(TAG, String.format("rebootDevice: request is %s", withoutToken(jsonObject)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_REBOOT_DEVICE, jsonObject.toString(), callback);
    }

    @Override public <T extends EsdRequestResult> void saveSettingByPath(String deviceId, String did, int channelNo, String path, String element, CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            JSONArray paths = new JSONArray();

            // The body carries a one-element paths array holding this path and its element value,
            // so one call saves one setting.
            JSONObject item = new JSONObject();
            item.put("path", path);
            item.put("element", element);
            paths.put(item);

            jsonObject.put("deviceid", deviceId);
            // The did argument is sent under the key phoneid, not did.
            jsonObject.put("phoneid", did);
            jsonObject.put("savetype", 0);
            jsonObject.put("paths", paths);
            // The timestamp is the current time in milliseconds, sent as a string, so two calls
            // for the same setting produce different bodies.
            jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
            if (channelNo >= 0) {
                jsonObject.put("channelNo", channelNo);
            }
            CLLog.d(TAG, String.format("saveSettingByPath: request is %s", withoutToken(jsonObject)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_SAVE_SETTING_BY_PATHS, jsonObject.toString(), callback);
    }
}
