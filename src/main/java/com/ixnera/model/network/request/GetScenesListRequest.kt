/*
 * Carries a single integer id inside a nested payload object.
 */
package com.ixnera.model.network.request

data class GetScenesListRequest(
    val payload: Payload
) : BaseRequest() {
    data class Payload(
        val id: Int
    )
}
