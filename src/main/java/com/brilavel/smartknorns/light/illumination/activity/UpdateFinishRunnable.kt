/*
 * Runs when a firmware update reports its outcome and drives the firmware popup to its end state.
 * On success it switches the text to installing, hides contentUpdatingProgress and shows
 * updateProgress. It then posts two delayed steps on the popup's handler: after 50 seconds a new
 * firmware info check, after 60 seconds dismissal with a success toast. On failure it dismisses
 * the popup at once with a failure toast.
 */
package com.brilavel.smartknorns.light.illumination.activity

import android.view.View
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.valvato.smartplugcronus.R

class UpdateFinishRunnable(mUpdateFirmwareAlertPopup: UpdateFirmwareAlertPopup,isSuccess: Boolean,) : Runnable {
    internal var outer: UpdateFirmwareAlertPopup
    internal var isSuccess: Boolean = false

    init {
        this@UpdateFinishRunnable.outer = mUpdateFirmwareAlertPopup
        this@UpdateFinishRunnable.isSuccess = isSuccess
    }

    override fun run() {
        if (isSuccess) {
            outer.outer.contentUpdating.setText(R.string.firmware_update_dialog_installing)
            outer.outer.contentUpdatingProgress.visibility = View.INVISIBLE
            outer.outer.updateProgress.visibility = View.VISIBLE
            // Both delays count from this run, 50000 ms here and 60000 ms below, so the info check
            // is requested ten seconds before the popup closes.
            outer.handler.postDelayed(Runnable {
                outer.outer.outer.mIsGetDeviceInfo = false
                // The owner is cast to the listener, so it must implement
                // GetDeviceVersionInfoListener to receive the reply.
                outer.outer.outer.mIlluminationControl.checkDeviceFirmwareInfo(outer.outer.outer as DeviceVersionInfo.GetDeviceVersionInfoListener)
            }, (50 * 1000).toLong())
            outer.handler.postDelayed(Runnable {
                // The null check lets the success toast appear even when no popup is held.
                if (outer.outer.outer.mUpdateFirmwareAlertPop != null) {
                    outer.outer.outer.mUpdateFirmwareAlertPop!!.dismiss()
                }
                ToastUtils.showToast(outer.outer.outer, outer.outer.outer.resources.getString(R.string.firmware_update_success))
            }, (60 * 1000).toLong())
        } else {
            if (outer.outer.outer.mUpdateFirmwareAlertPop != null) {
                outer.outer.outer.mUpdateFirmwareAlertPop!!.dismiss()
            }
            ToastUtils.showToast(outer.outer.outer, outer.outer.outer.resources.getString(R.string.firmware_update_failed))
        }
    }
}
