/*
 * Models a device-check reply whose payload nests data, then request, then an optional response.
 */
package com.ixnera.model.network.response

/**
 * Data-class equality and copy use only data, not the inherited status fields.
 */
data class CheckDeviceCallback(val data : Content):BaseResponse() {

    data class Content(
            val request: Request
    )

    /**
     * Response is nullable, so callers must handle a request that has none.
     */
    data class Request(
            val response: Response?
    )

    data class Response(
            val messageId: String,
            val respondTime: Long,
            val result: String,
            val respondTimeFormat: String
    )
}
