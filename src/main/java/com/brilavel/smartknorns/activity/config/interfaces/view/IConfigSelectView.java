package com.brilavel.smartknorns.activity.config.interfaces.view;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;

/**
 * Screen where the user picks AP mode or smart (WiFi) config.
 */
public interface IConfigSelectView {

    void skipToConfigNoWiFiActivity(IDeviceConfig device);

    void skipToConfigChooseWiFiActivity(IDeviceConfig device);
}
