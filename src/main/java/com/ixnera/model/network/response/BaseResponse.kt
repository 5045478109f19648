/*
 * Mutable status fields inherited by each response class; code starts at -1, strings empty.
 */
package com.ixnera.model.network.response

open class BaseResponse {
    var stateCode:String = ""
    var message:String = ""
    var code:Int = -1
    var info:String = ""
}
