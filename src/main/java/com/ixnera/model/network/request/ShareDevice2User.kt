/*
 * Carries a username and an integer roomDeviceId in one immutable payload.
 */
package com.ixnera.model.network.request

/**
 * 分享设备给用户
 */
data class ShareDevice2User(val payload: Payload) : BaseRequest() {
    data class Payload(val username: String, val roomDeviceId: Int)
}
