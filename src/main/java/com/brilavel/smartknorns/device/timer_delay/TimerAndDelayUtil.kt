/*
 * Turns the '|'-separated timer and delay records exchanged with mina into beans, edited list
 * strings and display text. Each record splits on '#' into seven fields: tag, y/n enable, open
 * time, y/n open enable, close time, y/n close enable, and a repeat field. getTimerFromMinaRes and
 * getDelayFromMinaRes take the fourth '%' section of a response. The add, update and delete
 * helpers rewrite that list string by matching tags. The week helpers convert between
 * comma-separated day digits (1 = Sunday) and a seven-character 0/1 mask. getCurrentExecuteDelay
 * and getCurrentExecuteTimer read the system clock to describe the next open or close action. The
 * object holds no state besides a log tag; all data lives in the strings passed in.
 */
package com.brilavel.smartknorns.device.timer_delay

import android.content.Context
import com.brilavel.smartknorns.device.timer_delay.delay.DelayBean
import com.brilavel.smartknorns.device.timer_delay.timer.TimerBean
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.TimeUtil.TimerTask
import com.brilavel.smartknorns.util.TimeUtil.getHourOrMinuteOrSecondByTimeLong
import com.brilavel.smartknorns.util.TimeUtil.long2String
import com.brilavel.smartknorns.util.TimeUtil.long2WeekAnd12Time
import com.brilavel.smartknorns.util.TimeUtil.longTo12Hour
import com.brilavel.smartknorns.util.TimeUtil.string2Long
import com.brilavel.smartknorns.util.TimeUtil.timerListSort
import com.valvato.smartplugcronus.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlin.math.abs

object TimerAndDelayUtil {
    private const val TAG = "TimerAndDelayUtil"

    //timer:1025#y#2019-04-09-14:30:33#y#2019-04-09-14:40:42#y#21|1#y#2019-04-08-15:56:55#n#2019-04-19-00:59:20#y#30

    /********************timer********************/
    //-------------------------------------
    //将mina返回的timer列表解析成TimerBean列表
    //-------------------------------------
    fun getTimerList(minaBack: String): ArrayList<TimerBean> {
        // An empty string returns an empty list at once; splitting "" would give one empty
        // segment, and indexing its fields below would throw.
        if (minaBack == "") return ArrayList()
        val sp = minaBack.split("|")
        val list = ArrayList<TimerBean>()
        sp.forEach {
            // A segment containing "check" anywhere in its text is skipped as a whole, not only
            // when it is the tag.
            if (!it.contains("check")) {
                val tag = it.split("#")[0]
                // The test is contains, not equality, so any tag holding "1023" or "1025" as a
                // substring is left out. Records tagged 1023 are the ones getDelayFromMinaRes
                // returns and delayDataToDelayBean parses.
                if (!tag.contains("1023") && !tag.contains("1025")) {
                    // Each kept record must have at least seven '#' fields or the indexing throws
                    // IndexOutOfBoundsException; any fields past the seventh are ignored.
                    val spit = it.split("#")
                    list.add(
                        TimerBean(
                            spit[0],
                            spit[1] == "y",
                            spit[2],
                            spit[3] == "y",
                            spit[4],
                            spit[5] == "y",
                            spit[6]
                        )
                    )
                }
            }
        }
        // The result is in reverse string order. For "a|b|c" the list is c, b, a, so a record
        // appended at the end by addOrUpdateTimerToTimerList comes first.
        list.reverse()
        return list
    }

    //-------------------------------------
    //从mina返回的数据中解析depa,内容返回timer字符串
    //-------------------------------------
    fun getTimerFromMinaRes(minaBack: String): String {
        if (minaBack == "") return ""

        // The response must split into at least five '%' sections. The record list is taken from
        // section index 3, and any shorter response yields "".
        val getSetData = minaBack.split("%")
        if (getSetData.size < 5) return ""

        val sp = getSetData[3].split("|")
        val sb = StringBuffer()
        for (item in sp) {
            // The same filter as getTimerList applies: "check" segments and tags containing 1023
            // or 1025 are dropped. The kept records stay as raw strings.
            if (item.contains("check")) continue

            val tag = item.split("#")[0]
            if (!tag.contains("1023") && !tag.contains("1025")) {
                sb.append(item).append("|")
            }
        }
        // Each kept record was followed by '|', so the last character is cut. For example
        // "5#…|7#…|" becomes "5#…|7#…". If every record was filtered out, "" is returned.
        if (sb.isNotEmpty()) {
            return sb.substring(0, sb.length - 1)
        }
        return ""
    }

