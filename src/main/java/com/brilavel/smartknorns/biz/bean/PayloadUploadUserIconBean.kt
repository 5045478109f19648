/*
 * Wraps a single string, data, in a PayloadDTO with data-class value equality.
 */
package com.brilavel.smartknorns.biz.bean

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO

data class PayloadUploadUserIconBean(val data: String) : PayloadDTO()
