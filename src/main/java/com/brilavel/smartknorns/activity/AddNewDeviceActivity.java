package com.brilavel.smartknorns.activity;

import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity;

/**
 * The add-device entry of the device list: the device type choice of AddNewDevicesActivity.
 */
public class AddNewDeviceActivity extends AddNewDevicesActivity {
}
