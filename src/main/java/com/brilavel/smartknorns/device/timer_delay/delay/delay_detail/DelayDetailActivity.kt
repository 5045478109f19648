/*
 * Shows the current state of one device delay schedule and lets the user toggle or edit it. The
 * presenter supplies a DelayBean through initViewData, and the activity sends changes back through
 * delayEnableSet and skipDelaySetting. initViewData chooses which action fills the first row:
 * firstShowOpen when the open time is not after the close time, otherwise firstShowClose. Each of
 * those methods measures the seconds elapsed since the bean's creation time and places that value
 * inside a repeating open/close cycle, which sets the status text, color and remaining time of
 * both rows and the repeat count. The mDelayBean and lastDelayEnableStatus fields let a switch
 * change be rolled back when onStatusReset runs.
 */
package com.brilavel.smartknorns.device.timer_delay.delay.delay_detail

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView

import com.brilavel.smartknorns.component.SwitchButton
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.device.timer_delay.delay.DelayBean
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_delay_detail.*

class DelayDetailActivity : BaseActivity(), IDelayDetailPresenter.IVDelayDetail, View.OnClickListener, SwitchButton.OnChangedListener {

    companion object {
        const val ACT_CODE = 0xca
    }

    // Created and registered in init() and unregistered in onDestroy(), so every callback that
    // uses it depends on init() having run first.
    private lateinit var mPresenter: IDelayDetailPresenter
    // Assigned only in initViewData. OnChanged, onClick and onStatusReset read it, so they need
    // initViewData to have run first, or the lateinit access throws.
    private lateinit var mDelayBean: DelayBean

    // A Kotlin init block runs inside the constructor, so the layout id is set before any Activity
    // lifecycle callback.
    init {
        setLayoutId(R.layout.activity_delay_detail)
    }

    // Sets up the title bar and switch, then creates the presenter. The presenter is created last
    // so that registerEvent runs only after every view listener is attached.
    override fun init() {
        titleTV.text = resources.getString(R.string.delay)
        titleTV.typeface = Typeface.DEFAULT_BOLD

        // The edit button is created in code and never given an id, so its id stays View.NO_ID
        // (-1). onClick matches on that value.
        val rightBtn = ImageView(this)
        rightBtn.setImageResource(R.drawable.selector_common_edit_black)
        rightBtn.scaleType = ImageView.ScaleType.CENTER_CROP
        rightBtn.setOnClickListener(this)
        rightBtn.background = systemRippleDrawable
        addViewToRight(rightBtn)

        switchButton.setOnChangedListener(this)
        // The activity is passed twice, once as the view interface and once as the context-bearing
        // activity, matching the presenter's two-argument constructor.
        mPresenter = IDelayDetailPresenter(this, this)
        mPresenter.registerEvent()
    }

    // Entry point for data from the presenter. It stores the bean, syncs the switch, and either
    // blanks the screen or fills the repeat label and the two action rows.
    override fun initViewData(delayBean: DelayBean) {
        this.mDelayBean = delayBean
        // The switch is set before the enabled check, so a disabled delay still shows an unchecked
        // switch while every other field is blanked.
        switchButton.setChecked(delayBean.delayEnable)
        if (!delayBean.delayEnable) {
            switchToClose()
            return
        }

        // delayRelay is a numeric string. 0 shows the never text, 9999 shows the unlimited text,
        // and any other value n shows "n" followed by the times suffix. A non-numeric value makes
        // parseInt throw NumberFormatException.
        repeat.text = if (Integer.parseInt(delayBean.delayRelay) == 0)
            resources.getString(R.string.humidifier_never) else
            if (Integer.parseInt(delayBean.delayRelay) == 9999)
                resources.getString(R.string.common_unlimited) else
                Integer.parseInt(delayBean.delayRelay).toString() + " " + resources.getString(R.string.add_delay_repeat_times)

        // Open and close times are minute counts, and both render methods multiply them by 60 to
        // compare with elapsed seconds. For example, open 5 and close 10 gives 5 <= 10, so
        // firstShowOpen runs. Open 7 and close 2 goes to firstShowClose. A tie goes to
        // firstShowOpen.
        if (java.lang.Long.parseLong(delayBean.delayOpenTime) <= java.lang.Long.parseLong(delayBean.delayCloseTime)) {
            firstShowOpen(delayBean)
        } else {
            firstShowClose(delayBean)
        }
    }

