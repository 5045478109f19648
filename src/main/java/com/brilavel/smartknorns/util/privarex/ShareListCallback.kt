/*
 * Forwards a share list reply, which may be null, to privaRexResult on the activity's UI thread.
 * When the reply is not null, its fail flag and list size are logged first.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.GetPrivateShareListResult

class ShareListCallback<in T>(private val activity:Activity,private val privaRexResult: PrivaRexResult) : CLCallback<GetPrivateShareListResult> {
    override fun onResponse(shareListResult: GetPrivateShareListResult?) {
        if(shareListResult!= null) {
            com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation","getShareList - shareListResult = " + shareListResult.failflag + " listSize = " + shareListResult.sharelist?.size)
        }
        activity.runOnUiThread({
            privaRexResult.onShareListResult(shareListResult)
        })
    }
}
