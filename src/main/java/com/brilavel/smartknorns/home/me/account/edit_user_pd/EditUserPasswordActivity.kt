/*
 * Lets the user type a new password twice and submits it once both entries are long enough and
 * pass a shared check. The two text watchers strip spaces, cap each field at 20 characters and
 * keep mFirstInput, mSecondInput and mPdLengthIsOk current. Tapping finish reads that state, shows
 * a waiting dialog and calls AccountInfo.updatePassword. On success it unregisters push
 * notifications, clears shown notifications, logs out and goes to the login screen. The eye icons
 * toggle whether each field is masked, and their selected flag also decides whether the delete key
 * clears the whole field.
 */
package com.brilavel.smartknorns.home.me.account.edit_user_pd

import android.content.Context
import android.content.Intent
import android.app.NotificationManager
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.brilavel.smartknorns.activity.account.LoginActivity
import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.event.EditPdFinish
import com.brilavel.smartknorns.util.EmojiFilter
import com.brilavel.smartknorns.util.NormalUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.BaseResponse

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_edit_user_password.*

class EditUserPasswordActivity : BaseActivity(), View.OnClickListener {

    // Trimmed text of the first field, rewritten on every change by mFirstPdWatcher. Both watchers
    // and the finish click read it.
    private var mFirstInput:String = ""
    private var mSecondInput:String = ""
    // True only while both trimmed inputs have at least 6 characters. It is kept in step with the
    // finish button's enabled state.
    private var mPdLengthIsOk:Boolean = false

    // Assigned only when a submit passes both checks. The success and failure callbacks dismiss
    // it.
    lateinit var mWaitingDialog: SuperProgressDialog

    init {
        // Runs at construction, so layoutId is set before any lifecycle callback of this activity.
        layoutId = R.layout.activity_edit_user_password
    }

