/*
 * Models a device-control reply; data pairs a response with a messageId, which the response
 * repeats.
 */
package com.ixnera.model.network.response

data class DeviceControlResponse(
        val data: Data
):BaseResponse() {

    data class Data(
            val response: Response,
            val messageId: String
    )

    /**
     * Unlike CheckDeviceCallback's, this response is non-null.
     */
    data class Response(
            val messageId: String,
            val respondTime: Long,
            val result: String,
            val respondTimeFormat: String
    )
}
