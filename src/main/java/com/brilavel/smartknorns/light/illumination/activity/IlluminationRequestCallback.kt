/*
 * Receives replies for an illumination device and mirrors them on an IlluminationControlActivity.
 * Each override first runs the OnIlluminationResultListener version, then posts its view changes
 * through runOnUiThread, so the caller's thread need not be the UI thread. Switch and check
 * replies move the screen to its open or closed state. Schedule and delay replies show or hide
 * paired tip text on both the open and closed layouts, and a retry reply closes the screen. The
 * activity reference is set once at construction and read on every reply.
 */
package com.brilavel.smartknorns.light.illumination.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.devicecontrol.light.OnIlluminationResultListener
import com.valvato.smartplugcronus.R

/**
 * cxt, isOpen and mode go only to the superclass; mActivity is kept separately as activity for the
 * view updates.
 */
class IlluminationRequestCallback(mActivity: IlluminationControlActivity?, cxt: Activity?, isOpen: Boolean, mode: Int) : OnIlluminationResultListener(cxt, isOpen, mode) {
    /**
     * Assigned in init and dereferenced with !! in every callback, so it must be non-null before
     * the first reply arrives.
     */
    internal var activity: IlluminationControlActivity?=null

    init {
        this.activity = mActivity
    }

    override fun onSwitchResponse(isOpen: Boolean) {
        super.onSwitchResponse(isOpen)
        Log.d("IlluminationControlActivity", "onSwitchResponse(" + Thread.currentThread().getName() + ") - isOpen = " + isOpen)
        activity!!.runOnUiThread {
            // The home switch icon changes only here; check replies toggle the layout but leave
            // the icon as it is.
            activity!!.updateHomeDeviceSwitchIcon(isOpen)
            if (isOpen) {
                activity!!.switchToOpen()
            } else {
                activity!!.switchToClose()
            }

        }
    }

    override fun onCheckResponse(isOpen: Boolean, mode: Int, w: Int, params: Float) {
        // mode, w and params are only logged and passed to the superclass; the screen reacts to
        // isOpen alone.
        super.onCheckResponse(isOpen, mode, w, params)
        Log.d("IlluminationControlActivity", "onCheckResponse(" + Thread.currentThread().getName() + ") - isOpen = " + isOpen + " mode = " + mode + " w = " + w + " params = " + params)
        activity!!.runOnUiThread {
            if (isOpen) {
                activity!!.switchToOpen()
            } else {
                activity!!.switchToClose()
            }
        }
    }

    override fun onScheduleResponse(time: String?) {
        super.onScheduleResponse(time)
        Log.d("IlluminationControlActivity", "onScheduleResponse(" + Thread.currentThread().getName() + ") - " + time)
        activity!!.runOnUiThread {
            // An empty time hides both timer tips; any other value is written to both, so the open
            // and closed layouts always show the same text.
            if (time == "") {
                activity!!.findViewById<TextView>(R.id.timerTipsOpenTV).visibility = View.INVISIBLE
                activity!!.findViewById<TextView>(R.id.timerTipsCloseTV).visibility = View.INVISIBLE
            } else {
                activity!!.findViewById<TextView>(R.id.timerTipsOpenTV).visibility = View.VISIBLE
                activity!!.findViewById<TextView>(R.id.timerTipsCloseTV).visibility = View.VISIBLE
                activity!!.findViewById<TextView>(R.id.timerTipsOpenTV).text = time
                activity!!.findViewById<TextView>(R.id.timerTipsCloseTV).text = time
            }

        }
    }

    override fun onDelayResponse(isHaveDelayedTask: Boolean, delayTime: String) {
        super.onDelayResponse(isHaveDelayedTask, delayTime)
        activity!!.runOnUiThread {
            // Unlike the schedule reply, visibility follows the flag rather than the text, so
            // delayTime is ignored when isHaveDelayedTask is false.
            if (isHaveDelayedTask) {
                activity!!.findViewById<TextView>(R.id.delayTipsOpenTV).visibility = View.VISIBLE
                activity!!.findViewById<TextView>(R.id.delayTipsCloseTV).visibility = View.VISIBLE
                activity!!.findViewById<TextView>(R.id.delayTipsOpenTV).text = delayTime
                activity!!.findViewById<TextView>(R.id.delayTipsCloseTV).text = delayTime
            } else {
                activity!!.findViewById<TextView>(R.id.delayTipsOpenTV).visibility = View.INVISIBLE
                activity!!.findViewById<TextView>(R.id.delayTipsCloseTV).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 通知该设备需要重置
     */
    override fun onDeviceRetry() {
        super.onDeviceRetry()
        activity!!.runOnUiThread {
            Toast.makeText(activity!!, activity!!.resources.getString(R.string.device_has_been_reset_248), Toast.LENGTH_SHORT).show()
            // The toast is shown before finish, so the reset message still appears as the screen
            // closes instead of leaving it on stale device state.
            activity!!.finish()
        }
    }

}
