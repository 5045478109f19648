/*
 * Formats the device's SD card on whatever thread runs this task, then reports success to the
 * listener on the UI thread.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.brilavel.smartknorns.util.Log
import com.v2.clsdk.CLXDeviceSession

/**
 *
 * 描述：
 * 1. sd卡格式化 Task
 */

internal class FormatSdCardTask(private val deviceSession: CLXDeviceSession, private val activity: Activity, private val privaRexResult: PrivaRexResult) : Runnable {

    override fun run() {
        val result = deviceSession.cmdSession.formatSDCard(deviceSession.deviceId)
        Log.d("PrivaRexSDKOperation", "formatSDCard - $result")
        activity.runOnUiThread {
            // Only a return code of 0 counts as success.
            privaRexResult.onFormatSDCardResult(result == 0)
        }
    }

}
