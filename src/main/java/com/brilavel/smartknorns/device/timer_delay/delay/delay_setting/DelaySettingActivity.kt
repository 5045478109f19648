/*
 * Edits a delay record that opens and closes a device after set waits. initViewData loads a
 * DelayBean into two rows, with the action that happens first in the first row. The save button
 * writes the edited values back and hands the bean to the presenter. isCloseToOpen picks which
 * action sits in the first row. startTime and endTime hold the open and close waits in minutes,
 * and the row taps, wheel dialog callbacks and save handler all share them. Because mDelayBean is
 * lateinit, initViewData must have run before any switch change, row tap or save.
 */
package com.brilavel.smartknorns.device.timer_delay.delay.delay_setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView

import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.device.timer_delay.delay.DelayBean
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.SwitchButton
import com.brilavel.smartknorns.widget.WheelDialog
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_delay_setting.*

class DelaySettingActivity : BaseActivity(), View.OnClickListener,
    IDelaySettingPresenter.IVDelaySetting, SwitchButton.OnCheckedChangeListener {

    private lateinit var mPresenter: IDelaySettingPresenter
    private lateinit var mDelayBean: DelayBean

    // One wheel dialog is reused by both rows; each tap re-initialises it with that row's title,
    // starting value and listener.
    private lateinit var mDelayDialog: WheelDialog


    // True when the close action comes first and fills the first row. It decides which of
    // startTime and endTime each row, switch and dialog edits.
    private var isCloseToOpen: Boolean = true

    // Open (start) and close (end) waits in minutes. When both actions are enabled, the one shown
    // second holds only the gap after the first, and save adds them back together.
    private var startTime: Long = 0
    private var endTime: Long = 0

    // Runs at construction, so the layout id is set before any lifecycle callback.
    init {
        setLayoutId(R.layout.activity_delay_setting)
    }

    override fun init() {

        titleTV.text = resources.getString(R.string.delay)
        titleTV.setTypeface(Typeface.DEFAULT_BOLD)

        val rightImageView = ImageView(this)
        rightImageView.setImageResource(R.drawable.selector_common_save)
        rightImageView.scaleType = ImageView.ScaleType.CENTER
        rightImageView.isSelected = true
        rightImageView.minimumWidth = ScreenUtil.dip2px(this, 44f)
        rightImageView.minimumHeight = ScreenUtil.dip2px(this, 44f)
        rightImageView.background = systemRippleDrawable
        rightImageView.setOnClickListener(this)
        addViewToRight(rightImageView)

        switchOpenOrClose.setOnClickListener(this)
        delay1.setOnClickListener(this)
        delay2.setOnClickListener(this)
        repeatView.setOnClickListener(this)

        switchButton1.setOnCheckedChangeListener(this)
        switchButton2.setOnCheckedChangeListener(this)

        mDelayDialog = WheelDialog(this)

        mPresenter = IDelaySettingPresenter(this, this)
        // registerEvent is paired with unregisterEvent in onDestroy.
        mPresenter.registerEvent()
    }

    override fun initViewData(delayBean: DelayBean) {
        mDelayBean = delayBean

        // Equal waits count as close-first.
        isCloseToOpen = mDelayBean.delayCloseTime.toLong() <= mDelayBean.delayOpenTime.toLong()

        // With both actions enabled, the later one is stored as an absolute offset and shown relative to the earlier one
        if(!mDelayBean.delayOpenEnable || !mDelayBean.delayCloseEnable) {
            // With either action disabled, both waits are kept exactly as stored, with no
            // subtraction.
            endTime = mDelayBean.delayCloseTime.toLong()
            startTime = mDelayBean.delayOpenTime.toLong()
        } else if(isCloseToOpen) {
            // Example: close 30 and open 90, both enabled, give isCloseToOpen true, endTime = 30
            // and startTime = 90 - 30 = 60, so the second row shows 60.
            endTime = mDelayBean.delayCloseTime.toLong()
            startTime = mDelayBean.delayOpenTime.toLong() - endTime
        } else {
            startTime = mDelayBean.delayOpenTime.toLong()
            endTime = mDelayBean.delayCloseTime.toLong() - startTime
        }

        switchOnOrOffShow(isCloseToOpen)

        // delayRelay is parsed with toInt, so a non-numeric value would throw here.
        showRepeat(mDelayBean.delayRelay.toInt())
    }

    override fun onCheckedChanged(view: SwitchButton?, checked: Boolean) {
        if (view == null)
            return

        // switchButton2 belongs to the second row, so it controls open when close comes first and
        // close otherwise. Any other switch is handled as the first row's.
        if (view.id == R.id.switchButton2) {
            if (!isCloseToOpen) {
                mDelayBean.delayCloseEnable = checked
            } else {
                mDelayBean.delayOpenEnable = checked
            }
        } else {
            if (isCloseToOpen) {
                mDelayBean.delayCloseEnable = checked
            } else {
                mDelayBean.delayOpenEnable = checked
            }
        }
    }

    override fun onClick(v: View?) {

        if (v == null)
            return

        when (v.id) {
            // The save button added to the title bar has no id
            -1 -> {
                // The button is disabled for one second to swallow repeat taps, and re-enabled
                // only if the activity is not finishing.
                v.isEnabled = false
                v.postDelayed({
                    if (!this.isFinishing) {
                        v.isEnabled = true
                    }
                }, 1000)

                // This reverses initViewData by adding the second action's gap to the first
                // action's wait. Example: close-first with both enabled, endTime 30 and startTime
                // 60 give open 90 and close 30.
                if (isCloseToOpen) {
                    if (mDelayBean.delayOpenEnable && mDelayBean.delayCloseEnable) {
                        mDelayBean.delayOpenTime = (startTime + endTime).toString()
                        mDelayBean.delayCloseTime = endTime.toString()
                    } else {
                        mDelayBean.delayOpenTime = startTime.toString()
                        mDelayBean.delayCloseTime = endTime.toString()
                    }
                } else {
                    if (mDelayBean.delayOpenEnable && mDelayBean.delayCloseEnable) {
                        mDelayBean.delayOpenTime = startTime.toString()
                        mDelayBean.delayCloseTime = (endTime + startTime).toString()
                    } else {
                        mDelayBean.delayOpenTime = startTime.toString()
                        mDelayBean.delayCloseTime = endTime.toString()
                    }
                }

                // Saving always marks the delay enabled and stamps the creation time as a
                // formatted string.
                mDelayBean.delayEnable = true
                mDelayBean.delayCreateTime = TimeUtil.long2String(System.currentTimeMillis(),"yyyy-MM-dd-HH:mm:ss")
                mPresenter.saveOrUpdateDelay(mDelayBean)
            }

            R.id.delay1 -> {
                // The first row edits close when close comes first and open otherwise. The wheel
                // starts at that wait, in minutes.
                val initTime = if (isCloseToOpen) {
                    endTime.toString()
                } else {
                    startTime.toString()
                }

                with(mDelayDialog) {
                    initAsDelayHM(
                        resources.getString(R.string.delay),
                        initTime,
                        object : WheelDialog.DelaySelectListener {
                            override fun onDelaySelectChanged(hour: Int, minute: Int) {
                                // A zero selection is ignored, leaving both the row text and the
                                // stored wait as they were.
                                if (hour == 0 && minute == 0) {
                                    return
                                }

                                // Example: 1 h 30 min gives 90 minutes, and the text formatter is
                                // passed 90 * 60.
                                val selectTime = (hour * 60 + minute).toLong()

                                delay1.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this@DelaySettingActivity, selectTime * 60 )

                                if (isCloseToOpen) {
                                    endTime = selectTime
                                } else {
                                    startTime = selectTime
                                }
                            }
                        })

                    showAsDelayHM(initTime)
                }
            }
            R.id.delay2 -> {
                // This mirrors delay1 for the second row, which holds the gap after the first
                // action when both are enabled.
                val initTime = if (isCloseToOpen) {
                    startTime.toString()
                } else {
                    endTime.toString()
                }

                with(mDelayDialog) {
                    initAsDelayHM(
                        resources.getString(R.string.delay),
                        initTime,
                        object : WheelDialog.DelaySelectListener {
                            override fun onDelaySelectChanged(hour: Int, minute: Int) {
                                if ((hour == 0 && minute == 0)) {
                                    return
                                }

                                val selectTime = (hour * 60 + minute).toLong()

                                delay2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(this@DelaySettingActivity, selectTime * 60)

                                if (isCloseToOpen) {
                                    startTime = selectTime
                                } else {
                                    endTime = selectTime
                                }
                            }
                        })

                    showAsDelayHM(initTime)
                }
            }
            R.id.repeatView -> {
                showRepeatDialogList()
            }
            R.id.switchOpenOrClose -> {
                // Only the row order flips. startTime and endTime keep their values, so each wait
                // moves to the other row together with its action.
                isCloseToOpen = !isCloseToOpen
                switchOnOrOffShow(isCloseToOpen)
            }
        }
    }

    // Sets the labels, times and switch states of both rows in the order given by isCloseToOpen.
    // Times are minutes, scaled by 60 for the formatter.
    private fun switchOnOrOffShow(isCloseToOpen: Boolean) {
        if (isCloseToOpen) {
            switch1.text = resources.getString(R.string.common_off)
            switch2.text = resources.getString(R.string.common_on)
            delayTips1.text = resources.getString(R.string.close_later_742)
            delayTips2.text = resources.getString(R.string.open_later_740)

            delay1.text =
                    TimeUtil.getHourOrMinuteOrSecondByTimeLong(
                        this,
                        endTime * 60
                    )

            delay2.text = TimeUtil.getHourOrMinuteOrSecondByTimeLong(
                this,startTime * 60
            )

            switchButton1.isChecked = mDelayBean.delayCloseEnable
            switchButton2.isChecked = mDelayBean.delayOpenEnable

        } else {
            switch1.text = resources.getString(R.string.common_on)
            switch2.text = resources.getString(R.string.common_off)
            delayTips1.text = resources.getString(R.string.open_later_740)
            delayTips2.text = resources.getString(R.string.close_later_742)

            delay1.text =
                    TimeUtil.getHourOrMinuteOrSecondByTimeLong(this,startTime * 60)

            delay2.text =
                    TimeUtil.getHourOrMinuteOrSecondByTimeLong(this, endTime * 60)

            switchButton1.isChecked = mDelayBean.delayOpenEnable
            switchButton2.isChecked = mDelayBean.delayCloseEnable
        }
    }

    private fun showRepeatDialogList() {

        // There are 25 choices: index 0 is never, 1 is unlimited, and 2 to 24 each mean that many
        // repeats, so the index doubles as the count.
        val selectItem = arrayOfNulls<String>(25)
        selectItem[0] = resources.getString(R.string.cycle_never_1148)
        selectItem[1] = resources.getString(R.string.cycle_unlimited_1149)
        for (index in 2..24) {
            selectItem[index] = resources.getString(R.string.cycle_1150) + index + " " +
                    resources.getString(R.string.add_delay_repeat_times)
        }

        val builder = AlertDialog.Builder(
            ContextThemeWrapper(this, R.style.MaterialDesign)
        )
        builder.setTitle(getString(R.string.select_cycle_count))
        builder.setItems(selectItem, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, which: Int) {
                di.dismiss()
                var whichCount = which
                // Item 1 means unlimited repeats
                if (whichCount == 1) {
                    whichCount = 9999
                }
                this@DelaySettingActivity.showRepeat(whichCount)
                // The count is stored as a string, and initViewData reads it back through the same
                // 0 / 9999 / count encoding.
                mDelayBean.delayRelay = whichCount.toString()
            }
        })

        builder.setPositiveButton(
            getString(R.string.common_sure),
            DialogInterface.OnClickListener { di, _ -> di.dismiss() })
        builder.create().show()
    }

    // Turns a stored repeat count into text: 0 is never, 9999 is unlimited, and any other value is
    // shown as a count.
    private fun showRepeat(repeat: Int) {
        when (repeat) {
            0 -> {
                delayRepeat.text =
                        resources.getString(R.string.humidifier_never)
            }
            9999 -> {
                delayRepeat.text =
                        resources.getString(R.string.common_unlimited)
            }
            else -> {
                delayRepeat.text =
                        repeat.toString() + " " + resources.getString(R.string.add_delay_repeat_times)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregistering, such as a lateinit presenter that was never assigned
        // because init() did not run, is printed instead of rethrown.
        try {
            mPresenter.unregisterEvent()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    companion object {
        const val ACT_CODE = 0xCB
    }
}
