/*
 * Lets the user pick a time of day and weekday repeat for a scene's schedule trigger and returns
 * it to the caller. The trigger and a condition type arrive as intent extras, and the trigger's
 * schedule seeds a baseline time string and weekday array. Working copies follow the weekday
 * toggles and the wheel time dialog, and each click or time change compares them with the
 * baseline. Save returns the trigger with a new enabled ScheduleVO only when something differs,
 * and finishes the screen either way.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.jaeger.library.StatusBarUtil
import com.brilavel.smartknorns.activity.scene.model.vo.ScheduleVO
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.ScheduleTriggerVO
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.WheelDialog
import com.valvato.smartplugcronus.R

class SceneScheduleActivity : AppCompatActivity(), View.OnClickListener, WheelDialog.TimerSelectListener {
    /**
     * Trigger from the caller; on save its scheduleVO is replaced and the same object is sent
     * back.
     */
    private var mSceneTriggerVO: ScheduleTriggerVO? = null
    /**
     * Baseline time string compared with mTimer to detect edits; stays empty when the trigger has
     * no schedule.
     */
    private var mDefaultTimer = ""
    /**
     * Baseline repeat flags, one per weekday view in weekLL child order, where 1 means selected.
     */
    private var mDefaultWeekday = intArrayOf(1, 1, 1, 1, 1, 1, 1)
    private lateinit var mTimerDialog: WheelDialog
    private var mIsEdited = false
    private var mTimer = ""
    /**
     * Working repeat flags, overwritten in place from the views by checkWeekSelected and stored as
     * the saved schedule's repeat.
     */
    private var mWeekday = intArrayOf(1, 1, 1, 1, 1, 1, 1)
    /**
     * Condition type passed back unchanged in the result intent.
     */
    private lateinit var mType : ActivitySkipUtil.ConditionType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scene_schedule)
        // On API 23 and later the layout extends under a light status bar; older versions get a
        // plain white status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            StatusBarUtil.setColor(this, resources.getColor(R.color.white))
        }
        defaultInit()
    }

    private fun defaultInit() {
        mSceneTriggerVO = intent.getSerializableExtra("object") as ScheduleTriggerVO
        mType=intent.getSerializableExtra("type") as ActivitySkipUtil.ConditionType
        if (mSceneTriggerVO != null) {
            val mScehuduleVO = mSceneTriggerVO!!.scheduleVO
            //设置当前时间值
            if (mScehuduleVO != null) {
                var time: Long = mScehuduleVO.startTime
                // A start time of 0 is treated as unset and replaced by the current time.
                time = if (time == 0L) {
                    System.currentTimeMillis()
                } else {
                    time
                }
                mDefaultTimer = TimeUtil.longTo12Hour(time)
                mDefaultWeekday = mScehuduleVO.repeat
                // Cloned so that toggling days never alters the baseline being compared against.
                mWeekday = mDefaultWeekday.clone()
            } else {
                // Without a schedule both weekday arrays keep their all-1 defaults, so the week
                // counts as unedited until a day is toggled.
                mDefaultTimer = ""
            }

            //添加点击事件
            findViewById<TextView>(R.id.sunTV).setOnClickListener(this)
            findViewById<TextView>(R.id.monTV).setOnClickListener(this)
            findViewById<TextView>(R.id.tueTV).setOnClickListener(this)
            findViewById<TextView>(R.id.thuTV).setOnClickListener(this)
            findViewById<TextView>(R.id.friTV).setOnClickListener(this)
            findViewById<TextView>(R.id.wedTV).setOnClickListener(this)
            findViewById<TextView>(R.id.satTV).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.timerRL).setOnClickListener(this)
            findViewById<ImageView>(R.id.backIV).setOnClickListener(this)
            findViewById<TextView>(R.id.saveTV).setOnClickListener(this)

            //设置标题
            val titleTV: TextView = findViewById(R.id.titleTV)
            titleTV.text = getString(R.string.scene_schedule_title)
            // With no baseline the shown time defaults to ten minutes ahead (600000 ms); since
            // mDefaultTimer is then empty, this alone makes checkIsEdited report an edit.
            mTimer = if (mDefaultTimer == "") TimeUtil.longTo12Hour(System.currentTimeMillis() + 10 * 60 * 1000) else mDefaultTimer

            //设置时间
            val timerTV: TextView = findViewById(R.id.timerTV)
            timerTV.text = mTimer

            //设置星期选择或加v
            setWeekdaySelectOrBold(mWeekday)
            setSaveTVColor()

            //初始化选择时间
            mTimerDialog = WheelDialog(this)
            mTimerDialog.initAsTimer(getString(R.string.scene_condition_time_setting), mTimer, this)
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        closeActivity()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.backIV -> {
                closeActivity()
            }
            R.id.saveTV -> {
                // Without edits no result is set, so the caller receives the default canceled
                // result.
                if (checkIsEdited()) {
                    //生成sceneTriggerVO
                    val tmpScheduleVO = ScheduleVO()
                    tmpScheduleVO.isEnable = true
                    tmpScheduleVO.startTime = TimeUtil.timerToCurrentDayLong(mTimer)
                    tmpScheduleVO.repeat = mWeekday

                    // Listeners are only registered when mSceneTriggerVO is non-null, so it is set
                    // whenever Save can be clicked.
                    mSceneTriggerVO!!.scheduleVO = tmpScheduleVO

                    //保存sceneTriggerVO
                    val it = Intent()
                    it.putExtra("object", mSceneTriggerVO)
                    it.putExtra("type",mType)
                    setResult(Activity.RESULT_OK, it)
                }
                finish()
            }
            R.id.sunTV -> {
                // Each weekday view toggles its selected state and mirrors it in fake bold text;
                // the flags reach mWeekday only when checkWeekSelected reads them back.
                findViewById<TextView>(R.id.sunTV).isSelected = !findViewById<TextView>(R.id.sunTV).isSelected
                findViewById<TextView>(R.id.sunTV).paint.isFakeBoldText = findViewById<TextView>(R.id.sunTV).isSelected
            }
            R.id.monTV -> {
                findViewById<TextView>(R.id.monTV).isSelected = !findViewById<TextView>(R.id.monTV).isSelected
                findViewById<TextView>(R.id.monTV).paint.isFakeBoldText = findViewById<TextView>(R.id.monTV).isSelected
            }
            R.id.tueTV -> {
                findViewById<TextView>(R.id.tueTV).isSelected = !findViewById<TextView>(R.id.tueTV).isSelected
                findViewById<TextView>(R.id.tueTV).paint.isFakeBoldText = findViewById<TextView>(R.id.tueTV).isSelected
                setSaveTVColor()
            }
            R.id.thuTV -> {
                findViewById<TextView>(R.id.thuTV).isSelected = !findViewById<TextView>(R.id.thuTV).isSelected
                findViewById<TextView>(R.id.thuTV).paint.isFakeBoldText = findViewById<TextView>(R.id.thuTV).isSelected
            }
            R.id.friTV -> {
                findViewById<TextView>(R.id.friTV).isSelected = !findViewById<TextView>(R.id.friTV).isSelected
                findViewById<TextView>(R.id.friTV).paint.isFakeBoldText = findViewById<TextView>(R.id.friTV).isSelected
            }
            R.id.wedTV -> {
                findViewById<TextView>(R.id.wedTV).isSelected = !findViewById<TextView>(R.id.wedTV).isSelected
                findViewById<TextView>(R.id.wedTV).paint.isFakeBoldText = findViewById<TextView>(R.id.wedTV).isSelected
            }
            R.id.satTV -> {
                findViewById<TextView>(R.id.satTV).isSelected = !findViewById<TextView>(R.id.satTV).isSelected
                findViewById<TextView>(R.id.satTV).paint.isFakeBoldText = findViewById<TextView>(R.id.satTV).isSelected
            }
            R.id.timerRL -> {
                // Guarded so a second tap does not show an already visible dialog.
                if (!mTimerDialog.isShowing) {
                    mTimerDialog.show()
                }
            }
            else -> {
            }
        }
        setSaveTVColor()
    }

    override fun onTimerSelectChanged(dayName: String, hour: Int, minute: Int) {
        // Zero-pads hour and minute and appends dayName: hour 9, minute 5 and dayName X give
        // "09:05 X". Save converts this string with timerToCurrentDayLong, and it is compared to
        // the baseline as text.
        mTimer = (if (hour < 10) "0$hour" else hour.toString() + "") + ":" + (if (minute < 10) "0$minute" else minute.toString() + "") + " " + dayName
        findViewById<TextView>(R.id.timerTV).text = mTimer
        val millisecond = TimeUtil.timerToCurrentDayLong(mTimer)
        setSaveTVColor()
    }

    /**
     * Applies repeat flags to the child TextViews of weekLL by position, so flag order must match
     * child order.
     */
    private fun setWeekdaySelectOrBold(weekday: IntArray) {
        val count = findViewById<LinearLayout>(R.id.weekLL).childCount
        //避免出错
        if (weekday.size < count) {
            return
        }
        for (i in 0 until count) {
            val view = findViewById<LinearLayout>(R.id.weekLL).getChildAt(i) as TextView
            //设置选择
            view.isSelected = "1" == weekday[i].toString()
            //设置加v
            view.paint.isFakeBoldText = "1" == weekday[i].toString() //加v
        }
    }

    /**
     * Reads the selected state of each weekLL child into mWeekday by index and returns that same
     * array.
     */
    private fun checkWeekSelected(): IntArray {
        val count = findViewById<LinearLayout>(R.id.weekLL).childCount
        for (i in 0 until count) {
            val view = findViewById<LinearLayout>(R.id.weekLL).getChildAt(i) as TextView
            //设置选择
            if (view.isSelected) {
                mWeekday[i] = 1
            } else {
                mWeekday[i] = 0
            }
        }
        return mWeekday
    }

    /**
     * Syncs mWeekday from the views first, then reports an edit if any weekday flag or the time
     * string differs from the baseline; e.g. baseline 1111111 with the second day cleared gives
     * 1011111 and true.
     */
    private fun checkIsEdited(): Boolean {
        checkWeekSelected()
        var result = false
        var weekEdited = false
        val length = mDefaultWeekday.size
        for (i in 0 until length) {
            if (mWeekday[i] != mDefaultWeekday[i]) {
                weekEdited = true
                break
            }
        }
        val timerEdited = mDefaultTimer != mTimer
        if (weekEdited || timerEdited) {
            result = true
        }
        mIsEdited = result
        return mIsEdited
    }

    /**
     * It only refreshes mIsEdited through checkIsEdited, and only while saveTV is visible.
     */
    private fun setSaveTVColor() {
        if (findViewById<TextView>(R.id.saveTV).visibility == View.VISIBLE) {
            checkIsEdited()
        }
    }

    /**
     * Back and the back icon both finish without setting a result.
     */
    private fun closeActivity() {
        if (mIsEdited) {
            finish()
        } else {
            finish()
        }
    }
}
