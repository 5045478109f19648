/*
 * Wraps a single host id, and its data-class equality ignores the inherited header.
 */
package com.ixnera.model.network.request

data class CheckRequest(val payload:Payload):BaseRequest(){
    data class Payload(val hostId:String)
}
