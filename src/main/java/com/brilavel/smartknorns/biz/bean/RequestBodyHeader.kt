/*
 * An immutable value of four non-null strings, used as the header of both request beans.
 */
package com.brilavel.smartknorns.biz.bean

data class RequestBodyHeader(val vendorId: String, val userName: String, val platform: String, val isCommon: String)
