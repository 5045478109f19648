/*
 * Shows a help dialog with an animated step image and a "not mentioned again" checkbox that cannot
 * be dismissed by back or outside taps, only by the close icon. Tapping that icon saves the
 * checkbox state to shared preferences and stops the animation. recordType and maxClickNum must be
 * set before the first show, because onCreate, which that show triggers, reads them once to pick
 * the second tip text. showAsDeal shows the dialog only while the saved flag is false, and
 * showAsClick always shows it.
 */
package com.brilavel.smartknorns.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.SharedPreferenceUtil
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.dialog_record_help.*

 class RecordHelpDialog(context: Context) : Dialog(context, R.style.HalfTranslucentDialog), View.OnClickListener,
    LifecycleObserver {

    // Stays null until onCreate takes it from stepIV's drawable.
    private var mAni: AnimationDrawable? = null
    var recordType = RECORD_OTHER
    // Only used in the RECORD_OTHER tip text, as a string.
    var maxClickNum = 6

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_record_help)

        window?.attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        closeIV.setOnClickListener(this)
        // Starts checked, so closing without touching it saves true, and later showAsDeal calls
        // skip the dialog.
        notMentionedAgainCB.isChecked = true
        stepIV.setImageResource(R.drawable.ani_record_help)
        mAni = stepIV.drawable as AnimationDrawable?

        // the second tip depends on the kind of device being recorded
        when (recordType) {
            RECORD_OTHER -> {
                number2TipsTV.text =
                    context.resources.getString(R.string.dialog_record_help_message_2_2, maxClickNum.toString())
            }
            RECORD_CURTAIN, RECORD_GARAGE -> {
                number2TipsTV.text = context.resources.getString(R.string.dialog_record_help_message_2_2_curtain_garage)
            }
            else -> {
            }
        }

    }

    override fun onClick(v: View?) {
        if (v == null) return
        if (v.id == R.id.closeIV) {
            // Saved before dismissing, so the choice persists even though the dialog is not
            // cancelable by other means.
            SharedPreferenceUtil.setNotMentionedAgain(context, notMentionedAgainCB.isChecked)
            // animation
            mAni?.stop()
            if (isShowing) dismiss()
        }

    }

    fun showAsDeal() {
        if (!SharedPreferenceUtil.getNotMentionedAgain(context)) {
            showAsClick()
        }
    }

    fun showAsClick() {
        show()
        // The first show() runs onCreate, so mAni is assigned before this posted start runs 100 ms
        // later on stepIV's queue.
        stepIV.postDelayed({
            mAni?.start()
        }, 100)
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
    private fun activityOnPause() {
        if (isShowing) {
            Log.d(TAG, "stopBanner")
        }
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
    private fun activityOnResume() {
        if (isShowing) {

        }
    }

    companion object {
        private const val TAG = "RecordHelpDialog"

        const val RECORD_OTHER = 0 // other
        const val RECORD_CURTAIN = 1 // curtain
        const val RECORD_GARAGE = 2 // Garage

    }
}
