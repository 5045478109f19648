/*
 * Bundles a user id, registration id, integer type and language into one payload.
 */
package com.ixnera.model.network.request

data class RegisterNotificationRequest(val payload: Payload) : BaseRequest() {
    data class Payload(val userId: String, val regId: String, val typeId: Int, val lang: String)
}
