/*
 * Holds a nickname, birthday and sex, each as a plain string, in a PayloadDTO subclass.
 */
package com.brilavel.smartknorns.biz.bean

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO

data class PayloadUserInfoBean(val nickname: String, val birthday: String, val sex: String) : PayloadDTO()
