/*
 * Converts schedule times and seven-character weekly repeat masks between the device's time zone
 * and GMT+8. Times travel as "hh:mm a" strings or as epoch milliseconds. A mask holds '1' for each
 * active day, with index 0 as Sunday through index 6 as Saturday. formatScheduleRepeat turns a
 * mask into display text. The two fix methods compare the weekday of one instant in both zones and
 * rotate the mask one place through addOneDay or minusOneDay; fixBackRepeatDateByTimezone undoes
 * fixRepeatDateByTimezone for the same instant.
 */
package com.brilavel.smartknorns.activity.scene.utils;

import android.content.Context;

import com.valvato.smartplugcronus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleUtils {

    /**
     * 按格式hh:mm a解析时间并转换成时间戳
     */
    public static long parseScheduleTime(String time) throws ParseException {
        // The pattern has no date, so the parser takes the date from the epoch: "08:30 PM" yields
        // 20:30 on the first day of 1970 in the default time zone. Text that does not match the
        // pattern throws ParseException.
        long dataTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time).getTime();
        return dataTime;
    }

    /**
     * 把时间戳按格式hh:mm a格式化成时间
     */
    public static String formatScheduleTime(String time) {
        // The argument is epoch milliseconds as decimal text. Non-numeric text throws
        // NumberFormatException, and formatting uses the default time zone.
        long timeLong = Long.parseLong(time);
        String dataTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(timeLong));
        return dataTime;
    }

    public static String formatScheduleRepeat(Context context, String repeat) {
        StringBuffer scheduleReapeatBuff = new StringBuffer();
        if (("1111111").equals(repeat)) {
            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_everyday));
        } else if ("0111110".equals(repeat)) {
            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_weekdays));
        } else if ("1000001".equals(repeat)) {
            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_weekends));
        } else if ("0000000".equals(repeat)) {
            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_only_once));
        } else {
            // Only characters equal to '1' add a name, and positions past 6 fall to the default
            // branch, so "0101000" gives Monday, "\b", Wednesday, "\b". A null mask fails all four
            // equals checks and then throws NullPointerException here.
            for (int i = 0; i < repeat.length(); i++) {
                if (repeat.charAt(i) == '1') {
                    switch (i) {
                        case 0:
                            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_sun)).append("\b");
                            break;
                        case 1:
                            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_mon)).append("\b");
                            break;
                        case 2:
                            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_tue)).append("\b");
                            break;
                        case 3:
                            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_wed)).append("\b");
                            break;
                        case 4:
                            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_thu)).append("\b");
                            break;
                        case 5:
                            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_fri)).append("\b");
                            break;
                        case 6:
                            // Saturday is the last position, so it gets no trailing "\b".
                            scheduleReapeatBuff.append(context.getResources().getString(R.string.common_sat));
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return scheduleReapeatBuff.toString();
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). A difference of 1, or -6 when GMT+8 is on
     * Sunday and local time is on Saturday, means GMT+8 is a day ahead, so the mask moves to the
     * next day. Example: 20:00 Monday at UTC-5 is 09:00 Tuesday in GMT+8, a difference of 3-2=1,
     * so "0100000" becomes "0010000". A difference of -1 or 6 moves the mask back a day, and equal
     * weekdays return it unchanged.
     */
    public static String fixRepeatDateByTimezone(long time, String repeatStr) {
        Date date = new Date(time);
        TimeZone curTimeZone = TimeZone.getDefault();
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT+8");
        Calendar curCal = Calendar.getInstance(curTimeZone);
        Calendar gmtCal = Calendar.getInstance(gmtTimeZone);
        curCal.setTime(date);
        gmtCal.setTime(date);
        // 考虑到跨天，要把时间转换成东八区时间，最后减去本地时间
        if ((gmtCal.get(Calendar.DAY_OF_WEEK) - curCal.get(Calendar.DAY_OF_WEEK) == 1)
                || (gmtCal.get(Calendar.DAY_OF_WEEK) - curCal.get(Calendar.DAY_OF_WEEK) == (-1 * 6))) {
            // 把字符串往前推一位
            repeatStr = addOneDay(repeatStr);
        } else if ((gmtCal.get(Calendar.DAY_OF_WEEK) - curCal.get(Calendar.DAY_OF_WEEK) == (-1))
                || (gmtCal.get(Calendar.DAY_OF_WEEK) - curCal.get(Calendar.DAY_OF_WEEK) == 6)) {
            // 把字符串往后推一位
            repeatStr = minusOneDay(repeatStr);
        }
        return repeatStr;
    }

    /**
     * Rotates left: position i takes position i+1 and the last position takes position 0, so
     * "1000000" (Sunday) becomes "0000001" (Saturday). Any character other than '1' becomes '0',
     * and an empty mask returns empty.
     */
    private static String minusOneDay(String repeatStr) {
        String newRepeatStr = "";
        for (int in = 0; in < repeatStr.length(); in++) {
            if (in == repeatStr.length() - 1) {
                if (repeatStr.charAt(0) == '1') {
                    newRepeatStr += "1";
                } else {
                    newRepeatStr += "0";
                }
                continue;
            }
            if (repeatStr.charAt(in + 1) == '1') {
                newRepeatStr += "1";
            } else {
                newRepeatStr += "0";
            }
        }
        return newRepeatStr;
    }

    /**
     * Rotates right: position i takes i-1 and position 0 takes the last, so "0000001" becomes
     * "1000000". This is the exact inverse of minusOneDay.
     */
    private static String addOneDay(String repeatStr) {
        String newRepeatStr = "";
        for (int in = 0; in < repeatStr.length(); in++) {
            if (in == 0) {
                if (repeatStr.charAt(repeatStr.length() - 1) == '1') {
                    newRepeatStr += "1";
                } else {
                    newRepeatStr += "0";
                }
                continue;
            }
            if (repeatStr.charAt(in - 1) == '1') {
                newRepeatStr += "1";
            } else {
                newRepeatStr += "0";
            }
        }
        return newRepeatStr;
    }

    /**
     * Uses the same weekday comparison as fixRepeatDateByTimezone with the rotations swapped, so
     * calling both with the same instant returns the original mask.
     */
    public static String fixBackRepeatDateByTimezone(long time, String repeatStr) {
        Date date = new Date(time);
        TimeZone curTimeZone = TimeZone.getDefault();
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT+8");
        Calendar curCal = Calendar.getInstance(curTimeZone);
        Calendar gmtCal = Calendar.getInstance(gmtTimeZone);
        curCal.setTime(date);
        gmtCal.setTime(date);
        // 把的重复日期转时区，刚好跟增加天以提交到服务器前数据刚好相反，所以和上面反向处理
        if ((gmtCal.get(Calendar.DAY_OF_WEEK) - curCal.get(Calendar.DAY_OF_WEEK) == 1)
                || (gmtCal.get(Calendar.DAY_OF_WEEK) - curCal.get(Calendar.DAY_OF_WEEK) == (-1 * 6))) {
            repeatStr = minusOneDay(repeatStr);

        } else if ((gmtCal.get(Calendar.DAY_OF_WEEK) - curCal.get(Calendar.DAY_OF_WEEK) == (-1))
                || (gmtCal.get(Calendar.DAY_OF_WEEK) - curCal.get(Calendar.DAY_OF_WEEK) == 6)) {
            repeatStr = addOneDay(repeatStr);
        }
        return repeatStr;
    }

}
