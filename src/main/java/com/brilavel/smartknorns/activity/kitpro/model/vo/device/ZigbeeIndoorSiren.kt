/*
 * Describes a Zigbee indoor siren for the device UI: a localized default name, a 200x200 image and
 * a list image from resources, a shortcut type id from DeviceTypeModel and its node-type string,
 * while firmware update is reported as not offered.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device

import android.content.Context

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice
import com.brilavel.smartknorns.database.model.DeviceTypeModel
import com.valvato.smartplugcronus.R

class ZigbeeIndoorSiren(deviceMac: String, longAddr: String) : ZigBeeDevice(deviceMac, longAddr) {

    override fun getDefaultName(context: Context?): String {
        // A null context gives an empty name instead of a resource lookup.
        if(context==null){
            return ""
        }
        return context.resources.getString(R.string.zigbee_node_default_title_indoor_siren)
    }

    override fun getDeviceImage200X200(): Int {
        return R.mipmap.img_zigbee_indoorsiren_xl
    }

    override fun getDeviceListImage(): Int {
        return R.mipmap.ic_unassigneddevice_indoorsiren
    }

    override fun getDeviceShortcutTypeId(): Int {
        return DeviceTypeModel.SHORTCUT_ZIGBEE_INDOOR_SIREN
    }

    override fun getNodeType(): String {
        return "indoorsiren_zigbee"
    }

    override fun isUpdateFirmware(): Boolean {
        return false
    }
}
