/*
 * Handles the home service reply before the scene editor opens. A true reply waits 1.5 seconds,
 * then runs the runnable that dismisses the progress dialog and starts the editor with this
 * callback's scene type. A false or null reply, or a failure, only dismisses the dialog on the UI
 * thread.
 */
package com.brilavel.smartknorns.home.house

import android.os.Handler

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.home.interefaces.IHomeService

class SkipEditSceneActivityCallback(
    val fragment: HomeHouseFragment,
    val dialog: SuperProgressDialog,
    val sceneType: Int
) : IHomeService.IHomeManagerCallback<Boolean> {
    /**
     * Only an explicit true opens the editor; false or null dismisses the dialog.
     */
    override fun onResponse(resp: Boolean?) {
        if (null != resp && resp) {
            // The no-argument Handler binds to the calling thread's Looper, so this path needs a
            // thread that has one.
            Handler().postDelayed(SkipEditSceneActivityOnResponseRunnable(this), 1500)
        } else {
            fragment.activity?.runOnUiThread { dialog.dismiss() }
        }
    }

    override fun onResponseFailed(errorInfo: ResponseErrorInfo) {
        fragment.activity?.runOnUiThread(SkipEditSceneActivityOnResponseFailedRunnable(this))
    }
}
