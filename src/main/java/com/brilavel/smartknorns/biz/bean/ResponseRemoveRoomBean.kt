/*
 * Has the same shape as the create-room response: state code, message and timestamp content.
 */
package com.brilavel.smartknorns.biz.bean

data class ResponseRemoveRoomBean(val stateCode:String, val message:String, val content:Content) {
    data class Content(val timestamp: String)

}
