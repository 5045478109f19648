/*
 * Holds a state code and a message, both as non-null strings.
 */
package com.brilavel.smartknorns.biz.bean

data class ResponseBaseBean(val stateCode: String, val message: String)
