/*
 * Receives DeviceVersionInfo's update callbacks for a shared device (mShareModel) and drives the
 * popup views held by the FirmwareUpdateConfirmClickListener. onUpdateStart starts progress
 * polling on the shared handler, and onUpdateProcess writes each progress string. The finish
 * callbacks stop polling before acting. A successful finish schedules a firmware recheck and then
 * closes the popup, while a failure or timeout closes it with a toast.
 */
package com.brilavel.smartknorns.light.illumination.activity

import android.os.Handler
import android.view.View
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.valvato.smartplugcronus.R

class SharedDeviceFirmwareUpdateListener internal constructor(private val clickListener: FirmwareUpdateConfirmClickListener, private val handler: Handler) : DeviceVersionInfo.FirmwareUpdateListener {

    override fun onUpdateStart() {
        // Polls with mShareModel, the model passed to updateFirmware in onClick, on the handler
        // the finish callbacks later stop.
        DeviceVersionInfo.getInstance().startCheckUpdateProgress(clickListener.activity, clickListener.activity.mShareModel, clickListener.phoneMac, handler)
    }

    override fun onUpdateFinish(isSuccess: Boolean) {
        DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler)

        clickListener.activity.runOnUiThread {
            if (isSuccess) {
                clickListener.contentUpdating.setText(R.string.firmware_update_dialog_installing)
                clickListener.contentUpdatingProgress.visibility = View.INVISIBLE
                clickListener.mUpdateProgress.visibility = View.VISIBLE
                // At 50 s after success the device info is refetched. At 60 s the second runnable
                // dismisses the popup and shows the success toast, so the recheck runs 10 s before
                // the popup closes.
                handler.postDelayed({
                    clickListener.activity.mIsGetDeviceInfo = false
                    clickListener.activity.mIlluminationControl.checkDeviceFirmwareInfo(clickListener.activity)
                }, 50 * 1000L)

                handler.postDelayed({
                    if (clickListener.activity.mUpdateFirmwareAlertPop != null) {
                        clickListener.activity.mUpdateFirmwareAlertPop!!.dismiss()
                    }
                    ToastUtils.showToast(clickListener.activity, clickListener.activity.resources.getString(R.string.firmware_update_success))
                }, 60 * 1000L)
            } else {
                // A failed update closes the popup at once and shows the failure toast.
                if (clickListener.activity.mUpdateFirmwareAlertPop != null) {
                    clickListener.activity.mUpdateFirmwareAlertPop!!.dismiss()
                }
                ToastUtils.showToast(clickListener.activity, clickListener.activity.resources.getString(R.string.firmware_update_failed))
            }

        }
    }


    override fun onUpdateProcess(progress: String) {
        clickListener.activity.runOnUiThread { clickListener.contentUpdatingProgress.text = progress }
    }

    override fun onUpdateTimeout() {
        clickListener.activity.runOnUiThread {
            if (clickListener.activity.mUpdateFirmwareAlertPop != null) {
                // The timeout toast shows only if the popup is still showing, so a timeout after
                // it closed stays silent.
                if (clickListener.activity.mUpdateFirmwareAlertPop != null && clickListener.activity.mUpdateFirmwareAlertPop!!.isShowing) {
                    clickListener.activity.mUpdateFirmwareAlertPop!!.dismiss()
                    ToastUtils.showToast(clickListener.activity, clickListener.activity.resources.getString(R.string.common_timeout))
                }
            }
        }
    }

    override fun onUpdateZigBeeFinish() {
        DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler)

        // After the ZigBee stage, polling stops and the listener-less updateFirmware overload runs
        // on the UI thread for the same shared model.
        clickListener.activity.runOnUiThread { DeviceVersionInfo.getInstance().updateFirmware(clickListener.activity, clickListener.activity.mShareModel, clickListener.phoneMac) }
    }
}
