/*
 * Receives the reply to deleting all cloud files and only logs its code. A null reply is ignored,
 * and no listener is told of the outcome.
 */
package com.brilavel.smartknorns.util.privarex

import com.brilavel.smartknorns.util.Log
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.CloudRequestResult

/**
 *
 * 描述：删除所有云服务数据callback
 */

object DeleteAllCloudFileCallback : CLCallback<CloudRequestResult> {

    override fun onResponse(cloudRequestResult: CloudRequestResult?) {
        if (cloudRequestResult != null) {
            Log.d("PrivaRexSDKOperation", "deleteAllCloudFile ----> result = ${cloudRequestResult.code}")
        }
    }
}
