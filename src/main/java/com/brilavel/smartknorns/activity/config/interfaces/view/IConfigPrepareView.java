package com.brilavel.smartknorns.activity.config.interfaces.view;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;

/**
 * Screen that asks the user to get the device's indicator ready before configuring.
 */
public interface IConfigPrepareView {

    void skipToConfigNoWiFiActivity(IDeviceConfig device);

    void skipToConfigChooseWiFiActivity(IDeviceConfig device);
}
