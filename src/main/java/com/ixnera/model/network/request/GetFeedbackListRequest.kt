/*
 * Carries page and pageSize for a paged list, nested inside the payload.
 */
package com.ixnera.model.network.request

data class GetFeedbackListRequest(
    val payload: Payload
) : BaseRequest() {
    data class Payload(
        val page: Int,
        val pageSize: Int
    )
}
