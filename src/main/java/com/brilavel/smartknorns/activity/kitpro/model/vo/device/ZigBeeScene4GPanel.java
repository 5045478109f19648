/*
 * Supplies the constant properties of one ZigBeeDevice kind: node type string, DeviceTypeModel
 * shortcut ID, a localized default name shared with the 3-gang scene panel, the list icon, and a
 * firmware-update flag of true.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class ZigBeeScene4GPanel extends ZigBeeDevice{
    public ZigBeeScene4GPanel(String nodeType, String nodeName) {
        super(nodeType,nodeName);
    }

    @Override
    public String getNodeType() {
        // Returned as is, whatever nodeType the constructor received.
        return "scenepanel4g_zigbee";
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_4G_PANEL;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.device_default_name_scene_panel);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.scene_ic_item_bulb;
    }

    @Override
    public int getDeviceImage200X200() {
        // 0 is not a valid Android resource ID.
        return 0;
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
