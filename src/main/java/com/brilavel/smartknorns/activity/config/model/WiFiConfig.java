/*
 * Runs Wi-Fi provisioning that is not in AP mode, handing the SSID and key to
 * SmartKUtil.startProvision with the server type from ConfigCoreParams. setConfigParams must be
 * called before startConfig, which otherwise returns without starting, and clear drops those
 * parameters again. The success callback decodes the reply, remembers the device MAC for
 * getDeviceMac, saves the key and the device locally, then posts a sticky success ConfigEvent; the
 * fail callback stops provisioning.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.content.Context;
import android.os.Handler;

import com.norvoro.smartklib.IProvisionCallback;
import com.norvoro.smartklib.SmartKUtil;
import com.brilavel.smartknorns.activity.config.interfaces.IConfigMethod;
import com.brilavel.smartknorns.activity.config.utils.StringUtils;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.event.ConfigEvent;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class WiFiConfig implements IConfigMethod {

    private final static String TAG = "WiFiConfig";

    /**
     * ssid and key are set by the caller before startConfig and passed unchanged to provisioning;
     * on success the key is also stored under the SSID.
     */
    private String ssid;
    private String key;
    /**
     * Set only by the success callback; null until then.
     */
    private String deviceMac;

    private ConfigCoreParams configCoreParams;

    @Override
    public boolean isAPMode() {
        return false;
    }

    @Override
    public String getMethodName(Context context) {
        return context.getResources().getString(R.string.config_wifi);
    }

    @Override
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String getSsid() {
        return ssid;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void startConfig(final Context context, Handler handler) {
        if (configCoreParams == null) {
            return;
        }
        Log.INSTANCE.configDLog(TAG, "start getDeviceMac: ssid = " + ssid + " serveType = " + configCoreParams.getConnServerType());
        SmartKUtil.getInstance().startProvision(ssid, key, "mini", configCoreParams.getConnServerType(), context, new IProvisionCallback() {
            @Override
            public void success(String s) {
                try {
                    // The raw reply goes through StringUtils.string2Json before parsing; any
                    // failure from here on is caught below, logged, and no event is posted.
                    String decodeStr = StringUtils.string2Json(s);
                    Log.INSTANCE.configDLog(TAG, "config success");
                    JSONObject jsonObject = new JSONObject(decodeStr);
                    // deviceMac is assigned before the other fields are read, so if a later field
                    // is missing or type is not a number, getDeviceMac still returns this MAC
                    // although the device was not saved.
                    deviceMac = jsonObject.getString("mac");
                    int type = Integer.parseInt(jsonObject.getString("type"));
                    String encryptType = jsonObject.getString("devEncryptType");
                    String password = jsonObject.getString("devpassword");
                    String status = jsonObject.getString("status");
                    String ip = jsonObject.getString("ip");
                    String port = jsonObject.getString("port");
                    // Keeps the Wi-Fi key under the SSID in the "configpwd" store.
                    LocalInfoUtil.saveValue(context, "configpwd", ssid, key);
                    DeviceSupport.saveDevice(context, deviceMac, type, encryptType, password, status, ip, port, ssid);
                    // Sticky, so a subscriber that registers after this post still receives the
                    // success event with the MAC.
                    EventBus.getDefault().postSticky(new ConfigEvent("success", deviceMac));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.INSTANCE.configELog(TAG, "config failed Exception= " + e.getMessage());
                }
            }

            @Override
            public void fail(String s) {
                Log.INSTANCE.configELog(TAG, "config failed = " + s);
                // A failure stops provisioning through stopConfig with the same context.
                stopConfig(context);
            }
        });
    }

    @Override
    public void stopConfig(Context context) {
        // Without a context nothing is stopped.
        if (context == null) {
            return;
        }
        Log.INSTANCE.configDLog(TAG, "stopConfig");
        // Both callbacks are empty, so the outcome of stopping is ignored.
        SmartKUtil.getInstance().stopProvision(context, new IProvisionCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }
        });
    }


    @Override
    public void setConfigParams(ConfigCoreParams configCoreParams) {
        this.configCoreParams = configCoreParams;
    }

    @Override
    public void clear() {
        Log.INSTANCE.configDLog(TAG, "release");
        // After this, startConfig returns at once until setConfigParams is called again; ssid, key
        // and deviceMac are kept.
        this.configCoreParams = null;
    }

    @Override
    public String getDeviceMac() {
        return this.deviceMac;
    }
}
