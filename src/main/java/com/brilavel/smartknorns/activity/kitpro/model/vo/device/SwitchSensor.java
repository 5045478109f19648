/*
 * Describes a ZigBee switch sensor by supplying the switchZigbee shortcut type, the
 * zigbee_title_switch default name, its list and 200x200 images, and the "switch_zigbee" node
 * type. It reports that it takes no firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class SwitchSensor extends ZigBeeDevice {
    public SwitchSensor(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.Shortcut_switchZigbee;
    }

    /**
     * The name is read from resources on each call, so it follows the app's current language.
     */
    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.zigbee_title_switch);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.ic_item_switch;
    }

    @Override
    public int getDeviceImage200X200() {
        return R.drawable.ic_version_switch_sensor;
    }

    @Override
    public String getNodeType() {
        return "switch_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return false;
    }
}
