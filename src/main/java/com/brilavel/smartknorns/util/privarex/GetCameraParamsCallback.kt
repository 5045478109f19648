/*
 * Passes a fetched camera profile to the listener. It posts the profile to the activity's UI
 * thread when an activity is given and calls the listener directly otherwise.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.settings.bean.Profile

/**
 *
 * 描述：
 * 1. 获取相机参数callback
 */

internal class GetCameraParamsCallback(private val activity: Activity?, private val privaRexResult: PrivaRexResult?) : CLCallback<Profile> {

    override fun onResponse(profile: Profile?) {
        if (profile != null) {
            activity?.runOnUiThread {
                // When an activity is given, nothing is delivered once it is finishing.
                if (!activity.isFinishing)
                    privaRexResult?.onSettingParamsResult(profile)
            }
            if (activity == null) {
                privaRexResult?.onSettingParamsResult(profile)
            }
        }
    }

}
