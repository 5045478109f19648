/*
 * Supplies the switch-to-AP screen with the target SSID, the device's AP SSID and the phone's
 * current SSID, so the view can compare them. The view's initView is called from the constructor,
 * so the view must be ready when the presenter is built.
 */
package com.brilavel.smartknorns.activity.config.presenter;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigSwitch2APView;
import com.brilavel.smartknorns.commonutil.WiFiUtil;

public class ConfigSwitch2APPresenter {

    private WiFiUtil wiFiUtil;

    private IDeviceConfig iDeviceConfig;
    private IConfigSwitch2APView view;

    public ConfigSwitch2APPresenter(Context context, IConfigSwitch2APView view, IDeviceConfig iDeviceConfig) {
        this.view = view;
        this.iDeviceConfig = iDeviceConfig;
        wiFiUtil = new WiFiUtil(context);
        view.initView(iDeviceConfig.getAPConfigSSIDDescription(), iDeviceConfig.getAPConfigSSIDImage());
    }

    public String getConfigSSID() {
        return iDeviceConfig.getConfigSSID();
    }

    public String getCurrentSSID() {
        // Refreshes the Wi-Fi state before reading, so the result reflects a network the user has
        // just switched to.
        wiFiUtil.updateWifi();
        String cSSID = wiFiUtil.getCurrentSsid();
        return cSSID;
    }

    public String getAP() {
        return iDeviceConfig.getAPConfigSSID();
    }
}
