/*
 * Handles the rename dialog for the device shown by IlluminationControlActivity. onSave shows a
 * loading dialog, stores it as the activity's superProgressDialog, closes the input dialog and
 * sends the new name through mShortcutVO.modifyDeviceName. The network callback then either
 * updates the in-memory shortcut list, the stored shortcut row and the title, or shows an error
 * toast. Both branches close the loading dialog on the UI thread. onInput only clears the helper
 * text on empty input, and onCancel just closes the dialog.
 */
package com.brilavel.smartknorns.light.illumination.activity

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

class ModifyNameCallback(illuminationControlActivity: IlluminationControlActivity) : DialogUtils.EditTextDialogCallback {
    /**
     * Set at construction; onSave and its network callback reach mShortcutVO and
     * superProgressDialog through it.
     */
    internal var activity: IlluminationControlActivity?=null

    init {
        this.activity = illuminationControlActivity
    }

    override fun onInput(input: String, textView: TextView, btn_save: TextView) {
        if (input.isEmpty()) {
            // Only textView is cleared; btn_save is left untouched, so an empty name is not
            // blocked here.
            textView.text = ""
        }
    }

    override fun onSave(dialog: Dialog, input: String) {
        val d = ShowDialogUtil.showLoadingDialog(activity!!, CommonMap.TIMEOUT_COMMON)
        // Kept on the activity so whichever result branch runs closes this same dialog.
        activity!!.superProgressDialog = d
        dialog.dismiss()
        activity!!.mShortcutVO!!.modifyDeviceName(activity, input, object : NetworkCallback<ModifyDeviceNameResponse>() {
            override fun onFinish(result: ModifyDeviceNameResponse?, isError: Boolean, cause: Throwable?) {
                if (!isError) {
                    // The device MAC is the key for both the shortcut manager and the database
                    // lookup below.
                    ShortCutManager.getInstance().modifyDeviceNameById(activity!!.mShortcutVO!!.deviceCore.deviceMac, input)
                    // 更新相关数据库
                    val model = ShortcutDao.getShortCutModelByDeviceId(context, activity!!.mShortcutVO!!.deviceCore.deviceMac)
                    // With no stored shortcut for this MAC, only the in-memory name changes.
                    if (model != null) {
                        model.title = input
                        ShortcutDao.updateShortcut(context, model)
                    }
                    // The database writes above happen before posting; only the dialog and title
                    // changes go through runOnUiThread.
                    activity!!.runOnUiThread {
                        ShowDialogUtil.closeSuperProgressDialog(activity!!.superProgressDialog)
                        activity!!.findViewById<TextView>(R.id.titleTV).text = input
                    }
                } else {
                    activity!!.runOnUiThread {
                        ShowDialogUtil.closeSuperProgressDialog(activity!!.superProgressDialog)
                        // A result with stateCode "400035" shows the timestamp message; a null
                        // result or any other code falls back to the timeout message.
                        if (result!= null && result!!.stateCode == "400035") {
                            ToastUtils.showToast(activity, activity!!.resources.getString(R.string.error_timestamp_not_same))
                        } else {
                            ToastUtils.showToast(activity, activity!!.resources.getString(R.string.common_timeout))
                        }
                    }
                }
            }
        })
    }

    override fun onCancel(dialog: Dialog) {
        dialog.dismiss()
    }
}
