/*
 * Looks up a cloud-service purchase link for the camera and hands it to the listener. Which lookup
 * is used depends on whether the user id contains "@".
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance
import com.brilavel.smartknorns.util.Log
import com.v2.clsdk.model.CameraInfo

import java.util.Locale

/**
 *
 * 描述：
 * 1. 获取 ipc 云服务 国际购买 url task
 */

internal class GetIpcInternationalPurchaseUrlTask(private val userId: String, private val cameraInfo: CameraInfo, private val privaRexResult: PrivaRexResult?, private val activity: Activity) : Runnable {

    override fun run() {
        val language = Locale.getDefault().language
        // An id without "@" uses the plain purchase URL and calls the listener on the running
        // thread. Otherwise, the lookup with the default-locale language and the listener call
        // both run on the UI thread.
        if (!userId.contains("@")) {
            val purchaseUrl = SDKInstance.getInstance().getIPCPurchaseUrl(cameraInfo.srcId)
            Log.d("PrivaRexSDKOperation", "获取云服务购买链接：$purchaseUrl")
            privaRexResult?.onIPCInternationalPurchaseUrlResult(purchaseUrl)
        } else {
            activity.runOnUiThread {
                val internationalPurchaseUrl = SDKInstance.getInstance().getIPCInternationalPurchaseUrl(cameraInfo.srcId, language)
                Log.d("PrivaRexSDKOperation", "获取云服务购买链接：$internationalPurchaseUrl")
                privaRexResult?.onIPCInternationalPurchaseUrlResult(internationalPurchaseUrl)
            }
        }
    }
}