    //-------------------------------------
    //将timer数据解析成TimerBean
    //-------------------------------------
    fun timerDataToTimerBean(data: String): TimerBean {
        val timerBean: TimerBean
        // A non-empty record must have at least seven '#' fields. Flags are true only for the
        // exact text "y".
        if (data != "") {
            val spit = data.split("#")
            timerBean = TimerBean(
                spit[0],
                spit[1] == "y",
                spit[2],
                spit[3] == "y",
                spit[4],
                spit[5] == "y",
                spit[6]
            )
        } else {
            //自动填充默认
            val t = System.currentTimeMillis()
            // The default record opens 120000 ms (2 minutes) from now and closes 720000 ms (12
            // minutes) from now, ten minutes apart. Its tag is "-1", all three flags are on, and
            // repeat "0" marks a one-time timer in getCurrentExecuteTimer.
            val start = t + 120000
            val end = t + 720000
            timerBean = TimerBean(
                "-1",
                true, long2String(start, "yyyy-MM-dd-HH:mm:ss"),
                true, long2String(end, "yyyy-MM-dd-HH:mm:ss"),
                true, "0"
            )

        }
        return timerBean
    }

    /*
* true:代表tag已经存在
* fase:代表tag不存在
*/
    fun checkTimerListExistCurrentData(data: String, timerList: String): Boolean {
        if (timerList == "") return false
        if (data == "") return false

        // The tag is the text before the first '#'. If data has no '#', the whole string is
        // compared.
        val currentTimerTag = data.split("#")[0]

        val sp = timerList.split("|")
        sp.forEach {
            if (!it.contains("check")) {
                val tag = it.split("#")[0]
                // Unlike getTimerList, only tags containing 1023 are excluded here, so 1025
                // records can still match. The match itself uses exact equality.
                if (!tag.contains("1023")) {
                    if (tag == currentTimerTag) {
                        // The return inside the inline forEach leaves
                        // checkTimerListExistCurrentData itself, so the first matching record ends
                        // the scan.
                        return true
                    }
                }
            }
        }
        return false
    }

    /*
    * 将tag存在的TimerBean更新到list中，如果tag不存在则add到list中
    * 返回timerList字符串
    */
    fun addOrUpdateTimerToTimerList(data: String, timerList: String): String {
        if (data == "") return timerList
        // With an empty list, data alone becomes the whole list string.
        if (timerList == "") return data

        val currentTimerTag = data.split("#")[0]
        var needAdd = true

        // No "check" or 1023 filtering happens here, so those records are carried over unchanged
        // in their original positions.
        val sp = timerList.split("|")
        val sb = StringBuffer()
        sp.forEach {
            // Every record whose tag equals the new tag is replaced by data. If the list holds
            // duplicates of that tag, each one becomes a copy of data.
            if (currentTimerTag == it.split("#")[0]) {
                needAdd = false
                sb.append(data).append("|")
            } else {
                sb.append(it).append("|")
            }
        }
        if (needAdd) {
            Log.d(TAG, "addOrUpdateTimerToTimerList - add")
            // A new tag is appended last. List "3#…|4#…" plus data "5#…" gives "3#…|4#…|5#…",
            // which getTimerList then shows first because of its reversal.
            return sb.substring(0, sb.length - 1) + "|" + data
        } else {
            Log.d(TAG, "addOrUpdateTimerToTimerList - update")
            return sb.substring(0, sb.length - 1)
        }
    }

    /*
    * 返回删除TimerBean后的数据
    */
    fun deleteTimerFromTimerList(data: String, timerList: String): String {
        if (data == "") return timerList
        if (timerList == "") return timerList

        // Removal is by tag only, and every record carrying that tag is dropped, not just the
        // first one.
        val currentTimerTag = data.split("#")[0]

        val sp = timerList.split("|")
        val sb = StringBuffer()
        sp.forEach {
            if (currentTimerTag != it.split("#")[0]) {
                sb.append(it).append("|")
            }
        }
        // When every record was removed, the buffer is empty and "" is returned before the
        // trailing '|' would be cut.
        if (sb.isEmpty()) return ""
        return sb.substring(0, sb.length - 1)
    }

