/*
 * Immutable PayloadDTO subtype with message, device, type and zone IDs plus optional isAvg and
 * patten.
 */
package com.brilavel.smartknorns.activity.account.model.dto

data class PayloadStataLog(
    val msgId: Int,
    val devMac: String,
    val typeId: String,
    val zoneId: String,
    val isAvg: Boolean?,
    val patten: String?
) : PayloadDTO()
