/*
 * Shows a password prompt for one camera, identified by srcId, and handles it in two stages,
 * remembered through a SharedPreferences flag keyed by srcId. In the first stage, the only
 * accepted input is an 8-character value equal to a fixed literal. That switches the flag on and
 * swaps the title and message in place, so the dialog stays open. In the second stage, an
 * 8-character value that passes StringUtils.isNumberAndZimu records a second flag, notifies the
 * caller and closes the dialog.
 */
package com.brilavel.smartknorns.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.brilavel.smartknorns.commonutil.StringUtils
import com.brilavel.smartknorns.util.KeyboardUtil
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil
import com.valvato.smartplugcronus.R

/**
 * The flag check in onCreate and the one in the OK handler read the same key, so the stage
 * survives reopening the dialog for the same srcId.
 */
class InputDialog(context: Context, private val srcId: String, private val onClickFinish: OnClickFinish) : Dialog(context, R.style.HalfTranslucentDialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input)

        // 已输入过出厂视频密码时，改为修改密码的提示
        if (SharedPreferencesUtil.readBoolean(context, "userinfo", "camera_lock_init_is_input_$srcId")) {
            findViewById<TextView>(R.id.titleView).text = context.getString(R.string.modify_video_pd)
            findViewById<TextView>(R.id.messageView).text = context.getString(R.string.camera_set_video_pd_tips)
        }

        // The keyboard is hidden before dismissing so that the soft keyboard does not stay up over
        // the screen underneath.
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            KeyboardUtil.hideKeyboard(it)
            if (isShowing) {
                dismiss()
            }
        }

        findViewById<ImageView>(R.id.clearBtn).setOnClickListener {
            // Setting empty text also fires the TextWatcher below, which clears the error line and
            // hides this button.
            findViewById<EditText>(R.id.inputPd).setText("")

        }

        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            KeyboardUtil.hideKeyboard(it)

            // 是否已输入过出厂视频密码
            val isInput = SharedPreferencesUtil.readBoolean(context, "userinfo", "camera_lock_init_is_input_$srcId")

            // 提交密码
            // 首次时，长度小于8，提示密码错误，注意不是不能为空
            // 为8时，出厂密码12345678，修改后提交，否则密码错误
            when {
                TextUtils.isEmpty(findViewById<EditText>(R.id.inputPd).text.toString()) -> {
                    findViewById<TextView>(R.id.errorMsgView).text = context.getString(R.string.camera_video_pd_not_null)
                }
                // The same too-short input gets a different message depending on the stage. For
                // example, "1234" shows camera_video_pd_error in the first stage and
                // camera_video_incorrect_pd in the second. Input longer than 8 characters matches
                // no branch, so the error line is left as it was.
                findViewById<EditText>(R.id.inputPd).text.toString().length < 8 -> {
                    if (!isInput) {
                        findViewById<TextView>(R.id.errorMsgView).text = context.getString(R.string.camera_video_pd_error)
                    } else {
                        findViewById<TextView>(R.id.errorMsgView).text = context.getString(R.string.camera_video_incorrect_pd)
                    }
                }
                findViewById<EditText>(R.id.inputPd).text.toString().length == 8 -> {
                    if (!isInput) {
                        // On a match the input and error are cleared and the flag is saved, so the
                        // next OK tap is handled by the second-stage branch.
                        if ("12345678" == findViewById<EditText>(R.id.inputPd).text.toString()) {
                            findViewById<EditText>(R.id.inputPd).setText("")
                            findViewById<TextView>(R.id.errorMsgView).text = ""
                            SharedPreferencesUtil.saveBoolean(context, "userinfo", "camera_lock_init_is_input_$srcId", true)
                            findViewById<TextView>(R.id.titleView).text = context.getString(R.string.modify_video_pd)
                            findViewById<TextView>(R.id.messageView).text = context.getString(R.string.camera_set_video_pd_tips)

                        } else {
                            findViewById<TextView>(R.id.errorMsgView).text = context.getString(R.string.camera_video_pd_error)

                        }
                    } else {
                        if (StringUtils.isNumberAndZimu(findViewById<EditText>(R.id.inputPd).text.toString())) {
                            // This flag is separate from the stage flag. onFinish takes no
                            // arguments, so the caller gets no entered text, only the notice.
                            SharedPreferencesUtil.saveBoolean(context, "userinfo", "camera_lock_init_is_set_pd_$srcId", true)
                            onClickFinish.onFinish()
                            dismiss()
                        } else {
                            findViewById<TextView>(R.id.errorMsgView).text = context.getString(R.string.camera_video_incorrect_pd)
                        }
                    }
                }
            }
        }


        findViewById<EditText>(R.id.inputPd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emptied text clears any shown error and hides the clear button; any other text
                // shows it. A null sequence changes nothing.
                if (s != null && s.toString().isEmpty()) {
                    findViewById<TextView>(R.id.errorMsgView).text = ""
                    findViewById<ImageView>(R.id.clearBtn).visibility = View.GONE
                } else if (s != null) {
                    findViewById<ImageView>(R.id.clearBtn).visibility = View.VISIBLE
                }
            }

        })
    }

    interface OnClickFinish {
        fun onFinish()
    }
}
