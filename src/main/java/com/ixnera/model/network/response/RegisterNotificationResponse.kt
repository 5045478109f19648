/*
 * Extends BaseResponse with a nested Content that holds a single alias string.
 */
package com.ixnera.model.network.response

data class RegisterNotificationResponse(val content: Content) : BaseResponse() {
    data class Content(val alias: String)
}
