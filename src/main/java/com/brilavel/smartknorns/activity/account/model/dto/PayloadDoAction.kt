/*
 * Holds one device action request as an immutable PayloadDTO subtype, with optional cmd and sync.
 */
package com.brilavel.smartknorns.activity.account.model.dto

data class PayloadDoAction
(
    val devMac: String,
    val action: String,
    val method: String,
    val encodeType: Boolean,
    val cmd: String?,
    val sync: Boolean?

) : PayloadDTO()