    // Presenter callback that blanks both rows, the tips and the repeat label. It does not change
    // the switch state.
    override fun closeDelay() {
        switchToClose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to the presenter, which handles the request code the edit screen
        // returns with.
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    // Holds the enable flag from before the latest switch change, so onStatusReset can restore
    // both the switch and the bean.
    private var lastDelayEnableStatus = false

    // Runs when the switch changes state. It saves the old flag, writes the new one into the
    // shared bean, and asks the presenter to apply it.
    override fun OnChanged(wiperSwitch: SwitchButton, checkState: Boolean) {
        lastDelayEnableStatus = mDelayBean.delayEnable
        mDelayBean.delayEnable = checkState
        // The whole bean is sent, not just the flag, so the presenter receives the current times
        // and repeat count with the new enable state.
        mPresenter.delayEnableSet(mDelayBean)
    }

    // Reverts the switch and the bean to the value saved in OnChanged. Both are reset so the UI
    // and mDelayBean stay consistent. If OnChanged has not run yet, the saved value is still its
    // initial false.
    override fun onStatusReset() {
        super.onStatusReset()
        switchButton.setChecked(lastDelayEnableStatus)
        mDelayBean.delayEnable = lastDelayEnableStatus
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Only the untagged edit button reaches the -1 case. A click on any view that has an id
        // falls through without action.
        when (v.id) {
            -1 -> {
                v.isEnabled = false
                // Block repeated taps for a second
                v.postDelayed({ v.isEnabled = true }, 1000)
                // When the delay is disabled, the stored bean is replaced with one built by
                // TimerAndDelayUtil.delayDataToDelayBean, and that new bean is what the edit flow
                // receives. An enabled bean is passed unchanged.
                if (mDelayBean.delayEnable.not()) {
                    mDelayBean = TimerAndDelayUtil.delayDataToDelayBean("")
                }
                mPresenter.skipDelaySetting(mDelayBean)
            }
        }
    }

    // Calls the base handler and then finishes, so back always closes this screen.
    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    // Handles the case where open comes first. Row 1 is labelled with the open tip and row 2 with
    // the close tip. The cycle length is the close time in seconds, because both timers count from
    // the same start. The open-only and close-only branches use their single time as the cycle
    // length.
    private fun firstShowOpen(delayBean: DelayBean) {
        val current_time = System.currentTimeMillis()
        val time_create = TimeUtil.string2Long(delayBean.delayCreateTime, "yyyy-MM-dd-HH:mm:ss")
        // Elapsed seconds since creation. The creation string is parsed with the pattern shown. If
        // the creation time is later than now, this value is negative, and negative values fall
        // into the non-executing branches below.
        val time_difference = (current_time - time_create) / 1000
        // Reads from mDelayBean, not the parameter. Both refer to the same object once
        // initViewData has assigned it.
        val repeatCount = Integer.parseInt(mDelayBean.delayRelay)

        // The tips are written here because switchToClose may have replaced them with dashes on an
        // earlier call.
        executeActionTips1.text = resources.getString(R.string.open_later_740)
        executeActionTips2.text = resources.getString(R.string.close_later_742)
        switchButton.setChecked(delayBean.delayEnable)

        if (mDelayBean.delayOpenEnable && mDelayBean.delayCloseEnable) {
            // Length of one full cycle in seconds. A close time of 0 makes this zero, and the
            // divisions in the repeating branches then throw ArithmeticException.
            val m_m = java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60
            if (repeatCount == 0) {
                // One-shot case. With open 5 and close 10, an elapsed time of 120 s falls in [0,
                // 300], so row 1 shows 180 s remaining and row 2 waits showing the 300 s gap
                // between open and close.
                if (time_difference >= 0 && time_difference <= java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60) {
                    executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus1.text = resources.getString(R.string.executing_1195)
                    executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60 - time_difference)

                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = resources.getString(R.string.waiting_for_execution_1196)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, (java.lang.Long.parseLong(delayBean.delayCloseTime) - java.lang.Long.parseLong(delayBean.delayOpenTime)) * 60)
                } else if (time_difference > java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60 && time_difference <= m_m) {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = resources.getString(R.string.exec_success_1028)
                    executeAction1.text = "--:--"

                    executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus2.text = resources.getString(R.string.executing_1195)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, m_m - time_difference)
                } else {
                    executeStatus1.text = resources.getString(R.string.exec_success_1028)
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeAction1.text = "--:--"
                    executeStatus2.text = resources.getString(R.string.exec_success_1028)
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeAction2.text = "--:--"
                }
            } else if (repeatCount == 9999) {
                // Index of the current cycle, starting at 1. With m_m 600 and elapsed 700,
                // repetition is 2 and start is 1200, the end of that cycle.
                val repetition = time_difference / m_m + 1 // 重复数
                val start = repetition * m_m
                // The threshold is start minus the open-to-close gap, which is the open moment
                // within the current cycle. The lower bound always holds for non-negative elapsed
                // values, because start is at least elapsed. With open 5 and close 10, the
                // threshold is 900, so at an elapsed time of 700 row 1 shows 200 s.
                if (time_difference >= 0 && time_difference <= start + java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60 - java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60) {
                    executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus1.text = resources.getString(R.string.executing_1195)
                    executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, start + java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60 - java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60 - time_difference)

                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = resources.getString(R.string.waiting_for_execution_1196)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, (java.lang.Long.parseLong(delayBean.delayCloseTime) - java.lang.Long.parseLong(delayBean.delayOpenTime)) * 60)
                } else {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = resources.getString(R.string.waiting_for_execution_1196)
                    executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, java.lang.Long.parseLong(delayBean.delayOpenTime) * 60)

                    executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus2.text = resources.getString(R.string.executing_1195)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, start - time_difference)
                }
            } else {
                // i is the number of completed cycles. Once it reaches repeatCount, every field is
                // blanked.
                val repetition = time_difference / m_m + 1
                val i = repetition - 1

                if (i >= repeatCount) {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = "--"
                    executeAction1.text = "--:--"
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = "--"
                    executeAction2.text = "--:--"
                    repeat.text = "--"
                } else {
                    // Cycles still to run, counting the current one. With repeatCount 3 and
                    // repetition 2, value is 2, so the label shows 2 times. When value is 1, the
                    // never text is shown because this is the last run.
                    val value = repeatCount - repetition + 1
                    if (value != 1L) {
                        repeat.text = value.toString() + " " + resources.getString(R.string.add_delay_repeat_times)
                    } else {
                        repeat.text = resources.getString(R.string.humidifier_never)
                    }
                    // End of the current cycle in seconds. The open-phase test below uses the same
                    // threshold as the unlimited branch.
                    val start = m_m * repetition
                    if (time_difference >= 0 && time_difference <= start + java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60 - java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60) {
                        executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                        executeStatus1.text = resources.getString(R.string.executing_1195)
                        executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, start + java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60 - java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60 - time_difference)

                        executeStatus2.setTextColor(Color.parseColor("#383838"))
                        executeStatus2.text = resources.getString(R.string.waiting_for_execution_1196)
                        executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, (java.lang.Long.parseLong(delayBean.delayCloseTime) - java.lang.Long.parseLong(delayBean.delayOpenTime)) * 60)
                    } else {
                        // In the close phase of the last run, row 1 shows success because no later
                        // open will happen. Earlier runs show it as waiting.
                        executeStatus1.setTextColor(Color.parseColor("#383838"))
                        if (value == 1L) {
                            executeStatus1.text = resources.getString(R.string.exec_success_1028)
                        } else {
                            executeStatus1.text = resources.getString(R.string.waiting_for_execution_1196)
                        }
                        executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, java.lang.Long.parseLong(delayBean.delayOpenTime) * 60)

                        executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                        executeStatus2.text = resources.getString(R.string.executing_1195)
                        executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, start - time_difference)
                    }
                }
            }
        } else if (mDelayBean.delayOpenEnable && !mDelayBean.delayCloseEnable) {

            // With only open enabled, row 2 is blanked up front, and every case below writes only
            // row 1, except the exhausted case.
            executeStatus2.setTextColor(Color.parseColor("#383838"))
            executeStatus2.text = "--"
            executeAction2.text = "--:--"

            // The open time in seconds serves as both the countdown and the cycle length for this
            // branch.
            val time_already = java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60
            if (repeatCount == 0) {
                // One-shot countdown. With open 5 and an elapsed time of 120 s, 180 s remains.
                // After 300 s, or when elapsed is negative, success is shown.
                if (0 <= time_difference && time_already >= time_difference) {
                    executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus1.text = resources.getString(R.string.executing_1195)
                    executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, time_already - time_difference)
                } else {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = resources.getString(R.string.exec_success_1028)
                    executeAction1.text = "--:--"

                }
            } else if (repeatCount == 9999) {
                // repetition is the number of completed periods, and start is the end of the
                // current one. For non-negative elapsed, both bounds in the test always hold, so
                // the success branch is reached only when elapsed is negative.
                var repetition = time_difference / time_already
                val start = time_already * (repetition + 1)
                if (time_difference >= time_already * repetition && time_difference <= start) {
                    executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus1.text = resources.getString(R.string.executing_1195)
                    executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, start - time_difference)
                } else {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = resources.getString(R.string.exec_success_1028)
                    executeAction1.text = "--:--"

                }
            } else {
                // Same counting as the two-timer branch, with the open period as the cycle. With a
                // period of 300, repeatCount 3 and elapsed 650, repetition is 3 and i is 2. The
                // label shows the never text, and 250 s remains.
                val repetition = time_difference / time_already + 1
                val i = repetition - 1
                if (i >= repeatCount) {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = "--"
                    executeAction1.text = "--:--"
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = "--"
                    executeAction2.text = "--:--"
                    repeat.text = "--"
                } else {
                    val value = repeatCount - repetition + 1
                    if (value != 1L) {
                        repeat.text = value.toString() + " " + resources.getString(R.string.add_delay_repeat_times)
                    } else {
                        repeat.text = resources.getString(R.string.humidifier_never)
                    }

                    val start = time_already * repetition
                    // The lower bound is the start of the current period. For non-negative elapsed
                    // the test always holds, so the success text appears only for negative elapsed
                    // values.
                    if (time_difference >= i * time_already && time_difference <= start) {
                        executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                        executeStatus1.text = resources.getString(R.string.executing_1195)
                        executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, start - time_difference)
                    } else {
                        executeStatus1.setTextColor(Color.parseColor("#383838"))
                        executeStatus1.text = resources.getString(R.string.exec_success_1028)
                        executeAction1.text = "--:--"

                    }
                }
            }
        } else if (!mDelayBean.delayOpenEnable && mDelayBean.delayCloseEnable) {
            // Mirror of the open-only branch. Row 1 is blanked, and row 2, labelled with the close
            // tip, counts down the close time.
            executeStatus1.setTextColor(Color.parseColor("#383838"))
            executeStatus1.text = "--"
            executeAction1.text = "--:--"
            val time_already = java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60
            // One-shot close countdown against the close time in seconds. Past that time, or when
            // elapsed is negative, row 2 shows success.
            if (repeatCount == 0) {
                if (0 <= time_difference && time_already >= time_difference) {
                    executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus2.text = resources.getString(R.string.executing_1195)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, time_already - time_difference)
                } else {
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = resources.getString(R.string.exec_success_1028)
                    executeAction2.text = "--:--"
                }
            } else if (repeatCount == 9999) {
                // Unlimited close repeats. start is the end of the current period, and row 2 shows
                // the time left until then.
                var repetition = time_difference / time_already
                val start = time_already * (repetition + 1)
                if (time_difference >= time_already * repetition && time_difference <= start) {
                    executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus2.text = resources.getString(R.string.executing_1195)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, start - time_difference)
                } else {
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = resources.getString(R.string.exec_success_1028)
                    executeAction2.text = "--:--"

                }
            } else {
                // Finite close repeats. The count, the label and the remaining time follow the
                // same arithmetic as the finite open-only branch.
                val repetition = time_difference / time_already + 1
                val i = repetition - 1
                if (i >= repeatCount) {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = "--"
                    executeAction1.text = "--:--"
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = "--"
                    executeAction2.text = "--:--"
                    repeat.text = "--"
                } else {
                    val value = repeatCount - repetition + 1
                    if (value != 1L) {
                        repeat.text = value.toString() + " " + resources.getString(R.string.add_delay_repeat_times)
                    } else {
                        repeat.text = resources.getString(R.string.humidifier_never)
                    }

                    val start = time_already * repetition
                    if (time_difference >= i * time_already && time_difference <= start) {
                        executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                        executeStatus2.text = resources.getString(R.string.executing_1195)
                        executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, start - time_difference)
                    } else {
                        executeStatus2.setTextColor(Color.parseColor("#383838"))
                        executeStatus2.text = resources.getString(R.string.exec_success_1028)
                        executeAction2.text = "--:--"

                    }
                }
            }
        } else {
            // Neither timer is enabled, so both rows, the tips and the repeat label show dashes.
            switchToClose()
        }
    }

    // Handles the case where close comes first, which is chosen when the open time is later. The
    // tips are swapped, so row 1 is the close action and row 2 the open action. In the two-timer
    // branch, the cycle length is the open time in seconds.
    private fun firstShowClose(delayBean: DelayBean) {
        val current_time = System.currentTimeMillis()
        val time_create = TimeUtil.string2Long(delayBean.delayCreateTime, "yyyy-MM-dd-HH:mm:ss")
        val time_difference = (current_time - time_create) / 1000
        val repeatCount = Integer.parseInt(mDelayBean.delayRelay)

        // Row 2 receives the open tip and row 1 the close tip, the reverse of firstShowOpen.
        executeActionTips2.text = resources.getString(R.string.open_later_740)
        executeActionTips1.text = resources.getString(R.string.close_later_742)
        switchButton.setChecked(delayBean.delayEnable)

        if (mDelayBean.delayOpenEnable && mDelayBean.delayCloseEnable) {


            // One cycle runs until the later open action, so its length is the open time in
            // seconds.
            val m_m = java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60
            if (repeatCount == 0) {
                // One-shot case. With close 2 and open 7, an elapsed time of 60 s leaves 60 s on
                // row 1, and row 2 waits showing the 300 s gap.
                if (time_difference >= 0 && time_difference <= java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60) {
                    executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus1.text = resources.getString(R.string.executing_1195)
                    executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60 - time_difference)
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = resources.getString(R.string.waiting_for_execution_1196)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, (java.lang.Long.parseLong(delayBean.delayOpenTime) - java.lang.Long.parseLong(delayBean.delayCloseTime)) * 60)
                } else if (time_difference > java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60 && time_difference <= m_m) {
                    // Elapsed time is between the close moment and the open moment. Row 1 is done
                    // and row 2 counts down to the end of the cycle. Beyond that point, or when
                    // elapsed is negative, both rows show success.
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = resources.getString(R.string.exec_success_1028)
                    executeAction1.text = "--:--"
                    executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus2.text = resources.getString(R.string.executing_1195)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, m_m - time_difference)
                } else {
                    executeStatus1.text = resources.getString(R.string.exec_success_1028)
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeAction1.text = "--:--"
                    executeStatus2.text = resources.getString(R.string.exec_success_1028)
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeAction2.text = "--:--"
                }
            } else if (repeatCount == 9999) {
                // result is the number of completed cycles, and start is the end of the current
                // cycle in seconds.
                val result = time_difference / m_m
                val start = m_m * (result + 1)
                // The threshold is the close moment within the current cycle. With close 2, open 7
                // (m_m 420) and an elapsed time of 500, start is 840 and the threshold is 540, so
                // row 1 shows 40 s.
                if (time_difference >= 0 && time_difference <= java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60 + start - java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60) {
                    executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus1.text = resources.getString(R.string.executing_1195)
                    executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60 + start - java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60 - time_difference)
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = resources.getString(R.string.waiting_for_execution_1196)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, (java.lang.Long.parseLong(delayBean.delayOpenTime) - java.lang.Long.parseLong(delayBean.delayCloseTime)) * 60)
                } else {
                    // Past the close moment of the cycle. Row 1 shows the full close duration as
                    // its next wait, and row 2 counts down to the end of the cycle.
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = resources.getString(R.string.waiting_for_execution_1196)
                    executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, java.lang.Long.parseLong(delayBean.delayCloseTime) * 60)
                    executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus2.text = resources.getString(R.string.executing_1195)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, start - time_difference)
                }
            } else {
                // Here start is a cycle number, not a time. finishedCycles equals i, the completed
                // cycles, and reaching repeatCount blanks every field.
                val i = time_difference / m_m
                val start = i + 1
                val finishedCycles = start - 1
                if (finishedCycles >= repeatCount) {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = "--"
                    executeAction1.text = "--:--"
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = "--"
                    executeAction2.text = "--:--"
                    repeat.text = "--"
                } else {
                    // Cycles left including the current one. A value of 1 marks the last run and
                    // shows the never text.
                    val value = repeatCount - start + 1
                    if (value != 1L) {
                        repeat.text = value.toString() + " " + resources.getString(R.string.add_delay_repeat_times)
                    } else {
                        repeat.text = resources.getString(R.string.humidifier_never)
                    }
                    // Converts the cycle number into the end time of the current cycle in seconds,
                    // which the threshold and countdown below use.
                    val time_already = start * m_m
                    // Same close-moment test as the unlimited branch, but using the finite cycle
                    // end.
                    if (time_difference >= 0 && time_difference <= java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60 + time_already - java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60) {
                        executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                        executeStatus1.text = resources.getString(R.string.executing_1195)
                        executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60 + time_already - java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60 - time_difference)
                        executeStatus2.setTextColor(Color.parseColor("#383838"))
                        executeStatus2.text = resources.getString(R.string.waiting_for_execution_1196)
                        executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, (java.lang.Long.parseLong(delayBean.delayOpenTime) - java.lang.Long.parseLong(delayBean.delayCloseTime)) * 60)
                    } else {
                        executeStatus1.setTextColor(Color.parseColor("#383838"))
                        // On the last run, the close action is already done for good, so row 1
                        // shows success rather than waiting.
                        if (value == 1L) {
                            executeStatus1.text = resources.getString(R.string.exec_success_1028)
                        } else {
                            executeStatus1.text = resources.getString(R.string.waiting_for_execution_1196)
                        }
                        executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, java.lang.Long.parseLong(delayBean.delayCloseTime) * 60)
                        executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                        executeStatus2.text = resources.getString(R.string.executing_1195)
                        executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, time_already - time_difference)
                    }
                }
            }

        } else if (mDelayBean.delayOpenEnable && !mDelayBean.delayCloseEnable) {
            // With only open enabled, row 1 is blanked and row 2, labelled with the open tip,
            // carries the countdown.
            executeStatus1.setTextColor(Color.parseColor("#383838"))
            executeStatus1.text = "--"
            executeAction1.text = "--:--"
            // Open time in seconds, used as both the countdown and the period for this branch.
            val time_passed = java.lang.Long.parseLong(mDelayBean.delayOpenTime) * 60
            if (repeatCount == 0) {
                if (0 <= time_difference && time_passed >= time_difference) {
                    executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus2.text = resources.getString(R.string.executing_1195)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, time_passed - time_difference)
                } else {
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = resources.getString(R.string.exec_success_1028)
                    executeAction2.text = "--:--"

                }
            } else if (repeatCount == 9999) {
                // Unlimited repeats. start counts completed periods and timeAlready is the end of
                // the current one. For non-negative elapsed, the test always passes.
                var start = time_difference / time_passed
                val timeAlready = time_passed * (start + 1)
                if (time_difference >= time_passed * start && time_difference <= timeAlready) {
                    executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus2.text = resources.getString(R.string.executing_1195)
                    executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, timeAlready - time_difference)
                } else {
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = resources.getString(R.string.exec_success_1028)
                    executeAction2.text = "--:--"

                }
            } else {
                // Finite repeats. i is the completed periods, start the current cycle number, and
                // value equals i. Once value reaches repeatCount, every field is blanked.
                val i = time_difference / time_passed
                val start = i + 1
                val value = start - 1
                if (value >= repeatCount) {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = "--"
                    executeAction1.text = "--:--"
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = "--"
                    executeAction2.text = "--:--"
                    repeat.text = "--"
                } else {
                    // With a period of 300, repeatCount 2 and elapsed 400, start is 2 and
                    // remainingRuns is 1, so the never text is shown and 200 s remains.
                    val remainingRuns = repeatCount - start + 1
                    if (remainingRuns != 1L) {
                        repeat.text = remainingRuns.toString() + " " + resources.getString(R.string.add_delay_repeat_times)
                    } else {
                        repeat.text = resources.getString(R.string.humidifier_never)
                    }
                    val time_already = start * time_passed
                    // The current period spans value*period to start*period, and row 2 counts down
                    // to its end.
                    if (time_difference >= value * time_passed && time_difference <= time_already) {
                        executeStatus2.setTextColor(Color.parseColor("#3FB9B7"))
                        executeStatus2.text = resources.getString(R.string.executing_1195)
                        executeAction2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, time_already - time_difference)
                    } else {
                        executeStatus2.setTextColor(Color.parseColor("#383838"))
                        executeStatus2.text = resources.getString(R.string.exec_success_1028)
                        executeAction2.text = "--:--"

                    }
                }
            }
        } else if (!mDelayBean.delayOpenEnable && mDelayBean.delayCloseEnable) {
            // Mirror branch for close only. Row 2 is blanked, and row 1, labelled with the close
            // tip, counts down the close time.
            executeStatus2.setTextColor(Color.parseColor("#383838"))
            executeStatus2.text = "--"
            executeAction2.text = "--:--"
            // Close time in seconds, used as both the countdown and the period.
            val time_passed = java.lang.Long.parseLong(mDelayBean.delayCloseTime) * 60
            if (repeatCount == 0) {
                if (0 <= time_difference && time_passed >= time_difference) {
                    executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus1.text = resources.getString(R.string.executing_1195)
                    executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, time_passed - time_difference)
                } else {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = resources.getString(R.string.exec_success_1028)
                    executeAction1.text = "--:--"

                }
            } else if (repeatCount == 9999) {
                // start is the current cycle number. The window runs from (start-1)*period to
                // start*period, which contains every non-negative elapsed value.
                val i = time_difference / time_passed
                val start = i + 1
                val time_already = time_passed * start
                if (time_difference >= (start - 1) * time_passed && time_difference <= time_already) {
                    executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                    executeStatus1.text = resources.getString(R.string.executing_1195)
                    executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, time_already - time_difference)
                } else {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = resources.getString(R.string.exec_success_1028)
                    executeAction1.text = "--:--"

                }
            } else {
                // Finite close repeats. A cycle count at or past repeatCount blanks everything.
                // Otherwise the label shows the remaining runs.
                val i = time_difference / time_passed
                val start = i + 1
                val value = start - 1
                if (value >= repeatCount) {
                    executeStatus1.setTextColor(Color.parseColor("#383838"))
                    executeStatus1.text = "--"
                    executeAction1.text = "--:--"
                    executeStatus2.setTextColor(Color.parseColor("#383838"))
                    executeStatus2.text = "--"
                    executeAction2.text = "--:--"
                    repeat.text = "--"
                } else {
                    val remainingRuns = repeatCount - start + 1
                    if (remainingRuns != 1L) {
                        repeat.text = remainingRuns.toString() + " " + resources.getString(R.string.add_delay_repeat_times)
                    } else {
                        repeat.text = (resources.getString(R.string.humidifier_never))
                    }
                    val time_already = start * time_passed
                    // Countdown to the end of the current close period. The success text appears
                    // only when elapsed is negative.
                    if (time_difference >= (start - 1) * time_passed && time_difference <= time_already) {
                        executeStatus1.setTextColor(Color.parseColor("#3FB9B7"))
                        executeStatus1.text = resources.getString(R.string.executing_1195)
                        executeAction1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, time_already - time_difference)
                    } else {
                        executeStatus1.setTextColor(Color.parseColor("#383838"))
                        executeStatus1.text = resources.getString(R.string.exec_success_1028)
                        executeAction1.text = "--:--"

                    }
                }
            }
        } else {
            // Neither timer is enabled, so everything is blanked, including the tips set at the
            // top of this method.
            switchToClose()
        }
    }

    // Shared reset used for a disabled delay, for a bean with neither timer enabled, and through
    // closeDelay. It leaves the switch and mDelayBean untouched.
    private fun switchToClose() {
        executeStatus1.setTextColor(Color.parseColor("#383838"))
        executeStatus1.text = "--"
        executeAction1.text = "--:--"
        executeStatus2.setTextColor(Color.parseColor("#383838"))
        executeStatus2.text = "--"
        executeAction2.text = "--:--"
        executeActionTips1.text = "--"
        executeActionTips2.text = "--"
        repeat.text = "--"
    }

    // Unregisters the presenter's events after the base teardown.
    override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregistering is printed rather than allowed to escape onDestroy.
        // That includes the lateinit presenter not being set if init() never ran.
        try {
            mPresenter.unregisterEvent()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