    override fun init() {
        titleTV.text = ""
        finishTV.setOnClickListener(this)
        inputPdFirstET.addTextChangedListener(mFirstPdWatcher)
        inputPdSecondET.addTextChangedListener(mSecondPdWatcher)
        isVisibleFirstIV.setOnClickListener(this)
        isVisibleSecondIV.setOnClickListener(this)

        // While the password is hidden, a delete key press clears the whole field
        inputPdFirstET.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Acting only on ACTION_DOWN clears the field once per key press rather than on
                // both down and up.
                if (keyEvent!!.action == KeyEvent.ACTION_DOWN) {
                    if (!isVisibleFirstIV.isSelected) {
                        inputPdFirstET.setText("")
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still runs its own
            // delete, now on an empty field.
            false
        }
        // Assigning a new array replaces any input filters the field already had.
        inputPdFirstET.filters = arrayOf(EmojiFilter())

        inputPdSecondET.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (keyEvent!!.action == KeyEvent.ACTION_DOWN) {
                    if (!isVisibleSecondIV.isSelected) {
                        inputPdSecondET.setText("")
                    }
                }
            }
            false
        }
        inputPdSecondET.filters = arrayOf(EmojiFilter())
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when(v.id) {
            R.id.finishTV -> {
                // Checking the flag keeps a submit from running unless both fields have 6 or more
                // characters, even if the button gets a click.
                if (mPdLengthIsOk) {
                    if (NormalUtil.checkPd(this, mFirstInput, mSecondInput)) {
                        // The dialog times out after 20000 ms and then only shows a toast. A later
                        // server reply still runs the callbacks below.
                        mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(this, resources.getString(R.string.common_tips), resources.getString(R.string.common_loading),
                                20000, object: SuperProgressDialog.OnTimeOutListener{
                            override fun onTimeOut(dialog: SuperProgressDialog) {
                                Toast.makeText(this@EditUserPasswordActivity, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
                            }
                        })
                        // The trimmed first entry is sent. On success the chain is: unregister
                        // notifications, then on code 200 clear notifications, log out and leave.
                        AccountInfo.getInstance().updatePassword(this, mFirstInput, object: AccountInfo.CallBack{
                            override fun onBackSuccess(resp: Any?) {
                                /*
                                 * 修改密码后，需要取消所有通知注册
                                 */
                                UserOperation.unregisterNotification(this@EditUserPasswordActivity, object : NetworkCallback<BaseResponse>() {
                                    override fun onFinish(t: BaseResponse?, isError: Boolean, e: Throwable?) {
                                        // The network reply is moved to the UI thread because the
                                        // code below dismisses a dialog and opens an activity.
                                        runOnUiThread {
                                            mWaitingDialog.dismiss()
                                            // A null response gives a null code, so an error reply
                                            // falls into the failure toast, just like any non-200
                                            // code.
                                            if (t?.code == 200) {
                                                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                                                AccountInfo.getInstance().logout(this@EditUserPasswordActivity)
                                                showExitDialog()
                                            } else {
                                                ToastUtils.showOperateFailedToast(this@EditUserPasswordActivity)
                                            }
                                        }
                                    }
                                })
                            }

                            override fun onBackFail(msg: String?) {
                                runOnUiThread {
                                    if (mWaitingDialog.isShowing) {
                                        mWaitingDialog.dismiss()
                                    }
                                    // This exact message string also leads to the login screen.
                                    // Every other failure message shows the timeout toast,
                                    // whatever its cause.
                                    if ("400002" == msg) {
                                        showExitDialog()
                                    } else {
                                        Toast.makeText(this@EditUserPasswordActivity, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
                                    }

                                }

                            }

                        })
                    }
                }
            }
            R.id.isVisibleFirstIV -> {
                if (isVisibleFirstIV.isSelected) {
                    inputPdFirstET.transformationMethod = PasswordTransformationMethod.getInstance()
                    // Changing the transformation method resets the text layout, so the cursor is
                    // moved back to the end of the text.
                    inputPdFirstET.setSelection(inputPdFirstET.text.toString().length)
                    // The selected state is the field's visibility flag. The delete key listener
                    // for this field reads it.
                    isVisibleFirstIV.isSelected = false
                } else {
                    inputPdFirstET.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    inputPdFirstET.setSelection(inputPdFirstET.text.toString().length)
                    isVisibleFirstIV.isSelected = true
                }
            }
            R.id.isVisibleSecondIV -> {
                if (isVisibleSecondIV.isSelected) {
                    inputPdSecondET.transformationMethod = PasswordTransformationMethod.getInstance()
                    inputPdSecondET.setSelection(inputPdSecondET.text.toString().length)
                    isVisibleSecondIV.isSelected = false
                } else {
                    inputPdSecondET.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    inputPdSecondET.setSelection(inputPdSecondET.text.toString().length)
                    isVisibleSecondIV.isSelected = true
                }
            }
        }
    }

    // Finishing after the base handling closes this screen without submitting anything.
    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    private val mFirstPdWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Each setText below fires this watcher again. The nested pass ends once the text has
            // no spaces and 20 characters or fewer. Both checks test the original input: for 22
            // characters with one space, the second block cuts the original to 20, and a nested
            // pass then strips the space, leaving 19.
            val input = s.toString()
            if (input.contains(" ")) {
                val newInput = input.replace(" ", "")
                inputPdFirstET.setText(newInput)
                inputPdFirstET.setSelection(newInput.length)
            }
            if (input.length > 20) {
                val newInput = input.subSequence(0, 20)
                inputPdFirstET.setText(newInput)
                inputPdFirstET.setSelection(newInput.length)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // onTextChanged also runs on each setText pass above, so this value follows the
            // cleaned text.
            mFirstInput = s!!.toString().trim()

            // The button state depends on both fields, so shortening either one disables it. For
            // example, lengths 6 and 5 leave it disabled.
            if (mFirstInput.length >= 6 && mSecondInput.length >= 6) {
                finishTV.isSelected = true
                finishTV.isEnabled = true
                mPdLengthIsOk = true
            } else {
                finishTV.isSelected = false
                finishTV.isEnabled = false
                mPdLengthIsOk = false
            }
        }
    }

    private val mSecondPdWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val input = s.toString()
            if (input.contains(" ")) {
                val newInput = input.replace(" ", "")
                inputPdSecondET.setText(newInput)
                inputPdSecondET.setSelection(newInput.length)
            }
            // Same cleanup as the first field: strip spaces first, then cut to 20 characters, each
            // step re-entering the watcher.
            if (s.toString().length > 20) {
                val newInput = input.subSequence(0, 20)
                inputPdSecondET.setText(newInput)
                inputPdSecondET.setSelection(newInput.length)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Same rule as the first watcher, so whichever field changes last decides the button
            // state.
            mSecondInput = s!!.toString().trim()
            if (mFirstInput.length >= 6 && mSecondInput.length >= 6) {
                finishTV.isEnabled = true
                finishTV.isSelected = true
                mPdLengthIsOk = true
            } else {
                finishTV.isSelected = false
                finishTV.isEnabled = false
                mPdLengthIsOk = false
            }
        }
    }

    internal fun showExitDialog() {
        // Posting a sticky event means subscribers that register after this call still receive
        // EditPdFinish.
        EventBus.getDefault().postSticky(EditPdFinish())

        val intent: Intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("is_token_expire", true)
        // Clearing the task leaves the login screen as the only activity, and the extra tells it
        // to open with is_token_expire set to true.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

}
