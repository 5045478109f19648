/*
 * Describes the 10A ZigBee plug through fixed IZigBeeDeviceStatic answers and adds two lookups of
 * its stored shortcut state. The interface methods return constants: a detail screen shared with
 * the 16A plug, switch command 46, an on/off operation string, category 6 and type 222.
 * getPlugIsOpen and getSwitchIsEnable each fetch the device's shortcut record from ShortcutDao by
 * device id and test one string field, returning false when no record is found.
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

class XBPlug10A : IZigBeeDeviceStatic {

    override fun getDeviceDetailActivity(): Class<*> {
        return ZigbeeControlXBPlugActivity::class.java
    }

    override fun getSwitchCmdId(): Int {
        return 46
    }

    /**
     * Maps the status to command text: isOn() true gives "on" and false gives "off". The
     * position-taking overload returns null, so only this one yields a command.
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
     * Empty default switch status, whereas XBPlug16A returns "closed" here.
     */
    override fun getDefaultSwitchStatus(): String {
        return ""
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
     * Type 222 is the only value that sets this class apart from XBPlug16A, which shares the
     * command id and category.
     */
    override fun getDeviceType(): Int {
        return 222
    }

    override fun getCategory(): Long {
        return 6L
    }

    override fun getAddNewDeviceDefaultTitle(): Int {
        return R.string.zigbee_xb_plug_default_name_10
    }

    override fun getAddNewDeviceDefaultSubTitle(): Int {
        return R.string.zigbee_title
    }

    override fun getHomeShortCutIcon(): Int {
        return R.mipmap.img_zigbee_smartplug_10a_m
    }

    override fun getShortcutStyle(): IShortcutStyle {
        return ShortcutSwitchNormalStyle()
    }

    override fun isDivided(): Boolean {
        return false
    }

    /**
     * True only when the stored isOn value equals "open"; a missing record makes the ?. chain
     * yield null, which is not "open", so the result is false.
     */
    fun getPlugIsOpen(context: Context?, deviceId: String) : Boolean {
        val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(context, deviceId)
        return shortCutModel?.getIsOn() == "open"
    }

    /**
     * Looks for the substring ",1" anywhere in statusInfo: "0,1" gives true and "1,0" gives false.
     * A missing record or a null statusInfo falls through the elvis to false.
     */
    fun getSwitchIsEnable(context: Context?, deviceId: String) : Boolean {
        val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(context, deviceId)
        return shortCutModel?.statusInfo?.contains(",1") ?: false
    }
}
