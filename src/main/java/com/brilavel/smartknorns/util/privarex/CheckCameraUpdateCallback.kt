/*
 * Relays the result of a camera update check to the listener on the activity's UI thread, passing
 * the update list on success and null on failure.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult
import com.v2.clhttpclient.api.model.DeviceUpdateInfo

import java.util.ArrayList

/**
 *
 * 描述：
 * 1. 检查相机是否可升级 callback
 */

internal class CheckCameraUpdateCallback(private val activity: Activity, private val privaRexResult: PrivaRexResult?) : CLCallback<CheckDeviceUpdateResult> {

    override fun onResponse(checkUpdateResult: CheckDeviceUpdateResult?) {
        // A null reply is dropped without telling the listener, unlike a failed reply.
        if (checkUpdateResult == null) {
            return
        }

        activity.runOnUiThread {
            if (checkUpdateResult.failflag == 0) {

                // The cast is to a nullable list, so a null update list reaches the listener as
                // null.
                privaRexResult?.onCameraUpdate(checkUpdateResult.deviceUpdateInfos as ArrayList<DeviceUpdateInfo>?)
            } else {
                privaRexResult?.onCameraUpdate(null)
            }
        }
    }
}
