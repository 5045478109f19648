/*
 * Reacts to the end of a firmware update. On failure it dismisses the update popup and shows a
 * failure toast at once. On success it switches the dialog to its installing text and shows the
 * progress bar instead of the updating text. It then posts two tasks on the callback's handler:
 * after 50 s a new firmware-info check, and after 60 s a popup dismiss and a success toast. The
 * dialog views are reached through parent.parent, and the activity through its activity field.
 */
package com.brilavel.smartknorns.light.zapper.activity

import android.view.View

import com.brilavel.smartknorns.commonutil.ToastUtils
import com.valvato.smartplugcronus.R

/**
 * @Description: 固件更新结束之后的回调
 * @param parent 回调类
 * @param isSuccess 是否成功
 */
internal class FirmwareUpdateFinishRunnable(
        private val parent: UpdateFirmwareAlertCallback,
        private val isSuccess: Boolean
) : Runnable {
    override fun run() {
        if (isSuccess) {
            parent.parent.contentUpdating.setText(R.string.firmware_update_dialog_installing)
            parent.parent.contentUpdatingProgress.visibility = View.INVISIBLE
            parent.parent.updateProgress.visibility = View.VISIBLE

            // 发出检测成功的请求
            parent.handler.postDelayed({
                parent.parent.activity.mIsGetDeviceInfo = false
                parent.parent.activity.mZapperControl.checkDeviceFirmwareInfo(parent.parent.activity)
            }, 50 *1000L)

            // This task runs 10 s after the firmware check is sent, so the popup stays open while
            // that query is pending.
            parent.handler.postDelayed({
                parent.parent.activity.mUpdateFirmwareAlertPop?.let {
                    parent.parent.activity.mUpdateFirmwareAlertPop?.dismiss()
                }
                ToastUtils.showToast(parent.parent.activity, parent.parent.activity.resources.getString(R.string.firmware_update_success))
            }, 60 * 1000L)
        } else {
            parent.parent.activity.mUpdateFirmwareAlertPop?.let {
                parent.parent.activity.mUpdateFirmwareAlertPop?.dismiss()
            }
            ToastUtils.showToast(parent.parent.activity, parent.parent.activity.resources.getString(R.string.firmware_update_failed))
        }
    }
}
