/*
 * Describes a ZigBee motion sensor by supplying the rtZigbee shortcut type, the
 * zigbee_title_motion_sensor default name, its list and 200x200 images, and the "rt_zigbee" node
 * type. It reports that it takes no firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class MotionSensor extends ZigBeeDevice {
    public MotionSensor(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.Shortcut_rtZigbee;
    }

    /**
     * The name is read from resources on each call, so it follows the app's current language.
     */
    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.zigbee_title_motion_sensor);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.ic_item_motion_sensor;
    }

    @Override
    public int getDeviceImage200X200() {
        return R.drawable.ic_version_motion_sensor;
    }

    @Override
    public String getNodeType() {
        return "rt_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return false;
    }
}
