package com.brilavel.smartknorns.activity.kit;

import com.brilavel.smartknorns.activity.DeviceDetailActivity;

/**
 * USB port screen of the kit, opened from FoxconnMainActivity with the kit's "mac". The plug
 * detail screen already switches a device's USB port by its mac and shows its charge protect
 * (device_protect, which ProtectService redraws), so this screen is that one under the name the
 * kit opens.
 */
public class FoxUSBMainActivity extends DeviceDetailActivity {
}
