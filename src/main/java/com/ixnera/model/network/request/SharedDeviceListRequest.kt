/*
 * Every payload field is a nullable var, so each can be left null or reassigned after
 * construction.
 */
package com.ixnera.model.network.request

/**
 *  获取分享的设备列表 请求类
 */
data class SharedDeviceListRequest(val payload: Payload) : BaseRequest() {
    data class Payload(var deviceId: Int?, var shareId: Int?, var show: Boolean?, var state: Boolean?)
}
