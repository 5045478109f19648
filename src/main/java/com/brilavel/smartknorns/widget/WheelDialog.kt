/*
 * A bottom-anchored picker dialog shows up to three wheels and reports the chosen value through
 * one of five listener interfaces, chosen by a mode constant. A caller first calls one of the
 * initAs methods, which store the mode, title, preset string and listener, and then calls show()
 * or a showAs method. On the first show, onCreate runs defaultInit, which sets up the title and
 * buttons and then calls wheelDefaultSelectConfig. That method fills the wheel lists for the
 * current mode, hides the unused wheels and labels, and moves the wheels to the preset. Confirm
 * reads the wheel positions back through the same lists and passes the result to the listener for
 * that mode; cancel only dismisses.
 */
package com.brilavel.smartknorns.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.brilavel.smartknorns.base.BaseApplication
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.util.CommonUtil
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.dialog_wheel.*

class WheelDialog(context: Context) : Dialog(context, R.style.TranslucentDialog), View.OnClickListener {

    // wheelDefaultSelectConfig and onClick both branch on these values, and MODE_DELAY and
    // MODE_DELAY_HM share DelaySelectListener.
    companion object {
        /**
         * 显示开关定时值
         */
        const val MODE_TIMER = 0

        /**
         * 显示延时
         */
        const val MODE_DELAY = 1

        /**
         * 显示温度
         */
        const val MODE_TEMPERATURE = 2

        /**
         * 显示湿度
         */
        const val MODE_HUMIDITY = 3

        /**
         * 显示延时（小时分钟）
         */
        const val MODE_DELAY_HM = 4

        /**
         * 显示百分比
         */
        const val MODE_PERCENT = 5
    }

    interface TimerSelectListener {
        //index： 0->dayName, 1->hour, 2->minute
        fun onTimerSelectChanged(dayName: String, hour: Int, minute: Int)
    }

    interface DelaySelectListener {
        //index： 0->minute, 1->second
        fun onDelaySelectChanged(minute: Int, second: Int)
    }

    // Receives the picked list entry, or that entry passed through CommonUtil.f2C when the
    // temperature list's last entry is not "55".
    interface TemperatureSelectListener {
        fun onTemperatureSelectChanged(value: Int)
    }

    // Receives an integer from 0 to 100, because the wheel list is "0".."100".
    interface HumiditySelectListener {
        fun onHumiditySelectChanged(value: Int)
    }

    // Receives the picked entry as text, "0".."100", taken from the humidity list.
    interface PercentSelectListener {
        fun onPercentSelect(value: String)
    }

    // Stays MODE_TIMER unless an initAs method runs before the first show.
    private var mMode: Int = MODE_TIMER

    // Only the listener that matches mMode is called on confirm; listeners left over from earlier
    // initAs calls are ignored.
    private var mTimerSelectListener: TimerSelectListener? = null
    private var mDelaySelectListener: DelaySelectListener? = null
    private var mTemperatureSelectListener: TemperatureSelectListener? = null
    private var mHumiditySelectListener: HumiditySelectListener? = null
    private var mPercentSelectListener: PercentSelectListener? = null

    // Position 0 is AM and 1 is PM; in other modes this list is also handed to wheels that stay
    // hidden.
    private val mListAMOrPM: ArrayList<String> = arrayListOf("AM", "PM")
    // Hour position is hour minus one ("07" sits at 6); MODE_DELAY_HM clears the list and refills
    // it with "00".."23".
    private val mListHour: ArrayList<String> = arrayListOf("01","02","03","04","05","06","07","08","09","10","11","12")
    // Filled with "00".."59" in timer and delay modes, so the entry at position i parses back to
    // i.
    private val mListMinute: ArrayList<String> = ArrayList()

    // Wheel positions parsed from a timer preset such as "07:30 PM".
    private var mDefaultDayNamePosition: Int = 0
    private var mDefaultHourPosition: Int = 0
    private var mDefaultMinutePosition: Int = 0

