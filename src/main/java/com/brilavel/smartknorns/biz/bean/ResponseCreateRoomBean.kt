/*
 * Adds nested content holding a single timestamp string to a state code and message.
 */
package com.brilavel.smartknorns.biz.bean

data class ResponseCreateRoomBean(val stateCode: String, val message: String, val content: Content) {
    data class Content(val timestamp: String)

}
