/*
 * Pairs an integer id with a new multictlname inside one immutable payload.
 */
package com.ixnera.model.network.request

data class RenameMultiControlRequest(val payload: Payload) : BaseRequest() {
    data class Payload(val id: Int, val multictlname: String)
}
