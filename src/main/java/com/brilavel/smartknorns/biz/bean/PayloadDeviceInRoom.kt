/*
 * Pairs one room with an array of device entries as a PayloadDTO. Equality is overridden because a
 * data class alone would compare the array by reference.
 */
package com.brilavel.smartknorns.biz.bean

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO

data class PayloadDeviceInRoom(val room: RoomInfo, val deviceInfo: Array<DeviceInfo>): PayloadDTO() {

    // Arrays are compared and hashed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PayloadDeviceInRoom

        if (room != other.room) return false
        // contentEquals compares the arrays element by element, using DeviceInfo's data-class
        // equals, so order matters.
        if (!deviceInfo.contentEquals(other.deviceInfo)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both parts the way equals compares them, so equal objects hash alike; the 31
        // factor keeps the two contributions from simply summing.
        return room.hashCode() * 31 + deviceInfo.contentHashCode()
    }

    data class RoomInfo(val roomId: String, val roomName: String)

    data class DeviceInfo(val deviceMac: String, val devicePos: String, val roomId: String, val allDevicePos: String)
}
