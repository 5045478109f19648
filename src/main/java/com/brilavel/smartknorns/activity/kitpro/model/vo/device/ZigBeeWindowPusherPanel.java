/*
 * Fixes the properties of one ZigBeeDevice kind as constants: node type string, DeviceTypeModel
 * shortcut ID, a default name from string resources, the curtain list icon, and a firmware-update
 * flag of true.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class ZigBeeWindowPusherPanel extends ZigBeeDevice
{
    public ZigBeeWindowPusherPanel(String nodeType, String nodeName) {
        super(nodeType,nodeName);
    }

    @Override
    public String getNodeType() {
        // Constant, not the nodeType passed to the constructor.
        return "pushercurtain_zigbee";
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.SHORTCUT_ZIGBEE_WINDOW_PUSHER_PANEL;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.device_default_name_window_pusher);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.scene_ic_item_curtain;
    }

    @Override
    public int getDeviceImage200X200() {
        // 0 is not a valid Android resource ID, so no large image is given.
        return 0;
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
