/*
 * Pairs a device's id, name and type with a room id and name, each beside a Temp field.
 */
package com.brilavel.smartknorns.home.model.bean

data class RoomDeviceSelectBean(
    var roomId: String,     //房间id
    var roomIdTemp:String,
    var roomName: String,
    var roomNameTemp:String,
    var deviceName: String,
    var deviceType : Int,
    var deviceId:String
)
