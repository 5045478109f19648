/*
 * Keeps the floating window's status in step with one camera's offline, online and sleep messages.
 * The two flags are Ref.BooleanRef objects shared with whoever built this listener, so both sides
 * see the same offline and asleep state. Each callback first checks that the message's srcId
 * matches this camera. The flags and the player change even when the window is hidden; only the
 * view updates are skipped when PrivaRexSDKOperation.mAlertIsShow is false. Going online prepares
 * and starts the player again.
 */
package com.brilavel.smartknorns.util.privarex

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valvato.smartplugcronus.R
import com.v2.clsdk.model.CameraInfo
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerParam
import com.v3.clsdk.model.XmppSettingsRequest
import com.v3.clsdk.protocol.IXmppRequest
import com.v3.clsdk.protocol.OnCameraMessageListener

import kotlin.jvm.internal.Ref

/**
 * Camera state messages for the floating player window: offline, online (the player restarts) and
 * request 1816 (4 asleep, 1 awake) update the shared flags and the window's status and loading
 * views, for this camera's srcId only.
 */
class CameraMessageListener(private val cameraInfo: CameraInfo, private val cameraIsOffline: Ref.BooleanRef, private val playerController: CLXPlayerController, private val cameraIsSleep: Ref.BooleanRef) : OnCameraMessageListener {

    /**
     * Shows the status text with its icon on the left and hides the loading spinner. The !! means
     * a window layout without these ids throws.
     */
    private fun showStatus(textId: Int, iconId: Int) {
        if (!PrivaRexSDKOperation.mAlertIsShow) return
        val window = PrivaRexSDKOperation.mAlertCameraWindow
        val statusView = window.findViewById<TextView>(R.id.cameraStatusView)!!
        statusView.visibility = View.VISIBLE
        statusView.text = window.context.resources.getString(textId)
        statusView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(window.context, iconId), null, null, null)
        window.findViewById<ProgressBar>(R.id.loadingView)!!.visibility = View.GONE
    }

    /**
     * The reverse of showStatus: the status text goes and the spinner shows while the player
     * loads.
     */
    private fun hideStatus() {
        if (!PrivaRexSDKOperation.mAlertIsShow) return
        val window = PrivaRexSDKOperation.mAlertCameraWindow
        window.findViewById<TextView>(R.id.cameraStatusView)!!.visibility = View.GONE
        window.findViewById<ProgressBar>(R.id.loadingView)!!.visibility = View.VISIBLE
    }

    override fun onCameraOffline(srcId: String?, extra: String?, data: Any?) {
        if (cameraInfo.srcId == srcId) {
            cameraIsOffline.element = true
            showStatus(R.string.camera_is_offline, R.mipmap.ic_camera_suspension_offline)
        }
    }

    override fun onCameraOnline(srcId: String?, extra: String?, data: Any?) {
        if (cameraInfo.srcId == srcId) {
            cameraIsOffline.element = false
            hideStatus()
            // hideStatus has just cleared the view, so a camera still flagged as asleep gets its
            // sleep notice back here.
            if (cameraIsSleep.element) {
                showStatus(R.string.camera_turned_off, R.mipmap.ic_camera_suspension_sleep)
            }
            // Models "c71" and "ipc", in any letter case, are prepared with buffering on; every
            // other model uses the default parameters.
            if (cameraInfo.model.toLowerCase() == "c71" || cameraInfo.model.toLowerCase() == "ipc") {
                val param = CLXPlayerParam()
                param.isNeedBuffer = true
                playerController.preparePlayer(param)
            } else {
                playerController.preparePlayer()
            }
            // start is called after each prepare, once per online message received for this
            // camera.
            playerController.start()
        }
    }

    override fun onCameraMessage(type: OnCameraMessageListener.MessageType?, data: Any?, map: MutableMap<String, String>?) {
        // Only CameraMessage events with request code 1816 pass. The cast below assumes such a
        // request is an XmppSettingsRequest, and it throws ClassCastException if it is not.
        if (type == OnCameraMessageListener.MessageType.CameraMessage && data is IXmppRequest && data.request == 1816) {
            val request = data as XmppSettingsRequest
            if (request.srcId != cameraInfo.srcId) return
            // The value goes through its string form to Int, so a non-numeric value throws
            // NumberFormatException. Any value other than 4 or 1 leaves the flag and the views
            // unchanged.
            val value = request.paramValue.toString().toInt() //4-sleep,1-awake
            if (value == 4) {
                cameraIsSleep.element = true
                showStatus(R.string.camera_turned_off, R.mipmap.ic_camera_suspension_sleep)
            } else if (value == 1) {
                cameraIsSleep.element = false
                hideStatus()
            }
        }
    }
}
