/*
 * Immutable PayloadDTO subtype wrapping a mutable list of room ID and position pairs.
 */
package com.brilavel.smartknorns.activity.account.model.dto

import java.util.ArrayList

data class PayloadRoomInfo(
    val roomInfo: ArrayList<RoomInfo>
):PayloadDTO(){
    data class RoomInfo(
        val roomId: String,
        val roomPos: String
    )
}
