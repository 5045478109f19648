/*
 * Payload has no fields, and as a plain class it compares by identity.
 */
package com.ixnera.model.network.request

data class HomeRequest(
    val payload: Payload
) : BaseRequest() {
    class Payload
}
