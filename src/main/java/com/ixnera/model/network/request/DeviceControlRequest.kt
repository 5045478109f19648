/*
 * Holds user id, device MAC, cmd, encodeType and sync flag directly, without payload.
 */
package com.ixnera.model.network.request

data class DeviceControlRequest(
    val userId: String,
    val deviceMac: String,
    val cmd: String,
    val encodeType: String,
    val sync: Boolean
) : BaseRequest()
