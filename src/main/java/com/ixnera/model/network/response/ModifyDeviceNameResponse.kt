/*
 * Extends BaseResponse with a nested Content that holds a single md5 string.
 */
package com.ixnera.model.network.response

data class ModifyDeviceNameResponse(val content: Content) : BaseResponse() {
    data class Content(val md5: String)
}
