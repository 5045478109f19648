/*
 * Turns the reply to a cancel-share request into a yes-or-no result, delivers it on the given
 * activity's UI thread, and logs the reply's fail flag.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.brilavel.smartknorns.util.Log
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult

/**
 *
 * 描述：
 * 1. 取消分享回调
 */

internal class CancelShareDeviceCallback(private val activity: Activity,private val privaRexResult: PrivaRexResult) : CLCallback<EsdRequestResult> {

    override fun onResponse(esdRequestResult: EsdRequestResult?) {
        if (esdRequestResult != null) {
            activity.runOnUiThread {
                // Only a fail flag of exactly 0 counts as success; any other value reports false.
                privaRexResult.onCancelShareDeviceResult(esdRequestResult.failflag == 0)
            }
            Log.d("PrivaRexSDKOperation", "cancelShareDevice - shareResult = ${esdRequestResult.failflag}")
        } else {
            // A null reply is also reported to the listener as a failure.
            activity.runOnUiThread {
                privaRexResult.onCancelShareDeviceResult(false)
            }
            Log.d("PrivaRexSDKOperation", "cancelShareDevice - shareResult = null")
        }
    }
}
