/*
 * Identifies the entry to delete by its Int id alone.
 */
package com.ixnera.model.network.request

data class DeleteMultiControlRequest(val payload: Payload):BaseRequest(){
    data class Payload(val id:Int)
}