    /*
    * 将mina的返回的week转成页面显示的week
    * 比如mina传"1",表示星期天
    * 返回"1000000";
    */
    fun minaWeekToShowWeek(minaWeek: String): String {
        // The local helper tests by substring. This works because each day is a single digit from
        // 1 to 7, so the commas in the input do not matter.
        fun checkContains(num: String): String {
            var result = "0"
            if (minaWeek.contains(num)) {
                result = "1"
            }
            return result
        }
        // "0" is the one-time marker and maps to all zeros. An empty string also ends up as
        // "0000000", because no digit is found.
        if (minaWeek == "0") return "0000000"


        val sb = StringBuffer()
        // Digit i sets position i-1, so Sunday is first. For example "1,3,7" gives "1010001" and
        // "2,3" gives "0110000".
        for (i in 1..7) {
            sb.append(checkContains(i.toString()))
        }

        return sb.toString()
    }

    /*
    * 将页面选择的week转成mina需要的week数据
    * 1：代表星期天 以此类推
    */
    fun showWeekToMinaWeek(showWeek: String): String {
        // An all-zero mask maps back to "0", the one-time marker that minaWeekToShowWeek and
        // getCurrentExecuteTimer recognize.
        if (showWeek == "0000000") return "0"

        val sb = StringBuffer()
        for (i in 1..7) {

            // The mask must be at least seven characters long. Only the character '1' selects a
            // day, so "0110000" produces "2,3," before trimming.
            if (showWeek[i - 1] == '1') {
                sb.append(i.toString()).append(",")
            }
        }
        // The trailing comma is cut, giving "2,3" from the example above.
        return sb.substring(0, sb.length - 1)
    }

    /********************delay********************/
    //-------------------------------------
    //从mina返回的数据中解析出delay,内容为delay的字符串
    //-------------------------------------
    fun getDelayFromMinaRes(minaBack: String): String {
        if (minaBack == "") return ""

        val getSetData = minaBack.split("%")
        if (getSetData.size < 5) return ""

        // This reads the same fourth '%' section that getTimerFromMinaRes uses, where timer and
        // delay records are mixed together.
        val sp = getSetData[3].split("|")
        sp.forEach {
            if (!it.contains("check")) {
                // Only the first record whose tag contains 1023 is returned, from inside the
                // inline forEach. Later matches are ignored.
                if (it.split("#")[0].contains("1023")) return it

            }
        }
        return ""
    }

    //-------------------------------------
    //将delay数据解析成delaybean
    //-------------------------------------
    fun delayDataToDelayBean(delayData: String): DelayBean {
        val delayBean: DelayBean

        // The default delay uses tag "1023" with all flags on, open "10" and close "40" (minutes,
        // since getCurrentExecuteDelay multiplies them by 60 to compare with seconds), relay "0"
        // and the current time as creation time.
        if (delayData == "") {
            delayBean = DelayBean(
                "1023",
                true, "10",
                true, "40",
                true, "0",
                long2String(System.currentTimeMillis(), "yyyy-MM-dd-HH:mm:ss")
            )
        } else {
            val spit1 = delayData.split("#")
            // The seventh field packs two values as "relay,creation time". It must contain a
            // comma, or spit2[1] throws.
            val spit2 = spit1[6].split(",")
            delayBean = DelayBean(
                spit1[0],
                spit1[1] == "y",
                spit1[2],
                spit1[3] == "y",
                spit1[4],
                spit1[5] == "y",
                spit2[0],
                spit2[1]
            )
        }
        return delayBean
    }

    fun minaRelayToShowRelay(context: Context, minaBack: String): String {
        // An empty value and "0" both show the once label.
        if (minaBack == "") return context.resources.getString(R.string.repeat_once_1495)
        if (minaBack == "0") return context.resources.getString(R.string.repeat_once_1495)
        // The everyday label is chosen by counting seven comma-separated entries, not by checking
        // that the entries are distinct days.
        if (minaBack.split(",").size == 7) return context.resources.getString(R.string.repeat_everyday_1496)

        val sb = StringBuffer()
        // Days are appended in the fixed order Sunday to Saturday, whatever order the digits come
        // in, each followed by "、". For example "3,1" shows Sunday then Tuesday.
        if (minaBack.contains("1")) {
            sb.append(context.resources.getString(R.string.common_sun)).append("、")
        }
        if (minaBack.contains("2")) {
            sb.append(context.resources.getString(R.string.common_mon)).append("、")
        }
        if (minaBack.contains("3")) {
            sb.append(context.resources.getString(R.string.common_tue)).append("、")
        }
        if (minaBack.contains("4")) {
            sb.append(context.resources.getString(R.string.common_wed)).append("、")
        }
        if (minaBack.contains("5")) {
            sb.append(context.resources.getString(R.string.common_thu)).append("、")
        }
        if (minaBack.contains("6")) {
            sb.append(context.resources.getString(R.string.common_fri)).append("、")
        }
        if (minaBack.contains("7")) {
            sb.append(context.resources.getString(R.string.common_sat)).append("、")
        }
        // The trailing separator is cut. If no digit matched, the week prefix is returned followed
        // by a space alone.
        if (sb.endsWith("、")) {
            return context.resources.getString(R.string.repeat_week_1494) + " " + sb.substring(0, sb.length - 1)
        } else {
            return context.resources.getString(R.string.repeat_week_1494) + " " + sb.toString()
        }
    }

