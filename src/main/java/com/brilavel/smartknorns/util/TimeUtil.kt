/*
 * Converts between epoch-millisecond timestamps, formatted date strings and localized display text
 * for time spans, weekdays and 12-hour clock times. Parsing and formatting go through string2Long
 * and long2String, which build a new SimpleDateFormat on every call and use either the default
 * zone or a given TimeZone. The timer, alarm-log and 12-hour helpers are built on those two.
 * Localized words come from string resources read through the passed Context. timerListSort
 * removes duplicate TimerTask entries and sorts the rest in place, and the object keeps no mutable
 * state.
 */
package com.brilavel.smartknorns.util

import android.content.Context

import com.valvato.smartplugcronus.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtil {

    /**
     * Log tag used by timerToCurrentDayLong and timerListSort.
     */
    private val TAG = "TimeUtil"

    /**
     * 返回时区当前的偏移，格式为 GMT+H:MM
     */
    fun formatOffset(timeZone: TimeZone): String {
        // The offset is taken at the current instant, so a zone with daylight saving gives a
        // different result in summer and winter.
        val calendar = Calendar.getInstance()
        val timeZoneOffset = timeZone.getOffset(calendar.timeInMillis)
        val offset = Math.abs(timeZoneOffset)
        val builder = java.lang.StringBuilder()
        builder.append("GMT")
        if (timeZoneOffset < 0) {
            builder.append('-')
        } else {
            builder.append('+')
        }
        // Hours are not zero-padded but minutes are: an offset of -19,800,000 ms gives hour 5 and
        // minute 330 % 60 = 30, so "GMT-5:30".
        val hour = offset / (60 * 60 * 1000)
        val min = offset / (60 * 1000) % 60
        builder.append(hour)
        builder.append(':')
        if (min < 10) {
            builder.append('0')
        }
        builder.append(min)
        return builder.toString()
    }


    /**
     * longTime is a count of seconds, and each unit comes from a resource string appended straight
     * after its number with no space. Counts of 0 and 1 both use the singular resource.
     */
    fun getHourOrMinuteOrSecondByTimeLong(context: Context, longTime: Long): String {
        val ONE_MINUTES = 60L
        val ONE_HOURS = 3600L
        var nameOfTime = ""
        if (longTime < ONE_HOURS) {
            if (longTime < ONE_MINUTES) {
                val unit = if (longTime > 1) context.resources.getString(R.string.common_seconds) else context.resources.getString(R.string.common_second)
                nameOfTime = "$longTime$unit"
            } else {
                // 60 to 3599 seconds: 125 gives 2 minutes and 5 seconds, and 120 gives only the
                // minutes because the seconds part is dropped when it is zero.
                val minCount = longTime.div(ONE_MINUTES)
                var unit = if (minCount > 1) context.resources.getString(R.string.common_minutes) else context.resources.getString(R.string.common_minute)

                val secCount = longTime.rem(ONE_MINUTES)
                var secUnit = if (secCount > 1) context.resources.getString(R.string.common_seconds) else context.resources.getString(R.string.common_second)

                if (secCount == 0L) {
                    nameOfTime = minCount.toString() + unit
                } else {
                    nameOfTime = minCount.toString() + unit + " " + secCount.toString() + secUnit
                }

            }
        } else {
            val hourCount = longTime.div(ONE_HOURS)
            var unit = if (hourCount > 1) context.resources.getString(R.string.common_hours) else context.resources.getString(R.string.common_hour)

            // Whole minutes modulo 60 give the minutes left after the hours: 3725 gives 1 hour, 62
            // % 60 = 2 minutes and 5 seconds.
            val minCount = longTime.div(ONE_MINUTES).rem(ONE_MINUTES)
            var minUnit = if (minCount > 1) context.resources.getString(R.string.common_minutes) else context.resources.getString(R.string.common_minute)

            val secCount = longTime.rem(ONE_MINUTES)
            var secUnit = if (secCount > 1) context.resources.getString(R.string.common_seconds) else context.resources.getString(R.string.common_second)

            // Zero minutes are still written when seconds follow, so 3605 shows the hour, "0" with
            // the minute unit, and 5 seconds; 3600 shows only the hour.
            nameOfTime = if (minCount == 0L) {
                if (secCount == 0L) {
                    hourCount.toString() + unit
                } else {
                    hourCount.toString() + unit + " " + minCount.toString() + minUnit + " " + secCount.toString() + secUnit
                }
            } else {
                if (secCount == 0L) {
                    hourCount.toString() + unit + " " + minCount.toString() + minUnit
                } else {
                    hourCount.toString() + unit + " " + minCount.toString() + minUnit + " " + secCount.toString() + secUnit
                }
            }
        }
        return nameOfTime
    }


    /**
     * 1、将字符串日期转换为毫秒数
     */
    fun string2Long(dateStr: String, format: String): Long {
        // Uses the default locale. parse throws ParseException when dateStr does not match format.
        val sdf = SimpleDateFormat(format)
        // The parser uses the default zone, including its daylight saving rules.
        var dateDefaultTimeZone = TimeZone.getDefault()
        sdf.timeZone = dateDefaultTimeZone
        var d: Date = sdf.parse(dateStr)
        return d.time
    }

    /**
     * Same as above but reads the fields in the given zone, so one string yields different
     * instants for different zones.
     */
    fun string2Long(dateStr: String, format: String, timeZone: TimeZone): Long {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        sdf.timeZone = timeZone
        val d = sdf.parse(dateStr)
        return d.time
    }


    /**
     * 2、将毫秒数按指定格式转换为日期字符串
     */
    fun long2String(timeLong: Long, format: String): String {
        val date = Date(timeLong)
        // Formats in the default zone, so the output changes with the device's zone setting.
        val sdf = SimpleDateFormat(format)
        var dateDefaultTimeZone = TimeZone.getDefault()
        sdf.timeZone = dateDefaultTimeZone
        return sdf.format(date)
    }

    fun long2String(timeLong: Long, format: String, timeZone: TimeZone): String {
        val date = Date(timeLong)
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        sdf.timeZone = timeZone
        return sdf.format(date)
    }


    /**
     * Joins the localized weekday from getTimerWeek with the 12-hour clock time, both taken in the
     * default zone.
     */
    fun long2WeekAnd12Time(context: Context, longTime: Long): String {
        return getTimerWeek(context, longTime) + " " + longTo12Hour(longTime)
    }

    fun chinaTimeToLocalTime(time: String): String {
        val chinaTimeZone = TimeZone.getTimeZone("Asia/Shanghai")
        // Only the hour is parsed, so the instant falls on 1970-01-01 in Shanghai (UTC+8). On a
        // device set to UTC, "08" becomes 00:00 UTC and is returned as "00".
        val timeLong = string2Long(time, "HH", chinaTimeZone)
        val localTime = long2String(Date(timeLong).time, "HH")
        return localTime
    }

    private fun getTimerWeek(context: Context, longTime: Long): String {
        val date = Date(longTime)
        // The weekday is formatted with the Chinese locale so the name ends in a fixed character
        // that the branches below match, independent of the device language. The weekday is taken
        // in the default zone.
        val format = SimpleDateFormat("EEEE", Locale.CHINA)
        val week = format.format(date)
        var weekText = ""
        when {
            week.contains("一") -> {
                weekText = context.resources.getString(R.string.common_monday)
            }
            week.contains("二") -> {
                weekText = context.resources.getString(R.string.common_tuesday)
            }
            week.contains("三") -> {
                weekText = context.resources.getString(R.string.common_wednesday)
            }
            week.contains("四") -> {
                weekText = context.resources.getString(R.string.common_thursday)
            }
            week.contains("五") -> {
                weekText = context.resources.getString(R.string.common_friday)
            }
            week.contains("六") -> {
                weekText = context.resources.getString(R.string.common_saturday)
            }
            week.contains("日") -> {
                weekText = context.resources.getString(R.string.common_sunday)
            }

            else -> {
                // An unmatched name yields an empty string rather than an exception.
                weekText = ""
            }
        }
        return weekText
    }


    /**
     * 把原始格式(inDateFormat)的时间转为新格式(outDateFormat)
     */
    fun format(inDateFormat: String, outDateFormat: String, dateStr: String): String {
        // Both steps use the default zone and locale. parse throws ParseException when dateStr
        // does not match inDateFormat.
        val parse = SimpleDateFormat(inDateFormat, Locale.getDefault()).parse(dateStr)
        val format = SimpleDateFormat(outDateFormat, Locale.getDefault()).format(parse)
        return format
    }

    /**
     * Durations in milliseconds: one minute, one day, and half a day (43,200,000).
     */
    const val MINUTE: Long = 60000
    const val DAY_TIME: Long = 86400000
    const val DAY_HALF = DAY_TIME / 2


    /**
     * 将 "hh:mm am/pm" 格式的定时器时间转化为当天的时间戳
     */
    fun timerToCurrentDayLong(timer: String): Long {
        // An empty timer string returns 0. A non-empty string without a space, or without a colon
        // in its first part, throws an index error.
        var result: Long = 0L
        if (timer != "") {
            val timeStr = timer.split(" ")[0]
            val am_pm = timer.split(" ")[1]

            var hour = timeStr.split(":")[0].toLong()
            val min = timeStr.split(":")[1].toLong()
            var isAM = false
            // Any suffix other than "am" (case-insensitive) is treated as PM.
            if (am_pm.equals("am", true)) {
                isAM = true
            }
            // 12 AM is midnight, so the hour becomes 0. 12 PM keeps hour 12 and gets no half-day
            // added below.
            if (hour == 12L && isAM) {
                hour = 0L
            }
            // "03:30 pm" gives (3 * 60 + 30) * 60,000 = 12,600,000 plus DAY_HALF 43,200,000 =
            // 55,800,000 ms after midnight.
            result = (hour * 60 + min) * 60 * 1000 + if (!isAM && hour != 12L) DAY_HALF else 0L
            // Formatting now as a date and parsing it back gives today's midnight in the default
            // zone, which is the base the time of day is added to.
            val dayTime = long2String(System.currentTimeMillis(), "yyyy/MM/dd")
            val TIME_STAMP = string2Long(dayTime, "yyyy/MM/dd");
            result += TIME_STAMP
            Log.d(TAG, "定时器转换后的时间是：" + long2String(result, "yyyy/MM/dd HH:mm:ss"))
        }
        return result
    }


    /**
     * 将时间戳转为12小时制的字符串, 后缀为 AM/PM
     */
    fun longTo12Hour(longTime: Long): String {
        // Formatting as "HH:mm" in the default zone and reading the two fields back gives the
        // 24-hour values to convert.
        var time = long2String(longTime, "HH:mm")
        val hour = time.split(":")[0].toInt()
        val min = time.split(":")[1].toInt()
        var timeStr = ""
        // Hour 0 becomes 12 AM, 1 to 11 stay AM with zero padding, 12 stays 12 PM, and 13 to 23
        // drop 12: 13:05 gives "01:05 PM".
        if (hour <= 11) {
            if (hour == 0) {
                timeStr = "12:" + (if (min < 10) "0" + min else min.toString()) + " AM"
            } else {
                timeStr = (if (hour < 10) "0" + hour else hour.toString()) + ":" + (if (min < 10) "0" + min else min.toString()) + " AM"
            }
        } else {
            if (hour == 12) {
                timeStr = "12:" + (if (min < 10) "0" + min else min.toString()) + " PM"
            } else {
                timeStr = ((hour - 12).let { if (it < 10) "0" + it else it.toString() }) + ":" + (if (min < 10) "0" + min else min.toString()) + " PM"
            }
        }
        return timeStr
    }

    /**
     * 将时间戳转为12小时制(含秒)的字符串, 后缀为 AM/PM
     */
    fun longTo12Hour(longTime: Long, timeZone: TimeZone): String {
        // Same conversion as the two-field version above, but in the given zone and with seconds
        // kept: 00:07:09 gives "12:07:09 AM".
        var time = long2String(longTime, "HH:mm:ss", timeZone)
        val hour = time.split(":")[0].toInt()
        val min = time.split(":")[1].toInt()
        val sec = time.split(":")[2].toInt()
        var timeStr = ""
        if (hour <= 11) {
            if (hour == 0) {
                timeStr =
                    "12:" + (if (min < 10) "0" + min else min.toString()) + ":" + (if (sec < 10) "0" + sec else sec.toString()) + " AM"
            } else {
                timeStr = (if (hour < 10) "0" + hour else hour.toString()) + ":" + (if (min < 10) "0" + min else min.toString()) + ":" + (if (sec < 10) "0" + sec else sec.toString()) + " AM"
            }
        } else {
            if (hour == 12) {
                timeStr =
                    "12:" + (if (min < 10) "0" + min else min.toString()) + ":" + (if (sec < 10) "0" + sec else sec.toString()) + " PM"
            } else {
                timeStr = ((hour - 12).let { if (it < 10) "0" + it else it.toString() }) + ":" + (if (min < 10) "0" + min else min.toString()) + ":" + (if (sec < 10) "0" + sec else sec.toString()) + " PM"
            }
        }
        return timeStr
    }

    /**
     * second is a total count of seconds: 125 gives "2" plus the minute label, then "5" plus the
     * second label. Both parts are always shown, even when zero.
     */
    fun intToMinuteAndSecond(context: Context, second: Int): String {
        val mins = second / 60
        val secs = second % 60
        val timeStr =
            mins.toString() + context.resources.getString(R.string.dialog_wheel_minute) + " " + secs.toString() + context.resources.getString(
                R.string.dialog_wheel_second
            )
        return timeStr
    }


    /**
     * 作用是:不论设备处在中文还是英文, 都能获知 是上午还是下午,且语言为设备语言
     */
    fun editAMOrPM(context: Context, time: String): String {
        var newTime = time
        // Only the first two space-separated tokens are used, so text after a second space is
        // dropped. A string with no space is returned unchanged.
        if (time.contains(" ")) {
            var timeSplit = time.split(" ")
            // Only an exact "AM" maps to the localized AM word; any other suffix becomes the
            // localized PM word.
            if ("AM" == timeSplit[1]) {
                newTime = timeSplit[0] + " " + context.resources.getString(R.string.date_time_unit_am)
            } else {
                newTime = timeSplit[0] + " " + context.resources.getString(R.string.date_time_unit_pm)
            }
        }
        return newTime
    }

    /**
     * 判断上午还是下午, 然后把这个时间转为 en-us 设备, 后面显示 AM 或 PM
     */
    fun replaceToAMOrPM(context: Context, time: String): String {
        var newTime = time
        if (time.contains(" ")) {
            var timeSplit = time.split(" ")
            // Reverses editAMOrPM: the suffix maps to "AM" only when it equals the localized AM
            // resource, and anything else becomes "PM".
            if (context.resources.getString(R.string.date_time_unit_am) == timeSplit[1]) {
                newTime = timeSplit[0] + " " + "AM"
            } else {
                newTime = timeSplit[0] + " " + "PM"
            }
        }
        return newTime
    }


    /**
     * Expects alternating value and unit tokens split on single spaces, such as "2 d 1 h", and
     * rewrites each unit letter as a localized word. "2 d 1 h" gives "2 <days> 1 <hour>".
     */
    fun replaceDHMS(context: Context, time: String): String {
        var dayStr = ""
        // 注意：这里是空格
        var times = time.trim().split(" ")
        var sb = StringBuffer()
        for (i in times.indices) {
            // A value token is written only through the unit letter after it, so a number with no
            // unit is dropped. A value before a unit that is not an integer makes toInt throw
            // NumberFormatException.
            when (times[i]) {
                "d" -> {
                    sb.append(times[i - 1])
                    sb.append(" ")
                    if (i != 0) {
                        // Values above 1 take the plural resource, and 0 or 1 take the singular
                        // one. For days the plural is common_day and the singular is
                        // common_day_one.
                        if (times[i - 1].toInt() > 1) {
                            sb.append(context.resources.getString(R.string.common_day))
                            sb.append(" ")
                        } else {
                            sb.append(context.resources.getString(R.string.common_day_one))
                            sb.append(" ")
                        }
                    } else {
                        sb.append(context.resources.getString(R.string.common_day_one))
                        sb.append(" ")
                    }
                }
                "h" -> {
                    sb.append(times[i - 1])
                    sb.append(" ")
                    if (i != 0) {
                        if (times[i - 1].toInt() > 1) {
                            sb.append(context.resources.getString(R.string.common_hours))
                            sb.append(" ")
                        } else {
                            sb.append(context.resources.getString(R.string.common_hour))
                            sb.append(" ")
                        }
                    } else {
                        sb.append(context.resources.getString(R.string.common_hour))
                        sb.append(" ")
                    }
                }
                "m" -> {
                    sb.append(times[i - 1])
                    sb.append(" ")
                    if (i != 0) {
                        if (times[i - 1].toInt() > 1) {
                            sb.append(context.resources.getString(R.string.common_minutes))
                            sb.append(" ")
                        } else {
                            sb.append(context.resources.getString(R.string.common_minute))
                            sb.append(" ")
                        }
                    } else {
                        sb.append(context.resources.getString(R.string.common_minute))
                        sb.append(" ")
                    }
                }
                "s" -> {
                    sb.append(times[i - 1])
                    sb.append(" ")
                    if (i != 0) {
                        if (times[i - 1].toInt() > 1) {
                            sb.append(context.resources.getString(R.string.common_seconds))
                            sb.append(" ")
                        } else {
                            sb.append(context.resources.getString(R.string.common_second))
                            sb.append(" ")
                        }
                    } else {
                        sb.append(context.resources.getString(R.string.common_second))
                        sb.append(" ")
                    }
                }
            }

        }
        // The final trim removes the space appended after the last unit.
        dayStr = sb.toString().trim()
        return dayStr
    }


    /**
     * Data class equality compares both time and openOrClose, which is what the duplicate removal
     * below relies on.
     */
    data class TimerTask(val time: Long, val openOrClose: Boolean)


    /**
     * 去掉重复的定时任务, 再按照时间的大小排序
     */
    fun timerListSort(list: ArrayList<TimerTask>) {
        list.forEach {
            Log.d(TAG, "timerListSort - 排序前 $it")
        }
        /**
         * Duplicates are removed in place. The inner loop walks backward from the end, so removing
         * index j does not shift the positions still to be checked. The outer range is fixed at
         * the start, but once i passes the shrunken size the inner range is empty and nothing is
         * read. An empty or one-element list skips the loop.
         */
        for (i in 0 until list.size - 1) {
            for (j in list.size - 1 downTo i + 1) {
                if (list[j] == list[i]) {
                    list.removeAt(j)
                }
            }
        }

        /**
         * Orders by time ascending. Comparing the sign of the Long difference avoids converting
         * that difference to Int. Collections.sort is stable, so two tasks with the same time but
         * different openOrClose keep their input order.
         */
        Collections.sort(list, { e1: TimerTask, e2: TimerTask ->
            var result: Int = 0
            var diff = e1.time - e2.time
            when {
                diff < 0 -> {
                    result = -1
                }
                diff > 0 -> {
                    result = 1
                }
                diff == 0L -> {
                    result = 0
                }
            }
            result
        })
        list.forEach {
            Log.d(TAG, "timerListSort - 排序后 $it")
        }
    }


    fun getAlarmLogTime(date: String): String{
        // The input is read as "yyyy-MM-dd HH:mm:ss" in the default zone. The date and the 12-hour
        // time with seconds are joined by a backspace character.
        val time = getAlarmLogTimeLong(date)
        val format = long2String(time, "yyyy-MM-dd")
        val am_pm = longTo12Hour(time, TimeZone.getDefault())
        return "$format\b$am_pm"
    }

    fun getAlarmLogTime(date: String, format: String): String{
        val time = getAlarmLogTimeLong(date)
        val strBuilder = java.lang.StringBuilder()
        // An empty format leaves out the date and its separator, so only the 12-hour time is
        // returned.
        if (format != ""){
            strBuilder.append(long2String(time, format) + "\b")
        }
        strBuilder.append(longTo12Hour(time, TimeZone.getDefault()))
        return strBuilder.toString()
    }

    fun getAlarmLogTimeLong(date: String): Long{
        val time = string2Long(date, "yyyy-MM-dd HH:mm:ss")
        return time
    }


    /**
     * Like getAlarmLogTime, but shows the month and day as "MM/dd" and a 12-hour time without
     * seconds.
     */
    fun getHomeAlarmLogTime(date: String): String {
        val time = string2Long(date, "yyyy-MM-dd HH:mm:ss")
        val format = long2String(time, "MM/dd")
        val am_pm = longTo12Hour(time)
        return "$format\b$am_pm"
    }

    fun getOneDayEndTime(startTime: Long): Long {
        // This returns the timestamp exactly one day, 86,400,000 ms, after startTime.
        return startTime + DAY_TIME
    }
}
