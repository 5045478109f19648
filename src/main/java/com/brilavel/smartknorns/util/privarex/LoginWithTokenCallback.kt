/*
 * Turns a cloud login reply into one boolean for privaRexResult. A null reply or a nonzero code
 * reports false, while code 0 first opens the session console connection and then reports true.
 */
package com.brilavel.smartknorns.util.privarex

import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.CloudLoginResult
import com.v3.clsdk.console.CLXSessionConsole

class LoginWithTokenCallback<in T> internal constructor(private val name: String, private val token: String, private val privaRexResult: PrivaRexResult?) : CLCallback<CloudLoginResult> {
    override fun onResponse(cloudLoginResult: CloudLoginResult?) {
        // A null reply is reported as a failed login.
        if (cloudLoginResult == null) {
            privaRexResult?.onLoginResult(false)
            return
        }
        if (cloudLoginResult.code == 0) {
            com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "loginWithToken - TCP buffer createCloudRemoteControl start : " + name)
            try {
                // Connect runs before onLoginResult(true) below, so the listener hears of success
                // only after the connection attempt. An exception from connect still leads to a
                // true result.
                CLXSessionConsole.connect(null)
            } catch (e:Exception){
            }
            com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "loginWithToken - TCP buffer createCloudRemoteControl end")
        }
        if(null != privaRexResult) {
            privaRexResult.onLoginResult(cloudLoginResult.code == 0)
        }
    }

}
