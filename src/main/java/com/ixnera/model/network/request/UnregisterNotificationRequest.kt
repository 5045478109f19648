/*
 * Unlike the other requests here, it holds a single regId directly, with no nested payload.
 */
package com.ixnera.model.network.request

data class UnregisterNotificationRequest(val regId: String) : BaseRequest()
