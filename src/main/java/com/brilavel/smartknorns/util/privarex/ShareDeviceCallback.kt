/*
 * Maps a share response to success only when it is non-null with failflag 0. It always posts the
 * outcome to the activity's UI thread. Unlike the other callbacks, both the activity and the
 * listener are non-null here.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.brilavel.smartknorns.util.Log
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.ShareDeviceResult

/**
 * 描述：分享设备 callback; reports on the UI thread, a null response as a failure.
 */
internal class ShareDeviceCallback(private val activity: Activity, private val privaRexResult: PrivaRexResult) : CLCallback<ShareDeviceResult> {

    override fun onResponse(shareDeviceResult: ShareDeviceResult?) {
        Log.d("PrivaRexSDKOperation", "shareDevice - shareResult = ${shareDeviceResult?.failflag}")
        activity.runOnUiThread {
            privaRexResult.onShareDeviceResult(shareDeviceResult != null && shareDeviceResult.failflag == 0)
        }
    }
}
