package com.brilavel.smartknorns.activity.config.interfaces.view;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;

/**
 * Screen where the WiFi network for the device is chosen; the presenter sends it on to the next step.
 */
public interface IConfigChooseWiFiView {

    void skip2ConfigNoWiFiActivity(IDeviceConfig config);

    void skip2ConfigSwitch2APActivity();

    void skip2ConfigProcessingActivity();

    void skip2ScanQRActivity();
}
