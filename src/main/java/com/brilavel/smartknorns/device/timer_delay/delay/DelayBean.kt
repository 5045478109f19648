/*
 * Holds one delay record and turns it into '#'-separated text. toCMD wraps the fields in a device
 * command whose prefix and suffix depend on whether the device is a ZigBee shortcut. toString
 * gives the plain delay text, which the presenter stores back into the device's delay field.
 * equals and hashCode both compare all eight fields.
 */
package com.brilavel.smartknorns.device.timer_delay.delay

import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO

data class DelayBean(
        var delayId: String,
        var delayEnable: Boolean,
        var delayOpenTime: String,
        var delayOpenEnable: Boolean,
        var delayCloseTime: String,
        var delayCloseEnable: Boolean,
        var delayRelay: String,
        var delayCreateTime: String



) {
    // ZigBee: operate#nodeType#longAddress#alarm#...#set%zigbee, otherwise alarm#...#set#relay%timer
    fun toCMD(deviceInfo: DeviceShortCutVO, type: Int): String {
        // Each boolean is written as 'y' or 'n'. Relay and create time are joined by ',' rather
        // than '#'. For a non-ZigBee device with id "1", enabled, open "10" on, close "20" off,
        // relay "1" and create time "t", the result is "alarm#1#y#10#y#20#n#1,t#set#relay%timer".
        val buffer = StringBuffer()
        // Only ZigBee shortcuts get the operate prefix, built from the node type and the long
        // address.
        if (deviceInfo is ZigBeeDeviceShortCutVO) {
            val zigBeeDevice = deviceInfo.zigBeeDevice
            buffer.append("operate#" + zigBeeDevice.nodeType + "#")
            buffer.append(deviceInfo.longAddress)
            buffer.append("#")
        }
        buffer.append("alarm#")
        buffer.append(delayId + "#")
        buffer.append((if (delayEnable) 'y' else 'n').toString() + "#")
        buffer.append(delayOpenTime + "#")
        buffer.append((if (delayOpenEnable) 'y' else 'n').toString() + "#")
        buffer.append(delayCloseTime + "#")
        buffer.append((if (delayCloseEnable) 'y' else 'n').toString() + "#")
        buffer.append(delayRelay + ",")
        buffer.append(delayCreateTime + "#")
        buffer.append("set")

        // The same instance check picks the ending. ZigBee commands end with "%zigbee", and all
        // others end with "#relay%timer".
        if (deviceInfo is ZigBeeDeviceShortCutVO) {
            buffer.append("%zigbee")
        } else {
            buffer.append("#relay%timer")
        }
        return buffer.toString()

    }

    /**
     * Gives the same fields as toCMD, without "alarm#" or "set", and always ends with "#relay"
     * whatever the device type. The example bean gives "1#y#10#y#20#n#1,t#relay". The presenter
     * writes this text into deviceInfo.delay.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(delayId + "#")
        sb.append((if (delayEnable) 'y' else 'n').toString() + "#")
        sb.append(delayOpenTime + "#")
        sb.append((if (delayOpenEnable) 'y' else 'n').toString() + "#")
        sb.append(delayCloseTime + "#")
        sb.append((if (delayCloseEnable) 'y' else 'n').toString() + "#")
        sb.append(delayRelay)
        sb.append(",")
        sb.append(delayCreateTime)
        sb.append("#relay")
        return sb.toString()
    }

    /**
     * 重写判断当前两个类相等的条件
     */
    override fun equals(other: Any?): Boolean {
        //判断两者的地址以及内容是否相等
        return if (this === other) {
            true
        } else {
            if (other is DelayBean) {
                val that = other
                (this.delayId == that.delayId
                        && this.delayEnable == that.delayEnable
                        && this.delayOpenTime == that.delayOpenTime
                        && this.delayOpenEnable == that.delayOpenEnable
                        && this.delayCloseTime == that.delayCloseTime
                        && this.delayCloseEnable == that.delayCloseEnable
                        && this.delayRelay == that.delayRelay
                        && this.delayCreateTime == that.delayCreateTime)
            } else {
                false
            }
        }
    }

    /**
     * Folds the same eight fields that equals compares with the usual 31 multiplier, mapping
     * booleans to 1 or 0. Beans that are equal therefore hash alike.
     */
    override fun hashCode(): Int {
        var result = delayId.hashCode()
        result = 31 * result + (if (delayEnable) 1 else 0)
        result = 31 * result + delayOpenTime.hashCode()
        result = 31 * result + (if (delayOpenEnable) 1 else 0)
        result = 31 * result + delayCloseTime.hashCode()
        result = 31 * result + (if (delayCloseEnable) 1 else 0)
        result = 31 * result + delayRelay.hashCode()
        result = 31 * result + delayCreateTime.hashCode()
        return result
    }
}
