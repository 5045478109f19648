/*
 * Pairs the shared header with a nested payload holding a room's name, id and position.
 */
package com.brilavel.smartknorns.biz.bean

data class RequestCreateRoomBean(val header: RequestBodyHeader, val payload: Payload) {
    data class Payload(val roomName: String, val roomId: String, val roomPos: String)
}
