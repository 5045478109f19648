/*
 * Gives one ZigBeeDevice kind its constant properties: node type string, DeviceTypeModel shortcut
 * ID, a localized default name, and a firmware-update flag of true. Unlike the panel kinds in this
 * package, it returns real mipmap images for both the list and the large view.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class ZigbeeDoorLock extends ZigBeeDevice{
    public ZigbeeDoorLock(String nodeType, String nodeName) {
        super(nodeType,nodeName);
    }

    @Override
    public String getNodeType() {
        // Constant; the constructor's nodeType only goes to ZigBeeDevice.
        return "doorlockym_zigbee";
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.SHORTCUT_ZIGBEE_DOOR_LOCK;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.device_default_name_zigbee_door_lock);
    }

    @Override
    public int getDeviceListImage() {
        return R.mipmap.img_zigbee_doorlock_s;
    }

    @Override
    public int getDeviceImage200X200() {
        return R.mipmap.img_doorlock_l;
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
