/*
 * Wraps a name, icon and list of trigger device ids into one BaseRequest payload.
 */
package com.ixnera.model.network.request

data class AddOrEditMultiControlRequest(val payload: Payload) : BaseRequest() {
    data class Payload(val multictlname: String, val icon: String, val triggerList: ArrayList<DeviceMac>) {
        var id: Int? = null
    }

    data class DeviceMac(val deviceid: Int)
}
