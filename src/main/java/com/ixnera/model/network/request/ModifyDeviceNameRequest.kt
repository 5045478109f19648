/*
 * Nests devicename in a Device object beside an integer id, all within the payload.
 */
package com.ixnera.model.network.request

data class ModifyDeviceNameRequest(
    val payload: Payload
) : BaseRequest() {
    data class Payload(
        val id: Int,
        val device: Device
    ) {
        data class Device(
            val devicename: String
        )
    }
}
