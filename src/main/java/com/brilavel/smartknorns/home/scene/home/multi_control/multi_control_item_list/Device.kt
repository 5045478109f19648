/*
 * Immutable, serializable record of one device's display data, including its name, room, icon
 * resource, status code, id and type.
 */
package com.brilavel.smartknorns.home.scene.home.multi_control.multi_control_item_list

import java.io.Serializable

data class Device (
    val deviceName: String,
    val deviceRoomName: String,
    val deviceIcon: Int,
    val deviceStatus: Int,
    val deviceId: String,
    val deviceType: Int
): Serializable
