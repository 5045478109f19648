/*
 * Pairs the shared header with a nested payload holding a room id and device position.
 */
package com.brilavel.smartknorns.biz.bean

data class RequestRemoveRoomBean(val header: RequestBodyHeader, val payload: Payload) {
    data class Payload(val roomId: String, val devicePos: String)
}
