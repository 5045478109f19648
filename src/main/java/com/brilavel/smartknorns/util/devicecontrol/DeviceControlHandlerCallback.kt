/*
 * Logs each handler message's obj under the DeviceControlUtil tag, then returns false so the
 * message counts as unhandled.
 */
package com.brilavel.smartknorns.util.devicecontrol

import android.os.Handler
import android.os.Message

import com.brilavel.smartknorns.util.Log

internal object DeviceControlHandlerCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        Log.d("DeviceControlUtil", "handler ${msg.obj}")
        return false
    }
}
