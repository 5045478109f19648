package com.brilavel.smartknorns.activity.config.interfaces.view;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;

/**
 * Screen shown while the device is being configured.
 */
public interface IConfigProcessingView {

    void skipToConfigFailActivity(IDeviceConfig device, String deviceMac);

    void showMacNotRegisterDialog(String mac);
}
