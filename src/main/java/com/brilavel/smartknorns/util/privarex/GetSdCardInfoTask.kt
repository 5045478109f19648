package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.arcsoft.fullrelayjni.SDCardInfo
import com.brilavel.smartknorns.util.Log
import com.v2.clsdk.CLXDeviceSession

/**
 *
 * 描述：
 * 1. 获取 SDcard 信息 Task
 */

internal class GetSdCardInfoTask(private val deviceSession: CLXDeviceSession, private val activity: Activity, private val privaRexResult: PrivaRexResult) : Runnable {

    override fun run() {
        try {
            val sdcardUsage = SDCardInfo.SDCardUsage()
            // The SD card sizes are filled into sdcardUsage in place; the result code is only
            // logged.
            val result = deviceSession.getSDCardInfo(sdcardUsage)
            Log.d("PrivaRexSDKOperation", "getSDCardInfo - result = $result sdCardInfo = freeSize -> ${sdcardUsage.freesize} totalSize -> ${sdcardUsage.totalsize}")
            // The usage is passed on whatever the result code, but not if the activity is
            // finishing; an exception passes on an empty usage.
            if (!activity.isFinishing) {
                activity.runOnUiThread { privaRexResult.onSDCardInfoResult(sdcardUsage) }
            }
        } catch (e: Exception) {
            Log.d("PrivaRexSDKOperation", "getSDCardInfo - exception = $e")
            if (!activity.isFinishing) {
                activity.runOnUiThread { privaRexResult.onSDCardInfoResult(SDCardInfo.SDCardUsage()) }
            }
        }

    }

}
