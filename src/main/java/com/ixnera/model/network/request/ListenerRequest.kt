/*
 * Payload holds a mutable list of device MAC strings, kept by reference.
 */
package com.ixnera.model.network.request

data class ListenerRequest(
    val payload: Payload
) : BaseRequest() {
    data class Payload(val deviceMacs: MutableList<String>)
}
