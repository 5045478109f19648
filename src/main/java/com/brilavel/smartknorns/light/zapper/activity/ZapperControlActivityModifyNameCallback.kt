/*
 * Handles the rename dialog for the zapper device. onSave shows a loading dialog, closes the edit
 * dialog and asks mShortcutVO to rename the device over the network. When the request succeeds,
 * the callback updates the in-memory shortcut name, the stored shortcut row and the title view.
 * When it fails, it shows a toast chosen by the response state code. Both paths close the loading
 * dialog first.
 */
package com.brilavel.smartknorns.light.zapper.activity

import android.app.Dialog
import android.widget.TextView

import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.response.ModifyDeviceNameResponse

/**
 * @Description: 修改名称的回调
 */
class ZapperControlActivityModifyNameCallback(
        private val activity: ZapperControlActivity
) : DialogUtils.EditTextDialogCallback {
    override fun onSave(dialog: Dialog, input: String) {
        val progressDialog = ShowDialogUtil.showLoadingDialog(activity, CommonMap.TIMEOUT_COMMON)
        // The dialog is kept on the activity so that the network callback, which runs later,
        // closes this same dialog through activity.superProgressDialog.
        activity.superProgressDialog = progressDialog
        dialog.dismiss()

        activity.mShortcutVO.modifyDeviceName(activity, input, object : NetworkCallback<ModifyDeviceNameResponse>() {
            override fun onFinish(t: ModifyDeviceNameResponse?, isError: Boolean, e: Throwable?) {
                if (!isError) {
                    // The in-memory list and the database row are both looked up by the device
                    // MAC. If no stored row exists, only the in-memory name and the title change.
                    ShortCutManager.getInstance().modifyDeviceNameById(activity.mShortcutVO.deviceCore.deviceMac, input)
                    val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(context, activity.mShortcutVO.deviceCore.deviceMac)
                    if (shortCutModel != null) {
                        shortCutModel.title = input
                        ShortcutDao.updateShortcut(context, shortCutModel)
                    }

                    // View work is posted with runOnUiThread because the network callback is not
                    // assumed to run on the UI thread.
                    activity.runOnUiThread {
                        ShowDialogUtil.closeSuperProgressDialog(activity.superProgressDialog)
                        activity.findViewById<TextView>(R.id.titleTV).text = input
                    }
                } else {
                    activity.runOnUiThread {
                        ShowDialogUtil.closeSuperProgressDialog(activity.superProgressDialog)
                        // 400035: 时间戳不一致
                        if (t != null && t.stateCode == "400035") {
                            ToastUtils.showToast(activity, activity.resources.getString(R.string.error_timestamp_not_same))
                        } else {
                            // Any other failure, including a null response, falls back to the
                            // generic timeout message.
                            ToastUtils.showToast(activity, activity.resources.getString(R.string.common_timeout))
                        }
                    }
                }
            }
        })

    }

    override fun onCancel(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onInput(input: String, textView: TextView, btn_save: TextView) {
        // Only empty input does anything here: textView is blanked. Non-empty input and btn_save
        // are left untouched.
        if (input.length == 0) {
            textView.text = ""
        }
    }

}
