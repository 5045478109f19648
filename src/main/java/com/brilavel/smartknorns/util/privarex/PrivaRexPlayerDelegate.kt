/*
 * Reacts to player callbacks for one camera. It resizes the player view when the video size
 * arrives. On play state changes it either prepares and starts playback on a background thread, or
 * toggles the loading spinner and default view held as statics on PrivaRexSDKOperation. The sleep
 * and offline flags are Ref.BooleanRef holders, so their owner can change them after construction,
 * and each state change reads their current value. Data collection and play messages are ignored.
 */
package com.brilavel.smartknorns.util.privarex

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.cmmf.MediaPlayer.CMMFMediaPlayer
import com.valvato.smartplugcronus.R
import com.v2.clsdk.model.CameraInfo
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerDelegate
import com.v2.clsdk.player.CLXPlayerInterface
import com.v2.clsdk.player.CLXPlayerParam
import com.v2.clsdk.player.CLXPlayerView
import kotlin.jvm.internal.Ref

class PrivaRexPlayerDelegate(private val cameraInfo: CameraInfo,private val control: CLXPlayerController,private val cameraIsSleep: Ref.BooleanRef,private val cameraIsOffline: Ref.BooleanRef,private val playerView:CLXPlayerView) : CLXPlayerDelegate{
    override fun onPlayerDataCollection(player: CMMFMediaPlayer?, name: String?, value: String?) {
    }

    override fun onPlayMessage(playMessage: Int, messageCode: Int) {
    }

    override fun onPlayerVideoSize(player: CLXPlayerInterface?, width: Int, height: Int) {
        // Keeps the current on-screen height and stretches the width to the parent. The reported
        // width and height are not used.
        val params = playerView.layoutParams
        params.height = playerView.height
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        playerView.layoutParams = params
    }

    override fun onPlayStateChanged(playStatus: Int, code: Int) {
        com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "playStatus = $playStatus code = $code")
        when (playStatus) {
            2 -> {
                // c71 and ipc models are prepared with buffering enabled
                object : Thread() {
                    override fun run() {
                        SystemClock.sleep(2000)
                        var needBuffer = false
                        // Both sides are lowercased first, so a model such as "C71" or "IPC" also
                        // takes the buffered path.
                        if (cameraInfo.model.toLowerCase() == "c71" || cameraInfo.model.toLowerCase() == "ipc")
                            needBuffer = true
                        if (needBuffer) {
                            val param = CLXPlayerParam()
                            param.isNeedBuffer = true
                            control.preparePlayer(param)
                            control.start()
                        } else {
                            control.preparePlayer()
                            control.start()
                        }
                    }
                }.start()
            }
            // The spinner shows and the default view hides only while the alert is open and the
            // camera is both online and awake. Any other combination hides the spinner.
            7 ->
                if (PrivaRexSDKOperation.mAlertIsShow && !cameraIsOffline.element && !cameraIsSleep.element) {
                    // The alert window and default view are shared statics on PrivaRexSDKOperation,
                    // so they must exist whenever mAlertIsShow is true.
                    PrivaRexSDKOperation.mAlertCameraWindow.findViewById<ProgressBar>(R.id.loadingView).visibility = View.VISIBLE
                    PrivaRexSDKOperation.mDefaultCameraView.visibility = View.GONE
                } else {
                    PrivaRexSDKOperation.mAlertCameraWindow.findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                }
            8 ->
                if(PrivaRexSDKOperation.mAlertIsShow){
                    PrivaRexSDKOperation.mAlertCameraWindow.findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                }
            // Unlike status 7, this ignores the offline flag. Only the sleep flag keeps the
            // default view visible.
            9 ->
                if(PrivaRexSDKOperation.mAlertIsShow && !cameraIsSleep.element){
                    PrivaRexSDKOperation.mAlertCameraWindow.findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                    PrivaRexSDKOperation.mDefaultCameraView.visibility = View.GONE
                }
        }
    }
}
