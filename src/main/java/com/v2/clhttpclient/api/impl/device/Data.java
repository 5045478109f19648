/*
 * Sends cloud image and highlight requests. Each method starts from getCommonParams, adds its own
 * fields, signs the JSON text built so far into sig, and posts it with requestAsync.
 * setDeviceParams stores values in a configuration kept per instance, and getCommonParams lets a
 * token stored there replace the global one.
 */
package com.v2.clhttpclient.api.impl.device;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.HighlightsGenerateResult;
import com.v2.clhttpclient.api.model.TimelineShareFileResult;
import com.v2.clhttpclient.api.protocol.device.IData;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Data extends BaseRequestWrapper implements IData {

    private static final String TAG = "Data";

    /**
     * These paths are relative to the server; three methods take the server as an argument, while
     * generateHighlights uses the DNS cloud server.
     */
    private final String URL_CLOUD_SHARE_FILE = "/lecam/v1/share/file";
    private final String URL_CLOUD_HIGHLIGHT_GENERATE = "/core/v2/highlights/generate";
    private final String URL_CLOUD_RENAME_IMAGE = "/core/v1/image/rename";
    private final String URL_CLOUD_DELETE_IMAGE = "/core/v1/image/delete";

    public Data(IDns dns, BaseConfiguration conf) {
        mDns = dns;
        mConfig = conf;
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public boolean setDeviceParams(String key, String value) {
        // Locks this instance while the device configuration is created on first use and written;
        // it returns true for any key or value.
        synchronized (this) {
            if (mDeviceConfig == null) {
                mDeviceConfig = new BaseConfiguration();
            }
            mDeviceConfig.setString(key, value);
            return true;
        }
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration conf) {
        JSONObject jobj = new JSONObject();
        // A null configuration gives an empty object, so the request carries only its own fields
        // and sig.
        if (conf == null) {
            return jobj;
        }
        try {
            jobj.put("client_id", conf.getValue("product_key"));
            jobj.put("token", conf.getValue("token"));
            // A device-specific token overrides the global one
            if (mDeviceConfig != null) {
                // An empty or null device token keeps the global one: global "A" with device token
                // "B" sends "B", and with device token "" it sends "A". This single token goes
                // with every device id this instance sends.
                String token = (String) mDeviceConfig.getValue("token");
                if (!TextUtils.isEmpty(token)) {
                    jobj.put("token", token);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getCommonParams error", e);
        }
        return jobj;
    }

    @Override
    public <T extends CloudRequestResult> void renameImage(String fileId,
            String deviceId, String name, String server,
            CLCallback<T> callback) {
        JSONObject jobj = getCommonParams(mConfig);
        try {
            jobj.put("file_id", fileId);
            jobj.put("device_id", deviceId);
            jobj.put("name", name);
            // sig covers the text as it stands before sig is added, so every field the server
            // checks must be put before this line.
            jobj.put("sig", signature(jobj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "vipSet error", e);
        }
        // The result comes through the callback; if a put above failed, the partly built body is
        // still sent.
        requestAsync(server, URL_CLOUD_RENAME_IMAGE, jobj.toString(), callback);
    }

    @Override
    public <T extends CloudRequestResult> void deleteImage(String fileId,
            String deviceId, String server,
            CLCallback<T> callback) {
        JSONObject jobj = getCommonParams(mConfig);
        try {
            jobj.put("file_id", fileId);
            jobj.put("device_id", deviceId);
            jobj.put("sig", signature(jobj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "deleteImage error", e);
        }
        requestAsync(server, URL_CLOUD_DELETE_IMAGE, jobj.toString(), callback);
    }

    @Override
    public <T extends TimelineShareFileResult> void shareFile(String email,
            String fileId, String passcode, String server, String validation,
            CLCallback<T> callback) {
        JSONObject jobj = getCommonParams(mConfig);
        try {
            jobj.put("file_id", fileId);

            // Each optional field is sent only when non-empty, and because it is put before sig it
            // is part of the signed text.
            if (!TextUtils.isEmpty(passcode)) {
                jobj.put("passcode", passcode);
            }
            if (!TextUtils.isEmpty(email)) {
                jobj.put("email", email);
            }
            if (!TextUtils.isEmpty(validation)) {
                jobj.put("validation", validation);
            }

            jobj.put("sig", signature(jobj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "shareFile error", e);
        }
        requestAsync(server, URL_CLOUD_SHARE_FILE, jobj.toString(), callback);
    }

    public <T extends HighlightsGenerateResult> void generateHighlights(
            String deviceId, int channelId, CLCallback<T> callback) {
        JSONObject jobj = getCommonParams(mConfig);
        try {
            jobj.put("device_id", deviceId);
            // channel_id goes out as a JSON number, not as a string.
            jobj.put("channel_id", channelId);
            jobj.put("sig", signature(jobj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "generateHighlights error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_HIGHLIGHT_GENERATE, jobj.toString(),
                callback);
    }
}
