/*
 * Grabs one frame from the player when run and hands the bitmap to the result listener on the UI
 * thread.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.v2.clsdk.player.CLXPlayerController

/**
 *
 * 描述：
 * 1. 截屏 Task
 */

internal class CaptureFrameTask(private val playerController: CLXPlayerController, private val activity: Activity, private val privaRexResult: PrivaRexResult) : Runnable {

    override fun run() {
        try {
            val bitmap = playerController.captureFrame()
            // Nothing is reported when the activity is finishing, when the frame is null, or when
            // the capture throws.
            if (!activity.isFinishing && bitmap != null) {
                activity.runOnUiThread {
                    privaRexResult.onCaptureFrameResult(bitmap)
                }
            }
        } catch (e: Exception) {
        }

    }

}
