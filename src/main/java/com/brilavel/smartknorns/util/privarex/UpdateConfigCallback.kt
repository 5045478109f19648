/*
 * Reports the outcome of saving one camera setting. It passes back the setting type and the value
 * that was sent, so the listener can tell which change succeeded or failed. Success needs a
 * non-null result with failflag 0.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.brilavel.smartknorns.util.Log
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clsdk.esd.CameraSettingParams

/**
 * 描述：保存摄像机设置到服务器 callback; reports the setting type, the outcome and the saved value.
 */
internal class UpdateConfigCallback(private val activity: Activity?, private val privaRexResult: PrivaRexResult?, private val cameraSettingType: CameraSettingParams.CameraSettingType, private val config: Any) : CLCallback<EsdRequestResult> {

    override fun onResponse(result: EsdRequestResult?) {
        val isSuccess = result != null && result.failflag == 0
        Log.d("PrivaRexSDKOperation", "update2Service - $cameraSettingType result = ${result?.failflag}")
        // With an activity the report goes through runOnUiThread. Without one it runs on the
        // thread delivering the response. A null listener makes the report a no-op.
        if (activity != null) {
            activity.runOnUiThread { privaRexResult?.onSettingConfigResult(cameraSettingType, isSuccess, config) }
        } else {
            privaRexResult?.onSettingConfigResult(cameraSettingType, isSuccess, config)
        }
    }
}
