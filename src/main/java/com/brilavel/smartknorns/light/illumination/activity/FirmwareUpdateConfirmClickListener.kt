/*
 * Handles the confirm tap in the firmware-update popup: it hides the confirm controls, shows the
 * progress text and starts the update through DeviceVersionInfo. When activity.mIsShare is true it
 * passes mShareModel with a SharedDeviceFirmwareUpdateListener, and otherwise mDeviceModel with an
 * OwnedDeviceFirmwareUpdateListener. Both listeners share the one Handler made here for progress
 * polling and delayed follow-ups.
 */
package com.brilavel.smartknorns.light.illumination.activity

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo

class FirmwareUpdateConfirmClickListener internal constructor(internal var activity: IlluminationControlActivity, internal var buttonLayout: LinearLayout, internal var content: TextView, internal var line: View,
                                                       internal var contentUpdating: TextView, internal var contentUpdatingProgress: TextView, internal var phoneMac: String, internal var mUpdateProgress: ProgressBar) : View.OnClickListener {

    override fun onClick(v: View) {

        buttonLayout.visibility = View.GONE
        content.visibility = View.GONE
        line.visibility = View.GONE
        contentUpdating.visibility = View.VISIBLE
        contentUpdatingProgress.visibility = View.VISIBLE
        // Handler() with no Looper binds to the thread running onClick, which is the main thread
        // for a click, so runnables the listeners post on it run on the UI thread.
        val timeoutHandler = Handler()     //检査升级进度时，设置超时的Handler

        activity.mIsUpdatingFirmware = true

        // The model and the listener type are picked together, so the listener's later progress
        // polling uses the same model as the update.
        if (activity.mIsShare) {
            DeviceVersionInfo.getInstance().updateFirmware(activity, activity.mShareModel, phoneMac, SharedDeviceFirmwareUpdateListener(this, timeoutHandler))
        } else {
            DeviceVersionInfo.getInstance().updateFirmware(activity, activity.mDeviceModel, phoneMac, OwnedDeviceFirmwareUpdateListener(this, timeoutHandler))
        }


    }

}