    //-------------------------------------
    //返回delay下一次动作的倒计时描述
    //-------------------------------------
    fun getCurrentExecuteDelay(context: Context, delayData: String): String {
        //总共有四种情况
        //一、依然开 依然关
        //二、开 关
        //三、不变 关
        //四、开  不变

        val delayBean = delayDataToDelayBean(delayData)
        // A disabled delay returns "" before any number is parsed.
        if (!delayBean.delayEnable) return ""

        //需要用current减去初始计时的时间，拿到中间间隔时间
        val delayCreateTime = delayBean.delayCreateTime
        // Open time, close time and relay must be numeric, or toInt throws NumberFormatException.
        // The times are minutes and are multiplied by 60 below.
        val delayOpenTime = delayBean.delayOpenTime.toInt()
        val delayCloseTime = delayBean.delayCloseTime.toInt()
        val delayRelay = delayBean.delayRelay.toInt()

        // This gives the elapsed seconds since the creation time. The value is negative if the
        // creation time lies in the future.
        val secondsSub = (System.currentTimeMillis() - string2Long(
            delayCreateTime, "yyyy-MM-dd-HH:mm:ss"
        )) / 1000
        val spaceContent = " " + context.resources.getString(R.string.scene_action_delay_later) + " "
        val stringOpen = "$spaceContent${context.resources.getString(R.string.device_open)}"
        val stringClose = "$spaceContent${context.resources.getString(R.string.device_close)}"

        // The branch is chosen by which action comes later, because the later one ends a cycle.
        // This branch covers open before or equal to close; the else branch mirrors it with the
        // roles swapped.
        if (delayOpenTime <= delayCloseTime) {
            if (delayBean.delayOpenEnable && delayBean.delayCloseEnable) {
                // With both actions enabled, one cycle lasts close×60 seconds, and the open action
                // falls (close−open)×60 seconds before the cycle ends.
                var cycleTime = 60L * delayCloseTime
                if (delayRelay != 0) {
                    //计算repeat为一定时间后的
                    if (delayRelay != 9999) {
                        //如果超过了times，就不用显示了
                        val times = 1 + (secondsSub / cycleTime)
                        // times is the 1-based index of the current cycle, and relay caps how many
                        // cycles are described. With open 10, close 40 and relay 3, the cycle is
                        // 2400 s. At 5000 s times is 3 and the text is shown; at 7300 s times is
                        // 4, and 3 ≥ 3 returns "".
                        if (times - 1 >= delayRelay) return ""
                        val totalTime = cycleTime * times

                        //如果属于开
                        return if (secondsSub >= 0 && secondsSub <= (totalTime + 60L * delayOpenTime - 60L * delayCloseTime)) {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                (totalTime + 60L * delayOpenTime - 60L * delayCloseTime - secondsSub)
                            ) + stringOpen
                        } else {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                (totalTime - secondsSub)
                            ) + stringClose
                        }
                    } else {
                        // Relay 9999 takes the same arithmetic with no cap on cycles, so the
                        // countdown repeats indefinitely.
                        val times = 1 + (secondsSub / cycleTime)
                        val totalTime = cycleTime * times

                        //如果属于开
                        return if (secondsSub >= 0 && secondsSub <= (totalTime + 60L * delayOpenTime - 60L * delayCloseTime)) {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                (totalTime + 60L * delayOpenTime - 60L * delayCloseTime - secondsSub)
                            ) + stringOpen
                        } else {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                (totalTime - secondsSub)
                            ) + stringClose
                        }
                    }
                } else {
                    //如果属于开
                    if (secondsSub >= 0 && secondsSub <= 60L * delayOpenTime) {
                        return getHourOrMinuteOrSecondByTimeLong(
                            context,
                            (60L * delayOpenTime - secondsSub)
                        ) + stringOpen
                    }
                    if (secondsSub > 60L * delayOpenTime && secondsSub <= cycleTime) {
                        return getHourOrMinuteOrSecondByTimeLong(
                            context,
                            (cycleTime - secondsSub)
                        ) + stringClose
                    }
                }

            } else if (delayBean.delayOpenEnable && !delayBean.delayCloseEnable) {
                // With only open enabled, the cycle is open×60 seconds and each cycle ends with an
                // open action.
                val cycleTime = 60 * delayBean.delayOpenTime.toLong()

                if (delayRelay != 0) {
                    if (delayRelay != 9999) {
                        // For example with open 10 and relay 2 the cycle is 600 s. At 700 s, times
                        // is 2 and 500 s remain until open; at 1300 s times is 3, and 2 ≥ 2
                        // returns "".
                        val times = 1 + (secondsSub / cycleTime)
                        if (times - 1 >= delayRelay) return ""

                        // Long division truncates toward zero, so a small negative elapsed time
                        // still gives times 1. The range check then excludes it, because the range
                        // starts at 0, and "" is returned.
                        return if (secondsSub in (times - 1) * cycleTime..times * cycleTime) {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                times * cycleTime - secondsSub
                            ) + stringOpen
                        } else {
                            ""
                        }
                    } else {
                        // Relay 9999 again drops the cap and keeps counting down to the end of
                        // each repeated cycle.
                        val times = 1 + (secondsSub / cycleTime)
                        if (secondsSub in (times - 1) * cycleTime..times * cycleTime) {
                            return getHourOrMinuteOrSecondByTimeLong(
                                context,
                                times * cycleTime - secondsSub
                            ) + stringOpen
                        } else {
                            return ""
                        }
                    }
                } else {
                    // Relay 0 counts down once and returns "" once the single cycle has passed or
                    // if the elapsed time is negative.
                    return if (secondsSub in 0..cycleTime) {
                        getHourOrMinuteOrSecondByTimeLong(context, cycleTime - secondsSub) + stringOpen
                    } else {
                        ""
                    }
                }
            } else if (!delayBean.delayOpenEnable && delayBean.delayCloseEnable) {
                // With only close enabled, the cycle is close×60 seconds, and the same cycle
                // arithmetic as the open-only case applies, ending in a close action.
                val cycleTime = 60 * delayBean.delayCloseTime.toLong()

                if (delayRelay != 0) {
                    if (delayRelay != 9999) {
                        val times = 1 + (secondsSub / cycleTime)
                        if (times - 1 >= delayRelay) return ""

                        return if (secondsSub in (times - 1) * cycleTime..times * cycleTime) {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                times * cycleTime - secondsSub
                            ) + stringClose
                        } else {
                            ""
                        }
                    } else {
                        val times = 1 + (secondsSub / cycleTime)
                        if (secondsSub in (times - 1) * cycleTime..times * cycleTime) {
                            return getHourOrMinuteOrSecondByTimeLong(
                                context,
                                times * cycleTime - secondsSub
                            ) + stringClose
                        } else {
                            return ""
                        }
                    }
                } else {
                    return if (secondsSub in 0..cycleTime) {
                        getHourOrMinuteOrSecondByTimeLong(
                            context,
                            cycleTime - secondsSub
                        ) + stringClose
                    } else {
                        ""
                    }
                }
            }
        } else {
            // Here open comes later, so the cycle is open×60 seconds and close falls
            // (open−close)×60 seconds before its end. With open 40 and close 10, close is reached
            // at 600 s and open at 2400 s.
            if (delayBean.delayOpenEnable && delayBean.delayCloseEnable) {
                var cycleTime = 60 * delayOpenTime.toLong()
                if (delayRelay != 0) {
                    //计算repeat为一定时间后的
                    if (delayRelay != 9999) {
                        //如果超过了times，就不用显示了
                        val times = 1 + (secondsSub / cycleTime)
                        // The relay cap works as above: cycle index times must not exceed relay.
                        if (times - 1 >= delayRelay) return ""
                        val totalTime = cycleTime * times

                        //如果属于关
                        return if (secondsSub >= 0 && secondsSub <= (totalTime + 60L * delayCloseTime - 60L * delayOpenTime)) {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                (totalTime + 60L * delayCloseTime - 60L * delayOpenTime - secondsSub)
                            ) + stringClose
                        } else {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                (totalTime - secondsSub)
                            ) + stringOpen
                        }
                    } else {
                        val times = 1 + (secondsSub / cycleTime)
                        val totalTime = cycleTime * times

                        //如果属于关
                        return if (secondsSub >= 0 && secondsSub <= (totalTime + 60L * delayCloseTime - 60L * delayOpenTime)) {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                (totalTime + 60L * delayCloseTime - 60L * delayOpenTime - secondsSub)
                            ) + stringClose
                        } else {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                (totalTime - secondsSub)
                            ) + stringOpen
                        }
                    }
                } else {
                    //如果属于关
                    if (secondsSub >= 0 && secondsSub <= 60L * delayCloseTime) {
                        return getHourOrMinuteOrSecondByTimeLong(
                            context,
                            (60L * delayCloseTime - secondsSub)
                        ) + stringClose
                    }
                    if (secondsSub > 60L * delayCloseTime && secondsSub <= cycleTime) {
                        return getHourOrMinuteOrSecondByTimeLong(
                            context,
                            (cycleTime - secondsSub)
                        ) + stringOpen
                    }
                }

            } else if (delayBean.delayOpenEnable && !delayBean.delayCloseEnable) {
                // The open-only and close-only cases below give the same result as in the branch
                // above, since their cycle depends only on the one enabled time.
                val cycleTime = 60 * delayBean.delayOpenTime.toLong()

                if (delayRelay != 0) {
                    if (delayRelay != 9999) {
                        val times = 1 + (secondsSub / cycleTime)
                        if (times - 1 >= delayRelay) return ""

                        return if (secondsSub in (times - 1) * cycleTime..times * cycleTime) {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                times * cycleTime - secondsSub
                            ) + stringOpen
                        } else {
                            ""
                        }
                    } else {
                        val times = 1 + (secondsSub / cycleTime)
                        if (secondsSub in (times - 1) * cycleTime..times * cycleTime) {
                            return getHourOrMinuteOrSecondByTimeLong(
                                context,
                                times * cycleTime - secondsSub
                            ) + stringOpen
                        } else {
                            return ""
                        }
                    }
                } else {
                    return if (secondsSub in 0..cycleTime) {
                        getHourOrMinuteOrSecondByTimeLong(context, cycleTime - secondsSub) + stringOpen
                    } else {
                        ""
                    }
                }
            } else if (!delayBean.delayOpenEnable && delayBean.delayCloseEnable) {
                val cycleTime = 60 * delayBean.delayCloseTime.toLong()

                if (delayRelay != 0) {
                    if (delayRelay != 9999) {
                        val times = 1 + (secondsSub / cycleTime)
                        if (times - 1 >= delayRelay) return ""

                        return if (secondsSub in (times - 1) * cycleTime..times * cycleTime) {
                            getHourOrMinuteOrSecondByTimeLong(
                                context,
                                times * cycleTime - secondsSub
                            ) + stringClose
                        } else {
                            ""
                        }
                    } else {
                        val times = 1 + (secondsSub / cycleTime)
                        if (secondsSub in (times - 1) * cycleTime..times * cycleTime) {
                            return getHourOrMinuteOrSecondByTimeLong(
                                context,
                                times * cycleTime - secondsSub
                            ) + stringClose
                        } else {
                            return ""
                        }
                    }
                } else {
                    return if (secondsSub in 0..cycleTime) {
                        getHourOrMinuteOrSecondByTimeLong(
                            context,
                            cycleTime - secondsSub
                        ) + stringClose
                    } else {
                        ""
                    }
                }
            }
        }
        // This is reached when both actions are disabled, or after a single run with both enabled
        // has finished.
        return ""
    }


    fun getCurrentExecuteTimer(context: Context, msg: String): String {
        // Every '#' record needs at least seven fields. No "check" or 1025 filtering happens here,
        // unlike getTimerList.
        if (msg == "") return ""
        val currentTime = System.currentTimeMillis()//获取当前系统时间
        val timerList = ArrayList<TimerTask>()

        // Each record adds zero to two TimerTask entries, one per enabled action. After sorting,
        // the first entry still in the future is described.
        val sp = msg.split("|")
        val size = sp.size
        for (i in 0 until size) {
            val spit = sp[i].split("#")
            val timerStatus = spit[0]//每个timer的tag
            val timerEnable = spit[1]//标示此条定时是否开启
            val timerOpenTime = spit[2]//每天开门的时间
            val openEnable = spit[3]
            val timerCloseTime = spit[4]//每天关门的时间
            val closeEnable = spit[5]
            val timerRepeat = spit[6]//重复周期

            // 0 代表一次性操作
            // 1 2 3 4 5 6 7 代表周日周一周二 。。。。
            if (timerStatus != "1023") {
                // One-time timers use their stored full timestamps directly. Entries already in
                // the past are added anyway and filtered out by the final loop.
                if (timerRepeat == "0") {
                    //单次的类型
                    if (timerEnable == "y") {
                        //如果开关时间相同
                        if (timerOpenTime == timerCloseTime) {
                            if (openEnable == "y") {
                                // An entry's flag marks it as an open action only when the open
                                // and close strings differ, so equal times yield two entries that
                                // both read as close.
                                timerList.add(TimerTask(string2Long(timerOpenTime, "yyyy-MM-dd-HH:mm:ss"), timerOpenTime != timerCloseTime))
                            }
                            if (closeEnable == "y") {
                                timerList.add(TimerTask(string2Long(timerCloseTime, "yyyy-MM-dd-HH:mm:ss"), false))
                            }
                        } else {

                            if (openEnable == "y") {
                                timerList.add(TimerTask(string2Long(timerOpenTime, "yyyy-MM-dd-HH:mm:ss"), timerOpenTime != timerCloseTime))
                            }

                            if (closeEnable == "y") {
                                timerList.add(TimerTask(string2Long(timerCloseTime, "yyyy-MM-dd-HH:mm:ss"), false))
                            }
                        }

                    }
                } else {
                    if (timerEnable == "y") {
                        //重复类型
                        val everyDay = timerRepeat.split(",")
                        val cal = Calendar.getInstance()
                        cal.firstDayOfWeek = Calendar.MONDAY// 一个星期的第一天(默认是星期天)
                        cal.time = Date(currentTime)// 设置当前的时间
                        // Calendar DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) regardless of
                        // firstDayOfWeek, so week is 0 to 6 with Sunday as 0.
                        val week = cal.get(Calendar.DAY_OF_WEEK) - 1

                        everyDay.forEach {
                            //扫描repeat每一天
                            //1代表星期天
                            val dayOfWeek = if (it == "1") {
                                0
                            } else {
                                it.toInt() - 1
                            }
                            // Today's date is combined with the time-of-day part of each stored
                            // time. Splitting "yyyy-MM-dd-HH:mm:ss" on '-' gives "HH:mm:ss" at
                            // index 3.
                            var ONTime = long2String(currentTime, "yyyy-MM-dd-") + timerOpenTime.split("-")[3]
                            var OFFTime = long2String(currentTime, "yyyy-MM-dd-") + timerCloseTime.split("-")[3]
                            // The sign of the interval decides the target date. Zero means the
                            // repeat day is today, negative means later this week (|interval| days
                            // ahead), and positive means it has passed, so it moves to next week,
                            // 7−week+dayOfWeek days ahead. For example on Wednesday (3), Friday
                            // (5) is 2 days ahead, and Monday (1) is 7−3+1 = 5 days ahead.
                            val enableInterval = week - dayOfWeek

                            if (enableInterval == 0) {
                                //比如先判断ONTTime，再去保存到数组中
                                val ON_Time = string2Long(ONTime, "yyyy-MM-dd-HH:mm:ss")
                                val OFF_Time = string2Long(OFFTime, "yyyy-MM-dd-HH:mm:ss")

                                //同一天开关时间 开时间小于关时间
                                if (ON_Time < OFF_Time) {
                                    if (currentTime < OFF_Time) {
                                        //如果当前时间小于关门时间
                                        if (openEnable == "y") {
                                            timerList.add(
                                                TimerTask(
                                                    (string2Long(ONTime, "yyyy-MM-dd-HH:mm:ss") + 24 * 60 * 60 * 1000L * abs(enableInterval))
                                                    , ONTime != OFFTime
                                                ))
                                        }
                                        if (closeEnable == "y") {
                                            timerList.add(
                                                TimerTask(
                                                    (string2Long(
                                                        OFFTime,
                                                        "yyyy-MM-dd-HH:mm:ss"
                                                    ) + 24 * 60 * 60 * 1000L * abs(enableInterval))
                                                    , false
                                                ))
                                        }
                                    } else {
                                        //如果当前时间大于关门时间，
                                        if (openEnable == "y") {
                                            timerList.add(
                                                TimerTask(
                                                    (string2Long(
                                                        ONTime,
                                                        "yyyy-MM-dd-HH:mm:ss"
                                                    ) + 24 * 60 * 60 * 1000L * abs(7 - week + dayOfWeek))
                                                    , ONTime != OFFTime
                                                ))
                                        }

                                        if (closeEnable == "y") {
                                            timerList.add(
                                                TimerTask(
                                                    (string2Long(
                                                        OFFTime,
                                                        "yyyy-MM-dd-HH:mm:ss"
                                                    ) + 24 * 60 * 60 * 1000L * abs(7 - week + dayOfWeek))
                                                    , false
                                                ))
                                        }
                                    }
                                } else if (ON_Time >= OFF_Time) {
                                    //开大于等于关

                                    if (currentTime < ON_Time) {
                                        if (openEnable == "y") {
                                            timerList.add(
                                                TimerTask(
                                                    (string2Long(
                                                        ONTime,
                                                        "yyyy-MM-dd-HH:mm:ss"
                                                    ) + 24 * 60 * 60 * 1000L * abs(enableInterval)),
                                                    ON_Time != OFF_Time
                                                ))
                                        }

                                        if (closeEnable == "y") {
                                            timerList.add(
                                                TimerTask(
                                                    (string2Long(
                                                        OFFTime,
                                                        "yyyy-MM-dd-HH:mm:ss"
                                                    ) + 24 * 60 * 60 * 1000L * abs(enableInterval))
                                                    , false
                                                ))
                                        }
                                    } else {
                                        //对星期天来说，星期天如果在2点小于4点，但现在是11点，应该跨到星期2的2点
                                        //对星期二来说，星期二如果是16点大于10点，但是现在是12点就过了，应该跨到星期日的十点
                                        if (openEnable == "y") {
                                            timerList.add(
                                                TimerTask(
                                                    (string2Long(
                                                        ONTime,
                                                        "yyyy-MM-dd-HH:mm:ss"
                                                    ) + 24 * 60 * 60 * 1000L * abs(7 - week + dayOfWeek)),
                                                    ON_Time != OFF_Time
                                                ))
                                        }

                                        if (closeEnable == "y") {
                                            timerList.add(
                                                TimerTask(
                                                    (string2Long(
                                                        OFFTime,
                                                        "yyyy-MM-dd-HH:mm:ss"
                                                    ) + 24 * 60 * 60 * 1000L * abs(7 - week + dayOfWeek))
                                                    , false
                                                ))
                                        }
                                    }

                                }
                            } else if (enableInterval < 0) {

                                // Later this week: both times are shifted forward by |interval|
                                // whole days.
                                if (openEnable == "y") {
                                    timerList.add(
                                        TimerTask(
                                            (string2Long(ONTime, "yyyy-MM-dd-HH:mm:ss") + 24 * 60 * 60 * 1000L * abs(enableInterval)),
                                            ONTime != OFFTime
                                        ))
                                }
                                if (closeEnable == "y") {
                                    timerList.add(
                                        TimerTask(
                                            (string2Long(OFFTime, "yyyy-MM-dd-HH:mm:ss") + 24 * 60 * 60 * 1000L * abs(enableInterval)),
                                            false
                                        ))
                                }
                            } else {

                                // Already passed this week: both times are shifted to the same
                                // weekday of next week.
                                if (openEnable == "y") {
                                    timerList.add(
                                        TimerTask(
                                            (string2Long(ONTime, "yyyy-MM-dd-HH:mm:ss") + 24 * 60 * 60 * 1000L * abs(7 - week + dayOfWeek)),
                                            ONTime != OFFTime
                                        )
                                    )
                                }
                                if (closeEnable == "y") {
                                    timerList.add(
                                        TimerTask(
                                            (string2Long(OFFTime, "yyyy-MM-dd-HH:mm:ss") + 24 * 60 * 60 * 1000L * abs(7 - week + dayOfWeek))
                                            , false
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // The list is sorted by timerListSort before the scan, and the scan returns the first
        // future entry in that sorted order.
        timerListSort(timerList)
        timerList.forEach {
            // Entries at or before the current time are skipped, so past one-time timers and
            // actions already passed today are never shown.
            if (currentTime < it.time) {
                val cal = GregorianCalendar()
                cal.time = Date(it.time)
                val open = "" + "" + (if (it.openOrClose) context.resources.getString(R.string.device_open) else context.resources.getString(
                    R.string.device_close
                ))
                // An action on the current calendar day shows only its 12-hour time, while a later
                // day also shows the weekday. Either way the open or close label follows.
                return if (long2String(currentTime, "yyyy.MM.dd") == long2String(it.time, "yyyy.MM.dd")) {
                    "${longTo12Hour(it.time)} $open"
                } else {
                    "${long2WeekAnd12Time(context, it.time)} $open"
                }
            }
        }
        // No future action was found, or no record was enabled.
        return ""
    }
}
