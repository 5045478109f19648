/*
 * Callbacks that report connection state changes from SmackRunnable.
 */
package com.ixnera.utils.smack

interface SmackConnectListener {

    fun onConnecting()

    fun onConnected()

    fun onDisconnected()

}
