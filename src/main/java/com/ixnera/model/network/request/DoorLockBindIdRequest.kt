/*
 * Nests an id and remark in a payload; the outer class isn't a data class.
 */
package com.ixnera.model.network.request

class DoorLockBindIdRequest(val payload: Payload) : BaseRequest() {
    data class Payload(
        val id: Int,
        val remark: String
    )
}
