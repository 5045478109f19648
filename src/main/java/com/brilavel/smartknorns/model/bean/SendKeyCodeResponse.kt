/*
 * Nested response shape: a state code, then content holding a message id and key status.
 */
package com.brilavel.smartknorns.model.bean

data class SendKeyCodeResponse(
      val stateCode:String,
      val content:Content
){
    data class Content(
        val messageId:String,
        val codeKeyStatus:KeyStatus
    )

    /**
     * Status fields are kept as strings, except the integer key id.
     */
    data class KeyStatus(
        val devMac:String,
        val keyId:Int,
        val stPower:String,
        val stMode:String,
        val stTemp:String,
        val stFan:String,
        val stSwing:String
    )
}
