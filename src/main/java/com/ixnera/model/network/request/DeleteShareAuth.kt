/*
 * Carries one integer share id inside a nested payload object.
 */
package com.ixnera.model.network.request

data class DeleteShareAuth(val payload: Payload) : BaseRequest() {
    data class Payload(val shareId: Int)
}
