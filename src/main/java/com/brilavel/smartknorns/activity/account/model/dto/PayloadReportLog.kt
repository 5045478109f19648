/*
 * Immutable PayloadDTO subtype carrying paging values, a device MAC, a zone, and optional message
 * IDs and a time range.
 */
package com.brilavel.smartknorns.activity.account.model.dto

data class PayloadReportLog(
    val page: Int,
    val msgId: String?,
    val rmsgId: String?,
    val devMac: String,
    val pageSize: Int,
    val zoneId: String,
    val startTime: String?,
    val endTime: String?
) : PayloadDTO()
