package com.v2.clhttpclient.api.impl.device;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult;
import com.v2.clsdk.common.CLLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update request group of this service: it shares the service's DNS and configuration, and
 * takes its settings with the other groups.
 */
public class Update extends BaseRequestWrapper {

    private static final String TAG = "Update";

    private static final String URL_GET_DEVICES_UPDATE_INFO = "/lecam/service/device/getDevicesUpdateInfo";

    public Update(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
    }

    /**
     * Asks the service (the purchase server, as the other device calls) what each device runs and
     * whether a newer version of each service type (1 firmware, 2 app) waits for it; the answer is
     * read as a CheckDeviceUpdateResult.
     */
    public void getDevicesUpdateInfo(List<String> deviceIDs, List<Integer> channelIDs, final CLCallback<CheckDeviceUpdateResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", mConfig.getValue("token"));
            jsonObject.put("deviceids", new JSONArray(deviceIDs));
            jsonObject.put("serviceTypes", new JSONArray(channelIDs));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getDevicesUpdateInfo error");
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_DEVICES_UPDATE_INFO, jsonObject.toString(), CheckDeviceUpdateResult.class, callback);
    }
}
