/*
 * Wraps one roomDeviceId in a payload; the outer class isn't a data class.
 */
package com.ixnera.model.network.request

class GetDoorLockIdsRequest(val payload: Payload) : BaseRequest() {
    data class Payload(val roomDeviceId: Int)
}
