package com.brilavel.smartknorns.home.house

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.home.interefaces.IHomeService
import com.valvato.smartplugcronus.R

/**
 * Receives the result of the arm-state request sent by HomeHouseArmClickListener. A true response
 * marks the alarm as being set, reschedules handler message 2 and toggles the arm/disarm view's
 * text, icon and hint. A failure only clears the flag.
 */
class HomeHouseSetArmCallback internal constructor(private val outer: HomeHouseArmClickListener) :
    IHomeService.IHomeManagerCallback<Boolean> {
    override fun onResponse(resp: Boolean?) {
        // A null response is treated like false, and nothing changes.
        if (resp?:false) {
            outer.outer.mIsSetAlarm = true
            // Any pending message 2 is removed before a new one is scheduled 6000 ms later, so
            // repeated successes leave only one pending message.
            outer.outer.mHandler.removeMessages(2)
            outer.outer.mHandler.sendEmptyMessageDelayed(2, 6000)
            // View changes go through runOnUiThread and are skipped if the fragment has no
            // activity.
            outer.outer.activity?.runOnUiThread {
                // The selected state is flipped locally rather than read from the response, and
                // the text and icon below follow the new value.
                outer.outer.mProtectionAndDisarmedBgView.isSelected = !outer.outer.mProtectionAndDisarmedBgView.isSelected
                if (outer.outer.mProtectionAndDisarmedBgView.isSelected) {
                    outer.outer.mAlarmStatusView.text=outer.outer.resources.getString(R.string.home_arming)
                    outer.outer.mAlarmStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(outer.outer.resources.getDrawable(R.mipmap.ic_protection), null, null, null)
                    outer.outer.mAlarmTipsView.text=outer.outer.resources.getString(R.string.home_tap_disarm)
                }
                else {
                    outer.outer.mAlarmStatusView.text=outer.outer.resources.getString(R.string.home_disarm)
                    outer.outer.mAlarmStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(outer.outer.resources.getDrawable(R.mipmap.ic_disarmed), null, null, null)
                    outer.outer.mAlarmTipsView.text=outer.outer.resources.getString(R.string.home_tap_arm)
                }

            }
        }
    }

    override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
        // Only the flag is reset; the views keep their current arm state.
        outer.outer.mIsSetAlarm=false
    }
}
