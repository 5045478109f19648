/*
 * Wraps an upload reply whose content holds a mutable list of image strings.
 */
package com.ixnera.model.network.response

data class UploadImageResponse(val content: Content) : BaseResponse(){
    data class Content(var imgList : ArrayList<String>)
}
