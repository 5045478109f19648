/*
 * Funnels each value and stream error from an rx Subscriber into one abstract onFinish call. A
 * BaseResponse whose stateCode is one of five listed codes counts as success, and any other code
 * counts as an error. A value that is not a BaseResponse, or a stream error, is also reported as
 * an error.
 */
package com.ixnera.model.network

import android.app.Activity
import android.content.Context

import com.ixnera.model.network.response.BaseResponse

import rx.Subscriber

abstract class NetworkCallback<T> : Subscriber<T>() {
    var context: Context? = null

    abstract fun onFinish(data: T?, isError: Boolean, e: Throwable?)

    override fun onNext(t: T) {
        if (t is BaseResponse) {
            var reported = false
            try {
                val stateCode = t.stateCode
                when (stateCode){
                    // Example: stateCode "000000" matches here, so onFinish gets isError=false,
                    // while "400052" falls to else and gets isError=true.
                    DATA_OK, DATA_HOST_EMPTY, DATA_HOST_USE_BY_OTHER, DATA_HOST_USE_BY_ONESELF, DATA_HOST_USE_BY_UNREGISTER ->{
                        if (this.context is Activity) (this.context as Activity).runOnUiThread {
                        }
                        reported = true
                        onFinish(t, false, null)
                    }else -> {
                        reported = true
                        onFinish(t, true, null)
                    }
                }
            } catch (e: Exception) {
                // Once onFinish has run, an exception (including one thrown by onFinish) is
                // rethrown, so onFinish is never called twice. Only a failure before that point is
                // reported here.
                if (reported) throw e
                onFinish(t, false, null)
            }

        } else {
            // Values without a stateCode are reported as an error with null data.
            onFinish(null, true, null)
        }
    }

    override fun onError(e: Throwable) {
        onFinish(null, true, e)
    }

    override fun onCompleted() {

    }

    companion object {
        const val DATA_OK = "000000"
        const val DATA_HOST_EMPTY = "2"
        const val DATA_HOST_USE_BY_OTHER = "3"
        const val DATA_HOST_USE_BY_ONESELF = "4"
        const val DATA_HOST_USE_BY_UNREGISTER = "5"
        const val DATA_HOME_NOT_EXIST = "400052"
        const val DATA_TOKEN_VALIDATE = "400002"
        const val DATA_HOST_MULTI_CONTROL_LIMIT = "400041"
        const val SHARE_USER_NOT_EXIST = "6"
        const val SHARE_HAS = "7"
    }
}