    private val mListTemperature: ArrayList<String> = ArrayList()
    // Shared by humidity and percent modes, so position and value are the same number.
    private val mListHumidity: ArrayList<String> = ArrayList()

    // Mode-dependent preset: "hh:mm AM" for timer, a count of seconds for both delay modes, and a
    // plain number otherwise; empty means no preset.
    private var mDefaultSelect: String = ""
    // Empty hides the title view.
    private var mTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window is pinned to the bottom and its attributes get a match-parent width before
        // defaultInit reads the synthetic views, which need this content view.
        setContentView(R.layout.dialog_wheel)
        //窗口设置
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        val atr = window?.attributes
        atr?.width = WindowManager.LayoutParams.MATCH_PARENT
        defaultInit()
    }

    // Runs once from onCreate, so the title, mode and preset must already be set when the dialog
    // is first shown.
    private fun defaultInit() {
        if ("" == mTitle) {
            titleTV.visibility = View.GONE
        } else {
            titleTV.visibility = View.VISIBLE
            titleTV.text = mTitle
        }

        confirmBT.setOnClickListener(this)
        cancelBT.setOnClickListener(this)

        // Comes after the click listeners are attached, and fills and positions the wheels for the
        // stored mode.
        wheelDefaultSelectConfig()
    }

    // Like every initAs method, this only stores state; nothing is applied until onCreate runs
    // wheelDefaultSelectConfig on the first show.
    fun initAsDelay(title: String, defaultSelect: String, delaySelectListener: DelaySelectListener) {
        mMode = MODE_DELAY
        mTitle = title
        mDefaultSelect = defaultSelect
        mDelaySelectListener = delaySelectListener
    }

    // Same as initAsDelay, but the wheels become hours 0..23 and minutes 0..59; the preset is
    // still a count of seconds.
    fun initAsDelayHM(title: String, defaultSelect: String, delaySelectListener: DelaySelectListener) {
        mMode = MODE_DELAY_HM
        mTitle = title
        mDefaultSelect = defaultSelect
        mDelaySelectListener = delaySelectListener
    }

    fun initAsTemperature(title: String, defaultSelect: String, temperatureSelectListener: TemperatureSelectListener) {
        mMode = MODE_TEMPERATURE
        mTitle = title
        mDefaultSelect = defaultSelect
        mTemperatureSelectListener = temperatureSelectListener
    }

    fun initAsHumidity(title: String, defaultSelect: String, humiditySelectListener: HumiditySelectListener) {
        mMode = MODE_HUMIDITY
        mTitle = title
        mDefaultSelect = defaultSelect
        mHumiditySelectListener = humiditySelectListener
    }

    fun initAsTimer(title: String, defaultSelect: String, timerSelectListener: TimerSelectListener) {
        mMode = MODE_TIMER
        mTitle = title
        mDefaultSelect = defaultSelect
        mTimerSelectListener = timerSelectListener
    }

    fun initAsPercent(title: String, defaultSelect: String, percentSelectListener: PercentSelectListener) {
        mMode = MODE_PERCENT
        mTitle = title
        mDefaultSelect = defaultSelect
        mPercentSelectListener = percentSelectListener
    }

    // Positions the wheels directly (the views may be null before the first show), then shows; on
    // a first show, onCreate parses mDefaultSelect again.
    fun showAsTimer(defaultSelect: String) {
        mDefaultSelect = defaultSelect
        if (defaultSelect != "") {
            // Example: "07:30 PM" splits into "07:30" and "PM", then into "07" and "30".
            val hourMinuteArr: List<String> = mDefaultSelect.split(" ")
            val minuteArr: List<String> = hourMinuteArr[0].split(":")

            val dayName = hourMinuteArr[1]
            val hour = minuteArr[0]
            val minute = minuteArr[1]

            // Any day name other than "AM" selects position 1.
            mDefaultDayNamePosition = if (dayName == "AM") { 0 } else { 1 }
            // "07" gives hour position 6 and "30" gives minute position 30.
            mDefaultHourPosition = hour.toInt() - 1
            mDefaultMinutePosition = minute.toInt()

            timerAMOrPMWP?.setCurrentPosition(mDefaultDayNamePosition)
            timerHourWP?.setCurrentPosition(mDefaultHourPosition)
            timerMinuteWP?.setCurrentPosition(mDefaultMinutePosition)
        }
        show()
    }

    fun showAsPercent(defaultSelect: String?) {
        // A null preset becomes "50"; a non-empty value must parse as an Int or toInt throws.
        mDefaultSelect = defaultSelect?: "50"
        if (mDefaultSelect != "") {
            // The position equals the value because the percent list starts at "0".
            val value = mDefaultSelect.toInt()
            timerHourWP?.setCurrentPosition(value)
        }

        show()
    }

    fun showAsDelayHM(defaultSelect: String) {
        mDefaultSelect = defaultSelect
        if (defaultSelect != "") {
            // Example: "90" seconds gives hour position 1 and minute position 30.
            val second = mDefaultSelect.toInt()
            timerHourWP?.setCurrentPosition(second.div(60))
            timerMinuteWP?.setCurrentPosition(second.rem(60))
        }
        show()
    }


    // Clicks on any view other than the two buttons are ignored.
    override fun onClick(v: View?) {
        if (null != v) {
            when (v.id) {
                R.id.cancelBT -> {
                    dismiss()
                }

                R.id.confirmBT -> {
                    when (mMode) {
                        MODE_TIMER -> {
                            // Reports "AM"/"PM", an hour of 1..12 and a minute of 0..59 by
                            // indexing the same lists that fill the wheels.
                            mTimerSelectListener?.onTimerSelectChanged(mListAMOrPM[timerAMOrPMWP.currentPosition],
                                    mListHour[timerHourWP.currentPosition].toInt(),
                                    mListMinute[timerMinuteWP.currentPosition].toInt())
                        }
                        MODE_DELAY,
                        MODE_DELAY_HM -> {
                            // Both delay modes read mListMinute for both wheels; hour positions
                            // stay within 0..23, and entry i reads as i, so the result matches the
                            // wheel.
                            mDelaySelectListener?.onDelaySelectChanged(mListMinute[timerHourWP.currentPosition].toInt(),
                                    mListMinute[timerMinuteWP.currentPosition].toInt())
                        }
                        MODE_TEMPERATURE -> {
                            var value = mListTemperature[timerHourWP.currentPosition].toInt()
                            // The value is passed through CommonUtil.f2C whenever the last list
                            // entry is not "55".
                            if(mListTemperature[mListTemperature.size - 1] != "55"){
                                value = CommonUtil.f2C(value).toInt()
                            }
                            mTemperatureSelectListener?.onTemperatureSelectChanged(value)
                        }
                        MODE_HUMIDITY -> {
                            mHumiditySelectListener?.onHumiditySelectChanged(mListHumidity[timerHourWP.currentPosition].toInt())
                        }
                        MODE_PERCENT -> {
                            // The percent value is sent as the list's text, not converted to an
                            // Int.
                            mPercentSelectListener?.onPercentSelect(mListHumidity[timerHourWP.currentPosition])
                        }
                    }

                    // Dismisses only after the listener has returned.
                    dismiss()
                }
            }
        }
    }

    // Each call appends to the member lists, so it relies on onCreate running once per dialog
    // instance.
    private fun wheelDefaultSelectConfig() {
        when (mMode) {
            MODE_TIMER -> {
                for (i in 0..59) {
                    if (i < 10) {
                        mListMinute.add("0$i")
                    } else {
                        mListMinute.add(i.toString())
                    }
                }

                timerAMOrPMWP.setDataList(mListAMOrPM)
                timerHourWP.setDataList(mListHour)
                timerMinuteWP.setDataList(mListMinute)

                // Same preset parsing as showAsTimer; the preset must contain a space and a colon,
                // or indexing [1] throws.
                if (mDefaultSelect != "") {
                    val hourMinuteArr: List<String> = mDefaultSelect.split(" ")
                    val minuteArr: List<String> = hourMinuteArr[0].split(":")

                    val dayName = hourMinuteArr[1]
                    val hour = minuteArr[0]
                    val minute = minuteArr[1]

                    mDefaultDayNamePosition = if (dayName == "AM") { 0 } else { 1 }
                    mDefaultHourPosition = hour.toInt() - 1
                    mDefaultMinutePosition = minute.toInt()

                    timerAMOrPMWP?.setCurrentPosition(mDefaultDayNamePosition)
                    timerHourWP?.setCurrentPosition(mDefaultHourPosition)
                    timerMinuteWP?.setCurrentPosition(mDefaultMinutePosition)
                }
            }

            MODE_DELAY -> {
                for (i in 0..59) {
                    if (i < 10) {
                        mListMinute.add("0$i")
                    } else {
                        mListMinute.add(i.toString())
                    }
                }

                // The AM/PM wheel gets data but is hidden, and the hour wheel shows minutes with a
                // second label.
                timerAMOrPMWP.setDataList(mListAMOrPM)
                timerHourWP.setDataList(mListMinute)
                timerMinuteWP.setDataList(mListMinute)

                timerAMOrPMWP.visibility = View.GONE
                spaceAfterHourIV.visibility = View.GONE
                wheelPickerTwoTV.text = context.getString(R.string.dialog_wheel_minute)
                wheelPickerThreeTV.text = context.getString(R.string.dialog_wheel_second)

                val second: Int

                // The preset is seconds: "125" gives minute position 2 and second position 5.
                if (mDefaultSelect != "") {
                    second = mDefaultSelect.toInt()
                    timerHourWP?.setCurrentPosition(second.div(60))
                    timerMinuteWP?.setCurrentPosition(second.rem(60))
                }
            }

            MODE_TEMPERATURE -> {
                // Reads the unit choice stored under "kit_nodes"; "f" takes the part after "_" in
                // each BaseApplication.mTemperatureArray entry, and "c" takes the part before it.
                var temperatureStandard: String? = LocalInfoUtil.getValueFromSP(context, "kit_nodes", "temperature_standard")
                // A non-empty value other than "f" or "c" adds no entries and leaves unitTV
                // unchanged.
                if(null != temperatureStandard && "" != temperatureStandard){
                    if("f" == temperatureStandard){
                        for(item in BaseApplication.mTemperatureArray){
                            mListTemperature.add(item.split("_")[1])
                        }
                        unitTV.text = "℉"
                    }else if("c" == temperatureStandard){
                        for(item in BaseApplication.mTemperatureArray){
                            mListTemperature.add(item.split("_")[0])
                        }
                        unitTV.text = "℃"
                    }
                }else{
                    // A missing or empty setting uses the part before "_" with the ℃ label.
                    for(item in BaseApplication.mTemperatureArray){
                        mListTemperature.add(item.split("_")[0])
                    }
                    unitTV.text = "℃"
                }

                var temperature: Int

                if (mDefaultSelect != "") {
                    // The preset is offset by 10 positions and clamped at 65: "20" gives 30, "60"
                    // gives 65, and no preset gives 36.
                    temperature = mDefaultSelect.toInt() + 10
                    if (temperature > 65) {
                        temperature = 65
                    }
                } else {
                    temperature = 36
                }

                timerAMOrPMWP.setDataList(mListAMOrPM)
                timerHourWP.setDataList(mListTemperature)
                timerMinuteWP.setDataList(mListAMOrPM)
                timerHourWP?.setCyclic(false)

                // Only the middle wheel and the unit label stay visible; the other wheels and
                // spacers are hidden.
                timerAMOrPMWP.visibility = View.GONE
                timerMinuteWP.visibility = View.GONE
                spaceAfterHourIV.visibility = View.GONE
                wheelPickerTwoTV.visibility = View.GONE
                spaceWheelTop.visibility = View.GONE
                spaceWheelBottom.visibility = View.GONE
                spaceBetweenHourAndMinuteIV.visibility = View.GONE
                wheelPickerThreeTV.visibility = View.GONE

                timerHourWP?.setCurrentPosition(temperature)
            }

            MODE_HUMIDITY -> {
                val humidity: Int

                // Position equals value here because the list runs "0".."100"; with no preset the
                // wheel starts at 50.
                if (mDefaultSelect != "") {
                    humidity = mDefaultSelect.toInt()
                } else {
                    humidity = 50
                }

                for (i in 0..100) {
                    mListHumidity.add(i.toString())
                }

                timerAMOrPMWP.setDataList(mListAMOrPM)
                timerHourWP.setDataList(mListHumidity)
                timerMinuteWP.setDataList(mListAMOrPM)
                timerHourWP?.setCyclic(false)

                unitTV.text = "%"

                timerAMOrPMWP.visibility = View.GONE
                timerMinuteWP.visibility = View.GONE
                spaceAfterHourIV.visibility = View.GONE
                wheelPickerTwoTV.visibility = View.GONE
                spaceWheelTop.visibility = View.GONE
                spaceWheelBottom.visibility = View.GONE
                spaceBetweenHourAndMinuteIV.visibility = View.GONE
                wheelPickerThreeTV.visibility = View.GONE

                timerHourWP?.setCurrentPosition(humidity)
            }

            MODE_DELAY_HM -> {
                // Cleared first because the field starts with "01".."12"; after this, hour
                // position equals hours.
                mListHour.clear()
                for (i in 0..23) {
                    if (i < 10) {
                        mListHour.add("0$i")
                    } else {
                        mListHour.add(i.toString())
                    }
                }

                for (i in 0..59) {
                    if (i < 10) {
                        mListMinute.add("0$i")
                    } else {
                        mListMinute.add(i.toString())
                    }
                }

                timerAMOrPMWP.setDataList(mListAMOrPM)
                timerHourWP.setDataList(mListHour)
                timerMinuteWP.setDataList(mListMinute)

                timerAMOrPMWP.visibility = View.GONE
                spaceAfterHourIV.visibility = View.GONE
                wheelPickerTwoTV.text = context.getString(R.string.dialog_wheel_hour)
                wheelPickerThreeTV.text = context.getString(R.string.dialog_wheel_minute)

                var second = 0

                // Example: a preset of "3660" seconds gives hour position 61 and minute position
                // 0, so the preset is assumed to stay within the 24-entry hour list.
                if (mDefaultSelect != "") {
                    second = mDefaultSelect.toInt()
                    timerHourWP?.setCurrentPosition(second.div(60))
                    timerMinuteWP?.setCurrentPosition(second.rem(60))
                }
            }

            MODE_PERCENT -> {
                val humidity: Int

                // Same layout and list as humidity mode; confirm returns the entry as a String via
                // PercentSelectListener.
                if (mDefaultSelect != "") {
                    humidity = mDefaultSelect.toInt()
                } else {
                    humidity = 50
                }

                for (i in 0..100) {
                    mListHumidity.add(i.toString())
                }

                timerAMOrPMWP.setDataList(mListAMOrPM)
                timerHourWP.setDataList(mListHumidity)
                timerMinuteWP.setDataList(mListAMOrPM)
                timerHourWP?.setCyclic(false)

                unitTV.text = "%"

                timerAMOrPMWP.visibility = View.GONE
                timerMinuteWP.visibility = View.GONE
                spaceAfterHourIV.visibility = View.GONE
                wheelPickerTwoTV.visibility = View.GONE
                spaceWheelTop.visibility = View.GONE
                spaceWheelBottom.visibility = View.GONE
                spaceBetweenHourAndMinuteIV.visibility = View.GONE
                wheelPickerThreeTV.visibility = View.GONE

                timerHourWP?.setCurrentPosition(humidity)
            }
        }
    }
}
