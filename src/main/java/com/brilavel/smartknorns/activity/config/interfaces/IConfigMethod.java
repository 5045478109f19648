package com.brilavel.smartknorns.activity.config.interfaces;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.config.model.ConfigCoreParams;

/**
 * One way of putting a device on the WiFi network (smart config, AP mode, camera).
 */
public interface IConfigMethod {

    void setConfigParams(ConfigCoreParams params);

    void startConfig(Context context, Handler handler);

    void stopConfig(Context context);

    void setSsid(String ssid);

    String getSsid();

    void setKey(String key);

    String getKey();

    boolean isAPMode();

    String getDeviceMac();

    String getMethodName(Context context);

    void clear();
}
