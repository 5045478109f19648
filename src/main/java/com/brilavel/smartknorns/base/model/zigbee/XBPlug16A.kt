/*
 * Describes the 16A ZigBee plug with the same structure as XBPlug10A: constant answers to
 * IZigBeeDeviceStatic plus two helpers that read its shortcut record. It shares that class's
 * detail screen, switch command 46 and category 6, and differs in type 223, its 16A title and
 * icon, and a "closed" default switch status. Both helpers look the record up through ShortcutDao
 * by device id, so they reflect whatever was last stored there and return false when nothing is.
 */
package com.brilavel.smartknorns.base.model.zigbee

import android.content.Context

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.device.node_zigbee.xb_plug.ZigbeeControlXBPlugActivity
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle
import com.brilavel.smartknorns.home.interefaces.SwitchStatus
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchNormalStyle
import com.valvato.smartplugcronus.R

class XBPlug16A : IZigBeeDeviceStatic {
    override fun getDeviceDetailActivity(): Class<*> {
        return ZigbeeControlXBPlugActivity::class.java
    }

    override fun getSwitchCmdId(): Int {
        return 46
    }

    /**
     * isOn() true gives "on" and false gives "off"; the overload that takes a position returns
     * null instead.
     */
    override fun getSwitchOperation(switchStatus: SwitchStatus): String? {
        return if (switchStatus.isOn()) "on" else "off"
    }

    override fun getSwitchOperation(switchStatus: SwitchStatus, position: Int): String? {
        return null
    }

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

    /**
     * The default is the literal "closed", while getPlugIsOpen treats only the stored value "open"
     * as on.
     */
    override fun getDefaultSwitchStatus(): String {
        return "closed"
    }

    override fun getRemoteControlLearnTool(): RemoteControlLearnTool? {
        return null
    }

    override fun getCategoryTitle(context: Context?): String {
        if (context == null) return ""
        return context.resources.getString(R.string.device_default_category_6)
    }

    override fun getDeviceEditViewStrategy(): IEditDeviceInfoStrategy? {
        return null
    }

    /**
     * Type 223 sets this plug apart from XBPlug10A's 222 and IndoorSiren's 221.
     */
    override fun getDeviceType(): Int {
        return 223
    }

    override fun getCategory(): Long {
        return 6L
    }

    override fun getAddNewDeviceDefaultTitle(): Int {
        return R.string.zigbee_xb_plug_default_name_16
    }

    override fun getAddNewDeviceDefaultSubTitle(): Int {
        return R.string.zigbee_title
    }

    override fun getHomeShortCutIcon(): Int {
        return R.mipmap.img_zigbee_smartplug_16a_m
    }

    override fun getShortcutStyle(): IShortcutStyle {
        return ShortcutSwitchNormalStyle()
    }

    override fun isDivided(): Boolean {
        return false
    }

    /**
     * Returns true only when the record's isOn value equals "open"; "closed" or no record at all
     * gives false.
     */
    fun getPlugIsOpen(context: Context?, deviceId: String) : Boolean {
        val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(context, deviceId)
        return shortCutModel?.getIsOn() == "open"
    }

    /**
     * Returns true when ",1" occurs anywhere in statusInfo, so "0,1" gives true and "1,0" gives
     * false; a null record or statusInfo ends at the elvis as false.
     */
    fun getSwitchIsEnable(context: Context?, deviceId: String) : Boolean {
        val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(context, deviceId)
        return shortCutModel?.statusInfo?.contains(",1") ?: false
    }
}
