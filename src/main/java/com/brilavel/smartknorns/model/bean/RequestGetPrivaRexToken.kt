/*
 * Request payload that carries a user id and a refresh flag, built on PayloadDTO.
 */
package com.brilavel.smartknorns.model.bean

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO

data class RequestGetPrivaRexToken(
    val userId: String,//用户id
    val refresh: Boolean
): PayloadDTO()
