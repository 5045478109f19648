/*
 * A Runnable that sends one PTZ move through a freshly created CLXDeviceSession and reports the
 * command's raw result. setPtzPosition's return value is awaited on whatever thread runs this task
 * before anything is reported.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.brilavel.smartknorns.util.Log
import com.v2.clsdk.CLXDeviceSession
import com.v2.clsdk.model.CameraInfo

/**
 * 描述：设置摄像机 PTZ Task; xmpDef is the move (1 left, 2 right, 3 up, 4 down) sent to the camera.
 */
internal class SetCameraPtzThread(private val cameraInfo: CameraInfo, private val xmpDef: Int, private val context: Activity?, private val privaRexResult: PrivaRexResult?) : Runnable {

    override fun run() {
        val result = CLXDeviceSession(cameraInfo).cmdSession.setPtzPosition(cameraInfo.srcId, null, xmpDef, null)
        Log.d("PrivaRexSDKOperation", "setCameraPTZ - $xmpDef result = $result")
        // With an activity the result goes to the UI thread; otherwise it is reported on the
        // thread running this task. A null listener skips the report.
        if (context != null) {
            context.runOnUiThread { privaRexResult?.onSetPTZResult(result) }
        } else {
            privaRexResult?.onSetPTZResult(result)
        }
    }
}
