/*
 * Groups product keys, login fields, a token and environment settings in one mutable data class;
 * only isGBStore has a default (false).
 */
package com.brilavel.smartknorns.database.model

import com.v2.clsdk.dns.CLDNS

data class OemInfo(
        var productKey: String,
        var productSecret: String,
        var isDevEnv: Boolean,
        var userId: String,
        var password: String,
        var qrKey: String,
        var token: String,
        var isInternational:Boolean,
        var isGBStore: Boolean = false,
        var serverEnv:CLDNS.ServerEnv)
