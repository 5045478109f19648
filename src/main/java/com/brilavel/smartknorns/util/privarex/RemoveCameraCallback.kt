/*
 * Turns the server's response to a camera removal into one boolean for PrivaRexResult. A null
 * result counts as a failure. The report runs on the activity's UI thread when an activity is
 * given, and otherwise on the thread that delivers the response.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.brilavel.smartknorns.util.Log
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clsdk.model.CameraInfo

/**
 * 描述：删除摄像机 callback; a failflag of 0 is the only success.
 */
internal class RemoveCameraCallback(private val activity: Activity?, private val cameraInfo: CameraInfo, private val privaRexResult: PrivaRexResult?) : CLCallback<EsdRequestResult> {

    override fun onResponse(result: EsdRequestResult?) {
        val isSuccess = result != null && result.failflag == 0
        Log.d("PrivaRexSDKOperation", "removeCamera - ${cameraInfo.srcId} result = ${result?.failflag}")
        // Without an activity, the listener runs on the response thread, so it gets no UI-thread
        // hop.
        if (activity != null) {
            activity.runOnUiThread { privaRexResult?.onCameraRemoveResult(isSuccess) }
        } else {
            privaRexResult?.onCameraRemoveResult(isSuccess)
        }
    }
}
