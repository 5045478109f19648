/*
 * Handles the click on the firmware-update prompt's confirm button. For one device type it closes
 * the prompt and opens the camera info screen with auto-start; for all others it turns the same
 * prompt into a progress view and starts the update through the DeviceVersionInfo singleton. The
 * listener callbacks start and stop a progress-polling Handler and post UI changes to the main
 * thread. State is shared through the activity's mDeviceModel, mIsUpdatingFirmware and
 * mUpdateFirmwareAlertPop.
 */
package com.brilavel.smartknorns.light.zapper.activity

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraDeviceInfoActivity
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.valvato.smartplugcronus.R
import com.brilavel.smartknorns.database.model.DeviceTypeModel

/**
 * The internal properties are visible across the module; on finish, this listener is passed to
 * UpdateFirmwareAlertCallback together with the polling handler.
 */
internal class UpdateFirmwareAlertClickListener(internal val activity: ZapperControlActivity,
                                                private val buttonLayout: LinearLayout,
                                                private val content: TextView,
                                                private val line: View,
                                                internal val contentUpdating: TextView,
                                                internal val contentUpdatingProgress: TextView,
                                                private val phoneMac: String,
                                                internal val updateProgress: ProgressBar) : View.OnClickListener {

    /**
     * Requires activity.mDeviceModel to be set, since the !! makes a null model throw.
     */
    override fun onClick(view: View?) {
        //版本是 500 的直接跳转设备信息界面并自动开始,其余的在当前弹窗内升级
        if (activity.mDeviceModel!!.version == DeviceTypeModel.DEVICE_TYPE_KCLOSELI) {
            activity.mUpdateFirmwareAlertPop?.dismiss()
            val intent = Intent(activity, KCameraDeviceInfoActivity::class.java)
            intent.putExtra("CameraInfo", activity.mDeviceMac)
            intent.putExtra("isAutoStart", true)
            activity.startActivity(Intent(intent))
            return
        }
        // Hiding the buttons, text and divider while showing the progress views reuses the open
        // popup as the progress display.
        buttonLayout.visibility = View.GONE
        content.visibility = View.GONE
        line.visibility = View.GONE

        contentUpdating.visibility = View.VISIBLE
        contentUpdatingProgress.visibility = View.VISIBLE
        // Created on the click's thread, so it uses the main looper; the same instance must reach
        // both startCheckUpdateProgress and stopCheckUpdateProgress.
        val checkProgressHandler = Handler()

        activity.mIsUpdatingFirmware = true
        val deviceVersionInfo = DeviceVersionInfo.getInstance()
        deviceVersionInfo.updateFirmware(activity, activity.mDeviceModel, phoneMac, object : DeviceVersionInfo.FirmwareUpdateListener {
            // The dismissal and toast happen only if the popup is still showing, so an
            // already-closed prompt gets no timeout toast.
            override fun onUpdateTimeout() {
                activity.runOnUiThread {
                    if (activity.mUpdateFirmwareAlertPop != null && activity.mUpdateFirmwareAlertPop!!.isShowing) {
                        activity.mUpdateFirmwareAlertPop?.dismiss()
                        ToastUtils.showToast(activity, activity.resources.getString(R.string.common_timeout))
                    }
                }
            }

            override fun onUpdateStart() {
                DeviceVersionInfo.getInstance().startCheckUpdateProgress(activity, activity.mDeviceModel, phoneMac, checkProgressHandler)
            }

            // Polling stops before the finish runnable is queued, so no further progress checks
            // follow the result.
            override fun onUpdateFinish(isSuccess: Boolean) {
                DeviceVersionInfo.getInstance().stopCheckUpdateProgress(checkProgressHandler)
                activity.runOnUiThread(FirmwareUpdateFinishRunnable(UpdateFirmwareAlertCallback(this@UpdateFirmwareAlertClickListener, checkProgressHandler), isSuccess))
            }

            // The progress string is shown exactly as received.
            override fun onUpdateProcess(progress: String) {
                activity.runOnUiThread { contentUpdatingProgress.text = progress }
            }

            // ZigBee completion stops polling, then issues a second updateFirmware call on the UI
            // thread using the overload without a listener.
            override fun onUpdateZigBeeFinish() {
                DeviceVersionInfo.getInstance().stopCheckUpdateProgress(checkProgressHandler)
                activity.runOnUiThread {
                    DeviceVersionInfo.getInstance().updateFirmware(activity, activity.mDeviceModel, phoneMac)
                }
            }
        })
    }

}
