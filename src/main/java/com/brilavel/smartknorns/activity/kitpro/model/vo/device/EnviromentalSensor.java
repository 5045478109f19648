/*
 * Describes a ZigBee environmental sensor by supplying the tpZigbee shortcut type, the
 * zigbee_title_env_sensor default name, its list and 200x200 images, and the "tp_zigbee" node
 * type. It reports that it takes no firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class EnviromentalSensor extends ZigBeeDevice {
    public EnviromentalSensor(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.Shortcut_tpZigbee;
    }

    /**
     * The name is read from resources on each call, so it follows the app's current language.
     */
    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.zigbee_title_env_sensor);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.ic_item_env_sensor;
    }

    @Override
    public int getDeviceImage200X200() {
        return R.drawable.ic_version_enviromental_sensor;
    }

    @Override
    public String getNodeType() {
        return "tp_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return false;
    }
}
