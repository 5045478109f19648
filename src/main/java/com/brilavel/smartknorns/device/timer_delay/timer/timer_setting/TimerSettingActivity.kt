/*
 * Edits one timer: an open time, a close time, an enable switch for each, and the weekdays it
 * repeats on. The presenter hands a TimerBean to initViewData, and the activity then writes the
 * user's edits straight into that same bean. Wheel-dialog picks fill openTime or closeTime, and
 * the switches set the enable flags. The weekday toggles are folded into relayWeek only when save
 * is tapped, and then the whole bean goes to the presenter's saveTimer. mTimerBean is lateinit, so
 * any listener that reaches it before initViewData has assigned it throws.
 */
package com.brilavel.smartknorns.device.timer_delay.timer.timer_setting

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.device.timer_delay.timer.TimerBean
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.SwitchButton
import com.brilavel.smartknorns.widget.WheelDialog
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_timer_setting.*

class TimerSettingActivity : BaseActivity(), ITimerSettingPresenter.IVTimerSetting, View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    companion object {
        const val ACT_CODE = 200
    }

    private lateinit var mPresenter: ITimerSettingPresenter

    private lateinit var mSaveView: ImageView
    // The bean received in initViewData. It is changed in place by the dialogs and switches and
    // saved as it is, so it holds unsaved edits until save is tapped.
    private lateinit var mTimerBean: TimerBean
    // A single dialog serves both the open and close rows. Each click re-initialises it with a
    // fresh listener, so only the row last tapped receives the pick.
    private lateinit var mTimerDialog: WheelDialog

    init {
        // Runs in the constructor, so the layout id is set before any lifecycle callback of the
        // activity.
        setLayoutId(R.layout.activity_timer_setting)
    }

    override fun init() {

        // The save button is built in code, so it has no id and onClick tells it apart by its tag.
        // Its selected state picks the selected drawable from the selector, and the 44dp minimums
        // keep it a usable touch target.
        mSaveView = ImageView(this)
        mSaveView.setImageResource(R.drawable.selector_common_save)
        mSaveView.isSelected = true
        mSaveView.scaleType = ImageView.ScaleType.CENTER
        mSaveView.setMinimumWidth(ScreenUtil.dip2px(this, 44.0f))
        mSaveView.setMinimumHeight(ScreenUtil.dip2px(this, 44.0f))
        mSaveView.tag = "save"
        mSaveView.background = systemRippleDrawable

        mSaveView.setOnClickListener(this)

        // All seven day views share this listener, and onClick dispatches on their ids.
        sunTV.setOnClickListener(this)
        monTV.setOnClickListener(this)
        tueTV.setOnClickListener(this)
        thuTV.setOnClickListener(this)
        friTV.setOnClickListener(this)
        wedTV.setOnClickListener(this)
        satTV.setOnClickListener(this)

        openView.setOnClickListener(this)
        closeView.setOnClickListener(this)
        openSwitchButton.setOnCheckedChangeListener(this)
        closeSwitchButton.setOnCheckedChangeListener(this)

        addViewToRight(mSaveView)

        mTimerDialog = WheelDialog(this@TimerSettingActivity)
        mPresenter = ITimerSettingPresenter(this, this)
        // Paired with unregisterEvent in onDestroy.
        mPresenter.registerEvent()
    }

    override fun onClick(v: View?) {
        v ?: return
        // The save button is created in code and has no id; it is recognised by its tag
        if (v.id == View.NO_ID) {
            // A view with no id whose tag is not a String would throw on this cast.
            val tag = v.tag as String
            if (tag == "save") {
                // The day string read from the views is converted by TimerAndDelayUtil before it
                // is stored, so the weekday selection reaches the bean only at this point.
                mTimerBean.relayWeek = TimerAndDelayUtil.showWeekToMinaWeek(checkWeekSelected())
                mPresenter.saveTimer(mTimerBean)
            }
            return
        }

        // Each val is assigned exactly once, in the branch that uses it, which satisfies Kotlin's
        // definite-assignment rule.
        val hintTime: String
        val originTimeTV: TextView
        when (v.id) {

            R.id.sunTV -> {
                // The selected flag is what checkWeekSelected later reads; the bold text only
                // mirrors it.
                sunTV.isSelected = !sunTV.isSelected
                sunTV.paint.isFakeBoldText = sunTV.isSelected
            }

            R.id.monTV -> {
                monTV.isSelected = !monTV.isSelected
                monTV.paint.isFakeBoldText = monTV.isSelected
            }

            R.id.tueTV -> {
                tueTV.isSelected = !tueTV.isSelected
                tueTV.paint.isFakeBoldText = tueTV.isSelected
            }

            R.id.thuTV -> {
                thuTV.isSelected = !thuTV.isSelected
                thuTV.paint.isFakeBoldText = thuTV.isSelected
            }

            R.id.friTV -> {
                friTV.isSelected = !friTV.isSelected
                friTV.paint.isFakeBoldText = friTV.isSelected
            }

            R.id.wedTV -> {
                wedTV.isSelected = !wedTV.isSelected
                wedTV.paint.isFakeBoldText = wedTV.isSelected
            }

            R.id.satTV -> {
                satTV.isSelected = !satTV.isSelected
                satTV.paint.isFakeBoldText = satTV.isSelected
            }

            R.id.openView -> {
                hintTime = resources.getString(R.string.timer_name_title)

                originTimeTV = openTV

                // The row's current text is passed as the dialog's starting value.
                mTimerDialog.initAsTimer(hintTime, originTimeTV.text.toString(), object : WheelDialog.TimerSelectListener {
                    override fun onTimerSelectChanged(dayName: String, hour: Int, minute: Int) {
                        // 00:00 Sun
                        val hours: String
                        // Pads to two digits. For example, hour 7, minute 5 and day name "Sun"
                        // give "07:05 Sun".
                        if (hour >= 10) {
                            hours = hour.toString()
                        } else {
                            hours = "0$hour"
                        }
                        val mins: String
                        if (minute >= 10) {
                            mins = minute.toString()
                        } else {
                            mins = "0$minute"
                        }
                        openTV.text = "$hours:$mins $dayName"
                        // The display text is parsed back into epoch milliseconds, so the format
                        // built above must stay one that timerToCurrentDayLong accepts.
                        var longTime = TimeUtil.timerToCurrentDayLong(openTV.text.toString())

                        // A time already past today is moved to the next day
                        if (longTime / 1000 < System.currentTimeMillis() / 1000) {
                            // Adds exactly 86,400,000 ms. The comparison above divides both sides
                            // by 1000, so a pick that falls within the current second does not
                            // count as past.
                            longTime += (24 * 60 * 60 * 1000).toLong()
                            openAddOneDay.visibility = View.VISIBLE
                        } else {
                            openAddOneDay.visibility = View.GONE
                        }
                        // Written in the same yyyy-MM-dd-HH:mm:ss pattern that initViewData
                        // parses, so a reload reads it back.
                        mTimerBean.openTime = TimeUtil.long2String(longTime, "yyyy-MM-dd-HH:mm:ss")
                    }
                })
                mTimerDialog.showAsTimer(openTV.text.toString())
            }

            R.id.closeView -> {
                hintTime = resources.getString(R.string.timer_name_title)
                originTimeTV = closeTV

                // Mirrors the open branch but writes closeTV, closeAddOneDay and closeTime.
                mTimerDialog.initAsTimer(hintTime, originTimeTV.text.toString(), object : WheelDialog.TimerSelectListener {
                    override fun onTimerSelectChanged(dayName: String, hour: Int, minute: Int) {
                        // 00:00 Sun
                        val hours: String
                        if (hour >= 10) {
                            hours = hour.toString()
                        } else {
                            hours = "0$hour"
                        }
                        val mins: String
                        if (minute >= 10) {
                            mins = minute.toString()
                        } else {
                            mins = "0$minute"
                        }
                        closeTV.text = "$hours:$mins $dayName"

                        var longTime = TimeUtil.timerToCurrentDayLong(closeTV.text.toString())

                        // A time already past today is moved to the next day
                        if (longTime / 1000 < System.currentTimeMillis() / 1000) {

                            longTime += (24 * 60 * 60 * 1000).toLong()
                            closeAddOneDay.visibility = View.VISIBLE
                        } else {
                            closeAddOneDay.visibility = View.GONE
                        }
                        mTimerBean.closeTime = TimeUtil.long2String(longTime, "yyyy-MM-dd-HH:mm:ss")
                    }
                })
                mTimerDialog.showAsTimer(closeTV.text.toString())
            }
        }
    }

    // The switches write only to the in-memory bean; nothing is sent until save is tapped.
    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        view ?: return
        when (view.id) {
            R.id.closeSwitchButton -> {
                mTimerBean.closeEnable = isChecked
            }

            R.id.openSwitchButton -> {
                mTimerBean.openEnable = isChecked
            }
        }
    }

    override fun initViewData(bean: TimerBean, isNew: Boolean) {
        mTimerBean = bean

        if (isNew) {
            titleTV.text = resources.getString(R.string.timer_name_title)

        } else {
            titleTV.text = resources.getString(R.string.timer_name_title)
        }
        titleTV.typeface = Typeface.DEFAULT_BOLD

        // Parsed with the same pattern the dialog listeners write, then shown through
        // longTo12Hour.
        val openLongTime = TimeUtil.string2Long(bean.openTime, "yyyy-MM-dd-HH:mm:ss")
        openTV.text = TimeUtil.longTo12Hour(openLongTime)

        if (TimeUtil.long2String(openLongTime, "yyyy-MM-dd") == TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd")) {}

        val closeLongTime = TimeUtil.string2Long(bean.closeTime, "yyyy-MM-dd-HH:mm:ss")
        closeTV.text = TimeUtil.longTo12Hour(closeLongTime)

        openSwitchButton.isChecked = bean.openEnable
        closeSwitchButton.isChecked = bean.closeEnable

        // relayWeek is converted into a string of "1" and "0" characters, one per day view.
        setWeekdaySelectOrBold(TimerAndDelayUtil.minaWeekToShowWeek(bean.relayWeek))
    }

    override fun showWaiting(timeout: Int) {
        showWaitingDialog(timeout)
    }

    override fun hideWaiting() {
        // Posted to the UI thread so callers may invoke this from another thread. The isFinishing
        // check leaves the dialog alone once the activity is closing.
        runOnUiThread {
            if (!isFinishing) hideWaitingDialog()
        }
    }

    private fun setWeekdaySelectOrBold(weekday: String) {
        val childCount = weekLL.childCount
        // An empty string, or one shorter than the number of children, changes nothing and leaves
        // the current selection as it is. Character i drives the i-th child of weekLL in layout
        // order.
        if (weekday != "" && weekday.length >= childCount) {
            for (i in 0 until childCount) {
                val child = weekLL.getChildAt(i) as TextView
                val select = "1" == weekday[i].toString()
                child.isSelected = select
                child.paint.isFakeBoldText = select
            }
        }
    }

    // Emits one character per child of weekLL in layout order. For example, with seven children
    // and only the first and last selected, it returns "1000001".
    private fun checkWeekSelected(): String {
        val buffer = StringBuffer()
        val childCount = weekLL.childCount
        for (i in 0 until childCount) {
            val child = weekLL.getChildAt(i) as TextView

            buffer.append(if (child.isSelected) "1" else "0")

        }
        return buffer.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the presenter's events so they stop reaching this activity after it is
        // destroyed.
        mPresenter.unregisterEvent()
    }

    override fun onBackClick() {
        // Closes the screen without saving, so any edits held in mTimerBean are not passed to
        // saveTimer.
        super.onBackClick()
        finish()
    }

}
