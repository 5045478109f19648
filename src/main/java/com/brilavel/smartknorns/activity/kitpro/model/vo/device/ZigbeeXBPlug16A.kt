/*
 * Describes the 16A XB Zigbee plug for the device UI: a localized default name, a list image, a
 * DeviceTypeModel shortcut type id and its node-type string, with firmware update reported as
 * offered; it differs from the 10A class only in these values.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device

import android.content.Context

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice
import com.brilavel.smartknorns.database.model.DeviceTypeModel
import com.valvato.smartplugcronus.R

class ZigbeeXBPlug16A(deviceMac: String, longAddr: String) : ZigBeeDevice(deviceMac, longAddr) {
    override fun getDefaultName(context: Context?): String {
        // A null context gives an empty name instead of a resource lookup.
        if(context==null){
            return ""
        }
        return context.getString(R.string.zigbee_xb_plug_default_name_16)
    }

    override fun getDeviceImage200X200(): Int {
        return 0
    }

    override fun getDeviceListImage(): Int {
        return R.mipmap.img_zigbee_smartplug_16a_s
    }

    override fun getDeviceShortcutTypeId(): Int {
        return DeviceTypeModel.SHORTCUT_ZIGBEE_PLUG_XB_16A
    }

    override fun getNodeType(): String {
        return "plugxb16_zigbee"
    }

    override fun isUpdateFirmware(): Boolean {
        return true
    }

}
