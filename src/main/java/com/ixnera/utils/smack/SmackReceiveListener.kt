/*
 * Callback that receives the body of each incoming XMPP chat message.
 */
package com.ixnera.utils.smack

interface SmackReceiveListener {
    fun onMessageCallback(callbackMessage: String)
}
