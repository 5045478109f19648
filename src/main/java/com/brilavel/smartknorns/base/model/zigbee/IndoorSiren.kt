/*
 * Describes the indoor siren ZigBee device with fixed answers to the IZigBeeDeviceStatic queries:
 * its shortcut icon and red alarm style, its detail screen, its type and category codes, and its
 * add-device title. Every switch-related query answers with null, 0 or an empty string, so this
 * device supplies no switch command, button images, configuration or learn tool. No state is kept,
 * so every call and every instance give the same result.
 */
package com.brilavel.smartknorns.base.model.zigbee

import android.content.Context

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool
import com.brilavel.smartknorns.device.node_zigbee.indoor_siren.ZigbeeControlIndoorSirenActivity
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle
import com.brilavel.smartknorns.home.interefaces.SwitchStatus
import com.brilavel.smartknorns.home.model.style.ShortcutAlarmRedStyle
import com.valvato.smartplugcronus.R

class IndoorSiren : IZigBeeDeviceStatic {
    override fun getHomeShortCutIcon(): Int {
        return R.mipmap.img_zigbee_indoorsiren_m
    }

    override fun getShortcutStyle(): IShortcutStyle {
        return ShortcutAlarmRedStyle()
    }

    override fun getDeviceDetailActivity(): Class<*> {
        return ZigbeeControlIndoorSirenActivity::class.java
    }

    /**
     * This 0 and the null from both getSwitchOperation overloads mean that no switch command is
     * defined for this device.
     */
    override fun getSwitchCmdId(): Int {
        return 0
    }

    override fun getSwitchOperation(switchStatus: SwitchStatus?, position: Int): String? {
        return null
    }

    /**
     * 0 is Android's null resource id, so neither a close nor an open button image is named.
     */
    override fun getCloseButtonImgRes(): Int {
        return 0
    }

    override fun getIDeviceConfig(): IDeviceConfig? {
        return null
    }

    override fun getOpenButtonImgRes(): Int {
        return 0
    }

    override fun getDefaultStatusInfo(): String {
        return ""
    }

    override fun getDefaultSwitchStatus(): String {
        return ""
    }

    override fun getRemoteControlLearnTool(): RemoteControlLearnTool? {
        return null
    }

    override fun getSwitchOperation(switchStatus: SwitchStatus?): String? {
        return null
    }

    override fun isDivided(): Boolean {
        return false
    }

    override fun getDeviceEditViewStrategy(): IEditDeviceInfoStrategy? {
        return null
    }

    /**
     * Fixed type code 221; the plug classes beside it use 222 and 223, so each class keeps a
     * distinct value.
     */
    override fun getDeviceType(): Int {
        return 221
    }

    override fun getCategory(): Long {
        return 4L
    }

    override fun getAddNewDeviceDefaultTitle(): Int {
        return R.string.zigbee_node_default_title_indoor_siren
    }

    /**
     * No subtitle resource is given, unlike the plugs, which return R.string.zigbee_title.
     */
    override fun getAddNewDeviceDefaultSubTitle(): Int {
        return 0
    }

    /**
     * Without a Context no resources can be read, so an empty string is returned; otherwise it
     * returns the category-4 string, which matches getCategory.
     */
    override fun getCategoryTitle(context: Context?): String {
        if (context == null) return ""
        return context.resources.getString(R.string.device_default_category_4)
    }
}
