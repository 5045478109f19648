/*
 * Turns device query results into changes on ZapperControlActivity. The listener base class
 * delivers results through overrides. Each override calls the super implementation first, then
 * applies its own effect. Switch, check, schedule, delay and reset results change views through
 * runOnUiThread, because they may arrive on another thread; some log the thread name. Kill counts
 * are only written to activity fields. A reset report shows a toast and closes the activity.
 */
package com.brilavel.smartknorns.light.zapper.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.devicecontrol.light.OnIlluminationResultListener
import com.valvato.smartplugcronus.R

/**
 * @Description: 灭蚊灯请求回调
 */
class ZapperControlActivityRequestCallback(
        private val activity: ZapperControlActivity,
        context: Activity,
        isShowTips: Boolean,
        requestBasicInfoType: Int
) : OnIlluminationResultListener(context, isShowTips, requestBasicInfoType) {

    /**
     * 获取开关状态的回调
     * @param isOpen 是否开灯
     */
    override fun onSwitchResponse(isOpen: Boolean) {
        // The base handling runs before any UI change, so the base class sees every result even
        // though the view update is posted for later.
        super.onSwitchResponse(isOpen)
        Log.d(TAG, "onSwitchResponse(${Thread.currentThread().name}) - isOpen = $isOpen")
        activity.runOnUiThread {
            // Only the switch response refreshes the home-device icon. onCheckResponse updates the
            // switch state alone.
            activity.updateHomeDeviceSwitchIcon(isOpen)
            if (isOpen) {
                activity.switchToOpen()
            } else {
                activity.switchToClose()
            }
        }
    }

    /**
     * 查询状态的回调
     * @param isOpen 是否打开
     */
    override fun onCheckResponse(isOpen: Boolean, mode: Int, w: Int, params: Float) {
        // mode, w and params are only logged. The screen reacts to isOpen alone.
        super.onCheckResponse(isOpen, mode, w, params)
        Log.d(TAG, "onCheckResponse(${Thread.currentThread().name}) - isOpen = $isOpen mode = $mode w = $w params = $params")
        activity.runOnUiThread {
            if (isOpen) {
                activity.switchToOpen()
            } else {
                activity.switchToClose()
            }
        }
    }

    override fun onScheduleResponse(time: String?) {
        super.onScheduleResponse(time)
        Log.d(TAG, "onScheduleResponse(${Thread.currentThread().name}) - $time")
        activity.runOnUiThread {
            // Only an exactly empty string hides the tips. A null time does not equal "" and so
            // takes the else branch, making both tips visible with null text.
            if (time == "") {
                activity.findViewById<TextView>(R.id.timerTipsOpenTV).visibility = View.INVISIBLE
                activity.findViewById<TextView>(R.id.timerTipsCloseTV).visibility = View.INVISIBLE
            } else {
                activity.findViewById<TextView>(R.id.timerTipsOpenTV).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.timerTipsCloseTV).visibility = View.VISIBLE
                // The open and close labels always show the same string, and they are shown or
                // hidden together. The same holds for the delay labels below.
                activity.findViewById<TextView>(R.id.timerTipsOpenTV).text = time
                activity.findViewById<TextView>(R.id.timerTipsCloseTV).text = time
            }
        }
    }

    override fun onDelayResponse(isHaveDelayedTask: Boolean, delayTime: String) {
        super.onDelayResponse(isHaveDelayedTask, delayTime)
        activity.runOnUiThread {
            if (isHaveDelayedTask) {
                activity.findViewById<TextView>(R.id.delayTipsOpenTV).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.delayTipsCloseTV).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.delayTipsOpenTV).text = delayTime
                activity.findViewById<TextView>(R.id.delayTipsCloseTV).text = delayTime
            } else {
                activity.findViewById<TextView>(R.id.delayTipsOpenTV).visibility = View.INVISIBLE
                activity.findViewById<TextView>(R.id.delayTipsCloseTV).visibility = View.INVISIBLE
            }
        }
    }

    override fun onMosquitoKillInfoResponse(today: Int, total: Int) {
        super.onMosquitoKillInfoResponse(today, total)

        // No runOnUiThread is used because only fields are written. mIsKillZapper is set to true
        // on every response, and nothing in this class resets it or redraws the counts.
        activity.let {
            it.mTodayCount = today
            it.mTotalCount = total
            it.mIsKillZapper = true
        }
    }

    override fun onDeviceRetry() {
        super.onDeviceRetry()
        activity.runOnUiThread {
            Toast.makeText(activity, activity.resources.getString(R.string.device_has_been_reset_248), Toast.LENGTH_SHORT).show()
            // finish() runs right after the toast is queued, so the reset message is shown as the
            // control screen closes.
            activity.finish()
        }
    }

    companion object {
        /**
         * The tag reuses the activity's name, so log lines from this callback appear under the
         * same tag as the activity.
         */
        private const val TAG = "ZapperControlActivity"
    }

}
